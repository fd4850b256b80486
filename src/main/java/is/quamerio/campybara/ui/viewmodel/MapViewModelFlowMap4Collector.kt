package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailSegment

import kotlinx.coroutines.flow.FlowCollector

class MapViewModelFlowMap4Collector(
    private val downstream: FlowCollector<List<TrailSegment>>,
) : FlowCollector<MapUiState> {
    /**
     * Forwards the list once per state, with no filtering of repeats, so equal lists are emitted
     * again.
     */
    public override suspend fun emit(`value`: MapUiState) {
        downstream.emit(value.trailSegments)
    }
}
