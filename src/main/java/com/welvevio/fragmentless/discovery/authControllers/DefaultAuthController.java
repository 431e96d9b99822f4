/*
 * Fallback auth page that shows a device's icon and a fixed message saying it can't be connected
 * right now. Its onPageSelected fills the views without calling the base version, so this page
 * never reports onDeviceAuthorized.
 */
package com.welvevio.fragmentless.discovery.authControllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.Device;

public class DefaultAuthController extends BaseAuthController {

    @BindView(R.id.other_icon) ImageView image;
    @BindView(R.id.txtTitle) TextView txtTitle;
    @BindView(R.id.heading) TextView txtHeading;

    public DefaultAuthController(Device device) {
        super(device);
    }

    public DefaultAuthController(Bundle args) {
        super(args);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_auth_default, container, false);
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
    }

    @Override
    public void onPageSelected() {
        // Waits for the single icon URL value before loading it. Picasso shows ic_question_mark if
        // that URL fails to load.
        String imgUrl = (String) getDevice().getIconUrl().blockingGet();

        RequestCreator picasso = Picasso.get().load(imgUrl);
        picasso.error(R.drawable.ic_question_mark);
        picasso.into(image);

        // Each getDevice() call re-reads the table, so the title and heading use
        // whatever row is stored at that moment.
        txtTitle.setText(getResources().getString(R.string.unable_connect_your) + " " + getDevice().getName());

        // The heading is built from literal text, while the title uses a string resource followed
        // by the device name.
        String heading = "We're unable to connect your " + getDevice().getName() + " right now.  Authorize it from the dashboard once setup is complete.";
        txtHeading.setText(heading);
    }
}
