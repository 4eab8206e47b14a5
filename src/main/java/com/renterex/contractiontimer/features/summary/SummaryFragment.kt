/*
 * Runs the summary screen of the contraction timer: a start/stop button, last and average interval
 * and duration values, a recap text, a line chart, an intensity pie chart, an ad and a
 * remote-config banner. In onCreate the presenter is attached, and onViewCreated asks it to load
 * contractions. It answers through showContractions or showEmptyState, and chart data comes back
 * through showLineChart and showPieChart. The stored contractions list is the shared state: it is
 * null in the empty state, and while resumed two timers read it off the UI thread. One timer
 * re-requests chart updates every 3 s and the other refreshes the clock-dependent values every
 * second.
 */
package com.renterex.contractiontimer.features.summary

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.renterex.contractiontimer.BuildConfig
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.ViewIds
import com.renterex.contractiontimer.contraction.intensity.IntensityDialogFragment
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.features.common.CollapsingLayout
import com.renterex.contractiontimer.features.common.HintView
import com.renterex.contractiontimer.injection.base.BaseFragment
import com.renterex.contractiontimer.util.ContractionStatistics
import com.renterex.contractiontimer.util.SummaryTextProvider
import com.renterex.contractiontimer.util.disableAnimation
import com.renterex.contractiontimer.util.loadDefaultAd
import com.renterex.contractiontimer.util.removeLoadListener
import com.renterex.contractiontimer.util.setLoadListener
import com.renterex.contractiontimer.util.setVisible
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.google.android.gms.ads.AdView
import com.google.android.gms.common.annotation.KeepName
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieDataSet
import org.apache.commons.lang3.time.DurationFormatUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * View for the summary presenter; every view lookup goes through requireView or view, so most
 * methods only work while the fragment's view exists.
 */
@KeepName
class SummaryFragment : BaseFragment(), SummaryView {

    companion object {
        val tag: String = SummaryFragment::class.java.simpleName
    }

