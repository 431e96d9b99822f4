/*
 * Shows one device's authorization screen and starts authorization through the shared auth service
 * when the connect button is pressed. newInstance stores the device id under "thing_id".
 * onCreateView binds the views, wires the button to authorizeThing and calls updateViews.
 * updateViews reloads the device from DeviceTable and picks one of three layouts: client device
 * types, devices not yet authorized, and authorized devices. On success authorizeThing redraws the
 * screen and reports to the listener set through setAuthResultListener; on failure it only shows a
 * toast.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OAuthAuthFragment extends Fragment implements AuthListener {
  @BindView(R.id.btn_connect)
  Button connectBtn;
  @BindView(R.id.other_icon)
  ImageView image;
  @BindView(R.id.title)
  TextView txtTitle;
  @BindView(R.id.heading)
  TextView txtHeading;

  /**
   * Replaced on each updateViews call and null while DeviceTable has no row for the stored id; the
   * success callback reads its name.
   */
  private Device device;
  private ProgressDialog progressDialog;


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // attachToRoot is false because the fragment manager adds the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.fragment_auth_oauth, container, false);
    ButterKnife.bind(this, view);
    connectBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        authorizeThing();
      }
    });
    // Must run after ButterKnife.bind, since updateViews writes to the bound view fields.
    updateViews();
    return view;
  }

  /**
   * "thing_id" is the key updateViews reads back; the "fragmentTag" value is stored but not read
   * anywhere in this class.
   */
  public static OAuthAuthFragment newInstance(String deviceID, String fragTag) {
    OAuthAuthFragment f = new OAuthAuthFragment();

    Bundle extras = new Bundle();
    extras.putString("fragmentTag", fragTag);
    extras.putString("thing_id", deviceID);

    f.setArguments(extras);
    return f;
  }

  /**
   * Guards against a dialog that was never created or is already closed.
   */
  private void dismissProgressDialog() {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  /**
   * observeOn moves both callbacks to the main thread so they can show toasts and change views.
   */
  private void authorizeThing() {
    Welvevio.instance.getAuthService().authThing(getActivity(), device)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new WelvevioCompletedCallback() {
          @Override
          public void onComplete() {
            // The fragment may have been detached or hidden while the request ran; getString and
            // the view updates need an attached fragment. When this check fails, the listener is
            // not told about the success either.
            if (getActivity() != null && isAdded() && isVisible()) {
              Toast.makeText(getActivity(), device.getName() + " " + getString(R.string.login_succeeded), Toast.LENGTH_LONG).show();
              updateViews();
              dismissProgressDialog();
              if(getListener() != null) {
                getListener().onAuthResult(true, false, null);
              }
            }
          }

          @Override
          public void onError(Throwable t) {
            // The finally block lets the failure toast appear even if the base class handler
            // throws.
            try {
              super.onError(t);
            } finally {
              if (getActivity() != null && isAdded() && isVisible()) {
                Toast.makeText(getContext(), R.string.unable_to_connect_account, Toast.LENGTH_SHORT).show();
              }
            }
          }
        });
  }

  private void updateViews() {
    // The id is read from the arguments on every call, so after a successful authorization the
    // screen reflects the table's current state.
    device = new DeviceTable().getDevice(getArguments().getString("thing_id"));
    if (device == null) {
      return;
    }
    // blockingFirst holds the calling thread, here the main thread, until the icon URL stream
    // emits its first item.
    String iconUrl = device.getIconUrl().toFlowable().blockingFirst();
    RequestCreator requestCreator = Picasso.get().load(iconUrl);
    // If the image fails to load, the question-mark drawable is shown instead.
    requestCreator.error(R.drawable.ic_question_mark);
    requestCreator.into(image);
    // Client types are tested first, so a client device shows "Manage Connection" even when
    // isAuthorized is true.
    if (device.getDeviceType().isClient()) {
      txtTitle.setText("Link your ".concat(device.getName()));
      String heading = "Press below to allow " + device.getDeviceType().getManufacturer() + " access to your Welvevio account.  Note that this page may not display as connected even after connecting the account.";
      txtHeading.setText(heading);
      txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      connectBtn.setText("Manage Connection");
      connectBtn.setVisibility(View.VISIBLE);
    } else if (!device.isAuthorized()) {
      // Keeps the layout's button label and shows the button so the user can start authorization.
      txtTitle.setText("Connect your ".concat(device.getName()));
      String heading = "Press Connect below to allow Welvevio access to your ".concat(device.getName());
      txtHeading.setText(heading);
      txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
      connectBtn.setVisibility(View.VISIBLE);
    } else {
      // Authorized devices get the larger 24sp heading, and the button is hidden because there is
      // nothing left to do.
      txtTitle.setText(device.getName().concat(" Connected"));
      txtHeading.setText("Connected!");
      txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
      connectBtn.setVisibility(View.GONE);
    }
  }

  /**
   * Package-private and possibly null; every caller checks for null before use.
   */
  AuthResultListener listener;

  public AuthResultListener getListener() {
    return listener;
  }

  @Override
  public void setAuthResultListener(AuthResultListener listener) {
    this.listener = listener;
  }
}
