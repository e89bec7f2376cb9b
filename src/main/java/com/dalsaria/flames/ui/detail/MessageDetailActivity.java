/*
 * Shows a set of message images in a pager with a detail panel below it, and keeps each message's
 * app download and install state in step with bus events. The presenter loads the local messages,
 * and onRequestLocalMessageData stores dalviNo and passes the list to transMessage. transMessage
 * pairs each message with an AppDownloadComb, collects image URLs into mSnaps and indexes the
 * combs by package in messageMap, then calls initData to build the pages and pick the launch
 * message. Touch swipes, D-pad keys and control-view buttons move pages through next/last and
 * setCur, and each page selection runs changeShowView to refresh the panel. Two bus subscriptions,
 * registered in onCreate and removed in onDestroy, update the combs on download progress and
 * install results, using sMessageData (the message on screen) to decide whether the panel needs
 * refreshing.
 */
package com.dalsaria.flames.ui.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.dalsaria.flames.R;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.dalsaria.flames.provider.bll.application.configuration.carpo.CarpoEvent;
import com.dalsaria.flames.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.dalsaria.flames.provider.bll.application.configuration.message.MessageReadEvent;
import com.dalsaria.flames.provider.bll.application.configuration.phrike.PhrikeApkDownloadEvent;
import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.EmAppStatusType;
import com.dalsaria.flames.provider.bll.interactor.comb.message.MessageDataComb;
import com.dalsaria.flames.provider.dal.net.http.entity.market.DalviNo;
import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.provider.dal.util.AppUtil;
import com.dalsaria.flames.provider.dal.util.TextUtil;
import com.dalsaria.flames.provider.dal.util.ToastUtil;
import com.dalsaria.flames.provider.dal.util.collection.CollectionUtil;
import com.dalsaria.flames.provider.support.bridge.compat.RxCompat;
import com.dalsaria.flames.provider.support.bridge.compat.RxCompatCompleteObserver;
import com.dalsaria.flames.provider.support.bridge.compat.RxCompatObserver;
import com.dalsaria.flames.provider.support.rxbus.RxBus2;
import com.dalsaria.flames.provider.support.rxbus.RxBusSubscription;
import com.dalsaria.flames.ui.base.BaseActivity;
import com.dalsaria.flames.ui.base.adapter.BaseViewPagerAdapter;
import com.dalsaria.flames.ui.base.statistics.StatisticsTools;
import com.dalsaria.flames.ui.base.statistics.StatisticsType;
import com.dalsaria.flames.ui.base.view.FlaImageView;
import com.dalsaria.flames.ui.base.view.FlaViewPager;
import com.dalsaria.flames.ui.detail.view.LastAndNextView;
import com.dalsaria.flames.ui.detail.view.MessageDetailItemView;
import com.dalsaria.gonzalez.GonScreenAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity implements MessageDetailContract.IMessageDetailViewer {

    MessageDetailPresenter presenter;
    /**
     * 当前消息信息
     */
    private MessageData    sMessageData;
    /**
     * Image URLs in the same order as messageDataCombList, one per message, so a pager position,
     * an index here and an index into messageDataCombList all name the same message.
     */
    private List<String>   mSnaps = new ArrayList<>();
    private FlaViewPager          viewPager;
    private BaseViewPagerAdapter  pagerAdapter;
    private MessageDetailItemView messageDetailItemView;
    private LastAndNextView       controlView;
    /**
     * Position of the page on screen; written by initData, next, last and setCur.
     */
    private int                   curIndex;

    private List<MessageDataComb> messageDataCombList; // 消息列表
    /**
     * Keyed by package name, except that type "4" messages are stored under dalviNo's package; a
     * later message with the same key replaces the earlier entry.
     */
    private Map<String, MessageDataComb> messageMap; // 消息Hash列表

    RxBusSubscription<CarpoEvent>                  subscriptionInstaller;
    private RxBusSubscription<PhrikeApkDownloadEvent> phrikeEventRxBusSubscription;

    private DalviNo dalviNo;//当贝市场app信息

    /**
     * The list must be a Serializable implementation such as ArrayList, or the cast fails at
     * runtime; the "message" extra is what readIntentData uses to choose the starting page.
     */
    public static void startMessageDetailActivity(Context context, MessageData message, List<MessageData> messageList) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("messageList", (Serializable) messageList);
        context.startActivity(intent);
    }

    public static void startMessageDetailActivity(Context context, MessageData message) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message", message);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ping work runs on the computation scheduler, so it does not hold up the rest of
        // onCreate.
        pingHost();
        presenter = new MessageDetailPresenter(this);
        setContentView(R.layout.fla_activity_message_detail);
        // The presenter must exist before readIntentData calls it, and initView must create the
        // pager, adapter and control view before initData uses them.
        readIntentData();
        initView();
        initEvent();
    }

    /**
     * Subscribes only to get StatisticsTools.pingHost run off the main thread; the observer
     * ignores completion and the Disposable is not kept.
     */
    private void pingHost() {
        Observable.just("")
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String string) throws Exception {
                        StatisticsTools.pingHost("host.example");
                    }
                })
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RxCompatCompleteObserver<String>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {

                    }

                    @Override
                    public void onCompleteCompat() {

                    }
                });
    }

    /**
     * sMessageData starts as the launching message; initData matches its pic URL against mSnaps to
     * find the first page to show.
     */
    private void readIntentData() {
        sMessageData = (MessageData) getIntent().getSerializableExtra("message");
        presenter.requestLocalMessageData();
    }

    /**
     * Runs the list on the db scheduler, emitting messages one at a time so that each adds its pic
     * URL and builds its comb, then gathers the combs back into one list in input order for the
     * main-thread observer.
     */
    private void transMessage(List<MessageData> messageDataList) {
        Observable.just(messageDataList)
                .compose(RxCompat.<List<MessageData>>subscribeOnDb())
                .flatMap(new Function<List<MessageData>, Observable<MessageData>>() {
                    @Override
                    public Observable<MessageData> apply(List<MessageData> dataList) throws Exception {
                        // 逐条发射消息
                        return Observable.fromIterable(dataList);
                    }
                })
                .doOnNext(new Consumer<MessageData>() {
                    @Override
                    public void accept(MessageData it) throws Exception {
                        /*轮播图详情页**/
                        mSnaps.add(it.getPic());
                    }
                })
                .map(new Function<MessageData, MessageDataComb>() {
                    @Override
                    public MessageDataComb apply(MessageData messageData) throws Exception {
                        // dalviNo is read here and below, so onRequestLocalMessageData must
                        // assign it before transMessage starts.
                        AppDownloadComb appDownloadComb = presenter.requestFormatDownloadComb(messageData, dalviNo);
                        return new MessageDataComb(messageData, appDownloadComb);
                    }
                })
                .doOnNext(new Consumer<MessageDataComb>() {
                    @Override
                    public void accept(MessageDataComb it) throws Exception {
                        // The map is created on first use and then kept, so later calls add to the
                        // same map.
                        if (messageMap == null) {
                            messageMap = new HashMap<>();
                        }
                        // A type "4" message is stored under dalviNo's package instead of its own,
                        // so an install event for that package finds it; for example, a type "4"
                        // message whose own package is X is stored under dalviNo.getBaoming(), not
                        // under X.
                        if (TextUtil.isEquals("4", it.getMessageData().getType())) {
                            messageMap.put(dalviNo.getBaoming(), it);
                        } else {
                            messageMap.put(it.getMessageData().getBaoming(), it);
                        }
                    }
                })
                .toList()
                .toObservable()
                .compose(RxCompat.<List<MessageDataComb>>observableOnMain())
                .subscribe(new RxCompatObserver<List<MessageDataComb>>() {
                    @Override
                    public void onSubscribeCompat(Disposable d) {
                    }

                    @Override
                    public void onNextCompat(List<MessageDataComb> messageDataList) {
                        // Assigned before initData, because initData, setCur and changeShowView
                        // all index into this list.
                        messageDataCombList = messageDataList;
                        initData();
                    }
                });
    }

    private void initView() {
        viewPager = findViewById(R.id.fla_activity_message_detail_view_pager);
        messageDetailItemView = findViewById(R.id.fla_activity_message_detail_item_view);
        messageDetailItemView.setListener(this);
        controlView = findViewById(R.id.fla_activity_message_detail_control_view);
        controlView.setListener(this);

        /*注册监听**/
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeShowView(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pagerAdapter = new BaseViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }


    /**
     * 事件
     */
    private void initEvent() {
        if (phrikeEventRxBusSubscription == null) {
            phrikeEventRxBusSubscription = RxBus2.get().register(PhrikeApkDownloadEvent.class);
            // saveDownloadInfo runs on the db scheduler and writes the new DownloadEntry into the
            // matching combs before the main-thread handler below reads them.
            phrikeEventRxBusSubscription
                    .subscribeOn(RxCompat.getSchedulerOnDb())
                    .doOnNext(new Consumer<PhrikeApkDownloadEvent>() {
                        @Override
                        public void accept(PhrikeApkDownloadEvent phrikeApkDownloadEvent) throws Exception {
                            saveDownloadInfo(phrikeApkDownloadEvent.getApkEntity());
                        }
                    })
                    .observeOn(RxCompat.getSchedulerOnMain())
                    .subscribe(phrikeEventRxBusSubscription.new RestrictedSubscriber<PhrikeApkDownloadEvent>(1) {
                        @Override
                        public void onNextCompat(PhrikeApkDownloadEvent it) {
                            DownloadEntry phrikeEntity = it.getApkEntity();
                            // Returns null when no message covers the event's package.
                            MessageDataComb comb = getAppDownloadComb(phrikeEntity);
                            switch (it.getType()) {
                                // An update refreshes the panel, and when its status is already
                                // completed it also starts the install.
                                case PhrikeApkDownloadEvent.EVENT_TYPE_UPDATE:
                                    updateDownloadProgress(it, comb);
                                    if (phrikeEntity.status == DownloadStatus.completed) {
                                        install(phrikeEntity);
                                    }
                                    break;
                                // A completion event starts the install directly, with no panel
                                // refresh.
                                case "event_type_complete":
                                    install(phrikeEntity);
                                    break;
                                case PhrikeApkDownloadEvent.EVENT_TYPE_START:
                                    // Only a start with progress below 1 is counted as a DOWNLOAD,
                                    // so a resumed download is not counted again; an app that no
                                    // message shows is not counted.
                                    if (comb != null && phrikeEntity.progress < 1) {
                                        StatisticsTools.getInstance().messageStatistic(comb.getMessageData().getType(), comb.getMessageData().getOpenid(), comb.getAppDownloadComb().getAppEntity().id, StatisticsType.DOWNLOAD);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }

        //安装回调
        if (subscriptionInstaller == null) {
            subscriptionInstaller = RxBus2.get().register(CarpoEvent.class);
            subscriptionInstaller
                    .subscribeOn(RxCompat.getSchedulerOnDb())
                    .observeOn(RxCompat.getSchedulerOnMain())
                    .subscribe(subscriptionInstaller.new RestrictedSubscriber<CarpoEvent>(1) {
                        @Override
                        public void onNextCompat(CarpoEvent carpoEvent) {
                            // Events for packages not in messageMap are ignored.
                            MessageDataComb comb = messageMap.get(carpoEvent.getPackageName());
                            if (comb != null) {
                                AppDownloadComb downloadComb = comb.getAppDownloadComb();
                                // Only INSTALL and UPDATE events change the comb's status; other
                                // event types still reach the panel refresh below with the status
                                // unchanged.
                                if (carpoEvent.getCarpoEventType() == EmCarpoEventType.INSTALL || carpoEvent.getCarpoEventType() == EmCarpoEventType.UPDATE) {
                                    switch (carpoEvent.getCarpoEventResultType()) {
                                        // WAITING and START set their flag and status; CANCEL and
                                        // FAILURE clear installing and set the status back to
                                        // DOWNLOAD_COMPLETED, and only FAILURE sends a report.
                                        case WAITING:
                                            downloadComb.setInstallWaiting(true);
                                            downloadComb.setEmAppStatusType(EmAppStatusType.INSTALL_WAITING);
                                            break;
                                        case START:
                                            downloadComb.setInstalling(true);
                                            downloadComb.setEmAppStatusType(EmAppStatusType.INSTALLING);
                                            break;
                                        case CANCEL:
                                            downloadComb.setInstalling(false);
                                            downloadComb.setEmAppStatusType(EmAppStatusType.DOWNLOAD_COMPLETED);
                                            break;
                                        case FAILURE:
                                            downloadComb.setInstalling(false);
                                            downloadComb.setEmAppStatusType(EmAppStatusType.DOWNLOAD_COMPLETED);
                                            StatisticsTools.getInstance().reportProgressLog(downloadComb.getAppEntity(), "install failed", "install failed", StatisticsType.DOWN_INSTALL_FAILED);
                                            break;
                                        case SUCCESS:
                                            // On success the comb is marked installed, an INSTALL
                                            // statistic is sent, the download record is deleted
                                            // from DownloadManager and a success report follows.
                                            downloadComb.setEmAppStatusType(EmAppStatusType.INSTALLED_RUN);
                                            downloadComb.appStatus = AppDownloadComb.AppStatus.installed;
                                            StatisticsTools.getInstance().messageStatistic(comb.getMessageData().getType(), comb.getMessageData().getOpenid(), comb.getAppDownloadComb().getAppEntity().id, StatisticsType.INSTALL);
                                            DownloadManager.getInstance().delete(comb.getAppDownloadComb().getAppEntity());
                                            StatisticsTools.getInstance().reportProgressLog(downloadComb.getAppEntity(), "install success", "install success", StatisticsType.DOWN_INSTALL_SUCCEED);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                //当前消息对应的应用直接更新状态
                                if (TextUtil.isEquals(carpoEvent.getPackageName(), sMessageData.getBaoming())) {
                                    messageDetailItemView.setAppDownStatus(comb.getMessageData().getType(), comb.getAppDownloadComb());
                                }

                                // For a type "4" message on screen and an event for dalviNo's
                                // package, showTypeView is called first, so the type view is
                                // rebuilt from the new status before that status is applied.
                                if (isNeedDalviNo(carpoEvent.getPackageName(), sMessageData)) {
                                    messageDetailItemView.showTypeView(comb.getMessageData().getType(), comb.getAppDownloadComb());
                                    messageDetailItemView.setAppDownStatus(comb.getMessageData().getType(), comb.getAppDownloadComb());
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 更新下载进度
     *
     * @param it
     * @param comb
     */
    private void updateDownloadProgress(PhrikeApkDownloadEvent it, MessageDataComb comb) {
        // With a non-"4" message on screen, the condition reduces to the entry's package equalling
        // that message's package. With a type "4" message it reduces to the entry's package
        // equalling dalviNo's. For example, a download of dalviNo's package while a type "2"
        // message for package Y is shown does not refresh the panel.
        DownloadEntry phrikeEntity = it.getApkEntity();
        //当前消息对应的应用，或者当贝市场类型消息且为当贝市场
        if ((TextUtil.isEquals(phrikeEntity.packName, sMessageData.getBaoming()) || TextUtil.isEquals(sMessageData.getType(), "4"))
                && (!TextUtil.isEquals(sMessageData.getType(), "4") || TextUtil.isEquals(phrikeEntity.packName, dalviNo.getBaoming()))) {
            messageDetailItemView.setAppDownStatus(sMessageData.getType(), comb.getAppDownloadComb());
        }
    }

    /**
     * 更新下载信息
     *
     * @param phrikeEntity
     */
    private MessageDataComb saveDownloadInfo(DownloadEntry phrikeEntity) {
        MessageDataComb appDownloadComb = null;
        for (MessageDataComb comb : messageDataCombList) {
            if (TextUtil.isEquals(comb.getMessageData().getBaoming(), phrikeEntity.packName)) {
                comb.getAppDownloadComb().setAppEntity(phrikeEntity);
                appDownloadComb = comb;
            }
            if (TextUtil.isEquals(comb.getMessageData().getType(), "4") && TextUtil.isEquals(phrikeEntity.packName, dalviNo.getBaoming())) {
                comb.getAppDownloadComb().setAppEntity(phrikeEntity);
                appDownloadComb = comb;
            }
        }
        return appDownloadComb;
    }

    /**
     * 查找下载实体对应的消息并更新其下载信息
     *
     * @param phrikeEntity
     * @return
     */
    private MessageDataComb getAppDownloadComb(DownloadEntry phrikeEntity) {
        MessageDataComb appDownloadComb = null;
        for (MessageDataComb comb : messageDataCombList) {
            if (TextUtil.isEquals(comb.getMessageData().getBaoming(), phrikeEntity.packName)) {
                comb.getAppDownloadComb().setAppEntity(phrikeEntity);
                appDownloadComb = comb;
            }
            if (TextUtil.isEquals(comb.getMessageData().getType(), "4") && TextUtil.isEquals(phrikeEntity.packName, dalviNo.getBaoming())) {
                comb.getAppDownloadComb().setAppEntity(phrikeEntity);
                appDownloadComb = comb;
            }
        }
        return appDownloadComb;
    }


    /**
     * 是否为当贝市场类型消息且包名为当贝市场
     *
     * @param packageName
     * @param sMessageData
     * @return
     */
    private boolean isNeedDalviNo(String packageName, MessageData sMessageData) {
        // The parameter shadows the field of the same name; both callers pass the field.
        return TextUtil.isEquals(sMessageData.getType(), "4") && TextUtil.isEquals(packageName, dalviNo.getBaoming());
    }

    private void install(DownloadEntry downloadEntry) {
        // An entry without a file path does not start an install.
        if (!TextUtil.isEmpty(downloadEntry.filePath)) {
            AppUtil.install(this, downloadEntry.filePath);
        }
    }

    private void initData() {
        // With one image or none there is nothing to page to, so the control view is hidden.
        if (mSnaps != null && mSnaps.size() <= 1) {
            controlView.hide();
        }
        setImages(mSnaps);

        if (!CollectionUtil.isEmpty(mSnaps)) {
            // The start page is where the launching message's pic appears; indexOf gives the first
            // occurrence, so duplicate URLs resolve to the earliest page. For example, with mSnaps
            // [a, b, c] and launch pic b, curIndex becomes 1. With no match, curIndex keeps its
            // value.
            for (String imgUrl : mSnaps) {
                if (sMessageData != null) {
                    if (TextUtil.isEquals(imgUrl, sMessageData.getPic())) {
                        curIndex = mSnaps.indexOf(imgUrl);
                        Log.d("curIndex", "mSnaps.indexOf(imgUrl) curIndex = " + curIndex);
                    }
                }
            }
        }
        // The jump to the start page is not animated.
        setCur(curIndex, false);
        // setCurrentItem to the item already selected (0 on a new pager) fires no onPageSelected,
        // so the panel for page 0 has to be filled here directly.
        if (curIndex == 0) {
            changeShowView(curIndex);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setImages(List<String> imgs) {
        if (imgs != null) {
            for (String image : imgs) {
                RelativeLayout rl = new RelativeLayout(this);
                FlaImageView img = new FlaImageView(this);
                rl.addView(img);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this).load(image).into(img);
                pagerAdapter.addView(rl);
                rl.setOnTouchListener(new View.OnTouchListener() {
                    float mPosX = 0;
                    float mCurPosX = 0;

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                mPosX = event.getX();
                                break;
                            case MotionEvent.ACTION_UP:
                                mCurPosX = event.getX();
                                // A horizontal move longer than scaleX(30) pages the view:
                                // rightward goes to last and leftward to next, and only when there
                                // is more than one image. Any shorter move counts as a tap and
                                // opens the detail. For example, down at 100 and up at 160 is a
                                // rightward move of 60, which pages back if 60 exceeds scaleX(30).
                                if (mCurPosX - mPosX > 0
                                        && Math.abs(mCurPosX - mPosX) > GonScreenAdapter.getInstance().scaleX(30)) {
                                    if (mSnaps != null && mSnaps.size() > 1) {
                                        last();
                                    }
                                } else if (mCurPosX - mPosX < 0
                                        && Math.abs(mCurPosX - mPosX) > GonScreenAdapter.getInstance().scaleX(30)) {
                                    if (mSnaps != null && mSnaps.size() > 1) {
                                        next();
                                    }
                                } else {
                                    jumpConfig();
                                }
                                break;
                            default:
                                break;
                        }
                        // Returning true from ACTION_DOWN is what lets this listener receive the
                        // matching ACTION_UP.
                        return true;
                    }
                });
            }
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Points sMessageData at the comb at this position, fills the panel from it and records a SHOW
     * statistic. It also saves read history once, since onSaveMessageHistory then sets isSave.
     */
    private void changeShowView(int position) {
        sMessageData = messageDataCombList.get(position).getMessageData();
        messageDetailItemView.setIcon(sMessageData.getLitpic());
        messageDetailItemView.setContentTitle(sMessageData.getTitle());
        messageDetailItemView.setContentTxt(TextUtil.ToDBC(sMessageData.getDetails()));
        messageDetailItemView.showTypeView(sMessageData.getType(), messageDataCombList.get(position).getAppDownloadComb());
        messageDetailItemView.setAppDownStatus(sMessageData.getType(), messageDataCombList.get(position).getAppDownloadComb());
        StatisticsTools.getInstance().messageStatistic(sMessageData.getType(), sMessageData.getOpenid(), sMessageData.getAppid(""), StatisticsType.SHOW);

        if (!sMessageData.getIsSave()) {
            presenter.saveMessageHistory(sMessageData);
        }
    }

    /**
     * next
     */

    public void next() {
        // Moves forward and wraps to the first page after the last; with 3 pages, curIndex 2
        // becomes 0.
        if ((curIndex + 1) < pagerAdapter.getCount()) {
            curIndex = curIndex + 1;
            setCur(curIndex);
        } else {
            curIndex = 0;
            setCur(curIndex);
        }
        Log.d("curIndex", "next curIndex = " + curIndex);
    }

    /**
     * last
     */

    public void last() {
        Log.d("curIndex", "last pagerAdapter curIndex = " + curIndex + "  count = " + pagerAdapter.getCount());
        // Does nothing with no pages; otherwise moves back and wraps from the first page to the
        // last, so with 3 pages, curIndex 0 becomes 2.
        if (pagerAdapter.getCount() > 0) {
            if (curIndex > 0) {
                curIndex = curIndex - 1;
                setCur(curIndex);
                Log.d("curIndex", "last1 curIndex = " + curIndex);
            } else {
                curIndex = pagerAdapter.getCount() - 1;
                setCur(curIndex);
                Log.d("curIndex", "last2 curIndex = " + curIndex);
            }
        }
    }

    /**
     * set current number
     *
     * @param pos
     */
    public void setCur(int pos, boolean isPlay) {
        // sMessageData is updated before the pager moves, so jumpConfig and the event filters see
        // the new message even before onPageSelected runs.
        if (mSnaps != null && mSnaps.size() > 1) {
            controlView.show();
        }
        curIndex = pos;
        Log.d("curIndex", "curIndex = pos curIndex = " + curIndex);
        sMessageData = messageDataCombList.get(curIndex).getMessageData();
        viewPager.setCurrentItem(curIndex, isPlay);
        controlView.timerHide();
    }

    /**
     * Animated variant used by next and last.
     */
    public void setCur(int pos) {
        setCur(pos, true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Left and right page only when there is more than one image. Every key is still passed to
        // super, so BACK keeps its default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (mSnaps != null && mSnaps.size() > 1) {
                    last();
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                jumpConfig();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (mSnaps != null && mSnaps.size() > 1) {
                    next();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLastClick(View view) {
        last();
    }

    @Override
    public void onNextClick(View view) {
        next();
    }

    @Override
    public void onDownloadClick() {
        // Acts on the comb at curIndex, which setCur keeps in line with the page on screen.
        presenter.operateApp(messageDataCombList.get(curIndex));
    }

    @Override
    public void onDetailClick() {
        jumpConfig();
    }

    /**
     * 消息详情跳转配置
     */
    private void jumpConfig() {
        // Only a type "4" message with a typeId opens a detail; other messages do nothing here.
        // The intent is sent to dalviNo's package with a detail URL built from the typeId, and a
        // toast is shown instead when that package is unknown.
        if (TextUtil.isEquals("4", sMessageData.getType()) && !TextUtil.isEmpty(sMessageData.getTypeId())) {
            if (dalviNo != null && !TextUtil.isEmpty(dalviNo.getBaoming())) {
                StatisticsTools.getInstance().messageStatistic(sMessageData.getType(), sMessageData.getOpenid(), sMessageData.getAppid(""), StatisticsType.JUMP_DETAIL);
                Intent i = new Intent();
                String testDetailUrl = "https://detail.example/" + sMessageData.getTypeId();
                i.setAction("com.dalvino.action.act.detail");
                i.putExtra("detail_url", testDetailUrl);
                i.setPackage(dalviNo.getBaoming());
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                ToastUtil.makeText(this, "跳转消息有误");
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Both subscriptions are unregistered so the bus stops delivering events to this activity
        // after it is destroyed.
        super.onDestroy();
        if (phrikeEventRxBusSubscription != null) {
            RxBus2.get().unregister(PhrikeApkDownloadEvent.class, phrikeEventRxBusSubscription);
        }
        if (subscriptionInstaller != null) {
            RxBus2.get().unregister(CarpoEvent.class, subscriptionInstaller);
        }
    }

    @Override
    public void onSaveMessageHistory(MessageData messageData, boolean succeed) {
        // Sets isSave on the message passed back, so changeShowView does not save it again when
        // that object is the one held by a comb. It then posts a MessageReadEvent carrying the
        // openid for other listeners.
        if (succeed) {
            messageData.setIsSave(true);
            RxBus2.get().post(new MessageReadEvent(messageData.getOpenid()));
        }
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void onRequestLocalMessageData(ALLMessagePageData data) {
        // Must be set before transMessage, which reads dalviNo while building the combs and
        // the map.
        dalviNo = data.getDalviNo();
        transMessage(data.getMessageList());
    }
}
