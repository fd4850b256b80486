/*
 * Emits the KEY_HAS_SURVEYED value from each Preferences snapshot, so a missing key reads as
 * false.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HasSurveyedFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[PreferencesManager.KEY_HAS_SURVEYED] ?: false)
}
