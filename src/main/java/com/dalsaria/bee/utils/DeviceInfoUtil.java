/*
 * Collects hardware and environment details about the Android device: CPU and memory entries read
 * from /proc, storage capacities through StatFs, the active network type, a MAC address, and
 * several identifiers that are combined and hashed into device marks. Memory totals are read
 * asynchronously: getMemInfo starts getDevInfo on a worker thread, and its callback stores the
 * result in the shared mem field that getMem later reads. getMacAddress keeps a static cache, so
 * later calls to generateDeviceId and currentDeviceMark reuse the first cached address. Most
 * methods catch failures, log them through BLog and return an empty, zero or null result instead
 * of throwing.
 */
package com.dalsaria.bee.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalsaria.bee.DalsariaBeeManager;
import com.dalsaria.bee.utils.log.BLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 获取设备硬件信息工具类
 */
public final class DeviceInfoUtil {

    private static final String TAG = DeviceInfoUtil.class.getSimpleName();

    /**
     * Holds the total memory text, such as "2000MB". It stays empty until the getMemInfo callback
     * runs, and volatile makes that worker-thread write visible to readers on other threads.
     */
    private static volatile String mem = "";

    private DeviceInfoUtil() {
    }


    /**
     * Returns whatever getMemInfo has stored so far, so calling it right after getMemInfo usually
     * still yields the empty string.
     */
    public static String getMem() {
        return mem;
    }

