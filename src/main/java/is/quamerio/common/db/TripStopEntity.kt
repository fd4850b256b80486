package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A stop is identified by its trip, day and position, not by id; two stops cannot share the same
 * day and order within one trip.
 */
@Entity(
    tableName = "trip_stops",
    foreignKeys = [
        ForeignKey(
            entity = SavedTripEntity::class,
            parentColumns = ["id"],
            childColumns = ["tripId"],
            onDelete = ForeignKey.CASCADE,
        )
    ],
    indices = [Index("tripId")],
    primaryKeys = ["tripId", "dayIndex", "stopOrder"],
)
/**
 * Exactly one of campingSiteId or parkingSpotId is expected to be set, but nothing here enforces
 * that.
 */
data class TripStopEntity(
    @androidx.room.ColumnInfo(defaultValue = "0")
    val id: Long = 0,
    val tripId: Long,
    /** null when the stop is a parking spot instead of a campsite. */
    @androidx.room.ColumnInfo(index = true) val campingSiteId: String?,
    val parkingSpotId: Int?,          // null when the stop is a campsite instead of a parking spot
    /** Selected POI site_id for this stop, or null when no POI is selected. */
    val poiSiteId: String? = null,
    @androidx.room.ColumnInfo(defaultValue = "0") val dayIndex: Int = 0,
    val stopOrder: Int,
    val note: String? = null,
)
