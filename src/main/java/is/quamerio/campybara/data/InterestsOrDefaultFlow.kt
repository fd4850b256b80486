package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import `is`.quamerio.common.model.InterestCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each DataStore Preferences snapshot to the stored interests, or the default ones. */
internal class InterestsOrDefaultFlow(private val upstream: Flow<Preferences>) : Flow<Set<InterestCategory>> {
  override suspend fun collect(collector: FlowCollector<Set<InterestCategory>>) {
    // A fresh collector wraps the downstream collector on each collect call, so concurrent
    // collections share no per-collection state.
    upstream.collect(InterestsOrDefaultFlowCollector(collector))
  }
}
