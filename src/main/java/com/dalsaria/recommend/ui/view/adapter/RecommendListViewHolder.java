/*
 * Holds one row's views, looked up once, and forwards taps and D-pad up presses on the base layout
 * to the adapter. Its view fields are package-private so the adapter sets them directly while
 * binding.
 */
package com.dalsaria.recommend.ui.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.gonzalez.view.GonImageView;
import com.dalsaria.gonzalez.view.GonProgressBar;
import com.dalsaria.gonzalez.view.GonTextView;
import com.dalsaria.recommend.R;

/**
 * Package : com.dalsaria.recommend.ui.view.adapter
 */

public class RecommendListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    GonRelativeLayout base;

    GonImageView cornerTv;//角标
    GonTextView nameTv;
    GonImageView iconIv;

    /**
     * Overlay shown for waiting, paused and completed entries, behind the status text.
     */
    GonRelativeLayout blackBg;
    GonProgressBar progressBar;
    GonTextView statusTv;

    private OnRecommendListViewHolderListener listener;

    public RecommendListViewHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View view) {
        base = (GonRelativeLayout) view.findViewById(R.id.recommend_list_item_base);
        cornerTv = (GonImageView) view.findViewById(R.id.recommend_list_item_corner);
        iconIv = (GonImageView) view.findViewById(R.id.recommend_list_item_icon);
        nameTv = (GonTextView) view.findViewById(R.id.recommend_list_item_name);
        progressBar = (GonProgressBar) view.findViewById(R.id.recommend_list_item_ProgressBar);
        blackBg = (GonRelativeLayout)view.findViewById(R.id.recommend_list_item_black);
        statusTv = (GonTextView) view.findViewById(R.id.recommend_list_item_status);
        // Only the base layout gets click and key listeners; the row reports through them.
        base.setOnClickListener(this);
        base.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes only the down action of DPAD_UP, and only if the listener returns true;
                // other keys and actions pass through without calling the listener.
                return (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) && listener != null && listener.onRecommendListViewHolderEventKeyUp();
            }
        });
    }

    public void setOnRecommendListViewHolderListener(OnRecommendListViewHolderListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The layout position serves as the index into the adapter's app list.
            listener.onRecommendListViewHolderClick(this, getLayoutPosition());
        }
    }

    /**
     * Package-private and implemented by RecommendListAdapter.
     */
    interface OnRecommendListViewHolderListener {

        void onRecommendListViewHolderClick(RecommendListViewHolder viewHolder, int position);

        boolean onRecommendListViewHolderEventKeyUp();
    }
}
