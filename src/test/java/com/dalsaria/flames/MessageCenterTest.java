/*
 * Robolectric tests of the message center on a 1280x720 landscape mdpi screen. They cover the
 * message list, the main-screen message row, the detail pager with key, arrow and swipe
 * navigation, the market jump, and the download-and-install button. All network access goes
 * through a local ApiServer set as proxy. It serves the message list JSON, a statistics reply, one
 * real PNG for every picture URL and a 50000-byte file as the game APK. Activities built through
 * start are finished in tearDown, and frames lets animations and posted work run.
 */
package com.dalsaria.flames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsaria.flames.provider.bll.application.configuration.message.IFlamesMessageListener;
import com.dalsaria.flames.provider.bll.application.configuration.message.MessageReadEvent;
import com.dalsaria.flames.provider.dal.net.http.entity.message.ALLMessagePageData;
import com.dalsaria.flames.provider.dal.net.http.entity.message.MessageData;
import com.dalsaria.flames.provider.support.rxbus.RxBus2;
import com.dalsaria.flames.ui.base.adapter.BaseViewPagerAdapter;
import com.dalsaria.flames.ui.detail.MessageDetailActivity;
import com.dalsaria.flames.ui.list.MessageListActivity;
import com.dalsaria.flames.ui.main.view.MainMessageItemView;
import com.dalsaria.phrike.core.DownloadManager;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.tv.shipinjiasu.Waits;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MessageCenterTest {

    /**
     * Three messages: m1 is type 1 with app id 101, a package and a download URL; m2 is type 4
     * with typeId 555; m3 is type 1 with no app. dalviNo names the market app that m2's jump uses.
     */
    static final String MESSAGES = "{\"messageList\":["
            + "{\"openid\":\"m1\",\"type\":\"1\",\"title\":\"游戏\",\"details\":\"new game\",\"pic\":\"http://img.example/p1.png\","
            + "\"small\":\"http://img.example/s1.png\",\"litpic\":\"http://img.example/i1.png\",\"appid\":\"101\","
            + "\"baoming\":\"com.example.game\",\"downurl\":\"http://dl.example/game.apk\"},"
            + "{\"openid\":\"m2\",\"type\":\"4\",\"typeId\":\"555\",\"title\":\"市场\",\"details\":\"market\","
            + "\"pic\":\"http://img.example/p2.png\",\"small\":\"http://img.example/s2.png\"},"
            + "{\"openid\":\"m3\",\"type\":\"1\",\"title\":\"通知\",\"details\":\"notice\",\"pic\":\"http://img.example/p3.png\","
            + "\"small\":\"http://img.example/s3.png\"}],"
            + "\"dalviNo\":{\"appid\":\"900\",\"baoming\":\"com.dalvino.market\",\"title\":\"市场\",\"downurl\":\"http://dl.example/market.apk\"}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        serve("api.example/api/message_list.php", MESSAGES.getBytes("UTF-8"));
        serve("api.example/api/message_statistics.php", "ok".getBytes("UTF-8"));
        // One real PNG from the app's resources stands behind every picture URL, so image loading
        // can decode it.
        byte[] png = Files.readAllBytes(new File("src/main/res/drawable/fla_icon_message_empty.png").toPath());
        for (String name : new String[]{"p1", "p2", "p3", "s1", "s2", "s3", "i1"}) {
            serve("img.example/" + name + ".png", png);
        }
        // Zero-filled content, since only the downloaded file's length is checked.
        serve("dl.example/game.apk", new byte[50000]);
        server = new ApiServer(0, folder.getRoot()).start();
        server.useAsProxy();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : controllers) {
            // Takes every activity a test built through pause, stop and destroy, so none outlives
            // its test.
            controller.pause().stop().destroy();
        }
        ApiServer.clearProxy();
        server.stop();
    }

    private void serve(String path, byte[] content) throws Exception {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /**
     * Keeps the controller for tearDown.
     */
    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private ALLMessagePageData fetch() {
        // A one-element array gives the anonymous listener something it can write to. The wait
        // ends once the success callback has stored the data; the error callback leaves it null.
        final ALLMessagePageData[] result = new ALLMessagePageData[1];
        FlamesManager.getInstance().getMessageDataList(new IFlamesMessageListener() {
            @Override
            public void onRequestAllMessage(ALLMessagePageData data) {
                result[0] = data;
            }

            @Override
            public void onRequestAllMessageError() {
            }
        });
        Waits.until(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void listShowsARowAPictureForEachMessageAndOpensItsDetail() {
        MessageListActivity activity = start(MessageListActivity.class, null);
        RecyclerView list = activity.findViewById(R.id.activity_message_list_rv);
        // Waits until the adapter holds all three messages, then gives layout and image loading
        // time to finish.
        Waits.until(() -> list.getAdapter().getItemCount() == 3);
        frames();
        assertEquals(View.GONE, activity.findViewById(R.id.activity_message_list_empty_iv).getVisibility());
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView picture = list.getChildAt(i).findViewById(R.id.fla_item_message_list_bg_iv);
            Waits.until(() -> picture.getDrawable() != null);
        }

        // The second row is m2. Focus gives it a background and a scale of 1.04, and a click opens
        // the detail with m2 as the serializable "message" extra.
        View row = list.getChildAt(1);
        row.requestFocus();
        frames();
        assertNotNull(row.getBackground());
        assertEquals(1.04f, row.getScaleX(), 0.001f);
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", ((MessageData) detail.getSerializableExtra("message")).getOpenid());
    }

    @Test
    public void emptyOrMissingListShowsTheEmptyState() throws Exception {
        // An empty messageList and a reply without messageList must both show the empty image and
        // text and hide the list.
        serve("api.example/api/message_list.php", "{\"messageList\":[]}".getBytes("UTF-8"));
        MessageListActivity activity = start(MessageListActivity.class, null);
        Waits.until(() -> activity.findViewById(R.id.activity_message_list_empty_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_message_list_empty_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_message_list_rv).getVisibility());

        serve("api.example/api/message_list.php", "{}".getBytes("UTF-8"));
        MessageListActivity missing = start(MessageListActivity.class, null);
        Waits.until(() -> missing.findViewById(R.id.activity_message_list_empty_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void mainMessageRowShowsIconAndNameAndForwardsClicks() {
        // Built without an activity. An empty icon URL hides the icon and a real URL shows it.
        MainMessageItemView row = new MainMessageItemView(app);
        List<View> clicked = new ArrayList<>();
        // The listener receives the clicked view, so one click gives exactly one entry.
        row.setListener(clicked::add);
        row.setIconUrl("");
        assertEquals(View.GONE, row.findViewById(R.id.fla_view_main_message_item_icon_iv).getVisibility());
        row.setIconUrl("http://img.example/i1.png");
        assertEquals(View.VISIBLE, row.findViewById(R.id.fla_view_main_message_item_icon_iv).getVisibility());
        row.setNameTxt("消息");
        assertEquals("消息", ((TextView) row.findViewById(R.id.fla_view_main_message_item_name_tv)).getText().toString());
        row.performClick();
        assertEquals(1, clicked.size());
    }

    private MessageDetailActivity openDetail(MessageData message) {
        Intent intent = new Intent(app, MessageDetailActivity.class).putExtra("message", message);
        MessageDetailActivity activity = start(MessageDetailActivity.class, intent);
        // The title is filled asynchronously, so a non-empty title means the message has been
        // bound.
        Waits.until(() -> !title(activity).isEmpty());
        frames();
        return activity;
    }

    /**
     * The panel's children are read by position: 1 is the app button, 2 a view that is visible for
     * m2 and gone for m3, 3 the title and 4 the details text.
     */
    private static ViewGroup panel(MessageDetailActivity activity) {
        return activity.findViewById(R.id.fla_activity_message_detail_item_view);
    }

    private static String title(MessageDetailActivity activity) {
        return ((TextView) panel(activity).getChildAt(3)).getText().toString();
    }

    private static TextView appButton(MessageDetailActivity activity) {
        return (TextView) panel(activity).getChildAt(1);
    }

    private static void key(MessageDetailActivity activity, int keyCode) {
        // Calls onKeyDown directly, so only the activity's own key handling is exercised, not
        // focus dispatch.
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        frames();
    }

    /**
     * A horizontal drag on the current page at height 10. Going from 400 to 100 moves forward and
     * from 100 to 400 moves back, as the navigation test shows.
     */
    private static void swipe(MessageDetailActivity activity, float fromX, float toX) {
        BaseViewPagerAdapter pages = (BaseViewPagerAdapter) ((android.support.v4.view.ViewPager)
                activity.findViewById(R.id.fla_activity_message_detail_view_pager)).getAdapter();
        View page = (View) pages.getItem(((android.support.v4.view.ViewPager)
                activity.findViewById(R.id.fla_activity_message_detail_view_pager)).getCurrentItem());
        long now = SystemClock.uptimeMillis();
        // Both events share one down time so they form a single gesture, with the up event 50 ms
        // later and meta state 0.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 10, 0));
        frames();
    }

    @Test
    public void detailPagesWithWrapAroundAndSavesEachReadOnce() {
        List<String> read = new ArrayList<>();
        // Collects the openid of every MessageReadEvent posted on the bus.
        RxBus2.get().register(MessageReadEvent.class).subscribe(event -> read.add(event.getOpenid()));
        ALLMessagePageData data = fetch();
        // Opens at index 1, m2. Right goes to m3, right again wraps around to m1, and left returns
        // to m3.
        MessageDetailActivity activity = openDetail(data.getMessageList().get(1));
        assertEquals("市场", title(activity));
        // The detail view is expected to show the details text in full-width letters, not as
        // served.
        assertEquals("ｍａｒｋｅｔ", ((TextView) panel(activity).getChildAt(4)).getText().toString());
        assertEquals(View.VISIBLE, panel(activity).getChildAt(2).getVisibility());
        assertEquals("下载", appButton(activity).getText().toString());

        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("通知", title(activity));
        assertEquals(View.GONE, panel(activity).getChildAt(2).getVisibility());
        assertEquals(View.GONE, appButton(activity).getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("游戏", title(activity));
        assertEquals(View.VISIBLE, appButton(activity).getVisibility());
        key(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("通知", title(activity));

        // Control view child 1 moves forward and child 0 moves back, like the right and left keys.
        ViewGroup arrows = activity.findViewById(R.id.fla_activity_message_detail_control_view);
        arrows.getChildAt(1).performClick();
        frames();
        assertEquals("游戏", title(activity));
        arrows.getChildAt(0).performClick();
        frames();
        assertEquals("通知", title(activity));
        swipe(activity, 400, 100);
        assertEquals("游戏", title(activity));
        swipe(activity, 100, 400);
        assertEquals("通知", title(activity));

        // Each message is reported read once, in the order first shown, even though m1 and m3 were
        // shown again. m1's read flag is stored as true in flames_message_history.
        assertEquals("[m2, m3, m1]", read.toString());
        assertTrue(app.getSharedPreferences("flames_message_history", Context.MODE_PRIVATE).getBoolean("m1", false));
        BaseViewPagerAdapter pages = (BaseViewPagerAdapter) ((android.support.v4.view.ViewPager)
                activity.findViewById(R.id.fla_activity_message_detail_view_pager)).getAdapter();
        // The first child of each page is its picture, and every page must get a drawable.
        for (int i = 0; i < 3; i++) {
            ImageView picture = (ImageView) ((ViewGroup) pages.getItem(i)).getChildAt(0);
            Waits.until(() -> picture.getDrawable() != null);
        }
    }

    @Test
    public void marketMessageOpensTheMarketDetailElseToasts() throws Exception {
        ALLMessagePageData data = fetch();
        MessageDetailActivity activity = openDetail(data.getMessageList().get(1));
        // Center on m2 starts the market's detail action, aimed at the dalviNo package, with a
        // detail URL built from typeId 555.
        key(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvino.action.act.detail", market.getAction());
        assertEquals("com.dalvino.market", market.getPackage());
        assertEquals("https://detail.example/555", market.getStringExtra("detail_url"));

        // Without dalviNo's package the jump cannot be made, so no activity starts and an error
        // toast appears instead.
        serve("api.example/api/message_list.php", MESSAGES.replace("\"baoming\":\"com.dalvino.market\",", "").getBytes("UTF-8"));
        data = fetch();
        MessageDetailActivity noMarket = openDetail(data.getMessageList().get(1));
        key(noMarket, KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(shadowOf(noMarket).getNextStartedActivity());
        assertEquals("跳转消息有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadButtonDownloadsInstallsAndInstalledRemovesTheRecord() {
        ALLMessagePageData data = fetch();
        MessageDetailActivity activity = openDetail(data.getMessageList().get(0));
        assertEquals("下载", appButton(activity).getText().toString());
        // Another entry with the same URL is downloaded to completion first. The game's own click
        // must still download and keep its own record, id 101.
        DownloadEntry other = new DownloadEntry("other", "http://dl.example/game.apk", "com.example.other", null, 0,
                null, null, "other", null, null, null);
        DownloadManager.getInstance().add(other);
        Waits.until(() -> other.status == DownloadStatus.completed);
        frames();
        appButton(activity).performClick();
        // The button changes to the install label once the file is ready, and the installer intent
        // points at the full 50000-byte file.
        Waits.until(() -> "安装".equals(appButton(activity).getText().toString()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(50000, new File(install.getData().getPath()).length());
        assertNotNull(DownloadManager.getInstance().queryDownloadEntry("101"));

        // A PACKAGE_ADDED broadcast for the game's package must switch the button to the open
        // label, remove record 101 and delete the downloaded file.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        Waits.until(() -> "打开".equals(appButton(activity).getText().toString()));
        assertNull(DownloadManager.getInstance().queryDownloadEntry("101"));
        assertFalse(new File(install.getData().getPath()).exists());
    }
}
