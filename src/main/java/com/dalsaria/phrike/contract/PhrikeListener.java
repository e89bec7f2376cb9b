package com.dalsaria.phrike.contract;

import com.dalsaria.phrike.entity.DownloadEntry;

import java.io.IOException;

/**
 * Callbacks of the download engine, all on the main thread. Status changes after the start and the
 * connection (downloading, paused, completed, error) come through onPhrikeUpdate.
 */
public interface PhrikeListener {

    void onPhrikeStart(DownloadEntry downloadEntry);

    void onPhrikeConnect(DownloadEntry downloadEntry);

    void onPhrikeUpdate(DownloadEntry downloadEntry);

    /** The file does not fit in the free space of the download folder. */
    void onPhrikeNoSpace(DownloadEntry downloadEntry);

    /** A transfer failed; the engine tries the next url until tryTimes reaches three. */
    void onPhrikeIOException(DownloadEntry downloadEntry, IOException e);

    /** Any other failure, such as an md5 that does not match. */
    void onPhrikeException(DownloadEntry downloadEntry, Exception e);

    /** A line of the engine's progress log. */
    void onPhrikeTrace(DownloadEntry downloadEntry, String s);
}
