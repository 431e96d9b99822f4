/*
 * Shows a map for one location, with a circle overlay that marks the geofence radius. It can also
 * show a Places search box. When display is false it is an editor: a search result moves the
 * camera, the my-location layer is on, and each camera stop writes a new radius derived from the
 * overlay. When display is true, gestures and search are off and overlay clicks go to a listener
 * supplied from outside. Control runs from initViews to a permission request, then getMapAsync and
 * onMapReady, then the geofence client's onConnected, which centres the camera and draws the
 * circle. getAddressFromLatLng is a standalone geocoding stream that the parent screen uses.
 */
package com.welvevio.fragmentless.locations;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.akaita.java.rxjava2debug.RxJava2Debug;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.testing.MapOverlayView;
import com.welvevio.util.MapUtils;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.errors.errorTypes.NoLocationsError;
import com.welvevio.yonomilib.utilities.BundleBuilder;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LocationController extends BaseController implements com.google.android.gms.maps.OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Set only in onMapReady, so it stays null until permission is granted and the map is
     * delivered. Most uses here, and AddLocationController, check it for null first.
     */
    public com.google.android.gms.maps.GoogleMap googleMap;

    /**
     * Used only when display is true. setOverlayClickListener must run before initViews, or the
     * listener is not attached.
     */
    private View.OnClickListener overlayClickListener;

    /**
     * Used as the map's maximum zoom preference: the MapUtils zoom level for a scale of 200.
     */
    private float zoom = MapUtils.getZoomForScale(200);
    /**
     * false means editing and true means read-only display. The value comes from "displayTag" in
     * the arguments or in the saved view state.
     */
    private boolean display = false;
    /**
     * Draws the geofence circle. It also supplies the centre and centre-left points that
     * onCameraIdle uses to measure the radius.
     */
    @BindView(R.id.hideOverlay)
    MapOverlayView hideOverlay;
    @BindView(R.id.mapView)
    MapView mapView;
    @BindView(R.id.updateMapOverlay)
    View updateMapOverlay;
    private WelvevioLocationNEW welvevioLocation;
    private FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
    private View locationView;
    /**
     * Created in initViews with this controller as its connection and failure callbacks. It
     * supplies the API client and holds the current radius.
     */
    private WelvevioGeofence geofence;

    /**
     * Both values go into the bundle so the Bundle constructor can rebuild the controller from its
     * arguments.
     */
    public LocationController(WelvevioLocationNEW welvevioLocation, boolean display) {
        this(new BundleBuilder()
                .putParcelable("locationTag", welvevioLocation)
                .putBoolean("displayTag", display)
                .build());
    }

    public LocationController(Bundle args) {
        super(args);
        welvevioLocation = args.getParcelable("locationTag");
        display = args.getBoolean("displayTag");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragmentless_location, container, false);
    }

    @Override
    protected void onSaveViewState(View view, Bundle outState) {
        super.onSaveViewState(view, outState);
        // Saves the current location and display flag with the view state, so they survive the
        // view being recreated.
        outState.putParcelable("locationTag", welvevioLocation);
        outState.putBoolean("displayTag", display);
    }

    @Override
    protected void onRestoreViewState(View view, Bundle savedInstanceState) {
        super.onRestoreViewState(view, savedInstanceState);
        // This replaces welvevioLocation with the saved copy, including any lat/long or radius
        // changed since construction.
        welvevioLocation = savedInstanceState.getParcelable("locationTag");
        display = savedInstanceState.getBoolean("displayTag");
    }

    @Override
    protected void onDestroyView(View view) {
        // MapView needs its lifecycle forwarded by hand. This pairs with the onCreate call in
        // initViews.
        mapView.onDestroy();
        // The search fragment lives in the host activity's fragment manager, not in this view, so
        // it is removed explicitly when the view goes away.
        removeAutocompleteFragment();
        super.onDestroyView(view);
    }

    @Override
    public boolean handleBack() {
        // Back pops the parent controller's router back to the LocationsController entry.
        // Returning true marks the back press as handled.
        getParentController().getRouter().popToTag(LocationsController.class.getName());
        return true;
    }

    @Override
    protected void initViews(View view) {
        // The map is created without saved state and resumed at once, since the view is already
        // attached when initViews runs.
        mapView.onCreate((Bundle) null);
        mapView.onResume();

        // The geofence receives this controller for connection callbacks, so it calls onConnected
        // and onConnectionFailed here.
        geofence = new WelvevioGeofence(getActivity(), this, this);

        if (welvevioLocation != null) {
            // A radius of 0 counts as unset. In that case the location takes the geofence's
            // current radius; otherwise the geofence adopts the stored radius.
            if (welvevioLocation.getGeoFenceRadius() != 0) {
                geofence.setRadius(welvevioLocation.getGeoFenceRadius());
            } else {
                welvevioLocation.setGeoFenceRadius((int) geofence.getRadius());
            }
        }

        showOverlay();

        // The search fragment is found by id in the activity's fragment manager, not in this
        // controller's view.
        AutocompleteSupportFragment autocompleteSupportFragment = (AutocompleteSupportFragment) getHostFragmentManager().findFragmentById(R.id.autocomplete_search);

        // Editing mode initialises Places and wires up the search box. Display mode hides the
        // search box and exposes the overlay click targets.
        if (!display) {

            initPlaces();
            setupAutocomplete(autocompleteSupportFragment);

        } else {

            hideAutocomplete(autocompleteSupportFragment);

            if (overlayClickListener != null)
                hideOverlay.setOnClickListener(overlayClickListener);

            updateMapOverlay.setOnClickListener(overlayClickListener);
            updateMapOverlay.setVisibility(View.VISIBLE);
        }
        // The map is requested only after permission is granted, so onMapReady and everything
        // after it depend on this call.
        getLocationPermission();
    }

    @Override
    protected String getTitle() {
        // A null id means the location has not been saved yet, so the title reads as create rather
        // than update.
        return welvevioLocation.getId() == null ?
                getResources().getString(R.string.create_location) :
                getResources().getString(R.string.update_location);
    }

    private void initPlaces() {
        // Places is initialised at most once per process. Later controllers skip this step.
        if (!Places.isInitialized()) {
            String apiKey = getResources().getString(R.string.google_maps_api);
            Places.initialize(getApplicationContext(), apiKey);
        }
    }

    private void showAutocomplete(AutocompleteSupportFragment f) {
        if (f != null) {
            f.getView().setVisibility(View.VISIBLE);
            f.getView().setBackgroundColor(Color.WHITE);
        }
    }

    public void setOverlayClickListener(View.OnClickListener overlayClickListener) {
        this.overlayClickListener = overlayClickListener;
    }

    private void hideAutocomplete(AutocompleteSupportFragment f) {
        if (f != null) {
            f.getView().setVisibility(View.GONE);
        }
    }

    private void removeAutocompleteFragment() {
        // Without a host activity there is no fragment manager to look in, so nothing is removed.
        if (getHostActivity() != null) {
            AutocompleteSupportFragment searchFragment = (AutocompleteSupportFragment) getHostFragmentManager().
                    findFragmentById(R.id.autocomplete_search);

            if (searchFragment != null) {
                FragmentTransaction transaction =
                        getHostFragmentManager().beginTransaction();

                transaction.remove(searchFragment);
                // commitNow applies the removal at once instead of queuing it.
                transaction.commitNow();
            }
        }
    }

    private FragmentManager getHostFragmentManager() {
        return getHostActivity().getSupportFragmentManager();
    }

    private androidx.appcompat.app.AppCompatActivity getHostActivity() {
        return (androidx.appcompat.app.AppCompatActivity) getActivity();
    }

    /**
     * Draws the geofence circle on the overlay. The location is projected to a screen point, and
     * the radius in meters is converted to pixels at that point. welvevioLocation must already have
     * coordinates.
     */
    private void drawGeofenceCircle() {
        if (googleMap == null) return;

        // Projects the location to screen pixels, giving the circle's centre on the overlay.
        Point mapPoint = googleMap.getProjection().toScreenLocation(welvevioLocation.getLatLng());
        // Converts the radius from metres to pixels at that location, at the current zoom.
        float pixels = MapUtils.getPixelsForMeters(googleMap, welvevioLocation.getLatLng(), welvevioLocation.getGeoFenceRadius());
        Rect rect = new Rect();

        if (hideOverlay != null) {
            hideOverlay.setCircle(mapPoint, pixels, rect);
        }
    }

    /**
     * Emits one address string for the given point and then completes. It fails with
     * NoLocationsError when the geocoder throws or returns no result. The work is deferred until
     * subscription and runs on the io scheduler, and callers choose their own observeOn.
     */
    public Flowable<String> getAddressFromLatLng(final LatLng referencePosition) {
        return Flowable
                .just(referencePosition)
                .map(latLng -> {
                    crashlytics.log("getAddressFromLatLng: " + latLng.latitude + ", " + latLng.longitude);

                    // A new Geocoder is created on every call, using the device's default locale
                    // and the controller's context.
                    Geocoder geocoder = new Geocoder(getControllerContext(), Locale.getDefault());
                    List<Address> addresses;

                    try {
                        addresses = geocoder.getFromLocation(
                                latLng.latitude,
                                latLng.longitude,
                                // Only a single address is needed.
                                1);

                        // An empty or null result is thrown as an IOException, so it goes through
                        // the same catch block as a real I/O failure and ends as NoLocationsError.
                        if (addresses == null || addresses.isEmpty()) {
                            crashlytics.log("Geocoder address from given lat/long returns null or empty");
                            throw new IOException();
                        }
                    } catch (IOException ioException) {
                        crashlytics.log("IOException when trying get location with geocoder.getFromLocation()");
                        crashlytics.recordException(RxJava2Debug.getEnhancedStackTrace(ioException));
                        crashlytics.recordException(new NoLocationsError());

                        // This is the only error type this step emits, which AddLocationController
                        // relies on to choose its retry message.
                        throw new NoLocationsError();
                    }

                    // With a limit of 1, the first address is the only one.
                    return addresses.get(0);
                })
                .map(address -> {
                    // Fetch the address lines using getAddressLine and join them.
                    String addressStr = "";

                    if (address != null) {
                        if (address.getMaxAddressLineIndex() > 0) {
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
                                addressStr += (i > 0 ? ", " : "") + address.getAddressLine(i);
                        } else {
                            try {
                                addressStr = address.getAddressLine(0);
                            } catch (Exception e) {
                            }
                        }

                        // Trimming removes surrounding whitespace from the joined lines.
                        addressStr = addressStr.trim();

                        addressStr = !addressStr.isEmpty() ? addressStr : "";
                    } else {
                        crashlytics.log("No address object!");
                    }

                    return addressStr;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    protected void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        // The map lifecycle is forwarded only while the view is bound, because mapView is null
        // otherwise.
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // The geofence is restarted only when a map exists, matching onMapReady, which starts it
        // the first time.
        if (googleMap != null)
            geofence.onStart();
    }

    @Override
    protected void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        geofence.onStop();
    }

    private void setupAutocomplete(AutocompleteSupportFragment autocompleteFragment) {
        // Only LAT_LNG is requested, because onPlaceSelected uses nothing else.
        autocompleteFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));
        autocompleteFragment.setHint(getResources().getString(R.string.search_for_your_address));
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onError(Status status) {
                // Search errors are only logged, and the map stays where it is.
                crashlytics.log("LocationController.onPlaceSelectedListener.onError");
                crashlytics.log(status.getStatusMessage());
                status.getStatusCode();
                crashlytics.log(status.toString());
            }

            @Override
            public void onPlaceSelected(Place place) {
                // Picking a place only moves the camera. The parent later reads the chosen point
                // from the camera target.
                moveCamera(place.getLatLng());
            }
        });

        showAutocomplete(autocompleteFragment);
    }

    @Override
    public void onMapReady(com.google.android.gms.maps.GoogleMap googleMap) {
        // Stored before anything else, because its non-null value is what other methods check to
        // see whether the map is ready.
        this.googleMap = googleMap;

        // Starting the geofence client here means onConnected can run only after the map exists.
        geofence.onStart();

        googleMap.setOnCameraIdleListener(new com.google.android.gms.maps.GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Camera events that arrive after the controller is detached are ignored.
                if (!isActive()) return;

                // This is for the geo-fence radius size
                geofence.setRadius
                        (hideOverlay.getCenterPoint() == null ?
                                100 :
                                MapUtils.getDistanceMeters(LocationController.this.googleMap, hideOverlay.getCenterPoint(), hideOverlay.getCenterLeftPoint())
                        );

                // The radius is the map distance in metres from the overlay's centre point to its
                // centre-left point, or 100 before the overlay has a centre. The int cast
                // truncates it, so 152.7 is stored as 152.
                welvevioLocation.setGeoFenceRadius((int) geofence.getRadius());
            }
        });

        // Set the map's zoom
        googleMap.setMaxZoomPreference(zoom);

        // The my-location layer is shown only when editing. Permission was already granted, since
        // the map is requested only after a grant.
        googleMap.setMyLocationEnabled(!display);

        googleMap.getUiSettings().setTiltGesturesEnabled(false);
        googleMap.getUiSettings().setRotateGesturesEnabled(false);

        if (display) {
            // In display mode the map ignores every gesture, so the camera stays where moveCamera
            // put it.
            googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        if (!display) {
            // Finds a child of MapView by numeric id, then a sibling of it that is kept in
            // locationView, and changes that sibling's layout rules below.
            View innerView = mapView.findViewById(Integer.parseInt("1"));

            // Find the view with id 2 next to it
            locationView = ((View) innerView.getParent()).findViewById(Integer.parseInt("2"));

            // and move it from the top to the bottom
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    locationView.getLayoutParams();
            // The top rule is cleared before the bottom rule is set. A RelativeLayout child with
            // both rules would stretch between the top and bottom edges.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            // These margins are in pixels: 30 on the right and 30 at the bottom.
            layoutParams.setMargins(0, 0, 30, 30);
        }
    }

    private void moveCamera(LatLng latLng) {
        // The zoom is sized to a multiple of the radius. With a radius of 100, editing passes a
        // scale of 150 to getZoomForScale and display passes 300.
        double magnifier = display ? 3.0 : 1.5;

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(latLng)
                .zoom(MapUtils.getZoomForScale(welvevioLocation.getGeoFenceRadius() * magnifier)) // Sets the zoom
                .tilt(0)
                .build();

        // Before the map is ready the move is skipped, and onConnected centres the camera later.
        if (googleMap != null)
            googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    public void getLocationPermission() {
        // The permission result is handled on the main thread, because it touches the map view and
        // layout listeners.
        PermissionUtils.Companion.askForLocationPermission(getActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Boolean b) -> {
                    if (b) {
                        // On the first grant the map is requested, which leads to onMapReady. If a
                        // map already exists, the circle is redrawn after the next layout pass,
                        // and the listener removes itself so it runs once.
                        if (googleMap == null) {
                            mapView.getMapAsync(this);
                        } else {
                            getView()
                                    .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                        @Override
                                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                            drawGeofenceCircle();
                                            v.removeOnLayoutChangeListener(this);
                                        }
                                    });
                        }
                    }
                }, (Throwable t) -> {
                    // A permission error is only logged, and the map is not requested.
                    crashlytics.log("LocationController.getLocationPermission()");
                    crashlytics.recordException(RxJava2Debug.getEnhancedStackTrace(t));
                });
    }

    public void showOverlay() {
        hideOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Without a map there is nothing to centre, so the connection is ignored.
        if (googleMap == null) return;


        LatLng latLng = null;
        // Stored coordinates win. Otherwise the device's last known location is used, and if there
        // is none, fixed fallback coordinates are used. The chosen point is written back to
        // welvevioLocation.
        if (welvevioLocation != null && welvevioLocation.getLatitude() != null && welvevioLocation.getLongitude() != null) {
            latLng = new LatLng(welvevioLocation.getLatitude(), welvevioLocation.getLongitude());
        }

        if (latLng == null) {
            Location lastLocation =
                    LocationServices.FusedLocationApi.getLastLocation(geofence.getGoogleApiClient());

            latLng = lastLocation == null ? new LatLng(30.25, -97.75) // fallback position
                    : new LatLng(lastLocation
                    .getLatitude(), lastLocation.getLongitude());

            welvevioLocation.setLatitude(latLng.latitude);
            welvevioLocation.setLongitude(latLng.longitude);
        }

        moveCamera(latLng);

        // drawGeofenceCircle runs after a 100 ms timer, scheduled through
        // Transformers.applyNewThread, so the projection is read after moveCamera instead of
        // immediately.
        Flowable.timer(100, TimeUnit.MILLISECONDS)
                .compose(new Transformers()
                        .applyNewThread())
                .subscribe(aLong -> drawGeofenceCircle());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult connectionResult) {
        // Only failures that carry a resolution start the resolution activity, with 9000 as the
        // request code. Other failures are ignored.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(getActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    public void recenterMap() {
        // Does nothing unless both coordinates are set. Otherwise it reapplies the stored radius
        // to the geofence and moves the camera to the stored point.
        if (welvevioLocation != null && welvevioLocation.getLatitude() != null
                && welvevioLocation.getLongitude() != null) {
            geofence.setRadius(welvevioLocation.getGeoFenceRadius());
            moveCamera(new LatLng(welvevioLocation.getLatitude(), welvevioLocation.getLongitude()));
        }
    }
}
