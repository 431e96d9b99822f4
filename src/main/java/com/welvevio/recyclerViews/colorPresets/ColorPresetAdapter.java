/*
 * Lists color presets through ColorPresetViewHolder, which reports clicks both to the
 * ISelect.IColor listener and back to this adapter. Selection is stored on each ColorPreset. Both
 * methods below rewrite it across the whole list and then redraw every row.
 */
package com.welvevio.recyclerViews.colorPresets;

import android.view.ViewGroup;

import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.dal.models.ColorPreset;
import com.welvevio.yonomilib.interfaces.ISelect;

import java.util.List;

public class ColorPresetAdapter extends AbsAdapter<ColorPreset> {
    private ISelect.IColor colorListener;

    public ColorPresetAdapter(List<ColorPreset> list, ISelect.IColor iColor) {
        super(list);
        this.colorListener = iColor;
    }

    @Override
    public AbsViewHolder<ColorPreset> onCreateViewHolder(ViewGroup viewGroup, int i2) {
        return new ColorPresetViewHolder(getView(viewGroup, R.layout.color_preset_layout), this.colorListener);
    }

    /**
     * Selects every preset whose color matches str, ignoring case, and deselects the rest. For
     * example, "#ff0000" matches "#FF0000"; if nothing matches, no preset is selected.
     */
    public void selectByColor(String str) {
        for (ColorPreset colorPreset : getObjects()) {
            colorPreset.setSelected(colorPreset.getColor().equalsIgnoreCase(str));
        }
        notifyDataSetChanged();
    }

    @Override
    public void updatedItem(int i2) {
        // Clears the selection on every row except i2. The clicked preset marked itself selected
        // before this call, so only it stays marked.
        for (int i3 = 0; i3 < getItemCount(); i3++) {
            if (i3 != i2) {
                getItem(i3).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }
}
