/*
 * Edits one location's settings on a preference screen: its name, a Wi-Fi SSID picked from a
 * dialog, and its deletion. The location comes from the arguments on first creation and from the
 * saved state afterwards, and each edit is written straight into that object. Dialog results come
 * back through onYes: a WifiSelect tag sets the SSID, and any other tag confirms deletion. After a
 * successful delete, the refresh listener set by the host is told to reload.
 */
package com.welvevio.fragments;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.welvevio.R;
import com.welvevio.dialogs.WifiSelectDialog;
import com.welvevio.dialogs.YesNoDialog;
import com.welvevio.yonomilib.dal.models.WifiSelect;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

public class LocationPreferenceFragment extends PreferenceFragmentCompat implements IDialog.IYesNo {
	/**
	 * Loaded in onCreatePreferences; the listeners below assume it is non-null by then.
	 */
	private WelvevioLocationNEW location;
	private IRefresh.Location refreshListener;

	public static LocationPreferenceFragment newInstance(WelvevioLocationNEW location) {
		Bundle args = new Bundle();
		args.putParcelable("locationTag", location);

		LocationPreferenceFragment fragment = new LocationPreferenceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Saved under the same key as the arguments, so after recreation onCreatePreferences restores
	 * the edited copy rather than the original argument.
	 */
	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("locationTag", location);
	}

	public void setRefreshListener(IRefresh.Location refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * Ignores the requested value and always passes 0, so rows get no divider height.
	 */
	@Override public void setDividerHeight(int resId) {
		super.setDividerHeight(0);
	}

	@Override public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		addPreferencesFromResource(R.xml.pref_location);

		if (savedInstanceState != null) {
			location = savedInstanceState.getParcelable("locationTag");
		} else if (getArguments() != null) {
			location = getArguments().getParcelable("locationTag");
		}

		// The stored text is cleared before applyName runs, so an earlier entry is not shown; for
		// a location with no name the field stays empty.
		Preference txtPrefName = findPreference("change_name");
		((EditTextPreference)txtPrefName).setText("");
		applyName(txtPrefName, location.getName());
		txtPrefName.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override public boolean onPreferenceChange(Preference preference, Object newValue) {
				applyName(preference, (String) newValue);
				// Returning false stops the preference from storing the value itself; applyName
				// has already put the trimmed text into the location and the field.
				return false;
			}
		});

		Preference ssidPreference = findPreference("pick_ssid");
		applySsid(ssidPreference, location.getSsid());
		ssidPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override public boolean onPreferenceClick(Preference preference) {
				// With Wi-Fi off only a toast is shown; a picked network arrives later through
				// onYes as a WifiSelect.
				if (Welvevio.instance.getServiceChecker().isWifiEnabled()) {
					WifiSelectDialog.newInstance(null).showDialog(getFragmentManager(), LocationPreferenceFragment.this);
				} else {
					Toast.makeText(getContext(), R.string.please_turn_on_wifi, Toast.LENGTH_LONG).show();
				}

				return true;
			}
		});

		Preference pref = findPreference("delete");
		// A location without an id has not been created yet, so both delete rows are hidden; the
		// click listener is still attached but cannot be reached while the row is hidden.
		if (location.getId() == null) {
			findPreference("delete_temp").setVisible(false);
			pref.setVisible(false);
		}
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				YesNoDialog.newInstance(LocationPreferenceFragment.this, R.string.delete_location, R.string.are_you_sure_delete_location, R.string.yes, R.string.no).showDialog(getFragmentManager());
				return true;
			}
		});
	}

	/**
	 * Null or empty input changes nothing, so the name cannot be cleared here. Example: "  Office
	 * " stores "Office" in the location and the text field, while the summary shows the untrimmed
	 * input.
	 */
	private void applyName(Preference preference, String newValue) {
		if (newValue != null && !newValue.isEmpty()) {
			location.setName(newValue.trim());

			preference.setTitle(getString(R.string.location_name));
			preference.setSummary(newValue);
			((EditTextPreference) preference).setText(newValue.trim());
		}
	}

	/**
	 * Unlike applyName, null or empty input clears the SSID to null and blanks the summary.
	 */
	private void applySsid(Preference preference, String newValue) {
		if (newValue != null && !newValue.isEmpty()) {
			location.setSsid(newValue.trim());
			preference.setSummary(newValue);
		} else {
			location.setSsid(null);
			preference.setSummary("");
		}
	}

	@Override public void setDivider(Drawable background) {
		// Color 0 is fully transparent, so no divider line is drawn whatever drawable is passed
		// in.
		super.setDivider(new ColorDrawable(0));
	}

	@Override public void onYes(Object objectTag) {
		if (objectTag instanceof WifiSelect) {
			applySsid(findPreference("pick_ssid"), ((WifiSelect) objectTag).getSsid());
		} else if (location.getId() != null) {
			Toast.makeText(getActivity(), "Deleting location", Toast.LENGTH_SHORT).show();
			Welvevio.instance.getLocationService().deleteLocation(location).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback() {
				@Override public void onComplete() {
					if (refreshListener != null) {
						// "delete" is written into the id as a marker that
						// LocationSettingFragment.refreshLocations checks in order to close
						// itself; it is set only when a listener is present.
						location.setId("delete");
						refreshListener.refreshLocations();
					}
				}

				@Override public void onHttpError(int code, String message) {
					// The toast is skipped once the fragment is detached, because getActivity then
					// returns null.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "Could not delete location", Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}
	/**
	 * Declining needs no action, since nothing was changed before the prompt.
	 */
	@Override public void onNo(Object objectTag) {
	}
}
