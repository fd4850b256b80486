// Stand-in for android-maps-utils' clustering interfaces (ClusterItem, Cluster).
package com.google.maps.android.clustering

import com.google.android.gms.maps.model.LatLng

/** Something with a position that the clusterer may group. */
interface ClusterItem {
    fun getPosition(): LatLng
    fun getTitle(): String?
    fun getSnippet(): String?
    fun getZIndex(): Float?
}

/** Items grouped at one [position]. */
interface Cluster<T : ClusterItem> {
    val position: LatLng
    val items: Collection<T>
    val size: Int
}
