/*
 * Asks the user for their home Wi-Fi name, saves it through the user service, and then asks the
 * auth service to authorize the current device. refreshView runs on page selection. It loads the
 * device icon with Picasso, sets the prompt text, and fills the field with the SSID the service
 * checker reports while Wi-Fi is connected. A click goes to connectDevice, which rejects a blank
 * field before anything is sent. The two requests are chained, so authThing starts only after
 * updateHomeWifi succeeds, and a failure in either one reaches the same onError.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RequestDataAuthController extends BaseAuthController {

    @BindView(R.id.other_icon)
    ImageView imgIcon;

    @BindView(R.id.title)
    TextView txtTitle;

    @BindView(R.id.heading)
    TextView txtHeading;

    @BindView(R.id.data)
    EditText editSSID;

    @BindView(R.id.btn_connect)
    Button connectBtn;


    public RequestDataAuthController(Bundle args){
        super(args);
    }

    public RequestDataAuthController(final Device device) {
        super(device);
    }


    @OnClick(R.id.btn_connect)
    void onBtnConnectClicked() {
        connectDevice();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_requestdata, container, false);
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


    /**
     * Trims before testing, so a field that holds only spaces counts as empty. It then puts the
     * error message on the field and returns false.
     */
    private Boolean checkNotEmpty(EditText editText, final String message) {
        final String text = editText.getText().toString().trim();
        if (text.equals("")) {
            editText.setError(message);
            return false;
        }

        return true;
    }


    /**
     * Stops before any request when the network name field is blank. Otherwise it shows loading,
     * saves the name as the user's home Wi-Fi and then starts the auth request for the current
     * device.
     */
    private void connectDevice() {

        // The value sent is lowercased but not trimmed. For example, "My Net " is saved as "my net
        // ", while the blank check below trims only for its own test.
        final String userSSID = editSSID.getText().toString().toLowerCase();
        if (!checkNotEmpty(editSSID, "Please enter your home wifi network name"))
            return;

        final Device device = getDevice();
        showLoading("Connecting " + device.getName());

        // ignoreElement drops updateHomeWifi's result so the call can be chained as a Completable.
        // andThen subscribes to authThing only once the save completes, so a failed save skips
        // authorization and goes straight to onError.
        Welvevio.instance.getUserService().updateHomeWifi(userSSID, "").ignoreElement()
            .andThen(Welvevio.instance.getAuthService().authThing(getActivity(), device))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new WelvevioCompletedCallback() {

                @Override public void onComplete() {
                    Toast.makeText(getViewContext(), device.getName() + " Connected!", Toast.LENGTH_LONG).show();
                    hideLoading();
                    // The connected listener is optional; when getListener() returns
                    // null, nobody is notified.
                    if (getListener() != null) {
                        getListener().onDeviceAuthorized();
                    }
                }

                @Override public void onError(final Throwable throwable) {
                    super.onError(throwable);
                    Toast.makeText(getViewContext(), device.getName() + " Connection Failed", Toast.LENGTH_LONG).show();
                    hideLoading();
                }
            });
    }


    private void refreshView() {
        // Empty unless the checker reports a Wi-Fi connection and a non-null SSID, so the field
        // starts blank when there is no Wi-Fi.
        String ssid = (Welvevio.instance.getServiceChecker().connectedToWifi() && Welvevio.instance.getServiceChecker().getSSID() != null ? Welvevio.instance.getServiceChecker().getSSID() : "");
        // drop the quotes around the reported SSID
        if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
            // For example, the reported value "Home" with its quotes is 6 characters long, and
            // substring(1, 5) gives Home. A value missing either quote is kept as it is.
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        final Device device = getDevice();
        // blockingGet waits on the calling thread for the icon URL before Picasso is asked to load
        // it.
        final String iconUrl = (String) device.getIconUrl().blockingGet();
        final RequestCreator requestCreator = Picasso.get().load(iconUrl);
        // If the load fails, Picasso shows the question-mark drawable in imgIcon.
        requestCreator.error(R.drawable.ic_question_mark);
        requestCreator.into(imgIcon);

        txtTitle.setText("Allow access to " + device.getName());

        final String message = "Allow Homevia to access your " + device.getName() + ".\n\nPlease confirm your home Wifi network name below.";
        txtHeading.setText(message);

        editSSID.setHint("Enter your Home SSID");
        editSSID.setText(ssid);
        // Moves the cursor to the end of the prefilled name so typing adds to it.
        editSSID.setSelection(ssid.length());
    }

}
