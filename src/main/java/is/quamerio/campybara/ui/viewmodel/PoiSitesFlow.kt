/*
 * Narrows a MapUiState flow to its poiSites lists: collecting it collects the source through a
 * PoiSitesCollector wrapping the caller's collector.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.PoiSite
import kotlinx.coroutines.flow.Flow

class PoiSitesFlow(private val source: Flow<MapUiState>) : Flow<List<PoiSite>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<PoiSite>>) {
        source.collect(PoiSitesCollector(collector))
    }
}
