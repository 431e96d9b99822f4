/*
 * Shows one discovery option's icon, optional tint and label, and passes a tap on the whole row to
 * the discovery listener.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.DiscoveryOption;
import com.welvevio.yonomilib.interfaces.IDiscovery;

public class DiscoveryOptionViewHolder extends AbsViewHolder<DiscoveryOption> {

    @BindView(R.id.imgIcon)
    AppCompatImageView imgIcon;
    @BindView(R.id.txtLabel)
    TextView txtLabel;

    private IDiscovery discoveryListener;

    public DiscoveryOptionViewHolder(View itemView, IDiscovery discoveryListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.discoveryListener = discoveryListener;
    }

    @Override
    public void bind(DiscoveryOption discoveryOption) {
        imgIcon.setImageResource(discoveryOption.getIconID());
        // A null tint leaves the image's color filter as it was.
        if (discoveryOption.getTintID() != null) {
            imgIcon.setColorFilter(ContextCompat.getColor(itemView.getContext(), discoveryOption.getTintID().intValue()));
        }
        txtLabel.setText(discoveryOption.getTitleID());
        // The listener is set on every bind so that a reused holder reports the option it now
        // shows, not an earlier one.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                discoveryListener.handleOnClick(discoveryOption);
            }
        });
    }
}
