// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary), written for this build.
package com.appeaser.sublimepickerlibrary.helpers;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

public class SublimeOptions implements Parcelable {

    public enum Picker {
        DATE_PICKER, TIME_PICKER, REPEAT_OPTION_PICKER
    }

    private int displayOptions;
    private Picker pickerToShow;
    private Calendar date = Calendar.getInstance();
    private int hour = date.get(Calendar.HOUR_OF_DAY);
    private int minute = date.get(Calendar.MINUTE);
    private boolean is24HourView;
    private long minDate = Long.MIN_VALUE;
    private long maxDate = Long.MIN_VALUE;

    public SublimeOptions() {
    }

    private SublimeOptions(Parcel in) {
        displayOptions = in.readInt();
        int picker = in.readInt();
        pickerToShow = picker < 0 ? null : Picker.values()[picker];
        date.setTimeInMillis(in.readLong());
        hour = in.readInt();
        minute = in.readInt();
        is24HourView = in.readInt() != 0;
        minDate = in.readLong();
        maxDate = in.readLong();
    }

    /**
     * Any value is stored without a check in this stub, whereas SublimePicker throws
     * IllegalArgumentException for invalid display options.
     */
    public SublimeOptions setDisplayOptions(int displayOptions) {
        this.displayOptions = displayOptions;
        return this;
    }

    public SublimeOptions setDateParams(Calendar calendar) {
        date = (Calendar) calendar.clone();
        return this;
    }

    public SublimeOptions setTimeParams(int hourOfDay, int minute, boolean is24HourView) {
        hour = hourOfDay;
        this.minute = minute;
        this.is24HourView = is24HourView;
        return this;
    }

    public SublimeOptions setPickerToShow(Picker picker) {
        pickerToShow = picker;
        return this;
    }

    public SublimeOptions setDateRange(long minDate, long maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        return this;
    }

    /** A copy of the date set by setDateParams (now by default). */
    public Calendar getDateParams() {
        return (Calendar) date.clone();
    }

    /** {hourOfDay, minute} */
    public int[] getTimeParams() {
        return new int[] {hour, minute};
    }

    public boolean is24HourView() {
        return is24HourView;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(displayOptions);
        dest.writeInt(pickerToShow == null ? -1 : pickerToShow.ordinal());
        dest.writeLong(date.getTimeInMillis());
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(is24HourView ? 1 : 0);
        dest.writeLong(minDate);
        dest.writeLong(maxDate);
    }

    public static final Creator<SublimeOptions> CREATOR = new Creator<SublimeOptions>() {
        @Override
        public SublimeOptions createFromParcel(Parcel in) {
            return new SublimeOptions(in);
        }

        @Override
        public SublimeOptions[] newArray(int size) {
            return new SublimeOptions[size];
        }
    };
}
