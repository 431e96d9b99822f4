// Stand-in for Material-Calendar-View's DatePicker dialog (com.applandeo:material-calendar-view),
// which the package registry does not serve. A plain dialog around android.widget.DatePicker: in
// one-day mode the shown date is the pick; in many-days mode the "Add / remove" button puts the
// shown date into the selection, or takes it out when it is in already. OK hands the pick to the
// listener.
package com.applandeo.materialcalendarview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.applandeo.materialcalendarview.listeners.OnSelectDateListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

public class DatePicker {

    public static final int ONE_DAY_PICKER = 1;
    public static final int MANY_DAYS_PICKER = 2;

    private final Context context;
    private final OnSelectDateListener listener;
    private final int pickerType;
    private final int headerColorRes;
    private final int selectionColorRes;
    /** Picked days by yyyymmdd, so they stay in date order. */
    private final TreeMap<Integer, Calendar> selection = new TreeMap<>();
    private TextView summary;

    public DatePicker(Context context, OnSelectDateListener listener, int pickerType, int headerColorRes,
                      int selectionColorRes, List<Calendar> selectedDays) {
        this.context = context;
        this.listener = listener;
        this.pickerType = pickerType;
        this.headerColorRes = headerColorRes;
        this.selectionColorRes = selectionColorRes;
        for (Calendar day : selectedDays) {
            Calendar copy = day(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            selection.put(key(copy), copy);
        }
    }

    private boolean manyDays() {
        return pickerType == MANY_DAYS_PICKER;
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }

    private static int key(Calendar day) {
        return day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH);
    }

    /** Builds the dialog, shows it and returns it. */
    public AlertDialog show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView header = new TextView(context);
        int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        header.setText(manyDays() ? "Select days" : "Select a day");
        if (headerColorRes != 0) {
            header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
        }
        layout.addView(header);

        final android.widget.DatePicker picker = new android.widget.DatePicker(context);
        Calendar start = selection.isEmpty() ? Calendar.getInstance() : selection.firstEntry().getValue();
        picker.init(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(picker);

        summary = new TextView(context);
        summary.setPadding(padding, 0, padding, padding);
        if (selectionColorRes != 0) {
            summary.setTextColor(ContextCompat.getColor(context, selectionColorRes));
        }
        summary.setVisibility(manyDays() ? View.VISIBLE : View.GONE);
        layout.addView(summary);
        showSelection();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        List<Calendar> days = new ArrayList<>();
                        if (manyDays()) {
                            days.addAll(selection.values());
                        } else {
                            days.add(day(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
                        }
                        listener.onSelect(days);
                    }
                });
        if (manyDays()) {
            builder.setNeutralButton("Add / remove", null);
        }
        final AlertDialog dialog = builder.create();
        dialog.show();
        if (manyDays()) {
            // Set after show so that this button keeps the dialog open.
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar shown = day(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                    if (selection.remove(key(shown)) == null) {
                        selection.put(key(shown), shown);
                    }
                    showSelection();
                }
            });
        }
        return dialog;
    }

    private void showSelection() {
        if (summary == null) {
            return;
        }
        if (selection.isEmpty()) {
            summary.setText("No days selected");
            return;
        }
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        StringBuilder text = new StringBuilder();
        for (Calendar day : selection.values()) {
            if (text.length() > 0) {
                text.append(", ");
            }
            text.append(format.format(day.getTime()));
        }
        summary.setText(text);
    }
}
