package com.dalsaria.flames.provider.bll.application.configuration.phrike;

import com.dalsaria.phrike.entity.DownloadEntry;

/**
 * A callback of the phrike downloader, relayed on RxBus2: "event_type_start" or
 * "event_type_update" (the detail screen also takes "event_type_complete").
 */
public class PhrikeApkDownloadEvent {

    public static final String EVENT_TYPE_START = "event_type_start";
    public static final String EVENT_TYPE_UPDATE = "event_type_update";

    private final String type;
    private final DownloadEntry apkEntity;

    public PhrikeApkDownloadEvent(String type, DownloadEntry apkEntity) {
        this.type = type;
        this.apkEntity = apkEntity;
    }

    public String getType() {
        return type;
    }

    public DownloadEntry getApkEntity() {
        return apkEntity;
    }
}
