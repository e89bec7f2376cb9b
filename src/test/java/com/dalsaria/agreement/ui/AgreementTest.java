/*
 * Robolectric tests of the agreement flow. A local ApiServer serves files from the temporary
 * folder as if they were hosts and paths, and it is set as the proxy so that AgreementManager.init
 * fetches yinsi_agreement.php from it. Each test then expects init to end in exactly one of three
 * ways: onAgree, onDisAgree, or starting AgreementActivity. The dialog, web and settings screens
 * are then driven through their views. The "agreement" preferences key update_time marks a
 * previous agreement, and AgreementManager is a singleton whose options persist between tests.
 */
package com.dalsaria.agreement.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalsaria.agreement.R;
import com.tv.shipinjiasu.Waits;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    /**
     * The reply has code 0, a time, a background colour, the content text and two agreement
     * entries. The dialog shows the entries' titles in book-title brackets, and their URLs are
     * what the links open.
     */
    static final String JSON = "{\"code\":0,\"data\":{\"time\":\"2024-01-01\",\"bgColor\":\"#222222\","
            + "\"content\":\"请阅读协议\",\"agreementList\":[{\"title\":\"用户协议\",\"url\":\"http://api.example/user.html\"},"
            + "{\"title\":\"隐私政策\",\"url\":\"http://api.example/privacy.html\"}]}}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    /**
     * Appends one word per callback, so "[agree]" means exactly one onAgree and no onDisAgree.
     */
    private final AgreementActivity.AgreementClickListener listener = new AgreementActivity.AgreementClickListener() {
        @Override
        public void onAgree() {
            answers.add("agree");
        }

        @Override
        public void onDisAgree() {
            answers.add("disagree");
        }
    };
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started per test, and tearDown clears the proxy before stopping the
        // server.
        server = new ApiServer(0, folder.getRoot()).start();
        server.useAsProxy();
        // Resets the singleton's options that individual tests change.
        AgreementManager.getInstance().setErrorPass(false).setLocalJson(null).setLocalHtml(null);
    }

    @After
    public void tearDown() {
        ApiServer.clearProxy();
        server.stop();
    }

    private void serve(String json) throws Exception {
        File file = new File(folder.getRoot(), "api.example/api/yinsi_agreement.php");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    private Intent checkAndWaitForActivity() {
        AgreementManager.getInstance().init(app, "test", listener);
        // init answers asynchronously, so this waits for either a callback or a started activity.
        // getNextStartedActivity gives null when the manager answered through the listener alone.
        Waits.until(() -> !answers.isEmpty() || shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private AgreementActivity openDialog() throws Exception {
        serve(JSON);
        Intent intent = checkAndWaitForActivity();
        // Builds the dialog from the intent the manager itself started, so the activity gets
        // whatever the manager put into it.
        return Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
    }

    @Test
    public void newAgreementFromTheServerOpensTheDialogWithTheChannel() throws Exception {
        serve(JSON);
        Intent intent = checkAndWaitForActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(answers.isEmpty());
        assertTrue(server.log.get(0).startsWith("GET http://api.example/api/yinsi_agreement.php?"));
        assertTrue(server.log.get(0).contains("channel=test"));
    }

    @Test
    public void agreedTimeCallsOnAgreeWithoutTheDialog() throws Exception {
        serve(JSON);
        // A stored update_time equal to the served time counts as already agreed. The test expects
        // a direct onAgree and no dialog.
        app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putString("update_time", "2024-01-01").commit();
        assertNull(checkAndWaitForActivity());
        assertEquals("[agree]", answers.toString());
    }

    @Test
    public void withoutNetworkTheLocalJsonIsUsed() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the test expects no request in the server log and the dialog
        // built from the setLocalJson text.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AgreementManager.getInstance().setLocalJson(JSON);
        Intent intent = checkAndWaitForActivity();
        assertEquals(AgreementActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(server.log.isEmpty());
    }

    @Test
    public void errorsPassOnlyWithErrorPassOrAnEarlierAgreement() throws Exception {
        // Case 1: no file is served, so the request fails, but errorPass on turns the failure into
        // onAgree.
        AgreementManager.getInstance().setErrorPass(true);
        checkAndWaitForActivity();
        assertEquals("[agree]", answers.toString());

        answers.clear();
        AgreementManager.getInstance().setErrorPass(false);
        // Case 2: errorPass is off, but any stored update_time, even one that matches no served
        // time, still lets the failure pass as agreement.
        app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().putString("update_time", "old").commit();
        checkAndWaitForActivity();
        assertEquals("[agree]", answers.toString());

        answers.clear();
        // Case 3: a code 0 reply without data also passes while that update_time is stored.
        serve("{\"code\":0}");
        checkAndWaitForActivity();
        assertEquals("[agree]", answers.toString());

        answers.clear();
        // Case 4: the request fails, there is no stored agreement, and errorPass is off, so a
        // network error toast is shown.
        new File(folder.getRoot(), "api.example/api/yinsi_agreement.php").delete();
        app.getSharedPreferences("agreement", Context.MODE_PRIVATE).edit().clear().commit();
        AgreementManager.getInstance().init(app, "test", listener);
        Waits.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // onDisAgree must not have arrived after 1100 ms of main-looper time but must have arrived
        // after 200 ms more. This places its delay between those two marks.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertTrue(answers.isEmpty());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("[disagree]", answers.toString());
    }

    @Test
    public void dialogShowsTheTextAndLinksAndAgreesOnlyWhenChecked() throws Exception {
        AgreementActivity activity = openDialog();
        assertEquals("请阅读协议", ((TextView) activity.findViewById(R.id.dialog_agreement_msg)).getText().toString());
        assertEquals("《用户协议》", ((TextView) activity.findViewById(R.id.dialog_user_agreement_one_url_tv)).getText().toString());
        assertEquals("《隐私政策》", ((TextView) activity.findViewById(R.id.dialog_user_agreement_two_url_tv)).getText().toString());

        // Agreeing before the check image is ticked only shows the tip. There is no callback and
        // the dialog stays open.
        activity.findViewById(R.id.dialog_agreement_agree).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dialog_agreement_check_tip_tv).getVisibility());
        assertTrue(answers.isEmpty());
        assertFalse(activity.isFinishing());

        // Ticking hides the tip. A second agree then calls onAgree, closes the dialog and leaves
        // isHaveAgreed true.
        activity.findViewById(R.id.dialog_agreement_check_iv).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.dialog_agreement_check_tip_tv).getVisibility());
        activity.findViewById(R.id.dialog_agreement_agree).performClick();
        assertEquals("[agree]", answers.toString());
        assertTrue(activity.isFinishing());
        assertTrue(AgreementManager.getInstance().isHaveAgreed(app));
    }

    @Test
    public void disagreeFinishesAndLinksOpenTheirPageAndBackFocusesAgree() throws Exception {
        AgreementActivity activity = openDialog();
        // The second link opens CommonWebActivity with the second agreement's URL in EXTRA_URL.
        activity.findViewById(R.id.dialog_user_agreement_two_url_tv).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/privacy.html", web.getStringExtra(CommonWebActivity.EXTRA_URL));

        activity.findViewById(R.id.dialog_agreement_disagree).requestFocus();
        // Back pressed while disagree has focus moves the focus to agree instead of closing the
        // dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.findViewById(R.id.dialog_agreement_agree).hasFocus());
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.dialog_agreement_disagree).performClick();
        assertTrue(activity.isFinishing());
        assertEquals("[disagree]", answers.toString());
    }

    @Test
    public void webPageShowsTheUrlOrTheLocalHtml() {
        Intent intent = new Intent(app, CommonWebActivity.class).putExtra(CommonWebActivity.EXTRA_URL, "http://api.example/user.html");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // The WebView is the first child of the content view.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://api.example/user.html", shadowOf(webView).getLastLoadedUrl());

        // With local HTML set and an intent without EXTRA_URL, the page loads that HTML through
        // loadDataWithBaseURL rather than a URL.
        AgreementManager.getInstance().setLocalHtml("<p>协议</p>");
        page = Robolectric.buildActivity(CommonWebActivity.class, new Intent(app, CommonWebActivity.class)).setup().get();
        webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("<p>协议</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void settingsShowTheVersionAndOpenTheAgreementPage() throws Exception {
        serve(JSON);
        // The check runs before the settings page is built. After it, the agreement row opens the
        // first served agreement's URL.
        checkAndWaitForActivity();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.setting_dialog_version_tv)).getText().toString());
        activity.findViewById(R.id.setting_dialog_agreement_rl).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://api.example/user.html", web.getStringExtra(CommonWebActivity.EXTRA_URL));

        // Second route: the manager itself starts the settings page after ProviderApplication is
        // initialized with nulls, and its row still opens the web page.
        ProviderApplication.getInstance().initialize(null, null);
        AgreementManager.getInstance().setContext(app).showSettingPage();
        activity = Robolectric.buildActivity(SettingActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("v1.0", ((TextView) activity.findViewById(R.id.setting_dialog_version_tv)).getText().toString());
        activity.findViewById(R.id.setting_dialog_agreement_rl).performClick();
        assertEquals(CommonWebActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
