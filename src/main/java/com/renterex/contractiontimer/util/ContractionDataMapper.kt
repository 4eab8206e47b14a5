/*
 * Serializes a Contraction into the bytes of a wearable DataMap.
 */
package com.renterex.contractiontimer.util

import com.google.android.gms.wearable.DataMap
import com.renterex.contractiontimer.data.model.Contraction

/**
 * Encodes a contraction as a wear DataMap: id, intensity (ordinal), startTime, endTime (only once
 * ended) and note (only when set).
 */
object ContractionDataMapper {

    /**
     * A reader must test for the endTime and note keys before reading them. Because intensity is
     * stored as an ordinal, reordering Intensity changes the meaning of bytes that were already
     * written.
     */
    fun toBytes(contraction: Contraction): ByteArray = DataMap().apply {
        putLong("id", contraction.id)
        putInt("intensity", contraction.intensity.ordinal)
        putLong("startTime", contraction.startTime.time)
        contraction.endTime?.let { putLong("endTime", it.time) }
        contraction.note?.let { putString("note", it) }
    }.toByteArray()
}
