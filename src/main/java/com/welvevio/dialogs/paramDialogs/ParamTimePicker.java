/*
 * Shows the platform time dialog, starting at the parameter's displayed time, and reports the
 * picked hour and minute to the listener as a Calendar. Both the dialog and this fragment are made
 * non-cancelable, so the dialog's own buttons are the only way to close it.
 */
package com.welvevio.dialogs.paramDialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import com.welvevio.R;
import com.welvevio.yonomilib.dal.models.logic.WelvevioParameter;
import com.welvevio.yonomilib.interfaces.IWelvevioPicker;
import com.welvevio.yonomilib.utilities.WelvevioCalendar;

import java.text.ParseException;
import java.util.Calendar;

public class ParamTimePicker extends ParamPicker {

    public static <T extends Fragment & IWelvevioPicker> ParamPicker newInstance(T target, WelvevioParameter param) {
        ParamTimePicker dialog = new ParamTimePicker();
        attachParameter(dialog, target, param);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar c = WelvevioCalendar.getInstance();

        // The display value is parsed with the shared hour-minute format. On a parse error the
        // stack trace is printed, and the calendar keeps the time that `getInstance` gave.
        if (parameter.getDisplayValue() != null) {
            try {
                c.setTime(WelvevioCalendar.getHourMinFormat().parse(parameter.getDisplayValue()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        TimePickerDialog p = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only hour and minute come from the dialog. Every other field keeps its value
                // from `getStartOfDayInstance`.
                Calendar c = WelvevioCalendar.getStartOfDayInstance();
                c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                c.set(Calendar.MINUTE, minute);

                listener.onTimePicked(parameter, c);
            }
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), false);
        p.setTitle(getString(R.string.select_a_time));
        p.setCancelable(false);
        // The fragment is also made non-cancelable because a DialogFragment applies its own
        // cancelable flag to the dialog it shows.
        setCancelable(false);

        return p;
    }
}
