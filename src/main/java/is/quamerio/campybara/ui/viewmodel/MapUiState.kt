/*
 * Holds one snapshot of the map screen: the mode, the premium flag, the loaded parking, camping,
 * POI and trail lists, a loading flag, an optional error and the current selection.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.campybara.ui.components.MapSelection
import `is`.quamerio.common.model.AppMode
import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.TrailLocation
import `is`.quamerio.common.model.TrailSegment
import `is`.quamerio.common.network.ParkingSpot

/**
 * Every field has a default, so MapUiState() is an empty parking state; error keeps only a
 * MapLoadError category, and null means no failure to report.
 */
data class MapUiState(
    val mode: AppMode = AppMode.PARKING,
    val isPremium: Boolean = false,
    val parkingSpots: List<ParkingSpot> = emptyList(),
    val campingSites: List<CampingSite> = emptyList(),
    val poiSites: List<PoiSite> = emptyList(),
    val trailSegments: List<TrailSegment> = emptyList(),
    val trailLocations: List<TrailLocation> = emptyList(),
    val isLoading: Boolean = false,
    val error: MapLoadError? = null,
    val selection: MapSelection? = null,
)
