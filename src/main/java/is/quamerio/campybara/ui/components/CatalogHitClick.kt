/*
 * Binds one hit to a click callback so that it can be passed as a no-argument onClick.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.SearchCatalogHit

internal class CatalogHitClick(
    private val onCatalogClick: (SearchCatalogHit) -> Unit,
    private val hit: SearchCatalogHit,
) : () -> Unit {
    override fun invoke() {
        onCatalogClick(hit)
    }
}
