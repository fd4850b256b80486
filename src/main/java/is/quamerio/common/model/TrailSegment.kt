package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng

/**
 * A hiking trail line. Each segment carries its [points] polyline plus a
 * bounding box.
 */
data class TrailSegment(
    val id: String,
    val name: String,
    val points: List<LatLng>,
    val minLat: Double,
    val maxLat: Double,
    val minLng: Double,
    val maxLng: Double,
    val trailType: String,
    val sacScale: String?,
    val highway: String?,
    val lengthM: Double?,
    val distanceKm: String?,
    val source: String,
)
