// Stand-in for conductor-support's RouterPagerAdapter (com.bluelinelabs:conductor-support 2.1.5),
// which the registry serves only against the old support library's PagerAdapter; this one is
// written against androidx.viewpager. Each page is a child Router of the host Controller, hosted
// in the ViewPager; the subclass puts the page's controller in it (configureRouter). A page that
// leaves the pager keeps its saved state and gets it back when it returns.
package com.bluelinelabs.conductor.support;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

public abstract class RouterPagerAdapter extends PagerAdapter {

    private static final String KEY_SAVED_PAGES = "RouterPagerAdapter.savedStates";

    private final Controller host;
    private SparseArray<Bundle> savedPages = new SparseArray<>();
    private final SparseArray<Router> visibleRouters = new SparseArray<>();
    private Router currentPrimaryRouter;

    public RouterPagerAdapter(Controller host) {
        this.host = host;
    }

    /** Puts the page's controller into the router; called each time the page is shown. */
    public abstract void configureRouter(Router router, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String name = container.getId() + ":" + getItemId(position);
        Router router = host.getChildRouter(container, name);
        if (!router.hasRootController()) {
            Bundle saved = savedPages.get(position);
            if (saved != null) {
                router.restoreInstanceState(saved);
                savedPages.remove(position);
            }
        }
        router.rebindIfNeeded();
        configureRouter(router, position);
        if (router != currentPrimaryRouter) {
            setOptionsMenuHidden(router, true);
        }
        visibleRouters.put(position, router);
        return router;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Router router = (Router) object;
        Bundle saved = new Bundle();
        router.saveInstanceState(saved);
        savedPages.put(position, saved);
        visibleRouters.remove(position);
        host.removeChildRouter(router);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Router router = (Router) object;
        if (router != currentPrimaryRouter) {
            if (currentPrimaryRouter != null) {
                setOptionsMenuHidden(currentPrimaryRouter, true);
            }
            if (router != null) {
                setOptionsMenuHidden(router, false);
            }
            currentPrimaryRouter = router;
        }
    }

    private static void setOptionsMenuHidden(Router router, boolean hidden) {
        for (RouterTransaction transaction : router.getBackstack()) {
            transaction.controller().setOptionsMenuHidden(hidden);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        Router router = (Router) object;
        for (RouterTransaction transaction : router.getBackstack()) {
            if (transaction.controller().getView() == view) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        state.putSparseParcelableArray(KEY_SAVED_PAGES, savedPages);
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state instanceof Bundle) {
            SparseArray<Bundle> pages = ((Bundle) state).getSparseParcelableArray(KEY_SAVED_PAGES);
            savedPages = pages != null ? pages : new SparseArray<Bundle>();
        }
    }

    /** The router of a page that is in the pager now, or null. */
    public Router getRouter(int position) {
        return visibleRouters.get(position);
    }

    public long getItemId(int position) {
        return position;
    }
}
