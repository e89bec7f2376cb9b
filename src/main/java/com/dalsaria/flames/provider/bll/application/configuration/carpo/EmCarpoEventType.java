package com.dalsaria.flames.provider.bll.application.configuration.carpo;

/**
 * What happened to a package: a first install or an update over an installed one.
 */
public enum EmCarpoEventType {
    INSTALL, UPDATE
}
