/*
 * Binds a list of MessageData to message card views in a RecyclerView. The list is set by
 * reference through setMessageList and is not observed, so a caller that replaces it must then
 * call notifyDataSetChanged. Each bind passes the message, its small image URL and a fixed size to
 * the holder's MessageListItemView.
 */
package com.dalsaria.flames.ui.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.flames.R;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.provider.dal.util.collection.CollectionUtil;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<MessageListItemViewHolder> {

    private Context context;
    private List<MessageData> messageDataList;

    public void setMessageList(List<MessageData> messageDataList) {
        this.messageDataList = messageDataList;
    }

    public List<MessageData> getMessageList() {
        return messageDataList;
    }

    @Override
    public MessageListItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten on every holder creation with the parent's context.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fla_message_list_item, parent, false);
        MessageListItemViewHolder holder = new MessageListItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageListItemViewHolder holder, int position) {
        MessageData messageData = messageDataList.get(position);
        // Null entries are skipped, so a recycled holder keeps whatever it showed last.
        if (messageData != null) {
            holder.messageListItemView.setMessageData(messageData);
            holder.messageListItemView.setBgUrl(messageData.getSmall());
            holder.messageListItemView.setGonSize(1580, 320);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder never runs against a null list.
        return CollectionUtil.isEmpty(messageDataList) ? 0 : messageDataList.size();
    }
}
