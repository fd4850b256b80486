// Stand-in for the Google Maps SDK's model classes (com.google.android.gms.maps.model) beside
// LatLng: plain values for a camera position and the marker / polyline handed to click callbacks.
package com.google.android.gms.maps.model

/** Where the camera looks ([target]) and its zoom level (0 shows the whole world). */
data class CameraPosition(val target: LatLng, val zoom: Float) {
    companion object {
        fun fromLatLngZoom(target: LatLng, zoom: Float) = CameraPosition(target, zoom)
    }
}

/** The marker a marker click reports. */
class Marker(val position: LatLng, val title: String?, val snippet: String?)

/** The line a polyline click reports. */
class Polyline(val points: List<LatLng>)
