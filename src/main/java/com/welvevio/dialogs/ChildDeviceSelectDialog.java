/*
 * Lets the user pick which child devices under a parent device to authorize, then broadcasts an
 * authorization intent for the picks. newInstance packs the parent and candidate children into
 * arguments, and onCreateDialog reads them back, or the saved state on recreation. It then derives
 * single or multiple selection from the parent's device type before the base list dialog builds.
 * confirm prunes the shared childDevices list to selected entries, hands it to
 * ChildDeviceAuthService for the intent, and only then passes control to the base confirm.
 */
package com.welvevio.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.ChildDeviceAuthService;
import com.welvevio.recyclerViews.selectChildren.SelectChildAdapter;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.dal.models.device.ChildDeviceAuth;
import com.welvevio.yonomilib.dal.models.device.Device;

import java.util.ArrayList;

public class ChildDeviceSelectDialog extends ListDialog<ChildDeviceAuth> {

    private Device parentDevice;
    private ArrayList<ChildDeviceAuth> childDevices = new ArrayList<>();
    /**
     * Set in onCreateDialog from the parent's device type; it drives the OK label, the title
     * wording and the adapter's selection mode.
     */
    private boolean selectMultiple = false;

    public static ChildDeviceSelectDialog newInstance(Device parentDevice, ArrayList<ChildDeviceAuth> children) {

        Bundle args = new Bundle();
        args.putParcelable("parentTag", parentDevice);
        args.putParcelableArrayList("childrenTag", children);

        ChildDeviceSelectDialog fragment = new ChildDeviceSelectDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected String getNegativeText() {
        return "CANCEL";
    }

    @Override
    protected String getConfirmText() {
        // With single selection no confirm label is supplied.
        return selectMultiple ? "OK" : null;
    }

    @Override
    protected String getTitleText() {
        // For a manufacturer X in multiple mode this reads "Select your X device(s)"; otherwise it
        // reads "Select your X device".
        return String.format("Select your %s %s", parentDevice.getDeviceType().getManufacturer(), selectMultiple ? "device(s)" : "device");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Fresh dialogs read the factory arguments; recreated ones read the copy written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            parentDevice = getArguments().getParcelable("parentTag");
            childDevices = getArguments().getParcelableArrayList("childrenTag");
        }
        else {
            parentDevice = savedInstanceState.getParcelable("parentTag");
            childDevices = savedInstanceState.getParcelableArrayList("childrenTag");
        }

        // getTitleText, getConfirmText and createAdapter read parentDevice and selectMultiple, so
        // both must be set before the base class builds the dialog.
        selectMultiple = parentDevice.getDeviceType().getAuthorization().getAuthorizationDeviceTypeOption().isSelectMultiple();

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("parentTag", parentDevice);
        outState.putParcelableArrayList("childrenTag", childDevices);
    }

    public void showDialog(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, ChildDeviceSelectDialog.class.getName());
        ft.commit();
    }

    @Override
    protected AbsAdapter<ChildDeviceAuth> createAdapter(Bundle savedInstanceState) {
        return new SelectChildAdapter(childDevices, selectMultiple, this);
    }

    @Override
    public void confirm(ChildDeviceAuth confirmResult) {
                //  REMOVE UNSELECTED CHILDREN
        for (int i = 0; i < childDevices.size(); i++) {
            if (!childDevices.get(i).isSelected()) {
                childDevices.remove(i);
                // Stepping back re-checks the slot the next item shifted into: with [A selected,
                // B, C], removing B at index 1 moves C to index 1, and i-- makes the next pass
                // test it.
                i--;
            }
        }
                //  BROADCAST AUTHORIZATION INTENT
        ChildDeviceAuthService childDeviceAuthService = new ChildDeviceAuthService();
        Intent childOauthIntent = childDeviceAuthService.getChildOauthIntent(childDevices);
        // Restricting the broadcast to this app's package keeps it from reaching receivers in
        // other apps.
        childOauthIntent.setPackage(getActivity().getPackageName());
        getActivity().sendBroadcast(childOauthIntent);

        super.confirm(confirmResult);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    protected boolean allowsActivityListener() {
        return false;
    }
}
