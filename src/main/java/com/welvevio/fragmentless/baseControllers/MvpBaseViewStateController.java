/*
 * Conductor controller base that adds Mosby view-state handling to MVP. The listener created in
 * each constructor stores both the presenter and a ViewState in the fields here. That lets the
 * view be rebuilt from the saved state when the controller is recreated. Subclasses provide the
 * presenter and view-state factories that the delegate interfaces require.
 */
package com.welvevio.fragmentless.baseControllers;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorLifecycleListener;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public abstract class MvpBaseViewStateController<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>> extends BaseController
        implements MvpView, MvpConductorDelegateCallback<V, P>, com.hannesdorfmann.mosby3.conductor.viewstate.delegate.MvpViewStateConductorDelegateCallback<V, P, VS> {
    protected P presenter;
    /**
     * Assigned by the lifecycle listener through setViewState and null until then.
     */
    protected VS viewState;

    public MvpBaseViewStateController() {
        this.addLifecycleListener(createLifecycleListener());
    }

    protected Controller.LifecycleListener createLifecycleListener() {
        return new MvpViewStateConductorLifecycleListener<>(this);
    }

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    /**
     * The listener reports whether a restore is under way, but the value is dropped here, so
     * subclasses have no flag to check.
     */
    @Override public void setRestoringViewState(boolean value) {

    }

    @Override
    public void setViewState(VS viewState) {
        this.viewState = viewState;
    }

    @Override
    public VS getViewState() {
        return this.viewState;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        // This unchecked cast relies on the subclass implementing V itself.
        return (V) this;
    }

    public MvpBaseViewStateController(Bundle args) {
        super(args);
        this.addLifecycleListener(createLifecycleListener());
    }
}
