/*
 * Drives an onboarding screen where the user picks a home Wi-Fi network from the device's known
 * configurations, places a home point on a map, and chooses whether a geofence should be kept
 * around it. onCreateView binds the views and builds a WelvevioGeofence whose GoogleApiClient the
 * location checks use, then wires the map, spinners and warning banner. homeLatLng and zoomLevel
 * are shared state: isLocationEnabled replaces them from the last fused fix, the map dialog
 * replaces homeLatLng through onDone, and updateMap redraws from both. Continuing validates the
 * Wi-Fi choice and address, then applyHomeNetwork adds or removes the geofence.
 */
package com.welvevio.ui.onboarding.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welvevio.R;
import com.welvevio.dialogs.YesNoDialog;
import com.welvevio.ui.MessageListener;
import com.welvevio.ui.dialogs.LocationGPSDialog;
import com.welvevio.util.BitmapUtils2;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.utilities.PermissionUtils;
import com.welvevio.yonomilib.utilities.UiUtils;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeSetupFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, IDialog.ILocation, IDialog.IYesNo {
	/**
	 * Request code for the location permission request; onRequestPermissionsResult matches only
	 * this value.
	 */
	private static final int PERMISSION_LOCATION = 0;

	/**
	 * Request code handed to startResolutionForResult in onConnectionFailed; it is a mutable
	 * static shared by every instance and is 0 until something assigns it.
	 */
	public static int resolveRequestCode;

	@BindView(R.id.content_layout) RelativeLayout contentLayout;
	@BindView(R.id.home_spinner) Spinner homeSpinner;
	@BindView(R.id.ssid_spinner) Spinner ssidSpinner;
	@BindView(R.id.location_warning_btn) TextView locationWarningBtn;
	@BindView(R.id.location_txt) EditText locationText;
	@BindView(R.id.locate_me_btn) ImageButton locateMeBtn;
	@BindView(R.id.geofence_spinner) Spinner geofenceSpinner;
	@BindView(R.id.geofence_help_btn) ImageButton geofenceHelpBtn;
	@BindView(R.id.map_layout) FrameLayout mapLayout;
	@BindView(R.id.label_gps_instructions) TextView geofenceHelpLabel;

	private TextWatcher locationWatcher;
	/**
	 * Set by the home spinner listener; true exactly when position 0 ("Yes") is selected.
	 */
	private boolean homeAnswerYes;
	private GoogleMap map;
	private WifiConfiguration selectedWifi;
	/**
	 * Spinner positions index this list directly. loadKnownWifi puts a null placeholder at 0 and
	 * sorts null and SSID-less entries after named ones (unless marked CURRENT), so its leading
	 * entries line up with ssidLabels.
	 */
	private List<WifiConfiguration> knownWifiNetworks;
	private ArrayAdapter<String> ssidAdapter;
	private List<String> ssidLabels;
	private ProgressDialog progressDialog;
	private WelvevioGeofence geofence;
	/**
	 * Mirrors the geofence spinner, starting true; applyHomeNetwork uses it to choose between
	 * adding and removing the geofence.
	 */
	private boolean geofenceEnabled;

	protected Location lastLocation;
	/**
	 * Starts at a fixed coordinate and may be replaced by the last known fix or by the point
	 * picked in the map dialog.
	 */
	protected LatLng homeLatLng;
	protected int zoomLevel;

	/**
	 * The map arrives asynchronously and is requested only while the field is null; until
	 * onMapReady runs, every updateMap call returns without drawing. The locate-me button reruns
	 * the warning check, which through isLocationEnabled can recentre the map on the last fix.
	 */
	private void initMap() {
		locateMeBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				updateLocationWarning();
			}
		});

		if (null == this.map) {
			// MapFragment is a platform fragment, so it is looked up through the activity's
			// platform FragmentManager rather than this fragment's own manager.
			MapFragment mapFragment = (MapFragment) getActivity().getFragmentManager().findFragmentById(R.id.map);
			mapFragment.getMapAsync(new OnMapReadyCallback() {
				@Override public void onMapReady(GoogleMap gMap) {
					map = gMap;
					map.getUiSettings().setMapToolbarEnabled(false);

					map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
						@Override public void onMapClick(LatLng latLng) {
							// Opens the point picker seeded with the current home point; the
							// chosen point comes back through onDone.
							LocationGPSDialog.newInstance(HomeSetupFragment.this, homeLatLng).show(getFragmentManager(), LocationGPSDialog.class.getName());
						}
					});

					// Draws the first marker, since earlier updateMap calls were no-ops while map
					// was null.
					updateMap();
				}
			});
		}
	}

	private void setupHomeSpinner() {
		List<String> homeOptions = new ArrayList<>();
		homeOptions.add("Yes");
		homeOptions.add("No");
		// Creating adapter for spinner
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, homeOptions);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		homeSpinner.setAdapter(dataAdapter);

		// Defaults the answer to "Yes" when the device is on Wi-Fi, otherwise "No".
		if (Welvevio.instance.getServiceChecker().connectedToWifi()) {
			homeSpinner.setSelection(0);
		} else {
			homeSpinner.setSelection(1);
		}

		homeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				homeAnswerYes = (i == 0);
			}

			@Override public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * Fills the spinner from loadKnownWifi. If that produced no labels, the spinner holds only the
	 * placeholder, and the touch listener retries the load on each tap until real networks appear.
	 */
	private void setupSsidSpinner() {
		loadKnownWifi();

		// ssidLabels stays null when loadKnownWifi returned early or threw on its first run, so a
		// placeholder-only list is built here.
		if (null == ssidLabels) {
			knownWifiNetworks = new ArrayList<>();
			ssidLabels = new ArrayList<>();
			knownWifiNetworks.add(0, null);
			ssidLabels.add(0, "Tap to select");
		}

        ssidAdapter =
                new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, ssidLabels);
		ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ssidSpinner.setAdapter(ssidAdapter);

		// Preselects the first real network, e.g. labels [Tap to select, Home, Office] have size
		// 3, so position 1 ("Home") is chosen. Because of the sort, that is the current network
		// when one is marked CURRENT.
		if (null != ssidLabels && ssidLabels.size() > 1) {
			ssidSpinner.setSelection(1);
		} else {
			ssidSpinner.setSelection(0);
		}

        ssidSpinner.setClickable(true);
		ssidSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					// With only the placeholder present, the tap reloads the networks instead of
					// opening the dropdown; clicks are disabled while the adapter is rebuilt.
					if (null == ssidLabels || ssidLabels.size() <= 1) {
						ssidSpinner.setClickable(false);

						loadKnownWifi();

                        ssidAdapter = new ArrayAdapter<String>(getContext(),
                                android.R.layout.simple_spinner_item, ssidLabels);
						ssidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						ssidSpinner.setAdapter(ssidAdapter);

                        ssidSpinner.setClickable(true);
						// Consuming the touch keeps the spinner from opening on this tap; the next
						// tap opens the refreshed list.
						return true;
					} else {
                        ssidSpinner.setClickable(true);
                    }
				}
				return false;
			}
		});
	}

	private void setupLocationText() {
		final Handler handler = new Handler();
		locationWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

			}

			@Override public void afterTextChanged(Editable editable) {
				// Drops any callbacks still queued on this handler each time the address text
				// changes.
				handler.removeCallbacksAndMessages(null);
			}
		};
		locationText.addTextChangedListener(locationWatcher);
	}

	/**
	 * Chooses among three states: no location permission shows an error banner; permission granted
	 * but GPS off shows a warning banner and flat input background; otherwise the banner is
	 * hidden. The isLocationEnabled call can also move homeLatLng and redraw the map.
	 */
	private void updateLocationWarning() {
		// The fields are null when views are not bound, since the binding's unbind clears them.
		if (null == locationWarningBtn) {
			return;
		}

		if (!PermissionUtils.Companion.hasFineAndCoarseLocationPermissions(getContext())) {
			locationWarningBtn.setText("We need permission to use your location. Tap here.");
			locationWarningBtn.setVisibility(View.VISIBLE);
			locationWarningBtn.setBackgroundResource(R.drawable.layout_error_background);
		} else if (!isLocationEnabled()) {
			locationWarningBtn.setText("Turn on location to simplify setup. Tap here.");
			locationWarningBtn.setVisibility(View.VISIBLE);
			locationText.setBackgroundResource(R.drawable.text_input_bg_flat);
            locationWarningBtn.setBackgroundResource(R.drawable.layout_warning_background);
		} else {
			locationWarningBtn.setVisibility(View.GONE);
			locationText.setBackgroundResource(R.drawable.text_input_bg);
        }
	}

	@Override public void onAttach(Context context) {
		super.onAttach(context);
		MessageListener messageListener = (MessageListener) context;
	}

	/**
	 * Once the client is connected, getLastLocation can return a fix, so the banner and map are
	 * refreshed.
	 */
	@Override public void onConnected(@Nullable Bundle bundle) {
		updateLocationWarning();
	}

	@Override public void onConnectionFailed(ConnectionResult connectionResult) {
		if (connectionResult.getErrorCode() != ConnectionResult.SUCCESS) {
			try {
				// Starts the resolution with resolveRequestCode; if it cannot be launched, the
				// exception is only printed and the banner is still refreshed below.
				connectionResult.startResolutionForResult(getActivity(), resolveRequestCode);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}

		updateLocationWarning();
	}

	@Override public void onConnectionSuspended(int i) {
		// Reconnects the geofence's client after a suspension.
		geofence.getGoogleApiClient().connect();
	}

	/**
	 * Order matters here: geofence must exist before updateLocationWarning and the warning button
	 * use its client, and homeLatLng and zoomLevel must be set before initMap or
	 * updateLocationWarning draw or overwrite them.
	 */
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onboarding_home_setup, container, false);

		ButterKnife.bind(this, view);

		geofence = new WelvevioGeofence(getActivity(), this, this);

		// On API 19 and later the content is pushed down by the status bar height.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			contentLayout.setPadding(0, UiUtils.getStatusBarHeight(getActivity().getResources()), 0, 0);
		}

		selectedWifi = null;
		// Fallback point shown at zoom 1 until a location fix or the user's pick replaces it.
		homeLatLng = new LatLng(48.1667, -100.1667);
		zoomLevel = 1;

		initMap();
		setupHomeSpinner();
		setupSsidSpinner();
		updateLocationWarning();
		setupGeofenceSpinner();
		setupLocationText();

		return view;
	}

	/**
	 * Called by LocationGPSDialog, which only opens from a map click, so map is set here. A null
	 * point keeps the previous home point, but gestures are disabled either way.
	 */
	@Override public void onDone(LatLng latLng) {
		this.map.getUiSettings().setAllGesturesEnabled(false);

		if (null != latLng) {
			this.homeLatLng = latLng;
			updateMap();
		}
	}

	/**
	 * Both checks run so the user sees every error at once. applyHomeNetwork runs only when a real
	 * network is selected and the address text is non-blank.
	 */
	@OnClick(R.id.footer) void onLayoutContinueClicked() {
		Boolean hasError = false;

		if (null == knownWifiNetworks) {
			Toast.makeText(getContext(), "Please select your home wifi network", Toast.LENGTH_SHORT).show();
			((TextView) ssidSpinner.getSelectedView()).setError("Select your home wifi network");
			hasError = true;
		} else {
			// Position 0 is the null placeholder, so leaving "Tap to select" selected yields null
			// and triggers the error below.
			selectedWifi = knownWifiNetworks.get(ssidSpinner.getSelectedItemPosition());
			if (null == selectedWifi) {
				Toast.makeText(getContext(), "Please select your home wifi network", Toast.LENGTH_SHORT).show();
				((TextView) ssidSpinner.getSelectedView()).setError("Select your home wifi network");
				hasError = true;
			}
		}

		if (locationText.getText().toString().trim().isEmpty()) {
            locationText.setError("Select your home address");
		} else {
			if (!hasError) {
                applyHomeNetwork(selectedWifi);
			}
		}
	}
	
	/**
	 * The circular button runs the same validation and save path as the footer.
	 */
	@OnClick(R.id.btn_continue_circle) void onBtnContinueClicked() {
		onLayoutContinueClicked();
	}

	@Override public void onPause() {
		super.onPause();
		// Dismisses a showing progress dialog and drops the reference when the fragment pauses.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	/**
	 * Only the first grant result is checked. On grant, the warning refresh may recentre
	 * homeLatLng, and updateMap then draws it.
	 */
	@Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_LOCATION: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getContext(), "Location Permission Granted", Toast.LENGTH_SHORT).show();
					updateLocationWarning();
					updateMap();
				} else {
					updateLocationWarning();
				}
			}
			break;
		}
	}

	@Override public void onResume() {
		super.onResume();
	}

	@Override public void onStart() {
		super.onStart();

		geofence.onStart();
	}

	@Override public void onStop() {
		super.onStop();

		geofence.onStop();
	}

	/**
	 * Returns the state before any request; when permission is missing, this returns false and the
	 * user's answer arrives later in onRequestPermissionsResult.
	 */
	private boolean ensureLocationPermission() {
		boolean hasLocationPermission = PermissionUtils.Companion.hasFineAndCoarseLocationPermissions(getContext());
		if (!hasLocationPermission) {
			// Permission not yet granted
			requestPermissions(PermissionUtils.Companion.getFineLocationPermissionsArray(), PERMISSION_LOCATION);
		}
		return hasLocationPermission;
	}

	private void addGeofence() {
		// Looks up the device of type "location" and registers homeLatLng with a value of 100.0F.
		// The subscription has no result or error handler, so the outcome is not observed here.
		Welvevio.instance.getGeoService().handleAddingGeofence(new DeviceTable().getDeviceByType("location").getId(), homeLatLng, 100.0F).subscribe();
	}

	/**
	 * Loads and orders known networks, then builds display labels with a "Tap to select"
	 * placeholder at index 0 of both lists. Sort order: null entries last, a CURRENT entry first,
	 * named ones alphabetical ignoring case, SSID-less ones after those. For example, [no-SSID X,
	 * "b", CURRENT "c", "A"] becomes ["c", "A", "b", X]. Any exception is printed and can leave
	 * the lists partly updated.
	 */
	private void loadKnownWifi() {
		try {
			knownWifiNetworks = Welvevio.instance.getServiceChecker().getKnownWifiDevices();
			// Leaves ssidLabels as it was, so the caller sees either its previous labels or null.
			if (null == knownWifiNetworks) {
				return;
			}

			Collections.sort(knownWifiNetworks, new Comparator() {
				@Override public int compare(Object obj1, Object obj2) {
					if (obj1 == null && obj2 == null) {
						return 0;
					} else if (obj1 == null) {
						return 1;
					} else if (obj2 == null) {
						return -1;
					}

					WifiConfiguration wifi1 = (WifiConfiguration) obj1;
					WifiConfiguration wifi2 = (WifiConfiguration) obj2;

					if (wifi1.status == WifiConfiguration.Status.CURRENT) {
						return -1;
					} else if (wifi2.status == WifiConfiguration.Status.CURRENT) {
						return 1;
					} else if (wifi1.SSID == null && wifi2.SSID == null) {
						return 0;
					} else if (wifi1.SSID == null) {
						return 1;
					} else if (wifi2.SSID == null) {
						return -1;
					} else {
						return wifi1.SSID.compareToIgnoreCase(wifi2.SSID);
					}
 				}
			});

			ssidLabels = new ArrayList<>();
			for (WifiConfiguration wifi : knownWifiNetworks) {
				// Null and SSID-less entries get no label, which is why the sort pushes them to
				// the end.
				if (wifi != null && wifi.SSID != null) {
					ssidLabels.add(stripQuotes(wifi.SSID));
				}
			}

			// The placeholder is prepended to both lists so spinner position 0 maps to a null
			// network.
			knownWifiNetworks.add(0, null);
			ssidLabels.add(0, "Tap to select");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void removeGeofence() {
		Welvevio.instance.getGeoService().handleRemovingGeofence(new DeviceTable().getDeviceByType("location").getId()).subscribe();
	}

	/**
	 * Defaults the geofence answer to "Yes" and wires the help dialog, the warning banner button
	 * and the Yes/No listener that shows or hides the map.
	 */
	private void setupGeofenceSpinner() {
		List<String> homeOptions = new ArrayList<>();
		homeOptions.add("Yes");
		homeOptions.add("No");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, homeOptions);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		geofenceSpinner.setAdapter(dataAdapter);
		geofenceSpinner.setSelection(0);
		geofenceEnabled = true;

		geofenceHelpBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				YesNoDialog.newInstance(HomeSetupFragment.this, R.string.why_do_we_need_your_location, R.string.welvevio_uses_home_wifi, R.string.ok_string, null).showDialog(getFragmentManager());
			}
		});

		new HomeResultReceiver(new Handler());

		locationWarningBtn.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				// ensureLocationPermission may launch a permission request as a side effect;
				// because of short-circuiting, isLocationEnabled runs only when permission is
				// already held. In every other case, including a just-launched request, the banner
				// is hidden.
				if (HomeSetupFragment.this.ensureLocationPermission() && !isLocationEnabled()) {
					requestLocationSettings(geofence.getGoogleApiClient(), getActivity());
				} else {
                    locationWarningBtn.setVisibility(View.GONE);
                    locationText.setBackgroundResource(R.drawable.text_input_bg);
                }
			}
		});

		geofenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Converts 48dp to pixels for the side padding, e.g. 96 px at a density of 2.0.
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());

				// Position 1 ("No") hides the map and the help label and turns geofencing off; any
				// other position shows them and turns it on.
				if (i == 1) {
					mapLayout.setVisibility(View.GONE);
					geofenceHelpLabel.setVisibility(View.GONE);
					geofenceSpinner.setBackgroundResource(R.drawable.spinner_background);
					geofenceSpinner.setPadding(px, 0, px, 0);
					geofenceEnabled = false;
				} else {
					mapLayout.setVisibility(View.VISIBLE);
					geofenceHelpLabel.setVisibility(View.VISIBLE);
					geofenceSpinner.setBackgroundResource(R.drawable.spinner_background_flat);
					geofenceSpinner.setPadding(px, 0, px, 0);
					geofenceEnabled = true;
				}
			}

			@Override public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	class HomeResultReceiver extends ResultReceiver {
		public HomeResultReceiver(Handler handler) {
			super(handler);
		}

		@Override protected void onReceiveResult(int resultCode, Bundle resultData) {
		}
	}

	/**
	 * Does nothing until the map is ready. Otherwise it clears every overlay, adds a single 48×48
	 * px marker at homeLatLng, and jumps the camera without animation to that point at zoomLevel
	 * with no tilt.
	 */
	protected void updateMap() {
		if (null == map) {
			return;
		}

		CameraPosition.Builder cameraPositionBuilder = new CameraPosition.Builder();
		cameraPositionBuilder.target(homeLatLng);
		cameraPositionBuilder.zoom(zoomLevel);
		cameraPositionBuilder.tilt(0);
		CameraPosition cp = cameraPositionBuilder.build();

		// Clearing first keeps a single home marker after repeated updates.
		map.clear();

		Bitmap locationIcon = BitmapUtils2.decodeResource(getResources(), R.drawable.thing_location, 1);
		locationIcon = Bitmap.createScaledBitmap(locationIcon, 48, 48, true);
		map.addMarker(new MarkerOptions()
				.position(homeLatLng)
				.icon(BitmapDescriptorFactory.fromBitmap(locationIcon))
				.draggable(false));

		map.moveCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

	/**
	 * Location updates are not consumed through this listener; the screen reads positions only
	 * through getLastLocation in isLocationEnabled.
	 */
	@Override public void onLocationChanged(Location location) {

	}

	@Override public void onNo(Object sender) {

	}

	@Override public void onProviderDisabled(String s) {

	}

	@Override public void onProviderEnabled(String s) {

	}

	@Override public void onStatusChanged(String s, int i, Bundle bundle) {

	}

	@Override public void onYes(Object sender) {

	}

	/**
	 * Takes the SSID without surrounding quotes and the BSSID, then syncs the geofence. homeLatLng
	 * is set in onCreateView and only replaced by non-null values, so the choice effectively
	 * follows geofenceEnabled.
	 */
	private void applyHomeNetwork(WifiConfiguration wifi) {
		String ssistr = null;
		String bssistr = null;
		if (null != wifi && null != wifi.SSID && !wifi.SSID.isEmpty()) {
			ssistr = stripQuotes(wifi.SSID);
		}
		if (null != wifi) {
			bssistr = wifi.BSSID;
		}


		if (null != homeLatLng && geofenceEnabled) {
			addGeofence();
		} else {
			removeGeofence();
		}
	}

	/**
	 * Reports only whether the GPS provider is enabled, with side effects: a last known fix
	 * replaces homeLatLng and sets zoom 14, and the map is redrawn when GPS is on. Any exception
	 * is printed and false is returned.
	 */
	protected boolean isLocationEnabled() {
		boolean locationEnabled = false;

		try {
			lastLocation = LocationServices.FusedLocationApi.getLastLocation(geofence.getGoogleApiClient());
			if (null != lastLocation) {
				homeLatLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
				zoomLevel = 14;
			}

			LocationManager service = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
			locationEnabled = Boolean.valueOf(service.isProviderEnabled(LocationManager.GPS_PROVIDER));

			if (locationEnabled) {
				updateMap();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return locationEnabled;
	}

	/**
	 * WifiConfiguration stores UTF-8 SSIDs in double quotes, so a value such as "\"Home\"" becomes
	 * "Home". Values that are not fully quoted, and null or empty values, are returned unchanged.
	 */
	private String stripQuotes(String value) {
		if(value == null || value.isEmpty()) {
			return value;
		}
		return value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
	}

	/**
	 * Asks Play services whether high-accuracy location at a 30-second interval is satisfied,
	 * always showing the enable dialog when needed. Settings results other than SUCCESS and
	 * RESOLUTION_REQUIRED are ignored.
	 */
	public void requestLocationSettings(final GoogleApiClient client, final Activity activity) {
		LocationRequest request = LocationRequest.create();
		request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		request.setInterval(30000);
		request.setFastestInterval(30000);

		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
		builder.addLocationRequest(request);
		builder.setAlwaysShow(true);

		PendingResult<LocationSettingsResult> pendingResult = LocationServices.SettingsApi.checkLocationSettings(client, builder.build());

		pendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {

			@Override public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				result.getLocationSettingsStates();

				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						// Checks immediately and again 10 seconds later, giving the provider time
						// to switch on before the banner and map are refreshed.
						isLocationEnabled();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							@Override public void run() {
								isLocationEnabled();
							}
						}, 10000);
						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						try {
							// Shows the system enable dialog under request code 1000; its result
							// is not handled here, so the check now and the check 10 seconds later
							// pick up the change instead.
							status.startResolutionForResult(activity, 1000);
						} catch (IntentSender.SendIntentException e) {
						}

						isLocationEnabled();

						Handler handler1 = new Handler();
						handler1.postDelayed(new Runnable() {
							@Override public void run() {
								isLocationEnabled();
							}
						}, 10000);
						break;
				}
			}
		});
	}
}
