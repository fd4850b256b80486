/*
 * Edit action that stores the map display style under KEY_MAP_DISPLAY_STYLE as its enum name, not
 * its ordinal.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetMapDisplayStyle(private val style: MapDisplayStyle) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_MAP_DISPLAY_STYLE] = style.name }
}
