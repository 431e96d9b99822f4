/*
 * Opens a calendar date picker for a parameter, preselecting the dates already stored in it. When
 * the user confirms, each picked Calendar becomes a date string, the strings are packed into JSON,
 * the device action is applied to the target controller, and then the target receives the
 * parameter with the dates.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs

import android.app.Dialog
import android.os.Bundle
import com.applandeo.materialcalendarview.builders.DatePickerBuilder
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener
import com.welvevio.R
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter
import com.welvevio.yonomilib.interfaces.IWelvevioPicker
import com.welvevio.yonomilib.utilities.WelvevioCalendar
import java.util.Calendar

class ParamDatePickerController : ParamPickerDialogController {

    constructor(item: WelvevioParameter, deviceAction: DeviceAction?) : super(item, deviceAction)

    constructor(args: Bundle) : super(args)


    /**
     * Removes everything datesRegex matches and splits the remainder on commas. Input with no
     * commas yields a single element.
     */
    private fun splitDates(string: String): List<String> {
        val removed = WelvevioParameter.datesRegex.replace(string, "")
        return removed.split(",")
    }

    /**
     * Null when there is no target; a target that is not an IWelvevioPicker makes the cast throw.
     */
    fun findErrorValue(): IWelvevioPicker? {
        return targetController as IWelvevioPicker?
    }

    override fun createDialog(savedViewState: Bundle?): Dialog {
        // Stored dates are preselected only on first creation. When view state is being restored,
        // the picker starts with no selection.
        val current_value = if (savedViewState == null && selectedObject.currentValue != null && !selectedObject.currentValue!!.isEmpty()) selectedObject.currentValue!! else ""


        val date_listener = object : OnSelectDateListener {
            override fun onSelect(dates: List<Calendar>) {
                val converted_dates = ArrayList<String>()
                for (i in dates)
                    converted_dates.add(WelvevioCalendar.getDateStringFromCalendar(i))

                val dates_array = WelvevioCalendar.convertListDateStringsToJson(converted_dates)

                // The device action is applied before the target gets the dates. Both calls share
                // the same cast, which throws when the target is not an IWelvevioPicker.
                applyDeviceAction(findErrorValue())
                findErrorValue()?.onDatePicked(selectedObject, dates_array)
            }
        }

        val builder = DatePickerBuilder(activity!!, date_listener).pickerType(0x00000002)
        builder.headerColor(R.color.welvevio_yellow)
        builder.selectionColor(R.color.welvevio_yellow)
        if (!current_value.isBlank()){
            val current_calendar_dates = ArrayList<Calendar>()
            val current_date_strings = splitDates(current_value)
            for (i in current_date_strings){
                val calendar_date = WelvevioCalendar.getCalendarFromDateString(i)
                // Strings that do not parse to a calendar are dropped, so malformed entries simply
                // are not preselected.
                if (calendar_date != null)
                    current_calendar_dates.add(calendar_date)
            }
            builder.selectedDays(current_calendar_dates)
        }
        return builder.build().show()!!
    }
}
