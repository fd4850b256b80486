package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import `is`.quamerio.common.model.CampingSite

/**
 * Adapter so each [CampingSite] can be tracked by the marker clusterer.
 */
data class CampingClusterItem(val site: CampingSite) : ClusterItem {
    override fun getPosition(): LatLng = site.location
    override fun getTitle(): String? = site.name
    /**
     * English name rides along as the snippet beside the title's name.
     */
    override fun getSnippet(): String? = site.nameEn
    /**
     * All sites share z-index 0.
     */
    override fun getZIndex(): Float = 0f
}
