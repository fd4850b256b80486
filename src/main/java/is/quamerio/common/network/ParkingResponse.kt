package `is`.quamerio.common.network

/**
 * Parking API response wrapper
 */
data class ParkingResponse(
    val success: Boolean,
    val count: Int,
    val data: List<ParkingSpot>
)
