/*
 * Shows a 12-hour time picker that starts at the parameter's current time and reports the chosen
 * time to the target controller as a Calendar. The initial hour and minute come from parsing the
 * display value with the hour-minute format. The result is built on the start-of-day instance with
 * only the hour and minute set, and the device action is passed to the target before the time.
 */
package com.welvevio.fragmentless.dialogs.paramDialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.device.subData.DeviceAction;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.text.ParseException;
import java.util.Calendar;

public class ParamTimePickerController extends ParamPickerDialogController {

    public ParamTimePickerController(WelvevioParameter welvevioParameter, DeviceAction deviceAction) {
        super(welvevioParameter, deviceAction);
    }

    public ParamTimePickerController(Bundle args) {
        super(args);
    }

    @Override
    protected Dialog createDialog(Bundle savedViewState) {
        Calendar mcurrentTime = WelvevioCalendar.getInstance();
        // When there is no display value or it fails to parse, the picker starts at the current
        // time.
        if (selectedObject.getDisplayValue() != null) {
            try {
                mcurrentTime.setTime(WelvevioCalendar.getHourMinFormat().parse(selectedObject.getDisplayValue()));
            } catch (ParseException e) {
            }
        }

        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog mTimePicker;
        // The final false argument sets the picker to 12-hour AM/PM mode rather than 24-hour view.
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                // Only hour and minute are overwritten on the start-of-day instance; for example,
                // picking 2:45 PM sets HOUR_OF_DAY 14 and MINUTE 45.
                Calendar mCalDate = WelvevioCalendar.getStartOfDayInstance();
                mCalDate.set(Calendar.HOUR_OF_DAY, selectedHour);
                mCalDate.set(Calendar.MINUTE, selectedMinute);

                IWelvevioPicker pickerCallback = (IWelvevioPicker) ParamTimePickerController.this.getTargetController();
                applyDeviceAction(pickerCallback);

                if (pickerCallback != null)
                    pickerCallback.onTimePicked(selectedObject, mCalDate);
            }
        }, hour, minute, false);
        mTimePicker.setTitle(getResources().getString(R.string.select_a_time));
        // Not cancelable, so the back button and outside touches do not dismiss the picker.
        mTimePicker.setCancelable(false);

        return mTimePicker;
    }
}
