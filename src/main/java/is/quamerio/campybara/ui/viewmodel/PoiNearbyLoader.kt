/*
 * Holds a position and radius for one nearby POI query, and load forwards them to the view model's
 * POI repository.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.PoiSite

private class PoiNearbyLoader(
    private val viewModel: MapViewModel,
    private val lat: Double,
    private val lng: Double,
    private val campingRadiusKm: Int,
) {
    /**
     * No premium flag is passed; the radius held as campingRadiusKm is the one sent.
     */
    suspend fun load(): Result<List<PoiSite>> =
        viewModel.poiRepository.getNearby(lat, lng, campingRadiusKm)
}
