/*
 * Dialog for overriding the api, auth and connector server addresses. On view creation it reads
 * the default urls from string resources and passes them to the presenter, which fills the fields
 * and switch through the view setters. Flipping the switch sends the current field values to the
 * presenter. SAVE stores the fields and switch state and then rebuilds the client; CLEAR puts the
 * defaults back and unchecks the switch.
 */
package com.welvevio.fragmentless.dialogs;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.welvevio.AppWelvevioApplication;
import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.MvpBaseDialogController;
import com.welvevio.yonomilib.dal.models.EmptyBody;
import com.welvevio.yonomilib.kotlin.Welvevio;

public class CustomUrlDialog extends MvpBaseDialogController<CustomUrlView, CustomUrlPresenter, EmptyBody> implements CustomUrlView {

    @BindView(R.id.editApiAddress) EditText editApiAddress;
    @BindView(R.id.editAuthAddress) EditText editAuthAddress;
    @BindView(R.id.editConnectAddress) EditText editConnectAddress;
    @BindView(R.id.toggle_defaults) Switch toggleActivation;

    /**
     * Defaults read in onViewCreated. resetFields needs them set, or it writes nulls into the
     * fields.
     */
    private String apiUrl, authUrl, connectUrl;

    public CustomUrlDialog() {
        // The title, positive label SAVE and negative label CLEAR are passed to the dialog base.
        super("Custom Urls", "SAVE", "CLEAR");
    }

    private String getApiAddress() {
        // Trimmed, so leading and trailing spaces never reach the presenter.
        return editApiAddress.getText().toString().trim();
    }

    private String getAuthAddress() {
        return editAuthAddress.getText().toString().trim();
    }

    private String getConnectAddress() {
        return editConnectAddress.getText().toString().trim();
    }

    public void resetFields() {
        editApiAddress.setText(apiUrl);
        editAuthAddress.setText(authUrl);
        editConnectAddress.setText(connectUrl);
        // If the switch was on, unchecking it fires onToggleChanged, which hands the just-restored
        // defaults to the presenter.
        toggleActivation.setChecked(false);
    }

    @Override
    public void setFieldsEnabled(boolean enabled) {
        editApiAddress.setEnabled(enabled);
        editAuthAddress.setEnabled(enabled);
        editConnectAddress.setEnabled(enabled);
    }

    @Override
    protected void onViewCreated(View view) {
        super.onViewCreated(view);
        apiUrl = getApplicationContext().getResources().getString(R.string.api_server_url);
        authUrl = getApplicationContext().getResources().getString(R.string.auth_url);
        connectUrl = getApplicationContext().getResources().getString(R.string.connectors_url);
        // The presenter must already be set by the lifecycle listener at this point, or this call
        // fails.
        presenter.showUrls(apiUrl, authUrl, connectUrl);
    }

    @Override public void setApiUrl(String apiUrl) {
        editApiAddress.setText(apiUrl);
    }

    @Override public void setToggleChecked(boolean checked) {
        toggleActivation.setChecked(checked);
    }

    @Override public void setConnectUrl(String connectUrl) {
        editConnectAddress.setText(connectUrl);
    }

    @OnCheckedChanged(R.id.toggle_defaults) public void onToggleChanged(CompoundButton buttonView, boolean isChecked) {
        // The fields are read at the moment of the flip, so the presenter gets whatever text is
        // typed then, trimmed.
        presenter.applyToggle(isChecked, getApiAddress(), getAuthAddress(), getConnectAddress());
    }

    @Override
    protected View getCustomView() {
        View view = inflateView(R.layout.fragmentless_url_config);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public CustomUrlPresenter createPresenter() {
        // Called by the Mosby lifecycle listener and returns a new presenter each time.
        return new CustomUrlPresenterImpl();
    }

    @Override public void setAuthUrl(String authUrl) {
        editAuthAddress.setText(authUrl);
    }

    @Override protected void onCancelClicked() {
        resetFields();
    }

    @Override
    protected void onOkClicked() {
        // The base handling runs before the urls are saved and the client is rebuilt.
        super.onOkClicked();
        presenter.saveUrls(editApiAddress.getText().toString().trim(),
                editAuthAddress.getText().toString().trim(),
                editConnectAddress.getText().toString().trim(),
                toggleActivation.isChecked());
        // Rebuild the client so the new urls take effect.
        Welvevio.Companion.newInstance(getApplicationContext());
        AppWelvevioApplication.configureWelvevio();
    }

    /**
     * Bundle constructor that Conductor uses when it restores the dialog.
     */
    public CustomUrlDialog(Bundle args) {
        super(args);
    }
}
