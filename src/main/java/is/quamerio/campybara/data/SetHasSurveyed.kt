/*
 * Edit action that writes the given flag under KEY_HAS_SURVEYED when applied to mutable
 * preferences.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetHasSurveyed(private val value: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_HAS_SURVEYED] = value }
}
