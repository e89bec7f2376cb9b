package com.dalsaria.flames.provider.bll.application.configuration.message;

/**
 * Posted on RxBus2 when a message has been read and its read state stored.
 */
public class MessageReadEvent {

    private final String openid;

    public MessageReadEvent(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }
}
