/*
 * Turns an item-based key function into an index-based one over a list.
 */
package `is`.quamerio.campybara.ui.screens

fun NearDestinationKeyAt(key: (Any?) -> Any, items: List<Any?>): (Int) -> Any = { idx -> key(items[idx]) }
