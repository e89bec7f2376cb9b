package com.dalsaria.flames.provider.support.bridge.compat;

import android.util.Log;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that only waits for the end of the stream; items are ignored, an error is logged.
 */
public abstract class RxCompatCompleteObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
        onSubscribeCompat(d);
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Log.e("RxCompatObserver", "stream failed", e);
    }

    @Override
    public void onComplete() {
        onCompleteCompat();
    }

    public abstract void onSubscribeCompat(Disposable d);

    public abstract void onCompleteCompat();
}
