package `is`.quamerio.campybara.ui.screens

import com.google.android.gms.maps.model.LatLng

/**
 * A labelled map position, private to this file.
 */
private data class QuickDestination(val label: String, val position: LatLng)
