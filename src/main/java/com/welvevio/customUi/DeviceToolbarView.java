/*
 * Device toolbar with name, type, icon and error views, recolored from the icon's palette. Unlike
 * the account and routine toolbars it binds no data in its constructor: callers set the name, type
 * and icon through its public methods. applyColors casts controller to ThingController.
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
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.things.ThingController;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.Single;

/** Toolbar showing a device's name, type and icon. */
public class DeviceToolbarView extends AbstractToolbarView {

  @BindView(R.id.tabletToolbar)
  Toolbar tabletToolbar;

  @BindView(R.id.imgThing)
  ImageView imgThing;

  @BindView(R.id.txtDeviceName)
  TextView txtDeviceName;

  @BindView(R.id.txtDeviceType)
  TextView txtDeviceType;

  @BindView(R.id.imgError)
  ImageView imgError;

  @BindView(R.id.txtErrorMsg)
  TextView txtErrorMsg;

  // region Constructor

  public DeviceToolbarView(LayoutInflater inflater, ViewGroup parent, BaseController controller) {
    super(inflater, parent, controller);
  }

  // endregion

  // region Abstract Overrides

  @Override
  protected int getLayoutId() {
    return R.layout.toolbar_device;
  }

  @Override
  protected void bindViews(View view) {
    ButterKnife.bind(this, view);
  }

  @Override
  protected void applyColors() {
    txtDeviceName.setTextColor(getTitleColor());
    txtDeviceType.setTextColor(getBodyColor());

    controller.showBackIconWithListener(getPrimaryColor(), null);
    // configureItem may be null here, so the settings icon is tinted and shown only when the menu
    // item exists.
    if (((ThingController) controller).configureItem != null) {
      ((ThingController) controller)
          .configureItem.setIcon(
              WelvevioUtilities.getColorDrawable(
                  controller.getActivity(), R.drawable.ic_action_settings_grey, getPrimaryColor()));
      ((ThingController) controller).configureItem.setVisible(true);
    }

    ((ThingController) controller).refreshTitle();
  }

  // endregion

  // region Public Methods

  public void setDeviceType(String text) {
    txtDeviceType.setText(text);
  }

  public void hideErrors() {
    // INVISIBLE keeps the error views' space in the layout, so hiding them doesn't shift the other
    // views.
    imgError.setVisibility(View.INVISIBLE);
    txtErrorMsg.setVisibility(View.INVISIBLE);
  }

  public void setDeviceName(String text) {
    // Skips null and unchanged text, so repeated calls with the same name leave the view alone.
    if (text != null && !text.equals(txtDeviceName.getText().toString())) {
      txtDeviceName.setText(text);
    }
  }

  public void loadDeviceIcon(Single<String> iconUrl) {
    // Two flowables from the same URL: one fills imgThing for display, the other yields the bitmap
    // for the palette.
    loadIconInto(iconUrl.toFlowable(), imgThing);
    loadIcon(iconUrl.toFlowable());
  }

  // endregion
}
