package com.yunos.tv.advert.sdk.core;

/**
 * Callbacks default to no-ops; subclasses override only the events they care about.
 */
public class AdListener {

    /**
     * Error codes passed as errno to onAdFailedToLoad; these fields are not final, so any code can
     * reassign them.
     */
    public static int ERROR_UNOPENABLE = 1;
    public static int ERROR_INTERNAL = 2;

    public void onAdOpening() {
        // empty body
    }

    public void onAdOpened() {
        // empty body
    }

    public void onAdClosing() {
        // empty body
    }

    public void onAdClosed() {
        // empty body
    }

    public void onAdFailedToLoad(int errno, String reason) {
        // empty body
    }

    public void onAdBackPressed() {
        // empty body
    }
}
