package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import `is`.quamerio.common.model.InterestCategory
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
internal class SpecialInlinedMap9(private val upstream: Flow<Preferences>, private val manager: PreferencesManager) : Flow<Set<InterestCategory>> {
  override suspend fun collect(collector: FlowCollector<Set<InterestCategory>>) {
    // A fresh collector wraps the downstream collector on each collect call, so concurrent
    // collections share no per-collection state.
    upstream.collect(SpecialInlinedMap9Collector(collector, manager))
  }
}
