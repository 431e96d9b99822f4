/*
 * Header row that reports how many devices were found; it ignores its bound item and takes the
 * count from the adapter size minus the placeholder at index 0.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;

public class DiscoveryHeaderViewHolder extends AbsViewHolder<Device> {

    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.discovery_tap_next_textview)
    TextView txtTapNext;

    public DiscoveryHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(Device device) {
        // The cast assumes the holder's adapter handler is an AbsAdapter.
        int numFound = ((AbsAdapter) getiAdapterHandler()).getItemCount() - 1; //Exclude the placeholder row

        // Example: 3 items give numFound 2 and the formatted plural string filled with "2", while
        // 2 items give 1 and the singular string.
        if (numFound == 1) {
            txtTitle.setText(R.string.found_one_device);
        } else {
            txtTitle.setText(itemView.getContext().getString(R.string.found_n_devices, String.valueOf(numFound)));
        }
    }
}
