package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Inlined `Flow.map`
 *
 * Instead of creating an intermediate flow that invokes `transform` function on each emitted value,
 * the code of `transform` function is inlined into the `collect` method of the new flow. It allows
 * to mitigate the overhead of an additional function call on each emitted value,
 * but produces more code.
 */
internal class SpecialInlinedMap8(private val upstream: Flow<Preferences>) : Flow<MapDisplayStyle> {
  override suspend fun collect(collector: FlowCollector<MapDisplayStyle>) {
    // Every preference snapshot from upstream is handed to the collector, which turns it into one
    // display style; cancellation or errors from upstream reach the caller unchanged.
    upstream.collect(SpecialInlinedMap8Collector(collector))
  }
}
