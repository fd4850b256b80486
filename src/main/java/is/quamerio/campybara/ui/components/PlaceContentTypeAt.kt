/*
 * Turns a per-place content-type function into one that takes an index into items.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.GooglePlaceHit

class PlaceContentTypeAt(
    private val contentType: (GooglePlaceHit) -> Any?,
    private val items: List<GooglePlaceHit>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
