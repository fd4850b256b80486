// Stand-in for maps-compose-utils' Clustering composable: inside a GoogleMap it groups the items
// whose markers lie within a bubble's size (48 dp) of a cluster's first item at the current zoom,
// and shows a group of more than one as clusterContent, a lone item as clusterItemContent.
package com.google.maps.android.compose.clustering

import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.ClusterItem
import com.google.maps.android.compose.DefaultPin
import com.google.maps.android.compose.LocalMap
import com.google.maps.android.compose.MapContent
import com.google.maps.android.compose.MapsComposeExperimentalApi
import com.google.maps.android.compose.worldX
import com.google.maps.android.compose.worldY
import kotlin.math.hypot

@MapsComposeExperimentalApi
@Composable
fun <T : ClusterItem> Clustering(
    items: Collection<T>,
    onClusterItemClick: (T) -> Boolean = { false },
    clusterContent: @Composable ((Cluster<T>) -> Unit)? = null,
    clusterItemContent: @Composable ((T) -> Unit)? = null,
) {
    val map = LocalMap.current ?: return
    val zoom by remember(map) { derivedStateOf { map.camera.position.zoom } }
    val clusters = remember(items, zoom, map) { group(items, map.scale(zoom), 48 * map.density) }
    for (c in clusters) {
        if (c.size > 1) {
            MapContent(c.position, 0.5f, null, {}) {
                if (clusterContent != null) clusterContent(c) else BasicText("${c.size}")
            }
        } else {
            val item = c.items.first()
            MapContent(item.getPosition(), 1f, item.getTitle(), { onClusterItemClick(item) }) {
                if (clusterItemContent != null) clusterItemContent(item) else DefaultPin()
            }
        }
    }
}

private class StaticCluster<T : ClusterItem>(override val position: LatLng, val x: Double, val y: Double) : Cluster<T> {
    override val items = mutableListOf<T>()
    override val size get() = items.size
}

/** Greedy grouping in world pixels at [scale]: each item joins the first cluster within [radius]. */
private fun <T : ClusterItem> group(items: Collection<T>, scale: Double, radius: Float): List<StaticCluster<T>> {
    val out = mutableListOf<StaticCluster<T>>()
    for (item in items) {
        val p = item.getPosition()
        val x = worldX(p) * scale
        val y = worldY(p) * scale
        val c = out.firstOrNull { hypot(it.x - x, it.y - y) < radius } ?: StaticCluster<T>(p, x, y).also { out += it }
        c.items += item
    }
    return out
}
