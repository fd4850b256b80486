/*
 * Adapts a downstream collector of point-of-interest lists to accept whole MapUiState values,
 * forwarding only each value's poiSites list.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.PoiSite

class PoiSitesCollector(private val downstream: kotlinx.coroutines.flow.FlowCollector<List<PoiSite>>) : kotlinx.coroutines.flow.FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        downstream.emit(value.poiSites)
    }
}
