/*
 * Keeps one process-wide AdSystem that stores the context and config passed to init and hands both
 * to an AdSystemImpl created along with the singleton. getSplashAd and getInterstitialAd each
 * build a new ad object from the context the caller passes in. They do not read the stored context
 * or config. AdSystemConfig is a plain holder for an app key, an app secret and an interstitial
 * flag, which the caller fills before passing it to init.
 */
package com.yunos.tv.advert.sdk.core;

import android.content.Context;

import com.yunos.tv.advert.sdk.internal.impl.AdSystemImpl;
import com.yunos.tv.advert.sdk.log.AdLog;

public class AdSystem {

    private static volatile AdSystem instance = null;
    /**
     * Monitor used only by getInstance to make sure the first construction happens once.
     */
    private static Object lock = new Object();

    private AdSystemConfig config = null;
    private Context context = null;
    private AdSystemImpl impl = null;

    private AdSystem() {
        // The impl exists from construction, so it is present even before init has been called.
        impl = new AdSystemImpl();
    }

    /**
     * Double-checked lazy singleton; instance is volatile, so the unlocked fast path sees it only
     * once it is built.
     */
    public static AdSystem getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (lock) {
            if (instance == null) {
                instance = new AdSystem();
            }
        }
        return instance;
    }

    /**
     * Calling init again replaces the stored pair and calls impl.init again with the new values.
     */
    public void init(Context context, AdSystemConfig config) {
        this.context = context;
        this.config = config;
        impl.init(context, config);
    }

    /**
     * Each call returns a fresh SplashAd bound to the given context, not the one stored by init.
     */
    public SplashAd getSplashAd(Context context) {
        if (impl == null) {
            AdLog.error("AdSystem:", "unexpected null impl");
            return null;
        }
        return new SplashAd(context);
    }

    public InterstitialAd getInterstitialAd(Context context) {
        if (impl == null) {
            AdLog.error("AdSystem:", "unexpected null impl");
            return null;
        }
        return new InterstitialAd(context);
    }

    public static class AdSystemConfig {

        private String appkey;
        private String appsecret;
        private boolean hasIntersitialAd;

        /**
         * Key and secret are set together and neither is checked, so null values are kept as
         * given.
         */
        public void setAppId(String appkey, String appsecret) {
            this.appkey = appkey;
            this.appsecret = appsecret;
        }

        public void setInterstitialAd(boolean hasIntersitialAd) {
            this.hasIntersitialAd = hasIntersitialAd;
        }

        public String getAppKey() {
            return appkey;
        }

        public String getAppSecret() {
            return appsecret;
        }

        public boolean hasInterstitialAd() {
            return hasIntersitialAd;
        }
    }
}
