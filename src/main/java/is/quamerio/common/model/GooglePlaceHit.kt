package `is`.quamerio.common.model

/**
 * A single place hit from Google Places.
 */
data class GooglePlaceHit(
    val placeId: String,
    val title: String,
    val subtitle: String?,
)
