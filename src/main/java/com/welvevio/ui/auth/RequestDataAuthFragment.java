/*
 * Asks the user to confirm the home Wi-Fi network name, saves it through the user service, then
 * authorizes the device. The device id sits in the arguments under "thing_id", and each getDevice
 * call reloads the Device from DeviceTable. onCreateView binds the views and calls populateView,
 * which fills the field with the current SSID when the phone is on Wi-Fi. The connect button runs
 * authorizeThing, which validates the field, shows a progress dialog and chains updateHomeWifi
 * before authThing. Both outcomes reach the listener, and onDestroy closes any dialog still open.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RequestDataAuthFragment extends Fragment implements AuthListener {
  @BindView(R.id.btn_connect)
  Button connectBtn;
  @BindView(R.id.other_icon)
  ImageView imgIcon;
  @BindView(R.id.title)
  TextView txtTitle;
  @BindView(R.id.heading)
  TextView txtHeading;
  /**
   * Holds the network name the user confirms; populateView fills it and authorizeThing reads it.
   */
  @BindView(R.id.data)
  EditText editSSID;

  private ProgressDialog progressDialog;

  private void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  private void authorizeThing() {
    // Loaded once here; the callbacks below use this snapshot for the device's name.
    Device device = getDevice();
    // The text is lowercased before it is sent, e.g. "HomeNet" becomes "homenet". It is not
    // trimmed; only the validation below trims.
    String ssid = editSSID.getText().toString().toLowerCase();

    // A field that is empty or holds only spaces stops here, with an error shown on the field and
    // no request sent.
    if(!validateField(editSSID, "Please enter your home wifi network name"))
      return;

    progressDialog = new ProgressDialog(getActivity());
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        progressDialog.setMessage("Connecting " + device.getName());
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
      }
    });

    // ignoreElement keeps only completion or error from the update. andThen starts authThing only
    // after the update completes, so a failed update skips authorization and goes straight to
    // onError.
    Welvevio.instance.getUserService().updateHomeWifi(ssid, "").ignoreElement()
        .andThen(Welvevio.instance.getAuthService().authThing(getActivity(), device))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new WelvevioCompletedCallback() {
          @Override
          public void onComplete() {
            // The listener is told before the toast and before the dialog closes.
            if(getListener() != null) {
              getListener().onAuthResult(true, false, null);
            }
            Toast.makeText(getContext(), device.getName() + " Connected!", Toast.LENGTH_LONG).show();
            dismissProgressDialog();
          }

          @Override
          public void onError(Throwable t) {
            // Every failure reaches this handler, whether it came from the Wi-Fi update or from
            // authThing.
            super.onError(t);
            Toast.makeText(getContext(), device.getName() + " Connection Failed", Toast.LENGTH_LONG).show();
            dismissProgressDialog();
            if(getListener() != null) {
              getListener().onAuthResult(false, false, null);
            }
          }
        });
  }

  private void populateView() {
    // Starts empty, so the quote check and setSelection below work when the phone is not on Wi-Fi.
    String ssid = "";

    if (Welvevio.instance.getServiceChecker().connectedToWifi() && Welvevio.instance.getServiceChecker().getSSID() != null) {
      ssid = Welvevio.instance.getServiceChecker().getSSID();
    }

    // strip the surrounding quotes from the SSID
    if (ssid.startsWith("\"") && ssid.endsWith("\"")){
      // Strips the outer quotes, e.g. "\"HomeNet\"" becomes "HomeNet".
      ssid = ssid.substring(1, ssid.length()-1);
    }

    // The icon URL here comes from blockingGet, where the other auth screens use the image URL.
    String iconUrl = (String)getDevice().getIconUrl().blockingGet();
    // If the image fails to load, the question-mark drawable is shown instead.
    RequestCreator requestCreator = Picasso.get().load(iconUrl);
    requestCreator.error(R.drawable.ic_question_mark);
    requestCreator.into(imgIcon);
    txtTitle.setText("Allow access to " + getDevice().getName());
    String heading = "Allow Welvevio to access your " + getDevice().getName() + ".\n\nPlease confirm your home Wifi network name below.";

    txtHeading.setText(heading);
    editSSID.setHint("Enter your Home SSID");

    editSSID.setText(ssid);
    // Puts the cursor at the end of the prefilled name, e.g. position 7 for "HomeNet".
    editSSID.setSelection(ssid.length());
  }

  @OnClick(R.id.btn_connect)
  void onBtnConnectClicked() {
    authorizeThing();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_auth_requestdata, container, false);
    ButterKnife.bind(this, view);

    populateView();

    return view;
  }

  @Override
  public void onDestroy() {
    // Closes a dialog left open by a pending request along with the fragment.
    dismissProgressDialog();
    super.onDestroy();
  }

  public static RequestDataAuthFragment newInstance(String deviceId, String fragmentTag) {
    RequestDataAuthFragment f = new RequestDataAuthFragment();

    Bundle extras = new Bundle();

    extras.putString("thing_id", deviceId);
    extras.putString("fragmentTag", fragmentTag);

    f.setArguments(extras);
    return f;
  }

  public String getThingId() {
    return getArguments().getString("thing_id");
  }

  /**
   * Runs a new DeviceTable lookup on every call; populateView alone triggers three of them.
   */
  public Device getDevice() {
    return new DeviceTable().getDevice(getThingId());
  }

  AuthResultListener listener;

  public AuthResultListener getListener() {
    return listener;
  }

  @Override
  public void setAuthResultListener(AuthResultListener listener) {
    this.listener = listener;
  }

  /**
   * Returns false and marks the field when its trimmed text is empty, e.g. "   ". Any other text
   * passes.
   */
  private Boolean validateField(EditText editText, String error) {
    if (editText.getText().toString().trim().equals("")) {
      editText.setError(error);
      return false;
    }

    return true;
  }

}
