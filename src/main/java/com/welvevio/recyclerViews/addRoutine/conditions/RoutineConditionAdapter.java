/*
 * Sets up the condition section of the routine editor: it supplies its strings and decides which
 * rows get a divider. It also switches its placeholder rows between an editing state and a showing
 * state. setupItems and showTags undo each other on the same two placeholders, and each reports
 * every changed row through updatedItem. Submit opens a RoutineDeviceController in mode 2 with an
 * empty routine ID.
 */
package com.welvevio.recyclerViews.addRoutine.conditions;

import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.RoutineDeviceController;
import com.welvevio.recyclerViews.addRoutine.RoutineAdapter;
import com.welvevio.recyclerViews.addRoutine.PlaceholderLogic;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.List;

public class RoutineConditionAdapter extends RoutineAdapter implements com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.VisibilityProvider {
    public RoutineConditionAdapter(List<WelvevioLogic> list, BaseController baseController) {
        super(list, baseController);
    }

    @Override
    protected int getAddTextResId() {
        return R.string.add_condition;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.run_sometimes;
    }

    @Override
    protected int getHeaderTextResId() {
        return R.string.but_only_if;
    }

    // True for placeholder rows, the last two rows, or when there are three rows or fewer.
    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        boolean excluded = false;
        // -1 is RecyclerView's no-position value, and such a row keeps its divider.
        if (position == -1) {
            return false;
        }
        // With five rows, positions 3 and 4 are hidden because 5 - 2 = 3; with three rows, every
        // position is hidden.
        if ((this.items.get(position) instanceof PlaceholderLogic) || position >= this.items.size() - 2 || this.items.size() <= 3) {
            excluded = true;
        }
        return excluded;
    }

    @Override
    public void onSubmit() {
        super.onSubmit();
        // Unlike the action adapter, this does not check controller for null before pushing.
        new RoutineDeviceController("", 2).pushControllerHorizontal(this.controller);
    }

    /**
     * Switches the placeholders to the editing look: the row equal to "emptyTag" gets the
     * add_event text and the row equal to "addTag" is hidden. Both casts rely on those rows being
     * PlaceholderLogic.
     */
    public void setupItems() {
        for (WelvevioLogic welvevioLogic : this.items) {
            if (welvevioLogic.equals("emptyTag")) {
                ((PlaceholderLogic) welvevioLogic).setTextResId(R.string.add_event);
                updatedItem(welvevioLogic);
            } else if (welvevioLogic.equals("addTag")) {
                ((PlaceholderLogic) welvevioLogic).setVisible(false);
                updatedItem(welvevioLogic);
            }
        }
    }

    /**
     * Restores what setupItems changed: the empty row gets this section's own empty text back and
     * the add row is shown again.
     */
    public void showTags() {
        for (WelvevioLogic welvevioLogic : this.items) {
            if (welvevioLogic.equals("emptyTag")) {
                ((PlaceholderLogic) welvevioLogic).setTextResId(getEmptyTextResId());
                updatedItem(welvevioLogic);
            } else if (welvevioLogic.equals("addTag")) {
                ((PlaceholderLogic) welvevioLogic).setVisible(true);
                updatedItem(welvevioLogic);
            }
        }
    }
}
