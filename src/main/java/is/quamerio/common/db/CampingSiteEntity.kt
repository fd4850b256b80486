/*
 * Defines the Room row for table cached_camping_sites, one per camping site keyed by a string id.
 * Coordinates are kept as separate latitude and longitude columns so bounding-box queries can
 * filter on them directly. Facilities are held in one comma-separated string of names, and prices,
 * contact details and descriptions are nullable for sites that lack them.
 */
package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "cached_camping_sites")
data class CampingSiteEntity(
    @PrimaryKey val id: String,
    val name: String,
    val nameEn: String?,
    val latitude: Double,
    val longitude: Double,
    val facilitiesJson: String = "",
    val priceAdult: Int?,
    val priceChild: Int?,
    val priceTent: Int?,
    val priceCamper: Int?,
    val openFrom: String?,
    val openTo: String?,
    val website: String?,
    val phone: String?,
    val email: String?,
    val requiresFRoad: Boolean = false,
    val lastVerified: String?,
    val descriptionEn: String? = null,
    val descriptionIs: String? = null,
    val dataQuality: String? = null,
    val openingHours: String? = null,
)
