package `is`.quamerio.campybara.ui.screens

import android.content.Context

import androidx.compose.material3.SnackbarHostState

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.campybara.location.LocationProvider

/** Moves the camera to the current location, or shows [locationUnavailable] when there is no fix. */
suspend fun animateToCurrentLocation(
    context: Context,
    cameraPositionState: CameraPositionState,
    snackbarHostState: SnackbarHostState,
    locationUnavailable: String,
) {
    val location = LocationProvider.fetchCurrent(context)
    if (location == null) {
        snackbarHostState.showSnackbar(locationUnavailable)
        return
    }
    cameraPositionState.animate(
        CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14f),
    )
}
