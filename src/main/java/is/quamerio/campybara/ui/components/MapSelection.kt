/*
 * Names the one thing picked on the map: a camping site, point of interest, trail segment, parking
 * spot or trail location pin, each wrapping its model object.
 */
package `is`.quamerio.campybara.ui.components

import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.TrailLocation
import `is`.quamerio.common.model.TrailSegment
import `is`.quamerio.common.network.ParkingSpot

sealed interface MapSelection {
    data class Camping(val site: CampingSite) : MapSelection
    data class Poi(val site: PoiSite) : MapSelection
    data class Trail(val segment: TrailSegment) : MapSelection
    data class Parking(val spot: ParkingSpot) : MapSelection
    data class TrailLocationPin(val location: TrailLocation) : MapSelection
}
