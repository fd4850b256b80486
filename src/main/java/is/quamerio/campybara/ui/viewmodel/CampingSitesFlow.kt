/*
 * Narrows a MapUiState flow to its camping-site lists: collecting it collects the source through a
 * CampingSitesCollector wrapping the caller's collector.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.CampingSite
import kotlinx.coroutines.flow.Flow

class CampingSitesFlow(private val source: Flow<MapUiState>) : Flow<List<CampingSite>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<CampingSite>>) {
        source.collect(CampingSitesCollector(collector))
    }
}
