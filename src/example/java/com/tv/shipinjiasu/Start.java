/*
 * Runs the app and its libraries one scenario at a time under Robolectric, in a landscape 1280x720
 * mdpi configuration, taking each input from a system property and printing what came back.
 * Scenarios that go over the network first start ApiServer on the -Droot directory and make it the
 * proxy for the code's hard-coded hosts, then clear the proxy and stop the server before each
 * normal return. Results that arrive asynchronously are awaited with Waits.until, settle gives the
 * message screens time for frames and picture loads, and saveScreen draws views into PNG files
 * under target/screens.
 */
package com.tv.shipinjiasu;

import android.app.Activity;

import com.dalsaria.agreement.ui.AgreementActivity;
import com.dalsaria.agreement.ui.AgreementManager;
import com.dalsaria.agreement.ui.SettingActivity;
import com.dalsaria.bee.dal.net.response.SimpleResponse;
import com.dalsaria.flames.ui.detail.MessageDetailActivity;
import com.dalsaria.flames.ui.list.MessageListActivity;

import dalsaria.hangzhou.youmengpushhelper.push.YouMengMessageActivity;
import com.dalsaria.edeviceid.DeviceIdCache;
import com.dalsaria.phrike.contract.PhrikeListener;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.dalsaria.edeviceid.DeviceUtils;
import com.dalsaria.www.okhttp.callback.ResultCallback;
import com.dalsaria.www.okhttp.manager.OkHttpClientManager;
import com.dalsaria.www.okhttp.parser.BaseParser;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tv.shipinjiasu.service.HostActivityManager;
import com.tv.shipinjiasu.service.MonitorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import stubs.ApiServer;

