/*
 * Edit action that saves the interests under KEY_INTERESTS as a set of enum names; an empty input
 * writes an empty set.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

import `is`.quamerio.common.model.InterestCategory

internal class SetInterests(private val values: Set<InterestCategory>) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_INTERESTS] = values.map { it.name }.toSet() }
}
