/*
 * Dashboard tab that lists every recommendation group. It loads on view setup and on each activity
 * resume. A pull-to-refresh first rebuilds the whole cache through the cache service and then
 * reloads the groups. Two swipe-refresh layouts are bound, and showRecommendations shows exactly
 * one of them: the no-recommendations layout when the list is empty, and the list layout
 * otherwise. All subscriptions deliver on the main thread and are tied to scopeProvider through
 * AutoDispose.
 */
package com.welvevio.fragmentless.recs;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.recyclerViews.recommendation.RecommendationAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class RecommendationsController extends RefreshController {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerRecs;
    @BindView(R.id.no_recs)
    LinearLayout noRecs;
    @BindView(R.id.layoutRefreshNoView)
    SwipeRefreshLayout layoutRefreshNoView;
    @BindView(R.id.layoutRefresh)
    SwipeRefreshLayout layoutRefresh;

    private void loadRecommendations() {
        // Fetches every group at once; the result replaces the whole list.
        Welvevio.instance.getRecService().getRecs()
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(new WelvevioCallback<ArrayList<RecommendationGroup>>() {
                @Override
                public void onSuccess(ArrayList<RecommendationGroup> recommendationGroups) {
                    // A response can arrive when the view is not ready, and showRecommendations
                    // touches the bound views, so the update is dropped in that case.
                    if (RecommendationsController.this.isViewReady()) {
                        showRecommendations(recommendationGroups);
                    }
                }
            });

    }

    @Override
    protected void onRefreshRequested() {
        // The icon is shown before the cache request, and both outcomes below hide it again.
        showRefreshIcon();

        //need to update cache
        Welvevio.instance.getCacheService()
            .cacheEverything()
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(new WelvevioCompletedCallback() {
                @Override
                public void onComplete() {
                    hideRefreshIcon();

                    // The icon is hidden even when the view is not ready; only the reload is
                    // skipped.
                    if (isViewReady()) {
                        loadRecommendations();
                    }
                }

                @Override
                public void onHttpError(int code, String errorMessage) {
                    // On an HTTP error the list is not reloaded, so the old groups stay on screen.
                    hideRefreshIcon();
                }
            });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_recommendations, container, false);
    }

    @Override
    protected void initViews(View view) {
        // The tab screen calls the parent class's disableActionBarButtons instead of showing a
        // back icon.
        super.disableActionBarButtons();

        // Both layouts are registered because showRecommendations leaves either one visible,
        // depending on whether any groups came back.
        registerRefreshLayout(layoutRefreshNoView);
        registerRefreshLayout(layoutRefresh);

        recyclerRecs.setLayoutManager(new LinearLayoutManager(getViewContext()));
        // With no item animator, items are not animated when a new adapter replaces the old one.
        recyclerRecs.setItemAnimator(null);
        recyclerRecs.setHasFixedSize(false);

        loadRecommendations();
    }

    @Override
    protected Integer getBottomTabId() {
        return R.id.action_recommendations;
    }

    @Override
    protected Integer getNavItemId() {
        return R.string.dashboard;
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);

        loadRecommendations();
    }

    private void showRecommendations(ArrayList<RecommendationGroup> groups) {
        // A fresh adapter is built on each load instead of updating the existing one.
        recyclerRecs.setAdapter(new RecommendationAdapter(groups, this));

        // An empty result, such as 0 groups, shows layoutRefreshNoView and hides layoutRefresh.
        // Any non-empty result does the reverse.
        boolean noRecsAvailable = groups.isEmpty();
        layoutRefreshNoView.setVisibility(noRecsAvailable ? View.VISIBLE : View.GONE);
        layoutRefresh.setVisibility(noRecsAvailable ? View.GONE : View.VISIBLE);
    }
}
