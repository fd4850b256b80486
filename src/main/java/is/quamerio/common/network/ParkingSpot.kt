package `is`.quamerio.common.network

/**
 * Wire model of a parking spot whose snake_case names mirror the payload keys. [geom] holds the
 * GeoJSON point, longitude first; [latitude] and [longitude] read it back, null when missing.
 */
data class ParkingSpot(
    val id: Int,
    val name: String,
    val description: String? = null,
    val parking_type: String,
    val has_charging: Boolean = false,
    val is_camper_friendly: Boolean = false,
    val is_free: Boolean = true,
    val geom: GeoPoint = GeoPoint(),
    val distance_km: String? = null,
) {
    val latitude: Double? get() = geom.coordinates.getOrNull(1)
    val longitude: Double? get() = geom.coordinates.getOrNull(0)

    /** True for the "always_free" type, the same test the cache fallback applies. */
    val isAlwaysFree: Boolean get() = parking_type == "always_free"
}
