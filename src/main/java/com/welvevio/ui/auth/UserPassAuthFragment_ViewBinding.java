/*
 * Wires UserPassAuthFragment's annotated fields to views found by id in the inflated root, and
 * routes clicks on the connect button to onBtnConnectClicked. unbind undoes all of this: it nulls
 * every bound field and detaches the click listener. The constructor must run before any bound
 * field is used, and unbind may run only once.
 */
package com.welvevio.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class UserPassAuthFragment_ViewBinding implements Unbinder
{
	private UserPassAuthFragment target;

	private View connectView;

	public UserPassAuthFragment_ViewBinding(final UserPassAuthFragment target, View source)
	{
		this.target = target;

		View view;
		// findRequiredView fails with the quoted field description if the layout lacks the id, so
		// every id used here must exist in the layout.
		view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
		target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
		// Kept so that unbind can detach the click listener later.
		connectView = view;
		// The debouncing listener ignores a further click that arrives before the previous one has
		// been handled.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBtnConnectClicked();
			}
		});
		target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
		target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
		target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
		target.viewEmail = Utils.findRequiredView(source, R.id.ic_email, "field 'viewEmail'");
		target.viewUser = Utils.findRequiredView(source, R.id.ic_user, "field 'viewUser'");
		target.txtUsername = Utils.findRequiredViewAsType(source, R.id.username, "field 'txtUsername'", TextView.class);
		target.txtPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'txtPassword'", TextView.class);
	}

	@Override
	public void unbind()
	{
		UserPassAuthFragment target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		// Cleared first so the binding no longer refers to the fragment.
		this.target = null;

		target.connectBtn = null;
		target.imgIcon = null;
		target.txtTitle = null;
		target.txtHeading = null;
		target.viewEmail = null;
		target.viewUser = null;
		target.txtUsername = null;
		target.txtPassword = null;

		connectView.setOnClickListener(null);
		connectView = null;
	}
}
