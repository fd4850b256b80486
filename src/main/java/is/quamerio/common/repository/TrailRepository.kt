/*
 * Fetches trail segments and trail locations around a point in one call and packs them into a
 * TrailNearbyBundle. There is no cache, so any thrown error or a success=false body becomes a
 * failure Result.
 */
package `is`.quamerio.common.repository

import `is`.quamerio.common.network.TrailApi
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Hiking trails and trail locations from the backend; no cache. */
class TrailRepository(private val api: TrailApi) {
    /** Segments with fewer than two usable points are dropped. */
    suspend fun getNearby(
        lat: Double,
        lng: Double,
        radiusKm: Int = 25,
    ): Result<TrailNearbyBundle> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyTrails(lat, lng, radiusKm)
            if (!response.success) {
                return@withContext Result.failure(Exception("API returned success=false"))
            }
            Result.success(
                TrailNearbyBundle(
                    segments = response.data.mapNotNull { it.toDomain() },
                    locations = response.locations.orEmpty().map { it.toDomain() },
                )
            )
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            Result.failure(e)
        }
    }
}
