/*
 * Sets up the event ("when") section of the routine editor and passes an IEventHandler to
 * RoutineAdapter along with the items and controller. It hides dividers with the same rule as the
 * condition section. On submit it opens a RoutineDeviceController in mode 0 with an empty routine
 * ID.
 */
package com.welvevio.recyclerViews.addRoutine.events;

import androidx.recyclerview.widget.RecyclerView;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.RoutineDeviceController;
import com.welvevio.recyclerViews.addRoutine.RoutineAdapter;
import com.welvevio.recyclerViews.addRoutine.PlaceholderLogic;
import com.welvevio.yonomilib.interfaces.IEventHandler;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.List;

public class RoutineEventAdapter extends RoutineAdapter implements com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration.VisibilityProvider {
    public RoutineEventAdapter(List<WelvevioLogic> list, BaseController baseController, IEventHandler iEventHandler) {
        super(list, baseController, iEventHandler);
    }

    @Override
    protected int getAddTextResId() {
        return R.string.add_event2;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.run_automatically;
    }

    @Override
    protected int getHeaderTextResId() {
        return R.string.when;
    }

    // True for placeholder rows, the last two rows, or when there are three rows or fewer.
    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        boolean excluded = false;
        // An unresolved position keeps its divider and skips the list lookup below.
        if (position == -1) {
            return false;
        }
        // The placeholder test reads the item first, so position must lie within the list. With
        // four rows, positions 2 and 3 are hidden.
        if ((this.items.get(position) instanceof PlaceholderLogic) || position >= this.items.size() - 2 || this.items.size() <= 3) {
            excluded = true;
        }
        return excluded;
    }

    @Override
    public void onSubmit() {
        super.onSubmit();
        // The base submit handling runs before the event picker is pushed.
        new RoutineDeviceController("", 0).pushControllerHorizontal(this.controller);
    }
}
