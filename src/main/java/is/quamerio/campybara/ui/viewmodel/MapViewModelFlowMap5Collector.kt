package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailLocation

import kotlinx.coroutines.flow.FlowCollector

class MapViewModelFlowMap5Collector(
    private val downstream: FlowCollector<List<TrailLocation>>,
) : FlowCollector<MapUiState> {
    /**
     * Forwards the list once per state, with no filtering of repeats, so equal lists are emitted
     * again.
     */
    public override suspend fun emit(`value`: MapUiState) {
        downstream.emit(value.trailLocations)
    }
}
