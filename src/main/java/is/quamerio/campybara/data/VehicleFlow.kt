/*
 * Exposes the stored vehicle as a VehicleType flow, running the upstream Preferences flow through
 * VehicleFlowCollector, which resolves the stored name.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VehicleFlow(private val flow: Flow<Preferences>) :
    Flow<VehicleType> {
    override suspend fun collect(collector: FlowCollector<VehicleType>) =
        flow.collect(VehicleFlowCollector(collector))
}
