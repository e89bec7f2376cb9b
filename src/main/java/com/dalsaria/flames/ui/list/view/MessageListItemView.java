/*
 * A focusable message card that shows a background image, highlights and scales itself on focus,
 * and opens the message detail screen on click. Each constructor runs initView, which sets its
 * size and listeners and inflates its children. The adapter then supplies the message and image
 * URL. Click and focus changes are forwarded to an optional listener after the view's own
 * handling.
 */
package com.dalsaria.flames.ui.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.Glide;
import com.dalsaria.flames.FlamesManager;
import com.dalsaria.flames.R;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaRelativeLayout;
import com.dalsaria.flames.ui.util.AnimUtils;

public class MessageListItemView extends FlaRelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private FlaImageView bgIv;
    private MessageData messageData;
    private OnMessageListItemViewListener itemViewListener;

    public interface OnMessageListItemViewListener {
        void onMessageListItemClick(View view);

        void onMessageListItemFocusChanged(View view, boolean hasFocus);
    }

    public void setOnMessageListItemViewListener(OnMessageListItemViewListener listener) {
        this.itemViewListener = listener;
    }

    public MessageListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public MessageListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MessageListItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Fixed card size, applied here and again by the adapter on each bind.
        setGonSize(1580, 320);
        setClipChildren(true);
        setClipToPadding(true);
        // Focus is required for the D-pad to reach the card and for onFocusChange to run.
        setFocusable(true);
        setOnClickListener(this);
        setOnFocusChangeListener(this);
        // Inflating with this as root attaches the children directly; it must come before
        // findViewById.
        LayoutInflater.from(getContext()).inflate(R.layout.fla_item_message_list, this);

        bgIv = (FlaImageView) findViewById(R.id.fla_item_message_list_bg_iv);
        bgIv.setGonMarginLeft(80);
    }

    public void setBgUrl(String imgUrl) {
        Glide.with(getContext())
                .load(imgUrl)
                .into(bgIv);
    }

    public void setMessageData(MessageData messageData) {
        this.messageData = messageData;
    }

    @Override
    public void onClick(View v) {
        // The listener is told first, but the detail activity opens whether or not a listener is
        // set, with messageData null if setMessageData was never called.
        if (itemViewListener != null) {
            itemViewListener.onMessageListItemClick(v);
        }

        FlamesManager.startMessageDetailActivity(getContext(), messageData);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus sets the focus drawable and scales by 1.04; losing it clears the
        // background and shrinks by the same factor, so the card returns to its size.
        if (hasFocus) {
            setBackgroundResource(R.drawable.fla_message_item_foc);
            AnimUtils.enlarge(v, 1.04F);
        } else {
            setBackgroundDrawable(null);
            AnimUtils.shrink(v, 1.04F);
        }

        if (itemViewListener != null) {
            itemViewListener.onMessageListItemFocusChanged(v, hasFocus);
        }
    }
}
