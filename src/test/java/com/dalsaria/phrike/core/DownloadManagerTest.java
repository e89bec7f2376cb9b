/*
 * Exercises DownloadManager end to end against a local ApiServer whose root is a temporary folder,
 * with test files placed under a subfolder named 127.0.0.1. The tests cover a full download with
 * its bytes, file modes and stored record; falling back to a second URL; an md5 mismatch; pause
 * and resume of a large file; delete; and SDPermission's writability check. One listener is
 * registered per test and appends a short tag to events for each callback. waitFor polls that list
 * while Waits runs the main looper. Assertions read entry fields that the manager updates from its
 * own threads.
 */
package com.dalsaria.phrike.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dalsaria.phrike.contract.PhrikeListener;
import com.dalsaria.phrike.entity.DownloadEntry;
import com.dalsaria.phrike.entity.DownloadStatus;
import com.dalsaria.phrike.exception.PhrikeException;
import com.dalsaria.phrike.util.SDPermission;
import com.tv.shipinjiasu.Waits;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ApiServer server;
    private String base;
    private byte[] small;
    /**
     * Holds callback order, which the tests assert on: "start" and "connect" come first, then
     * lowercase status names, then "io" or an exception's simple class name.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * The manager is a singleton shared by every test, so setUp registers the listener and
     * tearDown unregisters it each time.
     */
    private final DownloadManager manager = DownloadManager.getInstance();

    private final PhrikeListener listener = new PhrikeListener() {
        public void onPhrikeStart(DownloadEntry e) { events.add("start"); }
        public void onPhrikeConnect(DownloadEntry e) { events.add("connect"); }
        // Records the status enum's name, which is the string that waitFor looks for.
        public void onPhrikeUpdate(DownloadEntry e) { events.add(e.status.name()); }
        public void onPhrikeNoSpace(DownloadEntry e) { events.add("nospace"); }
        public void onPhrikeIOException(DownloadEntry e, IOException x) { events.add("io"); }
        // Records only the simple class name, so the md5 test waits for the literal
        // "PhrikeException".
        public void onPhrikeException(DownloadEntry e, Exception x) { events.add(x.getClass().getSimpleName()); }
        public void onPhrikeTrace(DownloadEntry e, String s) { }
    };

    @Before
    public void setUp() throws Exception {
        File dir = new File(folder.getRoot(), "127.0.0.1");
        dir.mkdirs();
        // Random seeded with 1 fills 100000 bytes, so the content is the same on every run and can
        // be compared byte for byte.
        small = new byte[100000];
        new Random(1).nextBytes(small);
        Files.write(new File(dir, "small.apk").toPath(), small);
        // The real port is read back through server.port() to build base.
        server = new ApiServer(0, folder.getRoot()).start();
        base = "http://127.0.0.1:" + server.port() + "/";
        // Registration comes before any add, so the first callbacks, "start" and "connect", reach
        // the listener.
        manager.register(listener, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        manager.unRegister();
        server.stop();
    }

    private DownloadEntry entry(String id, String url1, String url2, String md5) {
        return new DownloadEntry(id, url1, "com.example." + id, md5, 0, url2, null, id, null, "1.0", "1");
    }

    /** Waits until the listener has been told of one of these statuses. */
    private void waitFor(DownloadStatus... statuses) {
        // Returns as soon as any one of the given statuses has been recorded. Callers pass both
        // the success and the failure status, so a failed download fails an assertion instead of
        // timing out after the 15 s limit in Waits.
        Waits.until(() -> {
            for (DownloadStatus status : statuses) {
                if (events.contains(status.name())) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void downloadCompletesWithTheBytesAndTheRecord() throws Exception {
        DownloadEntry entry = entry("complete", base + "small.apk", null, null);
        manager.add(entry);
        waitFor(DownloadStatus.completed, DownloadStatus.error);
        assertEquals(DownloadStatus.completed, entry.status);
        assertEquals(100.0, entry.progress, 0);
        assertArrayEquals(small, Files.readAllBytes(new File(entry.filePath).toPath()));
        // The downloaded file must be readable by other users but not writable by them.
        Set<PosixFilePermission> modes = Files.getPosixFilePermissions(new File(entry.filePath).toPath());
        assertTrue(modes.contains(PosixFilePermission.OTHERS_READ));
        assertFalse(modes.contains(PosixFilePermission.OTHERS_WRITE));
        DownloadEntry stored = manager.queryDownloadEntry("complete");
        assertEquals(DownloadStatus.completed, stored.status);
        assertEquals(entry.filePath, stored.filePath);
        assertEquals(small.length, stored.totalLength);
        // "start" must be at index 0 and "connect" at index 1, with "completed" as the very last
        // event.
        assertEquals("start", events.get(0));
        assertEquals("connect", events.get(1));
        assertTrue(events.contains("downloading"));
        assertEquals("completed", events.get(events.size() - 1));
    }

    @Test
    public void failingUrl1FallsBackToUrl2AndAWrongMd5IsAnError() throws Exception {
        // url1 names a file that is not in the folder, so the first attempt fails and url2 is
        // used.
        DownloadEntry entry = entry("fallback", base + "missing.apk", base + "small.apk", null);
        manager.add(entry);
        waitFor(DownloadStatus.completed, DownloadStatus.error);
        assertEquals(DownloadStatus.completed, entry.status);
        // One failed attempt leaves tryTimes at 1, and tempUrl records the URL that actually
        // succeeded.
        assertEquals(1, entry.tryTimes);
        assertEquals(base + "small.apk", entry.tempUrl);
        assertTrue(events.contains("io"));

        // Cleared so the md5 half of the test sees only its own callbacks.
        events.clear();
        // The supplied md5 does not match small.apk, so verification after the transfer must fail.
        DownloadEntry wrong = entry("wrongmd5", base + "small.apk", null, "00000000000000000000000000000000");
        manager.add(wrong);
        waitFor(DownloadStatus.completed, DownloadStatus.error);
        // waitFor can return on the error status alone, so this waits separately until the
        // exception callback has also been recorded.
        Waits.until(() -> events.contains("PhrikeException"));
        assertEquals(DownloadStatus.error, wrong.status);
        // A failed check leaves no file path on the entry.
        assertNull(wrong.filePath);
        assertFalse(events.contains("completed"));
    }

    @Test
    public void pauseThenResumeEndsWithTheWholeFile() throws Exception {
        // 48 × 1024 × 1024 = 50,331,648 bytes, large enough that a pause can land in the middle of
        // the transfer.
        byte[] big = new byte[48 * 1024 * 1024];
        new Random(2).nextBytes(big);
        Files.write(new File(folder.getRoot(), "127.0.0.1/big.apk").toPath(), big);
        DownloadEntry entry = entry("pause", base + "big.apk", null, null);
        manager.add(entry);
        // Spins until the download thread has written some bytes, so the pause comes after the
        // transfer has started.
        while (entry.currentLength == 0) {
            Thread.sleep(1);
        }
        manager.pause(entry);
        // Accepts completed as well, so a download that finishes before the pause fails the
        // assertion below instead of timing out.
        waitFor(DownloadStatus.paused, DownloadStatus.completed);
        assertEquals(DownloadStatus.paused, entry.status);
        DownloadEntry stored = manager.queryDownloadEntry("pause");
        assertEquals(DownloadStatus.paused, stored.status);
        // The stored record must hold a partial length, strictly between 0 and the full 50,331,648
        // bytes.
        assertTrue(stored.currentLength > 0 && stored.currentLength < big.length);

        events.clear();
        // Resumes from the record returned by the query, not from the original entry object.
        manager.resume(stored);
        waitFor(DownloadStatus.completed, DownloadStatus.error);
        // Range support must have been detected, and the file after resuming must equal the whole
        // source.
        assertTrue(stored.isSupportRange);
        assertArrayEquals(big, Files.readAllBytes(new File(stored.filePath).toPath()));
    }

    @Test
    public void deleteRemovesFileAndRecord() {
        DownloadEntry entry = entry("delete", base + "small.apk", null, null);
        manager.add(entry);
        // Waits only for completed, so a failed download here ends in a timeout.
        waitFor(DownloadStatus.completed);
        manager.delete(entry);
        // entry.filePath still holds the path after delete, which lets the test check that the
        // file is gone.
        assertFalse(new File(entry.filePath).exists());
        assertNull(manager.queryDownloadEntry("delete"));
    }

    @Test
    public void sdPermissionTellsWritableFolders() throws Exception {
        // A folder that does not exist yet counts as writable, while a path under a regular file
        // does not.
        assertTrue(SDPermission.checkFsWritable(new File(folder.getRoot(), "a/b").getAbsolutePath()));
        File plain = folder.newFile("plain");
        assertFalse(SDPermission.checkFsWritable(new File(plain, "sub").getAbsolutePath()));
    }
}
