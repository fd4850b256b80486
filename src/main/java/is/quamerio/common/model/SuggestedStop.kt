package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.network.ParkingSpot

/**
 * Only the backing field matching kind is expected to be set. The others stay null, and
 * categoryKey reads only poi.
 */
data class SuggestedStop(
    val id: String,
    val name: String,
    val kind: Kind,
    val location: LatLng,
    val detourKm: Double, // extra distance vs direct route
    val score: Int = 0,
    val section: Section = Section.ON_THE_WAY,
    // Backing data for the stop, matching its kind.
    val poi: PoiSite? = null,
    val camping: CampingSite? = null,
    val parking: ParkingSpot? = null,
) {
    enum class Kind { POI, CAMPSITE, PARKING }

    /** Where the stop sits relative to the route. */
    enum class Section { ON_THE_WAY, NEAR_DESTINATION }

    /** Category key: "poi:<type>", "campsite" or "parking". */
    val categoryKey: String
        get() = when (kind) {
            // A POI without backing poi data, or with a null type, falls back to "poi:OTHER", so
            // every POI still gets a category key.
            Kind.POI -> "poi:${poi?.poiType?.name ?: "OTHER"}"
            Kind.CAMPSITE -> "campsite"
            Kind.PARKING -> "parking"
        }
}
