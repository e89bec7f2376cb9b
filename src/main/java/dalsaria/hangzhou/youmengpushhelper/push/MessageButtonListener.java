/*
 * Handles the push message screen's button by reading the activity's isPureMessage, url and
 * packageName fields directly. A pure message only closes the activity. Otherwise a background
 * thread fetches the file over HTTP into the cache directory and hands the result back to the main
 * thread, which launches the package installer if the download succeeded and then finishes the
 * activity.
 */
package dalsaria.hangzhou.youmengpushhelper.push;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The dialog's button: a pure message closes the dialog; an install prompt downloads url into a
 * file named after packageName, off the main thread, fires the installer for it and closes.
 */
public class MessageButtonListener implements View.OnClickListener {

    private static final String TAG = "MessageButtonListener";

    private final YouMengMessageActivity activity;

    public MessageButtonListener(YouMengMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isPureMessage) {
            activity.finish();
            return;
        }
        // Disabling the button stops a second click from starting a second download into the same
        // file. The activity finishes afterwards, so the button is never re-enabled.
        v.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download();
                // startActivity and finish must run on the main thread, so the result is posted
                // through runOnUiThread. A null result still closes the activity, just without the
                // installer.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (apk != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                        activity.finish();
                    }
                });
            }
        }).start();
    }

    /** The downloaded file, or null when the download failed. */
    private File download() {
        // Falls back to the internal cache when getExternalCacheDir returns null because shared
        // storage is unavailable.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File apk = new File(dir, activity.packageName + ".apk");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(activity.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            // Any status other than 200 is turned into an IOException, so it takes the same
            // cleanup path as a network failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // ownerOnly false makes the file readable by other apps, including the installer.
            apk.setReadable(true, false);
            return apk;
        } catch (IOException e) {
            Log.e(TAG, "download of " + activity.url + " failed", e);
            // Drops a partial or empty file so no truncated package stays under this name.
            apk.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
