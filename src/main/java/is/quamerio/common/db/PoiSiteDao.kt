/*
 * Room access to the cached_poi_sites table: read every row or one by id, upsert a batch, or clear
 * the table.
 */
package `is`.quamerio.common.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface PoiSiteDao {
    @Query("SELECT * FROM cached_poi_sites")
    suspend fun getAll(): List<PoiSiteEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM cached_poi_sites WHERE id = :id LIMIT 1")
    suspend fun getById(id: String): PoiSiteEntity?

    @Upsert
    suspend fun upsertAll(sites: List<PoiSiteEntity>)

    @Query("DELETE FROM cached_poi_sites")
    suspend fun deleteAll()
}
