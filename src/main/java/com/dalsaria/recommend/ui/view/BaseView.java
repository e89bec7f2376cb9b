/*
 * Base layout that hooks each instance into the shared download manager and into package-added
 * broadcasts, then installs apps whose downloads finish. Every constructor goes through init,
 * which stores the context, initializes UiUtil with the application context, passes this view to
 * DownloadManager.register and registers an InstallBroadcast receiver for ACTION_PACKAGE_ADDED. On
 * a completed download update it calls UrlConnectionManager.uploadDownloadTools with the current
 * channel and entry id, then hands the file to AppUtil.install. unRegisterBroadcast undoes both
 * registrations. The other callbacks are empty hooks for subclasses to override.
 */
package com.dalsaria.recommend.ui.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.dalsaria.gonzalez.layout.GonRelativeLayout;
import com.dalsaria.phrike.contract.PhrikeListener;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.dalsaria.recommend.dal.broadcast.InstallBroadcast;
import com.dalsaria.recommend.dal.broadcast.InstallListener;
import com.dalsaria.recommend.dal.http.UrlConnectionManager;
import com.dalsaria.recommend.util.AppUtil;
import com.dalsaria.recommend.util.LogUtil;
import com.dalsaria.recommend.util.UiUtil;

import java.io.IOException;

public class BaseView extends GonRelativeLayout implements PhrikeListener, InstallListener {
    /**
     * Context from the constructor; used to register and unregister the receiver, to start
     * installs and, in subclasses, to inflate layouts.
     */
    public Context context;
    /**
     * Channel sent with each completion report; RecommendAppView overwrites it in
     * requestRecommendApp before fetching data.
     */
    public String mChannel = "znds";
    /**
     * Kept so unRegisterBroadcast can unregister the same receiver object that was registered.
     */
    private InstallBroadcast mBroadcast;

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        UiUtil.init(context.getApplicationContext());

        //初始化下载引擎
        DownloadManager.getInstance().register(this, context.getApplicationContext());

        //广播注册
        initBroadcast();
    }

    /**
     * The receiver calls back into installSuccess on this view, which subclasses override to
     * refresh their rows.
     */
    private void initBroadcast() {
        mBroadcast = new InstallBroadcast(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED intents carry a package: data URI, so without this scheme the
        // filter would not match them.
        intentFilter.addDataScheme("package");
        context.registerReceiver(mBroadcast, intentFilter);
    }

    /**
     * 该方法应在Activity的onDestroy方法中调用</p>
     * 调用将取消下载引擎的回调监听，并反注册广播</>然后再销毁Activity
     */
    public void unRegisterBroadcast() {
        DownloadManager.getInstance().unRegister();
        if (mBroadcast != null) {
            context.unregisterReceiver(mBroadcast);
        }
    }


    //以下为下载引擎回调方法
    @Override
    public void onPhrikeStart(DownloadEntry downloadEntry) {
    }

    @Override
    public void onPhrikeConnect(DownloadEntry downloadEntry) {
    }

    @Override
    public void onPhrikeUpdate(DownloadEntry downloadEntry) {
        // Only the completed status is handled here; progress updates are left to subclasses.
        if (downloadEntry.status == DownloadStatus.completed) {
            if (downloadEntry != null) {
                LogUtil.e("xcc complete", downloadEntry.packName);
                UrlConnectionManager.uploadDownloadTools(context, mChannel, downloadEntry.id, "0");
            }
            // An empty file path skips the install but still leaves the completion report above in
            // place.
            if (!TextUtils.isEmpty(downloadEntry.filePath)) {
                LogUtil.e("xcc", "requestInstall:" + downloadEntry.filePath);
                if (context != null) {
                    AppUtil.install(context, downloadEntry.filePath);
                }
            }

        }
    }

    @Override
    public void onPhrikeNoSpace(DownloadEntry downloadEntry) {
    }

    @Override
    public void onPhrikeIOException(DownloadEntry downloadEntry, IOException e) {
    }

    @Override
    public void onPhrikeException(DownloadEntry downloadEntry, Exception e) {
    }

    @Override
    public void onPhrikeTrace(DownloadEntry downloadEntry, String s) {
    }


    //以下是广播回调接口方法
    @Override
    public void installSuccess(String packName) {
        //安装完成
    }
}
