/*
 * Room database at schema version 2 with one entity, Contraction, whose DAO comes from
 * contractionDao().
 */
package com.renterex.contractiontimer.data.local

import androidx.room.Database
import androidx.room.RoomDatabase
import com.renterex.contractiontimer.data.model.Contraction

@Database(entities = [Contraction::class], version = 2)
abstract class ContractionDatabase : RoomDatabase() {

    abstract fun contractionDao(): ContractionDao
}
