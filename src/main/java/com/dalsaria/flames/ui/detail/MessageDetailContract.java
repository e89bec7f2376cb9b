/*
 * Defines what MessageDetailPresenter needs from the detail screen.
 */
package com.dalsaria.flames.ui.detail;

import android.content.Context;

import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.ui.detail.view.LastAndNextView;
import com.dalsaria.flames.ui.detail.view.MessageDetailItemView;

/**
 * The detail screen as its presenter sees it.
 */
public interface MessageDetailContract {

    /**
     * Extending both view listeners lets one screen object take the arrow and panel clicks as well
     * as the presenter's callbacks.
     */
    interface IMessageDetailViewer extends LastAndNextView.OnLastAndNextViewListener,
            MessageDetailItemView.OnMessageDetailItemViewListener {

        /**
         * Receives the commit result of saving the read flag.
         */
        void onSaveMessageHistory(MessageData messageData, boolean succeed);

        Context context();

        /**
         * Called only when FlamesManager already holds fetched data.
         */
        void onRequestLocalMessageData(ALLMessagePageData data);
    }
}
