/*
 * Routes taps on the "not now" text and the set-up layout to OnBoardingLocation's handlers. No
 * fields are assigned on the fragment, so unbind only detaches the listeners.
 */
package com.welvevio.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class OnBoardingLocation_ViewBinding implements Unbinder {
	private OnBoardingLocation target;

	private View viewTxtNotNow;
	private View viewLayoutSetUp;

	public OnBoardingLocation_ViewBinding(final OnBoardingLocation target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.txtNotNow, "method 'onTxtNotNowClicked'");
		viewTxtNotNow = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onTxtNotNowClicked();
			}
		});
		// The set-up layout, not a text view, triggers onTxtSetupClicked; a missing id throws
		// during binding.
		view = Utils.findRequiredView(source, R.id.layoutSetUp, "method 'onTxtSetupClicked'");
		viewLayoutSetUp = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onTxtSetupClicked();
			}
		});
	}

	@Override public void unbind() {
		// A second call throws; clearing target marks the binding as used up.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		target = null;

		viewTxtNotNow.setOnClickListener(null);
		viewTxtNotNow = null;
		viewLayoutSetUp.setOnClickListener(null);
		viewLayoutSetUp = null;
	}
}
