/*
 * Animates the camera to the campsite's location at a fixed zoom of 14, which is closer than the
 * zoom of 13 used for Google Places results.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.common.model.CampingSite

/**
 * Flytur myndavélina í nærliggjandi tjaldsvæði.
 */
suspend fun animateToNearestCampsite(
    cameraPositionState: CameraPositionState,
    nearestCampsite: CampingSite
) {
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(nearestCampsite.location, 14f),
    )
}
