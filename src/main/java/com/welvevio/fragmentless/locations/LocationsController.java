/*
 * Lists the saved locations from the local LocationTable. Swipe-to-refresh fetches locations from
 * the location service and then rereads the table. A tap or the FAB opens the settings screen for
 * a saved location or the add screen for a new one. A switch turns use of the device location on
 * or off and stores the choice under "excludeDeviceLocation". Turning it on without background
 * permission shows a dialog tagged "FIRST_CHECK". Its result comes back through onResult, which
 * requests the permission, and a denial is answered in onRequestPermissionsResult with one of two
 * explanation dialogs.
 */
package com.welvevio.fragmentless.locations;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bluelinelabs.conductor.changehandler.VerticalChangeHandler;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uber.autodispose.SingleSubscribeProxy;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.RefreshController;
import com.welvevio.fragmentless.contracts.ToolbarResultListener;
import com.welvevio.fragmentless.dialogs.MessageDialogController;
import com.welvevio.recyclerViews.locations.LocationAdapter;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.ILocation;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.SharedPreferenceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class LocationsController extends RefreshController implements ILocation, ToolbarResultListener {
    private static final String TAG = "LocationsController";

    @BindView(R.id.layoutNoLocations)
    View layoutNoLocations;

    @BindView(R.id.layoutLocationsList)
    View layoutLocationsList;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.swEnableLocation)
    SwitchCompat swUseLocation;

    /**
     * Reused from the RecyclerView when one is already attached, so reloads update one adapter
     * instead of creating a new one.
     */
    private LocationAdapter adapter;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fab_recyclerview_layout, container, false);
    }

    @SuppressLint("RestrictedApi")
    @Override
    protected void initViews(View view) {
        hideBubbleContainer();
        applyToolbarColor((Integer) null);
        setOverflowIconTint((Integer) null);
        setToolbarTitleColor((Integer) null);

        floatingActionButton.setVisibility(View.VISIBLE);
        showBackIconWithListener((Integer) null, (View.OnClickListener) null);

        // Hands the swipe layout to RefreshController, whose refresh hook here is
        // onRefreshRequested.
        registerRefreshLayout(refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Yellow horizontal divider of size 5 drawn between list rows.
        com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder divider = new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getActivity());
        divider.size(5);
        divider.color(Color.parseColor("#ffc800"));
        recyclerView.addItemDecoration(divider.build());

        // Fills the list from the local table before the switch is set up.
        loadLocations();

        // Set the current status of the switch (meaning is it using location or not)
        setupLocationSwitch();
    }

    // region ACCESSING PHONE LOCATION
    private boolean checkBackgroundLocationPermission() {
        // Ensure the user has accepted permissions, otherwise prompt them
        boolean hasPerm = hasBackgroundLocationPermission();

        // Create an alertdialog prompting the user for background location services
        if (!hasPerm) {
            // The "FIRST_CHECK" type on this dialog is the tag onResult looks for before it
            // requests the permission.
            String title = getActivity().getString(R.string.locations_add_background_location_permission_title);
            String message = getActivity().getString(R.string.locations_add_background_location_permission_message);

            MessageDialogController messageDialog = new MessageDialogController(title, "OK", "Cancel", message);
            messageDialog.withType("FIRST_CHECK");
            messageDialog.showDialogController(LocationsController.this);
        }

        // Returns the permission state at once, without waiting for the dialog. A false result
        // makes the switch listener turn the switch back off.
        return hasPerm;
    }
    // endregion

    private void updateEmptyState() {
        // With 0 rows the "no locations" layout shows and the list is hidden. With 1 or more rows
        // it is the other way round.
        if (adapter.getItemCount() == 0) {
            layoutNoLocations.setVisibility(View.VISIBLE);
            layoutLocationsList.setVisibility(View.GONE);
        } else {
            layoutNoLocations.setVisibility(View.GONE);
            layoutLocationsList.setVisibility(View.VISIBLE);
        }
    }

    // region CHECKING FOR PERMISSIONS
    private boolean hasBackgroundLocationPermission() {
        // Delegates the check to PermissionUtils for the current activity.
        return PermissionUtils.Companion.hasBackgroundLocationPermissions(getActivity());
    }
    // endregion

    // region GEOFENCE METHODS
    private void disableGeofences() {
        // Removes every geofence on an io thread, and only logs the outcome on the main thread.
        Welvevio.instance.getGeoService().handleRemovingAllGeofences()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        Log.v(TAG, "Success: Disabled all Geofences for this phone");
                    }

                    @Override
                    public void onError(Throwable x) {
                        super.onError(x);
                        Log.v(TAG, "Error: Could not disable geofencing in this phone");
                    }
                });
    }

    private void enableGeofences() {
        // Sets the geofences again on an io thread. As with removal, the only result is a log
        // line.
        Welvevio.instance.getGeoService().handleResetingGeofences()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        Log.v(TAG, "Success: Re-enabled all Geofences in this phone");
                    }

                    @Override
                    public void onError(Throwable x) {
                        super.onError(x);
                        Log.v(TAG, "Error: Could not re-enable Geofences in this phone");
                    }
                });
    }
    //endregion

    //region SWITCH METHODS
    private void setupLocationSwitch() {
        // Detaches the listener first so the setChecked call below cannot fire it and save the
        // preference or change geofences just from showing the screen.
        swUseLocation.setOnCheckedChangeListener(null);

        boolean excludeFromPreference = SharedPreferenceManager.getInstance().getBoolean("excludeDeviceLocation");
        // On only when the background permission is granted and the user has not opted out. For
        // example, permission granted but "excludeDeviceLocation" true shows it off.
        swUseLocation.setChecked(hasBackgroundLocationPermission() && !excludeFromPreference);
        swUseLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                if (checkBackgroundLocationPermission()) {
                    SharedPreferenceManager.getInstance().saveBoolean("excludeDeviceLocation", false);
                    enableGeofences();
                } else {
                    // This call fires the listener again with isChecked false. The else branch
                    // then saves the opt-out and removes all geofences.
                    swUseLocation.setChecked(false);
                }
            } else {
                // Turning the switch off records the opt-out and removes every geofence.
                SharedPreferenceManager.getInstance().saveBoolean("excludeDeviceLocation", true);
                disableGeofences();
            }
        });
    }
    //endregion

    private void loadLocations() {
        // Does nothing while the view is not bound, because recyclerView is null then.
        if (recyclerView != null) {
            adapter = (LocationAdapter) recyclerView.getAdapter();

            if (adapter == null) {
                // Passes this controller as the ILocation listener, so row taps arrive in onClick.
                adapter = new LocationAdapter(new LocationTable().getObjects(), this);
                recyclerView.setAdapter(adapter);
            } else
                adapter.setObjects(new LocationTable().getObjects());

            // Recomputed after every load, so an empty table shows the empty layout.
            updateEmptyState();
        }
    }

    // region REFRESHING LOGIC
    @Override
    protected void onRefreshRequested() {
        // Update API call
        ((SingleSubscribeProxy) Welvevio.instance.getLocationService().getLocations()
                .doOnSubscribe(disposable -> showRefreshIcon())
                .doFinally(() -> hideRefreshIcon())
                .observeOn(AndroidSchedulers.mainThread())
                .as(com.uber.autodispose.AutoDispose.autoDisposable(scopeProvider)))
                .subscribe(new WelvevioCallback<ArrayList<WelvevioLocationNEW>>() {
                    @Override
                    public void onSuccess(ArrayList<WelvevioLocationNEW> locations) {
                        // The list passed in is not used. The rows are reread from LocationTable
                        // instead.
                        loadLocations();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }

                    @Override
                    public void onHttpError(int i, String s) {

                    }
                });
    }
    //endregion

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.settings_item_locations);
    }

    //region CLICKLISTENER IMPLEMENTATIONS
    @Override
    public void onClick(WelvevioLocationNEW location) {
        // The id decides the path: null opens the add screen with a vertical change, and any id
        // opens the settings screen pushed horizontally on this router.
        if (location.getId() == null) {
            AddLocationController addLocationController = new AddLocationController(location);
            addLocationController.pushControllerWithHandler(this, new VerticalChangeHandler());

        } else {
            LocationSettingsController controller = new LocationSettingsController(location);
            controller.pushRouterHorizontal(getRouter());

        }
    }

    @OnClick(R.id.floatingActionButton)
    void onFabClicked() {
        // The FAB sends a freshly built location through the same id test as a row tap.
        onClick(new WelvevioLocationNEW());
    }
    //endregion

    //region PERMISSION CONTRACT OVERRIDES
    @Override
    public void onResult(Object result) {
        // Only the result of the "FIRST_CHECK" dialog starts a permission request, with request
        // code 1. The denial dialogs use type "" and so never ask again.
        if (result instanceof EmptyBody)
            if (((EmptyBody) result).getType().equals("FIRST_CHECK"))
                requestPermissions(PermissionUtils.Companion.getBackgroundPermissionsArray(), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On permissionDenied by user
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // Rationale can still be shown - denied once
            if (shouldShowRequestPermissionRationale(PermissionUtils.Companion.getBackgroundLocationPermissionString())) {
                showPermissionDialog(R.string.locations_add_background_location_permission_denied_once_title,
                        R.string.locations_add_background_location_permission_denied_once_message, "");
            }
            // Otherwise the permission is denied for good
            else
                showPermissionDialog(R.string.locations_add_background_location_permission_denied_always_title,
                        R.string.locations_add_background_location_permission_denied_always_message, "");
        }
    }
    //endregion

    //region ALERT DIALOG REQUEST METHODS
    private void showPermissionDialog(int title, int message, String type) {
        // One OK button and no cancel button; the type passed in is set on the dialog.
        MessageDialogController messageDialogController = new MessageDialogController(getActivity().getString(title), "OK", null,
                getActivity().getString(message));
        messageDialogController.withType(type);
        messageDialogController.showDialogController(LocationsController.this);
    }
    //endregion

    @Override
    public FragmentManager getFragmentManager() {
        return null;
    }
}
