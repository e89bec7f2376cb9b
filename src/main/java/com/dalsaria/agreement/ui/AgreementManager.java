/*
 * Decides at startup whether the agreement dialog must be shown, and holds the state that the
 * dialog and settings screens read back. init stores an application context, channel and listener,
 * then requests agreement data over HTTP. When offline, on error, or on an empty answer, it parses
 * the JSON set by setLocalJson instead. Loaded data goes into contentData, and its time is
 * compared with the one saved in SPUtils: a match calls onAgree directly, otherwise
 * AgreementActivity is launched. If nothing loads, onRequestError either lets the user through or
 * reports a network error and calls onDisAgree.
 */
package com.dalsaria.agreement.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalsaria.agreement.ui.bean.AgreementResponse;
import com.dalsaria.agreement.ui.http.UrlConnectionManager;
import com.dalsaria.agreement.ui.util.ImageUtil;
import com.dalsaria.agreement.ui.util.SPUtils;
import com.dalsaria.agreement.ui.util.Tool;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

public class AgreementManager {

    /**
     * Created eagerly; every caller shares this one instance and its fields.
     */
    private static AgreementManager instance = new AgreementManager();
    private String protocolUrl = "";
    private String bgUrl = "";
    private String defBgColor = "";

    private Context context;
    private String channel;
    private AgreementActivity.AgreementClickListener listener;
    /**
     * When true, any failure to load data counts as agreement, without checking stored history.
     */
    private boolean errorPass = false;// 出现错误是否通过 默认为false
    /**
     * Fallback JSON in the server response format; localHtml lets links open even when an entry
     * has no URL.
     */
    private String localJson = null;
    private String localHtml = null;

    private AgreementResponse.AgreementContentData contentData;

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return instance;
    }

    public AgreementManager setErrorPass(boolean errorPass) {
        this.errorPass = errorPass;
        return this;
    }

    public AgreementManager setLocalJson(String localJson) {
        this.localJson = localJson;
        return this;
    }
    public AgreementManager setLocalHtml(String localHtml) {
        this.localHtml = localHtml;
        return this;
    }

    public String getLocalJson() {
        return localJson;
    }

    public String getLocalHtml() {
        return localHtml;
    }

    /**
     * Keeps only the application context, so the singleton does not hold an activity.
     */
    public void init(Context context, String channel, AgreementActivity.AgreementClickListener listener) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        this.channel = channel;
        init(listener);
    }

    /**
     * Uses the context and channel stored earlier by the other init or the setters; the listener
     * set here is called directly by every result path.
     */
    public void init(AgreementActivity.AgreementClickListener listener) {
        this.listener = listener;
        ProviderApplication.getInstance().initialize(context, channel);
        requestAgreementData();
    }

    // 请求接口 获取协议地址
    private void requestAgreementData() {
        // Offline skips the request and goes straight to the local JSON.
        if(!Tool.isNetWorkAvailable(context)){
            checkLocal();
            return;
        }
        
        HashMap<String, String> params = new HashMap<>();
        UrlConnectionManager.initGetParams(context, channel, params);
        // The request runs on an IO thread, and callbacks come on the main thread, where the
        // activity launch and the Toast happen.
        UrlConnectionManager.createGet("http://api.example/api/yinsi_agreement.php", params, AgreementResponse.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AgreementResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(AgreementResponse agreementResponse) {

                        // An answer without data counts as a failed request.
                        if (agreementResponse == null || agreementResponse.getData() == null) {
                            checkLocal();
                            return;
                        }

                        AgreementResponse.AgreementContentData data = agreementResponse.getData();
                        onRequestAgreementData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        checkLocal();
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * An empty localJson, a parse exception or a result without data all end in onRequestError.
     */
    private void checkLocal() {
        if (TextUtils.isEmpty(localJson)) {
            onRequestError();

        } else {
            try {
                AgreementResponse response = UrlConnectionManager.parser(localJson, AgreementResponse.class);
                if (response == null || response.getData() == null) {
                    onRequestError();
                } else {
                    onRequestAgreementData(response.getData());
                }
            } catch (Exception e) {
                onRequestError();
            }
        }
    }

    private void onRequestError() {
        // Without errorPass, the user passes only if some agreement was saved before; otherwise a
        // Toast shows and onDisAgree follows 1200 ms later on the current thread's looper.
        if (errorPass) {
            listener.onAgree();
            return;
        }
        if (isHaveAgreed(context)) {
            listener.onAgree();
        } else {
            Toast.makeText(context, "网络错误", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onDisAgree();
                }
            }, 1200);

        }
    }

    // 完成接口请求 分析本地数据时间 展示相关界面
    private void onRequestAgreementData(AgreementResponse.AgreementContentData data) {
        try {
            this.contentData = data;
            if (data == null) {
                return;
            }

            String dataTime = data.getTime();
            bgUrl = data.getBg();
            defBgColor = data.getBgColor();
            // Defaults to #333333; the activity uses this color when there is no background image.
            if (TextUtils.isEmpty(defBgColor))
                defBgColor = "#333333";

            // 判断是否有历史记录
            String localTime = (String) SPUtils.get(context,
                    "update_time",
                    "");

            List<AgreementResponse.AgreementContentData.AgreementData> agreementList = data.getAgreementList();

            // Keeps the first entry's URL for showAgreementPage; an empty list leaves the earlier
            // value.
            if (agreementList != null && agreementList.size() > 0)
                protocolUrl = agreementList.get(0).getUrl();

            // Equal times mean this version was already agreed: a stored time equal to
            // data.getTime() calls onAgree, while a new server time launches the dialog. A null
            // server time throws inside the try and ends in onRequestError.
            if (!TextUtils.isEmpty(localTime) && dataTime.equals(localTime)) {
                if (listener != null)
                    listener.onAgree();
            } else {
                AgreementActivity.launch(context);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            onRequestError();
        }
    }

    public AgreementManager setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // Passes the current channel to ProviderApplication, so setChannel must come first for a
        // new channel to take effect.
        ProviderApplication.getInstance().initialize(this.context, channel);
        return this;
    }

    public AgreementManager setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * 展示协议页面
     */
    public boolean showAgreementPage() {
        // Returns false without a context, or when there is neither a protocol URL nor local HTML;
        // the URL passed may be empty when only local HTML exists.
        if (context == null)
            return false;
        if (TextUtils.isEmpty(protocolUrl)&&TextUtils.isEmpty(localHtml))
            return false;

        CommonWebActivity.launch(context, protocolUrl);
        return true;
    }

    /**
     * 展示设置页面
     */
    public void showSettingPage() {
        if (context != null) {
            SettingActivity.launch(context);
        }
    }

    /**
     * 是否已经同意协议
     */
    public boolean isHaveAgreed(Context context) {
        // Any non-empty stored time counts, even one older than the current server time.
        String historyTime = (String) SPUtils.get(context, "update_time", "");// 之前保存的时间
        return !TextUtils.isEmpty(historyTime);
    }

    /**
     * defBgColor is parsed as a color string, so this relies on onRequestAgreementData having set
     * it.
     */
    protected Drawable getDefBgDrawable() {
        return ImageUtil.getRoundDrawable(0, Color.parseColor(defBgColor));

    }

    protected String getBackgroundUrl() {
        return bgUrl;
    }

    protected AgreementActivity.AgreementClickListener getListener() {
        return listener;
    }

    protected AgreementResponse.AgreementContentData getContentData() {
        return contentData;
    }
}
