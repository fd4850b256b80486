package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import `is`.quamerio.common.model.SearchCatalogHit

class CatalogItemContent(
    private val items: List<SearchCatalogHit>,
    private val onCatalogClick: (SearchCatalogHit) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val hit = items[index]
        SearchResultRow(
            title = hit.name,
            subtitle = hit.subtitle,
            distanceKm = hit.distanceKm,
            onClick = remember(onCatalogClick, hit) { CatalogHitClick(onCatalogClick, hit) },
        )
    }
}
