// Stand-in for the Google Maps SDK's CameraUpdate / CameraUpdateFactory: a camera update is a
// function from the current camera position to the next one.
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng

class CameraUpdate internal constructor(internal val apply: (CameraPosition) -> CameraPosition)

object CameraUpdateFactory {
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition(latLng, zoom) }
    fun newLatLng(latLng: LatLng) = CameraUpdate { it.copy(target = latLng) }
}
