/*
 * Exposes a ParkingSpot to the marker clusterer, which reads its position, title, snippet and
 * z-index.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import `is`.quamerio.common.network.ParkingSpot

/** Adapter for clustering. Missing coordinates fall back to 0.0. */
data class ParkingClusterItem(val spot: ParkingSpot) : ClusterItem {
    /**
     * Each coordinate defaults on its own, so a spot missing only longitude still keeps its
     * latitude.
     */
    override fun getPosition(): LatLng = LatLng(spot.latitude ?: 0.0, spot.longitude ?: 0.0)
    override fun getTitle(): String? = spot.name
    override fun getSnippet(): String? = spot.parking_type
    override fun getZIndex(): Float = 0f
}
