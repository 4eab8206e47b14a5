/*
 * Shows a newest-first list of contractions with a row for the rest interval between each finished
 * contraction and the next one started, and a footer row at the bottom. updateContractions turns
 * the contraction list into typed rows, then either refreshes everything or applies a DiffUtil
 * diff. getItemViewType and onCreateViewHolder both use the row type's enum ordinal to pick a
 * layout and holder. The bind methods then fill each holder from the current rows. Taps on
 * contraction rows are forwarded to the registered ContractionClickListener.
 */
package com.renterex.contractiontimer.features.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.model.Contraction
import org.apache.commons.lang3.time.DurationFormatUtils
import java.text.SimpleDateFormat
import java.util.Locale

class ContractionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Gives 24-hour clock text for each contraction's start and end in the default locale.
	 */
	private val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm:ss", Locale.getDefault())
	private var clickListener: ContractionClickListener? = null
	/**
	 * Rows in display order, top first, read by position in every bind and type lookup; only
	 * updateContractions replaces it.
	 */
	private var items: ArrayList<AdapterItem> = ArrayList()

	open inner class ContractionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val endTimeView: TextView? = itemView.findViewById(R.id.text_end_time)
		val durationView: TextView? = itemView.findViewById(R.id.text_duration)
		val startTimeView: TextView? = itemView.findViewById(R.id.text_start_time)

		val intensityImage: ImageView? = itemView.findViewById(R.id.image_intensity)
		private val editImage: ImageView? = itemView.findViewById(R.id.image_edit)
		val noteImage: ImageView? = itemView.findViewById(R.id.image_note)

		// Set on every bind, and the click handlers read it at tap time, so a reused holder
		// reports the contraction it shows now.
		var contraction: Contraction? = null

		init {
			intensityImage?.setOnClickListener { clickListener?.onIntensityClick(contraction as Contraction) }
			editImage?.setOnClickListener { clickListener?.onEditClick(contraction as Contraction) }
			noteImage?.setOnClickListener { clickListener?.onNoteClick(contraction as Contraction) }
		}
	}

	open inner class IntervalViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val nameView: TextView? = itemView.findViewById(R.id.text_name)
		val intervalFromStartView: TextView? = itemView.findViewById(R.id.text_interval_from_start)
	}

	open inner class FooterViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView)

	/**
	 * startTime holds the contraction's start for contraction rows and the finished contraction's
	 * end for interval rows; footers carry 0 and no contraction.
	 */
	data class AdapterItem(val type: AdapterItemType, val startTime: Long, val contraction: Contraction? = null)

	enum class AdapterItemType {
		FOOTER, INTERVAL, CONTRACTION;
	}

	fun updateContractions(contractions: List<Contraction>) {
		val newItems = ArrayList<AdapterItem>()
		// The footer goes in first so that, after the reverse below, it ends up last.
		newItems.add(AdapterItem(AdapterItemType.FOOTER, 0))
		for (contraction in contractions) {
			newItems.add(AdapterItem(AdapterItemType.CONTRACTION, contraction.startTime.time, contraction))
			// An ongoing contraction gets no interval row, since its rest has not begun.
			if (contraction.endTime != null) {
				newItems.add(AdapterItem(AdapterItemType.INTERVAL, contraction.endTime!!.time))
			}
		}
		// Rows are built oldest-first and then flipped; for A finished and B ongoing, [footer, A,
		// interval A, B] becomes [B, interval A, A, footer], so each interval sits just above its
		// own contraction.
		newItems.reverse()

		// Only the very first update finds this empty; the footer keeps the list non-empty from
		// then on, so later updates go through the diff.
		if (items.isEmpty()) {
			items = newItems
			notifyDataSetChanged()
		}
		else {
			DiffUtil.calculateDiff(object : DiffUtil.Callback() {
				override fun getOldListSize(): Int {
					return items.size
				}

				override fun getNewListSize(): Int {
					return newItems.size
				}

				// Contraction and interval rows always report changed so they are rebound on each
				// update, because their text can depend on the current time.
				override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
					val old = items[oldItemPosition]
					val new = newItems[newItemPosition]
					when (old.type) {
						AdapterItemType.CONTRACTION -> return false
						AdapterItemType.INTERVAL -> return false
						else -> {
							return old == new
						}
					}
				}

				override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
					val old = items[oldItemPosition]
					val new = newItems[newItemPosition]

					if (old.type != new.type) return false

					when (old.type) {
						AdapterItemType.CONTRACTION -> {
							return old.contraction?.id == new.contraction?.id
						}
						AdapterItemType.INTERVAL -> {
							// An interval is matched through the contraction row just below it,
							// which always exists because the footer is last.
							if (items[oldItemPosition + 1].contraction?.id == newItems[newItemPosition + 1].contraction?.id) return true
						}
						AdapterItemType.FOOTER -> {
							return true
						}
					}

					return false
				}

			}, false).apply {
				// The new rows must be in place before dispatching, so item counts and binds
				// during the notifications see the new list.
				items = newItems
				dispatchUpdatesTo(this@ContractionAdapter)
			}

		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val holder: RecyclerView.ViewHolder?

		when (AdapterItemType.values()[viewType]) {
			AdapterItemType.CONTRACTION -> {
				val contractionLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_contraction, parent, false)
				holder = ContractionViewHolder(contractionLayoutView)
			}
			AdapterItemType.INTERVAL -> {
				val intervalLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_interval, parent, false)
				holder = IntervalViewHolder(intervalLayoutView)
			}
			AdapterItemType.FOOTER -> {
				val footerLayoutView = LayoutInflater.from(parent.context).inflate(R.layout.item_footer, parent, false)
				holder = FooterViewHolder(footerLayoutView)
			}
		}

		return holder
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		when (items[position].type) {
			AdapterItemType.CONTRACTION -> bindContraction(holder as ContractionViewHolder, items[position].contraction!!, position)
			AdapterItemType.INTERVAL -> bindInterval(holder as IntervalViewHolder, items[position], position)
			else -> {/* footer */
			}
		}
	}

	override fun getItemCount(): Int {
		return items.size
	}

	override fun getItemViewType(position: Int): Int {
		return items[position].type.ordinal
	}

	fun setClickListener(clickListener: ContractionClickListener) {
		this.clickListener = clickListener
	}

	private fun bindContraction(holder: ContractionViewHolder, contraction: Contraction, position: Int) {
		holder.contraction = contraction

		holder.endTimeView?.text = if (contraction.endTime != null) timeFormat.format(contraction.endTime!!) else "..."

		// A contraction still running is measured up to now; for a start of 10:00:00 and an end of
		// 10:01:05, 65000 ms is formatted as 0:01:05.
		val contractionEndTimeMillis = contraction.endTime?.time ?: System.currentTimeMillis()
		val durationMillis = contractionEndTimeMillis - contraction.startTime.time
		// Clamping to zero keeps an end earlier than the start from showing a negative duration.
		val durationString = DurationFormatUtils.formatDuration(Math.max(0, durationMillis), "H:mm:ss", true)
		holder.durationView?.text = holder.itemView.context.resources.getString(R.string.contraction_duration, durationString)

		holder.startTimeView?.text = timeFormat.format(contraction.startTime)

		holder.intensityImage?.setImageResource(contraction.intensity.iconRes)

		holder.noteImage?.setImageResource(if (contraction.hasNote()) R.drawable.ic_comment_black_36dp else R.drawable.ic_mode_comment_gray_24dp)
	}

	private fun bindInterval(holder: IntervalViewHolder, item: AdapterItem, position: Int) {
		// The interval's own contraction follows it in the list; the one above it started next
		val currentContraction: Contraction = items[position + 1].contraction!!
		// The row above started after this contraction ended; at position 0 there is none, so the
		// rest is measured up to now.
		val previousContraction: Contraction? = items.getOrNull(position - 1)?.contraction
		// If this contraction ran from 10:00:00 to 10:01:05 and the next started at 10:06:05, the
		// rest shown is 0:05:00 and the start-to-start value is 0:06:05.
		val durationMillisSincePrevious = (previousContraction?.startTime?.time ?: System.currentTimeMillis()) - currentContraction.endTime!!.time
		val durationMillisSincePreviousIncludingContraction = (previousContraction?.startTime?.time
				?: System.currentTimeMillis()) - currentContraction.startTime.time
		val durationSincePrevious = DurationFormatUtils.formatDuration(Math.max(0, durationMillisSincePrevious), "H:mm:ss", true)
		val durationSincePreviousIncludingContraction = DurationFormatUtils.formatDuration(Math.max(0, durationMillisSincePreviousIncludingContraction), "H:mm:ss", true)
		holder.nameView?.text = holder.itemView.context.resources.getString(R.string.interval_duration, durationSincePrevious)
		holder.intervalFromStartView?.text = holder.itemView.context.resources.getString(R.string.interval_duration_including_contraction, durationSincePreviousIncludingContraction)
	}

	interface ContractionClickListener {
		fun onEditClick(contraction: Contraction)
		fun onIntensityClick(contraction: Contraction)
		fun onNoteClick(contraction: Contraction)
	}
}
