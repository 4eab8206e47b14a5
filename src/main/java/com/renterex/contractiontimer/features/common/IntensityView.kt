/*
 * A custom layout that inflates three intensity images into itself and keeps exactly one of them
 * selected. The selection is held in mCurrentIntensity, whose setter redraws the alpha of all
 * three images. Both init and the click handlers assign through that setter, so the images always
 * match the value. Only taps notify the listener; assigning the property from code does not.
 */
package com.renterex.contractiontimer.features.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.renterex.contractiontimer.R
import com.renterex.contractiontimer.data.model.Intensity

/**
 * Low / medium / high picker. The current intensity is shown at full opacity, the others dimmed;
 * a tap selects one and tells the listener.
 */
class IntensityView : LinearLayout {

    /**
     * These keys drive both the click wiring and the alpha loop, so a new Intensity needs an entry
     * here and a matching image id in the layout.
     */
    private val images = mapOf(
        Intensity.LOW to R.id.image_intensity_low,
        Intensity.MEDIUM to R.id.image_intensity_medium,
        Intensity.HIGH to R.id.image_intensity_high
    )

    private var listener: IntensityListener? = null

    var mCurrentIntensity: Intensity = Intensity.MEDIUM
        set(value) {
            field = value
            images.forEach { (intensity, id) ->
                findViewById<ImageView>(id).alpha = if (intensity == value) 1f else 0.3f
            }
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        LayoutInflater.from(context).inflate(R.layout.view_intensity, this, true)
        images.forEach { (intensity, id) ->
            findViewById<ImageView>(id).setOnClickListener {
                mCurrentIntensity = intensity
                listener?.onIntensitySelected(intensity)
            }
        }
        // Reassigned after inflation so that the setter dims LOW and HIGH; the property
        // initializer above ran before the images existed and bypassed the setter.
        mCurrentIntensity = Intensity.MEDIUM
    }

    fun setListener(listener: IntensityListener) {
        this.listener = listener
    }

    interface IntensityListener {
        fun onIntensitySelected(intensity: Intensity)
    }
}
