/*
 * Holds the MessageListItemView found in an inflated list row so that binding does not search the
 * view tree again.
 */
package com.dalsaria.flames.ui.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaria.flames.R;
import com.dalsaria.flames.ui.list.view.MessageListItemView;

public class MessageListItemViewHolder extends RecyclerView.ViewHolder {
    MessageListItemView messageListItemView;

    public MessageListItemViewHolder(View itemView) {
        super(itemView);
        // The cast assumes the row layout's root id is a MessageListItemView.
        messageListItemView = (MessageListItemView) itemView.findViewById(R.id.fla_message_list_item_root);
    }
}
