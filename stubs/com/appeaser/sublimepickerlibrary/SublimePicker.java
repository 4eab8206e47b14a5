// Stand-in for SublimePicker (com.appeaser.sublimepickerlibrary), written for this build.
package com.appeaser.sublimepickerlibrary;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import java.util.Calendar;

/** Shows only a time picker with Cancel and OK; the date reported is the options' date. */
public class SublimePicker extends LinearLayout {

    private final TimePicker timePicker;
    private SublimeOptions options;
    private SublimeListenerAdapter listener;

    public SublimePicker(Context context) {
        this(context, null);
    }

    public SublimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        timePicker = new TimePicker(context);
        addView(timePicker);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(button(android.R.string.cancel, false));
        buttons.addView(button(android.R.string.ok, true));
        addView(buttons);
    }

    public void initializePicker(SublimeOptions options, SublimeListenerAdapter listener) {
        if (options == null) {
            Calendar now = Calendar.getInstance();
            options = new SublimeOptions().setTimeParams(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()));
        }
        this.options = options;
        this.listener = listener;
        // Only the time and the 24-hour flag are applied; picker to show, display options and date
        // range are ignored, while the library uses them to choose and limit its pickers.
        int[] time = options.getTimeParams();
        timePicker.setIs24HourView(options.is24HourView());
        timePicker.setHour(time[0]);
        timePicker.setMinute(time[1]);
    }

    private Button button(int text, boolean ok) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onDateTimeRecurrenceSet(this, new SelectedDate(options.getDateParams()), timePicker.getHour(),
                        timePicker.getMinute(), SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT, null);
            } else {
                listener.onCancelled();
            }
        });
        return button;
    }
}
