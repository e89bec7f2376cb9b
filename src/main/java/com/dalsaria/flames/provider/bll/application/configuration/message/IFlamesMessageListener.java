package com.dalsaria.flames.provider.bll.application.configuration.message;

import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;

/**
 * The answer to FlamesManager.getMessageDataList, on the main thread.
 */
public interface IFlamesMessageListener {

    void onRequestAllMessage(ALLMessagePageData allMessagePageData);

    void onRequestAllMessageError();
}
