/*
 * Exposes the dev simulate premium flag as a Boolean flow, collecting upstream Preferences through
 * DevSimulatePremiumFlowCollector.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DevSimulatePremiumFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(DevSimulatePremiumFlowCollector(collector))
}
