/*
 * Room access to saved_trips, where both readers return the most recently updated trips first,
 * either as a Flow that emits again when the table changes or as a one-shot list.
 */
package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface SavedTripDao {

    @Query("SELECT * FROM saved_trips ORDER BY updatedAt DESC")
    fun getAll(): Flow<List<SavedTripEntity>>

    /**
     * REPLACE overwrites any row with the same key, and the returned Long is the inserted row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTrip(trip: SavedTripEntity): Long

    @Update
    suspend fun updateTrip(trip: SavedTripEntity)

    @Delete
    suspend fun deleteTrip(trip: SavedTripEntity)

    @Query("SELECT * FROM saved_trips ORDER BY updatedAt DESC")
    suspend fun getAllOnce(): List<SavedTripEntity>

    /**
     * Renames a trip without loading it; an unmatched id changes nothing.
     */
    @Query("UPDATE saved_trips SET name = :name WHERE id = :id")
    suspend fun updateTripName(id: Long, name: String)
}
