/*
 * Builds one row of the review list for a single device when run, and ReviewFragment runs it
 * through runOnUiThread. It inflates the row layout and fills in the icon, name and type label. It
 * hides the delete button for service types and for the amazon_echo type. It then attaches a
 * DeleteClickListener, which later reads this runnable's fragment and device, and appends the row
 * to the fragment's deviceList.
 */
package com.welvevio.ui.onboarding.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;

class DeviceRowRunnable implements Runnable {

    final Device device;
    final ReviewFragment fragment;

    DeviceRowRunnable(ReviewFragment fragment, Device device) {
        this.fragment = fragment;
        this.device = device;
    }

    public void run() {
        //Inflate the row
        final LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
        // With attachToRoot false, deviceList only supplies layout params, and the row is added
        // explicitly at the end, so an early return below leaves nothing on screen.
        final View deviceRow = inflater.inflate(R.layout.fragment_onboarding_review_device_item, fragment.deviceList, false);

        ImageView imgThingIcon = (ImageView) deviceRow.findViewById(R.id.thing_icon);
        TextView lblThingName = (TextView) deviceRow.findViewById(R.id.thing_name);
        TextView lblThingType = (TextView) deviceRow.findViewById(R.id.thing_type);
        ImageButton btnDelete = (ImageButton) deviceRow.findViewById(R.id.delete);

        // A device with no type gets no row at all, and this check also keeps the equalsIgnoreCase
        // call below from running on null.
        if (device.getType() == null) {
            return;
        }

        if (device.getDeviceType() != null &&
                (device.getDeviceType().isService()
                        ||
                        device.getType().equalsIgnoreCase("amazon_echo"))) {
            btnDelete.setVisibility(View.GONE);
        }

        // blockingGet waits for the icon URL on the calling thread, which is the UI thread when
        // the row is posted by runOnUiThread.
        String url = device.getIconUrl().blockingGet();
        RequestCreator requestCreator = Picasso.get().load(url);
        // If the image fails to load, Picasso shows the question-mark drawable instead.
        requestCreator.error(R.drawable.ic_question_mark);
        requestCreator.into(imgThingIcon);
        lblThingName.setText(device.getName());
        // The subtype name is shown when one is set; otherwise the device type name is shown, if any.
        if (device.getSubType() != null && !device.getSubType().isEmpty()) {
            lblThingType.setText(device.getSubtypeName());
        } else if (device.getDeviceType() != null) {
            lblThingType.setText(device.getDeviceType().getName());
        }
        btnDelete.setOnClickListener(new DeleteClickListener(this, deviceRow));
        fragment.deviceList.addView(deviceRow);
    }
}
