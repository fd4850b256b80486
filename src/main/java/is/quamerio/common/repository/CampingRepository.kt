/*
 * Fetches camping sites near a point from the backend and writes each successful result into the
 * Room cache. When the request fails and the caller says the user is premium, it reads the cache
 * back through a bounding box built by latDelta and lngDelta. Results come back as Result values,
 * and a failed cache write never turns a good response into a failure.
 */
package `is`.quamerio.common.repository

import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.db.toDomain
import `is`.quamerio.common.db.toEntity
import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.network.CampingApi
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Camping sites from the backend, cached in Room. As in [ParkingRepository], a failed request
 * falls back to the cache only for premium users.
 */
class CampingRepository(
    private val api: CampingApi,
    private val db: CampybaraDatabase,
) {
    suspend fun getNearby(
        lat: Double,
        lng: Double,
        radiusKm: Int = 50,
        isPremium: Boolean = false,
    ): Result<List<CampingSite>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyCamping(lat, lng, radiusKm)
            if (!response.success) {
                return@withContext Result.failure(Exception("API returned success=false"))
            }
            val sites = response.data.map { it.toDomain() }
            // A failed cache write is non-fatal.
            try {
                db.campingSiteDao().upsertAll(sites.map { it.toEntity() })
            } catch (_: Exception) {
            }
            Result.success(sites)
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            if (isPremium) {
                // Worked example: radiusKm 50 gives latDelta of about 0.45 degrees and lngDelta of
                // about 1.13 degrees, so the box is wider in degrees than it is tall.
                val cached = db.campingSiteDao().getNearby(
                    minLat = lat - latDelta(radiusKm),
                    maxLat = lat + latDelta(radiusKm),
                    minLng = lng - lngDelta(radiusKm),
                    maxLng = lng + lngDelta(radiusKm),
                )
                // An empty cache returns the original network error rather than an empty success.
                if (cached.isNotEmpty()) Result.success(cached.map { it.toDomain() }) else Result.failure(e)
            } else {
                Result.failure(e)
            }
        }
    }
}
