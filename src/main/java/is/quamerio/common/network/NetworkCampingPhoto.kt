/*
 * Carries one camping photo's links and credit details, each of them optional.
 */
package `is`.quamerio.common.network

data class NetworkCampingPhoto(
    val url: String? = null,
    val thumbnailUrl: String? = null,
    val attribution: String? = null,
    val attributionUrl: String? = null,
    val license: String? = null,
    val source: String? = null
) {
    /**
     * Trims both links, and a blank url falls back to the thumbnail: a url of "  " with a
     * thumbnail of " t.jpg" gives "t.jpg".
     */
    fun bestUrl(): String? =
        url?.trim()?.takeIf { it.isNotBlank() } ?: thumbnailUrl?.trim()?.takeIf { it.isNotBlank() }
}
