/*
 * Converts parking spots between the network model and the Room entity, renaming snake_case fields
 * to camelCase columns.
 */
package `is`.quamerio.common.db

import `is`.quamerio.common.network.GeoPoint
import `is`.quamerio.common.network.ParkingSpot

/**
 * The caller supplies lat and lng, and the spot's own geom is not read.
 */
fun ParkingSpot.toEntity(lat: Double, lng: Double) = ParkingSpotEntity(
    id = id,
    name = name,
    description = description,
    parkingType = parking_type,
    latitude = lat,
    longitude = lng,
    hasCharging = has_charging,
    isCamperFriendly = is_camper_friendly,
    isFree = is_free
)

/**
 * GeoPoint takes longitude first, so latitude 64.1 and longitude -21.9 become listOf(-21.9, 64.1).
 */
fun ParkingSpotEntity.toDomain() = ParkingSpot(
    id = id,
    name = name,
    description = description,
    parking_type = parkingType,
    has_charging = hasCharging,
    is_camper_friendly = isCamperFriendly,
    is_free = isFree,
    geom = GeoPoint(coordinates = listOf(longitude, latitude))
)
