/*
 * Shows a device's icon, name and connection state in a toolbar, then recolors it once the icon's
 * palette is extracted. The constructor binds the device only after the base constructor has
 * inflated and bound the views. applyColors casts controller to AccountController and uses its
 * configureItem.
 */
package com.welvevio.customUi;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.accounts.AccountController;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class AccountToolbarView extends AbstractToolbarView {

  @BindView(R.id.tabletToolbar)
  Toolbar tabletToolbar;

  @BindView(R.id.imgIcon)
  ImageView imgIcon;

  @BindView(R.id.txtTitle)
  TextView txtTitle;

  @BindView(R.id.txtSubText)
  TextView txtSubText;

  public AccountToolbarView(
      LayoutInflater inflater, ViewGroup parent, BaseController controller, Device device) {
    super(inflater, parent, controller);
    bindDevice(device);
  }

  @Override
  protected void bindViews(View view) {
    ButterKnife.bind(this, view);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.toolbar_account;
  }

  @Override
  protected void applyColors() {
    txtTitle.setTextColor(getTitleColor());
    txtSubText.setTextColor(getBodyColor());
    // The back icon and the settings menu icon share the primary color, and the settings item is
    // made visible only once colors exist.
    controller.showBackIconWithListener(getPrimaryColor(), null);
    ((AccountController) controller)
        .configureItem.setIcon(
            WelvevioUtilities.getColorDrawable(
                controller.getActivity(), R.drawable.ic_action_settings_grey, getPrimaryColor()));
    ((AccountController) controller).configureItem.setVisible(true);
    controller.refreshTitle();
  }

  public void bindDevice(Device device) {
    // A null device leaves the views empty and starts no loads.
    if (device == null) return;
    // The same URL is loaded twice: once as a bitmap for the palette, once into imgIcon for
    // display.
    loadIcon(device.getIconUrl().toFlowable());
    loadIconInto(device.getIconUrl().toFlowable(), imgIcon);
    txtTitle.setText(device.getName());
    txtSubText.setText(device.isAuthorized() ? R.string.connected : R.string.not_connected);
    // The check icon appears only when authorized; resource 0 leaves no left drawable otherwise.
    txtSubText.setCompoundDrawablesWithIntrinsicBounds(
        device.isAuthorized() ? R.drawable.ic_check_circle : 0, 0, 0, 0);
  }
}
