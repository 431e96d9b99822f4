package com.welvevio.fragmentless.baseControllers;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bluelinelabs.conductor.Controller;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Binds ButterKnife views when the view is created and unbinds them in onDestroyView(View). Detach calls
 * disposables.clear(), but this class never assigns disposables, so that only happens if a subclass
 * sets it.
 */
public abstract class ButterKnifeController extends Controller {

    private Unbinder unbinder;
    private Context context;
    private boolean viewBound = false;

    protected CompositeDisposable disposables;

    // Runs the view hooks after every other listener's postCreateView, so a Mosby presenter is
    // already attached when they run.
    private final LifecycleListener viewHooks = new LifecycleListener() {
        @Override
        public void postCreateView(@NonNull Controller controller, @NonNull View view) {
            onViewBound(view);
            onViewCreated(view);
        }
    };

    protected ButterKnifeController() { }

    protected ButterKnifeController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View view = createView(inflater, container);

        unbinder = ButterKnife.bind(this, view);

        // viewBound is set only after binding, so initViews and isActive see bound views.
        viewBound = true;

        initViews(view);
        addLifecycleListener(viewHooks);

        return view;
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        super.onDestroyView(view);
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
    }

    @Override
    protected void onDetach(@NonNull View view) {
        super.onDetach(view);

        viewBound = false;

        if (disposables != null)
            disposables.clear();
    }

    @Override
    protected void onContextUnavailable() {
        super.onContextUnavailable();
        context = null;
    }

    @Override
    protected void onContextAvailable(@NonNull Context context) {
        super.onContextAvailable(context);
        this.context = context;
    }

    protected Context getControllerContext() {
        // Falls back to getApplicationContext() when no context is stored or after onContextUnavailable() cleared it.
        return context == null ? getApplicationContext() : context;
    }

    protected Context getViewContext() {
        return getControllerContext();
    }


    public boolean isActive() {
        // isActive needs getActivity() to be non-null and either isAttached() or a bound view. viewBound turns false
        // on detach.
        return getActivity() != null && (isAttached() || viewBound);
    }

    public boolean isViewReady() {
        return isActive();
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initViews(@NonNull View view);

    protected void onViewBound(@NonNull View view) { }

    protected void onViewCreated(@NonNull View view) { }
}
