/*
 * Assigns LocationsFragment's swipe layout, recycler view and empty-state view from the inflated
 * layout, and clears them again in unbind.
 */
package com.welvevio.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LocationsFragment_ViewBinding implements Unbinder {
	private LocationsFragment target;

	public LocationsFragment_ViewBinding(LocationsFragment target, View source) {
		this.target = target;

		// Each lookup throws if the view is missing or, for the typed ones, has another class, so
		// the layout must provide all three ids.
		target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.layoutNoLocations = Utils.findRequiredView(source, R.id.layoutNoLocations, "field 'layoutNoLocations'");
	}

	@Override public void unbind() {
		LocationsFragment target = this.target;
		// Unbinding twice throws; the fields are nulled so the fragment no longer holds the old
		// views.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.refreshLayout = null;
		target.recyclerView = null;
		target.layoutNoLocations = null;
	}
}
