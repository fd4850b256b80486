/*
 * Trail reply holding segments, a count, and optional locations with count.
 */
package `is`.quamerio.common.network

data class TrailResponse(
    val success: Boolean,
    val count: Int,
    val data: List<NetworkTrailSegment>,
    val locations: List<NetworkTrailLocation>? = null,
    val location_count: Int? = null
)
