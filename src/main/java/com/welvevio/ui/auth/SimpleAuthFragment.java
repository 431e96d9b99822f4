/*
 * Shows a device's connect screen and authorizes the device through the auth service when the
 * button is pressed. The id sits in the arguments under "thing_id". refreshDevice reloads the
 * Device from DeviceTable by that id, sets the icon and texts, and hides the button once the
 * device is authorized. onCreateView binds the views and then calls refreshDevice, and a
 * successful authorization calls it again before reporting to the listener.
 */
package com.welvevio.ui.auth;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SimpleAuthFragment extends Fragment implements AuthListener {
  @BindView(R.id.btn_connect)
  Button btnConnect;
  @BindView(R.id.other_icon)
  ImageView imgIcon;
  @BindView(R.id.title)
  TextView txtTitle;
  @BindView(R.id.heading)
  TextView txtHeading;

  /**
   * Every call queries DeviceTable afresh, so the screen reflects the latest authorization state.
   */
  private void refreshDevice() {
    Device d = new DeviceTable().getDevice(getThingId());

    WelvevioUtilities.loadImg(d.getIconUrl().toFlowable(), imgIcon);

    if(d.isAuthorized()) {
      txtTitle.setText(d.getName().concat(" Connected"));
      txtHeading.setText("Connected!");
      txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
      btnConnect.setVisibility(View.GONE);
    } else {
      // This branch only sets text; it leaves the heading size and button visibility as the layout
      // defines them.
      txtTitle.setText("Connect your " + d.getName());
      String heading = "Press Connect below to allow Welvevio access to your " + d.getName();
      txtHeading.setText(heading);
    }
  }

  public String getThingId() {
    return getArguments().getString("thing_id");
  }

  @OnClick(R.id.btn_connect)
  void onBtnConnectClicked() {
    // The device is looked up at click time rather than reused from refreshDevice.
    Device d = new DeviceTable().getDevice(getThingId());
    Welvevio.instance.getAuthService().authThing(getActivity(), d)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new WelvevioCompletedCallback() {
          // Only completion is handled here. Failures go to WelvevioCompletedCallback's own
          // handling, and the listener is not called.
          @Override
          public void onComplete() {
            Toast.makeText(getContext(), "Device Authorized", Toast.LENGTH_SHORT).show();
            // Redraws with the reloaded device, which hides the button if it is now authorized.
            refreshDevice();
            if(getListener() != null) {
              getListener().onAuthResult(true, false, null);
            }
          }
        });
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_auth_simple, container, false);
    ButterKnife.bind(this, view);

    refreshDevice();

    return view;
  }

  public static SimpleAuthFragment newInstance(String id, String fragmentTag) {
    SimpleAuthFragment f = new SimpleAuthFragment();

    Bundle extras = new Bundle();

    extras.putString("thing_id", id);
    extras.putString("fragmentTag", fragmentTag);

    f.setArguments(extras);
    return f;
  }

  AuthResultListener listener;

  public AuthResultListener getListener() {
    return listener;
  }

  @Override
  public void setAuthResultListener(AuthResultListener listener) {
    this.listener = listener;
  }
}
