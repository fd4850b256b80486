/*
 * Builds a LatLng from the raw coordinates and animates the camera there at the caller's zoom. The
 * call suspends until the animation finishes or is cancelled.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

/**
 * Flytur myndavélina á gefin hnit með gefnu zoom-i.
 */
suspend fun animateToLatLng(
    cameraPositionState: CameraPositionState,
    lat: Double,
    lng: Double,
    zoom: Float
) {
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom),
    )
}
