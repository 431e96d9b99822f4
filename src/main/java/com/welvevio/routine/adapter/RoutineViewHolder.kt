/*
 * Draws one routine row: paused badge, name, last-run text, and up to two icons summarising its
 * first trigger and first steps. bind also registers the holder as the row's context-menu
 * listener. The menu's four choices are forwarded to the IRoutine.IHandler together with the
 * Routine read from the adapter at the holder's current position.
 */
package com.welvevio.routine.adapter

import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welvevio.R
import com.welvevio.ResourceIds
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.dal.models.routine.logic.RoutineLogic
import com.welvevio.yonomilib.interfaces.IRoutine
import com.welvevio.yonomilib.kotlin.absClasses.recyclerView.BaseViewHolder
import com.welvevio.yonomilib.utilities.WelvevioUtilities

class RoutineViewHolder(view: View, private val handler: IRoutine.IHandler) : BaseViewHolder<Routine>(view), View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    /**
     * All menu items built here use this group id, so onMenuItemClick can ignore items that belong
     * to other groups.
     */
    private val menuGroupId = 4754

    private val fullIcon: ImageView
    private val icon1: ImageView
    private val icon2: ImageView
    private val pausedImage: ImageView
    private val nameView: TextView
    private val lastRunView: TextView

    init {
        fullIcon = itemView.findViewById(ResourceIds.full_icon) as ImageView
        icon1 = itemView.findViewById(ResourceIds.icon_1) as ImageView
        icon2 = itemView.findViewById(ResourceIds.icon_2) as ImageView
        pausedImage = itemView.findViewById(ResourceIds.paused_image) as ImageView
        nameView = itemView.findViewById(ResourceIds.name) as TextView
        lastRunView = itemView.findViewById(ResourceIds.last_run) as TextView
    }

    /**
     * All three icons are hidden first so a recycled row starts clean. The question mark fills the
     * whole slot only when a routine has neither triggers nor steps.
     */
    private fun bindIcons(routine: Routine) {
        fullIcon.visibility = View.GONE
        icon1.visibility = View.GONE
        icon2.visibility = View.GONE

        // Counts both actions and subroutines, though only routineActions are searched for the
        // icons below.
        val actionCount = routine.routineActions.size + routine.routineSubroutines.size

        if (!routine.hasTriggers() && !routine.hasActionsOrSubroutines()) {
            fullIcon.setImageResource(R.drawable.ic_question_mark)
            fullIcon.visibility = View.VISIBLE
        } else {
            if (!routine.hasTriggers()) {
                // Without triggers, icon1 shows the action with order 0. If none is found (for
                // example, a subroutine holds order 0) or it has no device icon, the routines icon
                // is used.
                var action: RoutineLogic? = routine.routineActions.firstOrNull {it.order == 0}
                if (action != null && hasDeviceIcon(action)) {
                    WelvevioUtilities.loadImg(action.device?.iconUrl?.toFlowable(), icon1)
                } else {
                    icon1.visibility = View.VISIBLE
                    icon1.setImageResource(R.drawable.ic_new_tab_routines_selected)
                }

                // A second icon appears only for two or more steps. With one action at order 0 and
                // one subroutine at order 1, actionCount is 2 and icon2 falls back to the routines
                // icon.
                if (actionCount > 1) {
                    action = routine.routineActions.firstOrNull {it.order == 1}
                    if (action != null && hasDeviceIcon(action)) {
                        WelvevioUtilities.loadImg(action.device?.iconUrl?.toFlowable(), icon2)
                    } else {
                        icon2.visibility = View.VISIBLE
                        icon2.setImageResource(R.drawable.ic_new_tab_routines_selected)
                    }
                }

            } else {
                // With triggers, icon1 uses the first trigger's device icon if there is one; this
                // branch sets no fallback image for icon1.
                val trigger = routine.routineTriggers[0]
                if (trigger != null && hasDeviceIcon(trigger)) {
                    WelvevioUtilities.loadImg(trigger.device?.iconUrl?.toFlowable(), icon1)
                }

                // icon2 shows the first action's icon, the routines icon, or a question mark when
                // the routine has nothing to run.
                if (routine.hasActionsOrSubroutines()) {
                    val action = routine.routineActions.firstOrNull {it.order == 0}
                    if (action != null && hasDeviceIcon(action)) {
                        WelvevioUtilities.loadImg(action.device?.iconUrl?.toFlowable(), icon2)
                    } else {
                        icon2.visibility = View.VISIBLE
                        icon2.setImageResource(R.drawable.ic_new_tab_routines_selected)
                    }
                } else {
                    icon2.visibility = View.VISIBLE
                    icon2.setImageResource(R.drawable.ic_question_mark)
                }
            }
        }
    }

    override fun bind(routine: Routine?) {
        // The listener is set before the null check, so every bound row offers the context menu.
        itemView.setOnCreateContextMenuListener(this)

        if (routine != null) {
            pausedImage.visibility = if (routine.isPaused) View.VISIBLE else View.GONE

            nameView.text = routine.name
            lastRunView.text = lastRunView.context.getString(R.string.last_run_date, routine.formattedLastUpdate)

            bindIcons(routine)
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, info: ContextMenu.ContextMenuInfo?) {
        // A negative adapterPosition means the holder is not tied to a row, so no menu is built.
        // The Routine is read from the adapter instead of kept from bind.
        if (adapterPosition < 0) return
        val routine = iAdapter.getItem(adapterPosition) as Routine
        menu.setHeaderTitle(routine.name)
        // Item ids and display order differ: ids are run 0, edit 2, copy 3, delete 1, while order
        // shows run, edit, copy, delete. The handler receives the MenuItem and so its id.
        menu.add(menuGroupId, 0, 0, R.string.run_routine).setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 2, 1, R.string.edit_routine).setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 3, 2, R.string.copy_routine).setOnMenuItemClickListener(this)
        menu.add(menuGroupId, 1, 3, R.string.delete_routine).setOnMenuItemClickListener(this)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.groupId != menuGroupId) return false
        // The position is checked again because the list may have changed while the menu was open.
        if (adapterPosition < 0 || adapterPosition >= iAdapter.itemSize()) return false

        val routine = iAdapter.getItem(adapterPosition) as Routine
        handler.onMenuClick(item, routine)
        return true
    }

    /**
     * Returns true only when both the device and its icon URL are non-null.
     */
    fun hasDeviceIcon(logic: RoutineLogic): Boolean {
        return logic.device?.iconUrl != null
    }
}
