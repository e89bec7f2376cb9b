/*
 * Tests MonitorService under Robolectric, with HostActivityManager standing in for process memory
 * info and recording killed packages. setUp installs fake packages with varied system flags, marks
 * com.video.app as listed in the "dataG" preferences, and sets the running process list.
 * foreground sets the top task. The tests check that a boot broadcast starts the service, that a
 * listed app in front kills only com.other.app once and shows a toast, and the English toast text.
 */
package com.tv.shipinjiasu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.shipinjiasu.Waits;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostActivityManager.class, qualifiers = "zh-rCN-w1280dp-h720dp-land-mdpi")
public class MonitorServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityManager activityManager;

    @Before
    public void setUp() {
        // killed is static, so it is emptied before each test.
        HostActivityManager.killed.clear();
        activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // A true value under the package name is what marks com.video.app as listed.
        app.getSharedPreferences("dataG", Context.MODE_PRIVATE).edit().putBoolean("com.video.app", true).commit();
        install("com.video.app", "TV Video", 0);
        install("com.other.app", "Other", 0);
        install("com.sys.app", "Sys", ApplicationInfo.FLAG_SYSTEM);
        install("com.updated.app", "Updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        install("com.dalvino", "Dalvino", 0);
        install("com.dalsaria.tvlauncher", "Launcher", 0);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String name : Arrays.asList(app.getPackageName(), "com.video.app", "com.other.app", "com.sys.app",
                "com.updated.app", "com.dalvino", "com.dalsaria.tvlauncher", "system", "com.other.app:remote")) {
            // Process ids are the list index plus 100. The entries include the test app itself,
            // "system" and a ":remote" process of com.other.app.
            processes.add(new ActivityManager.RunningAppProcessInfo(name, processes.size() + 100, null));
        }
        shadowOf(activityManager).setProcesses(processes);
    }

    @After
    public void tearDown() {
        // The service's static flag is reset so the next test starts the monitor afresh.
        MonitorService.isWorking = false;
    }

    private void install(String packageName, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void foreground(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(activityManager).setTasks(Arrays.asList(task));
    }

    private void startMonitor() {
        // Creates the service and delivers one start command with flags 0 and start id 1.
        Robolectric.buildService(MonitorService.class).create().startCommand(0, 1);
    }

    @Test
    public void bootStartsTheMonitor() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The condition already holds, so this only idles the main looper so the broadcast is
        // handled.
        Waits.until(() -> true);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MonitorService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void listedAppInFrontKillsTheOtherUserAppsOnceAndShowsTheToast() throws Exception {
        foreground("com.video.app");
        startMonitor();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(Arrays.asList("com.other.app"), HostActivityManager.killed);
        // The toast body is child 2 of the toast's view group.
        TextView body = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(2);
        // The label "TV Video" appears with its space removed.
        assertEquals("已自动加速，TVVideo将独占网速", body.getText().toString());
        ForegroundColorSpan[] spans = ((Spanned) body.getText()).getSpans(0, body.length(), ForegroundColorSpan.class);
        // "已自动加速，" is 6 characters, so the colour span covers 6 to 13, the 7 characters of
        // "TVVideo".
        assertEquals(6, ((Spanned) body.getText()).getSpanStart(spans[0]));
        assertEquals(13, ((Spanned) body.getText()).getSpanEnd(spans[0]));

        // The sleeps give the monitor time to poll before and after an unlisted app comes to
        // front. No second toast or new kill may follow.
        Thread.sleep(1500);
        foreground("com.unlisted.app");
        Thread.sleep(1500);
        Waits.until(() -> true);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Arrays.asList("com.other.app"), HostActivityManager.killed);
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void englishLocaleShowsTheEnglishText() {
        foreground("com.video.app");
        startMonitor();
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        TextView body = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(2);
        // The English text carries no app label.
        assertEquals("Video Acceleration is working.", body.getText().toString());
        assertTrue(HostActivityManager.killed.contains("com.other.app"));
    }
}
