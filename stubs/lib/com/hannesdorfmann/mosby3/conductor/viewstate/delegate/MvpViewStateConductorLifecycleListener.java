// Stand-in for the Mosby-Conductor plugin's view-state listener (com.hannesdorfmann.mosby3:
// viewstate-conductor), which the package registry does not serve. Besides the presenter wiring
// of MvpConductorLifecycleListener it keeps the controller's ViewState: a restorable one is saved
// with the view state Bundle and read back from it; a state kept in memory (view recreated) or
// read back is applied to the new view; otherwise a new state is created.
package com.hannesdorfmann.mosby3.conductor.viewstate.delegate;

import android.os.Bundle;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener;
import com.hannesdorfmann.mosby3.mvp.viewstate.RestorableViewState;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public class MvpViewStateConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpConductorLifecycleListener<V, P> {

    private final MvpViewStateConductorDelegateCallback<V, P, VS> callback;
    /** Whether the view made by the last onCreateView has its view state already. */
    private boolean viewStateHandled;

    public MvpViewStateConductorLifecycleListener(MvpViewStateConductorDelegateCallback<V, P, VS> callback) {
        super(callback);
        this.callback = callback;
    }

    @Override
    public void postCreateView(Controller controller, View view) {
        super.postCreateView(controller, view);
        viewStateHandled = false;
    }

    @Override
    public void onSaveViewState(Controller controller, Bundle outState) {
        VS viewState = callback.getViewState();
        if (viewState instanceof RestorableViewState) {
            ((RestorableViewState<?>) viewState).saveInstanceState(outState);
        }
    }

    /** Conductor calls this after postCreateView when the view had been saved in a Bundle. */
    @Override
    @SuppressWarnings("unchecked")
    public void onRestoreViewState(Controller controller, Bundle savedViewState) {
        if (viewStateHandled || callback.getViewState() != null) {
            return; // a state kept in memory wins; it is applied on attach
        }
        VS fresh = callback.createViewState();
        if (fresh instanceof RestorableViewState) {
            RestorableViewState<V> restored = ((RestorableViewState<V>) fresh).restoreInstanceState(savedViewState);
            if (restored != null) {
                callback.setViewState((VS) restored);
                apply((VS) restored, false);
            }
        }
    }

    @Override
    public void preAttach(Controller controller, View view) {
        if (viewStateHandled) {
            return;
        }
        VS viewState = callback.getViewState();
        if (viewState != null) {
            apply(viewState, true);
        } else {
            viewState = callback.createViewState();
            if (viewState == null) {
                throw new NullPointerException("ViewState returned from createViewState() is null in " + controller);
            }
            callback.setViewState(viewState);
            viewStateHandled = true;
            callback.onNewViewStateInstance();
        }
    }

    private void apply(VS viewState, boolean retained) {
        callback.setRestoringViewState(true);
        viewState.apply(callback.getMvpView(), retained);
        callback.setRestoringViewState(false);
        viewStateHandled = true;
        callback.onViewStateInstanceRestored(retained);
    }
}
