/*
 * Wraps an AdImpl built with the one-argument constructor and forwards listener, open, close and
 * openability calls to it. open and close log a debug line before forwarding. Every method logs an
 * error and does nothing when impl is null, and isOpenable then returns false.
 */
package com.yunos.tv.advert.sdk.core;

import android.content.Context;

import com.yunos.tv.advert.sdk.internal.impl.AdImpl;
import com.yunos.tv.advert.sdk.log.AdLog;

public final class InterstitialAd {

    private Context context;
    private AdImpl impl;

    public InterstitialAd(Context context) {
        this.context = context;
        // This is the single-argument AdImpl constructor, which differs from the one SplashAd
        // uses.
        impl = new AdImpl(this.context);
        AdLog.debug("InterstitialAd:", "constructor");
    }

    public final void setAdListener(AdListener listener) {
        if (impl == null) {
            AdLog.error("InterstitialAd:", "unexpect null impl");
        } else {
            impl.setAdListener(listener);
        }
    }

    public final void open() {
        AdLog.debug("InterstitialAd:", "open");
        if (impl == null) {
            AdLog.error("InterstitialAd:", "unexpect null impl");
        } else {
            impl.open();
        }
    }

    public final void close() {
        AdLog.debug("InterstitialAd:", "close");
        if (impl == null) {
            AdLog.error("InterstitialAd:", "unexpect null impl");
        } else {
            impl.close();
        }
    }

    public final boolean isOpenable() {
        if (impl == null) {
            AdLog.error("InterstitialAd:", "unexpect null impl");
            return false;
        }
        return impl.isOpenable();
    }
}
