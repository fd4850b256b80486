/*
 * Edit action that stores the vehicle type under KEY_VEHICLE by its enum name, the same way
 * SetMode stores the app mode.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

import `is`.quamerio.common.model.VehicleType

internal class SetVehicle(private val value: VehicleType) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_VEHICLE] = value.name }
}
