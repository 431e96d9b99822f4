/*
 * Supplies the action section of the routine editor list. It fixes the add, empty and header
 * strings that the shared RoutineAdapter shows. On submit it opens a RoutineDeviceController for
 * the stored routine.
 */
package com.welvevio.recyclerViews.addRoutine.actions;

import com.welvevio.R;
import com.welvevio.fragmentless.baseControllers.BaseController;
import com.welvevio.fragmentless.routineEditor.RoutineDeviceController;
import com.welvevio.recyclerViews.addRoutine.RoutineAdapter;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.List;

public class RoutineActionAdapter extends RoutineAdapter {
    /**
     * The routine these actions belong to; it is read only in onSubmit, where it is passed on to
     * RoutineDeviceController.
     */
    private final String routineId;

    public RoutineActionAdapter(String str, List<WelvevioLogic> list, BaseController baseController) {
        super(list, baseController);
        this.routineId = str;
    }

    @Override
    protected int getAddTextResId() {
        return R.string.add_action;
    }

    @Override
    protected int getEmptyTextResId() {
        return R.string.no_actions;
    }

    @Override
    protected int getHeaderTextResId() {
        return R.string.run_these_actions;
    }

    @Override
    public void onSubmit() {
        // The base submit work runs before the next screen is pushed.
        super.onSubmit();
        BaseController baseController = this.controller;
        // The push needs a controller to attach to, so with a null controller submit stops after
        // the base handling.
        if (baseController != null) {
            new RoutineDeviceController(this.routineId, 1).pushControllerHorizontal(baseController);
        }
    }
}
