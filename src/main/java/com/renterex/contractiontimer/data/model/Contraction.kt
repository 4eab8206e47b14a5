/*
 * Room entity for one contraction, which can also be passed between components as a Parcelable. A
 * null endTime marks a contraction that is still running, and duration is derived from the two
 * timestamps.
 */
package com.renterex.contractiontimer.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import java.util.Date

@Entity
@TypeConverters(
    com.renterex.contractiontimer.util.TypeConverters::class
)
data class Contraction(
    @PrimaryKey(autoGenerate = true)
    var id: Long,
    var note: String?,
    var intensity: Intensity,
    var startTime: Date,
    var endTime: Date?,
    var synced: Boolean
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other corrupts every field after the change.
     */
    constructor(source: Parcel) : this(
        source.readLong(),
        source.readString(),
        Intensity.values()[source.readInt()],
        source.readSerializable() as Date,
        source.readSerializable() as Date?,
        1 == source.readInt()
    )

    /**
     * Milliseconds from start to end, or null while ongoing; for example, a start of 10,000 and an
     * end of 70,000 give 60,000.
     */
    val duration: Long?
        get() = endTime?.let {
            endTime!!.time -
                    startTime.time
        }

    @Ignore
    fun hasNote(): Boolean {
        // False for both a null note and an empty note.
        return note?.let { note!!.isNotEmpty() }
            ?: false
    }

    @get:Ignore
    val isOngoing: Boolean get() {
        return endTime == null
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(note)
        // Intensity is stored by its ordinal
        dest.writeInt(intensity.ordinal)
        dest.writeSerializable(startTime)
        dest.writeSerializable(endTime)
        // The Boolean is written as 1 or 0 and decoded by comparing with 1.
        dest.writeInt(if (synced) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Contraction> = object : Parcelable.Creator<Contraction> {
            override fun createFromParcel(source: Parcel): Contraction = Contraction(source)

            override fun newArray(size: Int): Array<Contraction?> = arrayOfNulls(size)
        }
    }
}
