/*
 * Handles a request to show the user's location. If LocationProvider reports that location
 * permission is granted, the camera is animated through animateToCurrentLocation, and the snackbar
 * host and message are passed along. Otherwise the launcher asks for fine and coarse location
 * together.
 */
package `is`.quamerio.campybara.ui.screens

import android.Manifest
import android.content.Context

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.SnackbarHostState

import com.google.maps.android.compose.CameraPositionState

import `is`.quamerio.campybara.location.LocationProvider

/** Animate to the user's current location if permission is granted,
 * otherwise fire the permission request. */
suspend fun animateToCurrentLocationOrRequestPermission(
    context: Context,
    cameraPositionState: CameraPositionState,
    snackbarHostState: SnackbarHostState,
    locationUnavailable: String,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
) {
    if (LocationProvider.hasPermission(context)) {
        animateToCurrentLocation(context, cameraPositionState, snackbarHostState, locationUnavailable)
    } else {
        // In this branch the camera does not move and nothing runs after the launch.
        permissionLauncher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
            )
        )
    }
}
