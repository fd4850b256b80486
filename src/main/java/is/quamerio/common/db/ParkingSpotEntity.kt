/*
 * Room row for one parking spot in the parking_spots table, keyed by id, with coordinates kept as
 * separate latitude and longitude columns.
 */
package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "parking_spots")
data class ParkingSpotEntity(
    @PrimaryKey val id: Int,
    val name: String,
    val description: String?,
    val parkingType: String,
    val latitude: Double,
    val longitude: Double,
    val hasCharging: Boolean = false,
    val isCamperFriendly: Boolean = false,
    val isFree: Boolean = true
)
