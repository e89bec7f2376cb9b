package com.dalsaria.phrike.core;

import android.content.Context;

/**
 * Holds the application context of the download engine; DownloadManager.register sets it, and
 * DBController and DownloadConfig read it.
 */
public class DownloadService {

    public static Context context;
}
