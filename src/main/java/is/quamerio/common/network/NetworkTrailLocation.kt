/*
 * Maps a snake_case wire-format trail location onto the domain TrailLocation, folding the separate
 * lat and lng values into one LatLng.
 */
package `is`.quamerio.common.network

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.TrailLocation

data class NetworkTrailLocation(
    val id: String,
    val name: String,
    val location_type: String,
    val lat: Double,
    val lng: Double,
    val ele_m: Double?,
    val source: String?,
    val distance_km: String?
) {
    /**
     * A null source becomes "osm", and the distance is passed through as the string it arrived as.
     */
    fun toDomain() = TrailLocation(
        id = id,
        name = name,
        locationType = location_type,
        position = LatLng(lat, lng),
        eleM = ele_m,
        distanceKm = distance_km,
        source = source ?: "osm"
    )
}
