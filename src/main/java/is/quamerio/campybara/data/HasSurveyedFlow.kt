/*
 * Turns a Preferences flow into a Boolean flow of the has-surveyed flag via
 * HasSurveyedFlowCollector on each collect.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HasSurveyedFlow(private val flow: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(HasSurveyedFlowCollector(collector))
}
