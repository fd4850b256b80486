/*
 * Builds the lazy-list item body for near-destination stops, drawing a stop card per index whose
 * locate action writes that stop into the shared map selection.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.common.model.SuggestedStop

/**
 * Reading items[idx] throws when the index is outside the list, so the lazy list's item count must
 * match items.size.
 */
fun NearDestinationItemContent(items: List<SuggestedStop>, selection: MutableState<MapSelection?>): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val stop = items[idx]
    StopCard(stop, onLocate = { selection.value = stop.toMapSelection() })
}
