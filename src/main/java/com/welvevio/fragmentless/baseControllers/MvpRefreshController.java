/*
 * MVP controller that keeps one or more SwipeRefreshLayouts showing a single shared refreshing
 * flag. Layouts join through registerRefreshLayout, which also routes their pull gesture to
 * onRefreshRequested. showRefreshIcon and hideRefreshIcon set the flag and post the change to the
 * registered layouts. The flag is saved with instance state and reapplied when the activity
 * resumes. The layout list is emptied when the view is destroyed, so each new view must register
 * its layouts again.
 */
package com.welvevio.fragmentless.baseControllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.ArrayList;

public abstract class MvpRefreshController<V extends MvpView, P extends MvpPresenter<V>> extends MvpBaseController<V, P> {

    public MvpRefreshController() {}

    public MvpRefreshController(Bundle args) {
        super(args);
    }

    /**
     * Holds only layouts of the current view. registerRefreshLayout keeps each layout in the list
     * once.
     */
    private ArrayList<SwipeRefreshLayout> refreshLayouts = new ArrayList<>();
    private boolean refreshing = false;

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getBoolean yields false when the key is absent, so a restore without the key
        // leaves the controller not refreshing.
        refreshing = savedInstanceState.getBoolean("showRefreshTag");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showRefreshTag", refreshing);
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        // Clearing drops references to the destroyed view's layouts. The refreshing flag itself is
        // kept.
        refreshLayouts.clear();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        // After super.onActivityResumed, the stored flag is applied again to every registered layout so the icons
        // match it.
        super.onActivityResumed(activity);
        if (refreshing) {
            showRefreshIcon();
        } else {
            hideRefreshIcon();
        }
    }

    protected void hideRefreshIcon() {
        // The flag is cleared even when no activity is attached, so the next resume hides the
        // icons.
        refreshing = false;
        Activity activity = getActivity();
        if (activity == null) return;
        for (SwipeRefreshLayout layout : refreshLayouts) {
            if(layout == null) return;
            // Posted so setRefreshing runs later from the layout's message queue rather than
            // immediately.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(false);
                }
            });
        }
    }

    protected void showRefreshIcon() {
        // The flag is set before the loop, so even with no layouts registered yet, the next resume
        // shows the icon.
        this.refreshing = true;
        for (SwipeRefreshLayout layout : refreshLayouts) {
            if(layout == null) return;
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(true);
                }
            });
        }
    }

    protected void registerRefreshLayout(SwipeRefreshLayout layout) {
        if (layout == null) return;

        WelvevioUtilities.setRefreshColors(layout);
        // Replaces any listener already on the layout, so a pull on any registered layout calls
        // onRefreshRequested.
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });
        if (!this.refreshLayouts.contains(layout)) {
            this.refreshLayouts.add(layout);
        }
    }

    /**
     * Called on each pull of a registered layout. This class leaves the flag alone, so subclasses
     * set it through showRefreshIcon and hideRefreshIcon.
     */
    protected abstract void onRefreshRequested();
}
