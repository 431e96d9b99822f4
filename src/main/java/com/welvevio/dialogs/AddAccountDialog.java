/*
 * Lists the available device types and creates a new account for the one the user picks. A chosen
 * type comes in through addAccountFromDeviceType. If an account of that type already exists, an
 * EditTextDialog asks for a name and returns it through onYes; otherwise the account is created
 * with an empty name. The picked type waits in a field, which is saved with the instance state. On
 * success the new Device goes to the target fragment set in newInstance.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.recyclerViews.addAccount.AddAccountAdapter;
import com.welvevio.util.AlertDialogUtils;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.dal.models.device.DeviceType;
import com.welvevio.yonomilib.errors.WelvevioErrorHandler;
import com.welvevio.yonomilib.errors.errorTypes.BadRequestError;
import com.welvevio.yonomilib.interfaces.IAdd;
import com.welvevio.yonomilib.interfaces.IApp;
import com.welvevio.yonomilib.interfaces.IDialog;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class AddAccountDialog extends DialogFragment implements IAdd.IAccount, IDialog.IYesNo<String> {

	@BindView(R.id.recyclerView) RecyclerView recyclerView;

	/**
	 * Holds the picked type until the name arrives from onYes; starts as an empty DeviceType
	 * rather than null.
	 */
	private DeviceType deviceType = new DeviceType();

	/**
	 * The target must be both a Fragment and an IAdd.IAccount, because createAccount casts
	 * getTargetFragment() to IAdd.IAccount. Keeping the types in the arguments bundle means they
	 * are still there after recreation.
	 */
	public static <T extends Fragment & IAdd.IAccount> AddAccountDialog newInstance(ArrayList<DeviceType> deviceTypes, T to) {
		Bundle args = new Bundle();
		args.putParcelableArrayList("deviceTypesTag", deviceTypes);

		AddAccountDialog fragment = new AddAccountDialog();
		fragment.setArguments(args);
		fragment.setTargetFragment(to, 32322);

		return fragment;
	}

	@Override public void addAccountFromDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
		// An account of this type already exists, so the new one needs a name
		boolean found = false;
		for (Device device : new DeviceTable().getObjects()) {
			// Types are compared ignoring case, so a stored "abc" matches "ABC"; the first match
			// is enough.
			if (device.getType().equalsIgnoreCase(deviceType.getType())) {
				found = true;
				break;
			}
		}

		if (found) {
			// The name dialog targets this fragment, so its answer reaches onYes, which reads the
			// type stored above.
			EditTextDialog.newInstance(this, R.string.give_account_name, R.string.ok_string, R.string.cancel)
					.show(getFragmentManager(), EditTextDialog.class.getName());
		} else {
			createAccount(deviceType, "");
		}
	}

	@Override public void onAdded(Device device) {}

	@Override public void onYes(String result) {
		createAccount(deviceType, result);
	}

	@Override public void onNo(String result) {}

	@Override public void onAttach(Context context) {
		super.onAttach(context);

		IApp.IActivity listener = (IApp.IActivity)context;
	}

	@Override public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = AlertDialogUtils.createAlertBuilder(getContext(), getString(R.string.add_an_account));
		builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dismiss();
			}
		});

		// Binding fills recyclerView, which setupAdapter needs right after.
		View view = getActivity().getLayoutInflater().inflate(R.layout.recyclerview_layout, null, false);
		ButterKnife.bind(this, view);

		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		setupAdapter();

		builder.setView(view);

		return builder.create();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Restores the type saved in onSaveInstanceState, so a name entered after a rotation still
		// goes with the picked type.
		if (savedInstanceState != null) {
			deviceType = (DeviceType)savedInstanceState.getParcelable("deviceTypeTag");
		}

		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("deviceTypeTag", deviceType);
	}

	private void setupAdapter() {
		ArrayList<DeviceType> deviceTypes = getArguments().getParcelableArrayList("deviceTypesTag");
		recyclerView.setAdapter(new AddAccountAdapter(deviceTypes, this));
	}

	private void createAccount(DeviceType deviceType, String name) {
		// Results are observed on the main thread so the callbacks can touch the UI. Errors first
		// pass through WelvevioErrorHandler.wrapSingleException.
		Welvevio.instance.getThingService().createNewAccount(deviceType, name)
				.observeOn(AndroidSchedulers.mainThread()).onErrorResumeNext(exception -> WelvevioErrorHandler.wrapSingleException(exception)).subscribe(new WelvevioCallback<Device>() {
			@Override
			public void onSuccess(Device device) {
				((IAdd.IAccount)getTargetFragment()).onAdded(device);
				dismissAllowingStateLoss();
			}

			@Override
			public void onHttpError(int code, String message) {

			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				// Only BadRequestError messages reach the user; any other error just closes the
				// dialog.
				if (e instanceof BadRequestError)
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
				dismissAllowingStateLoss();
			}
		});
	}
}
