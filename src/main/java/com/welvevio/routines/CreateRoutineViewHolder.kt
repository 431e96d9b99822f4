/*
 * Fills the first row of the routine picker with a fixed "create new routine" entry. It uses the
 * routine row's name and icon views but shows a static label and an add button instead of routine
 * data.
 */
package com.welvevio.routines

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

class CreateRoutineViewHolder : BaseViewHolder<Routine> {
    private val nameView: TextView
    private val thingIconView: ImageView
    private val actionIconView: ImageView
    private val eventIconView: ImageView

    constructor(view: View) : super(view) {
        nameView = view.findViewById(ResourceIds.name)
        thingIconView = view.findViewById(ResourceIds.thing_icon)
        actionIconView = view.findViewById(ResourceIds.action_icon)
        eventIconView = view.findViewById(ResourceIds.event_icon)
    }

    /**
     * The item is ignored. Visibility is set explicitly so that only the thing icon shows,
     * whatever state the row had before.
     */
    override fun bind(item: Routine?) {
        nameView.setText(R.string.create_new_routine)
        thingIconView.visibility = View.VISIBLE
        actionIconView.visibility = View.GONE
        eventIconView.visibility = View.GONE
        thingIconView.setImageResource(R.drawable.btn_welvevio_circle_blue_add)
    }
}
