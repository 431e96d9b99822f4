/*
 * Turns a list of WelvevioLogic items into selectable rows: each row is inflated from
 * routine_action_select_row and wrapped in a RoutineActionSelectViewHolder that gets this
 * adapter's Controller.
 */
package com.welvevio.recyclerViews.routineActionSelect;

import android.view.View;
import android.view.ViewGroup;

import com.bluelinelabs.conductor.Controller;
import com.welvevio.R;
import com.welvevio.yonomilib.absClasses.AbsAdapter;
import com.welvevio.yonomilib.absClasses.AbsViewHolder;
import com.welvevio.yonomilib.kotlin.models.logic.WelvevioLogic;

import java.util.List;

public class RoutineActionSelectAdapter extends AbsAdapter<WelvevioLogic> {

    /**
     * Passed unchanged to every holder, which uses its router and activity when a row is clicked.
     */
    private Controller router;

	public RoutineActionSelectAdapter(List<WelvevioLogic> items, Controller router) {
		super(items);
		this.router = router;
	}

	@Override
	public AbsViewHolder<WelvevioLogic> onCreateViewHolder(ViewGroup parent,
			int viewType)
    {
	    View v = getView(parent, R.layout.routine_action_select_row);
	    return new RoutineActionSelectViewHolder(v, router);
	}
}
