// Stand-in for AutoDispose 0.8's LifecycleEventsObservable (com.uber.autodispose:autodispose-
// android-archcomponents), which the registry serves only on the old android.arch.lifecycle; this
// one works on androidx.lifecycle, for the in-tree AndroidLifecycleScopeProvider copy. It emits a
// Lifecycle's events to each subscriber through a lifecycle observer, and remembers the last event
// so that the scope provider can peek at it.
package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;
import io.reactivex.subjects.BehaviorSubject;

class LifecycleEventsObservable extends Observable<Lifecycle.Event> {

    private final Lifecycle lifecycle;
    private final BehaviorSubject<Lifecycle.Event> eventsObservable = BehaviorSubject.create();

    LifecycleEventsObservable(Lifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    /** The last event seen, or null before any. */
    Lifecycle.Event getValue() {
        return eventsObservable.getValue();
    }

    /**
     * Sets the last event from the lifecycle's current state when no observer has reported it yet,
     * or when the state has moved on without one: a lifecycle that is not created yet counts as
     * about to be created.
     */
    void backfillEvents() {
        Lifecycle.Event event;
        switch (lifecycle.getCurrentState()) {
            case INITIALIZED:
            case CREATED:
                event = Lifecycle.Event.ON_CREATE;
                break;
            case STARTED:
                event = Lifecycle.Event.ON_START;
                break;
            case RESUMED:
                event = Lifecycle.Event.ON_RESUME;
                break;
            default:
                event = Lifecycle.Event.ON_DESTROY;
                break;
        }
        Lifecycle.Event last = eventsObservable.getValue();
        if (last == null || stateAfter(last) != stateAfter(event)) {
            eventsObservable.onNext(event);
        }
    }

    private static Lifecycle.State stateAfter(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
            case ON_STOP:
                return Lifecycle.State.CREATED;
            case ON_START:
            case ON_PAUSE:
                return Lifecycle.State.STARTED;
            case ON_RESUME:
                return Lifecycle.State.RESUMED;
            default:
                return Lifecycle.State.DESTROYED;
        }
    }

    @Override
    protected void subscribeActual(Observer<? super Lifecycle.Event> observer) {
        ArchLifecycleObserver archObserver = new ArchLifecycleObserver(lifecycle, observer, eventsObservable);
        observer.onSubscribe(archObserver);
        try {
            MainThreadDisposable.verifyMainThread();
        } catch (IllegalStateException e) {
            observer.onError(e);
            return;
        }
        lifecycle.addObserver(archObserver);
        if (archObserver.isDisposed()) {
            lifecycle.removeObserver(archObserver);
        }
    }

    static final class ArchLifecycleObserver extends MainThreadDisposable implements LifecycleEventObserver {
        private final Lifecycle lifecycle;
        private final Observer<? super Lifecycle.Event> observer;
        private final BehaviorSubject<Lifecycle.Event> eventsObservable;

        ArchLifecycleObserver(Lifecycle lifecycle, Observer<? super Lifecycle.Event> observer,
                              BehaviorSubject<Lifecycle.Event> eventsObservable) {
            this.lifecycle = lifecycle;
            this.observer = observer;
            this.eventsObservable = eventsObservable;
        }

        @Override
        protected void onDispose() {
            lifecycle.removeObserver(this);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (isDisposed()) {
                return;
            }
            // A backfilled ON_CREATE is not repeated when the real one arrives.
            if (!(event == Lifecycle.Event.ON_CREATE && eventsObservable.getValue() == event)) {
                eventsObservable.onNext(event);
            }
            observer.onNext(event);
        }
    }
}
