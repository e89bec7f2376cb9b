package com.dalsaria.flames.provider.support.rxbus;

import android.util.Log;

import com.dalsaria.flames.provider.support.bridge.compat.RxCompatObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * The events of one class on RxBus2, as an Observable. Its RestrictedSubscribers end when it is
 * unregistered.
 */
public class RxBusSubscription<T> extends Observable<T> {

    private final ObservableSource<T> source;
    private final CompositeDisposable subscribers = new CompositeDisposable();

    RxBusSubscription(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }

    void dispose() {
        subscribers.dispose();
    }

    /**
     * A subscriber bound to this subscription. An exception thrown by onNextCompat is logged and
     * the subscriber goes on, until it has thrown maxErrors times; then it ends.
     */
    public abstract class RestrictedSubscriber<E> extends RxCompatObserver<E> {

        private final int maxErrors;
        private int errors;
        private Disposable disposable;

        public RestrictedSubscriber(int maxErrors) {
            this.maxErrors = maxErrors;
        }

        @Override
        public void onSubscribeCompat(Disposable d) {
            disposable = d;
            subscribers.add(d);
        }

        @Override
        public void onNext(E e) {
            try {
                onNextCompat(e);
            } catch (RuntimeException error) {
                Log.e("RxBusSubscription", "subscriber failed", error);
                if (++errors >= maxErrors) {
                    disposable.dispose();
                }
            }
        }
    }
}
