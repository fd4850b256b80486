/*
 * Lets a collector of trail-location lists accept MapUiState values by forwarding each state's
 * trailLocations downstream, as TrailLocationsFlow does.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.TrailLocation

import kotlinx.coroutines.flow.FlowCollector

class TrailLocationsCollector(
    private val downstream: FlowCollector<List<TrailLocation>>,
) : FlowCollector<MapUiState> {
    override suspend fun emit(value: MapUiState) {
        downstream.emit(value.trailLocations)
    }
}
