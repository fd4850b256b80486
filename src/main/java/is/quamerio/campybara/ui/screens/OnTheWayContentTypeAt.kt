/*
 * Maps a position to its item's content type by indexing items; an invalid index throws.
 */
package `is`.quamerio.campybara.ui.screens

fun OnTheWayContentTypeAt(contentType: (Any?) -> Any?, items: List<Any?>): (Int) -> Any? = { idx -> contentType(items[idx]) }
