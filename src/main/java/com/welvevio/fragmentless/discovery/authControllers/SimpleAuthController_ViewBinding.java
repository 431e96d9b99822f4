/*
 * Connects SimpleAuthController's button, icon, title and heading views to an inflated layout and
 * sends button clicks to onBtnConnectClicked. ButterKnife's required lookups throw, naming the
 * field, when an id is missing. unbind sets every field and the listener to null and can succeed
 * only once.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvevio.R;

public class SimpleAuthController_ViewBinding implements Unbinder {
  private SimpleAuthController target;

  /**
   * Holds the connect button so that unbind can detach its listener.
   */
  private View viewConnect;

  public SimpleAuthController_ViewBinding(final SimpleAuthController target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onBtnConnectClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    viewConnect = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // starts only one authThing request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBtnConnectClicked();
      }
    });
    target.imgIcon = Utils.findRequiredViewAsType(source, R.id.other_icon, "field 'imgIcon'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'txtTitle'", TextView.class);
    target.txtHeading = Utils.findRequiredViewAsType(source, R.id.heading, "field 'txtHeading'", TextView.class);
  }

  @Override
  public void unbind() {
    SimpleAuthController target = this.target;
    // A second unbind throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnConnect = null;
    target.imgIcon = null;
    target.txtTitle = null;
    target.txtHeading = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;
  }
}
