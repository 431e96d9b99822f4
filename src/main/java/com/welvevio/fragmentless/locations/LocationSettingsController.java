/*
 * Shows one location for creating or editing, built from the location passed in through the
 * "locationTag" bundle entry. On each enter change, a map preview controller goes into a child
 * router on mapPreview and a preference fragment goes into prefContainer. The fragment reports
 * edits back through refreshLocations, which re-syncs the geofence radius and recenters the
 * preview. The Done menu item checks the name, then calls createLocation when the id is null and
 * updateLocation otherwise, popping this screen on success. It relies on initViews creating the
 * geofence and on an enter change creating the preview before refreshLocations runs.
 */
package com.welvevio.fragmentless.locations;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.bluelinelabs.conductor.ControllerChangeHandler;
import com.bluelinelabs.conductor.ControllerChangeType;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.dialogs.ProgressDialogController;
import com.welvevio.fragments.LocationPreferenceFragment;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

public class LocationSettingsController extends BaseController implements IRefresh.Location {
    @BindView(R.id.mapPreview)
    ViewGroup mapPreview;

    /**
     * The single model this screen edits, read from the bundle. A null id means it has never been
     * saved, which picks the create title and the create request on Done.
     */
    private WelvevioLocationNEW location;
    /**
     * Created in initViews. It is started and stopped with the activity, and its radius is copied
     * from the location on Done and on every refresh.
     */
    private WelvevioGeofence geofence;

    /**
     * The map preview currently set as root of the mapPreview child router. It is assigned only on
     * an enter change, and refreshLocations calls recenterMap on it.
     */
    private LocationController locationController;
    /**
     * Holds the progress dialog most recently shown, so a later call can pop it.
     */
    private ProgressDialogController progressDialog2;

    /**
     * Wraps the location in a Bundle so the Bundle constructor does the real setup, which is the
     * constructor Conductor uses when it recreates a controller.
     */
    public LocationSettingsController(WelvevioLocationNEW location) {
        this(new BundleBuilder()
                .putParcelable("locationTag", location)
                .build());
    }

    public LocationSettingsController(Bundle bundle) {
        super(bundle);

        // Without this, onCreateOptionsMenu is not called and the Done item never appears.
        setHasOptionsMenu(true);

        location = bundle.getParcelable("locationTag");
    }

    //region ProgressDialog Methods (LOCAL TO THIS CLASS)
    private void showProgressDialog(String message) {
        // Pops any previous dialog first, so a new one never stacks over an older one that would
        // then lose its only reference.
        dismissProgressDialog();

        progressDialog2 = new ProgressDialogController(message);
        progressDialog2.showDialogController(this);
    }

    private void dismissProgressDialog() {
        if (progressDialog2 != null) progressDialog2.popDialogController();
    }
    //endregion

    private AppCompatActivity getCompatActivity() {
        return (AppCompatActivity) getActivity();
    }

