/*
 * Holds the position, search radius and premium flag for one nearby-camping query, and load passes
 * them to the view model's camping repository.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.model.CampingSite

private class CampingNearbyLoader(
    private val viewModel: MapViewModel,
    private val lat: Double,
    private val lng: Double,
    private val campingRadiusKm: Int,
    private val premium: Boolean,
) {
    /**
     * The repository's Result is returned as is, so any failure it reports is not handled here.
     */
    suspend fun load(): Result<List<CampingSite>> =
        viewModel.campingRepository.getNearby(lat, lng, campingRadiusKm, premium)
}
