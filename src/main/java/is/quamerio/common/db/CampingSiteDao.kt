package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CampingSiteDao {

    /**
     * BETWEEN is inclusive on both ends and expects min <= max; a box crossing the antimeridian
     * would match nothing.
     */
    @Query("""
        SELECT * FROM camping_sites
        WHERE latitude BETWEEN :minLat AND :maxLat
        AND longitude BETWEEN :minLng AND :maxLng
    """)
    suspend fun getNearby(
        minLat: Double,
        maxLat: Double,
        minLng: Double,
        maxLng: Double,
    ): List<CampingSiteEntity>

    @Query("SELECT * FROM camping_sites")
    suspend fun getAll(): List<CampingSiteEntity>

    /**
     * REPLACE deletes and reinserts a row whose id already exists, so every column is overwritten
     * by the new values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(sites: List<CampingSiteEntity>)

    @Query("SELECT COUNT(*) FROM camping_sites")
    suspend fun count(): Int
}
