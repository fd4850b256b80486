/*
 * Reads and writes the parking_spots table through a bounding-box lookup, a full read, a count and
 * a bulk write.
 */
package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ParkingSpotDao {
    /**
     * BETWEEN is inclusive at both ends and needs min not above max.
     */
    @Query(
        """
        SELECT * FROM parking_spots
        WHERE latitude BETWEEN :minLat AND :maxLat
          AND longitude BETWEEN :minLng AND :maxLng
        """,
    )
    suspend fun getNearby(
        minLat: Double,
        maxLat: Double,
        minLng: Double,
        maxLng: Double,
    ): List<ParkingSpotEntity>

    @Query("SELECT * FROM parking_spots")
    suspend fun getAll(): List<ParkingSpotEntity>

    /**
     * REPLACE deletes a conflicting row and inserts the new one, so every column is overwritten.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(spots: List<ParkingSpotEntity>)

    @Query("SELECT COUNT(*) FROM parking_spots")
    suspend fun count(): Int
}
