/*
 * Builds the lazy-list item body for on-the-way stops, drawing a stop card per index whose locate
 * action sets the shared map selection.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.common.model.SuggestedStop

/**
 * The selection state is shared, so locating one stop replaces any earlier selection.
 */
fun OnTheWayItemContent(items: List<SuggestedStop>, selection: MutableState<MapSelection?>): @Composable LazyItemScope.(Int) -> Unit = { idx ->
    val stop = items[idx]
    StopCard(stop, onLocate = { selection.value = stop.toMapSelection() })
}
