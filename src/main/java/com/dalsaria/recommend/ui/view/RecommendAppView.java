/*
 * Shows a titled horizontal grid of recommended apps that RecommendAppProvider fetches and
 * RecommendListAdapter renders. The constructors run initView after BaseView's init, so the
 * context is already set when the layout is inflated. requestRecommendApp stores the channel and
 * asks the provider, which answers through showRecommendAppView or hideRecommendAppView; each show
 * builds a new adapter that receives the current listeners. The download and install callbacks
 * from BaseView are extended to refresh only the affected row. Listeners should be set before data
 * arrives, because they are copied into the adapter when it is built.
 */
package com.dalsaria.recommend.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.recommend.R;
import com.dalsaria.recommend.dal.RecommendAppProvider;
import com.dalsaria.recommend.dal.http.bean.RecommendAppBean;
import com.dalsaria.recommend.ui.leanbacksource.HorizontalGridView;
import com.dalsaria.recommend.ui.view.adapter.RecommendListAdapter;
import com.dalsaria.recommend.util.UiUtil;

import java.util.List;

/**
 * Package : com.dalsaria.recommend.ui.view
 */

public class RecommendAppView extends BaseView implements RecommendAppProvider.RecommendAppProviderListener {

    private GonRelativeLayout mainRoot;
    private GonTextView titleTv;
    private HorizontalGridView recommendListView;
    private RecommendAppProvider dataProvider;
    /**
     * Replaced on every data callback; the download and install handlers refresh whichever adapter
     * is current, and skip the refresh while it is null.
     */
    private RecommendListAdapter adapter;

    /**
     * Read live for show and hide, but copied into the adapter only when showRecommendList runs.
     */
    private OnRecommendAppViewListener listener;

    private OnRecommendAppViewKeyListener keyListener;

    public RecommendAppView(Context context) {
        super(context);
        initView();
    }

    public RecommendAppView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RecommendAppView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(context, R.layout.view_recommend_app, this);
        mainRoot = (GonRelativeLayout) findViewById(R.id.view_recommend_app_root);
        titleTv = (GonTextView) findViewById(R.id.view_recommend_app_title);
        dataProvider = new RecommendAppProvider(this);
        recommendListView = (HorizontalGridView) findViewById(R.id.view_recommend_app_rcv);
        // Negative spacing, scaled by UiUtil from 55, pulls neighbouring items together so they
        // overlap in both directions.
        recommendListView.setHorizontalSpacing(-UiUtil.scaleX(55));
        recommendListView.setVerticalSpacing(-UiUtil.scaleX(55));
        recommendListView.setLayoutParams(UiUtil.createLayoutParams(0, 39, -1, -1));
    }

    /**
     * The channel is stored first so later completion reports in BaseView carry the same value as
     * this request.
     */
    public void requestRecommendApp(String channle) {
        mChannel = channle;
        dataProvider.requestRecommendApp(context, channle);
    }

    /**
     * A null list is accepted because the adapter's getItemCount returns 0 for it.
     */
    private void showRecommendList(List<RecommendAppBean.ApplistBean> showList) {
        adapter = new RecommendListAdapter();
        adapter.setAppList(showList);
        adapter.setListener(listener);
        adapter.setOnRecommendAppViewKeyListener(keyListener);
        recommendListView.setAdapter(adapter);
    }

    public void setRowNums(int rowNums) {
        recommendListView.setNumRows(rowNums);
    }

    /**
     * The limit is a static on RecommendListAdapter, so it applies to every adapter in the
     * process, not just this view's.
     */
    public void setMaxListSize(int size) {
        RecommendListAdapter.setMaxListSize(size);
    }

    //以下为RecommendAppProvider网络请求回调
    @Override
    public void showRecommendAppView(List<RecommendAppBean.ApplistBean> showList) {
        showRecommendList(showList);
        // The show callback fires only for a non-empty list; an empty or null list builds an empty
        // adapter and fires neither show nor hide.
        if (showList != null && showList.size() > 0 && listener != null) {
            listener.onRecommendAppViewShow();
        }
    }

    @Override
    public void hideRecommendAppView() {
        if (listener != null) {
            listener.onRecommendAppViewHide();
        }
    }

    @Override
    public void onPhrikeUpdate(DownloadEntry downloadEntry) {
        // The base handling (completion report and install) runs before the row refresh.
        super.onPhrikeUpdate(downloadEntry);
        if (adapter != null && !TextUtils.isEmpty(downloadEntry.extraInfo)) {
            // extraInfo holds the row position as text, written by the adapter when the row is
            // clicked; for example "3" refreshes row 3. Entries with no extraInfo are not
            // refreshed here.
            int position = Integer.parseInt(downloadEntry.extraInfo);
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void installSuccess(String packName) {
        super.installSuccess(packName);
        if (adapter != null) {
            List<RecommendAppBean.ApplistBean> list = adapter.getAppList();
            if (list == null || list.size() == 0) {
                return;
            }
            // Linear scan by package name; only the first matching item is marked installed and
            // redrawn, then the loop stops.
            for (int i = 0; i < list.size(); i++) {
                if (packName.equals(list.get(i).getPackname())) {
                    list.get(i).setInstall(true);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    public void setRecommendBackground(Drawable drawable) {
        mainRoot.setBackgroundDrawable(drawable);
    }

    public void setRecommendBackgroundColor(int color) {
        // A value of -1 is skipped and leaves the current background; as an ARGB int -1 is also
        // opaque white.
        if (color != -1) {
            mainRoot.setBackgroundColor(color);
        }
    }

    public void setRecommendMarginLeft(int marginLeft) {
        titleTv.setGonMarginLeft(marginLeft);
    }

    public void setRecommendListPaddingLeft(int PaddingLeft) {
        recommendListView.setGonPaddingLeft(PaddingLeft);
    }

    public void setOnRecommendAppViewListener(OnRecommendAppViewListener listener) {
        this.listener = listener;
    }

    /**
     * 设置列表条目向上按键的监听器，传递给列表条目使用
     *
     * @param listener
     */
    public void setOnRecommendAppViewKeyListener(OnRecommendAppViewKeyListener listener) {
        this.keyListener = listener;
    }

    /**
     * Show and hide come from the provider callbacks here; click and down are called by the
     * adapter when a row is clicked.
     */
    public interface OnRecommendAppViewListener {

        void onRecommendAppViewShow();

        void onRecommendAppViewHide();

        void onRecommendAppViewAppClick(RecommendAppBean.ApplistBean app);

        /**
         * Called only on the click that creates a new download entry, not on later pause, resume
         * or install clicks.
         */
        void onRecommendAppViewAppDown(RecommendAppBean.ApplistBean app);
    }

    public interface OnRecommendAppViewKeyListener {

        /**
         * Returning true consumes the D-pad up press on a list item.
         */
        boolean onRecommendItemKeyUp();
    }
}
