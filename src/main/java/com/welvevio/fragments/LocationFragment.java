/*
 * Shows a map with a geofence circle around a WelvevioLocationNEW, either editable, with place
 * search and zooming to set the radius, or display only, with gestures off. The location comes
 * from the arguments on first creation and from saved state after that. Its radius is written back
 * whenever the camera stops, and missing coordinates are filled in once the API client connects.
 * Startup runs in steps: onCreateView adds the map fragment and syncs the radius with
 * WelvevioGeofence, and onActivityCreated asks for location permission. A grant leads to
 * onMapReady, and a denial swaps in GetLocationPermissionFragment.
 */
package com.welvevio.fragments;

import android.content.Intent;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.AutocompleteSupportFragment;
import com.google.android.libraries.places.widget.listener.PlaceSelectionListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.welvevio.R;
import com.welvevio.testing.MapOverlayView;
import com.welvevio.util.MapUtils;
import com.welvevio.yonomilib.dal.Transformers;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.errors.errorTypes.NoLocationsError;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LocationFragment extends Fragment implements com.google.android.gms.maps.OnMapReadyCallback,
        com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks, com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener {

    /**
     * Built in onCreateView with this fragment as its connection and failure callbacks; its radius
     * and the location's radius are kept in step.
     */
    private WelvevioGeofence geofence;
    /**
     * Null until onMapReady; methods that need the map return early or take another path while it
     * is null.
     */
    public GoogleMap googleMap;

    /**
     * True for a view-only map: search is hidden, gestures and my-location are off, and the zoom
     * is wider.
     */
    private boolean displayOnly = false;
    /**
     * Applied only in display-only mode, and only if it is set before onCreateView runs.
     */
    private View.OnClickListener overlayClickListener;

    private SupportMapFragment mapFragment;
    private AutocompleteSupportFragment autocompleteSupportFragment = new AutocompleteSupportFragment();
    private WelvevioLocationNEW location;

    /**
     * Zoom from MapUtils.getZoomForScale(200.0); onMapReady uses it as the maximum zoom.
     */
    private float defaultRadiusPx = MapUtils.getZoomForScale(200.0);

    /**
     * Draws the geofence circle over the map; its center and center-left points are read back to
     * derive the radius.
     */
    @BindView(R.id.hideOverlay)
    MapOverlayView hideOverlay;

    private View mapControlView;

    /**
     * Places must be initialized before the autocomplete widget is used; the check skips repeat
     * calls.
     */
    private void initPlaces() {
        if (!Places.isInitialized()) {
            String apiKey = this.getResources().getString(R.string.google_maps_api);
            Places.initialize(getContext(), apiKey);
        }
    }

    /**
     * Runs from onDestroyView. commitAllowingStateLoss lets the removal go through after state has
     * been saved, where commit would throw. Nothing happens without an activity or when no search
     * fragment is found.
     */
    private void removeAutocompleteFragment() {
        if (getActivity() != null) {
            autocompleteSupportFragment = (AutocompleteSupportFragment) getChildFragmentManager()
                    .findFragmentById(R.id.fragment_autocomplete_search);

            if (autocompleteSupportFragment != null) {
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                fragmentTransaction.remove(autocompleteSupportFragment);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //  Try to get location every time fragment is viewed
        requestLocationPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Acts only once the map is ready. The center is the stored location if it has both
     * coordinates, otherwise the last known device location, otherwise a fixed fallback
     * coordinate.
     */
    @Override
    public void onConnected(Bundle bundle) {
        //   Not attached to map
        if (googleMap == null) {
            return;
        }

        LatLng latLng = null;
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
        }
        if (latLng == null) {
            Location currentLocation = LocationServices.FusedLocationApi.getLastLocation(geofence.getGoogleApiClient());
            if (currentLocation == null) {
                latLng = new LatLng(30.25, -97.75);
            } else {
                latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            }
            // A point that did not come from the location is written back into it, so saves and
            // overlay draws use it.
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
        }

        //  Move to the current location on the map upon connection
        moveCamera(latLng);

        // After a 100 ms timer, composed with Transformers().applyNewThread(), updateOverlay draws
        // the circle for the camera position just set.
        Flowable.timer(100L, TimeUnit.MILLISECONDS)
                .compose(new Transformers().applyNewThread())
                .subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                updateOverlay();
            }
        });
    }

    /**
     * Only resolvable failures are acted on: the resolution screen starts with request code 9000.
     * If sending it fails, the stack trace is printed and nothing else happens.
     */
    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(getActivity(), 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads getArguments() directly, so arguments must be present, as newInstance provides. On
     * recreation, saved state is used instead of the arguments, so a radius changed before
     * recreation is kept.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        displayOnly = getArguments().getBoolean("displayTag", false);

        if (getArguments().containsKey("locationTag") && savedInstanceState == null) {
            this.location = getArguments().getParcelable("locationTag");

        } else if (savedInstanceState != null && savedInstanceState.containsKey("locationTag")) {
            this.location = savedInstanceState.getParcelable("locationTag");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        ButterKnife.bind(this, view);

        geofence = new WelvevioGeofence(this.getActivity(), this, this);

        if (location != null) {
            // A stored radius of 0 is treated as unset, so the geofence's current radius is copied
            // into the location; otherwise the stored radius is pushed to the geofence.
            if (location.getGeoFenceRadius() != 0) {
                geofence.setRadius(location.getGeoFenceRadius());
            } else {
                location.setGeoFenceRadius((int) geofence.getRadius());
            }
        }

        // Adds the map fragment now; the map itself is requested only after permission is granted.
        setupMap();

        // The search widget is a child fragment declared in the layout, so the child fragment
        // manager finds it.
        autocompleteSupportFragment = (AutocompleteSupportFragment) getChildFragmentManager().findFragmentById(R.id.fragment_autocomplete_search);

        if (!displayOnly) {
            initPlaces();
            setupAutocomplete(autocompleteSupportFragment);

        } else {
            hideAutocomplete(autocompleteSupportFragment);

            if (overlayClickListener != null) {
                hideOverlay.setOnClickListener(overlayClickListener);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        removeAutocompleteFragment();
        super.onDestroyView();
    }

    /**
     * Keeps the location, including radius changes from camera moves, for onCreate to restore.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (location != null) {
            outState.putParcelable("locationTag", location);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before the map is ready the geofence is started in onMapReady(GoogleMap) instead.
        if (googleMap != null) {
            geofence.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        geofence.onStop();
    }

    /**
     * Only LAT_LNG is requested, since a selection does nothing but move the camera.
     */
    private void setupAutocomplete(AutocompleteSupportFragment autocompleteSupportFragment) {
        if (autocompleteSupportFragment != null) {
            // Specify the types of place data to return.
            autocompleteSupportFragment.setPlaceFields(Arrays.asList(Place.Field.LAT_LNG));
            autocompleteSupportFragment.setHint(getResources().getString(R.string.search_for_your_address));

            // Set up a PlaceSelectionListener to handle the response.
            autocompleteSupportFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
                @Override
                public void onPlaceSelected(Place place) {
                    // Only the camera moves here; the location's coordinates are left as they are.
                    moveCamera(place.getLatLng());
                }

                @Override
                public void onError(Status status) {
                    // Errors are only logged to Crashlytics: the call site, the message and the
                    // status.
                    FirebaseCrashlytics.getInstance().log("LocationFragment.onPlaceSelectedListener.onError");
                    FirebaseCrashlytics.getInstance().log(status.getStatusMessage());
                    FirebaseCrashlytics.getInstance().log(status.getStatus().toString());
                }
            });

            showAutocomplete(autocompleteSupportFragment);
        }
    }

    /**
     * Makes the search widget visible on a white background.
     */
    private void showAutocomplete(AutocompleteSupportFragment autocompleteSupportFragment) {
        if (autocompleteSupportFragment != null) {
            autocompleteSupportFragment.getView().setVisibility(View.VISIBLE);
            autocompleteSupportFragment.getView().setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Projects the location to a screen point and converts its radius from meters to pixels at
     * that point, then draws the circle there.
     */
    private void updateOverlay() {
        if (googleMap == null) {
            return;
        }

        Point centerPoint = googleMap.getProjection().toScreenLocation(location.getLatLng());
        float radiusPx = MapUtils.getPixelsForMeters(googleMap, location.getLatLng(), location.getGeoFenceRadius());
        hideOverlay.setCircle(centerPoint, radiusPx, new Rect());
    }

    /**
     * location is optional; without it no locationTag is stored, and onCreate leaves the field
     * null.
     */
    public static LocationFragment newInstance(boolean display, WelvevioLocationNEW location) {
        Bundle args = new Bundle();
        args.putBoolean("displayTag", display);
        if (location != null) {
            args.putParcelable("locationTag", location);
        }
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Applies the location's radius to the geofence and recenters the map, doing nothing until
     * both coordinates are set.
     */
    public void refreshGeofence() {
        if (location != null && location.getLatitude() != null && location.getLongitude() != null) {
            geofence.setRadius(location.getGeoFenceRadius());
            moveCamera(new LatLng(location.getLatitude().doubleValue(), location.getLongitude().doubleValue()));
        }
    }

    /**
     * Also called by GetLocationPermissionFragment after a grant. The map fragment is looked up by
     * its class-name tag, and a new one is put into mapContainer only when none is found. The
     * overlay, which a denial hides, is then shown again.
     */
    public void setupMap() {
        mapFragment = (SupportMapFragment) getFragmentManager().findFragmentByTag(SupportMapFragment.class.getName());

        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.mapContainer, mapFragment, SupportMapFragment.class.getName());
            fragmentTransaction.commit();
        }

        hideOverlay.setVisibility(View.VISIBLE);
    }


    private void hideAutocomplete(AutocompleteSupportFragment autocompleteSupportFragment) {
        if (autocompleteSupportFragment != null) {
            autocompleteSupportFragment.getView().setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect only if it is called before onCreateView, and only in display-only mode.
     */
    public void setOverlayClickListener(View.OnClickListener listener) {
        this.overlayClickListener = listener;
    }

    /**
     * The result arrives on the Android main thread. A denial hides the overlay and replaces the
     * map in mapContainer with GetLocationPermissionFragment, targeted at this fragment with
     * request code 934953 so its button can call back here. Errors are only logged.
     */
    public void requestLocationPermission() {
        PermissionUtils.Companion.askForLocationPermission(getActivity())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // Without a map, one is requested asynchronously and arrives in
                            // onMapReady(GoogleMap). With a map, the overlay is redrawn once on the next layout,
                            // and the listener removes itself.
                            if (googleMap == null) {
                                mapFragment.getMapAsync(LocationFragment.this);
                            } else {
                                getView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        updateOverlay();
                                        v.removeOnLayoutChangeListener(this);
                                    }
                                });
                            }
                        } else {
                            hideOverlay.setVisibility(View.GONE);

                            Fragment fragment = new GetLocationPermissionFragment();
                            fragment.setTargetFragment(LocationFragment.this, 934953);

                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.mapContainer, fragment, GetLocationPermissionFragment.class.getName());
                            fragmentTransaction.commit();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        FirebaseCrashlytics.getInstance().log("LocationFragment.getLocationPermission() error");
                        FirebaseCrashlytics.getInstance().recordException(com.akaita.java.rxjava2debug.RxJava2Debug.getEnhancedStackTrace(throwable));
                    }
                });
    }

    /**
     * Zoom fits the geofence radius times a factor of 1.5 when editable and 3.0 in display-only
     * mode. For a 100 m radius, that asks getZoomForScale for 150 or 300.
     */
    private void moveCamera(LatLng latLng) {
        if (googleMap == null) {
            return;
        }

        double scale = 1.5;
        if (displayOnly) {
            scale = 3.0;
        }

        CameraPosition.Builder camPosBuilder = new CameraPosition.Builder();
        camPosBuilder.target(latLng);
        camPosBuilder.zoom(MapUtils.getZoomForScale(location.getGeoFenceRadius() * scale));
        camPosBuilder.tilt(0.0F);
        CameraPosition camPos = camPosBuilder.build();
        googleMap.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newCameraPosition(camPos));
    }

    /**
     * Stores the map and starts the geofence, which onStart skips while the map is null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.geofence.onStart();
        this.googleMap.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // On each camera stop, the radius becomes the distance between the overlay's
                // center and center-left points, or 100 when the overlay has no center yet. The
                // location stores the radius truncated to an int.
                geofence.setRadius(hideOverlay.getCenterPoint() == null
                        ? 100f
                        : MapUtils.getDistanceMeters(LocationFragment.this.googleMap, hideOverlay.getCenterPoint(), hideOverlay.getCenterLeftPoint()));

                location.setGeoFenceRadius((int) geofence.getRadius());
            }
        });

        this.googleMap.setMaxZoomPreference(defaultRadiusPx);
        googleMap.setMyLocationEnabled(!displayOnly);

        this.googleMap.getUiSettings().setTiltGesturesEnabled(false);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);
        // With every gesture off, the camera, and so the radius, cannot be changed by the user.
        if (displayOnly) {
            this.googleMap.getUiSettings().setAllGesturesEnabled(false);
        }

        if (!displayOnly) {
            // Looks up a view inside the map fragment by the ids parsed from "1" and "2", going
            // through the first view's parent. It then anchors that view to the bottom of its
            // parent instead of the top, with 30 px right and bottom margins.
            mapControlView = ((View) mapFragment.getView().findViewById(Integer.parseInt("1")).getParent());
            mapControlView = mapControlView.findViewById(Integer.parseInt("2"));

            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mapControlView.getLayoutParams();
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            rlp.setMargins(0, 0, 30, 30);
        }

    }

    /**
     * Cold Flowable that reverse-geocodes on the io scheduler once subscribed; an IOException from
     * Geocoder reaches the subscriber as an error.
     */
    public Flowable<String> getAddressFromLatLng(LatLng latLng) {
        return Flowable.just(latLng)
                .map(new io.reactivex.functions.Function<LatLng, String>() {
                    @Override
                    public String apply(LatLng latLng) throws Exception {
                        FirebaseCrashlytics.getInstance().log("getAddressFromLatLng: " + latLng.latitude + ", " + latLng.longitude);
                        String address = "";
                        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());

                        // Asks only for the best match.
                        List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address fetchedAddress = addresses.get(0);
                            // getMaxAddressLineIndex() is the last used index, so it is included
                            for (int i = 0; i <= fetchedAddress.getMaxAddressLineIndex(); i++) {
                                address += fetchedAddress.getAddressLine(i) + ", ";
                            }

                            // Joining leaves a trailing ", ": trim drops the space and substring
                            // drops the comma. For lines "A" and "B", "A, B, " becomes "A, B," and
                            // then "A, B".
                            address = address.trim();
                            if (!address.isEmpty()) {
                                address = address.substring(0, address.length() - 1).trim();
                            }
                        } else {
                            // With no result the stream still emits, as an empty string, and the
                            // miss is recorded in Crashlytics.
                            FirebaseCrashlytics.getInstance().recordException(new NoLocationsError());

                        }
                        return address;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
