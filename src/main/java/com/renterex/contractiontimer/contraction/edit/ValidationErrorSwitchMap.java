/*
 * Turns a TimerValidationError into a small positive case number that a switch statement can test.
 * The static block writes one number from 1 to 6 into the slot at each constant's ordinal. A
 * constant without an entry keeps the array's default of 0, which none of the assigned cases uses.
 * A lookup reads the array at the error's ordinal.
 */
package com.renterex.contractiontimer.contraction.edit;

// Maps each validation error to its switch case index.
public final class ValidationErrorSwitchMap {
    /**
     * The array is sized from values().length and indexed by ordinal(), so reordering the enum is
     * fine. A new constant still needs its own entry below.
     */
    public static final int[] $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError =
            new int[EditContractionView.TimerValidationError.values().length];

    static {
        // The numbers are distinct, so each error selects its own case; for example,
        // START_TIME_IN_FUTURE stores 2 at its ordinal and END_TIME_IN_FUTURE stores 4.
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.START_TIME_BEFORE_PRIOR_END_TIME.ordinal()] = 1;
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.START_TIME_IN_FUTURE.ordinal()] = 2;
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.START_TIME_AFTER_END_TIME.ordinal()] = 3;
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.END_TIME_IN_FUTURE.ordinal()] = 4;
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.END_TIME_BEFORE_START_TIME.ordinal()] = 5;
        $SwitchMap$com$renterex$contractiontimer$ui$edit$ContractionValidator$ValidationError[
                EditContractionView.TimerValidationError.END_TIME_AFTER_NEXT_START_TIME.ordinal()] = 6;
    }
}
