package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng

/**
 * A computed route: an ordered start -> sites -> end polyline plus totals.
 */
data class PlannedRoute(
    /** Ordered polyline points, start -> visited sites -> end. */
    val points: List<LatLng>,
    /** Total driving distance, in meters. */
    val distanceMeters: Int,
    /** Estimated total driving time, in seconds. */
    val durationSeconds: Int,
) {
    /**
     * Floating division keeps fractions, for example 12345 meters gives 12.345 km and 5400 seconds
     * gives 1.5 hours.
     */
    val distanceKm: Double get() = distanceMeters / 1000.0
    val durationHours: Double get() = durationSeconds / 3600.0
}
