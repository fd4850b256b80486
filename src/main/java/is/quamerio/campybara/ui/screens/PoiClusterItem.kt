/*
 * Wraps a POI site as a map cluster item, taking position, title and snippet from the site.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem

import `is`.quamerio.common.model.PoiSite

data class PoiClusterItem(val site: PoiSite) : ClusterItem {
    override fun getPosition(): LatLng = site.location
    override fun getTitle(): String = site.name
    override fun getSnippet(): String = site.poiType.name
    /**
     * Every item returns z-index zero, so none is raised above another.
     */
    override fun getZIndex(): Float = 0f
}
