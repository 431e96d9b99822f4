// Stand-in for the Mosby-Conductor plugin's lifecycle listener (com.hannesdorfmann.mosby3:
// mvp-conductor), which the package registry does not serve. Added to a Controller, it creates the
// presenter through the callback once, attaches the view each time the controller's view is
// created, detaches it before the view is destroyed and destroys the presenter with the controller.
package com.hannesdorfmann.mosby3.mvp.conductor.delegate;

import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public class MvpConductorLifecycleListener<V extends MvpView, P extends MvpPresenter<V>>
        extends Controller.LifecycleListener {

    private final MvpConductorDelegateCallback<V, P> callback;

    public MvpConductorLifecycleListener(MvpConductorDelegateCallback<V, P> callback) {
        if (callback == null) {
            throw new NullPointerException("MvpConductorDelegateCallback is null");
        }
        this.callback = callback;
    }

    protected MvpConductorDelegateCallback<V, P> getCallback() {
        return callback;
    }

    @Override
    public void postCreateView(Controller controller, View view) {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            presenter = callback.createPresenter();
            if (presenter == null) {
                throw new NullPointerException("Presenter returned from createPresenter() is null in " + controller);
            }
            callback.setPresenter(presenter);
        }
        V mvpView = callback.getMvpView();
        if (mvpView == null) {
            throw new NullPointerException("MVP view returned from getMvpView() is null in " + controller);
        }
        presenter.attachView(mvpView);
    }

    @Override
    public void preDestroyView(Controller controller, View view) {
        presenter(controller).detachView();
    }

    @Override
    public void postDestroy(Controller controller) {
        presenter(controller).destroy();
    }

    private P presenter(Controller controller) {
        P presenter = callback.getPresenter();
        if (presenter == null) {
            throw new NullPointerException("Presenter returned from getPresenter() is null in " + controller);
        }
        return presenter;
    }
}
