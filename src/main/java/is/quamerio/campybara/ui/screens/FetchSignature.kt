package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.model.LatLng

/** Identifies a camera position together with the layers to load. */
internal data class FetchSignature(
    val center: LatLng,
    val zoom: Float,
    val loadPois: Boolean,
    val loadTrails: Boolean,
)
