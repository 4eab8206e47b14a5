/*
 * Room @TypeConverter pairs in which each to-function undoes its from-function, so a Contraction
 * row reads back with the same Intensity and Date that were written.
 */
package com.renterex.contractiontimer.util

import androidx.room.TypeConverter
import com.renterex.contractiontimer.data.model.Intensity
import java.util.Date

/**
 * Column conversions for Contraction: intensity by ordinal, dates as epoch milliseconds. A null
 * stays null.
 */
class TypeConverters {

    @TypeConverter
    fun fromIntensity(intensity: Intensity?): Int? = intensity?.ordinal

    /**
     * The stored Int is an index into Intensity.values(), so reordering the enum changes what old
     * rows read as, and an index outside the array throws.
     */
    @TypeConverter
    fun toIntensity(ordinal: Int?): Intensity? = ordinal?.let { Intensity.values()[it] }

    @TypeConverter
    fun fromDate(date: Date?): Long? = date?.time

    @TypeConverter
    fun toDate(millis: Long?): Date? = millis?.let { Date(it) }
}
