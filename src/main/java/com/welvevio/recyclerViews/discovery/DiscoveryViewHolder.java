/*
 * Device row showing the device's icon, name and subtype, with a delete button. A delete tap
 * updates the list first and only then asks the thing service to delete the device. The row
 * therefore disappears at once, and a failed server call only shows a toast without restoring the
 * row.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IDiscovery;
import com.welvevio.yonomilib.kotlin.Welvevio;
import com.welvevio.yonomilib.kotlin.dal.WelvevioCompletedCallback;
import com.welvevio.yonomilib.utilities.WelvevioUtilities;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class DiscoveryViewHolder extends AbsViewHolder<Device> {

    @BindView(R.id.imgIcon)
    ImageView imgIcon;
    @BindView(R.id.txtDeviceName)
    TextView txtDeviceName;
    @BindView(R.id.txtDeviceTypeName)
    TextView txtDeviceTypeName;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;

    private IDiscovery discoveryListener;

    public DiscoveryViewHolder(View itemView, IDiscovery discoveryListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.discoveryListener = discoveryListener;
    }

    @Override
    public void bind(Device device) {
        // The icon URL is turned into a Flowable for the image loader, which fills imgIcon.
        WelvevioUtilities.loadImg(device.getIconUrl().toFlowable(), imgIcon);
        txtDeviceName.setText(device.getName());
        txtDeviceTypeName.setText(device.getSubtypeName());
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read before removeItem because the removal shifts later items into
                // this position.
                Device deviceForRemoval = (Device) getiAdapterHandler().getItem(getAdapterPosition());
                getiAdapterHandler().removeItem(getAdapterPosition());
                // Index 0 is the adapter's header, rebound so that its device count drops by one.
                getiAdapterHandler().updatedItem(0);
                discoveryListener.removeDevice(deviceForRemoval);
                // observeOn moves the callback to the main thread, which Toast needs; success
                // needs no further action because the row is already gone.
                Welvevio.instance.getThingService().deleteThing(deviceForRemoval)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new WelvevioCompletedCallback() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onHttpError(int num, String errorMessage) {
                                Toast.makeText(v.getContext(), v.getContext().getString(R.string.error_removing_device_x, deviceForRemoval.getName()), Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
    }
}
