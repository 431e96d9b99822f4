/*
 * Auth page for devices linked through an account sign-in. bindDevice picks one of three states:
 * client types get a "Manage Connection" button, unauthorized devices a Connect button, and
 * authorized ones a connected message with the button hidden. The button runs authThing. On
 * success the page rebinds and then takes one of two paths. It tells the listener at once, unless
 * the type needs child authorization or no listener exists. In that case it loads child devices
 * through ChildService, toasts how many were added, rebinds, and then tells the listener.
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

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.kotlin.dal.services.ChildService;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class OauthAuthController extends BaseAuthController {

    @BindView(R.id.btn_connect) Button connectBtn;
    @BindView(R.id.other_icon) ImageView image;
    @BindView(R.id.title) TextView txtTitle;
    @BindView(R.id.heading) TextView txtHeading;

    public OauthAuthController(Device device) {
        super(device);
    }

    public OauthAuthController(Bundle args) {
        super(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_oauth, container, false);
    }

    private void loadChildren() {
        new ChildService(getDevice()).handleChildren(this).observeOn(AndroidSchedulers.mainThread()).subscribe(new WelvevioCallback<ArrayList<Device>>() {
            @Override public void onSuccess(ArrayList<Device> children) {
                // Results that arrive after the view is gone are dropped, including the notice to
                // the listener.
                if (!isViewReady())
                    return;

                // The toast depends on the count: 0 shows the unable message, 1 shows the
                // added-device text with that child's name, and 3 shows the added text, the number
                // 3 and the devices text.
                if (children.size() == 0) {
                    Toast.makeText(getViewContext(), R.string.unable_to_add_device_s, Toast.LENGTH_LONG).show();
                } else if (children.size() == 1) {
                    Toast.makeText(getViewContext(), getResources().getString(R.string.added_device) + ": " + children.get(0).getName(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getViewContext(), getResources().getString(R.string.added) + " " + children.size() + " " + getResources().getString(R.string.devices), Toast.LENGTH_LONG).show();
                }

                bindDevice();
                if (getListener() != null)
                    getListener().onDeviceAuthorized();
            }
        });
    }

    private void connectAccount() {
        // Captured once before the call, so the success toast and the children check use this copy
        // rather than a refreshed row.
        Device device = getDevice();

        Welvevio.instance.getAuthService().authThing(getActivity(), device).observeOn(AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback() {
            @Override public void onComplete() {
                if (isViewReady()) {
                    Toast.makeText(getActivity(), device.getName() + " " + getResources().getString(R.string.login_succeeded), Toast.LENGTH_LONG).show();
                    bindDevice();

                    // The else branch also covers a missing listener. For example, with no
                    // listener, a type without children still goes to loadChildren.
                    if (getListener() != null && !device.getDeviceType().hasChildrenForAuth())
                        getListener().onDeviceAuthorized();
                    else // we don't hide, wait for callback before hiding
                        loadChildren();
                }
            }

            @Override public void onError(Throwable e) {
                super.onError(e);

                if (isViewReady())
                    Toast.makeText(getViewContext(), R.string.unable_to_connect_account, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reached through the binding class's click listener on btn_connect.
     */
    @OnClick(R.id.btn_connect) void onBtnConnectClicked() {
        connectAccount();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    private void bindDevice() {
        if (getDevice() == null)
            return;

        Device device = getDevice();
        // Waits for the first icon URL value. Picasso falls back to ic_question_mark if the load
        // fails.
        String imgUrl = (String) device.getIconUrl().toFlowable().blockingFirst();

        RequestCreator picasso = Picasso.get().load(imgUrl);
        picasso.error(R.drawable.ic_question_mark);
        picasso.into(image);

        // Client types are checked before authorization, so a client device shows the manage
        // button even when it is authorized.
        if (device.getDeviceType().isClient()) {
            txtTitle.setText("Link your ".concat(device.getName()));

            String heading = "Press below to allow " + device.getDeviceType().getManufacturer() + " access to your Acme account.  Note that this page may not display as connected even after connecting the account.";
            txtHeading.setText(heading);
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            connectBtn.setText("Manage Connection");
            connectBtn.setVisibility(View.VISIBLE);
        } else if (!device.isAuthorized()) {
            txtTitle.setText("Connect your ".concat(device.getName()));

            String heading = "Press Connect below to allow Acme access to your ".concat(device.getName());
            txtHeading.setText(heading);
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            connectBtn.setVisibility(View.VISIBLE);
        } else {
            // Authorized non-client devices get the larger 24sp heading and no button.
            txtTitle.setText(device.getName().concat(" Connected"));
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);

            connectBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageSelected() {
        // The base call may notify the listener about an already authorized device before
        // bindDevice updates the views.
        super.onPageSelected();

        bindDevice();
    }
}
