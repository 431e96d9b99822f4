/*
 * Final "setup complete" page of discovery, listing recommendations for newly found devices.
 * initViews hides the header, starts a 200 ms timer that shows a loading message only if data
 * hasn't arrived, and requests recommendation data. The shared loaded flag tells the timer whether
 * a response already came back. On success all items go into one RecommendationGroup shown in the
 * RecyclerView; with no items the list is hidden and the header fills the page. Both the close
 * icon and the Done menu item clear DiscoveredDeviceTable and pop back to the router's root.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.recyclerViews.recommendation.RecommendationAdapter;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationData;
import com.welvevio.yonomilib.dal.models.recommendation.RecommendationGroup;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DiscoveryAuthController extends BaseController {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.subheading) TextView txtSubHeading;
    @BindView(R.id.connect_layout) View header;
    /**
     * Set by both result callbacks and read by the delayed loading check, so a fast response skips
     * the loading message.
     */
    private boolean loaded = false;

    public DiscoveryAuthController(Bundle args) {
        super(args);
    }

    public DiscoveryAuthController() {
        super();
        // Only this constructor turns on the options menu; the Bundle constructor never calls
        // setHasOptionsMenu, so it does not request the Done item this way.
        setHasOptionsMenu(true);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.setup_complete);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_completed_inapp, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        showCloseIcon(null, view -> {
            // Same exit as the Done menu item: clear the discovered-device table, then return to
            // the root controller.
            new DiscoveredDeviceTable().clearTable();
            getRouter().popToRoot();
        });
        header.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        // Example: data at 150 ms sets loaded before the timer fires at 200 ms, so no message
        // appears. Data at 500 ms leaves the message showing until onSuccess or onError hides it.
        Flowable.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (!loaded)
                        showLoading("Loading, one moment...");
                });

        Welvevio.instance.getRecService().getNewDevicesRecData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCallback<ArrayList<RecommendationData>>() {
                    @Override public void onSuccess(ArrayList<RecommendationData> recommendationDatas) {
                        loaded = true;
                        hideLoading();

                        RecommendationGroup recommendationGroup = new RecommendationGroup();
                        // The display count equals the list size, so every returned recommendation
                        // is shown.
                        recommendationGroup.setNumberToDisplay(recommendationDatas.size());
                        recommendationGroup.setRecommendationDatas(recommendationDatas);

                        ArrayList<RecommendationGroup> recommendationGroups = new ArrayList<>();
                        recommendationGroups.add(recommendationGroup);

                        // The response can arrive after the view is gone. loaded and hideLoading
                        // still run, but bound views are touched only while the view is ready.
                        if (isViewReady()) {
                            recyclerView.setAdapter(new RecommendationAdapter(recommendationGroups, DiscoveryAuthController.this, false));

                            if (recommendationDatas.size() == 0) {
                                txtSubHeading.setText(R.string.click_the_checkmark);

                                recyclerView.setVisibility(View.GONE);
                                // With an empty list the header is stretched to fill its parent,
                                // so the checkmark hint takes the whole page.
                                header.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            }
                            // The header was hidden in initViews and appears only once a
                            // successful response has been applied.
                            header.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override public void onError(Throwable e) {
                        super.onError(e);
                        // Errors also set loaded, so the pending timer won't show a loading
                        // message that nothing would later hide.
                        loaded = true;
                        hideLoading();
                    }
                });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The item is always shown in the action bar. Returning true from the click marks it
        // handled after the same clear-and-pop as the close icon.
        MenuItem doneIcon = menu.add("Done");
        doneIcon.setIcon(R.drawable.ic_action_done_white);
        doneIcon.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        doneIcon.setOnMenuItemClickListener(menuItem -> {
            new DiscoveredDeviceTable().clearTable();
            getRouter().popToRoot();
            return true;
        });
    }
}
