/*
 * Auth page for a hub-based device. When the page is selected, bindDevice shows the icon and then
 * one of two states. An unauthorized device gets a prompt and authThing starts at once; an
 * authorized one shows a connected state with the progress bar hidden. On success the device is
 * deleted from DiscoveredDeviceTable, the views are rebound from the refreshed device and the
 * listener is told. On failure a toast asks the user to try again. The subscription is kept so
 * that onDestroyView can dispose it.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class HueAuthController extends BaseAuthController {

    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.other_icon) ImageView imgIcon;
    @BindView(R.id.title) TextView txtTitle;
    @BindView(R.id.heading) TextView txtHeading;
    /**
     * Set in onSubscribe and overwritten by each new attempt, so only the latest auth subscription
     * is disposed in onDestroyView.
     */
    private Disposable disposable;

    public HueAuthController(Device device) {
        super(device);
    }

    public HueAuthController(Bundle args) {
        super(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_hue, container, false);
    }

    private void authenticate() {
        Welvevio.instance.getAuthService().authThing(getActivity(), getDevice()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback() {
            @Override public void onComplete() {
                // Runs before the view check, so the device leaves the discovered list even if the
                // screen is already gone.
                new DiscoveredDeviceTable().deleteDevice(getDevice().getId());
                if (isViewReady()) {
                    // Rebinding reads the device again. If it is now stored as authorized, the
                    // connected branch runs instead of authenticate.
                    bindDevice();
                    if (getListener() != null)
                        getListener().onDeviceAuthorized();
                }
            }

            @Override public void onError(Throwable e) {
                super.onError(e);
                if (isViewReady())
                    Toast.makeText(getViewContext(), "Unable to find Hue Hub, please try again.", Toast.LENGTH_LONG).show();
            }

            @Override public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposable = d;
            }
        });
    }

    @Override
    protected void onDestroyView(View rootView) {
        if (disposable != null)
            disposable.dispose();
        // Disposing before the base teardown stops a pending auth result from being delivered
        // afterward.
        super.onDestroyView(rootView);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    private void bindDevice() {
        if (getDevice() == null)
            return;

        WelvevioUtilities.loadImg(getDevice().getIconUrl().toFlowable(), imgIcon);

        // An unauthorized device starts authentication without any button press. Since bindDevice
        // runs on each onPageSelected, every selection while unauthorized starts a new attempt.
        if (!getDevice().isAuthorized()) {
            txtTitle.setText(R.string.connect_your_philips_hue);

            String heading = getResources().getString(R.string.allow_welvevio_access_hue_hub);
            txtHeading.setText(heading);
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            authenticate();
        } else {
            txtTitle.setText(getDevice().getName() + " Connected");
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected() {
        // The base call may notify the listener about an already authorized device before the
        // views are bound.
        super.onPageSelected();

        bindDevice();
    }
}
