/*
 * Shows a bottom sheet for editing or clearing the note on a single contraction. newInstance puts
 * the contraction into the fragment arguments. onCreateView reads it back and takes the
 * synchronizer from the application component, so both lateinit fields are set before
 * onViewCreated fills the text field and wires the buttons. Save and delete both change the
 * contraction in place, write it through updateContraction on an IO thread, and close the sheet on
 * the main thread once the write finishes or fails.
 */
package com.renterex.contractiontimer.ui.note

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.renterex.contractiontimer.ContractionTimerApplication
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.model.Contraction
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText

class NoteDialog : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so reading it any earlier throws. Save and delete change it in place
     * and then pass the whole object to the synchronizer.
     */
    lateinit var mContraction: Contraction
    lateinit var mDataManager: ContractionSynchronizer

    companion object {
        private val tag = "NoteDialog"
        private val contractionExtraKey = "CONTRACTION_EXTRA"
        fun getTag(): String {
            return tag
        }

        fun getContractionExtraKey(): String = contractionExtraKey

        fun newInstance(contraction: Contraction): NoteDialog {
            val f = NoteDialog()

            // Stored as a Parcelable under the extra key, so the contraction stays in the
            // arguments when the fragment is recreated, and onCreateView reads it back under that
            // same key.
            val args = Bundle().apply { putParcelable(getContractionExtraKey(), contraction) }
            f.arguments = args

            return f
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The assertion throws if the arguments hold no contraction, for example when the dialog
        // is built with its constructor instead of newInstance.
        mContraction = arguments!!.getParcelable<Contraction>(contractionExtraKey)!!
        val appComponent = ContractionTimerApplication.getInstance(context!!).getAppComponent()
        mDataManager = appComponent.dataManager
        return inflater.inflate(R.layout.dialog_note, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Pre-fills the field with the current note. A null note leaves the field empty.
        val editText = requireView().findViewById<TextInputEditText>(R.id.edit_text_note)
        editText.setText(mContraction.note)

        val cancelButton = requireView().findViewById<ImageView>(R.id.image_cancel)
        cancelButton.setOnClickListener { dismiss() }

        val saveButton = requireView().findViewById<ImageView>(R.id.image_save)
        saveButton.setOnClickListener { updateNote() }

        val deleteButton = requireView().findViewById<ImageView>(R.id.image_delete_note)
        deleteButton.setOnClickListener { deleteNote() }
    }

    private fun updateNote() {
        val editText = requireView().findViewById<TextInputEditText>(R.id.edit_text_note)
        // An empty field saves an empty string, not null. Only deleteNote sets the note to null.
        mContraction.note = editText.text?.toString()

        // Store off the main thread, then close the dialog on the main thread whatever the outcome
        mDataManager.updateContraction(mContraction).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action { dismiss() },
                io.reactivex.functions.Consumer<Throwable> {
                    // The failure is logged with the contraction id and the sheet still closes, so
                    // no error is shown inside the dialog.
                    timber.log.Timber.e(it, "Failed to update note for contraction" + " " + "${mContraction.id}")
                    dismiss()
                }
            )
    }

    /**
     * Sets the note to null rather than an empty string. Threading and the close-on-any-outcome
     * handling match updateNote.
     */
    private fun deleteNote() {
        mContraction.note = null
        mDataManager.updateContraction(mContraction).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(io.reactivex.functions.Action { dismiss() },
                io.reactivex.functions.Consumer<Throwable> {
                    timber.log.Timber.e(it, "Failed to delete note for contraction" + " " + "${mContraction.id}")
                    dismiss()
                }
            )
    }
}
