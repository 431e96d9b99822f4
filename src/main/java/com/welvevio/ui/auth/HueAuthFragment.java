/*
 * Drives the connection of a hub device. When the page is visible and the stored device is not yet
 * authorized, it starts the hub auth call; on success it removes the discovered entry, reloads the
 * device and reports to the listener. refreshDevice is the central step: it reloads the device,
 * updates the icon and texts, and calls authenticate while the device is unauthorized and visible.
 * onPause disposes a running request, and onResume restarts it through refreshDevice.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.services.HueHubService;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class HueAuthFragment extends Fragment implements AuthListener {

    @BindView(R.id.other_icon)
    ImageView imgIcon;
    @BindView(R.id.title)
    TextView txtTitle;
    @BindView(R.id.heading)
    TextView txtHeading;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * Captured at subscribe time so that onPause can cancel a running auth request and onResume
     * can tell it was cancelled.
     */
    private Disposable disposable;
    private Device device;
    /**
     * Set only by setUserVisibleHint; it starts false, so no auth begins before the page is shown.
     */
    private Boolean visible = false;
    private ProgressDialog progressDialog;


    /**
     * May be null; the success path checks it before calling.
     */
    AuthResultListener listener;

    public HueAuthFragment() {
    }

    public static HueAuthFragment newInstance(String deviceID, String fragmentTag) {
        final HueAuthFragment instance = new HueAuthFragment();
        final Bundle args = new Bundle();
        args.putString("deviceID", deviceID);
        args.putString("fragmentTag", fragmentTag);
        instance.setArguments(args);
        return instance;
    }

    private void dismissProgress() {
        if (progressDialog != null
                && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void authenticate() {
        // Observed on the main thread because the success path updates views.
        new HueHubService(device).auth().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) {
                disposable = d;
            }
        }).subscribe(new WelvevioCallback<ArrayList<Device>>() {
            @Override
            public void onSuccess(ArrayList<Device> data) {
                // Removes the device's discovered entry, then reloads the device so the texts
                // switch to the connected state if the table now marks it authorized.
                new DiscoveredDeviceTable().deleteDevice(device.getId());
                refreshDevice();
                // Success is reported as (true, false, null), after the views have been refreshed.
                if (getListener() != null)
                    getListener().onAuthResult(true, false, null);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // The toast is skipped when the fragment has no context.
                if (getContext() != null)
                    Toast.makeText(getContext(), "Unable to find Hue Hub, please try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void refreshDevice() {
        if (device == null)
            return;
        // Reloads from the table so authorization written by the auth call is picked up.
        device = new DeviceTable().getDevice(device.getId());
        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);

        // When unauthorized, shows the connect prompt with its heading at 18sp. When authorized,
        // shows the device name with "Connected" at 24sp and hides the progress bar.
        if (!device.isAuthorized()) {
            // Override the title
            txtTitle.setText(R.string.connect_your_philips_hue);

            String heading = getString(R.string.allow_welvevio_access_hue_hub);
            txtHeading.setText(heading);
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        } else {
            // Override the title
            txtTitle.setText(device.getName() + " Connected");
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            progressBar.setVisibility(View.GONE);
        }

        // Authenticate hub
        if (!device.isAuthorized() && visible) {
            authenticate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_hue, container, false);
        ButterKnife.bind(this, rootView);

        String id;
        // On first creation the id comes from the arguments; on recreation it comes from the value
        // stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            id = getArguments().getString("deviceID");
        } else {
            id = savedInstanceState.getString("deviceID");
        }

        device = new DeviceTable().getDevice(id);

        // Refreshes only if the visible hint has already arrived; otherwise setUserVisibleHint
        // triggers the refresh later.
        if (visible) {
            refreshDevice();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        dismissProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts authorization that was disposed on pause.
        if (disposable != null && disposable.isDisposed()) {
            disposable = null;
            if (visible) {
                refreshDevice();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels an in-flight auth request so it cannot deliver results while the fragment is
        // paused.
        if (disposable != null
                && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so that onCreateView reloads the same device after recreation.
        outState.putString("deviceID", device.getId());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before refreshing because refreshDevice reads it to decide whether to
        // authenticate.
        visible = isVisibleToUser;
        if (isVisibleToUser) {
            refreshDevice();
        }
    }

    public AuthResultListener getListener() {
        return listener;
    }

    @Override
    public void setAuthResultListener(AuthResultListener listener) {
        this.listener = listener;
    }
}
