/*
 * Edit action that writes the given shown flag under KEY_SUPPORT_NUDGE_SHOWN when applied to
 * mutable preferences.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetSupportNudgeShown(private val shown: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_SUPPORT_NUDGE_SHOWN] = shown }
}
