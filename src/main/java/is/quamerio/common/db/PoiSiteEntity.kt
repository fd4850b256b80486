/*
 * Room row caching one point of interest in cached_poi_sites, keyed by a string id; poiType holds
 * a PoiType enum name as text, and every column except name, poiType, coordinates and source
 * defaults to null or false.
 */
package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_poi_sites")
data class PoiSiteEntity(
    @PrimaryKey val id: String,
    val name: String,
    val poiType: String,
    val latitude: Double,
    val longitude: Double,
    val description: String? = null,
    val website: String? = null,
    val phone: String? = null,
    val isFree: Boolean? = null,
    val requiresFRoad: Boolean = false,
    val requiresBooking: Boolean = false,
    val openFrom: String? = null,
    val openTo: String? = null,
    val openingHours: String? = null,
    val source: String,
    val distanceKm: String? = null,
    val descriptionEn: String? = null,
    val descriptionIs: String? = null,
    val dataQuality: String? = null
)
