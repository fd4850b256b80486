package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailLocation

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each [MapUiState] of the upstream flow to its trail locations. */
class TrailLocationsFlow(
    private val upstream: Flow<MapUiState>,
) : Flow<List<TrailLocation>> {
    /**
     * Cold flow: each collect starts a fresh collection of the upstream, so every collector gets
     * its own mapped stream.
     */
    override suspend fun collect(
        collector: FlowCollector<List<TrailLocation>>,
    ) {
        // Suspends until upstream completes; cancellation and upstream errors pass straight
        // through to the caller.
        upstream.collect(TrailLocationsCollector(collector))
    }
}
