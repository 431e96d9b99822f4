/*
 * Lets the user pick a location by panning a map under an on-screen marker, then hands the
 * camera's centre back to the target fragment. onCreateView checks location permission and either
 * shows the error panel or starts loading the map. onConnected needs both the map and the Google
 * API client, so it is reached from the client callback and again from the map-ready callback. It
 * centres the camera, then a one-shot layout listener pads the map and draws the overlay circle.
 * Each time the camera settles, the geofence radius is recomputed from the overlay.
 */
package com.welvevio.ui.dialogs;

import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.welvevio.R;
import com.welvevio.testing.MapOverlayView;
import com.welvevio.util.MapUtils;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.UiUtils;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

public class LocationGPSDialog extends DialogFragment implements GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener, ActivityCompat.OnRequestPermissionsResultCallback {

	@BindView(R.id.progress_bar)
	ProgressBar progressBar;
	@BindView(R.id.map_container)
	FrameLayout mapContainer;
	@BindView(R.id.error)
	LinearLayout errorLayout;
	@BindView(R.id.heading)
	TextView heading;
	@BindView(R.id.spacer)
	LinearLayout spacer;
	@BindView(R.id.error_title_txt)
	TextView errorTitle;
	@BindView(R.id.error_description_txt)
	TextView errorDescription;
	@BindView(R.id.enable_permission_btn)
	Button enablePermissionsBtn;

	@BindView(R.id.title)
	TextView txtTitle;
	@BindView(R.id.btn_done)
	ImageButton btnDone;
	@BindView(R.id.btn_cancel)
	ImageButton btnCancel;
	@BindView(R.id.map_marker)
	ImageView mapMarker;
	@BindView(R.id.toolbar)
	Toolbar toolBar;

	@BindView(R.id.hideOverlay)
	MapOverlayView hideOverlay;

	/**
	 * Null until the map-ready callback; while null, Done reports nothing and onConnected returns
	 * early.
	 */
	private GoogleMap map;
	/**
	 * Transparent circle created once by the layout listener; only its centre is read, to place
	 * the overlay.
	 */
	private Circle marker;
	private WelvevioGeofence geofence;

