/*
 * Shows a SublimePicker inside a dialog and passes the user's choice to an optional
 * PickerListener. onCreateView inflates the picker and initializes it with options from the
 * fragment arguments and with listenerAdapter, which relays the picker's callbacks. A pause that
 * is not part of removal reports onActiveChanged(true) and closes the dialog.
 */
package com.renterex.contractiontimer.features.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.appeaser.sublimepickerlibrary.SublimePicker;
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate;
import com.appeaser.sublimepickerlibrary.helpers.SublimeListenerAdapter;
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions;
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;
import com.renterex.contractiontimer.R;

import java.text.DateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class TimePickerFragment extends DialogFragment {

    PickerListener listener;
    SublimePicker picker;
    private boolean shouldNotify = true;
    DateFormat timeFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

    /**
     * Handed to the picker in onCreateView; it reports a cancel as onActiveChanged(false) and
     * passes a confirmed choice on with its values unchanged, and it drops both when no listener
     * is set.
     */
    SublimeListenerAdapter listenerAdapter = new SublimeListenerAdapter() {
        @Override
        public void onCancelled() {
            if (listener != null) {
                listener.onActiveChanged(false);
            }
        }

        @Override
        public void onDateTimeRecurrenceSet(SublimePicker sublimeMaterialPicker, SelectedDate selectedDate, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule) {
            if (listener != null) {
                listener.onDateTimeRecurrenceSet(selectedDate, hourOfDay, minute, recurrenceOption, recurrenceRule);
            }
        }
    };

    /**
     * The constructor body runs after the field initializers, so timeFormat ends up as a short
     * time format fixed to GMT+0, not the medium date format it was declared with.
     */
    public TimePickerFragment() {
        timeFormat = (DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()));
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
    }

    /**
     * May be called at any time; each callback reads the field when it fires, so events that fire
     * before this call are not delivered.
     */
    public void setListener(PickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports active and calls dismiss() only when shouldNotify holds and isRemoving() is false. dismiss() still
        // runs when no listener is set.
        if (shouldNotify && !isRemoving()) {
            if (listener != null) {
                listener.onActiveChanged(true);
            }
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        picker = (SublimePicker) getActivity().getLayoutInflater().inflate(R.layout.sublime_picker, container);

        SublimeOptions options = null;

        // With no arguments, or no "SUBLIME_OPTIONS" entry, options stays null and is passed to
        // initializePicker as it is.
        Bundle args = getArguments();
        if (args != null) {
            options = args.getParcelable("SUBLIME_OPTIONS");
        }

        picker.initializePicker(options, listenerAdapter);
        return picker;
    }

    public interface PickerListener {
        void onDateTimeRecurrenceSet(SelectedDate selectedDate, int hourOfDay, int minute, SublimeRecurrencePicker.RecurrenceOption recurrenceOption, String recurrenceRule);
        void onActiveChanged(boolean active);
    }
}
