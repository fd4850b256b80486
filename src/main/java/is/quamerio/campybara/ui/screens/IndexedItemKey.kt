/*
 * Turns an (index, item) key function into an index-only one by looking the item up in the list.
 */
package `is`.quamerio.campybara.ui.screens

private class IndexedItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
