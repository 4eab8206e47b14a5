/*
 * Intensity levels, each paired with its drawable. Parceling stores ordinals, so the order of the
 * constants matters.
 */
package com.renterex.contractiontimer.data.model

import androidx.annotation.DrawableRes
import com.renterex.contractiontimer.R

enum class Intensity(@DrawableRes val iconRes: Int) {
    LOW(R.drawable.ic_intensity_low),
    MEDIUM(R.drawable.ic_intensity_medium),
    HIGH(R.drawable.ic_intensity_high)
}
