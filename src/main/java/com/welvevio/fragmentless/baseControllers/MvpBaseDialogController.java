/*
 * Gives dialog controllers that carry a result type B the same MVP wiring as MvpBaseController.
 * Each constructor passes its arguments to BaseDialogController and then registers a Mosby
 * lifecycle listener. That listener keeps the presenter in the field here through setPresenter and
 * binds it to the view returned by getMvpView.
 */
package com.welvevio.fragmentless.baseControllers;

import android.os.Bundle;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorDelegateCallback;
import com.hannesdorfmann.mosby3.mvp.conductor.delegate.MvpConductorLifecycleListener;

public abstract class MvpBaseDialogController<V extends MvpView, P extends MvpPresenter<V>, B> extends BaseDialogController<B> implements MvpView, MvpConductorDelegateCallback<V, P> {

    protected P presenter;

    @Override
    public P getPresenter() {
        return this.presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs inside the constructors, after super(...) but before subclass field initializers, so an
     * override must not depend on subclass fields.
     */
    protected Controller.LifecycleListener createLifecycleListener() {
        return new MvpConductorLifecycleListener<>(this);
    }

    @Override
    public V getMvpView() {
        return (V) this;
    }

    public MvpBaseDialogController(String title, String positiveButton, String negativeButton) {
        super(title, positiveButton, negativeButton);
        this.addLifecycleListener(createLifecycleListener());
    }

    public MvpBaseDialogController(Bundle args) {
        super(args);
        this.addLifecycleListener(createLifecycleListener());
    }
}
