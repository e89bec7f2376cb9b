/*
 * Derives one device identifier as the MD5 hex of the first available source: the telephony device
 * id, then the Android secure id, then a MAC address. MAC lookup tries the eth0 interface, then
 * WifiManager or the wlan0 interface depending on connectivity and SDK level, and normalizes the
 * text to two-digit colon groups. A MAC found through eth0 or WifiManager is kept in a static
 * field for later calls. Failures are logged and turned into empty results rather than thrown.
 */
package com.dalsaria.edeviceid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

public final class DeviceIdProvider {
    
    private static final String TAG = DeviceIdProvider.class.getSimpleName();
    
    private DeviceIdProvider() {
    }

    @SuppressLint("HardwareIds")
    public static String getUniqueId(Context context) {
        String uniqueId;
        try {
            // getImei is called twice here, once to test and once to hash, and each call queries
            // TelephonyManager again.
            if (!TextUtils.isEmpty(getImei(context))) {
                uniqueId = Md5Helper.getInstance().md5(getImei(context));
            } else if (!TextUtils.isEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID))) {
                uniqueId = Md5Helper.getInstance().md5(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
            } else {
                uniqueId = Md5Helper.getInstance().md5(getMacAddress(context));
            }

        } catch (Throwable t) {
            // Any throwable from the lookups gives an empty id instead of propagating.
            Log.e(TAG, t.toString());
            uniqueId = "";
        }
        return uniqueId;
    }

    public static String getImei(Context context) {
        String imei;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null or empty id becomes an empty string, and so does one longer than 25
            // characters once spaces are removed.
            imei = tm.getDeviceId();
            if (imei != null && imei.length() > 0) {
                if (imei.replace(" ", "").length() > 25) {
                    imei = "";
                }
            } else {
                imei = "";

            }
        } catch (Throwable t) {
            // Exceptions such as a SecurityException from a missing phone permission end here with
            // an empty result.
            imei = "";
            Log.e(TAG, t.getMessage());
        }
        return imei;
    }

    /**
     * Scans the interfaces for one whose display name is exactly eth0 and formats its hardware
     * address; returns null when none is found or the lookup throws.
     */
    private static String getEthernetMac() {
        String macSerial = null;
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (null != enumeration && enumeration.hasMoreElements()) {
                NetworkInterface networkInterface = enumeration.nextElement();
                String interfaceName = networkInterface.getDisplayName();
                if (null == interfaceName ||!"eth0".equals(interfaceName)) {
                    continue;
                }
                // A null hardware address makes bytesToMac throw, and the catch then leaves the
                // result null.
                byte[] addr = networkInterface.getHardwareAddress();
                macSerial = bytesToMac(addr);
                if (macSerial.startsWith("0:")) {
                    macSerial = "0" + macSerial;
                }
                break;
            }
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }
        return macSerial;
    }

    /**
     * Writes each byte as hex, separated by colons; negative bytes are shifted by 256 to their
     * unsigned value. Example: bytes 5, 0x1a and -1 give "05:1a:ff".
     */
    private static String bytesToMac(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] >= 0 && bytes[i] <= 0x10) {
                sb.append('0').append(Integer.toHexString(bytes[i]));
            } else if (bytes[i] > 0x10) {
                sb.append(Integer.toHexString(bytes[i]));
            } else {
                sb.append(Integer.toHexString(bytes[i] + 256));
            }
            if (i != bytes.length - 1) {
                sb.append(':');
            }
        }
        return sb.toString();
    }

    /**
     * Shared MAC cache for getMacAddress, filled from eth0 or WifiManager results.
     */
    private static String cachedMac = null;
    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getMacAddress(Context context) {

        String address = "";
        if (!TextUtils.isEmpty(cachedMac)) {
            return normalizeMac(cachedMac);
        }

        // This assignment replaces the cache with the eth0 lookup, which may be null.
        cachedMac = getEthernetMac();
        if (!TextUtils.isEmpty(cachedMac)) {
            address = cachedMac;
            return normalizeMac(address);
        }

        try {
            String netType = DeviceIdProvider.getNetworkType(context);
            // netType "0" means no active network; WifiManager is used then or below API 23,
            // otherwise the wlan0 interface is read directly.
            if ("0".equals(netType) || Build.VERSION.SDK_INT < 23) {
                WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                if (info != null && !TextUtils.isEmpty(info.getMacAddress())
                        && !"02:00:00:00:00:00".equals(info.getMacAddress())) {
                    cachedMac = info.getMacAddress();
                    address = cachedMac;
                } else {
                    return "";
                }
            } else {
                // The wlan0 result is not cached, so each call that takes this path repeats the
                // interface lookup.
                address = getWlanMac();
            }
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }

        return normalizeMac(address);
    }

    public static String getNetworkType(Context context) {
        String result = "";
        try {
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connMgr.getActiveNetworkInfo();
            //无网络连接时返回0
            //WiFi连接时返回1，其他连接返回2
            if (activeInfo != null) {
                if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    result = "1";
                } else {
                    result = "2";
                }
            } else {
                result = "0";
            }
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
            // A failure, for example a missing network-state permission, is reported as no
            // connection.
            result = "0";
        }

        return result;
    }

    /**
     * Reads wlan0's hardware address as uppercase hex pairs joined by colons; a missing interface,
     * an empty address or an error gives an empty string. The %02X format treats a Byte argument
     * as unsigned, so -1 prints as FF.
     */
    public static String getWlanMac() {
        String macSerial = "";
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface != null) {
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr != null && addr.length > 0) {
                    StringBuilder buf = new StringBuilder();
                    for (byte b : addr) {
                        buf.append(String.format("%02X:", b));
                    }
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    macSerial = buf.toString();
                }
            }
        } catch (Throwable t) {
            Log.e(TAG, t.getMessage());
        }

        return macSerial;
    }

    /**
     * Returns well-formed addresses unchanged and maps null or empty input to an empty string.
     * Otherwise each colon-separated segment is forced to two characters: longer ones keep their
     * last two, one-character ones get a leading zero and empty ones become 00. Example:
     * "a:1b:ffc::12:34" becomes "0a:1b:fc:00:12:34". The number of segments is not changed.
     */
    public static String normalizeMac(String mac) {
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        } else if (!isValidMac(mac)) {
            String[] macSegments = mac.split(":");
            StringBuilder sb = new StringBuilder();
            boolean isFirstSegment = true;
            for (String segment : macSegments) {
                if (segment.length() > 2) {
                    segment = segment.substring(segment.length() - 2, segment.length());
                } else if (segment.length() == 1) {
                    segment = "0" + segment;
                } else if (segment.length() == 0) {
                    segment = "00";
                }
                if (!isFirstSegment) {
                    sb.append(':');
                }
                sb.append(segment);
                isFirstSegment = false;
            }
            mac = sb.toString();
        } 
        return mac;
    }
    
    private static boolean isValidMac(String mac) {
        // Accepts exactly six two-digit hex groups separated by colons, in either letter case; the
        // pattern is compiled on each call.
        Pattern pattern = Pattern.compile("[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}:[0-9a-fA-F]{2}");
        return pattern.matcher(mac).matches();
    }
}
