/*
 * Base for Conductor controllers that follow Mosby's MVP pattern. Each constructor attaches a
 * Mosby lifecycle listener. The listener stores the presenter through setPresenter, reads it back
 * through getPresenter and gets the view from getMvpView. Subclasses supply the presenter and
 * implement their own view interface.
 */
package com.welvevio.fragmentless.baseControllers;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener;

public abstract class MvpBaseController<V extends MvpView, P extends MvpPresenter<V>> extends BaseController implements MvpView, MvpConductorDelegateCallback<V, P> {
    protected P presenter;

    public MvpBaseController() {
        addLifecycleListener(createLifecycleListener());
    }

    /**
     * Both constructors call this before any subclass field initializers have run, so an override
     * must not read subclass state.
     */
    protected Controller.LifecycleListener createLifecycleListener() {
        return new MvpConductorLifecycleListener<>(this);
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        // This cast is unchecked. It holds only when the concrete subclass implements V itself;
        // otherwise the mismatch shows up where the result is used.
        return (V) this;
    }

    public MvpBaseController(Bundle args) {
        super(args);
        addLifecycleListener(createLifecycleListener());
    }
}
