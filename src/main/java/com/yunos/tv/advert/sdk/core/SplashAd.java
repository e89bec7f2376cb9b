/*
 * Wraps an AdImpl built with an extra byte argument and forwards listener, open, close and
 * openability calls to it, logging open and close first. When impl is null, each method logs an
 * error and does nothing, and isOpenable then returns false.
 */
package com.yunos.tv.advert.sdk.core;

import android.content.Context;

import com.yunos.tv.advert.sdk.internal.impl.AdImpl;
import com.yunos.tv.advert.sdk.log.AdLog;

public class SplashAd {

    private Context context;
    private AdImpl impl;

    public SplashAd(Context context) {
        this.context = context;
        // The extra (byte)0 argument is the only difference from how InterstitialAd builds its
        // AdImpl.
        impl = new AdImpl(this.context, (byte)0);
        AdLog.debug("SplashAd:", "constructor");
    }

    public void setAdListener(AdListener listener) {
        if (impl == null) {
            AdLog.error("SplashAd:", "unexpect null impl");
        } else {
            impl.setAdListener(listener);
        }
    }

    public void open() {
        AdLog.debug("SplashAd:", "open");
        if (impl == null) {
            AdLog.error("SplashAd:", "unexpect null impl");
        } else {
            impl.open();
        }
    }

    public void close() {
        AdLog.debug("SplashAd:", "close");
        if (impl == null) {
            AdLog.error("SplashAd:", "unexpect null impl");
        } else {
            impl.close();
        }
    }

    public boolean isOpenable() {
        if (impl == null) {
            AdLog.error("SplashAd:", "unexpect null impl");
            return false;
        }
        return impl.isOpenable();
    }
}
