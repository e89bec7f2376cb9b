/*
 * Robolectric tests for YouMengMessageActivity, which builds a panel from its intent extras: a
 * text view showing "text", then a button. With isPureMessage the button reads "确定" and finishes
 * the activity. Otherwise it reads "安装"; clicking it downloads "url" and starts an ACTION_VIEW
 * package-archive intent for a file named after packageName. The install test serves that download
 * from a local ApiServer.
 */
package dalsaria.hangzhou.youmengpushhelper.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tv.shipinjiasu.Waits;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class YouMengMessageActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Points the caller's intent at the activity so its extras reach it, then runs the activity
     * through Robolectric's setup before returning it.
     */
    private YouMengMessageActivity open(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), YouMengMessageActivity.class);
        return Robolectric.buildActivity(YouMengMessageActivity.class, intent).setup().get();
    }

    /**
     * The panel is the content root's first child's first child; the tests expect its child 0 to
     * be the text and child 1 the button.
     */
    private static ViewGroup panel(YouMengMessageActivity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void pureMessageShowsTheTextAndClosesOnClick() {
        YouMengMessageActivity activity = open(new Intent().putExtra("isPureMessage", true).putExtra("text", "新版本已发布"));
        assertEquals("新版本已发布", ((TextView) panel(activity).getChildAt(0)).getText().toString());
        Button button = (Button) panel(activity).getChildAt(1);
        assertEquals("确定", button.getText().toString());
        button.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void installPromptDownloadsTheFileAndFiresTheInstaller() throws Exception {
        byte[] apk = "PK-apk-bytes".getBytes("UTF-8");
        File served = new File(folder.getRoot(), "127.0.0.1/app.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), apk);
        // Port 0 lets the system choose a free port, read back through port() when building the
        // URL.
        ApiServer server = new ApiServer(0, folder.getRoot()).start();
        try {
            YouMengMessageActivity activity = open(new Intent().putExtra("text", "安装新应用")
                    .putExtra("url", "http://127.0.0.1:" + server.port() + "/app.apk").putExtra("packageName", "com.example.app"));
            Button button = (Button) panel(activity).getChildAt(1);
            assertEquals("安装", button.getText().toString());
            button.performClick();
            // The activity only finishes once the download and install step are done, so the test
            // waits for that before reading the started intent.
            Waits.until(activity::isFinishing);
            Intent install = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must be named packageName plus ".apk" and hold exactly the served
            // bytes.
            File file = new File(install.getData().getPath());
            assertEquals("com.example.app.apk", file.getName());
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
    }
}
