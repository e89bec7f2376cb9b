/*
 * Pairs a message with the state of its app; MessageDetailPresenter's operateApp reads that state
 * to choose between opening, installing, pausing, resuming or starting a download.
 */
package com.dalsaria.flames.provider.bll.interactor.comb.message;

import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;

/**
 * A message with the state of its app.
 */
public class MessageDataComb {

    private final MessageData messageData;
    private final AppDownloadComb appDownloadComb;

    /**
     * Both parts are fixed at construction; neither is checked for null.
     */
    public MessageDataComb(MessageData messageData, AppDownloadComb appDownloadComb) {
        this.messageData = messageData;
        this.appDownloadComb = appDownloadComb;
    }

    public MessageData getMessageData() {
        return messageData;
    }

    public AppDownloadComb getAppDownloadComb() {
        return appDownloadComb;
    }
}
