// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary), written for this build.
package com.appeaser.sublimepickerlibrary.datepicker;

import java.util.Calendar;

/**
 * Keeps one date; the library's SelectedDate also holds an end date.
 */
public class SelectedDate {

    private final Calendar startDate;

    public SelectedDate(Calendar date) {
        startDate = date;
    }

    public Calendar getStartDate() {
        return startDate;
    }
}
