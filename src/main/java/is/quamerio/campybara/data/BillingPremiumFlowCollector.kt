/*
 * Maps each Preferences snapshot to the billing premium flag and emits it downstream, with false
 * when the key is absent.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BillingPremiumFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) =
        collector.emit(value[PreferencesManager.KEY_BILLING_PREMIUM] ?: false)
}
