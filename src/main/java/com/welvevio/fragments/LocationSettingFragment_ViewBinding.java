/*
 * Connects LocationSettingFragment's layout to the fragment: it assigns txtTitle and routes Done
 * and Cancel clicks to their handlers, and unbind undoes all of it.
 */
package com.welvevio.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class LocationSettingFragment_ViewBinding implements Unbinder {
	private LocationSettingFragment target;

	private View viewBtnDone;
	private View viewBtnCancel;

	public LocationSettingFragment_ViewBinding(final LocationSettingFragment target, View source) {
		this.target = target;

		// These lookups throw if the layout lacks the id, so the layout must contain txtTitle,
		// btnDone and btnCancel.
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
		View view;
		view = Utils.findRequiredView(source, R.id.btnDone, "method 'onBtnDoneClicked'");
		viewBtnDone = view;
		// The debouncing listener ignores further clicks until the current one has been processed,
		// so one double tap cannot start two saves.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onBtnDoneClicked(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onBtnCancelClicked'");
		viewBtnCancel = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onBtnCancelClicked();
			}
		});
	}

	/**
	 * A second call throws; clearing the listeners and the field lets the views and the fragment
	 * be released.
	 */
	@Override public void unbind() {
		LocationSettingFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.txtTitle = null;

		viewBtnDone.setOnClickListener(null);
		viewBtnDone = null;
		viewBtnCancel.setOnClickListener(null);
		viewBtnCancel = null;
	}
}
