/*
 * Keeps one refreshing flag in sync across the SwipeRefreshLayouts a plain, non-MVP controller
 * registers. registerRefreshLayout colours each layout and sends its pull gesture to
 * onRefreshRequested. showRefreshIcon and hideRefreshIcon change the flag and post it to the
 * layouts. The flag is saved with instance state and reapplied on activity resume. The list is
 * cleared in onDestroyView, so every new view must register its layouts again.
 */
package com.welvevio.fragmentless.baseControllers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import java.util.ArrayList;

public abstract class RefreshController extends BaseController {

    public RefreshController() {}

    public RefreshController(Bundle args) {
        super(args);
    }

    private ArrayList<SwipeRefreshLayout> refreshLayouts = new ArrayList<>();
    private boolean refreshing = false;

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads false when the key is missing, so a restore without the key starts not refreshing.
        refreshing = savedInstanceState.getBoolean("showRefreshTag");
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showRefreshTag", refreshing);
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        // After super.onActivityResumed, the stored flag is applied again so all layouts show it.
        super.onActivityResumed(activity);
        if (refreshing) {
            showRefreshIcon();
        } else {
            hideRefreshIcon();
        }
    }

    protected void hideRefreshIcon() {
        // The flag is cleared before the activity check, so a later resume still hides the icons.
        refreshing = false;
        Activity activity = getActivity();
        if (activity == null) return;
        for (SwipeRefreshLayout layout : refreshLayouts) {
            if(layout == null) return;
            // Posted so setRefreshing runs from the layout's message queue rather than at once.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    layout.setRefreshing(false);
                }
            });
        }
    }

    protected void showRefreshIcon() {
        // The flag is stored first, so layouts registered later pick it up on the next resume.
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
        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshRequested();
            }
        });
        // Views compare by identity, so registering the same layout again keeps a single entry but
        // still resets its colours and listener.
        if (!this.refreshLayouts.contains(layout)) {
            this.refreshLayouts.add(layout);
        }
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);
        refreshLayouts.clear();
    }

    /**
     * Invoked on a pull of any registered layout. The flag is untouched here, so subclasses set it
     * through showRefreshIcon and hideRefreshIcon.
     */
    protected abstract void onRefreshRequested();
}
