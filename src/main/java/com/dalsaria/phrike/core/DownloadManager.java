/*
 * Runs downloads on three pool threads and reports each step to one listener on the main thread.
 * add puts the entry in running, saves it and posts start, and then a worker runs download.
 * download calls transfer and retries it on an IOException. transfer connects, checks the free
 * space, streams the body into the file and checks the md5, and most paths end in finish, which
 * drops the entry from running, saves it and posts its status. pause and delete stop a running
 * transfer by setting flags that the copy loop reads after each read.
 */
package com.dalsaria.phrike.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dalsaria.phrike.config.DownloadConfig;
import com.dalsaria.phrike.contract.PhrikeListener;
import com.dalsaria.phrike.db.DBController;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.dalsaria.phrike.exception.PhrikeException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download engine. Each entry is fetched by HTTP GET from url1 into
 * DownloadConfig.getDownloadFile(id), falling back to url2 and then url3 as tryTimes counts
 * failures, resuming with Range from currentLength. Every change is saved through DBController and
 * reported to the registered listener on the main thread, with a copy of the entry as it was then.
 */
public class DownloadManager {

    /**
     * With tryTimes at 0, 1 and 2, the attempts use url1, url2 and url3; the third failure ends
     * the download.
     */
    private static final int MAX_TRY_TIMES = 3;
    /**
     * The connect and read timeout in milliseconds; a stalled read throws an IOException, which
     * counts as a failed attempt.
     */
    private static final int TIMEOUT = 20 * 1000;
    /**
     * The least number of milliseconds between progress saves and posts, so the database and main
     * thread are not hit for every 8 KB buffer.
     */
    private static final long UPDATE_INTERVAL = 300;

    private static DownloadManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /** The entries being downloaded, by id. */
    private final Map<String, DownloadEntry> running = new ConcurrentHashMap<>();
    /**
     * Read only when a posted task runs, so after unRegister, tasks already queued make no calls.
     */
    private PhrikeListener listener;

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Sets the one listener, and the context that the records and files are kept with.
     */
    public void register(PhrikeListener listener, Context context) {
        this.listener = listener;
        DownloadService.context = context.getApplicationContext();
    }

    public void unRegister() {
        listener = null;
    }

    public DownloadEntry queryDownloadEntry(String id) {
        return DBController.getInstance().queryById(id);
    }

    /**
     * Starts the download, from currentLength when the entry has already fetched a part.
     */
    public void add(DownloadEntry entry) {
        // An id already in running is ignored, so a second add or resume during a transfer starts
        // no second worker.
        if (running.containsKey(entry.id)) {
            return;
        }
        entry.isPaused = false;
        entry.isCancelled = false;
        entry.tryTimes = 0;
        entry.status = DownloadStatus.start;
        // The entry goes into running before the worker starts, so that pause and delete, which
        // look it up by id, flag the same object the worker reads.
        running.put(entry.id, entry);
        save(entry);
        post(entry, DownloadStatus.start, null);
        executor.execute(() -> download(entry));
    }

    /**
     * Stops the download; it is saved as paused (at once when no transfer is running), and resume
     * continues it.
     */
    public void pause(DownloadEntry entry) {
        DownloadEntry live = running.get(entry.id);
        if (live != null) {
            live.isPaused = true;
        } else {
            // With no transfer running, the caller's entry is saved and posted as paused at once.
            finish(entry, DownloadStatus.paused);
        }
    }

    public void resume(DownloadEntry entry) {
        add(entry);
    }

    /**
     * Stops the download and removes its file and its record.
     */
    public void delete(DownloadEntry entry) {
        // Removing the id lets it be added again. The cancel flag stops the worker at its next
        // read, and save and post then skip the entry.
        DownloadEntry live = running.remove(entry.id);
        if (live != null) {
            live.isCancelled = true;
        }
        entry.isCancelled = true;
        File file = DownloadConfig.getConfig().getDownloadFile(entry.id);
        file.delete();
        DBController.getInstance().deleteById(entry.id);
    }

