/*
 * Shows one device row: its name, an icon loaded by Picasso from the device's icon URL, and a tap
 * that opens SupportedDeviceActivity for that device. The view fields stay null until
 * ButterKnife.bind in the constructor has filled them through
 * SupportedDeviceViewHolder_ViewBinding.
 */
package com.welvevio.recyclerViews.supportedDevice;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.welvevio.R;
import com.welvevio.activities.SupportedDeviceActivity;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.content.CleanContentDevice;

public class SupportedDeviceViewHolder extends AbsViewHolder<CleanContentDevice> {

    @BindView(R.id.imgIcon)
    ImageView imgIcon;

    @BindView(R.id.imgNext)
    AppCompatImageView imgNext;

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    /**
     * Kept so the click listener can start the detail activity; the row view's own context is not
     * used for this.
     */
    private Activity activity;

    public SupportedDeviceViewHolder(View itemView, Activity view) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.activity = view;
    }

    @Override
    public void bind(final CleanContentDevice device) {
        txtTitle.setText(device.getName());

        // A null icon URL shows the question-mark drawable instead, and while a URL is loading the
        // placeholder drawable is shown.
        if (device.getIconUrl() != null) {
            RequestCreator creator = Picasso.get().load(device.getIconUrl());
            creator.placeholder(R.drawable.ic_more_horiz_white_24dp);
            creator.into(imgIcon);
        } else {
            imgIcon.setImageResource(R.drawable.ic_question_mark);
        }

        // Set again on every bind, so a recycled row opens the device it shows now, not the one it
        // was first bound to.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only devices with a detail page open one
                if(device.getDeviceUrl() != null)
                {
                    activity.startActivity(SupportedDeviceActivity.createDeviceIntent(activity, device));
                }
            }
        });
    }
}
