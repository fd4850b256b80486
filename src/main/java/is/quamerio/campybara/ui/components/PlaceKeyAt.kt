/*
 * Turns a per-place key function into one that takes an index into items.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.GooglePlaceHit

class PlaceKeyAt(
    private val key: (GooglePlaceHit) -> Any,
    private val items: List<GooglePlaceHit>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
