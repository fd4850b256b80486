/*
 * Passes the coordinates and trail radius straight to the repository's getNearby and returns its
 * Result unchanged, with no added handling.
 */
package `is`.quamerio.campybara.ui.viewmodel

import `is`.quamerio.common.repository.TrailNearbyBundle
import `is`.quamerio.common.repository.TrailRepository

suspend fun fetchNearbyTrails(repo: TrailRepository, lat: Double, lng: Double, trailRadiusKm: Int): Result<TrailNearbyBundle> {
    return repo.getNearby(lat, lng, trailRadiusKm)
}
