package com.dalsaria.phrike.entity;

/**
 * 下载状态枚举类
 */
public enum DownloadStatus {
    /**
     * 闲置/初始化
     */
    idle,
    /**
     * 点击下载，但排队中
     */
    start,
    /**
     * 等待网络中
     */
    waiting,

    /**
     * 连接中
     */
    connecting,

    /**
     * 下载中
     */
    downloading,
    /**
     * 已暂停
     */
    paused,
    /**
     * 暂停中
     */
    pauseding,

    /**
     * 恢复中
     */
    resumed,
    /**
     * 取消下载
     */
    cancelled,
    /**
     * 下载完成
     */
    completed,
    /**
     * 下载异常
     */
    error
}
