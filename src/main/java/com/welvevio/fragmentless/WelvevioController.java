/*
 * Base controller that ties each screen to the host activity's toolbar and bottom navigation.
 * onContextAvailable keeps the context and casts the activity to ToolbarControls and IApp.INav
 * when it implements them; onChangeEnded then uses those references on every entering change to
 * push the title, toolbar mode, add-on view and bottom-nav state. What it pushes is chosen by
 * which provider interfaces the subclass implements. The refreshing flag is saved and restored
 * with the instance state and reapplied to every refresh layout when the activity resumes.
 */
package com.welvevio.fragmentless;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.welvevio.R;
import com.welvevio.fragmentless.contracts.BackColorProvider;
import com.welvevio.fragmentless.contracts.IconResProvider;
import com.welvevio.fragmentless.contracts.MenuResProvider;
import com.welvevio.fragmentless.contracts.SubtitleProvider;
import com.welvevio.fragmentless.contracts.TitleProvider;
import com.welvevio.fragmentless.contracts.ToolbarAddOnHolder;
import com.welvevio.fragmentless.contracts.ToolbarControls;
import com.welvevio.yonomilib.interfaces.IAnimation;
import com.welvevio.yonomilib.interfaces.IApp;

import java.util.ArrayList;

/**
 * Base controller that reports its title, toolbar mode, add-on view and bottom-nav state to the
 * host activity whenever changeType.isEnter is set.
 */
public abstract class WelvevioController extends Controller implements TitleProvider {

    private Context appContext;
    private ToolbarControls toolbarHost;
    private IApp.INav navigation;
    /**
     * Kept separately from the layouts so the refresh state survives recreation and can be
     * reapplied to layouts created later.
     */
    private boolean refreshing = false;
    private ArrayList<SwipeRefreshLayout> refreshLayouts = new ArrayList<>();

    public WelvevioController() {
        super();
    }

    public WelvevioController(Bundle bundle) {
        super(bundle);
    }

    /**
     * Click listener handed to the toolbar together with the navigation action; none by default.
     *
     * @return onclick listener
     */
    protected View.OnClickListener getNavigationClickListener() {
        return null;
    }

    /**
     * Controllers can have any number of swipe refresh layouts and call this method
     * to show the refresh gesture
     */
    protected void showRefreshIcon() {
        refreshing = true;
        for (SwipeRefreshLayout refreshLayout : refreshLayouts) {
            // setRefreshing is posted to each layout's message queue instead of being called
            // directly, so it runs after work already queued for that view.
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    protected void hideRefreshIcon() {
        refreshing = false;
        for (SwipeRefreshLayout refreshLayout : refreshLayouts) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(false);
                }
            });
        }
    }

    /**
     * The add-on is shown with animation enabled; both animation callbacks are empty, so nothing
     * waits for the animation.
     */
    private void showToolbarAddOn(View toolbarAddOn) {
        toolbarHost.showToolbarAddOn(toolbarAddOn, true, new IAnimation() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored here and reapplied to all layouts in onActivityResumed(Activity).
        refreshing = savedInstanceState.getBoolean("showRefreshTag");

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showRefreshTag", refreshing);
    }

    @Override
    protected void onChangeEnded(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeEnded(changeHandler, changeType);
        // Both the entering check and the non-null toolbarHost guard protect configureToolbar and
        // configureToolbarAddOn, which use toolbarHost without checking it.
        if (changeType.isEnter && toolbarHost != null) {
            // A non-null getToolbarTitle overrides the resource id from getTitle; the base returns
            // null, so subclasses use getTitle unless they override it.
            if (getToolbarTitle() != null) {
                toolbarHost.setTitle(getToolbarTitle());
            } else {
                Integer resId = getTitle();
                toolbarHost.setTitleResId(resId);
            }

            configureToolbar();
            configureToolbarAddOn();
            if (navigation != null) {
                if (this instanceof MenuResProvider) {
                    navigation.selectNavItem(((MenuResProvider) this).getMenuResId());
                }
                // Implementing IconResProvider both shows the bottom nav and selects its tab; any
                // other controller hides the bottom nav while it is shown.
                if (this instanceof IconResProvider) {
                    navigation.showBottomNav();
                    navigation.selectBottomTab(((IconResProvider) this).getIconResId());
                } else {
                    navigation.hideBottomNav();
                }
            }
        }
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Reapplies the saved state to all layouts, whether the flag was restored in
        // onRestoreInstanceState or set while paused.
        if (refreshing)
            showRefreshIcon();
        else
            hideRefreshIcon();
    }

    @Override
    protected void onContextUnavailable() {
        super.onContextUnavailable();
        appContext = null;
    }

    protected Context getAppContext() {
        // Falls back to getApplicationContext() once onContextUnavailable() has cleared the cached context.
        return appContext == null ? getApplicationContext() : appContext;
    }

    //Toolbar and add ons

    public void configureToolbar() {
        // SubtitleProvider is checked before BackColorProvider, so a controller implementing both
        // gets only the navigation action with its subtitle.
        if (this instanceof SubtitleProvider) {
            toolbarHost.setNavigationAction(((SubtitleProvider) this).getSubtitle(), getNavigationClickListener());
        } else if (this instanceof BackColorProvider) {
            toolbarHost.setMenuAction(((BackColorProvider) this).getBackColor(), getNavigationClickListener());
        } else {
            toolbarHost.showMenu();
        }
    }

    /**
     * Decides add-on versus plain toolbar on every enter, so each screen resets what the previous
     * screen left in the toolbar.
     */
    public void configureToolbarAddOn() {
        if (this instanceof ToolbarAddOnHolder) {
            showToolbarAddOn(((ToolbarAddOnHolder) this).getToolbarAddOnView());
        } else {
            // Controllers without an add-on reset the toolbar to welvevio_yellow and hide any add-on
            // left by the previous controller.
            setToolbarBackgroundColor(Integer.valueOf(ContextCompat.getColor(getAppContext(), R.color.welvevio_yellow)));
            toolbarHost.hideToolbarAddon(new IAnimation() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Safe to call before the context is available; it is a no-op while toolbarHost is null.
     */
    public void setToolbarBackgroundColor(Integer backColor) {
        if (toolbarHost != null) {
            toolbarHost.setToolbarBackgroundColor(backColor);
        }
    }

    public String getToolbarTitle() {
        return null;
    }

    @Override
    protected void onContextAvailable(Context activity) {
        super.onContextAvailable(activity);
        appContext = activity;
        // Activities that do not implement these interfaces leave toolbarHost or navigation null,
        // and onChangeEnded then skips the matching updates.
        if (activity instanceof ToolbarControls)
            toolbarHost = (ToolbarControls) activity;
        if (activity instanceof IApp.INav)
            navigation = (IApp.INav) activity;
    }
}
