/*
 * Lists Wi-Fi networks as radio rows from row_wifi_select and leaves only the tapped one selected.
 * A tapped holder marks its network and calls updatedItem, which clears the others and tells the
 * ISelect.Click listener.
 */
package com.welvevio.recyclerViews.wifiSelect;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.WifiSelect;
import com.welvevio.yonomilib.interfaces.ISelect;

import java.util.List;

public class WifiSelectAdapter extends AbsAdapter<WifiSelect> {

    private ISelect.Click<WifiSelect> clickListener;
    public WifiSelectAdapter(List<WifiSelect> objects, ISelect.Click<WifiSelect> clickListener) {
        super(objects);
        this.clickListener = clickListener;
    }

    @Override
    public void updatedItem(int position) {
        // Only one network stays selected at a time
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                items.get(i).setSelected(false);
            }
        }

        notifyDataSetChanged();

        super.updatedItem(position);

        if(items.get(position).isSelected()) {
            clickListener.onItem(items.get(position));
        }
    }

    @Override
    public AbsViewHolder<WifiSelect> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WifiSelectViewHolder(getView(parent, R.layout.row_wifi_select));
    }
}
