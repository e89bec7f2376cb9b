package com.dalsaria.flames.ui.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.dalsaria.flames.FlamesManager;
import com.dalsaria.flames.provider.bll.application.configuration.carpo.CarpoEvent;
import com.dalsaria.flames.provider.bll.application.configuration.carpo.EmCarpoEventResultType;
import com.dalsaria.flames.provider.bll.application.configuration.carpo.EmCarpoEventType;
import com.dalsaria.flames.provider.bll.application.configuration.phrike.PhrikeApkDownloadEvent;
import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.AppDownloadComb;
import com.dalsaria.flames.provider.bll.interactor.comb.appcomb.EmAppStatusType;
import com.dalsaria.flames.provider.bll.interactor.comb.message.MessageDataComb;
import com.dalsaria.flames.provider.dal.net.http.entity.market.DalviNo;
import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.provider.dal.util.AppUtil;
import com.dalsaria.flames.provider.dal.util.TextUtil;
import com.dalsaria.flames.provider.support.rxbus.RxBus2;
import com.dalsaria.phrike.contract.PhrikeListener;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;

import java.io.File;
import java.io.IOException;

/**
 * The detail screen's logic: the messages to show, the state of each message's app and what its
 * button does, and the read history. It relays the downloader's callbacks and package installs to
 * the screen on RxBus2.
 */
public class MessageDetailPresenter implements PhrikeListener {

    private static final String HISTORY = "flames_message_history";

    /** The application context that the package receiver is registered with, once. */
    private static Context packageReceiverContext;

    private final MessageDetailContract.IMessageDetailViewer viewer;

    public MessageDetailPresenter(MessageDetailContract.IMessageDetailViewer viewer) {
        this.viewer = viewer;
        Context context = viewer.context().getApplicationContext();
        DownloadManager.getInstance().register(this, context);
        registerPackageReceiver(context);
    }

    /** Relays package installs on RxBus2 as CarpoEvents. */
    private static synchronized void registerPackageReceiver(Context context) {
        if (packageReceiverContext == context) {
            return;
        }
        packageReceiverContext = context;
        BroadcastReceiver packageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
                EmCarpoEventType type = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                        ? EmCarpoEventType.UPDATE : EmCarpoEventType.INSTALL;
                RxBus2.get().post(new CarpoEvent(packageName, type, EmCarpoEventResultType.SUCCESS));
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    /**
     * Hands the messages last fetched by FlamesManager to the screen; nothing before the first
     * fetch.
     */
    public void requestLocalMessageData() {
        ALLMessagePageData data = FlamesManager.getInstance().getMessagePageData();
        if (data != null) {
            viewer.onRequestLocalMessageData(data);
        }
    }

    /**
     * The state of the message's app: installed, downloading, paused, downloaded, or none. A type
     * "4" message follows the market app.
     */
    public AppDownloadComb requestFormatDownloadComb(MessageData messageData, DalviNo dalviNo) {
        boolean market = TextUtil.isEquals("4", messageData.getType());
        String packageName = market ? (dalviNo == null ? null : dalviNo.getBaoming()) : messageData.getBaoming();
        AppDownloadComb comb = new AppDownloadComb(packageName);
        if (TextUtil.isEmpty(packageName)) {
            return comb;
        }
        if (AppUtil.isInstalled(viewer.context(), packageName)) {
            comb.appStatus = AppDownloadComb.AppStatus.installed;
            comb.setEmAppStatusType(EmAppStatusType.INSTALLED_RUN);
        }
        String id = market ? dalviNo.getAppid() : messageData.getAppid(packageName);
        DownloadEntry entry = DownloadManager.getInstance().queryDownloadEntry(id == null ? packageName : id);
        if (entry == null) {
            String url = market ? dalviNo.getDownurl() : messageData.getDownurl();
            String md5 = market ? dalviNo.getMd5() : messageData.getMd5();
            String title = market ? dalviNo.getTitle() : messageData.getTitle();
            entry = new DownloadEntry(id == null ? packageName : id, url, packageName, md5, 0, null, null, title,
                    messageData.getLitpic(), null, null);
        } else if (entry.status == DownloadStatus.completed
                && (TextUtil.isEmpty(entry.filePath) || !new File(entry.filePath).exists())) {
            entry.status = DownloadStatus.idle;
        } else if (entry.status != DownloadStatus.completed && entry.status != DownloadStatus.idle) {
            // A transfer is only running while this process lives; a stored one has stopped.
            entry.status = DownloadStatus.paused;
        }
        comb.setAppEntity(entry);
        return comb;
    }

    /**
     * Does what the app's state offers: open it, install it, pause or resume its download, or
     * start the download.
     */
    public void operateApp(MessageDataComb comb) {
        AppDownloadComb app = comb.getAppDownloadComb();
        DownloadEntry entry = app.getAppEntity();
        switch (app.appStatus) {
            case installed:
                AppUtil.open(viewer.context(), app.getPackageName());
                break;
            case downloaded:
                AppUtil.install(viewer.context(), entry.filePath);
                break;
            case downloading:
                DownloadManager.getInstance().pause(entry);
                break;
            case paused:
                DownloadManager.getInstance().resume(entry);
                break;
            default:
                if (entry != null && !TextUtil.isEmpty(entry.url1)) {
                    DownloadManager.getInstance().add(entry);
                }
                break;
        }
    }

    /**
     * Stores that the message has been read, and tells the screen whether that worked.
     */
    public void saveMessageHistory(MessageData messageData) {
        SharedPreferences history = viewer.context().getSharedPreferences(HISTORY, Context.MODE_PRIVATE);
        boolean succeed = history.edit().putBoolean(messageData.getOpenid(), true).commit();
        viewer.onSaveMessageHistory(messageData, succeed);
    }

    private static void post(String type, DownloadEntry entry) {
        RxBus2.get().post(new PhrikeApkDownloadEvent(type, entry));
    }

    @Override
    public void onPhrikeStart(DownloadEntry downloadEntry) {
        post(PhrikeApkDownloadEvent.EVENT_TYPE_START, downloadEntry);
    }

    @Override
    public void onPhrikeConnect(DownloadEntry downloadEntry) {
        post(PhrikeApkDownloadEvent.EVENT_TYPE_UPDATE, downloadEntry);
    }

    /**
     * Every change, completion included, goes out as an update: the screen then shows the new
     * state, and installs a completed download once.
     */
    @Override
    public void onPhrikeUpdate(DownloadEntry downloadEntry) {
        post(PhrikeApkDownloadEvent.EVENT_TYPE_UPDATE, downloadEntry);
    }

    @Override
    public void onPhrikeNoSpace(DownloadEntry downloadEntry) {
        post(PhrikeApkDownloadEvent.EVENT_TYPE_UPDATE, downloadEntry);
    }

    @Override
    public void onPhrikeIOException(DownloadEntry downloadEntry, IOException e) {
    }

    @Override
    public void onPhrikeException(DownloadEntry downloadEntry, Exception e) {
        post(PhrikeApkDownloadEvent.EVENT_TYPE_UPDATE, downloadEntry);
    }

    @Override
    public void onPhrikeTrace(DownloadEntry downloadEntry, String s) {
    }
}
