/*
 * Edit action that stores the given millisecond value under KEY_LAST_OFFLINE_DOWNLOAD_MS exactly
 * as passed, with no range check.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.MutablePreferences

internal class SetLastOfflineDownloadMs(private val ms: Long) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(prefs: MutablePreferences) { prefs[PreferencesManager.KEY_LAST_OFFLINE_DOWNLOAD_MS] = ms }
}
