// Stand-in for the Mosby-Conductor plugin's callback (com.hannesdorfmann.mosby3:mvp-conductor),
// which the package registry does not serve. What MvpConductorLifecycleListener needs from the
// controller: its presenter (made on demand) and the MVP view the presenter talks to.
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MvpConductorDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    P createPresenter();

    P getPresenter();

    void setPresenter(P presenter);

    V getMvpView();
}
