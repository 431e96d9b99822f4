/*
 * Collects a username or email plus a password for a device's account, using the yes/no dialog
 * with a custom content view. newInstance passes only button labels through createArgs and stores
 * the device and the email flag. createContentView reads them back, binds the views and fills in
 * device-specific text and the icon. On Connect, canSelectYes checks both fields, and getYesResult
 * builds the credentials and broadcasts them within this app.
 */
package com.welvevio.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.authorization.LoginCredentials;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

public class UsernamePasswordDialog extends YesNoDialog<LoginCredentials> {

    @BindView(R.id.title) TextView txtTitle;
    @BindView(R.id.ic_email) View viewEmail;
    @BindView(R.id.ic_user) View viewUser;
    @BindView(R.id.username) EditText editUsername;
    @BindView(R.id.password) EditText editPassword;
    @BindView(R.id.heading) TextView txtHeading;
    @BindView(R.id.other_icon) ImageView imgIcon;

    private Device device;
    private boolean useEmail;

    public static UsernamePasswordDialog newInstance(Device device, boolean useEmail) {

        UsernamePasswordDialog fragment = new UsernamePasswordDialog();

        // Title and message are passed as null so they stay unset; the title is shown inside the
        // content view instead.
        Bundle args = fragment.createArgs(null, null, R.string.connect_caps, R.string.cancel);
        args.putParcelable("deviceTag", device);
        args.putBoolean("emailTag", useEmail);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected boolean hasContentView() { return true; }

    @Override
    public boolean canSelectYes() {

        String username = editUsername.getText().toString(),
               password = editPassword.getText().toString();

        Context ctx = getContext();

        if (username.isEmpty()) {
            // useEmail picks the article with the noun: true gives "Please enter an email", false
            // gives "Please enter a username".
            Toast.makeText(ctx, String.format("Please enter a%s", useEmail ? "n email" : " username"), Toast.LENGTH_LONG).show();
            return false;
        }
        else if (password.isEmpty()) {
            Toast.makeText(ctx, "Pleaser enter a password", Toast.LENGTH_LONG).show();
            return false;
        }
        else return true;
    }

    @Override
    protected View createContentView() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_auth_userpass, null);
        // Binding must come before the field uses below, since the bound views are null until
        // then.
        ButterKnife.bind(this, v);

        // Called by the base onCreateDialog when hasContentView is true, so device and useEmail
        // are loaded here rather than in onCreate.
        device = getArguments().getParcelable("deviceTag");
        useEmail = getArguments().getBoolean("emailTag");

        txtTitle.setText("Connect your " + device.getName());
        editUsername.setHint(device.getDeviceType().getManufacturer() + (useEmail ? " Email" : " Username"));
        editPassword.setHint(device.getDeviceType().getManufacturer() + " Password");

        if (useEmail) {
            viewEmail.setVisibility(View.VISIBLE);
            viewUser.setVisibility(View.GONE);
        }
        else {
            viewEmail.setVisibility(View.GONE);
            viewUser.setVisibility(View.VISIBLE);
        }

        txtHeading.setText(
                "Enter your " + device.getDeviceType().getManufacturer() + " account " + (useEmail ? "email" : "username") + " and password below to allow Welvevio access to your " + device.getDeviceType().getManufacturer() + " devices"
        );

        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume runs after onCreateDialog assigns the listener, so this clears it; the base
        // positive handler then only calls getYesResult, and the credentials reach others through
        // its broadcast.
        listener = null;
    }

    @Override
    public LoginCredentials getYesResult() {

        String username = editUsername.getText().toString(),
                password = editPassword.getText().toString();

        LoginCredentials loginCredentials = new LoginCredentials(username, password);

        // Sent before returning, so the broadcast happens whether or not a listener receives the
        // result.
        getActivity().sendBroadcast(buildLoginIntent(loginCredentials));

        return loginCredentials;
    }

    public Intent buildLoginIntent(LoginCredentials credentials) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("usernamePasswordIntent");
        Context ctx = getContext();
        // Without a context the package is left unset and the intent is not limited to this app.
        if (ctx != null) broadcastIntent.setPackage(ctx.getPackageName());
        broadcastIntent.putExtra("loginTag", credentials);

        return broadcastIntent;
    }
}
