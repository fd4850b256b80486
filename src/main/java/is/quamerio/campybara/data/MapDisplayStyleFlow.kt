package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each DataStore Preferences snapshot to the stored map display style. */
internal class MapDisplayStyleFlow(private val upstream: Flow<Preferences>) : Flow<MapDisplayStyle> {
  override suspend fun collect(collector: FlowCollector<MapDisplayStyle>) {
    // Every preference snapshot from upstream is handed to the collector, which turns it into one
    // display style; cancellation or errors from upstream reach the caller unchanged.
    upstream.collect(MapDisplayStyleFlowCollector(collector))
  }
}
