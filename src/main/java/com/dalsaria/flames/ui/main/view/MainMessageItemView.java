/*
 * A focusable row with an optional icon and a name label, used as a message entry on the main
 * screen. Each constructor runs initView, which sets the height, makes the row clickable and
 * inflates the icon and text children. Callers fill it through setIconUrl and setNameTxt. A click
 * is only passed on to the listener registered with setListener.
 */
package com.dalsaria.flames.ui.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalsaria.flames.R;
import com.dalsaria.flames.provider.dal.util.TextUtil;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaRelativeLayout;
import com.dalsaria.flames.ui.base.view.FlaTextView;
import com.dalsaria.flames.ui.util.ViewUtil;

public class MainMessageItemView extends FlaRelativeLayout implements View.OnClickListener {

    private FlaImageView iconIv;
    private FlaTextView nameTv;
    private OnMainMessageItemViewListener messageItemViewListener;

    public interface OnMainMessageItemViewListener {
        void onMainMessageItemViewClick(View view);
    }

    public void setListener(OnMainMessageItemViewListener messageItemViewListener) {
        this.messageItemViewListener = messageItemViewListener;
    }

    public MainMessageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MainMessageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainMessageItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Only the height is fixed here; the width comes from the layout params the parent gives.
        setGonHeight(70);
        setFocusable(true);
        setOnClickListener(this);
        // Inflation must come before the lookups below, which search the newly attached children.
        LayoutInflater.from(getContext()).inflate(R.layout.fla_view_main_message_item, this);

        iconIv = (FlaImageView) findViewById(R.id.fla_view_main_message_item_icon_iv);
        nameTv = (FlaTextView) findViewById(R.id.fla_view_main_message_item_name_tv);
    }

    public void setIconUrl(String imgUrl) {
        // An empty URL hides the icon instead of loading it, and a later non-empty URL shows it
        // again, so the same row can switch between having and lacking an icon.
        if (TextUtil.isEmpty(imgUrl)) {
            ViewUtil.hideView(iconIv);
        } else {
            ViewUtil.showView(iconIv);
            Glide.with(getContext())
                    .load(imgUrl)
                    .into(iconIv);
        }
    }

    public void setNameTxt(String txt) {
        nameTv.setText(txt);
    }

    @Override
    public void onClick(View v) {
        if (messageItemViewListener != null) {
            messageItemViewListener.onMainMessageItemViewClick(v);
        }
    }
}
