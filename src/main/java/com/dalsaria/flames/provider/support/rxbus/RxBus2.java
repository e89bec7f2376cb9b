package com.dalsaria.flames.provider.support.rxbus;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * A process-wide event bus: post an event, and every subscription registered for its class gets
 * it.
 */
public class RxBus2 {

    private static final RxBus2 instance = new RxBus2();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus2 get() {
        return instance;
    }

    public <T> RxBusSubscription<T> register(Class<T> eventClass) {
        return new RxBusSubscription<>(bus.ofType(eventClass));
    }

    /** Ends every subscriber of the subscription. */
    public <T> void unregister(Class<T> eventClass, RxBusSubscription<T> subscription) {
        subscription.dispose();
    }

    public void post(Object event) {
        bus.onNext(event);
    }
}
