/*
 * Tests SdUtils.getSdFileDir, which gives ShiPingJSQ/<name> under external storage when it is
 * mounted and under the cache folder otherwise, creating the folder in both cases. It also tests
 * SDPermission's no-argument writability check.
 */
package com.tv.shipinjiasu.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void mountedStorageGivesTheFolderThere() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = SdUtils.getInstance().getSdFileDir(context, "apk");
        // With storage mounted, "apk" becomes ShiPingJSQ/apk under the external storage root.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "ShiPingJSQ/apk"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void unmountedStorageFallsBackToTheCache() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        File dir = SdUtils.getInstance().getSdFileDir(context, "apk");
        assertEquals(new File(context.getCacheDir(), "ShiPingJSQ/apk"), dir);
        assertTrue(dir.isDirectory());
    }

    @Test
    public void writableStorageIsWritable() {
        // Robolectric's default external storage passes the check.
        assertTrue(SDPermission.checkFsWritable());
    }

    @Test
    public void storageWhereDcimCannotBeMadeIsNot() throws Exception {
        // A plain file named DCIM blocks creating that folder, and that alone makes the check
        // fail.
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.getParentFile().mkdirs();
        assertTrue(dcim.createNewFile());
        assertFalse(SDPermission.checkFsWritable());
    }
}
