// Stand-in for Material-Calendar-View's date listener (com.applandeo:material-calendar-view),
// which the package registry does not serve.
package com.applandeo.materialcalendarview.listeners;

import java.util.Calendar;
import java.util.List;

public interface OnSelectDateListener {
    /** Gets the picked days, in date order, when the user confirms the picker. */
    void onSelect(List<Calendar> calendars);
}