    /**
     * These lateinit fields are filled by fragmentComponent.inject in onCreate, so touching them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var mPresenter: SummaryPresenter
    @Inject lateinit var mPreferences: Preferences
    @Inject lateinit var mSummaryGenerator: SummaryTextProvider

    /**
     * Both timers exist only between onResume and onPause and are null otherwise.
     */
    private var contractionsTimer: Timer? = null
    private var lastValuesTimer: Timer? = null
    /**
     * The last list handed over by showContractions, or null after showEmptyState; the timer
     * threads read it, and null makes them skip their work.
     */
    private var contractions: MutableList<Contraction>? = null
    /**
     * 24-hour hour:minute pattern in the device locale, used only for the line chart's start-time
     * label.
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun getLayoutResId(): Int {
        return R.layout.fragment_summary
    }

    /**
     * Detaches before super.onDestroy, pairing with the attachView call in onCreate.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before attachView because mPresenter is lateinit until injection.
        fragmentComponent.inject(this)
        mPresenter.attachView(this)
        val titleLow = getString(R.string.intensity_low)
        val titleMedium = getString(R.string.intensity_medium)
        val titleHigh = getString(R.string.intensity_high)
        // These titles are also the keys that showLineChart uses to look up each data set.
        mPresenter.setChartTitles(titleLow, titleMedium, titleHigh)
        activity?.setTitle(R.string.summary_fragment_title)
    }

    override fun onPause() {
        // Cancelling stops future runs, but a runnable already posted to the UI thread can still
        // execute, which is why those runnables check isAdded.
        contractionsTimer?.cancel()
        contractionsTimer = null
        lastValuesTimer?.cancel()
        lastValuesTimer = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        contractionsTimer = Timer()
        // The initial delay is the millisecond part of the current time, 0 to 999; e.g. at 12.345
        // s the first refresh comes 345 ms later, then every 3000 ms.
        contractionsTimer?.scheduleAtFixedRate(SummaryRefreshTask(), System.currentTimeMillis() % 1000, 3000)
        lastValuesTimer = Timer()
        // Runs every second on the timer thread; the null check avoids posting work in the empty
        // state, and isAdded is rechecked on the UI thread because the fragment may have been
        // removed in between.
        lastValuesTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                if (contractions != null) {
                    activity?.runOnUiThread {
                        if (isAdded) {
                            refreshLastValues()
                        }
                    }
                }
            }
        }, System.currentTimeMillis() % 1000, 1000)
    }

    override fun onStart() {
        super.onStart()
        // Ads are set up on every start; onStop removes the same load listener.
        setupAds()
    }

    override fun onStop() {
        super.onStop()
        // requireView still succeeds here because the fragment's view is destroyed only after
        // onStop.
        val adView = requireView().findViewById<AdView>(ViewIds.adView)
        removeLoadListener(adView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Collapses the hint toward its top edge (pivotY 0) while fading it. Only after the animation
     * ends does it hide the hint, store the dismissed flag that onViewCreated checks, and let the
     * collapsing layout recompute its height.
     */
    fun hideIntervalHint() {
        analytics.logEvent("INTERVAL_HINT_DISMISSED", null)
        requireView().findViewById<HintView>(ViewIds.hint_interval_notification).pivotY = 0f
        requireView().findViewById<HintView>(ViewIds.hint_interval_notification).animate()
            ?.alpha(0f)
            ?.scaleY(0f)
            ?.withEndAction {
                requireView().findViewById<HintView>(ViewIds.hint_interval_notification).hide()
                mPreferences.isIntervalNotificationHintShown = true
                requireView().findViewById<CollapsingLayout>(ViewIds.interval_collapsing_layout).resetExpandedHeight()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each tap flips the running state through the presenter, which reports back via
        // onContractionStarted, showStopPrompt or showContractions.
        requireView().findViewById<FloatingActionButton>(ViewIds.fab).setOnClickListener {
            mPresenter.toggleContraction()
            analytics.logEvent("CONTRACTION_TOGGLED", null)
        }
        requireView().findViewById<RelativeLayout>(ViewIds.share_recap_layout).setOnClickListener {
            shareRecap()
        }
        mPresenter.loadContractions()

        // The line chart is display-only: no touch, no grid, labels, legend or description text.
        val charts = requireView().findViewById<LineChart>(ViewIds.chart)
        charts.setTouchEnabled(false)
        charts.xAxis?.setPosition(XAxis.XAxisPosition.BOTTOM)
        charts.xAxis?.setDrawGridLines(false)
        charts.xAxis?.setDrawLabels(false)
        charts.axisLeft?.setDrawGridLines(false)
        charts.axisLeft?.setDrawAxisLine(false)
        charts.axisLeft?.setDrawLabels(false)
        charts.axisRight?.setDrawGridLines(false)
        charts.axisRight?.setDrawAxisLine(false)
        charts.axisRight?.setDrawLabels(false)
        charts.description?.setText("")
        // A fixed y range of 0.05 to 1.05 keeps the scale from following the data between
        // refreshes.
        charts.axisLeft?.setAxisMinimum(0.05f)
        charts.axisLeft?.setAxisMaximum(1.05f)
        charts.legend?.setEnabled(false)

        val pieChart = requireView().findViewById<PieChart>(ViewIds.piechart)
        pieChart.legend?.setEnabled(false)
        pieChart.description?.setText("")

        requireView().findViewById<HintView>(ViewIds.hint_interval_notification).setOnClickListener{
            hideIntervalHint()
        }
        // An already-dismissed hint is hidden at once, without the animation in hideIntervalHint.
        if (mPreferences.isIntervalNotificationHintShown) {
            requireView().findViewById<HintView>(ViewIds.hint_interval_notification).hide()
        }

        // Shows zero counts until the first pie chart data arrives.
        requireView().findViewById<TextView>(ViewIds.text_intensity_values).text =
                formatIntensities(0, 0, 0)

        setupBabyTrackerBanner()
    }

    override fun showEmptyState() {
        // Clearing the list makes both timers do nothing until showContractions stores a new one.
        contractions = null
        // also returns the button, so the chain sets the stopped tint and then the play icon on
        // the same view.
        requireView().findViewById<FloatingActionButton>(ViewIds.fab)?.also {
            it.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(requireContext(), R.color.start_stop_button_stopped)
            )
        }?.setImageResource(
                R.drawable.ic_play_arrow_black_24dp
        )

        requireView().findViewById<TextView>(ViewIds.text_last_interval_value).text =
                getString(R.string.empty_time_placeholder)
        requireView().findViewById<TextView>(ViewIds.text_last_avg_interval_value).text =
                getString(R.string.empty_time_placeholder)
        requireView().findViewById<TextView>(ViewIds.text_last_contraction_value).text =
                getString(R.string.empty_time_placeholder)
        requireView().findViewById<TextView>(ViewIds.text_last_avg_contraction_value).text =
                getString(R.string.empty_time_placeholder)
        requireView().findViewById<TextView>(ViewIds.text_intensity_values).text =
                formatIntensities(0, 0, 0)
    }

