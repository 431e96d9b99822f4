/*
 * Signs a device in with an account name and password through the auth service's simpleAuth call.
 * refreshView reads the device type's authorization type to decide whether the account is an email
 * or a username. It shows the matching icon view, builds hints from the manufacturer name, and
 * switches to connected text once the device is authorized. A click disables the button and runs
 * connectDevice, which builds LoginCredentials from the two fields. Both result callbacks run on
 * the main thread and re-enable the button. The subscription handle is stored in disposable, and
 * onDestroyView disposes it before the base class tears down the views.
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
import com.welvevio.yonomilib.dal.models.authorization.LoginCredentials;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class UserPassAuthController extends BaseAuthController {

    @BindView(R.id.other_icon)
    ImageView imgIcon;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.heading)
    TextView txtHeading;

    @BindView(R.id.ic_email)
    View viewEmail;

    @BindView(R.id.ic_user)
    View viewUser;

    @BindView(R.id.username)
    TextView txtUsername;

    @BindView(R.id.password)
    TextView txtPassword;

    @BindView(R.id.btn_connect)
    Button connectBtn;

    /**
     * Holds the latest login subscription. Each connect replaces it, so onDestroyView disposes
     * only the most recent one.
     */
    private Disposable disposable;

    public UserPassAuthController(Bundle args){
        super(args);
    }

    public UserPassAuthController(final Device device){
        super(device);
    }

    @OnClick(R.id.btn_connect)
    void onBtnConnectClicked(){
        // The button stays disabled until one of the callbacks re-enables it, so a second login
        // cannot start while one is pending.
        connectBtn.setEnabled(false);
        connectDevice();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_userpass, container, false);
    }

    @Override
    protected void initViews(final View rootView) {
        super.initViews(rootView);
    }


    @Override
    public void onPageSelected() {
        super.onPageSelected();
        refreshView();
    }


    private void connectDevice() {

        final Device device = getDevice();
        // The username is lowercased with Locale.ROOT so the result does not depend on the device
        // locale. A Turkish locale, for example, would turn "I" into a dotless i. The password is
        // sent exactly as typed.
        final LoginCredentials loginCredentials = new LoginCredentials(txtUsername.getText().toString().toLowerCase(Locale.ROOT), txtPassword.getText().toString());

        showLoading("Connecting Device '" + device.getName() + "'");
        Welvevio.instance.getAuthService().simpleAuth(device, loginCredentials)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new WelvevioCompletedCallback() {

                @Override public void onComplete() {
                    // refreshView runs before the button is re-enabled, so for an authorized
                    // device the button is already GONE and enabling it does not bring it back.
                    refreshView();
                    hideLoading();
                    Toast.makeText(getViewContext(), device.getName() + " Connected", Toast.LENGTH_SHORT).show();
                    connectBtn.setEnabled(true);
                    // The connected listener is optional; when getListener() returns
                    // null, nobody is notified.
                    if (getListener() != null) {
                        getListener().onDeviceAuthorized();
                    }
                }

                @Override public void onError(final Throwable throwable) {
                    // The failure toast asks the user to try again, and the button is re-enabled
                    // below so they can retry with edited fields.
                    super.onError(throwable);
                    Toast.makeText(getViewContext(), "Failed to connect " + device.getName() + ". Please try again.", Toast.LENGTH_LONG).show();
                    hideLoading();
                    connectBtn.setEnabled(true);
                }

                @Override public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Kept so onDestroyView can cancel a pending login.
                    disposable = d;
                }
            });
    }

    @Override
    protected void onDestroyView(View rootView) {
        // Disposed before super, so a pending login delivers no callbacks to the unbound views.
        if (disposable != null)
            disposable.dispose();
        super.onDestroyView(rootView);
    }


    private void refreshView() {
        final Device device = getDevice();
        // blockingGet waits for the icon URL. If the load fails, Picasso shows the question-mark
        // drawable.
        final String iconUrl = (String) device.getIconUrl().blockingGet();
        final RequestCreator requestCreator = Picasso.get().load(iconUrl);
        requestCreator.error(R.drawable.ic_question_mark);
        requestCreator.into(imgIcon);

        // The comparison ignores case, so "EmailPass" also selects email. Any other type selects
        // username.
        final Boolean isEmail = device.getDeviceType().getAuthorization().getType().equalsIgnoreCase("emailpass");
        viewEmail.setVisibility(isEmail ? View.VISIBLE : View.GONE);
        viewUser.setVisibility(isEmail ? View.GONE : View.VISIBLE);
        // For example, manufacturer Foo with email authorization gives the hint "Foo Email", and
        // with username authorization gives "Foo Username".
        txtUsername.setHint(device.getDeviceType().getManufacturer().concat(isEmail ? " Email" : " Username"));
        txtPassword.setHint(device.getDeviceType().getManufacturer().concat(" Password"));

        if (!device.isAuthorized()) {
            txtTitle.setText("Connect your " + device.getName());
            final String accountType = isEmail ? "email" : "username";
            final String message = "Enter your " + device.getDeviceType().getManufacturer() + " account " + accountType + " and password below to allow Homevia access to your " + device.getDeviceType().getManufacturer() + " devices";
            txtHeading.setText(message);
            // Setting 18sp here resets the 24sp that the connected branch applies, so the heading
            // size follows the current state.
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        }
        else{
            txtTitle.setText(device.getName() + " Connected");
            txtHeading.setText("Connected!");
            txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            connectBtn.setVisibility(View.GONE);
        }
    }

}
