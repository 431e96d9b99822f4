/*
 * Builds a routine's preference list, made of a header and two toggle rows, and forwards taps on
 * those rows to an ISelect.IRoutineSettings callback. The automatic execution row depends on
 * whether the routine has any triggers, and its subText shows one of three states. Taps are
 * matched by titleID, the same way rows are labeled in create.
 */
package com.welvevio.routinesettings

import com.welvevio.R
import com.welvevio.adapters.base.SettingsAdapter
import com.welvevio.yonomilib.dal.WelvevioSetting
import com.welvevio.yonomilib.dal.models.routine.Routine
import com.welvevio.yonomilib.interfaces.ISelect

class RoutineSettingsList(itemsToAdd: List<WelvevioSetting>, private val routineSettings: ISelect.IRoutineSettings) : SettingsAdapter(itemsToAdd) {

    override fun onSettingClicked(setting: WelvevioSetting) {

        // The header row's titleID matches neither branch, so tapping it does nothing.
        when (setting.titleID) {
            R.string.enable_automatic_execution -> {
                routineSettings.onAutomaticExecutionChange()
            }
            R.string.notifications -> {
                routineSettings.onNotificationChange()
            }
        }
    }

    companion object Factory {

        fun create(routine: Routine, settings: ISelect.IRoutineSettings): RoutineSettingsList {
            val list = mutableListOf<WelvevioSetting>()
            val anyEventsInRoutine = routine.routineTriggers.isNotEmpty()

            // Routine Settings
            var item = WelvevioSetting().apply {
                header = true
                titleID = R.string.routine_preferences
            }
            list.add(item)

            item = WelvevioSetting().apply {
                titleID = R.string.enable_automatic_execution
                // The first matching branch wins. A routine with no triggers but isActive true
                // shows "No events in Routine", while its toggle still shows checked.
                subText = when {
                    !anyEventsInRoutine -> "No events in Routine"
                    routine.isActive -> "Routine is Active"
                    else -> "Routine is Paused"
                }
                iconID = R.drawable.ic_action_pause_yellow
                // This row is disabled exactly when routineTriggers is empty.
                enabled = anyEventsInRoutine
                showToggle = true
                toggleChecked = routine.isActive
            }
            list.add(item)

            item = WelvevioSetting().apply {
                titleID = R.string.notifications
                subText = when {
                    routine.isNotifyUser -> "Notifications On"
                    else -> "Notifications Off"
                }
                iconID = R.drawable.ic_action_notifications_yellow
                showToggle = true
                toggleChecked = routine.isNotifyUser
            }
            list.add(item)

            return RoutineSettingsList(list, settings)
        }
    }

}
