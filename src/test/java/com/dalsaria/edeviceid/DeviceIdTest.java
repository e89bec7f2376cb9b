/*
 * Robolectric tests of device identification. The device id must be the MD5 of the first non-empty
 * source in the order IMEI, Android ID, MAC. MAC strings are normalized, and the Wi-Fi placeholder
 * MAC is refused. The hardware id and other values are kept both in the DEVICE_ID preferences and
 * in one properties file per key under Config.PROPERTY_PATH, and SaveUtils brings those two copies
 * back in step. Expected hashes are computed with Md5Helper itself, so the tests check which
 * source is chosen, not the hash algorithm.
 */
package com.dalsaria.edeviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String md5(String text) {
        return Md5Helper.getInstance().md5(text);
    }

    @Test
    public void deviceIdIsMd5OfImeiThenAndroidIdThenMacAndIsCached() {
        // Granting READ_PHONE_STATE lets the IMEI be read at all.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
        shadowOf(telephony).setDeviceId("861234567890123");
        // With an IMEI present, it wins over the Android ID.
        assertEquals(md5("861234567890123"), DeviceIdCache.getDeviceId(app));
        shadowOf(telephony).setDeviceId("");
        // An empty IMEI falls through to the Android ID. DeviceIdCache, however, still returns the
        // IMEI hash it produced first.
        assertEquals(md5("android-id"), DeviceIdProvider.getUniqueId(app));
        assertEquals(md5("861234567890123"), DeviceIdCache.getDeviceId(app));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        // With the Android ID also empty, whatever getMacAddress returns here is hashed.
        assertEquals(md5(DeviceIdProvider.getMacAddress(app)), DeviceIdProvider.getUniqueId(app));
    }

    @Test
    public void normalizeMacPadsAndCutsSegmentsAndKeepsAValidMac() {
        // Each segment is padded with a leading zero or cut to its last two characters: "0"
        // becomes "00" and "2bc" becomes "bc". A MAC that is already valid keeps its letter case,
        // and null gives an empty string.
        assertEquals("00:1a:bc", DeviceIdProvider.normalizeMac("0:1a:2bc"));
        assertEquals("0A:1b:2c:3d:4e:5f", DeviceIdProvider.normalizeMac("0A:1b:2c:3d:4e:5f"));
        assertEquals("", DeviceIdProvider.normalizeMac(null));
    }

    @Test
    public void wifiPlaceholderMacIsNeverTakenForTheMac() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        // 02:00:00:00:00:00 is the value Android reports when the real MAC is hidden. getWifiMac
        // must answer empty for it on the first call and on a repeated call.
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("", DeviceUtils.getWifiMac(app));
        assertEquals("", DeviceUtils.getWifiMac(app));
    }

    /** One test: SaveUtils keeps the first context for the process, and the preferences with it. */
    @Test
    public void hardwareIdIsStoredAndReusedAndGetValueRepairsTheCopies() throws Exception {
        SaveUtils saveUtils = SaveUtils.getInstance(app);
        SharedPreferences preferences = app.getSharedPreferences("DEVICE_ID", Context.MODE_PRIVATE);
        String id = DeviceUtils.getDeviceIdByHardware(app);
        // The new id is 32 characters long and is written both to the preferences and to
        // KEY_DEVICE_ID.property.
        assertEquals(32, id.length());
        assertEquals(id, preferences.getString(SaveUtils.KEY_DEVICE_ID, null));
        File file = new File(Config.PROPERTY_PATH + "KEY_DEVICE_ID.property");
        assertEquals(id, read(file, SaveUtils.KEY_DEVICE_ID));

        // Once an id is stored, the file copy is returned instead of a newly made id, so
        // overwriting the file changes the answer.
        write(file, SaveUtils.KEY_DEVICE_ID, "stored-device-id");
        assertEquals("stored-device-id", DeviceUtils.getDeviceIdByHardware(app));

        file = new File(Config.PROPERTY_PATH + "k.property");
        // With only the preference set, getValue returns it and copies it into the key's file.
        preferences.edit().putString("k", "from-sp").commit();
        assertEquals("from-sp", saveUtils.getValue("k"));
        assertEquals("from-sp", read(file, "k"));

        // When both copies exist and differ, the file wins and the preference is overwritten with
        // its value.
        write(file, "k", "from-file");
        assertEquals("from-file", saveUtils.getValue("k"));
        assertEquals("from-file", preferences.getString("k", null));

        // With the preference removed, getValue restores it from the file.
        preferences.edit().remove("k").commit();
        assertEquals("from-file", saveUtils.getValue("k"));
        assertTrue(preferences.contains("k"));
    }

    private static String read(File file, String key) throws Exception {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties.getProperty(key);
    }

    /**
     * Replaces the whole file with this single key, stored with an empty header comment.
     */
    private static void write(File file, String key, String value) throws Exception {
        Properties properties = new Properties();
        properties.setProperty(key, value);
        try (FileOutputStream out = new FileOutputStream(file)) {
            properties.store(out, "");
        }
    }
}
