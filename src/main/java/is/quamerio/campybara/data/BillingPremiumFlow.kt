/*
 * Exposes the billing premium flag as a Boolean flow by passing each collector through
 * BillingPremiumFlowCollector.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class BillingPremiumFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(BillingPremiumFlowCollector(collector))
}
