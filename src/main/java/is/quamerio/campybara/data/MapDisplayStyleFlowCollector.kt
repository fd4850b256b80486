package `is`.quamerio.campybara.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class MapDisplayStyleFlowCollector(
  private val collector: FlowCollector<MapDisplayStyle>
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // A missing, empty or unknown stored name falls back as fromStored decides.
    collector.emit(MapDisplayStyle.fromStored(value[PreferencesManager.KEY_MAP_DISPLAY_STYLE]))
  }
}
