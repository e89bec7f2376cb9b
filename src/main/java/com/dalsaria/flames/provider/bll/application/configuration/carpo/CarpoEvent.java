/*
 * Immutable record of one package event: the package name, whether it was a first install or an
 * update, and how far the install got. All three fields are set once in the constructor and only
 * read afterwards.
 */
package com.dalsaria.flames.provider.bll.application.configuration.carpo;

/**
 * A package install event, posted on RxBus2.
 */
public class CarpoEvent {

    private final String packageName;
    private final EmCarpoEventType carpoEventType;
    private final EmCarpoEventResultType carpoEventResultType;

    public CarpoEvent(String packageName, EmCarpoEventType carpoEventType, EmCarpoEventResultType carpoEventResultType) {
        this.packageName = packageName;
        this.carpoEventType = carpoEventType;
        this.carpoEventResultType = carpoEventResultType;
    }

    public String getPackageName() {
        return packageName;
    }

    public EmCarpoEventType getCarpoEventType() {
        return carpoEventType;
    }

    public EmCarpoEventResultType getCarpoEventResultType() {
        return carpoEventResultType;
    }
}
