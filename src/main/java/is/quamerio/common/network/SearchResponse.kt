/*
 * Response envelope of the catalogue search call in SearchApi.
 */
package `is`.quamerio.common.network

data class SearchResponse(
    val success: Boolean,
    val count: Int,
    val data: List<NetworkSearchHit>
)
