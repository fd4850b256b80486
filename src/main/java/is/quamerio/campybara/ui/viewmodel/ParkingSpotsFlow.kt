/*
 * Narrows a MapUiState flow to its parking-spot lists: collecting it collects the source through a
 * ParkingSpotsCollector wrapping the caller's collector.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.network.ParkingSpot
import kotlinx.coroutines.flow.Flow

class ParkingSpotsFlow(private val source: Flow<MapUiState>) : Flow<List<ParkingSpot>> {
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<List<ParkingSpot>>) {
        source.collect(ParkingSpotsCollector(collector))
    }
}
