/*
 * Base fragment that shows or hides a subclass's swipe-refresh spinner and gives empty defaults
 * for the Wi-Fi callbacks, so subclasses override only what they need.
 */
package com.welvevio.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welvevio.yonomilib.interfaces.IRefresh;
import com.welvevio.yonomilib.interfaces.IWifi;

public abstract class RefreshableFragment extends Fragment implements IRefresh.IFragment, IWifi {
	/**
	 * Assigned by subclasses; until then both spinner methods do nothing.
	 */
	protected SwipeRefreshLayout refreshLayout;

	public void onConnectWifi() {}

	public void onDisconnectWifi() {}

	@Override public void onAttach(Context context) {
		super.onAttach(context);

		if (context instanceof IRefresh) {
			IRefresh baseActivity = (IRefresh) context;
		}
	}

	@Override public void showRefreshIcon() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(true);
		}
	}

	@Override public void hideRefreshIcon() {
		if (refreshLayout != null) {
			refreshLayout.setRefreshing(false);
		}
	}
}
