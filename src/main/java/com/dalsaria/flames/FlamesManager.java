/*
 * Runs the message center's one request: getMessageDataList fetches MESSAGE_LIST_URL, parses the
 * body with Gson and, on success, keeps the result in the singleton before telling the listener,
 * so getMessagePageData returns the last good answer. A failed request reaches
 * onRequestAllMessageError and leaves the kept data unchanged. startMessageDetailActivity just
 * hands a message on to the detail screen.
 */
package com.dalsaria.flames;

import android.content.Context;

import com.dalsaria.flames.provider.bll.application.configuration.message.IFlamesMessageListener;
import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.ui.detail.MessageDetailActivity;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.www.okhttp.parser.BaseParser;
import com.google.gson.Gson;

import okhttp3.Call;

/**
 * The message center: fetches the messages from the message server and opens their detail.
 */
public class FlamesManager {

    public static final String MESSAGE_LIST_URL = "http://api.example/api/message_list.php";

    /**
     * One shared instance, so the list kept after one screen's request is the one another screen
     * reads.
     */
    private static final FlamesManager instance = new FlamesManager();

    private ALLMessagePageData messagePageData;

    public static FlamesManager getInstance() {
        return instance;
    }

    /**
     * Fetches the messages and the market app; the answer comes on the main thread and is kept for
     * the detail screen.
     */
    public void getMessageDataList(final IFlamesMessageListener listener) {
        OkHttpClientManager.getAsyn(MESSAGE_LIST_URL, null, new ResultCallback<ALLMessagePageData>() {
            @Override
            public void onError(Call call, Exception e) {
                listener.onRequestAllMessageError();
            }

            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onSuccess(ALLMessagePageData data) {
                // Stored before the listener runs, so a listener that opens the detail already
                // finds the data here.
                messagePageData = data;
                listener.onRequestAllMessage(data);
            }
        }, new BaseParser<ALLMessagePageData>() {
            @Override
            public ALLMessagePageData parse(String body) throws Exception {
                ALLMessagePageData data = new Gson().fromJson(body, ALLMessagePageData.class);
                // Gson yields null for an empty body, and throwing keeps that null from reaching
                // onSuccess and the stored data.
                if (data == null) {
                    throw new IllegalArgumentException("empty message list answer");
                }
                return data;
            }
        }, null);
    }

    /** The last messages fetched, or null before the first answer. */
    public ALLMessagePageData getMessagePageData() {
        return messagePageData;
    }

    public static void startMessageDetailActivity(Context context, MessageData messageData) {
        MessageDetailActivity.startMessageDetailActivity(context, messageData);
    }
}
