/*
 * Draws one category card: a title that is either a logo image or the category name, a background
 * image, and a tap that opens SupportedDeviceActivity for the category. Both images are loaded
 * with Picasso. ButterKnife.bind in the constructor fills the view fields through
 * SupportedDevicesViewHolder_ViewBinding.
 */
package com.welvevio.recyclerViews.supported_devices;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.welvevio.R;
import com.welvevio.activities.SupportedDeviceActivity;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.content.CleanContentCategory;

public class SupportedDevicesViewHolder extends AbsViewHolder<CleanContentCategory> {

    @BindView(R.id.txtTitle)
    TextView txtTitle;

    @BindView(R.id.imgTitle)
    ImageView imgTitle;

    @BindView(R.id.imgBackground)
    ImageView imgBackground;

    public SupportedDevicesViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final CleanContentCategory cleanContentCategory) {

        // Show the logo when there is one, the plain name otherwise
        if (cleanContentCategory.getLogoUrl() != null) {
            Picasso.get().load(cleanContentCategory.getLogoUrl()).into(imgTitle);
            // Both visibilities are set in each branch because a recycled row may still show the
            // title state of the category it held before.
            imgTitle.setVisibility(View.VISIBLE);
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(cleanContentCategory.getName());
            imgTitle.setVisibility(View.GONE);
            txtTitle.setVisibility(View.VISIBLE);
        }

        if (cleanContentCategory.getBackgroundUrl() != null) {
            Picasso.get().load(cleanContentCategory.getBackgroundUrl()).into(imgBackground);
        } else {
            // Resource id 0 clears any image left from an earlier binding, so the black background
            // drawable shows through.
            imgBackground.setImageResource(0);
            imgBackground.setBackgroundResource(R.drawable.black_background);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row's own context starts the activity, so this holder needs no Activity
                // reference.
                itemView.getContext().startActivity(SupportedDeviceActivity.createCategoryIntent(itemView.getContext(), cleanContentCategory));
            }
        });
    }
}