    /**
     * Short snackbar anchored to the button, passed through disableAnimation before it is shown.
     */
    override fun onContractionStarted() {
        val snackbar = Snackbar.make(
                requireView().findViewById<FloatingActionButton>(ViewIds.fab),
                getString(R.string.timer_started_snackbar),
                Snackbar.LENGTH_SHORT
        )
        disableAnimation(snackbar)
        snackbar.show()

    }

    /**
     * Same snackbar setup as onContractionStarted, with the stopped message.
     */
    override fun showStopPrompt() {
        val snackbar = Snackbar.make(
                requireView().findViewById<FloatingActionButton>(ViewIds.fab),
                getString(R.string.timer_stopped_snackbar),
                Snackbar.LENGTH_SHORT
        )
        disableAnimation(snackbar)
        snackbar.show()
    }

    /**
     * The list must not be empty: last() throws NoSuchElementException on an empty list. The order
     * is: store the list, set the button from the newest entry, rebuild the recap, fill the four
     * values, then request charts with the same list the 3 s timer reuses.
     */
    override fun showContractions(contractions: MutableList<Contraction>) {
        this.contractions = contractions

        updateStartStopButton(contractions.last())
        updateRecap(contractions)

        requireView().findViewById<TextView>(ViewIds.text_last_interval_value).text = formatLastInterval(contractions)
        requireView().findViewById<TextView>(ViewIds.text_last_contraction_value).text = formatTimeSinceLastContraction(contractions)
        requireView().findViewById<TextView>(ViewIds.text_last_avg_interval_value).text = formatAverageInterval(contractions)
        requireView().findViewById<TextView>(ViewIds.text_last_avg_contraction_value).text = formatAverageDuration(contractions)

        mPresenter.updateCharts(contractions)
    }

    /**
     * The dialog is shown only if the fragment manager has not saved its state, because committing
     * a dialog fragment after state saving throws IllegalStateException. With no activity nothing
     * is shown.
     */
    override fun showIntensityDialog(contraction: Contraction) {
        activity?.supportFragmentManager?.takeIf {
            !it.isStateSaved()
        }?.also {
            IntensityDialogFragment.newInstance(contraction).show(it, IntensityDialogFragment.tag)
        }
    }

