package `is`.quamerio.common.repository

import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.db.ParkingSpotEntity
import `is`.quamerio.common.db.toDomain
import `is`.quamerio.common.db.toEntity
import `is`.quamerio.common.network.ParkingApi
import `is`.quamerio.common.network.ParkingSpot
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * ParkingRepository — single source of truth for parking data.
 *
 * Usage pattern:
 *   1. ViewModel calls getNearbyFreeParking(lat, lng)
 *   2. Repository tries the backend first
 *   3. If backend succeeds → results are cached in Room and returned
 *   4. If backend fails AND user is premium → serve from Room cache
 *   5. If backend fails AND user is free → Result.failure propagates to ViewModel
 *
 * The `isPremium` flag is passed in by the caller. The repository does NOT
 * check purchase status directly.
 *
 * Free users get graceful failure (not a crash), premium users get cached
 * data when the backend is unreachable.
 */
class ParkingRepository(
    private val api: ParkingApi,
    private val db: CampybaraDatabase,
) {

    /**
     * Fetch free parking spots near the given location.
     * Returns fresh data from the API and writes to the Room cache.
     *
     * @param lat Latitude of the search center.
     * @param lng Longitude of the search center.
     * @param radiusKm Search radius in kilometers (default 5).
     * @param isPremium If true, fall back to cached data on network failure.
     * @return Success with a list of free parking spots, or Failure if the
     *   network call fails AND (user is not premium OR no cached data exists).
     */
    suspend fun getNearbyFreeParking(
        lat: Double,
        lng: Double,
        radiusKm: Int = 5,
        isPremium: Boolean = false,
    ): Result<List<ParkingSpot>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyParking(lat, lng, radiusKm)
            // This returns straight out of withContext, not through the catch below, so a
            // success=false response never reaches the premium cache fallback.
            if (!response.success) {
                return@withContext Result.failure(
                    Exception("API returned success=false")
                )
            }

            val freeSpots = response.data.filter { it.isAlwaysFree }

            // Write fresh data to cache (don't fail the request if the
            // cache write errors).
            cacheSpots(freeSpots)

            Result.success(freeSpots)
        } catch (e: Exception) {
            // Catching Exception also catches coroutine cancellation, which must escape here
            // rather than become a failure or a cached result.
            e.rethrowIfCancellation()
            if (isPremium) {
                // Premium offline fallback: return whatever is cached.
                val cached = getCachedNearby(lat, lng, radiusKm)
                    .filter { it.parkingType == "always_free" }
                // An empty cache hands back the original network exception, so the caller sees why
                // the request failed.
                if (cached.isNotEmpty()) {
                    Result.success(cached.map { it.toDomain() })
                } else {
                    Result.failure(e)
                }
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * Fetch ALL parking spots (paid + free) near the given location.
     */
    suspend fun getNearbyAllParking(
        lat: Double,
        lng: Double,
        radiusKm: Int = 5,
        isPremium: Boolean = false,
    ): Result<List<ParkingSpot>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyParking(lat, lng, radiusKm)
            if (!response.success) {
                return@withContext Result.failure(
                    Exception("API returned success=false")
                )
            }
            val allSpots = response.data
            // cacheSpots swallows its own errors, so a failed cache write never turns a good
            // response into a failure.
            cacheSpots(allSpots)
            Result.success(allSpots)
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            if (isPremium) {
                val cached = getCachedNearby(lat, lng, radiusKm)
                if (cached.isNotEmpty()) {
                    Result.success(cached.map { it.toDomain() })
                } else {
                    Result.failure(e)
                }
            } else {
                Result.failure(e)
            }
        }
    }

    /**
     * Fetch camper-friendly parking spots only.
     * Shows all camper-friendly spots regardless of cost (free or paid).
     */
    suspend fun getNearbyCamperFriendly(
        lat: Double,
        lng: Double,
        radiusKm: Int = 10,
        isPremium: Boolean = false,
    ): Result<List<ParkingSpot>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyParking(lat, lng, radiusKm)
            if (!response.success) {
                return@withContext Result.failure(
                    Exception("API returned success=false")
                )
            }
            // The default radius here is 10 km, against 5 km for the other two fetches, so cache
            // lookups cover a wider box.
            val camperSpots = response.data.filter { it.is_camper_friendly }
            cacheSpots(camperSpots)
            Result.success(camperSpots)
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            if (isPremium) {
                val cached = getCachedNearby(lat, lng, radiusKm)
                    .filter { it.isCamperFriendly }
                if (cached.isNotEmpty()) {
                    Result.success(cached.map { it.toDomain() })
                } else {
                    Result.failure(e)
                }
            } else {
                Result.failure(e)
            }
        }
    }

    // ── Cache helpers ──

    private suspend fun cacheSpots(spots: List<ParkingSpot>) {
        try {
            spots
                .mapNotNull { spot ->
                    val lat = spot.latitude
                    val lng = spot.longitude
                    // Spots without both coordinates are left out of the cache, since the nearby
                    // lookup filters on them, but they are still returned from the network.
                    if (lat != null && lng != null) {
                        spot.toEntity(lat, lng)
                    } else null
                }
                .let { db.parkingSpotDao().upsertAll(it) }
        } catch (_: Exception) {
            // Cache write failure is non-fatal — the user still gets their
            // data from the network response.
        }
    }

    private suspend fun getCachedNearby(
        lat: Double,
        lng: Double,
        radiusKm: Int,
    ): List<ParkingSpotEntity> {
        // This filters by a latitude and longitude range, a box rather than a circle, so corner
        // results can lie farther away than radiusKm.
        return db.parkingSpotDao().getNearby(
            minLat = lat - latDelta(radiusKm),
            maxLat = lat + latDelta(radiusKm),
            minLng = lng - lngDelta(radiusKm),
            maxLng = lng + lngDelta(radiusKm),
        )
    }
}
