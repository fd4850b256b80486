package `is`.quamerio.campybara.ui.map

import com.google.maps.android.compose.MapType
import `is`.quamerio.campybara.data.MapDisplayStyle

/** Maps the user-facing [MapDisplayStyle] preference to the Compose Maps SDK type. */
fun MapDisplayStyle.toMapType(): MapType = when (this) {
    MapDisplayStyle.STANDARD -> MapType.NORMAL
    // SATELLITE renders as HYBRID, which adds roads and labels over the imagery.
    MapDisplayStyle.SATELLITE -> MapType.HYBRID
}
