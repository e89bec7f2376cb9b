/*
 * Downloads an entry's URL into a file over HTTP, resuming with a Range header, for up to three
 * attempts per run. Each attempt saves the entry, picks a URL by attempt index, streams the body
 * into the file, and then checks its length and optional MD5. A check that fails deletes the file
 * and counts another attempt, while failure on the last allowed attempt pauses the entry. Outcomes
 * go to the DownloadListener and, when one is registered, to an IOExceptionListener for logs.
 * Every attempt ends by saving or deleting the entry through DBController. The entry's pause and
 * cancel flags may be set from another thread and are checked while reading.
 */
package com.dalvino.downloader.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.notify.IOExceptionListenManager;
import com.dalvino.downloader.notify.IOExceptionListener;
import com.dalvino.downloader.utilities.UrlUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class DownloadThread implements Runnable {

    private File destFile;
    private DownloadEntry entry;
    /**
     * Byte offset where this attempt's request and writes begin.
     */
    private int startPos;
    /**
     * Set once an attempt reaches paused, cancelled or completed; it stops the loop in run().
     */
    private boolean isInterrupt = false;
    private final DownloadListener listener;

    private IOExceptionListener reportListener;
    /**
     * Attempt limit; the running count lives in entry.trytimes, so it is saved with the entry.
     */
    private int tryTimes = 3;
    /**
     * Creation time in milliseconds, sent with every report so that the logs of one run can be
     * grouped.
     */
    private String longTime;

    public DownloadThread(Context context, DownloadEntry entry, File destFile, DownloadListener listener) {
        this.destFile = destFile;
        this.entry = entry;
        this.listener = listener;
        longTime = System.currentTimeMillis() + "";
    }

    @Override
    public void run() {
        // The report listener may be null; every use of it is guarded.
        reportListener = IOExceptionListenManager.getInstance().getListenr();
        if (reportListener != null) {
            reportLog(reportListener, "download start " + entry.packName, 3, entry.packName);
        }
        // Repeats attempts until one ends the run or three attempts have been counted.
        while (!isInterrupt && entry.trytimes < tryTimes) {
            Log.d("test", getClass().getName() + "-----------------" + entry.trytimes);
            download();
        }
    }

    private void download() {
        HttpURLConnection connection = null;
        RandomAccessFile randomFile = null;
        InputStream inputStream = null;
        BufferedInputStream in = null;
        try {
            // Status and cleared flags are saved before any network work.
            entry.status = DownloadStatus.downloading;
            entry.isCannceled = false;
            entry.isPaused = false;
            DBController.getInstance().newOrUpdate(entry);
            if (!destFile.exists()) {
                destFile = DownloadConfig.getConfig().getDownloadFile(entry.url, null);
            }
            String tempurl = null;
           // The attempt index chooses the source: 0 uses url, 1 uses reurl, 2 uses reurl2. An
           // empty mirror or any other index falls back to url.
           switch (entry.trytimes){
               case 0:
                   tempurl=UrlUtils.encodeUrl(entry.url.trim());
                   break;
               case 1:
                   if (!TextUtils.isEmpty(entry.reurl)){
                       tempurl=UrlUtils.encodeUrl(entry.reurl.trim());
                   }
                   break;
               case 2:
                   if (!TextUtils.isEmpty(entry.reurl2)){
                       tempurl=UrlUtils.encodeUrl(entry.reurl2.trim());
                   }
                   break;
               default:
                   tempurl=UrlUtils.encodeUrl(entry.url.trim());
                   break;
           }
            if (TextUtils.isEmpty(tempurl)) {
                tempurl = UrlUtils.encodeUrl(entry.url.trim());
            }
            URL url = new URL(tempurl.trim());
            connection = (HttpURLConnection) url.openConnection();
            if (connection==null){
                tempurl=UrlUtils.encodeUrl(entry.url.trim());
                url = new URL(tempurl.trim());
                connection = (HttpURLConnection) url.openConnection();
            }
            // Records the URL actually used; it is uploaded with the file when the final MD5 check
            // fails.
            entry.tempurl = tempurl;
            // Resumes one byte before the counted length. For example, currentLength 1000 with
            // totalLength 5000 gives startPos 999 and "Range: bytes=999-". Nothing counted, an
            // unknown total, or an offset past the last byte all give 0 and no Range header.
            startPos = entry.currentLength - 1;
            if (entry.totalLength > 0 && startPos >= 0) {
                if (startPos > entry.totalLength - 1) {
                    startPos = 0;
                }
            } else {
                startPos = 0;
            }
            entry.currentLength = startPos;
            if (startPos != 0) {
                connection.setRequestProperty("Range", "bytes=" + startPos + "-");
            }
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);
            connection.setDoOutput(false);
            connection.setDoInput(true);
            // Redirects are not followed, so a 3xx reply takes the error branch, which logs its
            // Location header.
            connection.setInstanceFollowRedirects(false);
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.connect();
            int responseCode = connection.getResponseCode();
            // Sets the file's permissions to 644 before the response is handled.
            comm(destFile.getPath());
            if (responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK) {
                // A 200 reply means the server sent the whole body and ignored Range, so writing
                // restarts at byte 0.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    startPos = 0;
                    entry.currentLength = 0;
                }
                // The total is taken only when it is unknown. A Range is sent only when the total
                // is positive, so a 206 cannot reach here with a zero total.
                if (entry.totalLength == 0) {
                    entry.totalLength = connection.getContentLength();
                }
                randomFile = new RandomAccessFile(destFile, "rw");
                inputStream = connection.getInputStream();
                int length = connection.getContentLength();
                FileChannel fileChannel = randomFile.getChannel();
                // With a known Content-Length, the region from startPos of that length is
                // memory-mapped and receives the bytes; mapping past the end grows the file.
                // Without one, bytes go through RandomAccessFile from startPos.
                MappedByteBuffer mappedBuffer = length < 0 ? null : fileChannel.map(FileChannel.MapMode.READ_WRITE, startPos, length);
                randomFile.seek(startPos);
                byte[] buffer = new byte[3072];
                int readCount = 0;
                in = new BufferedInputStream(inputStream);
                // The flags are checked before each read of up to 3072 bytes, so a pause or cancel
                // stops within one chunk.
                while (!entry.isCannceled
                        && !entry.isPaused
                        && (readCount = in.read(buffer, 0, 3072)) != -1) {
                    if (mappedBuffer != null) {
                        mappedBuffer.put(buffer, 0, readCount);
                    } else {
                        randomFile.write(buffer, 0, readCount);
                    }
                    entry.currentLength += readCount;
                    listener.onDownloadProgressChanged(entry.currentLength);
                }
                connection.disconnect();
                randomFile.close();
                in.close();
                inputStream.close();
                // Verification runs only when the loop ended at end of stream.
                if (!entry.isPaused && !entry.isCannceled) {
                    // A total of -1 (no Content-Length) becomes the number of bytes actually
                    // received.
                    if (entry.totalLength < 0) {
                        entry.totalLength = entry.currentLength;
                    }
                    // A size mismatch on attempts 0 and 1 restarts from an empty file. At trytimes
                    // 2 the test 2 < 2 fails, so the last attempt moves on to the MD5 check or
                    // success anyway.
                    if (destFile.length() != entry.totalLength && entry.trytimes < tryTimes - 1) {
                        if (reportListener != null) {
                            reportLog(reportListener, "download length is not the same " + responseCode, 0,entry.packName);
                        }
                        resetDownload(entry, destFile);
                    } else {
                        // The expected value is compared exactly against the lowercase hex digest.
                        // A mismatch on the last attempt uploads the file and pauses instead of
                        // completing.
                        if (!TextUtils.isEmpty(entry.md5v)) {
                            String filemd5 = getFileMd5(destFile);
                            if (!filemd5.equals(entry.md5v) && entry.trytimes < tryTimes - 1) {
                                if (reportListener != null) {
                                    reportLog(reportListener, "download filed md5 is not the same", 0,entry.packName);
                                }
                                resetDownload(entry, destFile);
                            } else if (!filemd5.equals(entry.md5v)) {
                                if (reportListener != null) {
                                    reportLog(reportListener, "download filed md5 is not the same", 0,entry.packName);
                                    reportListener.uplodaFile(entry.tempurl,destFile);
                                }
                                pauseDownloadInAccident();
                            } else {
                                if (reportListener != null) {
                                    reportLog(reportListener, "download success", 1,entry.packName);
                                }
                                entry.progress = 100.0f;
                                entry.status = DownloadStatus.completed;
                            }
                        } else {
                            if (reportListener != null) {
                                reportLog(reportListener, "download success", 1,entry.packName);
                            }
                            entry.progress = 100.0f;
                            entry.status = DownloadStatus.completed;
                        }
                    }
                }
            } else {
                // Any other status keeps the file and its counters, counting an attempt or pausing
                // on the last one.
                if (reportListener != null) {
                    reportLog(reportListener, "download connection return responseCode " + responseCode + " " + connection.getHeaderField("location"), 0,entry.packName);
                }
                if (entry.trytimes < tryTimes - 1) {
                    isInterrupt = false;
                    entry.trytimes++;
                } else {
                    pauseDownloadInAccident();
                }
            }
            // Pause is checked before cancel, and both before completion. When none applies,
            // isInterrupt stays false and run() tries again.
            if (entry.isPaused) {
                entry.status = DownloadStatus.paused;
                listener.onDownloadPaused();
                isInterrupt = true;
            } else if (entry.isCannceled) {
                listener.onDownloadCancelled();
                entry.status = DownloadStatus.cancelled;
                isInterrupt = true;
            } else if (entry.status == DownloadStatus.completed) {
                Log.d("test", getClass().getName() + "----------------下载完成");
                listener.onDownloadCompleted();
                isInterrupt = true;
            }
        } catch (IOException e) {
            Log.d("test", getClass().getName() + "--------------IoException");
            e.printStackTrace();
            // tried is captured first, so the increment inside resetDownload is overwritten and
            // the attempt counts once.
            int tried = entry.trytimes;
            if (e != null) {
                reportLog(reportListener, "download IO Exception " + e.getMessage() + ", " + "e.toString() " + e.toString(), 0,entry.packName);
                // Running out of disk space or a missing file is recognised by substring in the
                // exception text; the listener is told and the partial file is deleted.
                if (e.toString().contains("space") || e.toString().contains("No such file")) {
                    if (reportListener != null) {
                        reportListener.onNoMemory(entry);
                    }
                    resetDownload(entry, destFile);
                }
            }
            if (tried < tryTimes - 1) {
                isInterrupt = false;
                entry.trytimes = tried + 1;
            } else {
                pauseDownloadInAccident();
            }
        } catch (Exception e) {
            Log.d("test", getClass().getName() + "--------------Exception");
            e.printStackTrace();
            if (e != null) {
                reportLog(reportListener, "download Exception " + e.getMessage() + ", " + "e.toString() " + e.toString(), 0,entry.packName);
            }

            if (entry.trytimes < tryTimes - 1) {
                isInterrupt = false;
                resetDownload(entry, destFile);
            } else {
                pauseDownloadInAccident();
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            try {
                if (in != null) {
                    in.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (randomFile != null) {
                    randomFile.close();
                }
            } catch (Exception ignore) {
            }
            // Resetting the count on a final state makes the next run start again with the primary
            // URL.
            if (entry != null && (entry.status == DownloadStatus.paused || entry.status == DownloadStatus.cancelled || entry.status == DownloadStatus.completed || entry.status == DownloadStatus.error)) {
                entry.trytimes = 0;
            }
            refreshData(destFile);
        }
    }


    /**
     * Used when attempts run out; to the listener and the database it looks the same as a pause by
     * the user.
     */
    private void pauseDownloadInAccident() {
        entry.isPaused = true;
        entry.status = DownloadStatus.paused;
        listener.onDownloadPaused();
        isInterrupt = true;
    }

    /**
     * Clears progress, deletes the file and counts one attempt, so the next pass of run()
     * downloads from byte 0.
     */
    private void resetDownload(DownloadEntry entry, File destFile) {
        entry.pos1 = 0;
        entry.progress = 0.0f;
        entry.currentLength = 0;
        entry.totalLength = 0;
        entry.status = DownloadStatus.downloading;
        entry.trytimes = entry.trytimes+1;
        if (destFile.exists()) {
            entry.filePath = "";
            destFile.delete();
        }
    }

    /**
     * A cancelled entry loses its counters and file but is not saved here. An error entry's row
     * and file are deleted. Every other entry is saved, with filePath set when the file exists.
     */
    private void refreshData(File destFile) {
        if (entry.status == DownloadStatus.cancelled) {
            entry.pos1 = 0;
            entry.progress = 0.0f;
            entry.currentLength = 0;
            entry.totalLength = 0;
            if (destFile.exists()) {
                entry.filePath = "";
                destFile.delete();
            }
        } else if (entry.status == DownloadStatus.error) {
            DBController.getInstance().delete(entry);
            if (destFile.exists()) {
                destFile.delete();
            }
        } else {
            if (destFile.exists()) {
                entry.filePath = destFile.getAbsolutePath();
            }
            DBController.getInstance().newOrUpdate(entry);
        }
    }

    /**
     * Called on the download thread, not the Handler's thread.
     */
    interface DownloadListener {
        void onDownloadProgressChanged(int progress);

        void onDownloadCompleted();

        void onDownloadPaused();

        void onDownloadCancelled();
    }

    /**
     * Forwards the message with this run's timestamp and the entry; the int is passed through
     * unchanged. Does nothing when the listener is null.
     */
    private void reportLog(IOExceptionListener reportListener, String msg, int i,String packageName) {
        if (reportListener != null) {
            reportListener.reportProgressLog(longTime, entry, msg, i,packageName);
        }
    }


    /**
     * Runs the external chmod command and blocks until it exits; failures are printed and the
     * download carries on.
     */
    public void comm(String path) {
        try {
            String[] command = {"chmod", "644", path};
            Runtime runtime = Runtime.getRuntime();
            Process process = runtime.exec(command);
            process.waitFor();
            process.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Streams the file through MD5 in 10 KB chunks and returns lowercase hex. Any error gives "",
     * which never equals a non-empty expected value.
     */
    private static String getFileMd5(File file) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("md5");
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024 * 10];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                msgDigest.update(buffer, 0, len);
            }

            byte[] resultByte = msgDigest.digest();
            StringBuffer strbuf = new StringBuffer();
            for (byte b : resultByte) {
                // Masks the signed byte to 0–255, so -1 becomes 255, which is "ff"; single digits
                // get a leading zero, for example 10 becomes "0a".
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                if (str.length() == 1) {
                    strbuf.append("0");
                }
                strbuf.append(str);
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            return strbuf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
