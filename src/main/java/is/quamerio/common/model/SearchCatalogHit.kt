/*
 * Turns flat search results from the network into one of five map models, wrapped in a common
 * type. Each wrapper exposes the name and a single LatLng of its model, along with the subtitle
 * and the parsed distance. toCatalogHit picks the wrapper from the kind text and fills the model
 * field by field. It returns null for an unknown kind, and also for a parking hit whose id cannot
 * be found. Photos, distances and location are worked out once at the top and shared by the kinds
 * that use them.
 */
package `is`.quamerio.common.model

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.network.GeoPoint
import `is`.quamerio.common.network.NetworkSearchHit
import `is`.quamerio.common.network.ParkingSpot

/**
 * One catalogue search hit, carrying the model the map merges and selects.
 */
sealed class SearchCatalogHit {
    abstract val name: String
    abstract val subtitle: String?
    abstract val distanceKm: Double?
    abstract val location: LatLng

    /**
     * Name and location are read from the wrapped site, so they always match the model it carries.
     */
    data class Poi(val site: PoiSite, override val subtitle: String?, override val distanceKm: Double?) :
        SearchCatalogHit() {
        override val name get() = site.name
        override val location get() = site.location
    }

    data class Camping(val site: CampingSite, override val subtitle: String?, override val distanceKm: Double?) :
        SearchCatalogHit() {
        override val name get() = site.name
        override val location get() = site.location
    }

    data class Parking(val spot: ParkingSpot, override val subtitle: String?, override val distanceKm: Double?) :
        SearchCatalogHit() {
        override val name get() = spot.name
        /**
         * A missing coordinate falls back to 0.0; for example, a null latitude with longitude
         * -21.9 gives the point (0.0, -21.9).
         */
        override val location get() = LatLng(spot.latitude ?: 0.0, spot.longitude ?: 0.0)
    }

    data class TrailLoc(val pin: TrailLocation, override val subtitle: String?, override val distanceKm: Double?) :
        SearchCatalogHit() {
        override val name get() = pin.name
        override val location get() = pin.position
    }

    data class Trail(val segment: TrailSegment, override val subtitle: String?, override val distanceKm: Double?) :
        SearchCatalogHit() {
        override val name get() = segment.name
        /**
         * This takes the first point of the segment and throws if the list is empty; toCatalogHit
         * always builds trail segments with exactly one point.
         */
        override val location get() = segment.points.first()
    }
}

/**
 * Builds the model for the hit's kind from the flat wire fields; an unknown kind gives null. Flags
 * come as 0/1, facilities and photos as comma-separated text. A trail hit carries only its anchor
 * point, so its segment is a single point.
 */
fun NetworkSearchHit.toCatalogHit(): SearchCatalogHit? {
    // This point becomes the location of POI, camping and trail-location hits and the single point
    // of a trail segment.
    val at = LatLng(latitude, longitude)
    // The distance arrives as text. "3.4" gives 3.4 and "n/a" gives null, while the raw text is
    // still passed into each model's own distance field.
    val km = distance_km?.toDoubleOrNull()
    // Splits photos on commas and drops blank entries, so " a.jpg, ,b.jpg" gives [a.jpg, b.jpg].
    // Only a null photos field falls back to photo_url, and a blank photos field gives an empty
    // list.
    val photoList = photos?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() } ?: listOfNotNull(photo_url)
    // Kinds are matched exactly and case-sensitively. A null or unknown poi_type falls back to
    // VISIT_ICELAND, because the !! throws inside runCatching. A null is_free stays null for POIs
    // but becomes false for parking. Facility names that match no constant are dropped. Parking
    // takes parking_id first, then id parsed as an Int, and otherwise makes the whole call return
    // null. The parking geometry lists longitude before latitude.
    return when (kind) {
        "poi" -> SearchCatalogHit.Poi(
            PoiSite(
                id = id,
                name = name,
                poiType = runCatching { PoiType.valueOf(poi_type!!.uppercase()) }.getOrDefault(PoiType.VISIT_ICELAND),
                location = at,
                description = description,
                website = website,
                phone = phone,
                isFree = is_free?.let { it == 1 },
                requiresFRoad = requires_f_road == 1,
                requiresBooking = requires_booking == 1,
                openFrom = open_from,
                openTo = open_to,
                distanceKm = distance_km,
                photos = photoList,
                photoUrl = photo_url,
                photoAttribution = photo_attribution,
                photoLicense = photo_license,
                sourceUrl = source_url,
                source = source ?: "osm",
            ),
            subtitle, km,
        )
        "camping" -> SearchCatalogHit.Camping(
            CampingSite(
                id = camping_id?.toString() ?: id,
                name = name,
                nameEn = name_en,
                location = at,
                facilities = facilities?.split(',')
                    ?.mapNotNull { runCatching { Facility.valueOf(it.trim().uppercase()) }.getOrNull() }
                    .orEmpty(),
                priceAdult = price_adult,
                openFrom = open_from,
                openTo = open_to,
                photos = photoList,
                photoAttribution = photo_attribution,
                photoLicense = photo_license,
                website = website,
                phone = phone,
                distanceKm = distance_km,
                requiresFRoad = requires_f_road == 1,
                source = source,
                descriptionEn = description,
            ),
            subtitle, km,
        )
        "parking" -> SearchCatalogHit.Parking(
            ParkingSpot(
                id = parking_id ?: id.toIntOrNull() ?: return null,
                name = name,
                description = description,
                parking_type = parking_type ?: "other",
                is_camper_friendly = is_camper_friendly == 1,
                is_free = is_free == 1,
                geom = GeoPoint(coordinates = listOf(longitude, latitude)),
                distance_km = distance_km,
            ),
            subtitle, km,
        )
        "trail_location" -> SearchCatalogHit.TrailLoc(
            TrailLocation(id, name, location_type ?: "", at, ele_m, distance_km, source ?: "osm"),
            subtitle, km,
        )
        "trail" -> SearchCatalogHit.Trail(
            TrailSegment(
                id, name, listOf(at), latitude, latitude, longitude, longitude,
                trail_type ?: "", sac_scale, highway, length_m, distance_km, source ?: "osm",
            ),
            subtitle, km,
        )
        else -> null
    }
}
