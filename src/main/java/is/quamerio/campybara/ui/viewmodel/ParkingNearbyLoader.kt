/*
 * Holds the position, radius and premium flag for one nearby camper-friendly parking query, and
 * load forwards them to the view model's parking repository.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.network.ParkingSpot

private class ParkingNearbyLoader(
    private val viewModel: MapViewModel,
    private val lat: Double,
    private val lng: Double,
    private val parkingRadiusKm: Int,
    private val premium: Boolean,
) {
    /**
     * The repository's Result is returned unchanged, so failures reach the caller.
     */
    suspend fun load(): Result<List<ParkingSpot>> =
        viewModel.parkingRepository.getNearbyCamperFriendly(lat, lng, parkingRadiusKm, premium)
}
