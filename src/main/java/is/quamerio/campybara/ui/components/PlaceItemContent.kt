package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import `is`.quamerio.common.model.GooglePlaceHit

class PlaceItemContent(
    private val items: List<GooglePlaceHit>,
    private val onPlaceClick: (GooglePlaceHit) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val hit = items[index]
        SearchResultRow(
            title = hit.title,
            subtitle = hit.subtitle,
            distanceKm = null,
            onClick = remember(onPlaceClick, hit) { PlaceHitClick(onPlaceClick, hit) },
        )
    }
}
