package `is`.quamerio.common.util

import `is`.quamerio.common.model.PoiType

/** POIs whose photos are never shown. */
private val STRIP_PHOTOS_POI_IDS = setOf(
    "node/6443973869",
)

fun shouldStripPoiPhotos(poiId: String): Boolean = poiId in STRIP_PHOTOS_POI_IDS

/**
 * Keeps first-seen order while dropping blank and duplicate URLs.
 */
fun sanitizePoiPhotoUrls(urls: List<String>): List<String> =
    urls
        .filter { it.isNotBlank() }
        .distinct()

/**
 * Returns photo URLs safe to show for this POI, or empty if photos should be suppressed.
 */
fun sanitizePoiPhotosForDisplay(
    poiId: String,
    poiName: String,
    poiType: PoiType,
    urls: List<String>,
    photoAttribution: String?,
    sourceUrl: String?,
): List<String> {
    // Listed POIs return empty regardless of the URLs given; the other parameters do not affect
    // the result.
    if (shouldStripPoiPhotos(poiId)) return emptyList()
    return sanitizePoiPhotoUrls(urls)
}
