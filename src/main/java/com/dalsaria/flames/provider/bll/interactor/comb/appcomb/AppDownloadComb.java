/*
 * Tracks one app in two parallel states: a coarse one and the panel's finer one. setAppEntity maps
 * each download status onto both, except that an installed app keeps its states, and a completed
 * download leaves the panel state alone while an install is waiting or running. setInstallWaiting
 * and setInstalling must be called before the completed record arrives for that guard to apply.
 */
package com.dalsaria.flames.provider.bll.interactor.comb.appcomb;

import com.dalsaria.phrike.entity.DownloadEntry;

/**
 * The state of a message's app: its package, its download record, what operateApp does with it
 * (appStatus) and what the detail panel shows (emAppStatusType).
 */
public class AppDownloadComb {

    public enum AppStatus {
        none, downloading, paused, downloaded, installed
    }

    /**
     * Once this is installed, setAppEntity keeps the record but changes neither state.
     */
    public AppStatus appStatus = AppStatus.none;
    private EmAppStatusType emAppStatusType = EmAppStatusType.NOT_DOWNLOAD;
    private final String packageName;
    private DownloadEntry appEntity;
    private boolean installWaiting;
    private boolean installing;

    public AppDownloadComb(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public DownloadEntry getAppEntity() {
        return appEntity;
    }

    /**
     * Keeps the download record and, unless the app is installed, takes the state from it.
     */
    public void setAppEntity(DownloadEntry appEntity) {
        this.appEntity = appEntity;
        // A null record is still stored, clearing the old one, while both states stay as they
        // were.
        if (appEntity == null || appStatus == AppStatus.installed) {
            return;
        }
        switch (appEntity.status) {
            case start:
            case waiting:
            case connecting:
            case downloading:
            case resumed:
                appStatus = AppStatus.downloading;
                emAppStatusType = EmAppStatusType.DOWNLOADING;
                break;
            case paused:
            case pauseding:
                appStatus = AppStatus.paused;
                emAppStatusType = EmAppStatusType.DOWNLOAD_PAUSED;
                break;
            case completed:
                appStatus = AppStatus.downloaded;
                // With an install waiting or running, the panel state keeps its current value
                // instead of becoming download completed; appStatus still becomes downloaded.
                if (!installWaiting && !installing) {
                    emAppStatusType = EmAppStatusType.DOWNLOAD_COMPLETED;
                }
                break;
            // Any other status, such as error, resets both states to not downloaded.
            default:
                appStatus = AppStatus.none;
                emAppStatusType = EmAppStatusType.NOT_DOWNLOAD;
                break;
        }
    }

    public EmAppStatusType getEmAppStatusType() {
        return emAppStatusType;
    }

    public void setEmAppStatusType(EmAppStatusType emAppStatusType) {
        this.emAppStatusType = emAppStatusType;
    }

    public void setInstallWaiting(boolean installWaiting) {
        this.installWaiting = installWaiting;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }
}
