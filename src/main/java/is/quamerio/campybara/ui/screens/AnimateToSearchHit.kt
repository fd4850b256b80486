package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.campybara.ui.viewmodel.MapViewModel
import `is`.quamerio.common.model.SearchCatalogHit

/** Fly camera to a free-text search result and load what's
 * nearby that point. */
suspend fun animateToSearchHit(
    cameraPositionState: CameraPositionState,
    hit: SearchCatalogHit,
    viewModel: MapViewModel,
) {
    // The camera move finishes before loading starts, so the nearby load runs only after the
    // animation returns.
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(hit.location, 14f),
    )
    // Points of interest are requested along with campsites.
    viewModel.loadNearby(
        hit.location.latitude,
        hit.location.longitude,
        loadPois = true,
    )
}
