/*
 * Animates the camera to the point of interest at the same fixed zoom of 14. Unlike the search and
 * Places paths, it loads no nearby data.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.common.model.PoiSite

/** Aðdráttur að áhugaverðum stað */
suspend fun animateToPoi(
    cameraPositionState: CameraPositionState,
    poi: PoiSite
) {
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(poi.location, 14f),
    )
}
