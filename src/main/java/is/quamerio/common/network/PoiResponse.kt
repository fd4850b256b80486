/*
 * Response envelope of the nearby POI call, read by PoiRepository.
 */
package `is`.quamerio.common.network

data class PoiResponse(
    val success: Boolean,
    val count: Int,
    val data: List<NetworkPoiSite>
)
