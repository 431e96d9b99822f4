/*
 * Shows a fallback screen saying a device could not be connected, with the device's icon and name.
 * newInstance stores the device id in the fragment arguments. onCreateView binds the views and
 * fills them from the device record looked up by that id. When no record exists, the layout is
 * left as inflated.
 */
package com.welvevio.ui.auth;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.database.tables.DeviceTable;
import com.welvevio.yonomilib.dal.models.device.Device;

public class DefaultAuthFragment extends Fragment {


    @BindView(R.id.other_icon)
    ImageView image;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.heading)
    TextView txtHeading;


    public DefaultAuthFragment() {

    }

    public static DefaultAuthFragment newInstance(String deviceID, String fragmentTag) {
        final DefaultAuthFragment instance = new DefaultAuthFragment();
        final Bundle args = new Bundle();
        // This key has to match the one that getThingId reads back.
        args.putString("thing_id", deviceID);
        args.putString("fragmentTag", fragmentTag);
        instance.setArguments(args);
        return instance;
    }

    private void refreshViews() {
        // getDevice queries the device table on every call, so this method performs several
        // separate lookups.
        if (getDevice() == null) {
            return;
        }
        // blockingGet waits on the calling thread, here the one running onCreateView, until the
        // icon URL is available.
        String iconUrl = getDevice().getIconUrl().blockingGet();
        RequestCreator creator = Picasso.get().load(iconUrl);
        // A question-mark drawable replaces the icon if the image fails to load.
        creator.error(R.drawable.ic_question_mark);
        creator.into(image);

        txtTitle.setText(getString(R.string.unable_connect_your) + " " + getDevice().getName());
        String heading = "We're unable to connect your " + getDevice().getName() + " right now.  Authorize it from the dashboard once setup is complete.";
        txtHeading.setText(heading);

    }

    @SuppressWarnings("ConstantConditions")
    public String getThingId() {
        // Relies on the arguments set by newInstance; without them, this call throws.
        return getArguments().getString("thing_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_auth_default, container, false);
        ButterKnife.bind(this, rootView);
        refreshViews();
        return rootView;
    }

    public Device getDevice() {
        DeviceTable table = new DeviceTable();
        return table.getDevice(getThingId());
    }
}
