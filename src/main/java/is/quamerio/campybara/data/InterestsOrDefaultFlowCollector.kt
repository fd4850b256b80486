/*
 * Turns a flow of Preferences snapshots into a flow of interest categories: for each snapshot, the
 * stored interest names are parsed into categories and the resulting set is passed on to the
 * wrapped collector.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.TravelPreferences
import kotlinx.coroutines.flow.FlowCollector

internal class InterestsOrDefaultFlowCollector(
  private val collector: FlowCollector<Set<InterestCategory>>
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    val raw = value[PreferencesManager.KEY_INTERESTS]
    // Unknown category names are skipped; an empty result falls back to the defaults.
    val interests = if (raw.isNullOrEmpty()) {
        TravelPreferences.DEFAULT.interests
    } else {
        // valueOf throws for a name that matches no constant, so runCatching turns that name into
        // null and mapNotNull drops it.
        val parsed = raw.mapNotNull { name ->
            runCatching { InterestCategory.valueOf(name) }.getOrNull()
        }.toSet()
        if (parsed.isEmpty()) TravelPreferences.DEFAULT.interests else parsed
    }
    // Something is emitted for every snapshot, so even with nothing stored the wrapped collector
    // receives the default interests.
    collector.emit(interests)
  }
}
