/*
 * Shows a section heading row in RoutineListAdapter. The heading is a placeholder Routine whose
 * name carries the label text.
 */
package com.welvevio.routine.adapter

import android.view.View
import android.widget.TextView
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class RoutineHeaderViewHolder(view: View) : BaseViewHolder<Routine>(view) {
    private val labelView: TextView

    init {
        labelView = itemView.findViewById(ResourceIds.label) as TextView
    }

    /**
     * Heading rows answer false here, while RoutineViewHolder keeps the base implementation.
     */
    override fun adapterHandleOnClick(): Boolean {
        return false
    }

    override fun bind(routine: Routine?) {
        if (routine != null) {
            labelView.text = routine.name
        }
    }
}
