package com.dalsaria.flames.ui.base.statistics;

/**
 * The events that the message center reports.
 */
public enum StatisticsType {
    SHOW, JUMP_DETAIL, DOWNLOAD, INSTALL, DOWN_INSTALL_SUCCEED, DOWN_INSTALL_FAILED
}
