/*
 * Converts each Preferences snapshot into a VehicleType by reading the stored enum name and
 * parsing it, using the default travel vehicle when the key is missing.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.flow.FlowCollector

class VehicleFlowCollector(private val collector: FlowCollector<VehicleType>) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to the default's own name, so parsing that name succeeds.
        val name = value[PreferencesManager.KEY_VEHICLE] ?: TravelPreferences.DEFAULT.vehicle.name
        // Unknown stored names fall back to the default vehicle
        collector.emit(runCatching { VehicleType.valueOf(name) }.getOrDefault(TravelPreferences.DEFAULT.vehicle))
    }
}
