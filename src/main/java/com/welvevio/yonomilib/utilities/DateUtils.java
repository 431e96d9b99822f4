package com.welvevio.yonomilib.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Names and times for showing dates to the user, in the default locale and time zone.
 */
public class DateUtils {

    /**
     * The time on a 12-hour clock, e.g. "3:05 PM".
     */
    public static String PrintTime(Calendar calendar) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * The full weekday name, e.g. "Monday".
     */
    public static String DayOfWeekName(Date date) {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(date);
    }

    /**
     * The full month name, e.g. "January".
     */
    public static String NameOfMonth(Date date) {
        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(date);
    }
}
