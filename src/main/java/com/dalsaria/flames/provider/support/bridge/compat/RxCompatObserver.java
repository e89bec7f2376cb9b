/*
 * Adapts Observer to two hooks a subclass must implement, one for the subscription and one for
 * each item; errors are only logged and completion does nothing.
 */
package com.dalsaria.flames.provider.support.bridge.compat;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that handles the subscription and each item; an error is logged.
 */
public abstract class RxCompatObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeCompat(d);
    }

    @Override
    public void onNext(T t) {
        onNextCompat(t);
    }

    @Override
    public void onError(Throwable e) {
        // Subclasses get no error hook; after this log the stream delivers nothing more.
        Log.e("RxCompatObserver", "stream failed", e);
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSubscribeCompat(Disposable d);

    public abstract void onNextCompat(T t);
}
