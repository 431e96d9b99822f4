/*
 * Runs the authorization page for one device, with views bound by the matching binding class. A
 * tap on the connect button disables it, shows a loading message and calls the auth service's
 * authThing for the current device. The result is observed on the main thread and tied to
 * scopeProvider through AutoDispose, so callbacks stop once that scope ends. On success the device
 * is removed from DiscoveredDeviceTable, the page is redrawn and the listener hears
 * onDeviceAuthorized. refreshViews chooses between prompt and connected texts from
 * device.isAuthorized(), both when the page is selected and after success.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.uber.autodispose.AutoDispose;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class WemoLinkAuthController extends BaseAuthController {

    @BindView(R.id.btn_connect)
    Button connectBtn;
    @BindView(R.id.other_icon)
    ImageView imgIcon;
    @BindView(R.id.title)
    TextView txtTitle;
    @BindView(R.id.heading)
    TextView txtHeading;
    private Disposable disposable;

    public WemoLinkAuthController(Device device) {
        super(device);
    }

    public WemoLinkAuthController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        // Passing false for attachToRoot returns the inflated layout without adding it to
        // container, leaving attachment to the caller.
        return inflater.inflate(R.layout.fragment_auth_wemolink, container, false);
    }

    @Override
    protected void onDestroyView(@NonNull View view) {
        if (disposable != null) {
            disposable.dispose();
        }
        // The stored subscription is disposed before the base class tears down the view.
        super.onDestroyView(view);
    }

    @Override
    public void onPageSelected() {
        // Redraws the icon and texts from the device's authorization state each time the page
        // is shown.
        super.onPageSelected();
        refreshViews();
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
    }

    @OnClick(R.id.btn_connect)
    void onBtnConnectClicked() {
        // Disabling the button blocks a second authThing request while one is running. The
        // callbacks below re-enable it, but only when isAttached() holds.
        connectBtn.setEnabled(false);
        connectDevice();
    }


    private void connectDevice() {
        Device device = getDevice();
        // The message embeds the device name, so a device named Hall shows "Connecting Device
        // 'Hall'".
        showLoading("Connecting Device '" + device.getName() + "'");
        // authThing takes the activity along with the device; observeOn moves the callbacks to the
        // main thread so they can touch views and show toasts.
        Welvevio.instance.getAuthService().authThing(getActivity(), device)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(this.scopeProvider))
                .subscribe(new WelvevioCompletedCallback() {
                    @Override
                    public void onComplete() {
                        // The toast, hideLoading and the deletion from DiscoveredDeviceTable run
                        // whether or not isAttached() holds. Only the view updates below depend on it.
                        Toast.makeText(Welvevio.instance.getContext(), "Wemo Link Connected", Toast.LENGTH_SHORT).show();
                        hideLoading();
                        // Removing the device by id drops it from the stored discovered devices
                        // once authorization completes.
                        new DiscoveredDeviceTable().deleteDevice(device.getId());
                        if (isAttached()) {
                            refreshViews();
                            // The button is re-enabled here, but refreshViews may already have set
                            // it to GONE when the device reports itself authorized.
                            connectBtn.setEnabled(true);
                            // getListener() is called twice, once for the null check and
                            // once for the call.
                            if (getListener() != null) {
                                getListener().onDeviceAuthorized();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The base handling runs first. If isAttached() is false, the loading state is not
                        // hidden and the button stays disabled.
                        super.onError(throwable);
                        if (isAttached()) {
                            // A failure gets a long toast, while success gets a short one.
                            Toast.makeText(Welvevio.instance.getContext(), "Failed to connect WeMo Link. Please try again.", Toast.LENGTH_LONG).show();
                            hideLoading();
                            connectBtn.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Loads the icon from the device's icon URL source, turned into a Flowable for loadImg. An
     * unauthorized device shows the connect prompt at 18sp. An authorized one shows its name with
     * "Connected" at 24sp and hides the button.
     */
    private void refreshViews() {
        Device device = getDevice();
        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
        if (!device.isAuthorized()) {
            txtTitle.setText("Connect your WeMo Link");
            txtHeading.setText("Allow Welvevio access to your Wemo Link devices." + "\n\n Welvevio will automatically discover all connected devices once authorized.");
            // COMPLEX_UNIT_SP makes the size scale with the user's font setting.
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            txtTitle.setText(device.getName() + " Connected");
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // The other branch does not change the button's visibility.
            connectBtn.setVisibility(View.GONE);
        }
    }
}
