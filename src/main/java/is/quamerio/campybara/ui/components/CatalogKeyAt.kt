/*
 * Turns a per-hit key function into one that takes an index into items.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.SearchCatalogHit

class CatalogKeyAt(
    private val key: (SearchCatalogHit) -> Any,
    private val items: List<SearchCatalogHit>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
