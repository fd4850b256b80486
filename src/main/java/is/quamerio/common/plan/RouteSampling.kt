/*
 * Thins a route polyline to a few anchor points and gives distance helpers along it. sample walks
 * the points once, keeps a running distance, and keeps a point each time the distance since the
 * last kept point reaches the spacing.
 */
package `is`.quamerio.common.plan

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.util.GeoMathCommon

/**
 * Samples a driving polyline into at most [MAX_SAMPLES] anchor points.
 * Spacing scales with route length.
 */
object RouteSampling {

    const val MAX_SAMPLES = 8
    /** Minimum ~35km between anchors; first and last are always included. */
    const val TARGET_SPACING_KM = 35.0

    fun sample(points: List<LatLng>): List<LatLng> {
        if (points.isEmpty()) return emptyList()
        if (points.size == 1) return listOf(points.first())

        val totalKm = pathLengthKm(points)
        if (totalKm <= 0.0) return listOf(points.first())

        // A 400 km route gives 400/8 = 50 km spacing; a 200 km route gives 25, which is raised to
        // 35.
        val spacingKm = maxOf(TARGET_SPACING_KM, totalKm / MAX_SAMPLES)
        val sampled = mutableListOf<LatLng>()
        var cumKm = 0.0
        var nextAnchorKm = 0.0

        sampled.add(points.first())
        for (i in 1 until points.size) {
            cumKm += GeoMathCommon.distanceKm(points[i - 1], points[i])
            // Once the list reaches the cap, no more interior points are added; only the endpoint
            // step below can still change it.
            if (cumKm >= nextAnchorKm + spacingKm && sampled.size < MAX_SAMPLES) {
                sampled.add(points[i])
                nextAnchorKm = cumKm
            }
        }

        val last = points.last()
        if (sampled.last() != last) {
            when {
                // At the cap, the last interior anchor is swapped for the endpoint, so the size
                // stays at MAX_SAMPLES.
                sampled.size >= MAX_SAMPLES -> {
                    sampled.removeAt(sampled.lastIndex)
                    sampled.add(last)
                }
                else -> sampled.add(last)
            }
        }
        return sampled
    }

    fun pathLengthKm(points: List<LatLng>): Double {
        var km = 0.0
        for (i in 1 until points.size) {
            km += GeoMathCommon.distanceKm(points[i - 1], points[i])
        }
        return km
    }

    fun distanceToPathKm(point: LatLng, path: List<LatLng>): Double {
        // Distance is measured to the nearest vertex, not to the segments between vertices; an
        // empty path gives Double.MAX_VALUE.
        if (path.isEmpty()) return Double.MAX_VALUE
        var min = Double.MAX_VALUE
        for (p in path) {
            val d = GeoMathCommon.distanceKm(point, p)
            if (d < min) min = d
        }
        return min
    }
}
