/*
 * Computes the great-circle distance in kilometres between two map coordinates, using the
 * haversine formula on a sphere of radius 6371 km.
 */
package `is`.quamerio.common.util

import com.google.android.gms.maps.model.LatLng
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

object GeoMathCommon {
    fun distanceKm(a: LatLng, b: LatLng): Double {
        val earthRadiusKm = 6371.0
        val dLat = Math.toRadians(b.latitude - a.latitude)
        val dLng = Math.toRadians(b.longitude - a.longitude)
        val lat1 = Math.toRadians(a.latitude)
        val lat2 = Math.toRadians(b.latitude)
        val h = sin(dLat / 2) * sin(dLat / 2) +
            sin(dLng / 2) * sin(dLng / 2) * cos(lat1) * cos(lat2)
        // This is the atan2 form of 2·asin(√h). For example, two points 1° of latitude apart on
        // one meridian give about 111.2 km.
        return earthRadiusKm * 2 * atan2(sqrt(h), sqrt(1 - h))
    }
}
