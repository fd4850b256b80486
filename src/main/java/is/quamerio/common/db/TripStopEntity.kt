package `is`.quamerio.common.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * A stop is identified by its generated id, so its day and position can change in place.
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
)
/**
 * Exactly one of campingSiteId or parkingSpotId is expected to be set, but nothing here enforces
 * that.
 */
data class TripStopEntity(
    @androidx.room.PrimaryKey(autoGenerate = true)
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
