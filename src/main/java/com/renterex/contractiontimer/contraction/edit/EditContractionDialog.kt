/*
 * Shows a bottom sheet for editing one contraction's start time, end time and intensity. Save,
 * delete, resume and validation requests go to an injected presenter. onCreateView takes the
 * original contraction from the arguments and works on a copy, or on the edited copy kept in saved
 * state. The code here never changes originalContraction. Picked times go through updateStartTime
 * or updateEndTime, which refresh the label and ask the presenter to check the contraction. The
 * presenter replies through the view methods that toggle the save button and the error text.
 * Injection and attachView in onCreate must run before onViewCreated calls the presenter.
 */
package com.renterex.contractiontimer.contraction.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.appeaser.sublimepickerlibrary.datepicker.SelectedDate
import com.appeaser.sublimepickerlibrary.helpers.SublimeOptions
import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.di.FeatureComponentImpl
import com.renterex.contractiontimer.di2.FragmentModule
import com.renterex.contractiontimer.features.common.IntensityView
import com.renterex.contractiontimer.features.common.TimePickerFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import kotlin.math.min

class EditContractionDialog : BottomSheetDialogFragment(), EditContractionView {

    companion object {
        val tag = "EditDialog"
        val CONTRACTION_EXTRA_KEY = "CONTRACTION_EXTRA"
        private val EDITED_CONTRACTION_EXTRA_KEY = "EDITED_CONTRACTION_EXTRA"
        /**
         * Stores the contraction in the arguments so it survives fragment recreation. onCreateView
         * reads it back under the same key, and its non-null assertions throw if the dialog was
         * built any other way.
         */
        fun newInstance(contraction: Contraction): EditContractionDialog {
            val arguments = Bundle()
            arguments.putParcelable(CONTRACTION_EXTRA_KEY, contraction)
            val fragment = EditContractionDialog()
            fragment.arguments = arguments
            return fragment
        }
    }

    @Inject
    lateinit var presenter: EditContractionPresenter


    /**
     * The working copy that the pickers and intensity view write to, and that save, delete, resume
     * and checks pass to the presenter. It is assigned in onCreateView, so reading it before then
     * throws.
     */
    lateinit var contraction: Contraction
    /**
     * The unedited contraction from the arguments; notifyEdited passes this one, not the edited
     * copy, to the saved listener.
     */
    lateinit var originalContraction: Contraction

    @Inject
    lateinit var analytics: FirebaseAnalytics

    /**
     * Null until setListener is called; in that case notifyEdited only dismisses the dialog.
     */
    private var listener: OnSavedListener? = null

    /**
     * Used for both time labels: a 24-hour time with seconds, then the day in parentheses.
     */
    private val timeFormat = SimpleDateFormat("HH:mm:ss (dd-MM-yyyy)", Locale.getDefault())

