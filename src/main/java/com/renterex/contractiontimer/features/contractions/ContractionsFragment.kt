/*
 * Hosts the contraction list and the start/stop button, and forwards every user action to
 * ContractionsPresenter. The presenter answers through the ContractionsView callbacks. Button
 * presses log an analytics event before reaching the presenter. Deletion goes through the
 * presenter, and undo goes through insertContraction.
 */
package com.renterex.contractiontimer.features.contractions

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.contraction.edit.EditContractionDialog
import com.renterex.contractiontimer.contraction.intensity.IntensityDialogFragment
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.features.common.StartStopButton
import com.renterex.contractiontimer.features.main.ContractionAdapter
import com.renterex.contractiontimer.injection.base.BaseFragment
import com.renterex.contractiontimer.ui.note.NoteDialog
import com.renterex.contractiontimer.util.disableAnimation
import com.renterex.contractiontimer.util.setVisible
import javax.inject.Inject

/**
 * The main screen: the start/stop button, the contractions newest first with their intervals, and
 * the empty view when there are none. A row's icons open the intensity, edit and note dialogs; a
 * contraction swiped away is deleted, with an undo that puts it back.
 */
class ContractionsFragment : BaseFragment(), ContractionsView, ContractionAdapter.ContractionClickListener {

    companion object {
        /**
         * The class's simple name, for use as a fragment tag.
         */
        val tag: String = ContractionsFragment::class.java.simpleName
    }

    @Inject lateinit var presenter: ContractionsPresenter
    @Inject lateinit var contractionsAdapter: ContractionAdapter
    @Inject lateinit var prefs: Preferences

    override fun getLayoutResId(): Int = R.layout.fragment_contractions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is lateinit and reading it
        // earlier throws.
        fragmentComponent.inject(this)
        presenter.attachView(this)
        activity?.setTitle(R.string.contractions_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recycler = view.findViewById<RecyclerView>(R.id.recycler_contractions)
        contractionsAdapter.setClickListener(this)
        recycler.adapter = contractionsAdapter
        ItemTouchHelper(SwipeToDelete()).attachToRecyclerView(recycler)

        view.findViewById<StartStopButton>(R.id.start_stop_button).setStartStopListener(object : StartStopButton.StartStopListener {
            override fun onStarted() {
                analytics.logEvent("CONTRACTION_STARTED", null)
                presenter.addContraction()
            }

            override fun onStopped() {
                analytics.logEvent("CONTRACTION_STOPPED", null)
                presenter.loadLastContraction()
            }
        })
        // Called after the adapter and listeners are in place, so the presenter's answer finds the
        // adapter attached.
        presenter.loadContractions()
    }

    /**
     * The view is detached only here, not in onDestroyView, so presenter callbacks can arrive
     * while there is no view; the show methods therefore return early when view is null.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showContractions(contractions: List<Contraction>) {
        val view = view ?: return
        view.findViewById<View>(R.id.view_empty).setVisible(false)
        contractionsAdapter.updateContractions(contractions)
        // last() throws on an empty list, so empty results must go to showEmptyState instead. If
        // the list's last contraction is ongoing, the button shows STARTED; otherwise it shows
        // STOPPED.
        view.findViewById<StartStopButton>(R.id.start_stop_button).setState(
            if (contractions.last().isOngoing) StartStopButton.State.STARTED else StartStopButton.State.STOPPED, false)
    }

    override fun showEmptyState() {
        val view = view ?: return
        view.findViewById<View>(R.id.view_empty).setVisible(true)
        // The adapter is cleared too, so no stale rows remain behind the empty view.
        contractionsAdapter.updateContractions(emptyList())
        view.findViewById<StartStopButton>(R.id.start_stop_button).setState(StartStopButton.State.STOPPED, false)
    }

    override fun showIntensityDialog(contraction: Contraction) {
        // Showing a dialog after the state is saved would throw IllegalStateException, so the
        // request is dropped when the fragment is not added or its state is already saved.
        if (isAdded && !requireFragmentManager().isStateSaved) {
            IntensityDialogFragment.newInstance(contraction).show(requireFragmentManager(), IntensityDialogFragment.tag)
        }
    }

    override fun showContractionDeleted(contraction: Contraction) {
        val view = view ?: return
        Snackbar.make(view, R.string.contraction_deleted_snackbar, Snackbar.LENGTH_LONG).apply {
            disableAnimation()
            // The action captures the deleted Contraction, so undo passes that same object back
            // for as long as the snackbar is shown.
            setAction(R.string.undo) { presenter.insertContraction(contraction) }
        }.show()
    }

    override fun onEditClick(contraction: Contraction) {
        EditContractionDialog.newInstance(contraction).show(requireFragmentManager(), EditContractionDialog.tag)
    }

    override fun onIntensityClick(contraction: Contraction) {
        // The extra true argument separates this user-opened dialog from the presenter-triggered
        // one in showIntensityDialog, which uses the one-argument newInstance.
        IntensityDialogFragment.newInstance(contraction, true).show(requireFragmentManager(), IntensityDialogFragment.tag)
    }

    override fun onNoteClick(contraction: Contraction) {
        NoteDialog.newInstance(contraction).show(requireFragmentManager(), NoteDialog.getTag())
    }

    /** Only contraction rows can be swiped away. */
    private inner class SwipeToDelete : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        /**
         * Returning 0 for any other holder type disables swiping on that row, while contraction
         * rows keep the LEFT and RIGHT directions given to the constructor.
         */
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (viewHolder is ContractionAdapter.ContractionViewHolder) super.getSwipeDirs(recyclerView, viewHolder) else 0

        /**
         * Dragging is also off through the 0 drag flags passed to the constructor.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = false

        /**
         * The cast holds because getSwipeDirs lets only contraction holders be swiped; a holder
         * whose contraction is null is skipped.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            (viewHolder as ContractionAdapter.ContractionViewHolder).contraction?.let { presenter.deleteContraction(it) }
        }
    }
}
