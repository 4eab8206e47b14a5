package com.renterex.contractiontimer.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.renterex.contractiontimer.data.model.Contraction
import io.reactivex.Flowable

@Dao
interface ContractionDao {

    @Insert
    abstract fun insert(contraction: Contraction)

    @Delete
    abstract fun deleteAll(contractions: List<Contraction>)

    @Update
    abstract fun update(contraction: Contraction)

    @Delete
    abstract fun delete(contraction: Contraction)

    @get:Query("SELECT * FROM contraction ORDER BY id DESC LIMIT 1")
    abstract val latest: Contraction

    /**
     * Room re-emits this list, newest first, whenever the table changes.
     */
    @get:Query("SELECT * FROM contraction ORDER BY id DESC")
    abstract val all: Flowable<List<Contraction>>

    @Query("SELECT * FROM contraction WHERE id = :id")
    abstract fun getById(id: Long): Contraction

    @Query("SELECT * FROM contraction WHERE id = :id")
    abstract fun findById(id: Long): Contraction
}
