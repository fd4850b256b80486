/*
 * Moves the map to a Google Places result. The place id is resolved to coordinates through the
 * search view model, and the camera animates there at zoom 13. Then the current selection is
 * cleared and nearby data, including points of interest, is loaded around that point.
 */
package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.campybara.ui.viewmodel.MapViewModel
import `is`.quamerio.campybara.ui.viewmodel.SearchViewModel
import `is`.quamerio.common.model.GooglePlaceHit

/** Fylgir niðurstöðu frá Google Places. */
suspend fun animateToGooglePlace(
    searchViewModel: SearchViewModel,
    place: GooglePlaceHit,
    cameraPositionState: CameraPositionState,
    viewModel: MapViewModel,
) {
    // If resolution returns null, the function ends early and the camera, selection and nearby
    // data stay unchanged.
    val latLng = searchViewModel.resolveGooglePlace(place.placeId) ?: return
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(latLng, 13f),
    )
    // Hreinsar núverandi val
    viewModel.clearSelection()
    viewModel.loadNearby(
        latLng.latitude,
        latLng.longitude,
        loadPois = true,
    )
}
