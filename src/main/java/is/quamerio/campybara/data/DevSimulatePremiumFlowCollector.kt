/*
 * Forwards each Preferences snapshot downstream as the KEY_DEV_SIMULATE_PREMIUM value, or false
 * when that key is not set.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class DevSimulatePremiumFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[PreferencesManager.KEY_DEV_SIMULATE_PREMIUM] ?: false)
}
