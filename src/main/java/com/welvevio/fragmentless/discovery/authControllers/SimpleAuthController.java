/*
 * Shows a one-tap authorization screen. The connect button calls authThing for the current device,
 * and on completion the screen shows a toast, redraws, and notifies the optional listener.
 * refreshView chooses connected text or prompt text from isAuthorized and hides the button once
 * the device is authorized. When the page is selected and the device is already authorized, it
 * also calls updateThing on the connector service with false and ignores the result.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class SimpleAuthController extends BaseAuthController {

    @BindView(R.id.other_icon)
    ImageView imgIcon;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.heading)
    TextView txtHeading;

    @BindView(R.id.btn_connect)
    Button btnConnect;


    public SimpleAuthController(Bundle args){
        super(args);
    }

    public SimpleAuthController(final Device device) {
        super(device);
    }


    /**
     * Only success is handled here. On completion, the screen is redrawn through refreshView
     * so it shows the new authorized state.
     */
    @OnClick(R.id.btn_connect)
    void onBtnConnectClicked() {

        final Device device = getDevice();

        // Callbacks are moved to the main thread because onComplete shows a toast and changes
        // views.
        Welvevio.instance.getAuthService().authThing(getActivity(), device)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new WelvevioCompletedCallback() {
                    @Override public void onComplete() {
                        Toast.makeText(getViewContext(), "Device Authorized", Toast.LENGTH_SHORT).show();
                        // refreshView reads isAuthorized again, so the button is hidden only if
                        // the device now reports authorized.
                        refreshView();
                        // The connected listener is optional; when getListener() returns
                        // null, nobody is notified.
                        if (getListener() != null) {
                            getListener().onDeviceAuthorized();
                        }
                    }
                });
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_simple, container, false);
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
        refreshView();
        // This runs after refreshView and checks the device again. The updateThing Completable is
        // subscribed without handlers, so its outcome is not used here.
        if (getDevice().isAuthorized()) {
            Welvevio.instance.getConnectorService().updateThing(getDevice(), false).subscribe();
        }
    }


    private void refreshView() {

        final Device device = getDevice();

        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
        if (device.isAuthorized()) {
            txtTitle.setText(device.getName().concat(" Connected"));
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            // Nothing in this class makes the button visible again, so once hidden it stays hidden
            // for this view.
            btnConnect.setVisibility(View.GONE);
        }
        else {
            // For example, a device named Lamp gets the title "Connect your Lamp" and the same
            // name in the heading.
            txtTitle.setText("Connect your " + device.getName());
            final String message = "Press Connect below to allow Homevia access to your " + device.getName();
            txtHeading.setText(message);
        }
    }

}
