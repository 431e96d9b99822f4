/*
 * Shows a routine's name and up to two icons that summarise its triggers and actions. bind hides
 * all three icon views first, then bindIcons picks views by case. With a trigger and an action,
 * the first trigger's device icon goes in the event view and the first action's in the action
 * view. With triggers only, the action view shows a question mark. With actions only, two or more
 * actions fill the event and action views, and a single action fills the action view. With
 * neither, the thing view shows a question mark.
 */
package com.welvevio.routines

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.image.ImageLoader
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder

import io.reactivex.Single

class RoutineViewHolder : BaseViewHolder<Routine> {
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

    private fun bindIcons(item: Routine) {
        when {
            item.hasTriggers() && item.hasActions() -> {
                val triggerUrl = item.routineTriggers[0].device?.iconUrl
                val actionUrl = item.routineActions[0].device?.iconUrl

                if (triggerUrl != null) {
                    ImageLoader.bindIcon(eventIconView, triggerUrl)
                }

                if (actionUrl != null) {
                    ImageLoader.bindIcon(actionIconView, actionUrl)
                }
            }
            item.hasTriggers() && !item.hasActions() -> {
                // iconUrl is a Single<String> that bindIcon consumes; it is null when the trigger
                // has no device.
                val triggerUrl: Single<String>? = item.routineTriggers[0].device?.iconUrl

                if (triggerUrl != null) {
                    ImageLoader.bindIcon(eventIconView, triggerUrl)
                }

                actionIconView.setImageResource(R.drawable.ic_question_mark)
                actionIconView.visibility = View.VISIBLE
            }
            !item.hasTriggers() && item.hasActions() -> {
                // With several actions, the first two stand in for the trigger and action pair.
                if (item.routineActions.size > 1) {
                    val act1Url = item.routineActions[0].device?.iconUrl
                    val act2Url = item.routineActions[1].device?.iconUrl

                    if (act1Url != null) {
                        ImageLoader.bindIcon(eventIconView, act1Url)
                    }

                    if (act2Url != null) {
                        ImageLoader.bindIcon(actionIconView, act2Url)
                    }
                } else {
                    val act1Url = item.routineActions[0].device?.iconUrl

                    if (act1Url != null) {
                        ImageLoader.bindIcon(actionIconView, act1Url)
                    }
                }
            }
            else -> {
                thingIconView.setImageResource(R.drawable.ic_question_mark)
                thingIconView.visibility = View.VISIBLE
            }
        }
    }

    override fun bind(item: Routine?) {
        item?.let {
            nameView.text = it.name

            // Reused rows may still show icons from an earlier routine, so all three are hidden
            // before bindIcons decides which to fill.
            thingIconView.visibility = View.GONE
            actionIconView.visibility = View.GONE
            eventIconView.visibility = View.GONE

            bindIcons(item)
        }
    }
}
