/*
 * Binds WemoLinkAuthFragment's button, icon, title and heading fields to views by id, and routes
 * debounced clicks on the connect button to onBtnConnectClicked. unbind nulls those fields and
 * detaches the listener, and may run only once.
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

public class WemoLinkAuthFragment_ViewBinding implements Unbinder
{
	private WemoLinkAuthFragment target;

	private View connectView;

	public WemoLinkAuthFragment_ViewBinding(final WemoLinkAuthFragment target, View source)
	{
		this.target = target;

		View view;
		// A missing id fails here with the quoted field description.
		view = Utils.findRequiredView(source, R.id.btn_connect, "field 'connectBtn' and method 'onBtnConnectClicked'");
		target.connectBtn = Utils.castView(view, R.id.btn_connect, "field 'connectBtn'", Button.class);
		// Held only so that unbind can remove the click listener.
		connectView = view;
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
	}

	@Override
	public void unbind()
	{
		WemoLinkAuthFragment target = this.target;
		// Unbinding a second time throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.connectBtn = null;
		target.imgIcon = null;
		target.txtTitle = null;
		target.txtHeading = null;

		// Removing the listener drops the anonymous listener's reference to the fragment.
		connectView.setOnClickListener(null);
		connectView = null;
	}
}
