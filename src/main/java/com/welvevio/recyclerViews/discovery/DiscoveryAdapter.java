/*
 * Lists discovered devices behind a blank Device kept at index 0 as a placeholder. getItemViewType
 * uses that slot to pick the layout. With only the placeholder present, the list shows a single
 * not-found row. Otherwise index 0 becomes a header that counts devices, and each later index is a
 * device row sharing the discovery listener. addItem and setObjects put the placeholder back after
 * the list has been emptied or replaced.
 */
package com.welvevio.recyclerViews.discovery;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.device.Device;
import com.welvevio.yonomilib.interfaces.IDiscovery;

import java.util.List;

public class DiscoveryAdapter extends AbsAdapter<Device> {

    private IDiscovery discoveryListener;

    public DiscoveryAdapter(List<Device> list, IDiscovery discoveryListener) {
        super(list);
        addPlaceholder();
        this.discoveryListener = discoveryListener;
    }

    private void addPlaceholder() {
        items.add(0, new Device());
    }

    @Override
    public void addItem(Device object, int... position) {
        if (items.isEmpty()) {
            addPlaceholder();
        }
        super.addItem(object, position);
        // Rebinds the header at index 0 so its device count includes the new item.
        notifyItemChanged(0);
    }

    /**
     * This also removes the placeholder and sends no change notification; a later addItem or
     * setObjects reinserts it.
     */
    public void clear() {
        items.clear();
    }



    /**
     * Example: items [placeholder, A, B] give type 1 at position 0 and type 2 at positions 1 and
     * 2, while items [placeholder] alone give type 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.size() == 1) {
            return 0;
        }
        if (position == 0) {
            return 1;
        }
        return 2;
    }

    @Override
    public void setObjects(List<Device> list) {
        super.setObjects(list);
        addPlaceholder();
    }

    @Override
    public AbsViewHolder<Device> onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case 0:
                return new DiscoveryNotFoundViewHolder(getView(parent, R.layout.discovery_not_found_layout));
            case 1:
                return new DiscoveryHeaderViewHolder(getView(parent, R.layout.discovery_header_layout));
            default:
                return new DiscoveryViewHolder(getView(parent, R.layout.discovery_row_layout), discoveryListener);
        }
    }
}
