/*
 * Shows a login form for one stored device and sends the typed credentials to the auth service.
 * The device is found by the id in the fragment arguments and read again from DeviceTable on every
 * getDevice call, so updateView always reflects the stored authorized flag. A connect tap disables
 * the button, shows a progress dialog and subscribes to simpleAuth. Both outcomes dismiss the
 * dialog and re-enable the button, but only success is reported to the listener.
 */
package com.welvevio.ui.auth;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;
import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.authorization.LoginCredentials;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class UserPassAuthFragment extends Fragment implements AuthListener
{
	@BindView(R.id.btn_connect) Button connectBtn;
	@BindView(R.id.other_icon) ImageView imgIcon;
	@BindView(R.id.title) TextView txtTitle;
	@BindView(R.id.heading) TextView txtHeading;
	@BindView(R.id.ic_email) View viewEmail;
	@BindView(R.id.ic_user) View viewUser;
	@BindView(R.id.username) TextView txtUsername;
	@BindView(R.id.password) TextView txtPassword;

	/**
	 * Set through setAuthResultListener and may stay null; its one call site checks for null
	 * first.
	 */
	AuthResultListener listener;

	private ProgressDialog progressDialog;

	@Override
	public void setAuthResultListener(AuthResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_auth_userpass, container, false);
		// Binding must happen before updateView, which writes to the bound views.
		ButterKnife.bind(this, rootView);

		updateView();
		return rootView;
	}

	@OnClick(R.id.btn_connect)
	void onBtnConnectClicked()
	{
		// Disabled before the request starts so repeat taps cannot launch a second auth; both
		// callbacks below turn it back on.
		connectBtn.setEnabled(false);
		connectDevice();
	}

	@Override
	public void onDestroy()
	{
		// Dismissing here keeps a showing dialog from outliving the fragment.
		dismissProgress();
		super.onDestroy();
	}

	/**
	 * The id is stored under "thing_id", the key that getDeviceId reads.
	 */
	public static UserPassAuthFragment newInstance(String deviceId, String fragmentTag)
	{
		UserPassAuthFragment fragment = new UserPassAuthFragment();
		Bundle args = new Bundle();
		args.putString("thing_id", deviceId);
		args.putString("fragmentTag", fragmentTag);
		fragment.setArguments(args);
		return fragment;
	}

	private void dismissProgress()
	{
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	private void connectDevice()
	{
		final Device device = getDevice();
		LoginCredentials creds = new LoginCredentials(txtUsername.getText().toString().toLowerCase(Locale.ROOT), txtPassword.getText().toString());

		progressDialog = new ProgressDialog(getContext());
		// The dialog is cancelable and has no cancel handler, so backing out only hides it; the
		// request keeps running and its callbacks still fire.
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				progressDialog.setMessage("Connecting Device '" + device.getName() + "'");
				progressDialog.setCancelable(true);
				progressDialog.setIndeterminate(true);
				progressDialog.show();
			}
		});

		// observeOn delivers onComplete and onError on the main thread.
		Welvevio.instance.getAuthService().simpleAuth(device, creds)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new WelvevioCompletedCallback()
		{
			@Override
			public void onComplete()
			{
				// Re-reading the device here shows the connected state and hides the button once
				// the stored device is marked authorized.
				updateView();
				if (getActivity() != null) getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						dismissProgress();
						Toast.makeText(getContext(), device.getName() + " Connected", Toast.LENGTH_SHORT).show();
						connectBtn.setEnabled(true);
					}
				});
				// Success is reported as success=true and requiresBridge=false, with no extra
				// object.
				if (getListener() != null) getListener().onAuthResult(true, false, null);
			}

			@Override
			public void onError(Throwable throwable)
			{
				super.onError(throwable);

				// The toast is skipped when the fragment is no longer attached to a context.
				if (getContext() != null)
					Toast.makeText(getContext(), "Failed to connect " + device.getName() + ". Please try again.", Toast.LENGTH_LONG).show();
				dismissProgress();
				// Re-enabled so the user can retry with corrected credentials.
				connectBtn.setEnabled(true);
			}
		});
	}

	private void updateView()
	{
		Device device = getDevice();
		// blockingGet waits for the icon URL before Picasso loads it; if the load fails, the
		// question mark drawable is shown instead.
		String iconUrl = (String) device.getIconUrl().blockingGet();
		Picasso.get().load(iconUrl).error(R.drawable.ic_question_mark).into(imgIcon);

		// Any auth type other than "emailpass" (compared ignoring case) gets the username layout.
		boolean isEmailAuth = device.getDeviceType().getAuthorization().getType().equalsIgnoreCase("emailpass");
		viewEmail.setVisibility(isEmailAuth ? View.VISIBLE : View.GONE);
		viewUser.setVisibility(isEmailAuth ? View.GONE : View.VISIBLE);
		// For manufacturer "Foo" the hints read "Foo Email" or "Foo Username", and "Foo Password".
		txtUsername.setHint(device.getDeviceType().getManufacturer().concat(isEmailAuth ? " Email" : " Username"));
		txtPassword.setHint(device.getDeviceType().getManufacturer().concat(" Password"));

		// Each getDevice call reads the table again, so this check sees the latest stored flag.
		if (!getDevice().isAuthorized())
		{
			txtTitle.setText("Connect your " + getDevice().getName());
			String s = isEmailAuth ? "email" : "username";
			String heading = "Enter your " + device.getDeviceType().getManufacturer() + " account " + s + " and password below to allow Nexora access to your " + device.getDeviceType().getManufacturer() + " devices";
			txtHeading.setText(heading);
			txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		else
		{
			txtTitle.setText(getDevice().getName() + " Connected");
			txtHeading.setText("Connected!");
			txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			// Hidden once authorized; nothing in this class makes it visible again.
			connectBtn.setVisibility(View.GONE);
		}
	}

	public Device getDevice()
	{
		// Performs a new DeviceTable lookup on every call; the fragment caches no Device.
		return new DeviceTable().getDevice(getDeviceId());
	}

	public String getDeviceId()
	{
		// getArguments is null if the fragment was built without arguments; newInstance is what
		// supplies them here.
		return getArguments().getString("thing_id");
	}

	public AuthResultListener getListener()
	{
		return listener;
	}
}
