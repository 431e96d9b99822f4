/*
 * Shows a device's connect screen and, when the button is pressed, runs authThing for that device
 * behind a progress dialog. The device id travels under "deviceID", in the arguments at first and
 * in the saved state after a recreation. onCreateView loads the Device from that id, and
 * updateViews reloads it and redraws. The button is disabled while a request runs and enabled
 * again only on failure. Both outcomes go to the listener set through setAuthResultListener.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
import android.content.Context;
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

public class PhoneAuthFragment extends Fragment implements AuthListener {
  @BindView(R.id.btn_connect)
  Button connectBtn;
  @BindView(R.id.other_icon)
  ImageView imgIcon;
  @BindView(R.id.title)
  TextView txtTitle;
  @BindView(R.id.heading)
  TextView txtHeading;

  private Device device;
  private ProgressDialog progressDialog;
  /**
   * Kept from onAttach and used for the toasts in the request callbacks.
   */
  private Context context;


  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
  }

  @OnClick(R.id.btn_connect)
  void onBtnConnect() {
    // Blocks a second request while one is running. On success the button stays disabled, and
    // updateViews hides it once the device is authorized.
    connectBtn.setEnabled(false);
    authorizeThing();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_auth_phone, container, false);
    ButterKnife.bind(this, view);
    // After a recreation the saved state holds the id written by onSaveInstanceState. A fresh
    // instance reads it from the arguments set in newInstance under the same key.
    String id = savedInstanceState == null ? getArguments().getString("deviceID") : savedInstanceState.getString("deviceID");
    device = new DeviceTable().getDevice(id);
    updateViews();
    return view;
  }

  @Override
  public void onSaveInstanceState(Bundle o) {
    super.onSaveInstanceState(o);
    // Reads device.getId(), so the device must have been loaded by onCreateView before state is
    // saved.
    o.putString("deviceID", device.getId());
  }

  public static PhoneAuthFragment newInstance(String deviceId, String fragmentTag) {
    PhoneAuthFragment f = new PhoneAuthFragment();

    Bundle extras = new Bundle();
    extras.putString("deviceID", deviceId);
    extras.putString("fragmentTag", fragmentTag);

    f.setArguments(extras);
    return f;
  }

  private void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private void authorizeThing() {
    // The dialog is built before the request starts. runOnUiThread runs the block at once when the
    // caller is already on the main thread.
    progressDialog = new ProgressDialog(getActivity());
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.setMessage("Connecting " + device.getName());
        // Cancelling only hides the dialog; the request started below keeps running and its
        // callbacks still fire.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
      }
    });
    Welvevio.instance.getAuthService().authThing(getActivity(), device)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new WelvevioCompletedCallback() {
          @Override
          public void onComplete() {
            // Reloads the device first, so the title switches to "Connected" before the toast
            // shows.
            updateViews();
            Toast.makeText(context, "Phone Connected", Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            if(getListener() != null) {
              getListener().onAuthResult(true, false, null);
            }
          }

          @Override
          public void onError(Throwable t) {
            super.onError(t);
            if (getActivity() != null) {
              // Callbacks already run on the main thread because of observeOn, so this block runs
              // immediately. It still needs a live activity.
              getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  connectBtn.setEnabled(true);
                  Toast.makeText(context, device.getName() + " Connection Failed", Toast.LENGTH_LONG).show();
                  dismissProgressDialog();
                }
              });
            }
            // The listener hears about the failure even when the activity is gone and no UI was
            // updated.
            if(getListener() != null) {
              getListener().onAuthResult(false, false, null);
            }
          }
        });
  }

  private void updateViews() {
    // Reloads by the id of the current object, so device must be non-null here.
    device = new DeviceTable().getDevice(device.getId());
    WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
    // Only the authorized case changes the screen; otherwise the layout's default texts and button
    // stay as they are.
    if (device.isAuthorized()) {
      txtTitle.setText(device.getName().concat(" Connected"));
      txtHeading.setText("Connected!");
      txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
      connectBtn.setVisibility(View.GONE);
    }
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
