// Stand-in for conductor-autodispose's scope provider (com.bluelinelabs:conductor-autodispose),
// which the package registry does not serve. An AutoDispose 0.8 LifecycleScopeProvider over a
// Conductor Controller: a lifecycle listener feeds the controller's events into a subject, and a
// subscription made after an event ends at the matching one (attach - detach, view created - view
// destroyed, created - destroyed).
package com.bluelinelabs.conductor.autodispose;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.uber.autodispose.LifecycleEndedException;
import com.uber.autodispose.LifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.BehaviorSubject;

public final class ControllerScopeProvider implements LifecycleScopeProvider<ControllerEvent> {

    private static final Function<ControllerEvent, ControllerEvent> CORRESPONDING_EVENTS =
            new Function<ControllerEvent, ControllerEvent>() {
                @Override
                public ControllerEvent apply(ControllerEvent last) {
                    switch (last) {
                        case CREATE:
                            return ControllerEvent.DESTROY;
                        case CREATE_VIEW:
                            return ControllerEvent.DESTROY_VIEW;
                        case ATTACH:
                            return ControllerEvent.DETACH;
                        case DETACH:
                            return ControllerEvent.DESTROY_VIEW;
                        case DESTROY_VIEW:
                            return ControllerEvent.DESTROY;
                        default:
                            throw new LifecycleEndedException("Cannot bind to Controller lifecycle after destroy.");
                    }
                }
            };

    private final BehaviorSubject<ControllerEvent> events;

    private ControllerScopeProvider(Controller controller) {
        ControllerEvent initial;
        if (controller.isBeingDestroyed() || controller.isDestroyed()) {
            initial = ControllerEvent.DESTROY;
        } else if (controller.isAttached()) {
            initial = ControllerEvent.ATTACH;
        } else if (controller.getView() != null) {
            initial = ControllerEvent.CREATE_VIEW;
        } else {
            initial = ControllerEvent.CREATE;
        }
        events = BehaviorSubject.createDefault(initial);
        controller.addLifecycleListener(new Controller.LifecycleListener() {
            @Override
            public void preCreateView(Controller controller) {
                events.onNext(ControllerEvent.CREATE_VIEW);
            }

            @Override
            public void preAttach(Controller controller, View view) {
                events.onNext(ControllerEvent.ATTACH);
            }

            @Override
            public void preDetach(Controller controller, View view) {
                events.onNext(ControllerEvent.DETACH);
            }

            @Override
            public void preDestroyView(Controller controller, View view) {
                events.onNext(ControllerEvent.DESTROY_VIEW);
            }

            @Override
            public void preDestroy(Controller controller) {
                events.onNext(ControllerEvent.DESTROY);
            }
        });
    }

    public static ControllerScopeProvider from(Controller controller) {
        return new ControllerScopeProvider(controller);
    }

    @Override
    public Observable<ControllerEvent> lifecycle() {
        return events.hide();
    }

    @Override
    public Function<ControllerEvent, ControllerEvent> correspondingEvents() {
        return CORRESPONDING_EVENTS;
    }

    @Override
    public ControllerEvent peekLifecycle() {
        return events.getValue();
    }
}
