/*
 * Caches the hashed unique id in a static field for the process; an empty result is computed again
 * on the next call.
 */
package com.dalsaria.edeviceid;

import android.content.Context;
import android.text.TextUtils;

/**
 * 设备ID缓存
 */
public class DeviceIdCache {
	private static String deviceId;

	public static String getDeviceId(Context context) {
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = DeviceIdProvider.getUniqueId(context);
		}
		return deviceId;
	}

}
