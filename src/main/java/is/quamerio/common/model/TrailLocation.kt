package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng

/**
 * A reference point on a hiking trail.
 */
data class TrailLocation(
    val id: String,
    val name: String,
    val locationType: String,
    val position: LatLng,
    val eleM: Double?,
    val distanceKm: String?,
    val source: String,
)
