/*
 * Holds the composable content that the map screen passes to its clustering and button slots:
 * cluster bubbles with counts, per-type marker icons, a hint label and button texts. Each is a val
 * of an object, so it is built once and every caller receives the same lambda instance, with no
 * per-call state.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.maps.android.clustering.Cluster
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.theme.CampybaraNavy
import `is`.quamerio.campybara.ui.theme.CampybaraTeal

// Shared composable content lambdas for the map screen's clusters, markers and buttons.
internal object MapScreenLambdas {
  /**
   * Draws a navy bubble whose count is the number of items grouped in the cluster. The camping and
   * POI clusters follow the same pattern with their own colors.
   */
  internal val parkingClusterContent: @Composable
      ((Cluster<ParkingClusterItem>) -> Unit) = { cluster: Cluster<ParkingClusterItem> ->
    ClusterBubble(color = CampybaraNavy, count = cluster.size)
  }

  /**
   * Ignores the item and shows one fixed parking drawable, so every parking marker looks the same.
   */
  internal val parkingMarkerContent: @Composable
      ((ParkingClusterItem) -> Unit) = {
    MarkerIcon(resId = R.drawable.ic_marker_parking)
  }

  internal val campingClusterContent: @Composable
      ((Cluster<CampingClusterItem>) -> Unit) = { cluster: Cluster<CampingClusterItem> ->
    ClusterBubble(color = CampybaraTeal, count = cluster.size)
  }

  internal val campingMarkerContent: @Composable
      ((CampingClusterItem) -> Unit) = {
    MarkerIcon(resId = R.drawable.ic_marker_camping)
  }

  /**
   * Uses a fixed ARGB literal here rather than a theme constant, unlike the other two cluster
   * kinds.
   */
  internal val poiClusterContent: @Composable
      ((Cluster<PoiClusterItem>) -> Unit) = { cluster: Cluster<PoiClusterItem> ->
    ClusterBubble(
      color = Color(0xFFE87722),
      count = cluster.size,
    )
  }

  /**
   * Unlike parking and camping markers, the icon depends on the item: the site's poiType is passed
   * to markerRes to pick the drawable resource.
   */
  internal val poiMarkerContent: @Composable
      ((PoiClusterItem) -> Unit) = { poiItem: PoiClusterItem ->
    MarkerIcon(resId = markerRes(type = poiItem.site.poiType))
  }

  /**
   * The text is resolved through stringResource during composition, so it follows the current
   * locale. The padding gives the label its own inset inside whatever container shows it.
   */
  internal val filterEmptyInViewLabel: @Composable
      (() -> Unit) = {
    Text(
      text = stringResource(id = R.string.filter_empty_in_view),
      modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
      fontWeight = FontWeight.Medium,
      style = MaterialTheme.typography.bodyMedium
    )
  }

  internal val myLocationIcon: @Composable
      (() -> Unit) = {
    Icon(
      imageVector = Icons.Filled.MyLocation,
      contentDescription = stringResource(id = R.string.map_action_my_location),
    )
  }

  /**
   * The RowScope receiver lets this be passed as the content slot of a Material3 button, whose
   * content runs inside a Row.
   */
  internal val roadStatusDoneLabel: @Composable
      (RowScope.() -> Unit) = {
    Text(text = stringResource(id = R.string.road_status_map_done))
  }

  internal val roadStatusOpenWebLabel: @Composable
      (RowScope.() -> Unit) = {
    Text(text = stringResource(id = R.string.road_status_map_open_web))
  }
}
