// Stand-in for the Mosby-Conductor plugin's view-state callback (com.hannesdorfmann.mosby3:
// viewstate-conductor), which the package registry does not serve. On top of the presenter it
// gives the listener the controller's ViewState and tells the controller how it was restored.
package com.hannesdorfmann.mosby3.conductor.viewstate.delegate;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState;

public interface MvpViewStateConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpConductorDelegateCallback<V, P> {

    VS getViewState();

    void setViewState(VS viewState);

    VS createViewState();

    /** True while a stored view state is being applied to the view. */
    void setRestoringViewState(boolean restoringViewState);

    /** A stored view state was applied; retained is false when it came from a saved Bundle. */
    void onViewStateInstanceRestored(boolean retained);

    /** No view state was stored, so a new one was created. */
    void onNewViewStateInstance();
}
