/*
 * Runs one DownloadEntry's download and reports its state changes to a Handler. start() either
 * wipes a previously completed entry or marks it connecting and saves it, then submits a
 * DownloadThread to the shared executor. The thread calls back through the DownloadListener
 * methods, and each callback posts the same entry object to the Handler under its own what code.
 * pause() and cancel() only set flags on that shared entry, and the thread polls those flags while
 * it reads.
 */
package com.dalvino.downloader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dalvino.downloader.DownloadConfig;
import com.dalvino.downloader.db.DBController;
import com.dalvino.downloader.entities.DownloadEntry;
import com.dalvino.downloader.entities.DownloadStatus;
import com.dalvino.downloader.notify.DataChanger;
import com.dalvino.downloader.utilities.TickTack;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadTask implements DownloadThread.DownloadListener {

    private DownloadEntry entry;
    private Context context;
    private Handler mHandler;
    private ExecutorService mExecutor;

    private File destFile;


    public DownloadTask(DownloadEntry entry, Handler mHandler, ExecutorService executo,Context mContext) {
        this.entry = entry;
        this.mHandler = mHandler;
        this.mExecutor = executo;
        // The destination path is resolved once, from the URL; DownloadThread resolves it again if
        // the file does not exist.
        destFile = DownloadConfig.getConfig().getDownloadFile(entry.url,mContext);
        context = mContext;

    }

    /**
     * Takes effect only when the running thread next checks the flag between reads, so up to one
     * buffer may still be written.
     */
    public void pause() {
        entry.isPaused = true;
    }

    public void cancel() {
        entry.isCannceled = true;
    }

    public void start() {

        // A completed entry is restarted from scratch: it is reset, its row is deleted and
        // DataChanger drops it. Any other state is saved as connecting and announced with code 5.
        // Both branches then submit a new thread.
        if (DBController.getInstance().findState(entry.id)== DownloadStatus.completed){
            entry.reset(context);
            DBController.getInstance().delete(entry);
            DataChanger.getInstance(context).removeStatus(entry);
        }else {
            entry.status = DownloadStatus.connecting;
            DBController.getInstance().newOrUpdate(entry);
            notifyUpdate(entry, 5);
        }
        startDownload();
    }

    private void startDownload() {
        entry.isPaused = false;
        entry.isSupportRange = true;

        // A failure to submit the thread is printed and swallowed, so start() does not throw.
        try {
           startSingleThreadDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startSingleThreadDownload(){
        DownloadThread downloadThread = new DownloadThread(context, entry, destFile, this);
        mExecutor.execute(downloadThread);
    }

    /**
     * msg.obj is the entry itself, so the receiver sees whatever the download thread has written
     * to it by the time the message is handled.
     */
    private void notifyUpdate(DownloadEntry entry, int state) {
        Message msg = mHandler.obtainMessage();
        msg.what = state;
        msg.obj = entry;
        mHandler.sendMessage(msg);
    }

    @Override
    public synchronized void onDownloadProgressChanged(int progress) {

        // TickTack throttles these updates, and an unknown or zero total skips them, which avoids
        // dividing by zero. Progress comes from the entry's own counters: for example, 1500 of
        // 3000 bytes gives 50.0. A count that runs past the total is clamped first.
        if (TickTack.getInstance().needToNotify() && entry.totalLength > 0) {
            if (entry.currentLength>entry.totalLength){
                entry.currentLength = entry.totalLength;
            }
            entry.progress = ((float) entry.currentLength / (float) entry.totalLength) * 100;
            notifyUpdate(entry, 2);
        }
    }

    @Override
    public synchronized void onDownloadCompleted() {
        notifyUpdate(entry, 4);
    }

    @Override
    public synchronized void onDownloadPaused() {
        notifyUpdate(entry, 3);
    }

    @Override
    public void onDownloadCancelled() {
        notifyUpdate(entry, 1);
    }

    public DownloadEntry getEntry() {
        return entry;
    }


}
