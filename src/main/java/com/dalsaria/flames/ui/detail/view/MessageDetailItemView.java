/*
 * Builds the detail panel entirely in code on a partly transparent dark background: an icon at the
 * left, two stacked focusable buttons at the right, and the title and text between them. The
 * owning screen fills it through setIcon, setContentTitle, setContentTxt, showTypeView and
 * setAppDownStatus, and receives button clicks through the listener. Sizes and margins pass
 * through GonScreenAdapter's scaleX and scaleY before use.
 */
package com.dalsaria.flames.ui.detail.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalsaria.flames.R;
import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.dalsaria.flames.provider.dal.util.TextUtil;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaRelativeLayout;
import com.dalsaria.flames.ui.base.view.FlaTextView;
import com.dalsaria.flames.ui.util.ViewUtil;
import com.dalsaria.gonzalez.GonScreenAdapter;

/**
 * The panel under a detail picture: icon, title and text of the message, its app button (download,
 * pause, install, open) and, for type "4" messages, the button to the market's detail page.
 */
public class MessageDetailItemView extends FlaRelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    public interface OnMessageDetailItemViewListener {
        void onDownloadClick();

        void onDetailClick();
    }

    private final FlaImageView iconIv;
    private final FlaTextView titleTv;
    private final FlaTextView contentTv;
    private final FlaTextView downloadTv;
    private final FlaTextView detailTv;
    private OnMessageDetailItemViewListener listener;

    public MessageDetailItemView(Context context) {
        this(context, null);
    }

    public MessageDetailItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        GonScreenAdapter screen = GonScreenAdapter.getInstance();
        // The 0xCC alpha makes the panel partly transparent.
        setBackgroundColor(0xCC1A1A1A);

        iconIv = new FlaImageView(context);
        // Needs an id because the title and content use it in their RIGHT_OF rules.
        iconIv.setId(View.generateViewId());
        LayoutParams iconParams = new LayoutParams(screen.scaleX(120), screen.scaleY(120));
        iconParams.setMargins(screen.scaleX(60), screen.scaleY(30), screen.scaleX(30), 0);
        addView(iconIv, iconParams);

        // Created before the title and content because their LEFT_OF rules read its id; both
        // buttons get their ids inside button().
        downloadTv = button(context, "下载");
        LayoutParams downloadParams = new LayoutParams(screen.scaleX(240), screen.scaleY(72));
        downloadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        downloadParams.setMargins(0, screen.scaleY(30), screen.scaleX(60), 0);
        addView(downloadTv, downloadParams);

        detailTv = button(context, "查看详情");
        LayoutParams detailParams = new LayoutParams(screen.scaleX(240), screen.scaleY(72));
        detailParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Stacks the detail button under the app button, at the same right margin and 20 (before
        // scaling) below it.
        detailParams.addRule(RelativeLayout.BELOW, downloadTv.getId());
        detailParams.setMargins(0, screen.scaleY(20), screen.scaleX(60), 0);
        addView(detailTv, detailParams);

        titleTv = new FlaTextView(context);
        // The content's BELOW rule reads this id; the content itself needs none because nothing
        // refers to it.
        titleTv.setId(View.generateViewId());
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleY(40));
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A MATCH_PARENT width bounded by RIGHT_OF and LEFT_OF fills the gap between the icon and
        // the buttons, so a long title wraps instead of running under the buttons.
        titleParams.addRule(RelativeLayout.RIGHT_OF, iconIv.getId());
        titleParams.addRule(RelativeLayout.LEFT_OF, downloadTv.getId());
        titleParams.topMargin = screen.scaleY(30);
        addView(titleTv, titleParams);

        contentTv = new FlaTextView(context);
        contentTv.setTextColor(0xFFCCCCCC);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.scaleY(30));
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.RIGHT_OF, iconIv.getId());
        contentParams.addRule(RelativeLayout.LEFT_OF, downloadTv.getId());
        contentParams.addRule(RelativeLayout.BELOW, titleTv.getId());
        contentParams.setMargins(0, screen.scaleY(16), 0, screen.scaleY(30));
        addView(contentTv, contentParams);
    }

    /**
     * Every button starts with the unfocused color 0xFF3A3A3A, which onFocusChange restores;
     * change both together.
     */
    private FlaTextView button(Context context, String text) {
        FlaTextView button = new FlaTextView(context);
        button.setId(View.generateViewId());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF3A3A3A);
        // Focusable so the remote can reach the button; clicks and focus changes both come back to
        // this view.
        button.setFocusable(true);
        button.setOnClickListener(this);
        button.setOnFocusChangeListener(this);
        return button;
    }

    public void setListener(OnMessageDetailItemViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        // Compares by reference with the two buttons, the only views this listener is set on.
        if (v == downloadTv) {
            listener.onDownloadClick();
        } else if (v == detailTv) {
            listener.onDetailClick();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // A focused button gets the highlight drawable; on losing focus, setBackgroundColor
            // replaces that drawable with the plain color from button().
            v.setBackgroundResource(R.drawable.fla_down_button_foc);
        } else {
            v.setBackgroundColor(0xFF3A3A3A);
        }
    }

    public void setIcon(String url) {
        // An empty or null url hides the icon view instead of loading anything.
        if (TextUtil.isEmpty(url)) {
            ViewUtil.hideView(iconIv);
        } else {
            ViewUtil.showView(iconIv);
            // Glide loads the image in the background and sets it into iconIv when it is ready.
            Glide.with(getContext()).load(url).into(iconIv);
        }
    }

    public void setContentTitle(String title) {
        titleTv.setText(title);
    }

    public void setContentTxt(String text) {
        contentTv.setText(text);
    }

    /**
     * The app button when the message has an app (a type "4" message has the market app), the
     * detail button for a type "4" message.
     */
    public void showTypeView(String type, AppDownloadComb comb) {
        // The app button shows only when there is a package name to act on: a type "4" message
        // carries the market app's, other messages their own; for example type "1" without a
        // package hides it.
        if (comb != null && !TextUtil.isEmpty(comb.getPackageName())) {
            ViewUtil.showView(downloadTv);
        } else {
            ViewUtil.hideView(downloadTv);
        }
        // A null type also hides the detail button, since isEquals matches only "4".
        if (TextUtil.isEquals("4", type)) {
            ViewUtil.showView(detailTv);
        } else {
            ViewUtil.hideView(detailTv);
        }
    }

    /**
     * The app button's text for the app's state, with the progress while it downloads.
     */
    public void setAppDownStatus(String type, AppDownloadComb comb) {
        // A null comb leaves the button text as it was.
        if (comb == null) {
            return;
        }
        switch (comb.getEmAppStatusType()) {
            case DOWNLOADING:
                // The progress is cast to int, and a missing entry shows 0%.
                int progress = comb.getAppEntity() == null ? 0 : (int) comb.getAppEntity().progress;
                downloadTv.setText("下载中 " + progress + "%");
                break;
            case DOWNLOAD_PAUSED:
                downloadTv.setText("继续");
                break;
            case DOWNLOAD_COMPLETED:
                downloadTv.setText("安装");
                break;
            case INSTALL_WAITING:
                downloadTv.setText("等待安装");
                break;
            case INSTALLING:
                downloadTv.setText("安装中");
                break;
            case INSTALLED_RUN:
                downloadTv.setText("打开");
                break;
            // NOT_DOWNLOAD and any state not listed fall back to the same download label the
            // button starts with in the constructor.
            default:
                downloadTv.setText("下载");
                break;
        }
    }
}
