/*
 * Full-screen dialog that creates or edits a location. It shows a map preview and the
 * LocationPreferenceFragment settings as child fragments, both built from this location. It also
 * keeps a geofence whose radius follows the location and which starts and stops with the dialog.
 * Done checks the name, then creates or updates the location through the location service behind a
 * non-cancelable progress dialog, and on success tells its refresh listener and closes. The
 * settings child reports back through refreshLocations, which redraws the geofence and closes the
 * dialog once the location carries the "delete" marker.
 */
package com.welvevio.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.dialogs.LocationDialog;
import com.welvevio.ui.SnackbarHelper;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.utilities.WelvevioGeofence;

public class LocationSettingFragment extends DialogFragment implements IRefresh.Location {
	@BindView(R.id.txtTitle) TextView txtTitle;

	private LocationFragment mapFragment;
	/**
	 * Taken from the target fragment in onCreate when it implements IRefresh.Location; otherwise
	 * it stays null, and each use checks for that.
	 */
	private IRefresh.Location refreshListener;
	private WelvevioLocationNEW location;
	private WelvevioGeofence geofence;
	/**
	 * Holds the latest dialog from showProgress; dismissProgress closes it but leaves the field
	 * set.
	 */
	private ProgressDialog progressDialog;

	// Show
	public void show(FragmentManager fragmentManager) {
		// Adds the dialog with a plain transaction tagged with the class name; commit throws if
		// the host's state has already been saved.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(this, LocationSettingFragment.class.getName());
		transaction.commit();
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops the dialog frame and uses the app theme instead.
		setStyle(STYLE_NO_FRAME, R.style.Theme_Welvevio);

		if (getTargetFragment() != null && getTargetFragment() instanceof IRefresh.Location) {
			refreshListener = (IRefresh.Location) getTargetFragment();
		}

		// After recreation the saved state wins, so edits survive; the arguments are read only on
		// first creation. The geofence below needs the location to be set already.
		if (savedInstanceState == null) {
			location = getArguments().getParcelable("locationTag");
		} else {
			location = savedInstanceState.getParcelable("locationTag");
		}

		geofence = new WelvevioGeofence(getActivity());
		geofence.setRadius(location.getGeoFenceRadius());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_location_setting, container, false);
		ButterKnife.bind(this, view);

		// A location without an id is new; if no location is stored locally yet, it is given the
		// home string as its name.
		if (location.getId() == null) {
			txtTitle.setText(R.string.create_location);

			if (new LocationTable().getObjects().isEmpty()) {
				location.setName(getString(R.string.home));
			}
		}

		// Setup map
		mapFragment = (LocationFragment) getChildFragmentManager().findFragmentByTag(LocationFragment.class.getName());

		// Child fragments are looked up by tag first, so a recreated dialog reuses the restored
		// children instead of adding duplicates.
		if (mapFragment == null) {
			mapFragment = LocationFragment.newInstance(true, location);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.mapPreview, mapFragment, LocationFragment.class.getName());
			transaction.commit();
		}

		// Tapping the map opens LocationDialog for this location, with this dialog as its target.
		mapFragment.setOverlayClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				LocationDialog.newInstance(location).display(getFragmentManager(), LocationSettingFragment.this);
			}
		});

		// Settings list
		LocationPreferenceFragment settingsFeagment = (LocationPreferenceFragment) getChildFragmentManager()
			.findFragmentByTag(LocationPreferenceFragment.class.getName());
		if (settingsFeagment == null) {
			settingsFeagment = LocationPreferenceFragment.newInstance(location);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.replace(R.id.prefContainer, settingsFeagment, LocationPreferenceFragment.class.getName());
			transaction.commit();
		}

		// Set on every view creation because LocationPreferenceFragment keeps its listener only in
		// a field that is not saved, so a restored child would otherwise have none.
		settingsFeagment.setRefreshListener(this);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("locationTag", location);
	}

	@OnClick void onBtnCancelClicked() {
		// Closes without saving; allowing state loss avoids an exception when cancel arrives after
		// the state was saved.
		dismissAllowingStateLoss();
	}

	@OnClick void onBtnDoneClicked(View view) {
		// A null or empty name blocks saving and shows a snackbar for 3000 ms.
		if (location.getName() == null || location.getName().isEmpty()) {
			SnackbarHelper.showSnackbar(view, R.string.please_enter_name_for_location, 3000);
		} else {
			// Closes any progress dialog left from an earlier tap before showProgress replaces the
			// field.
			dismissProgress();
			geofence.setRadius(location.getGeoFenceRadius());

			// No id means the location is new, so it is created; otherwise the existing one is
			// updated.
			if (location.getId() == null) {
				showProgress(getString(R.string.creating_new_location));

				Welvevio.instance.getLocationService().createLocation(location).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WelvevioCallback<WelvevioLocationNEW>() {
					@Override public void onSuccess(WelvevioLocationNEW ylnew) {
						// A dialog closed or recreated meanwhile is detached, where getString and the
						// dismiss below throw. The update below returns the same way.
						if (!isAdded()) return;
						Toast.makeText(getContext(), getString(R.string.loction_x_created, ylnew.getName()), Toast.LENGTH_LONG).show();

						if (refreshListener != null) {
							refreshListener.refreshLocations();
						}

						dismissProgress();

						// During onboarding, the host is told that setup is done before this
						// dialog closes.
						if (getTargetFragment() instanceof OnBoardingLocation) {
							((OnBoardingLocation) getTargetFragment()).notifyHostSetup();
						}

						dismissAllowingStateLoss();
					}

					@Override public void onHttpError(int code, String message) {
					}

					@Override public void onError(Throwable t) {
						// super runs its default handling first, then the progress dialog is
						// closed so the screen can be used again.
						super.onError(t);
						dismissProgress();
					}
				});
			} else {
				showProgress(getString(R.string.updating_location));

				Welvevio.instance.getLocationService().updateLocation(location).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WelvevioCallback<WelvevioLocationNEW>() {
					@Override public void onSuccess(WelvevioLocationNEW value) {
						if (!isAdded()) return;
						if (refreshListener != null) {
							refreshListener.refreshLocations();
						}

						dismissProgress();
						dismissAllowingStateLoss();
					}

					@Override public void onHttpError(int code, String message) {
					}

					@Override public void onError(Throwable t) {
						super.onError(t);
						dismissProgress();
					}
				});
			}
		}
	}

	@Override public void onStart() {
		super.onStart();
		geofence.onStart();
	}

	@Override public void onStop() {
		super.onStop();
		geofence.onStop();
	}

	@Override public void refreshLocations() {
		// The radius is reread from the location before the map redraws its geofence.
		geofence.setRadius(location.getGeoFenceRadius());

		// Passes the refresh on, so the list that opened this dialog reloads too.
		if (refreshListener != null) {
			refreshListener.refreshLocations();
		}

		// Show new geofence
		mapFragment.refreshGeofence();

		// Location deleted
		if (location.getId() != null && location.getId().equalsIgnoreCase("delete")) {
			// The "delete" marker is compared ignoring case; any other id keeps the dialog open.
			dismissAllowingStateLoss();
		}
	}

	public static LocationSettingFragment newInstance(WelvevioLocationNEW location) {
		Bundle args = new Bundle();
		args.putParcelable("locationTag", location);

		LocationSettingFragment fragment = new LocationSettingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Does nothing until showProgress has run once; the closed dialog object stays in the field.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Not cancelable, so it stays up until a success or error callback calls dismissProgress.
	 */
	private void showProgress(String message) {
		progressDialog = new ProgressDialog(getContext());
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.show();
	}
}
