/*
 * Wraps the nearby-camping reply, carrying the returned sites in data.
 */
package `is`.quamerio.common.network

data class CampingResponse(
    val success: Boolean,
    val count: Int,
    val data: List<NetworkCampingSite>
)