    /**
     * Data sets are found by the same titles passed to the presenter in onCreate, with case
     * ignored. A label with no matching set gives null and is left uncoloured.
     */
    override fun showLineChart(chartData: SummaryLineChartData) {
        (chartData.data.getDataSetByLabel(getString(R.string.intensity_low), true) as LineDataSet?)?.apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.intensity_low))
            setFillColor(ContextCompat.getColor(requireContext(), R.color.intensity_low))
        }
        (chartData.data.getDataSetByLabel(getString(R.string.intensity_medium), true) as LineDataSet?)?.apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.intensity_medium))
            setFillColor(ContextCompat.getColor(requireContext(), R.color.intensity_medium))

        }
        (chartData.data.getDataSetByLabel(getString(R.string.intensity_high), true) as LineDataSet?)?.apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.intensity_high))
            setFillColor(ContextCompat.getColor(requireContext(), R.color.intensity_high))

        }

        // The x axis is pinned to chartStartTime..chartEndTime rather than the data's own extent,
        // then invalidate forces a redraw with the new data.
        requireView().findViewById<LineChart>(ViewIds.chart).apply {
            data = chartData.data
            xAxis?.setAxisMinimum(chartData.chartStartTime.toFloat())
            xAxis?.setAxisMaximum(chartData.chartEndTime.toFloat())
            invalidate()
        }

        // chartStartTime is shifted by startOffset before formatting, so the sum is treated as
        // epoch milliseconds for the label.
        requireView().findViewById<TextView>(ViewIds.text_line_chart_starttime).apply {
            text = timeFormat.format(Date(chartData.chartStartTime + chartData.startOffset))
        }
    }

    /**
     * Colours are set by position: entry 0 gets low, 1 medium and 2 high, so the data set's
     * entries must be in that order.
     */
    override fun showPieChart(chartData: SummaryPieChartData) {
        (chartData.data.getDataSetByIndex(0) as? PieDataSet)?.let { currentDataSet ->
            currentDataSet.setColors(
                    *intArrayOf(
                            ContextCompat.getColor(requireContext(), R.color.intensity_low),
                            ContextCompat.getColor(requireContext(), R.color.intensity_medium),
                            ContextCompat.getColor(requireContext(), R.color.intensity_high)
                    )
            )
        }

        requireView().findViewById<PieChart>(ViewIds.piechart).apply {
            data = chartData.data
            invalidate()
        }

        // The counts are converted with toInt for the text under the pie chart.
        requireView().findViewById<TextView>(ViewIds.text_intensity_values).apply {
            text = formatIntensities(
                    chartData.low.toInt(),
                    chartData.medium.toInt(),
                    chartData.high.toInt()
            )
        }
    }

    /**
     * Runs on the timer thread. It captures the list reference present at that moment and hands it
     * to the UI thread, where the chart update happens.
     */
    private inner class SummaryRefreshTask : TimerTask() {
        override fun run() {
            contractions?.let {
                activity?.runOnUiThread(ContractionsRefreshRunnable(it))
            }
        }

        /**
         * Keeps the captured list, so a later showEmptyState does not change what this runnable
         * passes on; isAdded is the only guard.
         */
        private inner class ContractionsRefreshRunnable constructor(
                private val list: MutableList<Contraction>
        ) : Runnable {

            override fun run() {
                if (isAdded) {
                    mPresenter.updateCharts(list)
                }
            }
        }
    }

    /**
     * Visibility is first set from the currently activated config value, so the banner appears
     * without waiting for the network. The build flag forces it on either way.
     */
    private fun setupBabyTrackerBanner(){
        val remoteConfig = FirebaseRemoteConfig.getInstance()

        requireView().findViewById<CollapsingLayout>(ViewIds.baby_tracker_banner_collapsing_layout).setVisible(
            remoteConfig.getBoolean("show_summary_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS
        )

        // activateFetched runs on completion whether or not the fetch succeeded. The view is
        // touched only if the fragment is still added, since requireView would throw once it is
        // gone.
        remoteConfig.fetch().addOnCompleteListener {
            remoteConfig.activateFetched()
            if (isAdded && !isDetached) {
                val shouldShowBabyTrackerBanner = remoteConfig.getBoolean("show_summary_baby_tracker_banner") || BuildConfig.FORCE_SHOW_BABY_TRACKER_BANNERS
                requireView().findViewById<CollapsingLayout>(ViewIds.baby_tracker_banner_collapsing_layout).setVisible(
                    shouldShowBabyTrackerBanner
                )
                timber.log.Timber.d("Setting visibility of baby tracker banner to: $shouldShowBabyTrackerBanner")
            }
        }
    }

    /**
     * Does nothing when preferences turn ads off. Otherwise the load listener passes its result to
     * setVisible and the default ad is requested.
     */
    private fun setupAds() {
        if (!mPreferences.shouldShowAdvertisements()) {
            return
        }

        view?.findViewById<AdView>(ViewIds.adView)?.let { adView ->
            adView.setLoadListener {
                // The ad view is looked up again inside the listener because it may fire later,
                // when view can be null.
                val adView = view?.findViewById<AdView>(ViewIds.adView)
                adView?.setVisible(it)
            }
        }

        view?.findViewById<AdView>(ViewIds.adView)?.let { adView ->
            adView.loadDefaultAd()
        }
    }

    /**
     * Updates only the two values that change with the wall clock; the averages change only when
     * showContractions runs.
     */
    private fun refreshLastValues() {
        contractions?.let { contractions ->

            // These views might be null here.
            view?.findViewById<TextView>(ViewIds.text_last_interval_value)?.apply {
                this.text = formatLastInterval(contractions)
            }

            view?.findViewById<TextView>(ViewIds.text_last_contraction_value)?.apply {
                this.text = formatTimeSinceLastContraction(contractions)
            }
        }
    }

    /**
     * Sends the recap's current text plus a fixed trailing line as a plain-text ACTION_SEND
     * intent.
     */
    private fun shareRecap() {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(
                Intent.EXTRA_TEXT,
                requireView().findViewById<TextView>(ViewIds.recap_textview).text.toString() + " \n\nhttp://play.google.com/store/apps/details?id=com.example.contractiontimer"
        )
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

    /**
     * Returns the same list reference held by the fragment, or null in the empty state.
     */
    fun getContractions(): List<Contraction>? {
        return contractions
    }

    /**
     * A last duration of 0 selects the "now" form with time elapsed since the newest start. E.g. a
     * start 75 000 ms ago gives "now (0:01:15)" with H:mm:ss and zero padding. Negative durations
     * are clamped to 0.
     */
    private fun formatTimeSinceLastContraction(contractions: List<Contraction>): String {
        val duration = ContractionStatistics.lastDuration(contractions)
        return if (duration == 0L) {
            val timeSinceLast = System.currentTimeMillis() - contractions.last().startTime.time
            getString(R.string.now) + " (" + DurationFormatUtils.formatDuration(timeSinceLast.coerceAtLeast(0), "H:mm:ss", true) + ")"
        } else {
            DurationFormatUtils.formatDuration(duration.coerceAtLeast(0), "H:mm:ss", true)
        }
    }

    /**
     * ContractionStatistics decides the case: 0 shows "now" plus the time since the last end, -1
     * shows the "none" text, and any other value is formatted as H:mm:ss.
     */
    private fun formatLastInterval(contractions: List<Contraction>): String {
        val interval = ContractionStatistics.lastInterval(contractions)
        return if (interval == 0L) {
            val timeSinceEnd = ContractionStatistics.timeSinceLastEnd(contractions)
            getString(R.string.now) + " (" + DurationFormatUtils.formatDuration(
                timeSinceEnd.coerceAtLeast(
                    0
                ), "H:mm:ss", true
            ) + ")"
        } else if (interval == -1L) {
            getString(R.string.none)
        } else {
            DurationFormatUtils.formatDuration(interval.coerceAtLeast(0), "H:mm:ss", true)
        }
    }

    /**
     * buildSummary returns HTML, which is converted to styled text before it is shown.
     */
    private fun updateRecap(contractions: List<Contraction>) {
        val htmlText = mSummaryGenerator.buildSummary(contractions)

        requireView().findViewById<TextView>(ViewIds.recap_textview).apply {
            text = htmlText.toSpanned()
        }
    }

    /**
     * A null or non-ongoing contraction gives the stopped tint and play icon; an ongoing one gives
     * the started tint and stop icon.
     */
    private fun updateStartStopButton(lastContraction: Contraction?) {
        val contractionRunning = lastContraction?.isOngoing ?: false
        view?.findViewById<FloatingActionButton>(ViewIds.fab)?.also { button ->
            button.backgroundTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                            requireContext(),
                            if (contractionRunning) R.color.start_stop_button_started else R.color.start_stop_button_stopped
                    )
            )
        }?.setImageResource(
                if (contractionRunning) R.drawable.ic_stop_black_24dp else R.drawable.ic_play_arrow_black_24dp
        )
    }

    /**
     * API 24 and later use compact HTML mode; older releases fall back to the single-argument
     * call.
     */
    private fun String.toSpanned(): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(this)
        }
    }

    /**
     * The placeholder appears only while the sole contraction is still running. A single finished
     * contraction shows its own duration as the average.
     */
    private fun formatAverageDuration(contractions: List<Contraction>) = when {
        contractions.size == 1 && contractions.last().endTime == null -> {
            getString(R.string.empty_time_placeholder)
        }
        else -> {
            DurationFormatUtils.formatDuration(
                    ContractionStatistics.averageDuration(
                            contractions
                    ).coerceAtLeast(0),
                    "H:mm:ss",
                    true
            )
        }
    }

    /**
     * An interval needs at least two contractions, so zero or one shows the placeholder.
     */
    private fun formatAverageInterval(contractions: List<Contraction>) = when {
        contractions.size <= 1 -> {
            getString(R.string.empty_time_placeholder)
        }
        else -> {
            DurationFormatUtils.formatDuration(
                    ContractionStatistics.averageInterval(
                            contractions
                    ).coerceAtLeast(0),
                    "H:mm:ss",
                    true
            )
        }
    }

    /**
     * Builds three lines (low, medium, high counts) separated by blank lines; it is called with
     * zeros for the initial and empty states.
     */
    fun formatIntensities(low: Int, medium: Int, high: Int)
            = StringBuilder().apply {
        append(getString(R.string.contractions_intensity_specification_line_low, low))
        append("\n\n")
        append(getString(R.string.contractions_intensity_specification_line_medium, medium))
        append("\n\n")
        append(getString(R.string.contractions_intensity_specification_line_high, high))
    }.toString()

}
