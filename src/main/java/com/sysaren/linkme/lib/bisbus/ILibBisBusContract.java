/*
 * Passes app-wide events through one shared Rx subject: send() pushes an event and toObservable()
 * exposes that same subject. Subscribers therefore see only the events sent after they subscribe,
 * with no replay.
 */
package com.sysaren.linkme.lib.bisbus;

import com.sysaren.linkme.lib.bisbus.entity.BusEvent;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * The app's event bus: every subscriber receives the events sent after it subscribed.
 */
public interface ILibBisBusContract {

    Observable<BusEvent> toObservable();

    void send(BusEvent event);

    class Factory {
        private static final ILibBisBusContract INSTANCE = new ILibBisBusContract() {
            // The SerializedSubject wrapper lets send() be called from several threads at once
            // without breaking the observer contract.
            private final Subject<BusEvent, BusEvent> bus = new SerializedSubject<>(PublishSubject.<BusEvent>create());

            @Override
            public Observable<BusEvent> toObservable() {
                return bus;
            }

            @Override
            public void send(BusEvent event) {
                bus.onNext(event);
            }
        };

        public static ILibBisBusContract getSingleInstance() {
            return INSTANCE;
        }
    }
}
