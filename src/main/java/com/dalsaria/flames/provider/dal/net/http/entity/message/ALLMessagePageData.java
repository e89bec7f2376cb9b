package com.dalsaria.flames.provider.dal.net.http.entity.message;

import com.dalsaria.flames.provider.dal.net.http.entity.market.DalviNo;

import java.util.List;

/**
 * The message list and the market app, as the message server sends them.
 */
public class ALLMessagePageData {

    private List<MessageData> messageList;
    private DalviNo dalviNo;

    public List<MessageData> getMessageList() {
        return messageList;
    }

    public DalviNo getDalviNo() {
        return dalviNo;
    }
}
