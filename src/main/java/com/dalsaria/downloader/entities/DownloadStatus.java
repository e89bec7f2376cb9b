/*
 * Lists the states a DownloadEntry can take; new entries start idle.
 */
package com.dalsaria.downloader.entities;

public enum DownloadStatus {

    idle, waiting, connecting, downloading, paused, pauseding,resumed, cancelled, completed, error;

}
