package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface CampingSiteDao {

    /**
     * BETWEEN is inclusive on both ends and expects min <= max; a box crossing the antimeridian
     * would match nothing.
     */
    @Query("""
        SELECT * FROM cached_camping_sites
        WHERE latitude BETWEEN :minLat AND :maxLat
        AND longitude BETWEEN :minLng AND :maxLng
    """)
    suspend fun getNearby(
        minLat: Double,
        maxLat: Double,
        minLng: Double,
        maxLng: Double,
    ): List<CampingSiteEntity>

    @Query("SELECT * FROM cached_camping_sites")
    suspend fun getAll(): List<CampingSiteEntity>

    /**
     * A row whose id already exists is updated, so every column is overwritten by the new values.
     */
    @Upsert
    suspend fun upsertAll(sites: List<CampingSiteEntity>)

    @Query("SELECT COUNT(*) FROM cached_camping_sites")
    suspend fun count(): Int
}