	/**
	 * Starting point: the argument passed to newInstance, otherwise filled in by onConnected.
	 */
	private LatLng latLng;
	private IDialog.ILocation listener;
	private Location lastLocation;
	/**
	 * Kept in a field so the listener can remove itself after its first run with a measured
	 * spacer.
	 */
	private View.OnLayoutChangeListener layoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Remove Title
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_WelvevioClear);
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// newInstance always sets arguments, but this key is present only when a non-null point
		// was passed.
		if (getArguments().containsKey("latLngTag"))
			latLng = getArguments().getParcelable("latLngTag");

		// The target fragment must implement ILocation, as newInstance's type bound requires; both
		// buttons report through it.
		listener = (IDialog.ILocation) getTargetFragment();
		View view = inflater.inflate(R.layout.dialog_auth_location_gps, container);
		ButterKnife.bind(this, view);

		// Created here because onStart forwards to it; this dialog is handed in as its connection
		// callbacks.
		geofence = new WelvevioGeofence(getActivity(), this, this);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			view.setPadding(0, UiUtils.getStatusBarHeight(getResources()), 0, 0);
		}

		// Set Listeners
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Cancel reports null, so the caller can tell it apart from a chosen point.
				listener.onDone(null);
				dismissAllowingStateLoss();
			}
		});
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				if (map != null) {
					map.setPadding(0, 0, 0, 0);
					listener.onDone(map.getCameraPosition().target);
				}
				dismissAllowingStateLoss();
			}
		});
		enablePermissionsBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// Uses request code 0, the only code onRequestPermissionsResult acts on.
				requestPermissions(PermissionUtils.Companion.getFineLocationPermissionsArray(), 0);
			}
		});

		// Request Permissions
		if (!PermissionUtils.Companion.hasFineAndCoarseLocationPermissions(getContext())) {
			// The answer arrives in onRequestPermissionsResult; until then the error panel with
			// the enable button stays up.
			requestPermissions(PermissionUtils.Companion.getFineLocationPermissionsArray(), 0);
			showPermissionDisabled();
		} else {
			showMap();
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		geofence.onStart();
	}

	@Override
	public void onConnected(Bundle bundle) {
		// The map callback calls this again once the map is ready.
		if (map == null)
			return;
		progressBar.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);

		heading.setVisibility(View.VISIBLE);
		mapContainer.setVisibility(View.VISIBLE);
		// The passed point wins; without it the last known location is used, and if there is none
		// either, a fixed fallback coordinate.
		if (latLng == null && LocationServices.FusedLocationApi.getLastLocation(geofence.getGoogleApiClient()) == null) {
			latLng = new LatLng(30.25, -97.75);
		} else if (latLng == null) {
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(geofence.getGoogleApiClient());
			latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
		}

		CameraPosition.Builder builder = new CameraPosition.Builder();
		builder.target(latLng);
		builder.zoom(MapUtils.getZoomForScale(geofence.getRadius()));
		builder.tilt(0f);
		CameraPosition target = builder.build();
		map.moveCamera(CameraUpdateFactory.newCameraPosition(target));
		map.setMyLocationEnabled(true);
		// Rotation and tilt gestures are off, so the camera keeps the flat view built above.
		map.getUiSettings().setRotateGesturesEnabled(false);
		map.getUiSettings().setTiltGesturesEnabled(false);
		layoutListener = new View.OnLayoutChangeListener() {
			@Override public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
				// Layout can fire before the spacer is measured; the work waits for a non-zero
				// height, then unhooks the listener so it runs once.
				if (spacer.getHeight() > 0) {
					view.removeOnLayoutChangeListener(layoutListener);
					// Set Map Padding
					map.setPadding(0, 0, 0, spacer.getHeight());
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mapMarker.getLayoutParams();
					// Example: a 200-pixel spacer gives 200 pixels of map bottom padding and a
					// 160-pixel bottom margin for the marker image.
					layoutParams.setMargins(0, 0, 0, (int) (spacer.getHeight() * 0.8));// get smaller half margin so that we center in remain view

					// This guard keeps a single circle even if onConnected runs again and adds
					// another listener.
					if (marker == null) {
						CircleOptions circleOptions = new CircleOptions();
						circleOptions.center(map.getCameraPosition().target);
						circleOptions.radius(geofence.getRadius());
						circleOptions.strokeColor(Color.TRANSPARENT);
						circleOptions.fillColor(Color.TRANSPARENT);
						circleOptions.strokeWidth(1f);

						marker = map.addCircle(circleOptions);

						updateOverlay();
					}
				}
			}
		};
		// Attached to the dialog's root view, whose layout passes trigger the listener.
		getView().addOnLayoutChangeListener(layoutListener);
	}

	@Override
	public void onStop() {
		super.onStop();
		geofence.onStop();

		// Kill the map and return
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		// The map fragment is looked up in the activity's fragment manager by R.id.map, as in
		// showMap and updateOverlay, and is removed on stop only while resumed.
		SupportMapFragment supportMapFragment = (SupportMapFragment) fragmentManager.findFragmentById(R.id.map);
		if (supportMapFragment != null && supportMapFragment.isResumed()) {
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.remove(supportMapFragment);
			ft.commitAllowingStateLoss();
		}
	}

	private void updateOverlay() {
		// Looks up the map's inner views by their ids to get the drawing bounds
		Fragment mapFragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.map);
		View mapView = mapFragment.getView();
		View mapParent = (View) mapView.findViewById(Integer.parseInt("1")).getParent();
		View mapChild = mapParent.findViewById(Integer.parseInt("2"));

		// Bounds of the inner child in its parent's coordinates, handed to the overlay as its
		// drawing area.
		Rect rect = new Rect(mapChild.getLeft(), mapChild.getTop(), mapChild.getRight(), mapChild.getBottom());

		LatLng point = map.getCameraPosition().target;

		if (marker != null) {
			// The circle centre in screen pixels and the radius in pixels tell the overlay where
			// to draw its circle within the rect.
			Point centerPoint = map.getProjection().toScreenLocation(marker.getCenter());
			float pixelRadius = radiusToPixels(point.latitude, point.longitude, geofence.getRadius());
			hideOverlay.setCircle(centerPoint, pixelRadius, rect);
		}

	}

	/**
	 * Shows the error panel with the enable button and hides the map, spinner and heading; the
	 * message text is set here in code.
	 */
	public void showPermissionDisabled() {
		errorLayout.setVisibility(View.VISIBLE);
		mapContainer.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);

		heading.setVisibility(View.GONE);
		enablePermissionsBtn.setVisibility(View.VISIBLE);

		errorDescription.setText("The location permission is currently disabled. " +
				"It must be turned on to set and use your location. " +
				"Click below to enable it.");
	}

	@Override
	public void onConnectionSuspended(int i) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// The map is swapped for the error panel before any resolution is tried, so the panel
		// shows while Play services handles it.
		heading.setVisibility(View.GONE);
		mapContainer.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		errorDescription.setText("Trying to fix it..");
		// Google Play services can resolve some errors it detects.
		// If the error has a resolution, try sending an Intent to
		// start a Google Play services activity that can resolve
		// error.
		if (connectionResult.hasResolution()) {
			try {
				// Start an Activity that tries to resolve the error
				connectionResult.startResolutionForResult(getActivity(), 9000);
			} catch (IntentSender.SendIntentException e) {
				// Thrown if Google Play services canceled the original
				// PendingIntent
				e.printStackTrace();
				// Same message as the branch with no resolution, with the error code appended.
				errorDescription.setText("Please check that location services are enabled and try again.\n\nError code: " +connectionResult.getErrorCode());
			}
		} else {
			errorDescription.setText("Please check that location services are enabled and try again.\n\nError code: " +connectionResult.getErrorCode());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only shows a toast; the chosen point comes from the camera, not from location updates.
		Toast.makeText(getContext(), "Location Changed", Toast.LENGTH_SHORT).show();
	}

	private int radiusToPixels(double lat, double lng, double radiusInMeters) {
		// Converts the radius to radians of longitude: metres divided by 6378100 scaled by
		// cos(latitude). At latitude 60 the cosine is 0.5, so 100 m gives about 3.1e-5 rad, about
		// 0.0018 degrees.
		double latr = radiusInMeters / (Math.cos(lat * Math.PI / 180) * 6378100);
		Point lonpt = map.getProjection().toScreenLocation(new LatLng(lat, lng));
		// Projects the centre and a point offset north and east by the radius; only the horizontal
		// pixel gap is returned, so the north offset does not change the result.
		Point latpt = map.getProjection().toScreenLocation(new LatLng(lat + radiusInMeters / 6378100 * 180 / Math.PI, lng + latr * 180 / Math.PI));
		return Math.abs(lonpt.x - latpt.x);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 0:
				// Only the first grant result is checked; a denial leaves the error panel in
				// place.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getContext(), "Location Permission Granted",
							Toast.LENGTH_SHORT).show();
					showMap();
				}
				break;
		}
	}

	/**
	 * The type bound makes the caller pass a fragment that also implements ILocation, which
	 * onCreateView reads back as the target fragment.
	 */
	public static <T extends Fragment & IDialog.ILocation> LocationGPSDialog newInstance(T target, LatLng latLng) {
		Bundle args = new Bundle();
		if (latLng != null)
			args.putParcelable("latLngTag", latLng);

		LocationGPSDialog dialog = new LocationGPSDialog();
		dialog.setArguments(args);
		dialog.setTargetFragment(target, 43252);

		return dialog;
	}

	public void showMap() {
		// The guard avoids requesting the map twice, for example when permission is granted after
		// the map has already loaded.
		if (map == null) {
			FragmentManager childFragment = getActivity().getSupportFragmentManager();
			SupportMapFragment mapFragment = (SupportMapFragment) childFragment.findFragmentById(R.id.map);
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(final GoogleMap googleMap) {
					map = googleMap;
					map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
						@Override
						public void onCameraIdle() {
							// Radius in metres between the overlay's centre and centre-left
							// points; before the overlay has a centre, 100 is used.
							geofence.setRadius(hideOverlay.getCenterPoint() == null ? 100f : MapUtils.getDistanceMeters(googleMap, hideOverlay.getCenterPoint(), hideOverlay.getCenterLeftPoint()));
						}
					});
					// If the client connected before the map was ready, onConnected returned
					// early, so it is run again here.
					if (geofence.getGoogleApiClient().isConnected())
						onConnected(null);
				}
			});
			mapContainer.setVisibility(View.VISIBLE);
		}
		errorLayout.setVisibility(View.GONE);
		// The spinner shows and the heading stays hidden until onConnected swaps them once both
		// map and client are ready.
		progressBar.setVisibility(View.VISIBLE);

		heading.setVisibility(View.GONE);
		enablePermissionsBtn.setVisibility(View.GONE);
		heading.setText("Pan around the map to set your home location");
	}
}
