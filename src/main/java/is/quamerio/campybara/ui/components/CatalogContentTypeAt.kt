/*
 * Turns a per-hit content-type function into one that takes a list index.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.SearchCatalogHit

class CatalogContentTypeAt(
    private val contentType: (SearchCatalogHit) -> Any?,
    private val items: List<SearchCatalogHit>,
) : (Int) -> Any? {
    /**
     * Indexes items directly, so the index must be within its bounds.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
