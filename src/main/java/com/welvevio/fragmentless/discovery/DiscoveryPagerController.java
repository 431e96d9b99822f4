/*
 * Steps through one authorization page per discovered device. Pages change through the Previous
 * and Skip buttons, back handling and a timer. setupPager reads the discovered-device table,
 * builds a DiscoveryPageAdapter and keeps the button labels in step with the selected page. When
 * onDeviceAuthorized is called, a 3-second timer calls showNextPage, which moves one page on or,
 * from the last page, pushes DiscoveryAuthController; Skip does the same at once. Leaving while
 * the table still holds devices asks for confirmation, and any dialog result pops the router to
 * its root.
 */
package com.welvevio.fragmentless.discovery;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Router;
import com.viewpagerindicator.CirclePageIndicator;
import com.welvevio.R;
import com.welvevio.callbacks.LifecycleListener;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.fragmentless.discovery.authControllers.BaseAuthController;
import com.welvevio.fragmentless.discovery.authControllers.DiscoveryAuthController;
import com.welvevio.util.FixedDurationScroller;
import com.welvevio.util.NonSwipableViewPager;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Single;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DiscoveryPagerController extends BaseController implements LifecycleListener, ToolbarResultListener {

    @BindView(R.id.pagerDiscovery)  NonSwipableViewPager pagerDiscovery;
    @BindView(R.id.pagerIndicator)  CirclePageIndicator  pagerIndicator;
    @BindView(R.id.btnPrevious)     Button               btnPrevious;
    @BindView(R.id.btnSkip)         Button               btnSkip;

    /**
     * Null until setupPager runs from initViews.
     */
    private DiscoveryPageAdapter pageAdapter;
    /**
     * At most one pending auto-advance: cancelTimer disposes it before a new timer, on Skip and in
     * onDestroyView.
     */
    private Disposable           timerDisposable;

    public DiscoveryPagerController() {
        setHasOptionsMenu(true);
        // The discovery service cache is cleared as soon as the pager is constructed, before any
        // view exists.
        Welvevio.instance.getDiscoveryService().clearCache();
    }

    //region - Setup and Connections
    private void exitSetup() {
        // Reads a fresh table instance each time, so the confirmation reflects the devices stored
        // at that moment.
        DiscoveredDeviceTable deviceTable = new DiscoveredDeviceTable();
        if (!deviceTable.getObjects().isEmpty()) {
            new MessageDialogController(  getResources().getString(R.string.leaving_setup)
                    , getResources().getString(R.string.yes)
                    , getResources().getString(R.string.no)
                    , getResources().getString(R.string.havent_finished_setting_up_devices))
                    .showDialogController(this);
        } else {
            getRouter().popCurrentController();
        }
    }

    private void showNextPage() {
        // pageAdapter is built in initViews; execution continues to pageAdapter.getCount() below either
        // way.
        if (pageAdapter == null) {
            showSetupComplete();
        }

        // Example: with three devices lastPosition is 2; at item 2 setup completes, while at item
        // 0 the pager animates to item 1.
        int lastPosition = pageAdapter.getCount() - 1;
        int currentPosition = pagerDiscovery.getCurrentItem();

        if (lastPosition == currentPosition) {
            showSetupComplete();
        } else {
            pagerDiscovery.setCurrentItem((pagerDiscovery.getCurrentItem() + 1), true);
        }
    }

    private void setupPager() {
        // Replace the ViewPager's internal scroller via reflection
        try {
            // Swaps the private scroller field through reflection; on any failure the trace is
            // printed and the pager keeps its default scroller.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);

            FixedDurationScroller scroller = new FixedDurationScroller(this.getViewContext());

            mScroller.set(pagerDiscovery, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

        pagerDiscovery.setClipToPadding(false);
        // A 25-pixel gap between pages, with clipping to padding off.
        pagerDiscovery.setPageMargin(25);

        ArrayList<Device> devices = new DiscoveredDeviceTable().getObjects();

        // Starting position passed to updatePageButtons. With one device, lastPosition and this
        // are both 0, so Previous is hidden and Skip shows the finish label.
        int secondItem = 0;
        this.pageAdapter = new DiscoveryPageAdapter(this, devices);
        int lastPosition = pageAdapter.getCount() - 1;

        pagerDiscovery.setAdapter(pageAdapter);
        pagerIndicator.setViewPager(pagerDiscovery);

        pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The child router or its controller may not exist yet for a page that has not
                // been configured; a missing router returns before the buttons update, a missing
                // controller does not.
                Router childRouter = DiscoveryPagerController.this.pageAdapter.getRouter(position);
                if (childRouter == null) return;
                String tag = "" +  position;
                BaseAuthController childController = (BaseAuthController) childRouter.getControllerWithTag(tag);
                if (childController != null) {
                    childController.onPageSelected();
                }

                updatePageButtons(DiscoveryPagerController.this.pageAdapter.getCount() - 1, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updatePageButtons(lastPosition, secondItem);
    }

    private void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
    //endregion

    //region - Helpers
    @Override
    public void onBackRequested() {
        // First page: same exit path as back navigation. Last page: the table is cleared and
        // the screen left. Otherwise go back one page.
        if (pagerDiscovery.getCurrentItem() > 0) {
            // Back from the last page clears the table and leaves directly, without the
            // confirmation that exitSetup would show.
            if (pagerDiscovery.getCurrentItem() == pageAdapter.getCount() - 1) {
                new DiscoveredDeviceTable().clearTable();
                getRouter().popCurrentController();
            } else {
                pagerDiscovery.setCurrentItem((pagerDiscovery.getCurrentItem() - 1), true);
            }
        } else {
            exitSetup();
        }
    }

    /**
     * Pushed when the last page is passed by the timer or Skip.
     */
    public void showSetupComplete() {
        new DiscoveryAuthController().pushControllerHorizontal(this);
    }
    //endregion

    //region - UI and Clicks
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_discovery_pager_controller, container, false);
    }

    @Override
    protected void initViews(View view) {
        showCloseIcon(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitSetup();
            }
        });

        setupPager();
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.setup_devices);
    }

    @Override
    public void onDeviceAuthorized() {
        // Cancelling first keeps two authorizations in quick succession from advancing two pages.
        cancelTimer();

        // 3000 ms after the device is authorized, showNextPage advances a page or finishes.
        timerDisposable = Single.timer(3000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        showNextPage();
                    }
                });
    }

    @Override
    protected void onDestroyView(View view) {
        // Stops a pending timer so showNextPage does not run after the views are unbound.
        cancelTimer();
        super.onDestroyView(view);
    }
    //endregion

    //region - Toolbar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        // Adds no menu items of its own beyond what the base class adds.
        super.onCreateOptionsMenu(menu, menuInflater);
    }
    //endregion

    //region - Butter Knife
    @OnClick(R.id.btnPrevious)
    void onBtnPreviousClicked() {
        onBackRequested();
    }

    @OnClick(R.id.btnSkip)
    void onBtnSkipClicked() {
        // The pending timer is cancelled first so it cannot advance a second page after the skip.
        cancelTimer();
        showNextPage();
    }
    //endregion

    //region - Helpers
    private void updatePageButtons(int lastPosition, int position) {
        // Both buttons are reset on every call before the checks, so values from a previous page
        // never carry over; at position 0 on the last page both checks apply.
        btnPrevious.setVisibility(View.VISIBLE);
        btnSkip.setVisibility(View.VISIBLE);
        btnSkip.setText(R.string.skip);

        if (position == 0) {
            btnPrevious.setVisibility(View.GONE);
        }

        if (position == lastPosition) {
            btnSkip.setText(R.string.skip_and_finish);
        }
    }
    //endregion

    //region - Message Dialog Callbacks
    @Override
    public void onResult(Object data) {
        // Any result from the leave dialog pops back to the router's root, leaving this pager and
        // the screen beneath it.
        getRouter().popToRoot();
    }
    //endregion
}
