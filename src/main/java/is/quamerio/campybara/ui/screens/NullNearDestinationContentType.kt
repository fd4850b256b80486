/*
 * Supplies a content-type function that ignores its item and returns null.
 */
package `is`.quamerio.campybara.ui.screens

fun NullNearDestinationContentType(): (Any?) -> Any? = { _ -> null }
