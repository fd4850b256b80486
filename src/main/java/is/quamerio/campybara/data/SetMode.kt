package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

import `is`.quamerio.common.model.AppMode

/**
 * Saves the mode by enum name; ModeFlowCollector reads it back with valueOf.
 */
internal class SetMode(private val mode: AppMode) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_MODE] = mode.name }
}
