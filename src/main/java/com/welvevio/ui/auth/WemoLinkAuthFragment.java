/*
 * Authorizes one stored device through a bulb lookup followed by an auth call, and shows whether
 * that device is connected. The device id comes from the arguments or the saved state. The Device
 * itself is reloaded from DeviceTable whenever the view is refreshed, and the refresh runs when
 * the fragment becomes visible to the user. Because the visibility hint can arrive before or after
 * onCreateView, both paths check the other's state. The connect flow holds its subscription in a
 * field so onPause can cancel it and reset the dialog and button.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welvevio.R;
import com.welvevio.callbacks.AuthListener;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.database.tables.DiscoveredDeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.services.BelkinWemoService;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public class WemoLinkAuthFragment extends Fragment implements AuthListener
{
	@BindView(R.id.btn_connect) Button connectBtn;
	@BindView(R.id.other_icon) ImageView imgIcon;
	@BindView(R.id.title) TextView txtTitle;
	@BindView(R.id.heading) TextView txtHeading;

	AuthResultListener listener;

	/**
	 * Records the last visibility hint, which can arrive before the views exist; onCreateView uses
	 * it to run the refresh that was put off.
	 */
	private boolean userVisible = false;
	/**
	 * Replaced by refreshDevice with a fresh read from DeviceTable; only its id survives a state
	 * save.
	 */
	private Device device;
	private ProgressDialog progressDialog;
	/**
	 * Subscription of the latest connect attempt; onPause disposes it.
	 */
	private Disposable disposable;

	@Override
	public void setAuthResultListener(AuthResultListener listener)
	{
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.fragment_auth_wemolink, container, false);
		ButterKnife.bind(this, rootView);

		// After recreation the id comes from the state written in onSaveInstanceState; otherwise
		// it comes from the "deviceID" argument set by newInstance.
		String deviceId = savedInstanceState == null ? getArguments().getString("deviceID") : savedInstanceState.getString("deviceID");
		device = new DeviceTable().getDevice(deviceId);

		// Covers a visibility hint that arrived before device was loaded, when setUserVisibleHint
		// skipped the refresh.
		if (userVisible)
			refreshDevice();

		return rootView;
	}

	@OnClick(R.id.btn_connect)
	void onBtnConnectClicked()
	{
		connectBtn.setEnabled(false);
		connectDevice();
	}

	@Override
	public void onDestroy()
	{
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Disposing drops any pending callbacks, so the dialog and button are reset here instead.
		// The field is not cleared, so later pauses repeat this reset.
		if (disposable != null)
		{
			disposable.dispose();
			dismissProgress();
			connectBtn.setEnabled(true);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Saves only the id; the Device is reloaded from DeviceTable on restore.
		outState.putString("deviceID", device.getId());
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		userVisible = isVisibleToUser;
		// device is null until onCreateView, so an early visible hint only sets the flag.
		if (isVisibleToUser && device != null)
			refreshDevice();
	}

	public static WemoLinkAuthFragment newInstance(String deviceId, String fragmentTag)
	{
		WemoLinkAuthFragment fragment = new WemoLinkAuthFragment();
		Bundle args = new Bundle();
		args.putString("deviceID", deviceId);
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
		progressDialog = new ProgressDialog(getContext());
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

		// The list that getBulbs emits is not read. Each emission starts one authThing call
		// through flatMap, and every item that call emits is mapped to true, so the success
		// consumer runs once per emitted item.
		disposable = new BelkinWemoService(device).getBulbs()
				.toFlowable(io.reactivex.BackpressureStrategy.BUFFER).flatMap(new Function<ArrayList<Device>, org.reactivestreams.Publisher<Boolean>>()
				{
					@Override
					public org.reactivestreams.Publisher<Boolean> apply(ArrayList<Device> discoveredDevices) throws Exception
					{
						return Welvevio.instance.getAuthService().authThing(getActivity(), device).toFlowable().map(new Function<Object, Boolean>()
						{
							@Override
							public Boolean apply(Object o) throws Exception
							{
								return true;
							}
						});
					}
				}).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>()
				{
					@Override
					public void accept(Boolean aBoolean) throws Exception
					{
						// Removes the device from the discovered table once authorized, then
						// reloads it so the view shows the connected state.
						new DiscoveredDeviceTable().deleteDevice(device.getId());
						refreshDevice();
						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(getContext(), "Wemo Link Connected", Toast.LENGTH_SHORT).show();
								dismissProgress();
								connectBtn.setEnabled(true);
							}
						});
						// Success is reported with requiresBridge=false and no extra object; the
						// error path never calls the listener.
						if (getListener() != null) getListener().onAuthResult(true, false, null);
					}
				}, new Consumer<Throwable>()
				{
					@Override
					public void accept(Throwable e) throws Exception
					{
						// On failure the code only shows a toast, closes the dialog and re-enables
						// the button for a retry.
						getActivity().runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								Toast.makeText(getContext(), "Failed to connect WeMo Link. Please try again.", Toast.LENGTH_LONG).show();
								dismissProgress();
								connectBtn.setEnabled(true);
							}
						});
					}
				});
	}

	private void refreshDevice()
	{
		// Re-reads by the current id so that isAuthorized and the name reflect the latest stored
		// record.
		device = new DeviceTable().getDevice(device.getId());
		WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);

		if (!device.isAuthorized())
		{
			txtTitle.setText("Connect your WeMo Link");
			String heading = "Allow Nexora access to your Wemo Link devices.\n\n Nexora will automatically discover all connected devices once authorized.";
			txtHeading.setText(heading);
			txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		}
		else
		{
			txtTitle.setText(device.getName() + " Connected");
			txtHeading.setText("Connected!");
			txtHeading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
			// Hidden once authorized; nothing in this class makes it visible again.
			connectBtn.setVisibility(View.GONE);
		}
	}

	public AuthResultListener getListener()
	{
		return listener;
	}
}
