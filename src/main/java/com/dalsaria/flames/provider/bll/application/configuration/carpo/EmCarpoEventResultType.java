package com.dalsaria.flames.provider.bll.application.configuration.carpo;

/**
 * How far an install has come.
 */
public enum EmCarpoEventResultType {
    WAITING, START, CANCEL, FAILURE, SUCCESS
}