    private void download(DownloadEntry entry) {
        while (true) {
            try {
                transfer(entry);
                return;
            } catch (IOException e) {
                if (entry.isCancelled) {
                    return;
                }
                entry.tryTimes++;
                trace(entry, "attempt " + entry.tryTimes + " failed: " + e);
                final IOException error = e;
                // The copy is taken now, so the listener sees the tryTimes of this failure.
                final DownloadEntry copy = snapshot(entry);
                handler.post(() -> {
                    if (listener != null) {
                        listener.onPhrikeIOException(copy, error);
                    }
                });
                // For example, failures with url1, url2 and url3 bring tryTimes to 1, 2 and 3, and
                // at 3 the entry is finished as error.
                if (entry.tryTimes >= MAX_TRY_TIMES) {
                    finish(entry, DownloadStatus.error);
                    return;
                }
            }
        }
    }

    /**
     * With tryTimes at 0 this gives url1, at 1 url2, and at 2 or more url3. An empty choice falls
     * back to url1, so a blank url2 makes the second try repeat url1.
     */
    private String urlFor(DownloadEntry entry) {
        String[] urls = {entry.url1, entry.url2, entry.url3};
        String url = urls[Math.min(entry.tryTimes, urls.length - 1)];
        return TextUtils.isEmpty(url) ? entry.url1 : url;
    }

    private void transfer(DownloadEntry entry) throws IOException {
        File file = DownloadConfig.getConfig().getDownloadFile(entry.id);
        // A missing file, or one shorter than the saved offset, cannot be resumed, so the download
        // starts again from byte 0.
        if (!file.exists() || file.length() < entry.currentLength) {
            entry.currentLength = 0;
        }
        entry.tempUrl = urlFor(entry);
        entry.status = DownloadStatus.connecting;
        save(entry);
        post(entry, DownloadStatus.connecting, null);

        HttpURLConnection connection = (HttpURLConnection) new URL(entry.tempUrl).openConnection();
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);
        if (entry.currentLength > 0) {
            // Asks only for the bytes not yet on disk; currentLength 1000 sends bytes=1000-.
            connection.setRequestProperty("Range", "bytes=" + entry.currentLength + "-");
        }
        try {
            int code = connection.getResponseCode();
            // 206 means the range was honoured. 200 means the whole file was sent, so the offset
            // goes back to 0. Any other code counts as a failed attempt.
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                entry.isSupportRange = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                entry.isSupportRange = false;
                entry.currentLength = 0;
            } else {
                throw new IOException("HTTP " + code + " for " + entry.tempUrl);
            }
            // getContentLength is this response's size, so the total adds the offset: 1000 bytes
            // saved plus 4000 sent gives 5000.
            entry.streamLength = connection.getContentLength();
            entry.totalLength = entry.currentLength + entry.streamLength;
            file.getParentFile().mkdirs();
            // Only a known length is checked. A disk without room ends the transfer as error with
            // no retry, through onPhrikeNoSpace and not finish.
            if (entry.streamLength > 0 && entry.streamLength > file.getParentFile().getUsableSpace()) {
                running.remove(entry.id, entry);
                entry.status = DownloadStatus.error;
                save(entry);
                final DownloadEntry copy = snapshot(entry);
                handler.post(() -> {
                    if (listener != null) {
                        listener.onPhrikeNoSpace(copy);
                    }
                });
                return;
            }
            entry.status = DownloadStatus.downloading;
            save(entry);
            post(entry, DownloadStatus.downloading, null);

