/*
 * Maps a list position to the content type of the item there; an out-of-range index throws.
 */
package `is`.quamerio.campybara.ui.screens

fun NearDestinationContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? = { idx -> contentType(items[idx]) }
