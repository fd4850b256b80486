package `is`.quamerio.common.network

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType

/**
 * Wire model of a point of interest; snake_case names mirror the payload keys.
 */
data class NetworkPoiSite(
    val id: String,
    val name: String,
    val poi_type: String,
    val latitude: Double,
    val longitude: Double,
    val description: String? = null,
    val website: String? = null,
    val phone: String? = null,
    val is_free: Boolean? = null,
    val requires_f_road: Boolean = false,
    val requires_booking: Boolean = false,
    val open_from: String? = null,
    val open_to: String? = null,
    val opening_hours: String? = null,
    val distance_km: String? = null,
    val photos: List<String> = emptyList(),
    val photo_url: String? = null,
    val photo_attribution: String? = null,
    val photo_license: String? = null,
    val source_url: String? = null,
    val source: String? = null,
    val description_en: String? = null,
    val description_is: String? = null,
    val data_quality: String? = null,
) {
    /** An unknown poi_type becomes VISIT_ICELAND, as in the cache mapper; a missing source "osm". */
    fun toDomain() = PoiSite(
        id = id,
        name = name,
        poiType = runCatching { PoiType.valueOf(poi_type.uppercase()) }.getOrDefault(PoiType.VISIT_ICELAND),
        location = LatLng(latitude, longitude),
        description = description,
        website = website,
        phone = phone,
        isFree = is_free,
        requiresFRoad = requires_f_road,
        requiresBooking = requires_booking,
        openFrom = open_from,
        openTo = open_to,
        openingHours = opening_hours,
        distanceKm = distance_km,
        photos = photos,
        photoUrl = photo_url,
        photoAttribution = photo_attribution,
        photoLicense = photo_license,
        sourceUrl = source_url,
        source = source ?: "osm",
        descriptionEn = description_en,
        descriptionIs = description_is,
        dataQuality = data_quality,
    )
}
