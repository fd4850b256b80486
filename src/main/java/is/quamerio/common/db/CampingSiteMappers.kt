/*
 * Converts between the domain CampingSite and the Room entity in both directions, field for field.
 * The LatLng location is flattened into two columns, and the facility list into one comma-joined
 * string of enum names. Every other field passes through unchanged, so a round trip keeps it, but
 * facility names that match no Facility constant are dropped on the way back.
 */
package `is`.quamerio.common.db

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.Facility

/**
 * Each facility is stored by its enum name, so a list of two facilities becomes their two names
 * joined as "A,B" with no spaces.
 */
fun CampingSite.toEntity() = CampingSiteEntity(
    id = id,
    name = name,
    nameEn = nameEn,
    latitude = location.latitude,
    longitude = location.longitude,
    facilitiesJson = facilities.joinToString(",") { it.name },
    priceAdult = priceAdult,
    priceChild = priceChild,
    priceTent = priceTent,
    priceCamper = priceCamper,
    openFrom = openFrom,
    openTo = openTo,
    website = website,
    phone = phone,
    email = email,
    requiresFRoad = requiresFRoad,
    lastVerified = lastVerified,
    descriptionEn = descriptionEn,
    descriptionIs = descriptionIs,
    dataQuality = dataQuality,
    openingHours = openingHours,
)

/**
 * A blank string yields an empty list instead of one empty token that valueOf would reject. Each
 * token is trimmed, and unknown names are skipped rather than thrown, so one valid and one unknown
 * name give a one-element list.
 */
fun CampingSiteEntity.toDomain() = CampingSite(
    id = id,
    name = name,
    nameEn = nameEn,
    location = LatLng(latitude, longitude),
    facilities = if (facilitiesJson.isBlank()) emptyList()
                 else facilitiesJson.split(",").mapNotNull { runCatching { Facility.valueOf(it.trim()) }.getOrNull() },
    priceAdult = priceAdult,
    priceChild = priceChild,
    priceTent = priceTent,
    priceCamper = priceCamper,
    openFrom = openFrom,
    openTo = openTo,
    website = website,
    phone = phone,
    email = email,
    requiresFRoad = requiresFRoad,
    lastVerified = lastVerified,
    descriptionEn = descriptionEn,
    descriptionIs = descriptionIs,
    dataQuality = dataQuality,
    openingHours = openingHours,
)
