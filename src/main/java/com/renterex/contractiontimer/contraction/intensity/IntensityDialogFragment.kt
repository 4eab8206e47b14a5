/*
 * Bottom sheet that lets the user pick an intensity for one contraction and saves it immediately.
 * newInstance packs the contraction and an edit flag into the arguments. onCreateView unpacks them
 * and fetches the data manager, so both lateinit fields are set before the view exists. Selecting
 * an intensity writes it through ContractionSynchronizer on an io thread and closes the sheet once
 * the write finishes or fails.
 */
package com.renterex.contractiontimer.contraction.intensity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.features.common.IntensityView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class IntensityDialogFragment : BottomSheetDialogFragment(), IntensityView.IntensityListener {

    companion object {
        var tag = "IntensityDialog"
        var contractionExtraKey: String = "CONTRACTION_EXTRA"
        var isEditKey: String = "IS_EDIT"

        /**
         * isEdit defaults to false, which keeps the default title and leaves no intensity
         * preselected.
         */
        fun newInstance(contraction: Contraction, isEdit: Boolean = false) : IntensityDialogFragment {
            val args = Bundle()
            args.putParcelable(contractionExtraKey, contraction)
            args.putBoolean(isEditKey, isEdit)

            val intensityDialogFragment = IntensityDialogFragment()
            intensityDialogFragment.arguments = args
            return intensityDialogFragment
        }
    }


    lateinit var mContraction: Contraction
    lateinit var mDataManager: ContractionSynchronizer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both !! calls throw if the fragment was not built through newInstance or has no context.
        mContraction = arguments!!.getParcelable(contractionExtraKey)!!
        mDataManager = ContractionTimerApplication.getInstance(context!!).getAppComponent().dataManager
        return inflater.inflate(R.layout.dialog_intensity, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val intensityView : IntensityView? = view.findViewById(R.id.intensity_view)
        intensityView?.setListener(this)
        // Edit mode changes the title and preselects the stored intensity in the picker.
        if(arguments!!.getBoolean(isEditKey, false)) {
            val dialogTitle: TextView? = view.findViewById(R.id.text_intensity_dialog_title)
            dialogTitle?.text = getString(R.string.edit_intensity_title)
            intensityView?.mCurrentIntensity = mContraction.intensity
        }

    }


    /**
     * The passed intensity is ignored; updateContractionIntensity reads the value back from the
     * IntensityView instead.
     */
    override fun onIntensitySelected(intensity: Intensity) {
        updateContractionIntensity()
    }

    private fun updateContractionIntensity() {
        val intensityView : IntensityView? = view?.findViewById(R.id.intensity_view)
        // Falls back to the current intensity when the view or picker is not found, so the update
        // then saves an unchanged value.
        mContraction.intensity = intensityView?.mCurrentIntensity ?: mContraction.intensity
        mDataManager
                .updateContraction(mContraction)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({dismiss() },
                        { t: Throwable ->
                            Timber.e(t, "Failed to update contraction: "+mContraction.id)
                            // The sheet also closes on failure, so it closes after either outcome;
                            // the error is only logged.
                            dismiss()
                        }
                )

    }
}
