/*
 * Binds recommended apps to grid rows and turns each row click into a launch, a new download, a
 * pause, a resume or an install, chosen from the item's install flag and the download manager's
 * entry for its app id. At bind time the entry's status decides which of the install badge, dark
 * overlay and progress bar are shown. On click the row position is written into the entry's
 * extraInfo so RecommendAppView can refresh that row when updates arrive. The item count is capped
 * by the static MAX_LIST_SIZE. The context is captured in onCreateViewHolder and later used by
 * binding and click handling.
 */
package com.dalsaria.recommend.ui.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.recommend.R;
import com.dalsaria.recommend.dal.http.bean.RecommendAppBean;
import com.dalsaria.recommend.ui.view.RecommendAppView;
import com.dalsaria.recommend.util.AppUtil;
import com.dalsaria.recommend.util.LogUtil;

import java.util.List;

/**
 * Package : com.dalsaria.recommend.ui.view.adapter
 */

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListViewHolder> implements RecommendListViewHolder.OnRecommendListViewHolderListener {

    /**
     * Static, so every adapter instance shares one cap; default 99.
     */
    public static int MAX_LIST_SIZE = 99;
    /**
     * The caller's list reference is held as is; RecommendAppView sets install flags on its items
     * through getAppList.
     */
    private List<RecommendAppBean.ApplistBean> appList;
    private Context context;
    private RecommendAppView.OnRecommendAppViewListener listener;
    private RecommendAppView.OnRecommendAppViewKeyListener onRecommendAppViewKeyListener;

    public void setAppList(List<RecommendAppBean.ApplistBean> list) {
        appList = list;
        LogUtil.e("xcc", "appList:" + (list == null ? 0 : list.size()));
    }

    public List<RecommendAppBean.ApplistBean> getAppList() {
        return appList;
    }

    @Override
    public RecommendListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding and clicking use this context, so they depend on a holder having been created
        // first, which RecyclerView does before binding.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.recommend_list_item, parent, false);
        RecommendListViewHolder holder = new RecommendListViewHolder(view);
        // Each holder reports its clicks and D-pad up presses back to this adapter.
        holder.setOnRecommendListViewHolderListener(this);
        return holder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecommendListViewHolder holder, int position) {
        // position is below getItemCount, which never exceeds appList.size(), so the lookup stays
        // in range.
        RecommendAppBean.ApplistBean bean = appList.get(position);
        holder.nameTv.setText(bean.getTitle());
        //默认状态
        Glide.with(context)
                .load(bean.getAppico())
                .crossFade()
                .into(holder.iconIv);
        // Installed apps show only the badge; any download entry for them is ignored.
        if (bean.isInstall()) {
            holder.cornerTv.setVisibility(View.VISIBLE);
            holder.blackBg.setVisibility(View.GONE);
            holder.progressBar.setVisibility(View.GONE);
        } else {
            // Looked up by app id, the same id used to create the entry in the click handler.
            DownloadEntry entry = DownloadManager.getInstance().queryDownloadEntry(bean.getAppid());
            if (entry != null) {
                LogUtil.e("xcc", "entry.status:" + entry.status);
                // Each case shows only the views it needs; the others are hidden first, so a
                // recycled holder shows nothing of the app it last displayed.
                holder.cornerTv.setVisibility(View.GONE);
                holder.blackBg.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                // Statuses without a case here, such as resumed or pauseding, keep everything
                // hidden after the reset above, and statusTv keeps whatever text it last had.
                switch (entry.status) {
                    case idle:
                        holder.progressBar.setVisibility(View.GONE);
                        break;
                    case waiting:
                        holder.blackBg.setVisibility(View.VISIBLE);
                        holder.statusTv.setText("等待中");
                        break;
                    case start:
                    case connecting:
                    case downloading:
                        holder.blackBg.setVisibility(View.GONE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // The (int) cast drops any fractional part of the progress value.
                        holder.progressBar.setProgress((int) (entry.progress));
                        break;
                    case paused:
                        holder.blackBg.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        holder.progressBar.setProgress((int) (entry.progress));
                        holder.statusTv.setText("已暂停");
                        break;
                    case completed:
                        holder.blackBg.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.VISIBLE);
                        // A completed entry shows a full bar; clicking it starts the install in
                        // the click handler.
                        holder.progressBar.setProgress(100);
                        holder.statusTv.setText("安装");
                        break;
                }
            } else {
                // With no entry the app was never queued, so only icon and name remain visible.
                holder.cornerTv.setVisibility(View.GONE);
                holder.blackBg.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Equals min(size, MAX_LIST_SIZE): 120 apps give 99 rows with the default cap, 5 apps give
        // 5, and a null list gives 0.
        return appList == null ? 0 : (appList.size() >= MAX_LIST_SIZE ? MAX_LIST_SIZE : appList.size());
    }

    @Override
    public void onRecommendListViewHolderClick(RecommendListViewHolder holder, int position) {
        // position comes from the holder's getLayoutPosition.
        RecommendAppBean.ApplistBean bean = appList.get(position);
        if(listener!=null) {
            // The click callback fires on every click, before the action chosen below.
            listener.onRecommendAppViewAppClick(bean);
        }
        if (bean.isInstall()) {
            // Installed apps are launched by package name instead of downloaded.
            AppUtil.runApp(context, bean.getPackname());
        } else {
            //未安装
            DownloadEntry entry = DownloadManager.getInstance().queryDownloadEntry(bean.getAppid());
            if (entry == null) {
                if (listener != null) {
                    listener.onRecommendAppViewAppDown(bean);
                }
                // A new entry is built from the bean's download fields and keyed by its app id.
                entry = new DownloadEntry(bean.getAppid(),
                        bean.getUrl(),
                        bean.getPackname(),
                        bean.getMd5v(),
                        bean.getContentLength().intValue(),
                        bean.getDownloadReUrl(),
                        bean.getDownloadReUrl2(),
                        bean.getTitle(),
                        bean.getAppico(),
                        bean.getBanben(),
                        bean.getAppcode());
                // The position is stored as text so RecommendAppView.onPhrikeUpdate can parse it;
                // row 2 stores "2".
                entry.setExtraInfo(position + "");
                DownloadManager.getInstance().add(entry);
            } else {
                // Re-stored on each click so the entry tracks the row's current position.
                entry.setExtraInfo(position + "");
                LogUtil.e("xcc", "entry.status:" + entry.status);
                // Clicks toggle: active states pause, idle or paused states resume, completed
                // installs; any other status does nothing.
                switch (entry.status) {
                    case waiting:
                    case start:
                    case connecting:
                    case downloading:
                    case resumed:
                        DownloadManager.getInstance().pause(entry);
                        break;
                    case idle:
                    case paused:
                    case pauseding:
                        DownloadManager.getInstance().resume(entry);
                        break;
                    case completed:
                        if (!TextUtils.isEmpty(entry.filePath)) {
                            AppUtil.install(context, entry.filePath);
                        }
                        break;
                }
            }
        }

    }

    @Override
    public boolean onRecommendListViewHolderEventKeyUp() {
        // With no key listener it returns false, so the key press is not consumed.
        return onRecommendAppViewKeyListener != null ? onRecommendAppViewKeyListener.onRecommendItemKeyUp() : false;
    }

    public void setListener(RecommendAppView.OnRecommendAppViewListener listener) {
        this.listener = listener;
    }

    public void setOnRecommendAppViewKeyListener(RecommendAppView.OnRecommendAppViewKeyListener keyListener) {
        this.onRecommendAppViewKeyListener = keyListener;
    }

    /**
     * Changes the shared static cap; existing adapters see it on their next getItemCount call.
     */
    public static void setMaxListSize(int max) {
        MAX_LIST_SIZE = max;
    }
}
