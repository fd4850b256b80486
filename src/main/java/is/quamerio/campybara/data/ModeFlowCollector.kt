package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences

import `is`.quamerio.common.model.AppMode

import kotlinx.coroutines.flow.FlowCollector

class ModeFlowCollector(
    private val collector: FlowCollector<AppMode>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Unknown or missing stored names fall back to PARKING
        val mode = try {
            AppMode.valueOf(value[PreferencesManager.KEY_MODE] ?: AppMode.PARKING.name)
        } catch (e: Throwable) {
            AppMode.PARKING
        }
        collector.emit(mode)
    }
}