            long lastUpdate = System.currentTimeMillis();
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Cutting the file to the offset first drops any bytes left from an earlier,
                // longer attempt; after a 200 response this empties the file.
                out.setLength(entry.currentLength);
                out.seek(entry.currentLength);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // The flags are checked before the buffer just read is written, so a paused
                    // entry's currentLength counts only written bytes and a resume asks for the
                    // rest.
                    if (entry.isCancelled) {
                        return;
                    }
                    if (entry.isPaused) {
                        finish(entry, DownloadStatus.paused);
                        return;
                    }
                    out.write(buffer, 0, read);
                    entry.currentLength += read;
                    if (entry.totalLength > 0) {
                        // For example, 2500 of 5000 bytes gives 50.0. Without a positive total the
                        // progress is left as it was.
                        entry.progress = entry.currentLength * 100.0 / entry.totalLength;
                    }
                    if (System.currentTimeMillis() - lastUpdate >= UPDATE_INTERVAL) {
                        lastUpdate = System.currentTimeMillis();
                        save(entry);
                        post(entry, DownloadStatus.downloading, null);
                    }
                }
            }
        } finally {
            // Runs on every way out of the try, including the no-space, pause and cancel returns
            // and any IOException.
            connection.disconnect();
        }
        if (entry.isCancelled) {
            return;
        }
        // The md5 is checked only when md5v is set. A mismatch deletes the file and resets the
        // progress, so the next add downloads the file from scratch.
        if (!TextUtils.isEmpty(entry.md5v) && !entry.md5v.equalsIgnoreCase(md5(file))) {
            file.delete();
            entry.currentLength = 0;
            entry.progress = 0;
            finish(entry, DownloadStatus.error);
            // Posted after finish, so the listener gets onPhrikeUpdate with error first, then
            // onPhrikeException with the cause.
            post(entry, null, new PhrikeException("md5 of " + entry.id + " does not match " + entry.md5v));
            return;
        }
        entry.progress = 100;
        entry.filePath = file.getAbsolutePath();
        DownloadConfig.comm(entry.filePath);
        finish(entry, DownloadStatus.completed);
    }

    /**
     * Ends the transfer with this status; from then on the entry can be added again.
     */
    private void finish(DownloadEntry entry, DownloadStatus status) {
        // This remove drops the mapping only while it still points to this object, so a newer
        // entry added under the same id stays.
        running.remove(entry.id, entry);
        entry.status = status;
        save(entry);
        post(entry, status, null);
    }

    private void save(DownloadEntry entry) {
        // A cancelled entry is never written, so a worker still running after delete cannot bring
        // back the removed record.
        if (!entry.isCancelled) {
            DBController.getInstance().newOrUpdate(entry);
        }
    }

    private void trace(DownloadEntry entry, String message) {
        final DownloadEntry copy = snapshot(entry);
        handler.post(() -> {
            if (listener != null) {
                listener.onPhrikeTrace(copy, message);
            }
        });
    }

    /**
     * Reports on the main thread, with a copy of the entry as it is now: start and connecting to
     * their own callbacks, any other status to onPhrikeUpdate, an exception to onPhrikeException.
     */
    private void post(DownloadEntry live, DownloadStatus status, Exception exception) {
        DownloadEntry entry = snapshot(live);
        handler.post(() -> {
            PhrikeListener current = listener;
            // The listener and the cancel flag are read when the task runs, so updates queued
            // before a delete or unRegister are dropped.
            if (current == null || live.isCancelled) {
                return;
            }
            if (exception != null) {
                current.onPhrikeException(entry, exception);
            } else if (status == DownloadStatus.start) {
                current.onPhrikeStart(entry);
            } else if (status == DownloadStatus.connecting) {
                current.onPhrikeConnect(entry);
            } else {
                current.onPhrikeUpdate(entry);
            }
        });
    }

    /**
     * Makes a deep copy through Java serialization, so the entry and its fields must be
     * Serializable; a failure becomes an IllegalStateException.
     */
    private static DownloadEntry snapshot(DownloadEntry entry) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(entry);
            }
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                return (DownloadEntry) in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns 32 lowercase hex characters, two per byte, which md5v is compared with while
     * ignoring case.
     */
    private static String md5(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
