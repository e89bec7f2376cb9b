/*
 * Builds a hardware-based device id: brand, model, build serial, the CPU serial from /proc/cpuinfo
 * and a MAC address are joined and hashed with Md5Helper. The result is stored through SaveUtils
 * so later calls reuse it. The MAC comes from the first non-empty of four sources tried in order:
 * the eth0 interface, the wlan0 interface, WifiManager and a MAC file under /sys. The first three
 * keep a found address in static fields for the life of the process.
 */
package com.dalsaria.edeviceid;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;

@SuppressWarnings("ALL")
public class DeviceUtils {

    public static final String TAG = DeviceUtils.class.getSimpleName();

    private static String ethMac = "";
    private static String wlanMac = "";
    private static String wifiMac = "";
    private static String singleMac = "";

    /**
     * Reuses the stored ID if it is longer than five characters. Otherwise it hashes brand, model,
     * serial, CPU serial and MAC through Md5Helper.
     */
    public static String getDeviceIdByHardware(Context context) {
        // A stored id of five characters or fewer counts as missing, the same length rule
        // SaveUtils.saveValue enforces.
        String deviceId = SaveUtils.getInstance(context).getValue(SaveUtils.KEY_DEVICE_ID);
        if (TextUtils.isEmpty(deviceId) || deviceId.length() <= 5) {
            deviceId = "";
            try {
                String cpuSerial = getCpuSerial();
                String macAddress = getMac(context);
                String model = getDeviceName();
                String deviceBrand = getDeviceBrand();
                String deviceSerial = getDeviceSerial();
                // The parts are joined with no separator, so only the combined string matters; the
                // MD5 hex result is 32 characters, or null if hashing fails.
                deviceId = Md5Helper.getInstance().md5(
                        deviceBrand + model + deviceSerial + cpuSerial + macAddress);
            } catch (Exception e) {
                LogUtil.e(e.getMessage());
            }
            // If hashing failed, the empty or null id is rejected by saveValue, which also stops
            // SaveUtils from using its property file afterwards.
            SaveUtils.getInstance(context).saveValue(SaveUtils.KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    /**
     * Stops at the first source that returns a non-empty value; if all four fail the result is an
     * empty string, never null.
     */
    public static String getMac(Context context) {
        String macAddress = getEthMac();

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = getWlanMac();

            if (TextUtils.isEmpty(macAddress)) {
                macAddress = getWifiMac(context);

                if (TextUtils.isEmpty(macAddress)) {
                    macAddress = getSingleMac();
                    if (TextUtils.isEmpty(macAddress)) {
                        macAddress = "";
                    }
                }
            }
        }


        return macAddress;
    }

    public static String getCpuSerial() {
        String cpuAddress = "0000000000000000";
        Process process = null;
        try {
            // Runs cat as a separate process and reads at most 99 lines of its output, taking the
            // text after the first colon of the first line that contains Serial. Example: "Serial
            // : 1234abcd" gives "1234abcd"; with no such line the sixteen-zero default stays.
            process = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            for (int i = 1; i < 100; i++) {
                String line = input.readLine();
                if (line != null) {
                    if (line.contains("Serial")) {
                        String serial = line.substring(line.indexOf(":") + 1, line.length());
                        cpuAddress = serial.trim();
                        break;
                    }
                } else {
                    break;
                }
            }
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                // Destroying the process in finally ends it even when reading fails.
                process.destroy();
            }
        }
        return cpuAddress;
    }

    /**
     * 获取以太网(eth0)MAC地址
     */
    public static String getEthMac() {
        // A found address is cached; an empty result is not, so a missing eth0 is looked up again
        // on each call.
        if (!TextUtils.isEmpty(ethMac)) {
            return ethMac;
        }
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("eth0");
            if (networkInterface != null) {
                ethMac = convertToMac(networkInterface.getHardwareAddress());
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return ethMac;
    }

    /**
     * 获取无线网卡(wlan0)MAC地址
     */
    public static String getWlanMac() {
        // Same caching rule as getEthMac, for wlan0.
        if (!TextUtils.isEmpty(wlanMac)) {
            return wlanMac;
        }
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
            if (networkInterface != null) {
                wlanMac = convertToMac(networkInterface.getHardwareAddress());
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, e.getMessage());
        }
        return wlanMac;
    }

    /**
     * 通过WifiManager获取MAC地址
     */
    public static String getWifiMac(Context context) {
        if (!TextUtils.isEmpty(wifiMac)) {
            return wifiMac;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null
                && !TextUtils.isEmpty(wifiInfo.getMacAddress())) {
            wifiMac = wifiInfo.getMacAddress();
        }

        // Some Android versions report this fixed address instead of the real one, so it is
        // treated as unavailable and not cached.
        if (wifiMac.equals("02:00:00:00:00:00")) {
            wifiMac = "";
            return "";
        }
        return wifiMac;
    }

    /**
     * 获取单个 地址
     */
    public static String getSingleMac() {
        if (!TextUtils.isEmpty(singleMac)) {
            return singleMac;
        }
        return getMacAddressByPath("/sys/class/efuse/mac");
    }

    /**
     * 从指定文件读取MAC地址
     */
    public static String getMacAddressByPath(String path) {
        // Returns the file's first line as it is, or an empty string when the file is missing,
        // empty or unreadable; the format is not checked.
        String macSerial = "";

        BufferedReader reader = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return "";
            }
            reader = new BufferedReader(new FileReader(path));
            macSerial = reader.readLine();
            if (macSerial != null) {
                return macSerial;
            } else {
                return "";
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return macSerial;
    }


    private static String convertToMac(byte[] source) {
        try {
            if (source != null && source.length > 0) {
                StringBuilder buf = new StringBuilder();
                for (byte b : source) {
                    // Formats each byte as two lowercase hex digits; Formatter treats a Byte as
                    // unsigned, so bytes 0x00, 0x1A and 0xFF give "00:1a:ff" once the trailing
                    // colon is removed.
                    buf.append(String.format("%02x:", b));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }

                return buf.toString();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // A null or empty address gives an empty string.
        return "";
    }

    /**
     * Whitespace is removed from each build field before use, so a model "Pixel 7" becomes
     * "Pixel7".
     */
    public static String getDeviceName() {
        return android.os.Build.MODEL.replaceAll("\\s+", "");
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND.replaceAll("\\s+", "");
    }

    public static String getDeviceSerial() {
        return android.os.Build.SERIAL.replaceAll("\\s+", "");
    }
}