    /**
     * 获取设备硬件具体信息
     */
    public static void getDevInfo(final String command, final DeviceInfoListener listener, final DeviceType type) {
        // The command runs on a new thread and the listener is called on that thread, not the
        // caller's; nothing is handed back to the caller directly.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Process process = null;
                BufferedReader bf = null;
                try {
                    process = Runtime.getRuntime().exec(command);
                    // Waits for the process to finish before its standard output is read.
                    process.waitFor();
                    bf = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
                    String temp;
                    HashMap<String, String> map = new HashMap<>();
                    // For cpu, each line mentioning processor is split at ':' into a trimmed key
                    // and an untrimmed value; repeated keys overwrite, so the last line with a
                    // given key wins.
                    while ((temp = bf.readLine()) != null) {
                        if (type == DeviceType.cpu) {
                            if (temp.contains("Processor") || temp.contains("processor")) {
                                String info[] = temp.split(":");
                                map.put(info[0].trim(), info[1]);
                            }
                        } else if (type == DeviceType.mem) {
                            if (temp.contains("MemTotal") || temp.contains("MemFree")) {
                                String info[] = temp.split(":");
                                String value = info[1];
                                try {
                                    value = value.toLowerCase(Locale.CHINA);
                                    // Drops the unit and converts kB to MB with integer division:
                                    // "       2048000 kB" is lowercased, cut before the space
                                    // ahead of "kb" and trimmed to 2048000, and 2048000 / 1024
                                    // gives "2000".
                                    value = value.substring(0, value.lastIndexOf("kb") - 1).trim();
                                    int num = Integer.parseInt(value);
                                    value = String.valueOf(num / 1024);
                                } catch (NumberFormatException e) {
                                    BLog.e(TAG, e);
                                    value = "\u03b4\u05aa";
                                }
                                info[1] = value;
                                map.put(info[0].trim(), info[1]);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onCallBack(map);
                    }
                } catch (IOException | InterruptedException e) {
                    BLog.e(TAG, e);
                    if (listener != null) {
                        listener.onCallBack(null);
                    }
                } finally {
                    if (bf != null) {
                        try {
                            bf.close();
                        } catch (IOException e) {
                            BLog.e(TAG, e);
                        }
                    }
                    // exitValue throws IllegalThreadStateException while the process is still
                    // running, and that exception is the signal to destroy it.
                    if (process != null) {
                        try {
                            process.exitValue();
                        } catch (IllegalThreadStateException e) {
                            BLog.e(TAG, e);
                            process.destroy();
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Returns the text after the first colon on the first line of /proc/cpuinfo, or null after
     * logging any failure, including an empty file or a line without a colon.
     */
    public static String getCpuName() {
        BufferedReader reader = null;
        try {
            File file = new File("/proc/cpuinfo");
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream(file), "utf-8"));
            String line = reader.readLine();
            // The limit of 2 keeps any later colons inside the value.
            String[] pairs = line.split(":\\s+", 2);
            return pairs[1];
        } catch (Throwable e) {
            BLog.e(TAG, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    BLog.e(TAG, e1);
                }
            }
        }
        return null;
    }

    @SuppressLint("NewApi")
    public static HashMap<String, String> getStorage(Context con) {
        HashMap<String, String> info = new HashMap<>();
        StorageManager sm = (StorageManager) con.getSystemService(Context.STORAGE_SERVICE);
        try {
            // The method is looked up by name, so its absence or an access failure lands in the
            // Throwable catch below.
            Method method = StorageManager.class.getMethod("getVolumePaths");
            method.setAccessible(true);
            Object[] paths = (Object[]) method.invoke(sm);
            for (int i = 0; i < paths.length; i++) {
                String path = ((String[]) paths)[i];
                StatFs statFs = getStatFs(path);
                float total = calculateTotalSizeInGB(statFs);
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale
                // is.
                info.put(path, String.format(Locale.ENGLISH, "%.2f", total));
            }
            String path = Environment.getDataDirectory().getAbsolutePath();
            StatFs statFs = getStatFs(path);
            float total = calculateTotalSizeInGB(statFs);
            info.put(path, String.format(Locale.ENGLISH, "%.2f", total));
        } catch (Throwable e) {
            BLog.e(TAG, e);
        }
        return info;
    }

    /**
     * Returns null when the path cannot be opened, which calculateTotalSizeInGB turns into 0.
     */
    private static StatFs getStatFs(String path) {
        StatFs statFs = null;
        try {
            statFs = new StatFs(path);
        } catch (Throwable e) {
            BLog.e(TAG, e);
        }
        return statFs;
    }

    @SuppressWarnings("deprecation")
    private static float calculateTotalSizeInGB(StatFs statFs) {
        if (statFs != null) {
            // Multiplies the block count by the block size expressed in GB. For example, 1,000,000
            // blocks of 4096 bytes give about 3.81; float arithmetic makes the result approximate.
            return statFs.getBlockCount() * (statFs.getBlockSize() / 1024.0f / 1024.0f / 1024.0f);
        }
        return 0;
    }

    /**
     * 获取存储大小
     */
    public static String getStorageSize(Context context) {
        // Entries whose lowercased path contains sdcard or data are summed, after any decimal
        // comma is turned into a dot.
        HashMap<String, String> map = getStorage(context);
        String msize = null;
        if (map != null) {
            float total_1 = 0;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    String key = entry.getKey().toLowerCase(Locale.ENGLISH);
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value) && value.contains(",")) {
                        value = value.replace(",", ".");
                    }
                    if (key.indexOf("sdcard") >= 0) {
                        total_1 += Float.parseFloat(value);
                    } else if (key.indexOf("data") >= 0) {
                        total_1 += Float.parseFloat(value);
                    }
                } catch (Throwable e) {
                    BLog.e(TAG, e);
                }
            }
            // The returned text comes from the byte totals of the data directory and the primary
            // external storage, so formatFileSize chooses B, KB or MB. get_sdSize gives -1 when
            // external storage is not mounted, and that value is added as it is.
            long sysSize = get_SysSize();
            long sdSize = get_sdSize();
            long allSize = sysSize + sdSize;
            msize = String.valueOf(formatFileSize(allSize));
        }
        return msize;
    }

    /**
     * 获取内存信息
     */
    public static void getMemInfo() {
        // Parses /proc/meminfo through getDevInfo and stores MemTotal followed by "MB" into mem
        // when the callback receives a map; a null map leaves mem unchanged.
        DeviceInfoUtil.getDevInfo("cat /proc/meminfo", new DeviceInfoListener() {
            @Override
            public void onCallBack(Map<String, String> infos) {
                if (infos != null) {
                    try {
                        DeviceInfoUtil.mem = infos.get("MemTotal") + "MB";
                    } catch (Throwable e) {
                        BLog.e(TAG, e);
                    }
                }
            }
        }, DeviceType.mem);
    }

    // 转换文件大小
    public static String formatFileSize(long fileS) {
        // Chooses the unit with thresholds of 1024 and 1048576 bytes, and MB is the largest unit.
        // For example, 1536 gives "1.50KB" and 3221225472 gives "3072.00MB".
        DecimalFormat df = new DecimalFormat("#0.00");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        }
        return fileSizeString;
    }

    /**
     * 获取System容量
     */
    public static long get_SysSize() {
        // Returns the total capacity of the data partition in bytes. Both factors are widened to
        // long before multiplying, so large partitions do not overflow int.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取Sd 卡容量
     */
    public static long get_sdSize() {
        // -1 signals that external storage is not mounted or that its size could not be read.
        long result = -1;
        try {
            if (externalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long sdAvailCount = stat.getBlockCount();
                return sdAvailCount * blockSize;
            }
        } catch (Throwable e) {
            BLog.e(TAG, e);
        }
        return result;
    }

    /**
     * 查看sdcard 是否存在
     */
    public static boolean externalMemoryAvailable() {
        // True only when the primary external storage state is exactly MEDIA_MOUNTED, so a
        // read-only mount counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断当前网络类型
     *
     * @return 0：没有链接网络 1.WIFI链接 2.有线链接
     */
    public static String getCurrentNetworkType(Context context) {
        // Any active network other than Wi-Fi, such as mobile data, is reported as "2"; failures
        // fall back to "0".
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null) {
                return "0";
            } else {
                return ni.getType() == ConnectivityManager.TYPE_WIFI ? "1" : "2";
            }
        } catch (Throwable e) {
            BLog.e(TAG, e);
        }
        return "0";
    }

    /**
     * Caches a MAC found through eth0 or WifiManager; the wlan0 interface result is never stored
     * here.
     */
    private static String macAddress = null;

    //获取wifi 和 有线的mac 地址
    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getMacAddress(Context context) {
        // Lookup order is the cached value, then the eth0 interface, then WifiManager when offline
        // or below API 23, and otherwise the wlan0 interface. "" is returned when all of these
        // fail.
        if (!TextUtils.isEmpty(macAddress)) {
            return macAddress;
        } else {
            // Assigned even when null, which just leaves the cache empty for the next call.
            macAddress = getLocalEthernetMacAddress();
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            } else {
                try {
                    // Offline devices and those below API 23 go through WifiManager; the others
                    // read wlan0 directly.
                    if ("0".equals(DeviceInfoUtil.getCurrentNetworkType(context)) || Build.VERSION.SDK_INT < 23) {
                        WifiManager wifimanager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                        WifiInfo wifiInfo = wifimanager.getConnectionInfo();
                        // Some Android versions report this fixed address instead of the real one;
                        // it is neither returned nor cached.
                        if (wifiInfo != null && !"02:00:00:00:00:00".equals(wifiInfo.getMacAddress())) {
                            macAddress = wifiInfo.getMacAddress();
                            if (macAddress != null && macAddress.length() > 0) {
                                return macAddress;
                            }
                        }
                    } else {
                        NetworkInterface networkInterface = NetworkInterface.getByName("wlan0");
                        if (networkInterface != null) {
                            byte[] addr = networkInterface.getHardwareAddress();
                            if (addr != null && addr.length > 0) {
                                StringBuilder buf = new StringBuilder();
                                for (byte b : addr) {
                                    // Writes each byte as two uppercase hex digits followed by a
                                    // colon, for example "0A:F3:". This differs from the lowercase
                                    // form that convertToMac builds for eth0.
                                    buf.append(String.format("%02X:", b));
                                }
                                if (buf.length() > 0) {
                                    // Removes the trailing colon left after the last byte.
                                    buf.deleteCharAt(buf.length() - 1);
                                }
                                return buf.toString();
                            }
                        }
                    }
                } catch (Throwable e) {
                    BLog.e(TAG, e);
                }
            }
        }
        return "";
    }

    /**
     * Returns the eth0 hardware address in lowercase colon form, or null when no interface has
     * that display name or its address cannot be read.
     */
    private static String getLocalEthernetMacAddress() {
        String result = null;
        try {
            Enumeration<NetworkInterface> interfs = NetworkInterface.getNetworkInterfaces();
            while (interfs != null && interfs.hasMoreElements()) {
                NetworkInterface networkInterface = interfs.nextElement();
                String interfName = networkInterface.getDisplayName();
                if (interfName != null) {
                    if ("eth0".equals(interfName)) {
                        byte[] hardwareAddress = networkInterface.getHardwareAddress();
                        result = convertToMac(hardwareAddress);

                        if (result.startsWith("0:")) {
                            result = "0" + result;
                        }
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            BLog.e(TAG, e);
        }
        return result;
    }

    /**
     * Writes each byte as two lowercase hex digits, adding 256 to negative bytes to map them into
     * 128–255, and joins the bytes with colons. For example, {0x0A, (byte) 0xF3} becomes "0a:f3".
     * A null array throws, and the caller catches it.
     */
    private static String convertToMac(byte[] mac) throws Throwable {
        int value;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {

            if (mac[i] >= 0 && mac[i] < 16) {
                value = mac[i];
                stringBuilder.append('0').append(Integer.toHexString(value));
            } else if (mac[i] >= 16) {
                value = mac[i];
                stringBuilder.append(Integer.toHexString(value));
            } else {
                value = mac[i] + 256;
                stringBuilder.append(Integer.toHexString(value));
            }
            if (i != mac.length - 1) {
                stringBuilder.append(':');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Appends to "35" the sum of twelve Build string lengths, each taken modulo 10. Each term is
     * 0–9, so the sum is 0–108; a sum of 47, for example, gives "3547".
     */
    private static String szDevIDShortMaker() {
        String szDevIDShort = "35";
        int length = Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10;
        szDevIDShort += length;
        return szDevIDShort;
    }

    /**
     * Joins the generated device id, the IMEI, the raw ANDROID_ID, Build.SERIAL and the short
     * build-based id, then hashes the whole string with MD5Util.md5. Any exception leaves the
     * result empty. The IMEI enters both through generateDeviceId and directly here.
     */
    public static String currentDeviceMark() {
        String dmi = "";
        try {
            String tmDevice, tmSerial, androidId;
            tmDevice = generateDeviceId(DalsariaBeeManager.getInstance().getApplicationContext());
            tmSerial = getIMEI(DalsariaBeeManager.getInstance().getApplicationContext());
            androidId = Settings.Secure.getString(DalsariaBeeManager.getInstance().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            String serial = Build.SERIAL;

            String szDevIDShort = szDevIDShortMaker();
            String szLongID = tmDevice + tmSerial + androidId + serial + szDevIDShort;
            dmi = MD5Util.md5(szLongID);
        } catch (Exception e) {
            BLog.e(TAG, e);
        }
        return dmi;
    }

    @SuppressLint({"HardwareIds"})
    public static String generateDeviceId(Context context) {
        final String tmDevice;
        try {
            tmDevice = getIMEI(context) + getAndroidId(context) + getMacAddress(context);
            return MD5Util.md5(tmDevice);
        } catch (Throwable e) {
            BLog.e(TAG, e.toString());
        }
        return "";
    }

    /**
     * Returns "" when the telephony id is null or empty, when it is longer than 25 characters once
     * spaces are removed, or when reading it throws; throwables are logged as warnings.
     */
    public static String getIMEI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId != null && deviceId.length() > 0) {
                if (deviceId.replace(" ", "").length() > 25) {
                    deviceId = "";
                }
            } else {
                deviceId = "";
            }
        } catch (Throwable e) {
            BLog.w(TAG, e.getMessage());
        }
        return deviceId;
    }

    @SuppressLint({"NewApi", "HardwareIds"})
    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return MD5Util.md5(androidId);
    }

    /**
     * Selects which /proc line filter and value conversion getDevInfo applies.
     */
    public enum DeviceType {
        cpu, mem
    }

    /**
     * Receives the key-value map parsed by getDevInfo on the worker thread, or null after a read
     * failure.
     */
    public interface DeviceInfoListener {
        void onCallBack(Map<String, String> infos);
    }

}