/**
 * The starts of the app and its libraries, each doing the host's part only and printing what came
 * back. Run one with {@code mvn -B test -Dtest=Start#<method>} (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w1280dp-h720dp-land-mdpi")
public class Start {

    /** Parses {@code -Djson=...} through SimpleResponse and prints code and msg. */
    @Test
    public void parse() throws Throwable {
        // Without -Djson the empty object {} is parsed.
        SimpleResponse response = new SimpleResponse().parseJson(System.getProperty("json", "{}"), SimpleResponse.class);
        System.out.println(response);
    }

    /** Starts ApiServer on {@code -Droot=}, fetches {@code -Durl=} through OkHttpClientManager and prints the body. */
    @Test
    public void http() throws Exception {
        ApiServer server = startServer();
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; it stays null until onError or onSuccess fills it, which is what the wait below
        // polls.
        final String[] result = new String[1];
        OkHttpClientManager.getAsyn(System.getProperty("url"), null, new ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                result[0] = "error: " + e;
            }

            // Left empty: the printed body is the one onSuccess receives after the parser has run.
            @Override
            public void onResponse(String body) {
            }

            @Override
            public void onSuccess(String body) {
                result[0] = body;
            }
        }, new BaseParser<String>() {
            // An identity parser, so onSuccess gets the body text exactly as received.
            @Override
            public String parse(String body) {
                return body;
            }
        }, null);
        // Blocks until either callback has filled the slot.
        Waits.until(() -> result[0] != null);
        System.out.println(result[0]);
        stop(server);
    }

    /** Prints the software device id and the hardware one. */
    @Test
    public void deviceId() {
        // Both ids are read through the Robolectric application context.
        System.out.println("device id: " + DeviceIdCache.getDeviceId(RuntimeEnvironment.getApplication()));
        System.out.println("hardware device id: " + DeviceUtils.getDeviceIdByHardware(RuntimeEnvironment.getApplication()));
    }

    /**
     * Stores {@code -Daccelerate=a,b} in "dataG", installs a few apps and runs their processes,
     * delivers BOOT_COMPLETED, creates the service it starts, brings {@code -Dforeground=} to the
     * front, and prints what was killed and the toast (saved as target/screens/toast.png).
     */
    @Test
    @Config(shadows = HostActivityManager.class)
    public void boot() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With no -Daccelerate the list is just com.video.app; a value such as a,b gives two
        // packages, each stored below as true under its own name in dataG.
        List<String> accelerate = Arrays.asList(System.getProperty("accelerate", "com.video.app").split(","));
        for (String packageName : accelerate) {
            // commit() writes synchronously, so every flag is stored before the boot broadcast is
            // sent.
            app.getSharedPreferences("dataG", Context.MODE_PRIVATE).edit().putBoolean(packageName, true).commit();
        }
        // The running set is the accelerated packages plus three fixed packages that stay unmarked
        // unless -Daccelerate names them.
        List<String> running = new ArrayList<>(accelerate);
        running.addAll(Arrays.asList("com.other.app", "com.game.app", "com.dalsaria.tvlauncher"));
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String packageName : running) {
            PackageInfo info = new PackageInfo();
            info.packageName = packageName;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = packageName;
            // The label is the package name without a leading com., so com.video.app is labelled
            // video.app.
            info.applicationInfo.nonLocalizedLabel = packageName.replaceFirst("^com\\.", "");
            Shadows.shadowOf(app.getPackageManager()).installPackage(info);
            // Pids start at 100 and rise by one per package: with the defaults com.video.app gets
            // 100 and com.dalsaria.tvlauncher gets 103.
            processes.add(new ActivityManager.RunningAppProcessInfo(packageName, 100 + processes.size(), null));
        }
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // setProcesses on the shadow decides what getRunningAppProcesses returns to the app.
        Shadows.shadowOf(activityManager).setProcesses(processes);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Waits.until(() -> true);
        // Null if no receiver started a service, in which case the next line throws a
        // NullPointerException.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        System.out.println("BOOT_COMPLETED started: " + started.getComponent().getClassName());
        // The service is created from the same intent the receiver sent and given one start
        // command, with flags 0 and start id 1.
        Robolectric.buildService(MonitorService.class, started).create().startCommand(0, 1);

        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // The foreground is set only after the service is running; with no -Dforeground it is the
        // first accelerated package, shown as the single running task whose top activity is
        // <package>.Main.
        String foreground = System.getProperty("foreground", accelerate.get(0));
        task.topActivity = new ComponentName(foreground, foreground + ".Main");
        Shadows.shadowOf(activityManager).setTasks(Arrays.asList(task));
        // Real time, so the service's background work can notice the new foreground task before
        // the results are read.
        Thread.sleep(2500);
        Waits.until(() -> true);
        // The flag is static, so it would otherwise keep its value into a later test in the same
        // JVM.
        MonitorService.isWorking = false;
        System.out.println("foreground: " + foreground);
        // killed is static on HostActivityManager, the ActivityManager shadow this test's @Config
        // installs.
        System.out.println("killed: " + HostActivityManager.killed);
        // No toast means nothing is saved and the method simply returns.
        if (ShadowToast.getLatestToast() == null) {
            System.out.println("no toast");
            return;
        }
        View toast = ShadowToast.getLatestToast().getView();
        // The text is taken from the toast view's third child, so a layout with fewer children or
        // a non-text view at index 2 throws here.
        System.out.println("toast: " + ((TextView) ((ViewGroup) toast).getChildAt(2)).getText());
        saveScreen(toast, "toast");
    }

    /** Starts ApiServer on {@code -Droot=}, downloads {@code -Durl=} through the phrike engine and prints each status. */
    @Test
    public void download() throws Exception {
        ApiServer server = startServer();
        // The entry carries the -Durl url; the listener registered next prints the status of every
        // callback for it.
        DownloadEntry entry = new DownloadEntry("start-download", System.getProperty("url"), null, null, 0, null, null,
                "download", null, null, null);
        // Registered before add so the start callback is not missed.
        DownloadManager.getInstance().register(new PhrikeListener() {
            public void onPhrikeStart(DownloadEntry e) { System.out.println("status: " + e.status); }
            public void onPhrikeConnect(DownloadEntry e) { System.out.println("status: " + e.status + " " + e.tempUrl); }
            // progress is cast to int, so 99.7 prints as 99%.
            public void onPhrikeUpdate(DownloadEntry e) { System.out.println("status: " + e.status + " " + (int) e.progress + "%"); }
            public void onPhrikeNoSpace(DownloadEntry e) { System.out.println("no space"); }
            public void onPhrikeIOException(DownloadEntry e, IOException x) { System.out.println("io: " + x); }
            public void onPhrikeException(DownloadEntry e, Exception x) { System.out.println("error: " + x); }
            public void onPhrikeTrace(DownloadEntry e, String s) { }
        }, RuntimeEnvironment.getApplication());
        DownloadManager.getInstance().add(entry);
        // Only completed or error end the wait; paused or any other status does not.
        Waits.until(() -> entry.status == DownloadStatus.completed || entry.status == DownloadStatus.error);
        // When filePath is null no size is printed.
        System.out.println("file: " + entry.filePath + (entry.filePath == null ? "" : " " + new File(entry.filePath).length() + " bytes"));
        stop(server);
    }

    /**
     * Starts ApiServer on {@code -Droot=}, runs the agreement check, saves the dialog and the
     * settings page, checks the box, agrees and prints what the listener got.
     */
    @Test
    public void agreement() throws Exception {
        ApiServer server = startServer();
        Application app = RuntimeEnvironment.getApplication();
        // channel defaults to start; the listener only prints which choice was made.
        AgreementManager.getInstance().init(app, System.getProperty("channel", "start"), new AgreementActivity.AgreementClickListener() {
            @Override
            public void onAgree() {
                System.out.println("listener: onAgree");
            }

            @Override
            public void onDisAgree() {
                System.out.println("listener: onDisAgree");
            }
        });
        // The check ends either in the agreement activity being launched or in a toast, and the
        // wait stops at whichever comes first.
        Waits.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null || ShadowToast.getLatestToast() != null);
        // Unlike peekNextStartedActivity above, this removes the intent from the queue; it is null
        // when only a toast came.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        if (intent == null) {
            System.out.println("no dialog: " + ShadowToast.getTextOfLatestToast());
            stop(server);
            return;
        }
        // Built from the launched intent, so the dialog sees the extras the manager put in it.
        Activity dialog = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        saveScreen(dialog.getWindow().getDecorView(), "agreement");
        // The settings page is built on its own, without an intent.
        saveScreen(Robolectric.buildActivity(SettingActivity.class).setup().get().getWindow().getDecorView(), "setting");
        // Ticks the check box first, then presses agree; isFinishing shows whether agreeing closed
        // the dialog.
        dialog.findViewById(com.dalsaria.agreement.R.id.dialog_agreement_check_iv).performClick();
        dialog.findViewById(com.dalsaria.agreement.R.id.dialog_agreement_agree).performClick();
        System.out.println("dialog finished: " + dialog.isFinishing());
        stop(server);
    }

    /**
     * Opens the push dialog with {@code -Dtext=} (an install prompt when {@code -Durl=} and
     * {@code -Dpackage=} are given; the url is fetched through ApiServer on {@code -Droot=}),
     * saves target/screens/push.png, clicks the button and prints what happened.
     */
    @Test
    public void push() throws Exception {
        ApiServer server = startServer();
        String url = System.getProperty("url");
        // isPureMessage is true exactly when -Durl is absent; the text defaults to 消息.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouMengMessageActivity.class)
                .putExtra("isPureMessage", url == null).putExtra("text", System.getProperty("text", "消息"))
                .putExtra("url", url).putExtra("packageName", System.getProperty("package"));
        Activity activity = Robolectric.buildActivity(YouMengMessageActivity.class, intent).setup().get();
        saveScreen(activity.getWindow().getDecorView(), "push");
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The button is reached by position: content's first child, its first child, then index 1,
        // so any change to that layout breaks this path.
        View button = ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(1);
        System.out.println("button: " + ((TextView) button).getText());
        button.performClick();
        // Waits for the click to close the dialog before checking which activity, if any, it
        // launched.
        Waits.until(activity::isFinishing);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        System.out.println("dialog finished; started: " + (started == null ? "nothing" : started.getAction() + " " + started.getData()));
        stop(server);
    }

    /**
     * Starts ApiServer on {@code -Droot=}, opens the message list and the first message (both
     * saved under target/screens), presses the app button and prints each state until the
     * installer is asked for.
     */
    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-mdpi")
    public void messages() throws Exception {
        ApiServer server = startServer();
        Activity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
        android.support.v7.widget.RecyclerView rows = list.findViewById(com.dalsaria.flames.R.id.activity_message_list_rv);
        // Ends when the adapter has rows or the empty text is visible, so an empty answer ends the
        // wait too.
        Waits.until(() -> rows.getAdapter().getItemCount() > 0
                || list.findViewById(com.dalsaria.flames.R.id.activity_message_list_empty_tv).getVisibility() == View.VISIBLE);
        // Gives frames and picture loads time before the screenshot.
        settle();
        System.out.println("messages: " + rows.getAdapter().getItemCount());
        saveScreen(list.getWindow().getDecorView(), "messages");
        // getChildCount counts laid-out row views, not adapter items; with none laid out there is
        // nothing to click.
        if (rows.getChildCount() == 0) {
            stop(server);
            return;
        }
        rows.getChildAt(0).performClick();
        // The row click launches the detail from the list activity, and its queued intent builds
        // the detail screen.
        Intent intent = Shadows.shadowOf(list).getNextStartedActivity();
        Activity detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        ViewGroup panel = detail.findViewById(com.dalsaria.flames.R.id.fla_activity_message_detail_item_view);
        // Title and button are found by index in the detail panel, child 3 and child 1, so a
        // layout change there breaks both casts.
        TextView title = (TextView) panel.getChildAt(3);
        TextView button = (TextView) panel.getChildAt(1);
        // The title text fills in later, so a non-empty title marks the detail as loaded.
        Waits.until(() -> title.getText().length() > 0);
        settle();
        saveScreen(detail.getWindow().getDecorView(), "message");
        System.out.println("message: " + title.getText() + ", button: " + button.getText());
        if (button.getVisibility() != View.VISIBLE) {
            stop(server);
            return;
        }
        button.performClick();
        // Holds the last printed button text; the array lets the lambda update it.
        String[] last = {""};
        Waits.until(() -> {
            // contentEquals compares the CharSequence directly, and a String copy is made only
            // when the text changed, so each state prints once.
            if (!last[0].contentEquals(button.getText())) {
                last[0] = button.getText().toString();
                System.out.println("state: " + last[0]);
            }
            // The loop ends when the detail asks to start an activity, which is then read as the
            // installer intent.
            return Shadows.shadowOf(detail).peekNextStartedActivity() != null;
        });
        Intent install = Shadows.shadowOf(detail).getNextStartedActivity();
        // Prints the action, data uri and MIME type of that intent.
        System.out.println("installer: " + install.getAction() + " " + install.getData() + " " + install.getType());
        stop(server);
    }

    /** Lets frames and the picture loads in the background run for a while, as a screen would. */
    private static void settle() throws InterruptedException {
        // Twenty rounds of 50 ms real sleep and 100 ms of main-looper time, about 1 s of real time
        // and 2 s of looper time, so both background threads and posted main-thread work get to
        // run.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    /** Draws a view, laid out at its wanted size, into target/screens/<name>.png. */
    static void saveScreen(View view, String name) throws Exception {
        // A view never laid out has width 0; it is measured at most 1280x720 and laid out at its
        // measured size so the bitmap gets a real size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens if it does not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    /** ApiServer on {@code -Droot=}, reached by the code's hard-coded hosts as their proxy. */
    private static ApiServer startServer() throws Exception {
        // root defaults to the current directory.
        ApiServer server = new ApiServer(0, new File(System.getProperty("root", "."))).start();
        server.useAsProxy();
        return server;
    }

    private static void stop(ApiServer server) {
        // The proxy is cleared before the server stops, so later requests are no longer routed to
        // it.
        ApiServer.clearProxy();
        server.stop();
    }
}
