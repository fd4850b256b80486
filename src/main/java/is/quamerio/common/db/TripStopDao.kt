package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface TripStopDao {

    /**
     * An id of 0 gets a newly generated id; a stop with an existing id replaces the stop that has
     * it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStop(stop: TripStopEntity): Long

    /**
     * The count itself is incidental; the Flow emits again whenever the trip_stops table changes.
     */
    @Query("SELECT COUNT(*) FROM trip_stops")
    fun observeStopTableChanges(): Flow<Int>

    /**
     * Returns null when no stop has this id.
     */
    @Query("SELECT * FROM trip_stops WHERE id = :id LIMIT 1")
    suspend fun getById(id: Long): TripStopEntity?

    @Update
    suspend fun updateStop(stop: TripStopEntity)

    /**
     * Stops come back day by day, and by stopOrder within a day.
     */
    @Query("SELECT * FROM trip_stops WHERE tripId = :tripId ORDER BY dayIndex ASC, stopOrder ASC")
    suspend fun getStopsForTrip(tripId: Long): List<TripStopEntity>

    @Delete
    suspend fun deleteStop(stop: TripStopEntity)
}
