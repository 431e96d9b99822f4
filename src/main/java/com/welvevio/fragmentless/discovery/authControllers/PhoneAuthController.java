/*
 * Runs one page of a device-authorization flow, in which the user asks the shared auth service to
 * connect the current device through authThing with the hosting activity. refreshView runs when
 * the page is selected and again after a successful connect. It always loads the device icon, and
 * once the device reports authorized it switches to connected text and hides the button. A click
 * disables the button first, and only the error path turns it back on, so after a success the
 * button stays disabled. The result callbacks run on the main thread and touch views only while
 * isViewReady is true.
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

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.CompletableSubscribeProxy;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class PhoneAuthController extends BaseAuthController {

    @BindView(R.id.other_icon)
    ImageView imgIcon;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.heading)
    TextView txtHeading;

    @BindView(R.id.btn_connect)
    Button connectBtn;

    public PhoneAuthController(Bundle args){
        super(args);
    }

    public PhoneAuthController(final Device device) {
        super(device);
    }


    @OnClick(R.id.btn_connect)
    void onBtnConnect() {

        // The button is disabled before the request starts so that repeat taps cannot launch a
        // second connect while one is pending.
        connectBtn.setEnabled(false);
        connectDevice();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_phone, container, false);
    }


    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
    }


    @Override public void onPageSelected() {
        super.onPageSelected();
        refreshView();
    }


    private void connectDevice() {
        // Reads the device once, and both callbacks use that same device for their toast names.
        final Device device = getDevice();
        // The request below is bound to scopeProvider through AutoDispose, so it is disposed when
        // that scope ends. Its callbacks are moved to the main thread because they change views.
        showLoading("Connecting " + device.getName());

        ((CompletableSubscribeProxy) Welvevio.instance.getAuthService().authThing(getActivity(), device)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(scopeProvider)))
            .subscribe(new WelvevioCompletedCallback() {
                @Override public void onComplete() {
                    // The result can arrive after the view is gone. Without this check,
                    // refreshView and the toast would reach fields that unbind has set to null.
                    if (isViewReady()) {
                        refreshView();
                        Toast.makeText(getViewContext(), "Phone Connected", Toast.LENGTH_SHORT).show();
                        hideLoading();
                        // The connected listener is optional; when getListener() returns
                        // null, nobody is notified.
                        if (getListener() != null) {
                            getListener().onDeviceAuthorized();
                        }
                    }
                }

                @Override public void onError(final Throwable throwable) {
                    try {
                        // The base onError runs inside try, so if it throws, the finally block
                        // still re-enables the button and clears loading while the view is ready.
                        super.onError(throwable);
                    } finally {
                        if (isViewReady()) {
                            connectBtn.setEnabled(true);
                            Toast.makeText(getViewContext(), device.getName() + " Connection Failed", Toast.LENGTH_LONG).show();
                            hideLoading();
                        }
                    }
                }
            });
    }


    private void refreshView() {
        Device device = getDevice();

        // The icon loads in every state. The text changes only for an authorized device, so an
        // unauthorized device keeps whatever the layout shows and a visible button.
        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
        if(device.isAuthorized()) {
            txtTitle.setText(device.getName().concat(" Connected"));
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            connectBtn.setVisibility(View.GONE);
        }
    }

}
