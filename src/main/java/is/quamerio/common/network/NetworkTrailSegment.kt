/*
 * Converts a wire-format trail segment into a domain TrailSegment, building its LatLng points and
 * bounding box in one pass, and returns null when the geometry is unusable.
 */
package `is`.quamerio.common.network

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.TrailSegment

data class NetworkTrailSegment(
    val id: String,
    val name: String,
    val trail_type: String,
    val sac_scale: String?,
    val highway: String?,
    val length_m: Double?,
    val source: String?,
    val distance_km: String?,
    val coordinates: List<List<Double>>?
) {
    fun toDomain(): TrailSegment? {
        val pts = coordinates ?: return null
        // Bounds start at opposite infinities so that the first kept point sets all four; points
        // (1,5) and (3,2) give lat 1..3 and lng 2..5.
        var minLat = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var minLng = Double.POSITIVE_INFINITY
        var maxLng = Double.NEGATIVE_INFINITY
        // Each pair is read as [lat, lng], extra values are ignored, and short pairs are dropped
        // without touching the bounds.
        val latLngs = pts.mapNotNull { pair ->
            if (pair.size < 2) return@mapNotNull null
            val lat = pair[0]; val lng = pair[1]
            if (lat < minLat) minLat = lat
            if (lat > maxLat) maxLat = lat
            if (lng < minLng) minLng = lng
            if (lng > maxLng) maxLng = lng
            LatLng(lat, lng)
        }
        // With fewer than two points there is no line, so the infinite starting bounds are never
        // returned.
        if (latLngs.size < 2) return null
        return TrailSegment(
            id = id,
            name = name,
            points = latLngs,
            minLat = minLat,
            maxLat = maxLat,
            minLng = minLng,
            maxLng = maxLng,
            trailType = trail_type,
            sacScale = sac_scale,
            highway = highway,
            lengthM = length_m,
            distanceKm = distance_km,
            source = source ?: "osm"
        )
    }
}
