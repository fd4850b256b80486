package `is`.quamerio.common.network

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.Facility

/**
 * Field names follow the payload's keys. Every field except id, name, latitude and longitude has a
 * default, so missing keys become null, an empty list or false.
 */
data class NetworkCampingSite(
    val id: Int,
    val name: String,
    val name_en: String? = null,
    val latitude: Double,
    val longitude: Double,
    val facilities: List<String> = emptyList(),
    val price_adult: Int? = null,
    val price_child: Int? = null,
    val price_tent: Int? = null,
    val price_camper: Int? = null,
    val open_from: String? = null,
    val open_to: String? = null,
    val photos: List<NetworkCampingPhoto> = emptyList(),
    val website: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val source: String? = null,
    val distance_km: String? = null,
    val requires_f_road: Boolean = false,
    val last_verified: String? = null,
    val description_en: String? = null,
    val description_is: String? = null,
    val data_quality: String? = null,
    val opening_hours: String? = null,
) {
    /**
     * Facilities, photo credits and opening hours are cleaned along the way, and the other fields
     * copy across unchanged. Attribution, license and opening hours that are blank after trimming
     * become null.
     */
    fun toDomain(): CampingSite = CampingSite(
        id = id.toString(),
        name = name,
        nameEn = name_en,
        location = LatLng(latitude, longitude),
        facilities = facilities.mapNotNull { raw ->
            // Dump station aliases map to one facility; anything else must match an enum name.
            when (raw.uppercase().replace('-', '_')) {
                "DUMP_STATION",
                "SANITARY_DUMP",
                "SANITARY_DUMP_STATION" -> Facility.DUMP_STATION
                else -> runCatching {
                    // An unknown name makes valueOf throw, and runCatching turns that into null so
                    // mapNotNull drops the entry. For example, "sanitary-dump" becomes
                    // SANITARY_DUMP in the check above and maps to DUMP_STATION.
                    Facility.valueOf(raw.uppercase())
                }.getOrNull()
            }
        },
        priceAdult = price_adult,
        priceChild = price_child,
        priceTent = price_tent,
        priceCamper = price_camper,
        openFrom = open_from,
        openTo = open_to,
        photos = photos.mapNotNull(NetworkCampingPhoto::bestUrl),
        photoAttribution = photos.firstOrNull { !it.bestUrl().isNullOrBlank() }
            ?.attribution
            ?.trim()
            ?.takeIf { it.isNotBlank() },
        photoLicense = photos.firstOrNull { !it.bestUrl().isNullOrBlank() }
            ?.license
            ?.trim()
            ?.takeIf { it.isNotBlank() },
        website = website,
        phone = phone,
        email = email,
        distanceKm = distance_km,
        requiresFRoad = requires_f_road,
        lastVerified = last_verified,
        source = source,
        descriptionEn = description_en,
        descriptionIs = description_is,
        dataQuality = data_quality,
        openingHours = opening_hours
            ?.trim()
            ?.takeIf { it.isNotBlank() },
    )
}
