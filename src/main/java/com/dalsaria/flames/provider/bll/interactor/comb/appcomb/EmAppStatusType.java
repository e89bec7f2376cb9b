package com.dalsaria.flames.provider.bll.interactor.comb.appcomb;

/**
 * What the detail panel's app button shows.
 */
public enum EmAppStatusType {
    NOT_DOWNLOAD, DOWNLOADING, DOWNLOAD_PAUSED, DOWNLOAD_COMPLETED, INSTALL_WAITING, INSTALLING, INSTALLED_RUN
}
