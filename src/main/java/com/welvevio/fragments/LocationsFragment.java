/*
 * Lists the user's locations and opens the create or edit flow for them. Each refresh, whether
 * from onResume, delivered data or a dialog calling refreshLocations, rebuilds the list from the
 * local location table rather than from the delivered value, then switches between the list and an
 * empty view. The FAB sends a blank location into onClick, the ILocation callback also handed to
 * the adapter. There a missing id opens LocationDialog, and an id opens LocationSettingFragment
 * with this fragment as its target, so its changes call back into refreshLocations.
 */
package com.welvevio.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.dialogs.LocationDialog;
import com.welvevio.fragments.base.BaseDataFragment;
import com.welvevio.recyclerViews.locations.LocationAdapter;
import com.welvevio.yonomilib.dal.database.tables.LocationTable;
import com.welvevio.yonomilib.dal.models.WelvevioLocationNEW;
import com.welvevio.yonomilib.interfaces.IFragment;
import com.welvevio.yonomilib.interfaces.ILocation;
import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.kotlin.Welvevio;

import io.reactivex.Flowable;

import java.util.ArrayList;

public class LocationsFragment extends BaseDataFragment<ArrayList<WelvevioLocationNEW>>
	implements ILocation, IRefresh.Location, IFragment.IFab, IFragment.IBack, IFragment.IData<ArrayList<WelvevioLocationNEW>> {

	@BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.layoutNoLocations) View layoutNoLocations;

	private LocationAdapter adapter;

	public static LocationsFragment newInstance() {
		return new LocationsFragment();
	}

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fab_recyclerview_layout, container, false);
		ButterKnife.bind(this, view);

		registerRefreshLayout(refreshLayout);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		// Rows are separated by a divider of size 5 in the given color.
		recyclerView.addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
			.Builder(getContext())
			.size(5)
			.color(Color.parseColor("#ffc800"))
			.build());

		return view;
	}

	@Override public void onResume() {
		super.onResume();
		// Reloads on every resume so that changes made in dialogs show on return.
		applyBottomNav();
	}

	@Override protected String getTitle() {
		return getString(R.string.settings_item_locations);
	}

	@Override public void onDataReceived(ArrayList<WelvevioLocationNEW> value) {
		// The delivered list is not used; the table is read again instead.
		applyBottomNav();
	}

	/**
	 * The single from getLocations is turned into a Flowable for the base data fragment.
	 */
	@Override public Flowable<ArrayList<WelvevioLocationNEW>> getFlowable() {
		return Welvevio.instance.getLocationService().getLocations().toFlowable();
	}

	// Reloads the adapter from the local location table
	private void applyBottomNav() {
		// Reads the current adapter first. The null branch creates it once, passing this fragment
		// as the click callback, and later calls only replace its objects. applyBackArrow must
		// come after this, since it reads the adapter's count.
		adapter = (LocationAdapter) recyclerView.getAdapter();

		if (recyclerView.getAdapter() == null) {
			adapter = new LocationAdapter(new LocationTable().getObjects(), this);
			recyclerView.setAdapter(adapter);
		} else {
			adapter.setObjects(new LocationTable().getObjects());
		}

		applyBackArrow();
	}

	/**
	 * Errors leave the current list as it is.
	 */
	@Override public void onDataError(Throwable t) {
	}

	@Override public View.OnClickListener getFabClickListener() {
		return new View.OnClickListener() {
			@Override public void onClick(View view) {
				// A new location has no id, so onClick takes the create branch.
				LocationsFragment.this.onClick(new WelvevioLocationNEW());
			}
		};
	}

	@Override public void refreshLocations() {
		applyBottomNav();
	}

	@Override public View.OnClickListener getBackClickListener() {
		return null;
	}

	@Override public Integer getBackColor() {
		return null;
	}

	@Override public View getFabAnchorView() {
		return null;
	}

	@Override public Integer getFabIcon() {
		return R.drawable.ic_action_add_white;
	}

	@Override public Integer getFabBackgroundColor() {
		return null;
	}

	@Override public Integer getFabBottomMarginInPixel() {
		return null;
	}

	@Override public Integer getFabGravity() {
		return null;
	}

	@Override public void onClick(WelvevioLocationNEW location) {
		if (location.getId() == null) {
			// New Location
			LocationDialog.newInstance(location).display(getFragmentManager(), this);
		} else {
			// Edit Location
			LocationSettingFragment settingsFragment = LocationSettingFragment.newInstance(location);
			// LocationSettingFragment.onCreate reads this target to pick this fragment as its
			// refresh listener.
			settingsFragment.setTargetFragment(this, 349852);
			settingsFragment.show(getFragmentManager());
		}
	}

	// Shows the empty view when there are no locations
	private void applyBackArrow() {
		// Example: an empty table gives a count of 0, so the empty view shows and the list is
		// removed from the layout; one or more rows reverse this.
		if (adapter.getItemCount() == 0) {
			layoutNoLocations.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		} else {
			layoutNoLocations.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);
		}
	}
}
