/*
 * Maps PoiSite domain objects to cached rows and back, splitting the LatLng location into two
 * columns and storing poiType as its enum name.
 */
package `is`.quamerio.common.db

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType

fun PoiSite.toEntity() = PoiSiteEntity(
    id = id,
    name = name,
    poiType = poiType.name,
    latitude = location.latitude,
    longitude = location.longitude,
    description = description,
    website = website,
    phone = phone,
    isFree = isFree,
    requiresFRoad = requiresFRoad,
    requiresBooking = requiresBooking,
    openFrom = openFrom,
    openTo = openTo,
    openingHours = openingHours,
    source = source,
    distanceKm = distanceKm,
    descriptionEn = descriptionEn,
    descriptionIs = descriptionIs,
    dataQuality = dataQuality
)

/**
 * If the stored type name is not a current PoiType constant, valueOf throws and the site falls
 * back to VISIT_ICELAND, so the read never fails on it.
 */
fun PoiSiteEntity.toDomain() = PoiSite(
    id = id,
    name = name,
    poiType = try { PoiType.valueOf(poiType) } catch (_: Throwable) { PoiType.VISIT_ICELAND },
    location = LatLng(latitude, longitude),
    description = description,
    website = website,
    phone = phone,
    isFree = isFree,
    requiresFRoad = requiresFRoad,
    requiresBooking = requiresBooking,
    openFrom = openFrom,
    openTo = openTo,
    openingHours = openingHours,
    distanceKm = distanceKm,
    source = source,
    descriptionEn = descriptionEn,
    descriptionIs = descriptionIs,
    dataQuality = dataQuality
)
