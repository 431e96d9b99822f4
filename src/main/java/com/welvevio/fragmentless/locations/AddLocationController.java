/*
 * Lets the user pick a point on a map and stores it, with a street address, on the
 * WelvevioLocationNEW passed in through the arguments. The screen places a LocationController in a
 * child router inside root, so the map, search box and geofence overlay all come from that child.
 * Tapping Done reads the map's camera centre, geocodes it off the main thread, and handles the
 * result on the main thread. On success the screen pops itself, and it then opens the settings
 * screen for a location that has no id yet. Any pending lookup is cancelled when Done is tapped
 * again or the view is destroyed.
 */
package com.welvevio.fragmentless.locations;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.akaita.java.rxjava2debug.RxJava2Debug;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.errors.errorTypes.NoLocationsError;
import com.welvevio.yonomilib.utilities.BundleBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Picks a location by hosting a LocationController in a child router inside root. Done copies the
 * map's camera target into welvevioLocation, then resolves a street address for it.
 */
public class AddLocationController extends BaseController {
    /**
     * Read from the "locationTag" argument. Done writes latitude, longitude and address into it,
     * and the settings screen is built from it.
     */
    protected WelvevioLocationNEW welvevioLocation;

    /**
     * Container for the child router that hosts the map controller.
     * AddLocationController_ViewBinding assigns it.
     */
    @BindView(R.id.locationFragment)
    ViewGroup root;
    /**
     * Created in initViews. Done reads its googleMap field and calls its getAddressFromLatLng.
     */
    private LocationController locationController;
    /**
     * Holds the latest address subscription, so a second Done tap or destruction of the view can
     * cancel it before its callback pops the router.
     */
    private Disposable addressDisposable;

    /**
     * Puts the location into a bundle under "locationTag" and hands it to the Bundle constructor,
     * so both construction paths read the same key.
     */
    public AddLocationController(WelvevioLocationNEW welvevioLocation) {
        this(new BundleBuilder().putParcelable("locationTag", welvevioLocation).build());
    }

    public AddLocationController(Bundle args) {
        super(args);
        // Without this flag onCreateOptionsMenu is not called, and the Done item never appears.
        setHasOptionsMenu(true);
        welvevioLocation = args.getParcelable("locationTag");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the container attaches the returned view itself.
        return inflater.inflate(R.layout.fragmentless_add_location, container, false);
    }

    @Override
    protected String getTitle() {
        return getResources().getString(R.string.select_your_location);
    }

    /**
     * Only installs the close icon, whose handler calls getRouter().popCurrentController().
     */
    protected void setupBackIcon() {
        showCloseIcon(null, view -> getRouter().popCurrentController());
    }

    @Override
    protected void initViews(View view) {
        setupBackIcon();
        // With setPopsLastView(true) the child router may pop its only controller instead of
        // keeping it as a fixed root.
        Router childRouter = getChildRouter(root);
        childRouter.setPopsLastView(true);
        // display is false, so the child is the editable map: search box, my-location layer, and a
        // radius that follows the zoom.
        locationController = new LocationController(welvevioLocation, false);
        childRouter.setRoot(RouterTransaction.with(locationController));
    }

    protected MenuItem addDoneMenuItem(Menu menu) {
        // The item is titled "Done", gets an icon, and is always shown as an action button instead
        // of going into the overflow menu.
        MenuItem menuItem = menu.add("Done");
        menuItem.setIcon(R.drawable.ic_action_done_white);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return menuItem;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        //Menu Item
        MenuItem done = addDoneMenuItem(menu);
        //Done
        done.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // googleMap stays null until location permission is granted and the map is
                // delivered. In that case Done leaves without touching welvevioLocation.
                if (locationController.googleMap != null) {
                    // The camera target is the centre of the visible map, so the point the user
                    // panned or searched to becomes the chosen location.
                    LatLng latLng = locationController.googleMap.getCameraPosition().target;

                    // Coordinates are written before the geocode starts, so they stay on
                    // welvevioLocation even if the address lookup fails.
                    welvevioLocation.setLatitude(latLng.latitude);
                    welvevioLocation.setLongitude(latLng.longitude);

                    // Cancels any earlier lookup still running, so only the latest tap can write
                    // the address and pop the screen.
                    if (addressDisposable != null) addressDisposable.dispose();
                    // getAddressFromLatLng subscribes on the io scheduler. observeOn moves both
                    // callbacks to the main thread, because they touch the router and show toasts.
                    addressDisposable = locationController.getAddressFromLatLng(latLng)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((io.reactivex.functions.Consumer<String>) s -> {
                                welvevioLocation.setAddress(s);
                                // The child router that holds the map is removed before this
                                // controller is popped.
                                removeChildRouter(getChildRouter(root));
                                getRouter().popCurrentController();

                                // A null id means the location is new. Only then is the settings
                                // screen pushed, after getRouter().popCurrentController() has run.
                                if (welvevioLocation.getId() == null)
                                    openLocationSettings();
                            }, (io.reactivex.functions.Consumer<Throwable>) throwable -> {
                                // The failure is logged with context and recorded with an enhanced
                                // stack trace before the user sees a toast; the screen stays open
                                // so Done can be tapped again.
                                FirebaseCrashlytics.getInstance().log("AddLocationController.onCreateOptionsMenu() ");
                                FirebaseCrashlytics.getInstance().log("getAddressFromLatLng error");
                                FirebaseCrashlytics.getInstance().recordException(RxJava2Debug.getEnhancedStackTrace(throwable));

                                // getAddressFromLatLng raises NoLocationsError both when the
                                // geocoder fails and when it finds nothing, so those cases get a
                                // retry message and every other error gets the support message.
                                if (throwable instanceof NoLocationsError) {
                                    Toast.makeText(getControllerContext(), "Unable to find your location, please try again.", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(getControllerContext(), "Please contact customer support.", Toast.LENGTH_LONG).show();
                                }
                            });
                } else {
                    // Without a map there is no camera target to read, so the screen closes and
                    // the location keeps its previous values.
                    getRouter().popCurrentController();
                }

                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    protected void onDestroyView(View view) {
        // Disposing here stops a late address result from calling the router or showing a toast
        // after the view is gone.
        if (addressDisposable != null) addressDisposable.dispose();
        super.onDestroyView(view);
    }

    /**
     * Pushes LocationSettingsController for the same welvevioLocation onto getRouter().
     */
    protected void openLocationSettings() {
        LocationSettingsController locationSettingsController =
                new LocationSettingsController(welvevioLocation);

        locationSettingsController.pushRouterHorizontal(getRouter());
    }
}
