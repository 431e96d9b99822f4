package com.welvevio.fragmentless.baseControllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.c_2;

import f.a.f0.a_2;

/**
 * Binds ButterKnife views when the view is created and unbinds them in c(View). Detach calls
 * disposables.a(), but this class never assigns disposables, so that only happens if a subclass
 * sets it.
 */
public abstract class ButterKnifeController extends c_2 {

    private Unbinder unbinder;
    private Context context;
    private boolean viewBound = false;

    protected a_2 disposables;

    protected ButterKnifeController() { }

    protected ButterKnifeController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View a(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = createView(inflater, container);

        unbinder = ButterKnife.a(this, view);

        // viewBound is set only after binding, so initViews and isActive see bound views.
        viewBound = true;

        initViews(view);

        return view;
    }

    @Override
    protected void c(@NonNull View view) {
        super.c(view);
        if (unbinder != null) {
            unbinder.a();
        }
        unbinder = null;
    }

    @Override
    protected void d(@NonNull View view) {
        super.d(view);

        viewBound = false;

        if (disposables != null)
            disposables.a();
    }

    @Override
    protected void k0() {
        super.k0();
        context = null;
    }

    @Override
    protected void a(@NonNull Context context) {
        super.a(context);
        this.context = context;
    }

    protected Context getControllerContext() {
        // Falls back to T() when no context is stored or after k0() cleared it.
        return context == null ? T() : context;
    }


    public boolean isActive() {
        // isActive needs S() to be non-null and either g0() or a bound view. viewBound turns false
        // on detach.
        return S() != null && (g0() || viewBound);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews(@NonNull View view);
}
