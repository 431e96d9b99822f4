/*
 * Runs the screen for a single device as a Conductor controller. It hands decisions to a
 * ThingPresenter and serves as that presenter's ThingView. The presenter calls the show...
 * methods, and each one reveals one panel: the action list, a web view, a no-connection panel, a
 * location prompt, an authorization prompt or a no-item message; showLoading hides them all first.
 * Picker callbacks write the chosen value into a parameter and patch the row of the action stored
 * by setDeviceActionForParam, so that call must come before the picker returns. showDevice swaps
 * in a child router that hosts ThingSettingsController.
 */
package com.welvevio.fragmentless.things;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.customUi.DeviceToolbarView;
import com.welvevio.di.ServiceModule;
import com.welvevio.di.ThingsComponent2;
import com.welvevio.fragmentless.baseControllers.MvpRefreshController;
import com.welvevio.fragmentless.locations.LocationsController;
import com.welvevio.actions.ui.RunActionAdapter;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Calendar;

public class ThingController extends MvpRefreshController<ThingView, ThingPresenter> implements IWelvevioPicker, ThingView {
    @BindView(R.id.layoutRefresh) SwipeRefreshLayout layoutRefresh;
    @BindView(R.id.recyclerActions) RecyclerView recyclerActions;
    @BindView(R.id.webView) WebView webView;
    @BindView(R.id.noConnectionLayout) View noConnectionLayout;
    @BindView(R.id.layoutLocation) View layoutLocation;
    @BindView(R.id.layoutUnAuth) View layoutUnAuth;
    @BindView(R.id.imgIcon) ImageView imgIcon;
    @BindView(R.id.txtAuth) TextView txtAuth;

    @BindView(R.id.layoutNoItem) View layoutNoItem;
    @BindView(R.id.txtNoItem) TextView txtNoItem;
    @BindView(R.id.txtNoItemDesc) TextView txtNoItemDesc;

