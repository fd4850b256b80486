package `is`.quamerio.common.network

/**
 * [polyline] is a Google encoded polyline; [error] says why when success is false.
 */
data class RouteResponse(
    val success: Boolean,
    val polyline: String? = null,
    val distanceMeters: Int? = null,
    val durationSeconds: Int? = null,
    val error: String? = null
)
