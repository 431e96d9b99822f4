/*
 * Lists the actions offered on the discovery screen. Every row uses one options layout, and its
 * holder forwards clicks to the shared discovery listener.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.DiscoveryOption;
import com.welvevio.yonomilib.interfaces.IDiscovery;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryOptionAdapter extends AbsAdapter<DiscoveryOption> {

    private IDiscovery discoveryListener;

    public DiscoveryOptionAdapter(List<DiscoveryOption> list, IDiscovery discoveryListener) {
        super(list);

        this.discoveryListener = discoveryListener;
    }

    /**
     * Builds three options when hasNoThings is true: search again and add a cloud account, both
     * tinted, followed by supported devices. Otherwise it builds only the supported-devices
     * option.
     */
    public static DiscoveryOptionAdapter create(boolean hasNoThings, IDiscovery discoveryListener) {
        List<DiscoveryOption> options = new ArrayList<>();

        if (hasNoThings) {
            options.add(new DiscoveryOption(R.string.search_for_devices_again, R.drawable.ic_find_welvevio_grey, Integer.valueOf(R.color.welvevio_yellow)));
            options.add(new DiscoveryOption(R.string.add_a_cloud_account, R.drawable.ic_action_add_to_photos, Integer.valueOf(R.color.welvevio_gray)));
        }
        options.add(new DiscoveryOption(R.string.view_our_supported_devices, R.drawable.ic_supported_devices));


        DiscoveryOptionAdapter adapter = new DiscoveryOptionAdapter(options, discoveryListener);

        return adapter;
    }

    @Override
    public AbsViewHolder<DiscoveryOption> onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because all rows share one layout.
        return new DiscoveryOptionViewHolder(getView(parent, R.layout.discovery_options_layout), discoveryListener);
    }
}
