package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences

import `is`.quamerio.common.model.AppMode

import kotlinx.coroutines.flow.FlowCollector

class MapCollector<T>(
    private val collector: FlowCollector<AppMode>,
    private val manager: PreferencesManager
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast throws if the upstream flow emits anything other than Preferences.
        val preferences = value as Preferences
        // Unknown or missing stored names fall back to PARKING
        val mode = try {
            AppMode.valueOf(preferences[PreferencesManager.KEY_MODE] ?: AppMode.PARKING.name)
        } catch (e: Throwable) {
            AppMode.PARKING
        }
        collector.emit(mode)
    }
}
