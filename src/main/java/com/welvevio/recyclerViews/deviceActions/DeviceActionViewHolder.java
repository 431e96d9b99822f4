/*
 * Shows one device action as an icon and a title, and turns a tap into navigation. The title's
 * string resource ID doubles as the action key. bind sets it as the text, and the click listener
 * switches on the same ID to choose a screen to push on the stored controller, or to email
 * support.
 */
package com.welvevio.recyclerViews.deviceActions;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.fragmentless.accounts.AccountsController;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.discovery.DiscoveryController;
import com.welvevio.fragmentless.supportedDevices.SupportedDevicesController;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.ui.DeviceAction;
import com.welvevio.yonomilib.utilities.CommunicationHelper;

public class DeviceActionViewHolder extends AbsViewHolder<DeviceAction> {
    private BaseController controller;
    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtTitle)
    TextView txtTitle;

    public DeviceActionViewHolder(View view, BaseController baseController) {
        super(view);
        ButterKnife.bind(this, view);
        this.controller = baseController;
    }

    /**
     * Pushes the supported-devices screen onto the controller passed in at construction.
     */
    private void openSupportedDevices() {
        new SupportedDevicesController().pushControllerHorizontal(this.controller);
    }

    @Override
    public void bind(final DeviceAction deviceAction) {
        this.imgIcon.setImageResource(deviceAction.getIconID());
        this.txtTitle.setText(deviceAction.getTitleID());
        this.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The key is read from the bound action on each tap. Two account titles lead to
                // the same accounts screen, and a title not listed here makes the tap do nothing.
                switch (deviceAction.getTitleID()) {
                    case R.string.add_cloud_account:
                    case R.string.finish_connecting_account:
                        new AccountsController().pushControllerHorizontal(DeviceActionViewHolder.this.controller);
                        return;
                    case R.string.contact_support:
                        // This case needs the controller's activity, whereas the other cases push
                        // a controller.
                        CommunicationHelper.emailSupport(DeviceActionViewHolder.this.controller.getActivity());
                        return;
                    case R.string.run_discovery_again:
                        new DiscoveryController().pushControllerHorizontal(DeviceActionViewHolder.this.controller);
                        return;
                    case R.string.view_our_supported_devices:
                        DeviceActionViewHolder.this.openSupportedDevices();
                        return;
                    default:
                        return;
                }
            }
        });
    }
}
