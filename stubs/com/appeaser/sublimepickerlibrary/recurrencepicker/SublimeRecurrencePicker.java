// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary), written for this build.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

public class SublimeRecurrencePicker {

    public enum RecurrenceOption {
        /**
         * Only DOES_NOT_REPEAT here; the library also has DAILY, WEEKLY, MONTHLY, YEARLY and
         * CUSTOM.
         */
        DOES_NOT_REPEAT
    }
}
