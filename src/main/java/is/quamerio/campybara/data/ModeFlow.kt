/*
 * Maps a preferences flow to an app-mode flow, collecting the source again with a new
 * ModeFlowCollector on each collect call.
 */
package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences

import `is`.quamerio.common.model.AppMode

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ModeFlow(
    private val source: Flow<Preferences>
) : Flow<AppMode> {
    override suspend fun collect(collector: FlowCollector<AppMode>) {
        source.collect(ModeFlowCollector(collector))
    }
}
