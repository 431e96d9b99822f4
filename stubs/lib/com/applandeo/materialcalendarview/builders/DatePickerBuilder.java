// Stand-in for Material-Calendar-View's picker builder (com.applandeo:material-calendar-view),
// which the package registry does not serve. It collects the picker's settings for DatePicker.
package com.applandeo.materialcalendarview.builders;

import android.content.Context;

import com.applandeo.materialcalendarview.DatePicker;
import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerBuilder {

    private final Context context;
    private final OnSelectDateListener listener;
    private int pickerType = DatePicker.ONE_DAY_PICKER;
    private int headerColorRes;
    private int selectionColorRes;
    private final List<Calendar> selectedDays = new ArrayList<>();

    public DatePickerBuilder(Context context, OnSelectDateListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** One of DatePicker.ONE_DAY_PICKER or DatePicker.MANY_DAYS_PICKER. */
    public DatePickerBuilder pickerType(int pickerType) {
        this.pickerType = pickerType;
        return this;
    }

    public DatePickerBuilder headerColor(int colorRes) {
        this.headerColorRes = colorRes;
        return this;
    }

    public DatePickerBuilder selectionColor(int colorRes) {
        this.selectionColorRes = colorRes;
        return this;
    }

    public DatePickerBuilder selectedDays(List<Calendar> days) {
        selectedDays.clear();
        selectedDays.addAll(days);
        return this;
    }

    public DatePicker build() {
        return new DatePicker(context, listener, pickerType, headerColorRes, selectionColorRes, selectedDays);
    }
}