    override fun onDestroy() {
        // Detached before super so the presenter stops calling back into a fragment that is being
        // destroyed.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity!! throws if the fragment is not attached. The fragment-scoped component fills
        // presenter and analytics, which attachView needs right after.
        val appComponent = ContractionTimerApplication.getInstance(activity!!).getAppComponent()
        FeatureComponentImpl
                .builder()
                .setAppComponent(appComponent)
                .build()
                .createFragmentComponent(FragmentModule(this))
                .inject(this)
        presenter.attachView(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the working copy's intensity, which after a restore can differ from the
        // original's.
        view.findViewById<IntensityView>(R.id.intensity_view)?.mCurrentIntensity = contraction.intensity

        view.findViewById<ImageView>(R.id.image_cancel)?.apply {
            setOnClickListener { dismiss() }
        }

        view.findViewById<ImageView>(R.id.image_save)?.apply {
            setOnClickListener {
                // Sends the working copy; on success the presenter calls notifyEdited.
                presenter.updateContraction(contraction)
            }
        }

        view.findViewById<ImageView>(R.id.image_edit_start_time)?.apply {
            setOnClickListener { showStartTimePicker() }
        }

        view.findViewById<ImageView>(R.id.image_edit_end_time)?.apply {
            setOnClickListener { showEndTimePicker() }
        }

        view.findViewById<ImageView>(R.id.image_delete_contraction)?.apply {
            setOnClickListener { presenter.deleteContraction(contraction) }
        }

        view.findViewById<TextView>(R.id.text_start_time)?.apply {
            text = timeFormat.format(contraction.startTime)
        }

        // A contraction with no end time gets a placeholder label and a dimmed, disabled end-time
        // button, so its end time cannot be edited here.
        if (contraction.endTime != null) {
            view.findViewById<TextView>(R.id.text_end_time)?.apply {
                text = timeFormat.format(contraction.endTime!!)
            }
            view.findViewById<ImageView>(R.id.image_edit_end_time)?.apply {
                isEnabled = true
            }
        } else {
            view.findViewById<TextView>(R.id.text_end_time)?.apply {
                text = getString(R.string.end_time_unavailable)
                alpha = 0.6f
            }
            view.findViewById<ImageView>(R.id.image_edit_end_time)?.apply {
                alpha = 0.6f
                isEnabled = false

            }
        }

        view.findViewById<IntensityView>(R.id.intensity_view)?.apply {
            setListener(object : IntensityView.IntensityListener {
                override fun onIntensitySelected(intensity: Intensity) {
                    contraction.intensity = intensity
                }
            })
        }

        view.findViewById<ImageView>(R.id.image_resume_contraction)?.apply { setOnClickListener { presenter.resumeContraction(contraction) } }

        // Loads the neighbouring contractions the presenter validates against; failedToInit closes
        // the dialog if this fails.
        presenter.loadAdjacentContractions(contraction)

    }

    /**
     * Opens the time picker at the current start time. A confirmed pick is copied into
     * startCalendar and passed to updateStartTime.
     */
    private fun showStartTimePicker() {
        val startCalendar = Calendar.getInstance()
        startCalendar.timeInMillis = contraction.startTime.time
        val now = Calendar.getInstance()
        val options = SublimeOptions()
        options.setDisplayOptions(3)
        options.setDateParams(startCalendar)
        options.setTimeParams(startCalendar[Calendar.HOUR_OF_DAY],
                startCalendar[Calendar.MINUTE],
                true)
        options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER)
        // The range runs from -1 ms to the earlier of now and the end time. For example, with an
        // end time of 10:00 and now at 10:30, the limit is 10:00. With no end time, Long.MAX_VALUE
        // makes now the limit.
        options.setDateRange(-1, min(now.timeInMillis, contraction.endTime?.time
                ?: Long.MAX_VALUE))

        val timePicker = TimePickerFragment()
        val bundle = Bundle()
        bundle.putParcelable("SUBLIME_OPTIONS", options)
        timePicker.arguments = bundle
        timePicker.show(requireFragmentManager(), "DATE_PICKER")

        timePicker.setListener(object : TimePickerFragment.PickerListener {
            // Any active-state change, whatever isActive is, is treated as a cancel: the picker
            // closes and the contraction is left unchanged.
            override fun onActiveChanged(isActive: Boolean) {
                Timber.d("Setting date cancelled...")
                timePicker.dismiss()
            }

            override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate, hourOfDay: Int, minute: Int, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?, recurrenceRule: String?) {
                // Only year and day-of-year come from the picked date. Hour and minute are then
                // set and seconds zeroed, while milliseconds keep their old value. For example, a
                // start of 09:12:47 picked as 09:15 becomes 09:15:00.
                startCalendar.set(Calendar.YEAR, selectedDate.startDate.get(Calendar.YEAR))
                startCalendar.set(Calendar.DAY_OF_YEAR, selectedDate.startDate.get(Calendar.DAY_OF_YEAR))
                startCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                startCalendar.set(Calendar.MINUTE, minute)
                startCalendar.set(Calendar.SECOND, 0)

                updateStartTime(startCalendar)
                timePicker.dismiss()
            }

        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keeps unsaved edits so onCreateView can restore them instead of copying the original
        // again.
        outState.putParcelable(EDITED_CONTRACTION_EXTRA_KEY, contraction)
        super.onSaveInstanceState(outState)
    }

    override fun onContractionDeleted(contraction: Contraction) {
        dismiss()
    }

    /**
     * Reports the original contraction, not the edited copy, after closing the dialog.
     */
    override fun notifyEdited() {
        dismiss()

        listener?.onSaved(originalContraction)
    }

    fun setListener(callback: (Contraction) -> Unit) {
        listener = object : OnSavedListener {
            override fun onSaved(contraction: Contraction) {
                callback(contraction)
            }
        }
    }

    /**
     * Stores the picked end time, shows it, and asks the presenter to validate. The presenter then
     * enables or disables save and shows or hides the error.
     */
    private fun updateEndTime(cal: Calendar) {
        contraction.endTime = cal.time
        view?.findViewById<TextView>(R.id.text_end_time)?.apply {
            // endTime was assigned from cal just above, so this assertion does not fail.
            val date = contraction.endTime!!
            text = timeFormat.format(date)
        }

        presenter.checkContraction(contraction)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun close() {
        dismiss()
    }

    /**
     * The resume button is made visible only here, when the presenter decides resuming is
     * possible.
     */
    override fun showResumeButton() {
        view?.findViewById<ImageView>(R.id.image_resume_contraction)?.apply { visibility = View.VISIBLE }
    }

    override fun showResumeError() {
        Toast.makeText(context, R.string.cannot_resume_invalid_contraction, Toast.LENGTH_SHORT).show()
    }

    /**
     * Does nothing when the contraction has no end time. Otherwise it works like
     * showStartTimePicker but with the end time's calendar.
     */
    private fun showEndTimePicker() {
        contraction.endTime?.let { endTime ->
            val endCal = Calendar.getInstance().also {
                it.timeInMillis = endTime.time
            }
            val now = Calendar.getInstance()
            val options = SublimeOptions()
            options.setDisplayOptions(3)
            options.setDateParams(endCal)
            options.setTimeParams(endCal[Calendar.HOUR_OF_DAY],
                    endCal[Calendar.MINUTE],
                    true)
            options.setPickerToShow(SublimeOptions.Picker.TIME_PICKER)
            // End-time dates are limited to the range from the start time to now.
            options.setDateRange(contraction.startTime.time, now.timeInMillis)

            val timePicker = TimePickerFragment()
            val bundle = Bundle()
            bundle.putParcelable("SUBLIME_OPTIONS", options)
            timePicker.arguments = bundle
            timePicker.show(requireFragmentManager(), "DATE_PICKER")


            timePicker.setListener(object : TimePickerFragment.PickerListener {
                override fun onActiveChanged(isActive: Boolean) {
                    Timber.d("Setting date cancelled...")
                    timePicker.dismiss()
                }

                override fun onDateTimeRecurrenceSet(selectedDate: SelectedDate, hourOfDay: Int, minute: Int, recurrenceOption: SublimeRecurrencePicker.RecurrenceOption?, recurrenceRule: String?) {
                    endCal.set(Calendar.YEAR, selectedDate.startDate.get(Calendar.YEAR))
                    endCal.set(Calendar.DAY_OF_YEAR, selectedDate.startDate.get(Calendar.DAY_OF_YEAR))
                    endCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                    endCal.set(Calendar.MINUTE, minute)
                    endCal.set(Calendar.SECOND, 0)

                    updateEndTime(endCal)
                    timePicker.dismiss()
                }

            })

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the arguments or the contraction in them are missing.
        originalContraction = arguments!!.getParcelable<Contraction>(CONTRACTION_EXTRA_KEY)!!

        // Keep edits made before the state was saved, else start from a copy of the original
        contraction = if (savedInstanceState != null && savedInstanceState.containsKey(EDITED_CONTRACTION_EXTRA_KEY)) {
            savedInstanceState.getParcelable<Contraction>(EDITED_CONTRACTION_EXTRA_KEY)!!
        } else {
            originalContraction.copy()
        }

        return inflater.inflate(R.layout.dialog_edit, container, false)
    }

    /**
     * Stores the picked start time, refreshes its label, and asks the presenter to validate the
     * new times.
     */
    private fun updateStartTime(cal: Calendar) {
        contraction.startTime = cal.time
        view?.findViewById<TextView>(R.id.text_start_time)?.apply {
            setText(timeFormat.format(contraction.startTime))
        }

        presenter.checkContraction(contraction)
    }

    interface OnSavedListener {
        fun onSaved(contraction: Contraction)
    }

    /**
     * Disabled save is dimmed to half opacity; the missing end time in onViewCreated uses 0.6
     * instead.
     */
    override fun setSaveEnabled(enabled: Boolean) {
        view?.findViewById<ImageView>(R.id.image_save)?.apply { isEnabled = enabled }
        view?.findViewById<ImageView>(R.id.image_save)?.apply { alpha = if (enabled) 1f else 0.5f }
    }

    /**
     * Shows the error text, then picks the message for the given error; hideTimeError hides it
     * again. A new enum value needs a branch here to get a message.
     */
    override fun showValidationError(timerValidationError: EditContractionView.TimerValidationError) {
        view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { visibility = View.VISIBLE }

        when (timerValidationError) {
            EditContractionView.TimerValidationError.START_TIME_IN_FUTURE -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.start_time_in_future) }
            }
            EditContractionView.TimerValidationError.START_TIME_BEFORE_PRIOR_END_TIME -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.start_time_before_prior_contraction) }
            }
            EditContractionView.TimerValidationError.END_TIME_IN_FUTURE -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.end_time_in_future) }
            }
            EditContractionView.TimerValidationError.START_TIME_AFTER_END_TIME -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.start_time_after_end_time) }
            }
            EditContractionView.TimerValidationError.END_TIME_BEFORE_START_TIME -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.end_time_before_start_time) }
            }
            EditContractionView.TimerValidationError.END_TIME_AFTER_NEXT_START_TIME -> {
                view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { setText(R.string.end_time_after_start_time_of_next_contraction) }
            }
        }
    }

    override fun failedToInit() {
        // The times cannot be checked, so the dialog closes instead of allowing an unvalidated
        // edit.
        Toast.makeText(context, R.string.cannot_edit_contraction, Toast.LENGTH_SHORT).show()
        dismiss()
    }

    override fun hideTimeError() {
        view?.findViewById<TextView>(R.id.text_time_input_error)?.apply { visibility = View.GONE }
    }
}