    @BindView(R.id.btnWifi) Button btnWifi;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.thingRoot) ViewGroup thingRoot;

    public DeviceToolbarView toolbarView;
    public MenuItem configureItem = null;

    private Disposable loadingDisposable;
    /**
     * Becomes true once view state is saved or restored; while true, showActionButtons keeps the
     * adapter's current items instead of reloading them from the device.
     */
    private boolean actionsLoaded = false;
    /**
     * Action that the next picker result belongs to; applyParamValue uses it once and then clears
     * it.
     */
    private DeviceAction pendingAction;
    private Device device;
    /**
     * Options menu captured in onCreateOptionsMenu; showAndroidAppButton and showSonosControls do
     * nothing while it is null.
     */
    private Menu menu;

    public ThingController(Device device) {
        // Packs the device into the args bundle so the Bundle constructor, which Conductor also
        // uses when it recreates the controller, can read it back.
        this(new BundleBuilder()
                .putParcelable("device", device)
                .build());
    }

    public ThingController(Bundle args) {
        super(args);
        setHasOptionsMenu(true);
        // A null bundle leaves device null, which makes onViewBound and getTitle return early.
        if (args == null)
            return;

        this.device = args.getParcelable("device");
    }

    @Override
    protected void onRefreshRequested() {
        // Cancels any load that is still running and hides its indicator before the presenter
        // starts a new sync.
        cancelLoading();
        presenter.syncDevice();
    }

    @Override
    public ThingPresenter createPresenter() {
        // Each controller builds its own DI component, then points the presenter at this device by
        // id, so device must already be set by the constructor.
        ThingsComponent2 component = ThingsComponent2.builder()
                .applicationComponent(AppWelvevioApplication.component)
                .module(new ServiceModule())
                .build();

        ThingPresenterImpl presenter = component.getThingsPresenter();
        presenter.setDeviceById(device.getId());

        return presenter;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is stored before asking for device options, because the presenter answers
        // through methods such as showAndroidAppButton that add items to it.
        this.menu = menu;
        presenter.showDeviceOptions(device);
    }

    @Override
    public void showIcon(Single<String> single) {
        if (toolbarView != null)
            toolbarView.loadDeviceIcon(single);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // The toolbar view is created before the layout so that showIcon, setTitle and setSubtitle
        // have a target; those methods ignore calls while it is null.
        toolbarView = new DeviceToolbarView(inflater, container, this);
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    protected void onSaveViewState(View view, Bundle outState) {
        super.onSaveViewState(view, outState);

        // Only the id is saved; onRestoreViewState asks the presenter to turn it back into a
        // Device.
        if (device != null)
            outState.putString("device", device.getId());

        // Copies the adapter's current items, including any parameter values already picked, into
        // a new list so they survive the view being recreated.
        RunActionAdapter adapter = (RunActionAdapter) recyclerActions.getAdapter();
        if (adapter != null) {
            ArrayList<DeviceAction> items = new ArrayList<>();
            items.addAll(adapter.getItems());
            outState.putParcelableArrayList("actions", items);
        }

        if (adapter != null)
            actionsLoaded = true;
    }

    @Override
    protected void onRestoreViewState(View view, Bundle savedViewState) {
        super.onRestoreViewState(view, savedViewState);

        // The device resolved from the saved id replaces the one read from the args.
        if (savedViewState.containsKey("device")) {
            String id = savedViewState.getString("device");
            device = presenter.getDevice(id);
        }
        if (savedViewState.containsKey("actions")) {
            ArrayList<DeviceAction> items = savedViewState.getParcelableArrayList("actions");
            // A missing list becomes an empty one, so the adapter never receives null.
            if (items == null) items = new ArrayList<>();
            RunActionAdapter adapter = (RunActionAdapter) recyclerActions.getAdapter();
            // Reuses an existing adapter by pointing it at the restored device and items;
            // otherwise creates a new one with this controller as its picker.
            if (adapter == null)
                adapter = new RunActionAdapter(items, device, this);
            else {
                adapter.setDevice(device);
                adapter.setItems(items);
            }
            recyclerActions.setAdapter(adapter);
        }

        // Set even when no list was saved, so showActionButtons will not reload items from the
        // device after a restore.
        actionsLoaded = true;
    }

    @Override
    protected void onDestroyView(View view) {
        super.onDestroyView(view);

        // Releases toolbar subscriptions and any pending load. The scroll listener is removed
        // because it reads webView.
        toolbarView.clearDisposables();
        cancelLoading();

        if (webView != null)
            webView.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onViewBound(View view) {
        // Without a device, nothing is logged or loaded, and super.onViewBound is skipped.
        if (device == null)
            return;

        // Crashlytics breadcrumbs that record which device was open if a crash is reported later.
        FirebaseCrashlytics.getInstance().log("ThingController - ThingID: " + device.getId());
        FirebaseCrashlytics.getInstance().log("ThingController - Thing: " + device.getName());

        presenter.reloadDevice();

        super.onViewBound(view);
    }

    @Override
    protected void initViews(View view) {
        resetBackIcon();
        registerRefreshLayout(layoutRefresh);

        // Actions appear as a vertical list with 2-pixel gray dividers between rows.
        recyclerActions.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerActions.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getViewContext())
                .color(Color.GRAY)
                .size(2)
                .build());
    }

    @Override
    protected String getTitle() {
        if (device == null)
            return "";
        if (device.getDeviceType().isService() && !device.getType().equalsIgnoreCase("phone"))
            device.getDeviceType().getName();
        else
            device.getName();
        return "";
    }

    @Override
    public void showRefreshIcon() {
        super.showRefreshIcon();
    }

    @Override
    public void hideRefreshIcon() {
        super.hideRefreshIcon();
    }

    @Override
    public void showLoading() {
        // Hides every content panel and clears toolbar errors, so the next show... call starts
        // from a blank screen.
        recyclerActions.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
        resetView();
        noConnectionLayout.setVisibility(View.GONE);
        layoutLocation.setVisibility(View.GONE);
        layoutUnAuth.setVisibility(View.GONE);
        layoutNoItem.setVisibility(View.GONE);
    }

    @Override
    public void setControlsEnabled(boolean enabled) {
        // Unlike the other menu methods, this one does not check menu, so it must run after
        // onCreateOptionsMenu. The item is visible only when the toolbar has a primary color,
        // which tints the settings icon.
        configureItem = menu.add(R.string.configure_thing);

        if (toolbarView.getPrimaryColor() != null) {
            configureItem.setIcon(WelvevioUtilities.getColorDrawable(getViewContext(), R.drawable.ic_action_settings_grey, toolbarView.getPrimaryColor()));
            configureItem.setVisible(true);
        } else
            configureItem.setVisible(false);

        configureItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Tapping Configure asks the presenter to load the device.
        configureItem.setOnMenuItemClickListener(item -> {
            presenter.loadDevice();
            return true;
        });
    }

    @Override
    public void setSubtitle(String str) {
        if (toolbarView != null)
            toolbarView.setDeviceType(str);
    }

    @Override
    public void setTitle(String str) {
        if (toolbarView != null)
            toolbarView.setDeviceName(str);
    }

    @Override
    public void showWebview(String url) {
        webView.setVisibility(View.VISIBLE);

        WebSettings settings = webView.getSettings();

        webView.getSettings().setLoadWithOverviewMode(true);

        // Turns on JavaScript, DOM storage, databases, and file and content access for the device
        // page. It also disables form-data saving and uses LOAD_NO_CACHE, so each load fetches the
        // page fresh.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setDatabaseEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSaveFormData(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // The listener is removed again in onDestroyView.
        webView.getViewTreeObserver().addOnScrollChangedListener(scrollListener);

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // clearCache(true) also deletes cached files on disk after every page finishes
                // loading.
                view.clearCache(true);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void showErrorState() {
        layoutNoItem.setVisibility(View.VISIBLE);
        txtNoItem.setText(R.string.unable_to_load_actions);
    }

    // Pull-to-refresh is only enabled while the web view is scrolled to the top
    private ViewTreeObserver.OnScrollChangedListener scrollListener =  new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            if (webView == null)
                return;

            // Example: at scrollY 0 refresh is enabled; after scrolling down to 120 it is
            // disabled, so a downward swipe scrolls the page instead of refreshing.
            layoutRefresh.setEnabled(webView.getScrollY() == 0);
        }
    };

    public void setContentVisible(boolean visible) {
        // Returns without doing anything when the controller is detached from an activity.
        if (getActivity() == null)
            return;

        // true shows the child settings container and hides both the refresh layout and the
        // configure item; false does the reverse. configureItem must already exist, created by
        // setControlsEnabled.
        if (visible) {
            configureItem.setVisible(false);
            thingRoot.setVisibility(View.VISIBLE);
            layoutRefresh.setVisibility(View.GONE);
        } else {
            configureItem.setVisible(true);
            thingRoot.setVisibility(View.GONE);
            layoutRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showDeviceNotFound() {
        // When the device cannot be found, this screen is popped off its router.
        getRouter().popCurrentController();
    }

    @Override
    public void showAndroidAppButton() {
        if (menu == null)
            return;

        menu.add(R.string.open_app).setOnMenuItemClickListener(item -> {
            // Opens the device's own app through WelvevioUtilities.
            WelvevioUtilities.openApp(getActivity(), device);
            return true;
        });
    }

    @Override
    public void showSonosControls() {
        if (menu == null)
            return;

        menu.add(R.string.manage_groups).setOnMenuItemClickListener(item -> {
            // Opens a fixed deep link to the rooms menu of the speaker app.
            WelvevioUtilities.openApp(getActivity(), "sonos://x-callback-url/navigate/roomsmenu");
            return true;
        });
    }

    @Override
    public void showLocationControls() {
        layoutLocation.setVisibility(View.VISIBLE);
    }

    @Override
    public void showConnectToWifi() {
        noConnectionLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showInfoOnly() {
        layoutNoItem.setVisibility(View.VISIBLE);
        txtNoItem.setText(R.string.no_actions_available);
        txtNoItemDesc.setText(R.string.add_device_to_routine);
    }

    @Override
    public void showActionButtons() {
        recyclerActions.setVisibility(View.VISIBLE);

        // Action items are taken from the device only when no saved state was restored; otherwise
        // the restored list and its picked values are kept.
        if (!actionsLoaded) {
            RunActionAdapter adapter = (RunActionAdapter) recyclerActions.getAdapter();
            if (adapter == null)
                recyclerActions.setAdapter(new RunActionAdapter(device.getDeviceActions(), device, this));
            else {
                adapter.setDevice(device);
                adapter.setItems(device.getDeviceActions());
            }
        }
    }

    // Remembers which action the next picker result belongs to
    @Override
    public void setDeviceActionForParam(DeviceAction action){
        pendingAction = action;
    }

    private void applyParamValue(WelvevioParameter parameter, String value){
        // The value is stored on the parameter first, so either redraw path below shows it.
        parameter.setCurrentValue(value);

        RunActionAdapter adapter = (RunActionAdapter) recyclerActions.getAdapter();
        // With a pending action, only that action's parameter is replaced and pendingAction is
        // cleared, so a later result cannot land on the same action; without one, the whole list
        // is redrawn.
        if (adapter == null || pendingAction == null) {
            recyclerActions.getAdapter().notifyDataSetChanged();
        } else {
            adapter.replaceParameter(pendingAction, parameter);
            pendingAction = null;
        }
    }

    @OnClick void onBtnAuthClicked() {
        presenter.authorizeThing(getActivity(), device);
    }

    @OnClick void onBtnLocationClicked() {
        // Pushes the locations screen with a horizontal transition.
        new LocationsController().pushControllerHorizontal(this);
    }

    @Override
    public void showIconAndName(Flowable<String> imgSrc, String deviceName) {
        layoutUnAuth.setVisibility(View.VISIBLE);
        WelvevioUtilities.loadImg(imgSrc, imgIcon);
        // Fills the authorization prompt with the device icon and a message formatted with the
        // device name.
        txtAuth.setText(getResources().getString(R.string.press_connect_allow_access_x, deviceName));
    }

    @Override
    public void showDevice(Device device) {
        setContentVisible(true);
        // Stored before the child router is checked, so later calls keep the existing settings
        // child but still update device.
        this.device = device;

        getChildRouter(thingRoot);
        Router childRouter = getChildRouter(thingRoot);
        // Allows the child router to pop its root controller, so the settings view can be
        // dismissed completely.
        childRouter.setPopsLastView(true);

        // ThingSettingsController is rooted only once; it gets this controller as its target so it
        // can call back, and it slides in and out vertically.
        if (!childRouter.hasRootController()) {
            Controller controller = new ThingSettingsController(device);
            controller.setTargetController(this);

            RouterTransaction transaction = RouterTransaction.with(controller);
            transaction.pushChangeHandler(new VerticalChangeHandler());
            transaction.popChangeHandler(new VerticalChangeHandler());
            transaction.tag(ThingSettingsController.class.getName());
            childRouter.setRoot(transaction);
        }
    }

    @OnClick
    void onBtnWifiClicked() {
        presenter.enableWifi();
        // The button is swapped for a spinner until onConnectWifi puts it back.
        btnWifi.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnectWifi() {
        btnWifi.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        // Once wifi is connected, the presenter refreshes the device state.
        presenter.refreshDeviceState();
    }

    @Override
    public void onDisconnectWifi() {
        cancelLoading();
        presenter.refreshDeviceState();
    }

    @Override
    public void onNumberPicked(WelvevioParameter param, Double value) {
        // Number values are truncated to integers before they are stored, e.g. 21.7 becomes "21".
        applyParamValue(param, String.valueOf(value.intValue()));
    }

    @Override
    public void resetView() {
        toolbarView.hideErrors();
    }

    @Override
    public void onStringEntered(WelvevioParameter param, String value) {
        applyParamValue(param, value);
    }

    @Override
    public void onTimePicked(WelvevioParameter param, Calendar calendar) {
        // Time is stored as text in the hour-minute format from WelvevioCalendar.
        String str = WelvevioCalendar.getHourMinFormat().format(calendar.getTime());
        applyParamValue(param, str);
    }

    @Override
    public void onDatePicked(WelvevioParameter param, String value) {
        applyParamValue(param, value);
    }

    @Override
    public void onColorSelected(WelvevioParameter param, String value) {
        applyParamValue(param, value);
    }

    @Override
    public void onArrayPick(WelvevioParameter param, String value) {
        applyParamValue(param, value);
    }

    private void cancelLoading() {
        // The loading indicator is hidden only when an active subscription was actually cancelled.
        if (loadingDisposable != null && !loadingDisposable.isDisposed()) {
            loadingDisposable.dispose();
            hideLoading();
        }
    }
}
