/*
 * Shows a bottom sheet with two share choices, live and summary. A tap on either reports to the
 * listener set through setShareListener and then closes the sheet. newInstance stores whether the
 * sheet should close itself when paused, and it does so by default. onCreate reads that flag back,
 * and onPause calls dismiss when the flag is set.
 */
package com.renterex.contractiontimer.ui.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.renterex.contractiontimer.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ShareDialog : BottomSheetDialogFragment() {

    companion object {
        private val tag = "ShareDialog"
        private val dismissOnPauseKey = "DISMISS_ON_PAUSE"

        fun getTag(): String {
            return tag
        }

        fun getDismissOnPauseKey(): String {
            return dismissOnPauseKey
        }

        fun newInstance(dismissOnPause: Boolean = true): ShareDialog {
            val dialog = ShareDialog()
            val args = Bundle().apply { putBoolean(getDismissOnPauseKey(), dismissOnPause) }
            dialog.arguments = args
            return dialog
        }
    }

    interface ShareListener {
        fun onLiveClicked()
        fun onSummaryClicked()
    }

    private var dismissOnPause = true
    /**
     * Not kept in the arguments or saved state. After the fragment is recreated it stays null
     * until setShareListener is called again, and until then a tap only dismisses.
     */
    private var listener: ShareListener? = null

    fun setShareListener(listener: ShareListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments exist, the stored value wins and the field's true is used only if the key
        // is missing. With no arguments the flag becomes false, so a ShareDialog built with its
        // constructor never dismisses on pause.
        dismissOnPause = arguments?.getBoolean(dismissOnPauseKey, dismissOnPause) ?: false
    }

    override fun onPause() {
        super.onPause()
        if (dismissOnPause)
            dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val liveButton = requireView().findViewById<FrameLayout>(R.id.layout_share_live)
        liveButton.setOnClickListener {
            // The listener hears the tap before dismiss runs. If no listener is set, the call is
            // skipped.
            listener?.onLiveClicked()
            dismiss()
        }

        val summaryButton = requireView().findViewById<FrameLayout>(R.id.layout_share_summary)
        summaryButton.setOnClickListener {
            listener?.onSummaryClicked()
            dismiss()
        }
    }
}