    protected void setupBackIcon() {
        // The back arrow pops this controller off its own router and returns to the previous
        // screen.
        showBackIconWithListener(null, view -> getRouter().popCurrentController());
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_location_settings, container, false);
    }

    @Override
    protected String getTitle() {
        // Null id gives the "create" title, and any id gives the "update" title.
        return location.getId() == null ? getResources().getString(R.string.create_location)
                :  getResources().getString(R.string.update_location);
    }

    @Override
    protected void initViews(View view) {
        setupBackIcon();

        // Must exist before the activity start and stop callbacks, Done or refreshLocations, since
        // all of them use it.
        geofence = new WelvevioGeofence(getActivity());

        // Pre-fills the name only for an unsaved location when the local LocationTable is empty.
        // This way the first location a user adds already has the "home" string as its name and
        // passes the Done name check.
        if (location.getId() == null && new LocationTable().getObjects().isEmpty())
            location.setName(getResources().getString(R.string.home));

        // Delayed tick on the main thread; its handler does nothing
        Single.timer(200L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                });
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Forwards the activity start to the geofence helper.
        geofence.onStart();
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // Forwards the activity stop to the geofence helper.
        geofence.onStop();
    }

    @Override
    protected void onChangeStarted(ControllerChangeHandler changeHandler, ControllerChangeType changeType) {
        super.onChangeStarted(changeHandler, changeType);

        // Runs only while mapPreview is bound and changeType.isEnter holds. Each run builds a new
        // preview controller and adds the preference fragment again.
        if (mapPreview != null && changeType.isEnter) {
            // Throws away the child router held for mapPreview, so the next getChildRouter call
            // hands back a fresh one with no earlier preview in its backstack.
            removeChildRouter(getChildRouter(mapPreview));
            final Router router = getChildRouter(mapPreview);
            // Allows the router to pop its root controller, which also removes its view from
            // mapPreview.
            router.setPopsLastView(true);

            locationController = new LocationController(location, true);
            locationController.setOverlayClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Drop the preview's child router before opening the location editor
                    LocationSettingsController.this.removeChildRouter(router);

                    // Pushes the add/edit screen horizontally for the same location object this
                    // screen holds.
                    openAddLocation(location);
                }
            });
            // The preview becomes the only controller in the fresh child router.
            router.setRoot(RouterTransaction.with(locationController));

            // Inflate the preference fragment for editing the location's settings
            LocationPreferenceFragment fragment = LocationPreferenceFragment.newInstance(location);

            // replace with a fixed tag swaps out whatever fragment prefContainer already holds, so
            // repeated enter changes leave one preference fragment and not several.
            FragmentTransaction transaction = getCompatActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.prefContainer, fragment, LocationPreferenceFragment.class.getName());
            transaction.commit();

            // Lets the fragment call refreshLocations on this controller after it changes the
            // location.
            fragment.setRefreshListener(this);

            onContentReady();
        }
    }

    /**
     * Opens AddLocationController for the given location, pushed from this controller.
     */
    public void openAddLocation(WelvevioLocationNEW location) {
        AddLocationController locationController = new AddLocationController(location);
        locationController.pushControllerHorizontal(this);
    }

    /**
     * Runs once the map preview and the preference list are in place. Nothing more is needed here;
     * a subclass may add to it.
     */
    protected void onContentReady() { }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The listener both checks the input and sends the request, and it consumes the click on
        // every path.
        addDoneMenuItem(menu).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A null or empty name blocks saving. For example, a name of "" shows the snackbar
                // for 3000 ms and returns without a request or a dialog.
                if (location.getName() == null || location.getName().isEmpty()) {
                    SnackbarHelper.showSnackbar(getView(), R.string.please_enter_name_for_location, 3000);
                    return true;
                }

                dismissProgressDialog();

                // Copies the possibly edited radius into the geofence before the request goes out.
                geofence.setRadius(location.getGeoFenceRadius());

                // CREATE
                if (location.getId() == null) {
                    // A null id means the location is new, so it is created rather than updated.
                    showProgressDialog(getResources().getString(R.string.creating_new_location));

                    Welvevio.instance.getLocationService()
                            .createLocation(location)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WelvevioCallback<WelvevioLocationNEW>() {
                                @Override
                                public void onSuccess(WelvevioLocationNEW welvevioLocation) {
                                    // The toast appears only while isAttached() holds. The dialog is
                                    // dismissed either way.
                                    if (isAttached())
                                        Toast.makeText(getActivity(), getResources().getString(R.string.loction_x_created, welvevioLocation.getName()), Toast.LENGTH_LONG).show();
                                    dismissProgressDialog();
                                    // After a successful create, the screen closes and returns to
                                    // whatever pushed it.
                                    getRouter().popCurrentController();
                                }

                                @Override
                                public void onError(Throwable x) {
                                    super.onError(x);
                                    // On failure the dialog goes away but the screen stays open,
                                    // so the user can press Done again.
                                    dismissProgressDialog();
                                }

                                @Override
                                public void onHttpError(int code, String error) {

                                }
                            });
                }

                // UPDATE
                else {
                    // A non-null id means the location already exists, so it is updated in place.
                    showProgressDialog(getResources().getString(R.string.updating_location));

                    Welvevio.instance.getLocationService()
                            .updateLocation(location)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new WelvevioCallback<WelvevioLocationNEW>() {
                                @Override
                                public void onSuccess(WelvevioLocationNEW welvevioLocation) {
                                    dismissProgressDialog();
                                    // After a successful update, this screen closes.
                                    getRouter().popCurrentController();
                                }

                                @Override
                                public void onError(Throwable x) {
                                    super.onError(x);

                                    dismissProgressDialog();
                                }

                                @Override
                                public void onHttpError(int code, String error) {

                                }
                            });
                }

                // Consumes the click once a create or update request has been started.
                return true;
            }
        });
    }

    /**
     * Adds a "Done" item with the done icon and returns it, so the caller attaches its own click
     * listener.
     */
    protected MenuItem addDoneMenuItem(Menu menu) {
        MenuItem menuItem = menu.add("Done");
        menuItem.setIcon(R.drawable.ic_action_done_white);
        // With SHOW_AS_ACTION_ALWAYS, Done always stays in the toolbar as an
        // icon.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return menuItem;
    }

    @Override
    public void refreshLocations() {
        // Called by the preference fragment after an edit. It re-syncs the radius and recenters
        // the preview, so it needs locationController set by a prior enter change.
        geofence.setRadius(location.getGeoFenceRadius());
        locationController.recenterMap();

        // A location whose id is "delete" closes this screen
        if (location.getId() != null && location.getId().equalsIgnoreCase("delete"))
            getRouter().popCurrentController();
    }
}
