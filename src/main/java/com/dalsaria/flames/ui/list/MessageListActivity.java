/*
 * Shows a focusable vertical grid of messages fetched through FlamesManager, or an empty-state
 * image and text when there are none. onCreate inflates the layout, then initView creates the
 * adapter with an empty list, then initData requests the message page. The request callback passes
 * the list to transMessage, which toggles the empty-state views and, for a non-empty list,
 * rebuilds the list on an io thread and hands it to the adapter on the main thread. The adapter
 * field is shared between setup and that callback, so initView has to run before initData.
 */
package com.dalsaria.flames.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.dalsaria.flames.FlamesManager;
import com.dalsaria.flames.R;
import com.dalsaria.flames.provider.bll.application.configuration.message.IFlamesMessageListener;
import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.provider.dal.util.LogUtils;
import com.dalsaria.flames.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.flames.provider.support.bridge.compat.RxCompatObserver;
import com.dalsaria.flames.ui.base.BaseActivity;
import com.dalsaria.flames.ui.base.leanbacksource.VerticalGridView;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaTextView;
import com.dalsaria.flames.ui.list.adapter.MessageListAdapter;
import com.dalsaria.flames.ui.util.ViewUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    private VerticalGridView messageRv;
    private FlaTextView emptyTv;
    private FlaImageView emptyIv;
    private MessageListAdapter adapter;

    /**
     * Passes the list as a Serializable extra under the key "messageList", so the list object must
     * really implement Serializable or the cast throws ClassCastException.
     */
    @Deprecated
    public static void startMessageListActivity(Context context, List<MessageData> messageDataList) {
        Intent intent = new Intent(context, MessageListActivity.class);
        intent.putExtra("messageList", (Serializable) messageDataList);
        context.startActivity(intent);
    }

    /**
     * Starts the activity with no extras; the messages are requested in onCreate instead.
     */
    public static void startMessageListActivity(Context context) {
        Intent intent = new Intent(context, MessageListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fla_activity_message_list);

        // Views and adapter must exist before the request starts, because its callback writes to
        // them.
        initView();
        initData();
    }

    private void initView() {
        emptyIv = (FlaImageView) findViewById(R.id.activity_message_list_empty_iv);
        emptyTv = (FlaTextView) findViewById(R.id.activity_message_list_empty_tv);
        messageRv = (VerticalGridView) findViewById(R.id.activity_message_list_rv);

        // Turning off clipping lets an item that MessageListItemView scales up by 1.04 on focus
        // draw past the grid bounds and padding instead of being cut off.
        messageRv.setClipChildren(false);
        messageRv.setClipToPadding(false);

        // An empty list keeps getItemCount at 0 until data arrives.
        adapter = new MessageListAdapter();
        adapter.setMessageList(new ArrayList<MessageData>());
        messageRv.setAdapter(adapter);
        // Gives the grid initial focus so D-pad navigation starts inside it.
        messageRv.requestFocus();
    }

    private void initData() {
        FlamesManager.getInstance().getMessageDataList(new IFlamesMessageListener() {
            @Override
            public void onRequestAllMessage(ALLMessagePageData allMessagePageData) {
                transMessage(allMessagePageData.getMessageList());
            }

            @Override
            public void onRequestAllMessageError() {
                // On error only a debug log is written; no view is shown or hidden.
                LogUtils.d("flames_test", "error");
            }
        });
    }

    private void transMessage(List<MessageData> messageDataList) {
        // A null or empty list shows the empty-state views and hides the grid.
        if (CollectionUtil.isEmpty(messageDataList)) {
            ViewUtil.showView(emptyIv);
            ViewUtil.showView(emptyTv);
            ViewUtil.hideView(messageRv);
        } else {
            ViewUtil.hideView(emptyIv);
            ViewUtil.hideView(emptyTv);
            ViewUtil.showView(messageRv);

            // The whole list is emitted once, flattened into single items on an io thread, and
            // collected by toList into a new list in the same order; for three messages that is
            // three emissions and one three-item list, delivered on the main thread.
            Observable.just(messageDataList)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new Function<List<MessageData>, Observable<MessageData>>() {
                        @Override
                        public Observable<MessageData> apply(List<MessageData> dataList) throws Exception {
                            return Observable.fromIterable(dataList);
                        }
                    })
                    .toList()
                    .toObservable()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new RxCompatObserver<List<MessageData>>() {
                        @Override
                        public void onSubscribeCompat(Disposable d) {

                        }

                        @Override
                        public void onNextCompat(List<MessageData> list) {
                            // The adapter holds the list by reference, so a full
                            // notifyDataSetChanged is needed after replacing it.
                            adapter.setMessageList(list);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }
}
