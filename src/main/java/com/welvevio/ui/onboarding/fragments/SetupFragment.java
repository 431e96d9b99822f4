/*
 * Runs the onboarding setup pager, showing pages from AuthPagerAdapter for the discovered devices
 * that are not yet authorized, with previous and skip buttons and a circle indicator. Each page
 * reports back through onAuthResult: a success moves to the next page after 1500 ms and a skip
 * moves at once, both counting from pagerPosition, which the page-change listener keeps current.
 * Landing on the last page, or having only one page, hides navigation and sends "created_recs" to
 * the host, which must implement MessageListener. pagerPosition and devices are saved across
 * recreation.
 */
package com.welvevio.ui.onboarding.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;
import com.welvevio.authflow.AuthPagerAdapter;
import com.welvevio.ui.MessageListener;
import com.welvevio.ui.auth.AuthResultListener;
import com.welvevio.util.FixedDurationScroller;
import com.welvevio.util.NonSwipableViewPager;
import com.welvevio.util.SparseFragmentPagerAdapter;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.UiUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SetupFragment extends Fragment implements AuthResultListener {

    private MessageListener host;
    private static final String TAG = SetupFragment.class.getName();

    @BindView(R.id.thing_pager)
    NonSwipableViewPager pagerDiscovery;
    @BindView(R.id.btn_prev)
    Button btnPrevious;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    @BindView(R.id.pager_indicator)
    CirclePageIndicator pagerIndicator;

    /**
     * Index of the page last selected, and forward and back moves are computed from it rather than
     * from getCurrentItem.
     */
    private int pagerPosition = 0;
    private ArrayList<Device> devices;
    private Unbinder unbinder;

    public SetupFragment() {
    }

    /**
     * Hiding navigation also calls notifyRecsCreated, so every call sends another created_recs
     * message to the host.
     */
    private void hideNavigation() {
        btnSkip.setVisibility(View.GONE);
        btnPrevious.setVisibility(View.GONE);
        pagerIndicator.setVisibility(View.GONE);

        notifyRecsCreated();
    }

    private void advancePage() {
        // Takes the skip path of onAuthResult, which moves forward with no delay.
        onAuthResult(false, true, null);
    }

    private void setupPager() {
        try {
            // Replaces ViewPager's private mScroller by reflection so page changes use
            // FixedDurationScroller, and on any failure the trace is printed and the default
            // scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedDurationScroller scroller = new FixedDurationScroller(getContext());
            field.set(pagerDiscovery, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerDiscovery.setClipToPadding(false);
        // setPageMargin takes pixels, so the gap between pages is 25 px whatever the screen
        // density.
        pagerDiscovery.setPageMargin(25);

        DiscoveredDeviceTable discoveredDeviceTable = new DiscoveredDeviceTable();
        ArrayList <Device> discoveredDevices = discoveredDeviceTable.getObjects();
        // Filters the list in place, so the adapter receives the list without authorized devices.
        removeAuthorized(discoveredDevices);
        final AuthPagerAdapter <SetupFragment> pagerAdapter = new AuthPagerAdapter<SetupFragment>(
                getChildFragmentManager(), this, discoveredDevices, TAG, "COMPLETED"
        );
        // With a single page, getCount is 1 and lastPosition is 0, so navigation is hidden and
        // created_recs is sent straight away.
        int lastPosition = pagerAdapter.getCount() - 1;
        if (lastPosition == 0) {
            pagerPosition = 0;
            hideNavigation();
        }

        pagerDiscovery.setAdapter(pagerAdapter);
        pagerIndicator.setViewPager(pagerDiscovery);
        pagerIndicator.setCurrentItem(pagerPosition);
        pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                pagerPosition = position;
                btnPrevious.setVisibility(View.VISIBLE);
                btnSkip.setVisibility(View.VISIBLE);
                btnSkip.setText("Skip");
                int lastPosition = pagerAdapter.getCount() - 1;

                if (position == 0) {
                    btnPrevious.setVisibility(View.GONE);
                }

                // On the page before the last, e.g. position 3 of 5 pages (lastPosition 4), the
                // skip button reads skip-and-finish.
                if (position == lastPosition - 1) {
                    btnSkip.setText(R.string.skip_and_finish);
                }

                // Landing on the final page ends navigation and notifies the host.
                if (position == lastPosition || lastPosition == 0) {
                    hideNavigation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (pagerDiscovery.getCurrentItem() == 0) {
            btnPrevious.setVisibility(View.GONE);
        } else {
            btnSkip.setVisibility(View.VISIBLE);
            btnPrevious.setVisibility(View.VISIBLE);
        }

        // This hides the same controls as hideNavigation but sends no message, and when
        // lastPosition is 0 the message was already sent above.
        if (pagerPosition == lastPosition || lastPosition == 0) {
            btnSkip.setVisibility(View.GONE);
            btnPrevious.setVisibility(View.GONE);
            pagerIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the activity implements MessageListener.
        this.host = (MessageListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A restored state takes the saved position and device list, while a fresh start reads the
        // table and drops authorized devices, the same filter removeAuthorized applies.
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt("pagerPositionTag", 0);
            devices = savedInstanceState.getParcelableArrayList("devicesTag");
        } else {
            devices = (new DiscoveredDeviceTable()).getObjects();

            for (int i = 0; i < devices.size(); i++) {

                if (devices.get(i).isAuthorized()) {
                    devices.remove(i);
                    i--;
                }
            }
        }

        View view = inflater.inflate(R.layout.fragment_onboarding_setup, container, false);
        unbinder = ButterKnife.bind(this, view);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            view.setPadding(0, UiUtils.getStatusBarHeight(getActivity().getResources()), 0, 0);
        }
        // Must run after binding, because setupPager uses the pager, buttons and indicator fields.
        setupPager();

        return view;
    }

    @OnClick(R.id.btn_prev)
    void onBtnPreviousClicked() {
        goToPreviousPage();
    }

    @OnClick(R.id.btn_skip)
    void onBtnSkipClicked() {
        SparseFragmentPagerAdapter pagerAdapter = (SparseFragmentPagerAdapter) pagerDiscovery.getAdapter();
        pagerAdapter.getFragment(pagerDiscovery.getCurrentItem());
        advancePage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("pagerPositionTag", pagerPosition);
        outState.putParcelableArrayList("devicesTag", devices);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind sets the bound fields to null, which the delayed page moves check before touching
        // the pager.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void notifyRecsCreated() {

        host.onMessage("created_recs");
    }

    private List<Device> removeAuthorized(List<Device> devices) {
        for (int i = 0; i < devices.size(); i++) {

            if (devices.get(i).isAuthorized()) {
                devices.remove(i);
                i--;
            }
        }
        return devices;
    }

    @Override
    public void onAuthResult(final boolean success, boolean skip, JSONObject jsonAuthData) {
        // A success waits 1500 ms before moving on and a skip waits 0, while a failed result
        // without skip does nothing.
        int delay = 1500;
        if (skip) {//The skip button was hit, so advance to the next page without delay.
            delay = 0;
        }
        if (success || skip) {
            // new Handler() binds to the calling thread's looper, so the call must come from a
            // thread that has one, such as the main thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    // If the fragment was detached during the delay, the move is dropped.
                    if (getActivity() == null) {
                        return;
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (pagerDiscovery == null) {
                                return;
                            }
                            // Moves one page forward from pagerPosition, and onPageSelected then
                            // updates pagerPosition to the new page.
                            pagerDiscovery.setCurrentItem(pagerPosition + 1, true);
                        }
                    });
                }
            }, delay);

        }
    }

    public void goToPreviousPage() {

        // On page 0 the target would be -1, which ViewPager clamps to 0, so the pager stays on the
        // first page.
        if (pagerDiscovery.getCurrentItem() >= 0) {

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            if (pagerDiscovery == null) {
                                return;
                            }
                            pagerDiscovery.setCurrentItem(pagerPosition - 1, true);
                        }
                    });
                }
            }, 0);

        }

    }
}
