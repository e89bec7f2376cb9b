/*
 * Supplies the two schedulers of the message center, and transformers that apply them to an
 * Observable through compose(): subscribeOnDb moves the subscription onto the database thread, and
 * observableOnMain moves delivery onto the main thread.
 */
package com.dalsaria.flames.provider.support.bridge.compat;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * The schedulers of the message center: one thread for database and bookkeeping work, and the
 * main thread.
 */
public class RxCompat {

    /**
     * A single-thread executor, so work subscribed here runs one task at a time in submission
     * order.
     */
    private static final Scheduler DB = Schedulers.from(Executors.newSingleThreadExecutor());

    public static Scheduler getSchedulerOnDb() {
        return DB;
    }

    public static Scheduler getSchedulerOnMain() {
        return AndroidSchedulers.mainThread();
    }

    public static <T> ObservableTransformer<T, T> subscribeOnDb() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // Only where the subscription starts changes; a later observeOn still moves
                // delivery.
                return upstream.subscribeOn(DB);
            }
        };
    }

    public static <T> ObservableTransformer<T, T> observableOnMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
