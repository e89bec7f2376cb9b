/*
 * Returns a constant string from getCloudUUID and logs an error on every call.
 */
package com.yunos.baseservice.clouduuid;

import com.yunos.tv.advert.sdk.log.AdLog;

public class CloudUUID {
    private static final String TAG = "CloudUUID:";

    public static String getCloudUUID() {
        AdLog.error(TAG, "FAKED-UUID");
        return "Faked-uuid";
    }
}
