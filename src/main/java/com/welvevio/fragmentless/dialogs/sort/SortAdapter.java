/*
 * Radio-style list adapter that keeps exactly one sort option checked after a tap and reports the
 * tapped label through a callback. create marks the preselected label, onItemClick moves the
 * check, and SortViewHolder draws each row.
 */
package com.welvevio.fragmentless.dialogs.sort;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.callbacks.ResultCallback;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.CheckableString;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends AbsAdapter<CheckableString> {

    private ResultCallback<String> clickListener;

    public SortAdapter(List<CheckableString> items, ResultCallback<String> clickListener) {
        super(items);
        this.clickListener = clickListener;
    }

    public static SortAdapter create(ArrayList<String> items, String preSelectedItem, ResultCallback<String> clickListener) {
        List<CheckableString> checkableItems = new ArrayList<>();
        // Matching ignores case. A null preSelectedItem checks nothing, and every duplicate label
        // that matches is checked.
        for (String item : items) {
            checkableItems.add(new CheckableString(item.equalsIgnoreCase(preSelectedItem), item));
        }
        return new SortAdapter(checkableItems, clickListener);
    }

    /**
     * For example, with A, B, C and B checked, tapping position 2 unchecks all three and checks C.
     * It then redraws every row so that B's radio clears, and reports "C".
     */
    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);

        //deselect all
        for (CheckableString item : items) {
            item.setChecked(false);
        }

        //select clicked one
        CheckableString selected = items.get(position);
        selected.setChecked(true);

        notifyDataSetChanged();

        clickListener.onResult(items.get(position).getString());
    }

    @Override
    public AbsViewHolder<CheckableString> onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new SortViewHolder(getView(viewGroup, R.layout.checkable_string));
    }
}
