/*
 * Drives the summary screen: it loads the stored contractions, starts, stops or toggles a
 * contraction through ContractionSynchronizer, and builds pie and line chart data away from the
 * main thread. Each operation is one Rx chain that hands its result to the nullable `view` or
 * passes its error to a matching logger object. The loadContractions subscription is kept in
 * `disposable`, and all the others go into `disposables`. The chart labels come from
 * `chartTitles`, which each chart chain reads when it runs, so setChartTitles must be called
 * before updateCharts for its labels to show.
 */
package com.renterex.contractiontimer.features.summary

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.renterex.contractiontimer.data.local.Preferences
import com.renterex.contractiontimer.data.ContractionSynchronizer
import com.renterex.contractiontimer.data.model.Contraction
import com.renterex.contractiontimer.data.model.Intensity
import com.renterex.contractiontimer.injection.base.BasePresenter
import com.renterex.contractiontimer.scheduler.SchedulerProvider
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class SummaryPresenter(private val mDataManager: ContractionSynchronizer, private val mPrefs: Preferences) : BasePresenter<SummaryView>() {

    /**
     * Replaced on each loadContractions call, and detachView disposes whichever subscription it
     * holds at that time.
     */
    private var disposable: Disposable? = null
    /**
     * Labels for the pie entries and the line data sets; these defaults apply until setChartTitles
     * replaces them.
     */
    private var chartTitles = ChartTitles("LOW", "MEDIUM", "HIGH")

    fun loadContractions() {
        checkViewAttached()

        // An empty result shows the empty state, and any other result is copied into a new mutable
        // list for the view.
        disposable = mDataManager.getContractionList()
                .compose(SchedulerProvider.create())
                .subscribe({ contractions ->
                    if (contractions.isEmpty()) {
                        view?.showEmptyState()
                    } else {
                        view?.showContractions(contractions.toMutableList())
                    }
                }, ContractionsErrorLogger)
    }

    fun startContraction() {
        // Inserts a contraction that starts now with MEDIUM as its intensity; the work runs on the
        // io scheduler and the view callback comes on the main thread.
        disposables += mDataManager.insertContractionLocally(Contraction(0L, null, Intensity.MEDIUM, Date(System.currentTimeMillis()), null, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.onContractionStarted() }, StartContractionErrorLogger)
    }

    fun stopContraction() {
        // Takes the last contraction, stamps its end time, persists it, and then re-emits the
        // stamped object through toSingle so the subscriber receives it after the update
        // completes; any failure along the way goes to StopContractionErrorLogger.
        disposables += mDataManager.getLastContraction()
                .map(EndTimeStamper)
                .flatMap { c -> mDataManager.updateContraction(c).toSingle { c } }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ c ->
                    if (mPrefs.shouldRateIntensity()) {
                        view?.showIntensityDialog(c)
                    } else {
                        view?.showStopPrompt()
                    }

                }, StopContractionErrorLogger)
    }

    fun toggleContraction() {
        // This branch runs on the io thread, but startContraction and stopContraction each set
        // their own schedulers. An ongoing last contraction is stopped and a finished one causes a
        // new start. Any failure to fetch the last contraction also starts a new one.
        disposables += mDataManager.getLastContraction()
                .subscribeOn(Schedulers.io())
                .subscribe({ c ->
                    if (c.isOngoing) {
                        stopContraction()
                    } else {
                        startContraction()
                    }
                }, { startContraction() })
    }

    fun setChartTitles(lowIntensityLabel: String, mediumIntensityLabel: String, highIntensityLabel: String) {
        // Affects only chart chains that run after this call, since each chain reads the labels at
        // execution time.
        chartTitles = ChartTitles(lowIntensityLabel, mediumIntensityLabel, highIntensityLabel)
    }

    override fun detachView() {
        // Disposes only the loadContractions subscription before the base class detaches the view.
        disposable?.dispose()
        super.detachView()
    }

    fun updateCharts(contractions: List<Contraction>) {
        checkViewAttached()

        // Both charts are built from the same list in independent chains, and each chain reports
        // to the view separately.
        buildLineChartData(contractions)
        buildPieChartData(contractions)
    }

    private fun buildPieChartData(contractions: List<Contraction>) {
        disposables += Single
                .fromCallable {
                    val lowIntensityContractions = contractions.filter { t -> t.intensity == Intensity.LOW }
                    val mediumIntensityContractions = contractions.filter { t -> t.intensity == Intensity.MEDIUM }
                    val highIntensityContractions = contractions.filter { t -> t.intensity == Intensity.HIGH }

                    val low = lowIntensityContractions.size.toFloat()
                    val mid = mediumIntensityContractions.size.toFloat()
                    val high = highIntensityContractions.size.toFloat()
                    // Scales each fraction to a percentage.
                    val total = 100f

                    // Share of each intensity as a percentage of all contractions
                    val valuesList = mutableListOf<PieEntry>()
                    // With 1 low, 2 medium and 1 high contraction out of 4, the entries are 25, 50
                    // and 25.
                    valuesList.add(PieEntry(low / contractions.size * total, chartTitles.low))
                    valuesList.add(PieEntry(mid / contractions.size * total, chartTitles.medium))
                    valuesList.add(PieEntry(high / contractions.size * total, chartTitles.high))

                    val set = PieDataSet(valuesList, "Intensities")
                    val piedata = PieData()
                    piedata.setDataSet(set)
                    // PercentFormatter shows the slice values as percentages.
                    piedata.setValueFormatter(PercentFormatter())

                    // The raw counts are passed alongside the data, not the percentages.
                    SummaryPieChartData(piedata, low, mid, high)
                }
                .compose(SchedulerProvider.create())
                .subscribe({ view?.showPieChart(it) }, PieChartErrorLogger)
    }

    private fun buildLineChartData(contractions: List<Contraction>) {
        disposables += Single
                .fromCallable {
                    // On an empty list first() throws, and the error ends up in
                    // LineChartErrorLogger. Every x value is an offset from this element's start,
                    // so the caller's list order sets the chart origin.
                    val firstContraction = contractions.first()
                    val startTime = firstContraction.startTime.time
                    val lowIntensityContractions = contractions.filter { t -> t.intensity == Intensity.LOW }
                    val mediumIntensityContractions = contractions.filter { t -> t.intensity == Intensity.MEDIUM }
                    val highIntensityContractions = contractions.filter { t -> t.intensity == Intensity.HIGH }

                    // Each contraction is drawn as a block from its start to its end (or now while ongoing)
                    var lowSet = LineDataSet(lowIntensityContractions.flatMap { c ->
                        val xVal = c.startTime.time - startTime
                        // yVal holds the end offset, and an ongoing contraction with no end time
                        // extends to now.
                        val yVal = (if (c.endTime != null) c.endTime!!.time else System.currentTimeMillis()) - firstContraction.startTime.time
                        // Four points trace a block that rises at the start, stays at height 1 and
                        // drops at the end. For example, a start 120000 ms and an end 180000 ms
                        // after the origin give (120000,0), (120000,1), (180000,1) and (180000,0).
                        listOf(Entry(xVal.toFloat(), 0F),
                                Entry(xVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 0F))
                    }, chartTitles.low)
                    // Opaque fill with no point markers, so each contraction reads as a solid
                    // block.
                    lowSet.setFillAlpha(255)
                    lowSet.setDrawFilled(true)
                    lowSet.setDrawCircles(false)

                    var mediumSet = LineDataSet(mediumIntensityContractions.flatMap { c ->
                        val xVal = c.startTime.time - startTime
                        val yVal = (if (c.endTime != null) c.endTime!!.time else System.currentTimeMillis()) - firstContraction.startTime.time
                        listOf(Entry(xVal.toFloat(), 0F),
                                Entry(xVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 0F))
                    }, chartTitles.medium)
                    mediumSet.setFillAlpha(255)
                    mediumSet.setDrawFilled(true)
                    mediumSet.setDrawCircles(false)

                    var highSet = LineDataSet(highIntensityContractions.flatMap { c ->
                        val xVal = c.startTime.time - startTime
                        val yVal = (if (c.endTime != null) c.endTime!!.time else System.currentTimeMillis()) - firstContraction.startTime.time
                        listOf(Entry(xVal.toFloat(), 0F),
                                Entry(xVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 1F),
                                Entry(yVal.toFloat(), 0F))
                    }, chartTitles.high)

                    highSet.setFillAlpha(255)
                    highSet.setDrawFilled(true)
                    highSet.setDrawCircles(false)


                    val dataSets = LineData()
                    // An intensity with no contractions adds no data set, so it never appears in
                    // the legend.
                    if (!lowSet.entries.isEmpty()) {
                        dataSets.addDataSet(lowSet)
                    }

                    if (!mediumSet.entries.isEmpty()) {
                        dataSets.addDataSet(mediumSet)
                    }

                    if (!highSet.entries.isEmpty()) {
                        dataSets.addDataSet(highSet)
                    }

                    // Hides the per-point value labels.
                    dataSets.setDrawValues(false)

                    // The chart initially shows the last 30 minutes
                    val timeframeWidth = TimeUnit.MINUTES.toMillis(30)
                    // Ten minutes after the first start, 600000 − 1800000 is negative, so the
                    // window is clamped to 0..600000. At 45 minutes it becomes 900000..2700000.
                    val visibleTimeframe = System.currentTimeMillis() - firstContraction.startTime.time - timeframeWidth
                    val start = Math.max(visibleTimeframe, 0L)
                    val end = System.currentTimeMillis() - firstContraction.startTime.time

                    // The first contraction's absolute start time in milliseconds goes in as
                    // startOffset.
                    SummaryLineChartData(dataSets, start, end, startTime)
                }
                .compose(SchedulerProvider.create())
                .subscribe({ view?.showLineChart(it) }, LineChartErrorLogger)
    }

    /**
     * The three labels, in low, medium, high order.
     */
    private data class ChartTitles(val low: String, val medium: String, val high: String)
}
