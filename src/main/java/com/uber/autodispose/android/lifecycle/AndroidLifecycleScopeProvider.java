package com.uber.autodispose.android.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.LifecycleEndedException;
import com.uber.autodispose.LifecycleScopeProvider;

import io.reactivex.functions.Function;
import io.reactivex.Observable;

/**
 * A simple {@link LifecycleScopeProvider} that scopes a stream to an Android {@link Lifecycle}.
 */
public final class AndroidLifecycleScopeProvider implements LifecycleScopeProvider<Lifecycle.Event> {

  /**
   * Default end-event mapper: ON_CREATE ends at ON_DESTROY, ON_START and ON_PAUSE end at ON_STOP,
   * and ON_RESUME ends at ON_PAUSE.
   */
  private static final Function<Lifecycle.Event, Lifecycle.Event>
      c =
      new Function<Lifecycle.Event, Lifecycle.Event>() {
        @Override
        public Lifecycle.Event apply(Lifecycle.Event last) throws Exception {
          switch (last) {
            case ON_CREATE:
              return Lifecycle.Event.ON_DESTROY;
            case ON_START:
              return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
              return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
              return Lifecycle.Event.ON_STOP;
            default:
              // Any other last event, such as ON_STOP or ON_DESTROY, has no later end event, so
              // scoping after it fails with LifecycleEndedException instead of never ending.
              throw new LifecycleEndedException("Lifecycle has ended! Last event was " + last);

          }
        }
      };
  /**
   * Built once from the lifecycle in the constructor. b() returns this same object on every call.
   */
  private final LifecycleEventsObservable b_4;
  private final Function<Lifecycle.Event, Lifecycle.Event> a;

  private AndroidLifecycleScopeProvider(Lifecycle lifecycle,
      Function<Lifecycle.Event, Lifecycle.Event> correspondingEventsFunction) {
    this.b_4 = new LifecycleEventsObservable(lifecycle);
    this.a = correspondingEventsFunction;
  }

  @Override
  public Observable<Lifecycle.Event> lifecycle() {
    return b_4;
  }

  @Override
  public Function<Lifecycle.Event, Lifecycle.Event> correspondingEvents() {
    return a;
  }

  /**
   * Creates an instance with the default end event mapper.
   *
   * @param owner An owner whose lifecycle events are mapped to scope the stream.
   * @return A new instance.
   */
  public static AndroidLifecycleScopeProvider from(LifecycleOwner owner) {
    return from(owner.getLifecycle());
  }

  /**
   * Creates an instance with the default end event mapper.
   *
   * @param lifecycle A lifecycle whose events are mapped to scope the stream.
   * @return A new instance.
   */
  public static AndroidLifecycleScopeProvider from(Lifecycle lifecycle) {
    return from(lifecycle, c);
  }

  /**
   * Creates an instance with a custom end event mapper.
   *
   * @param lifecycle                   A lifecycle whose events are mapped to scope the stream.
   * @param correspondingEventsFunction The function mapping your events to the events at which
   *                                    point it should be canceled.
   * @return A new instance.
   */
  public static AndroidLifecycleScopeProvider from(Lifecycle lifecycle,
      Function<Lifecycle.Event, Lifecycle.Event> correspondingEventsFunction) {
    return new AndroidLifecycleScopeProvider(lifecycle, correspondingEventsFunction);
  }

  @Override
  public Lifecycle.Event peekLifecycle() {
    b_4.backfillEvents();
    return b_4.getValue();
  }

}
