package `is`.quamerio.common.repository

import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.network.PoiApi
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Points of interest from the backend; no cache, so a failed request is a failure. */
class PoiRepository(private val api: PoiApi) {
    /** [types] is a comma-separated list of PoiType names; null asks for all. */
    suspend fun getNearby(
        lat: Double,
        lng: Double,
        radiusKm: Int = 50,
        types: String? = null,
    ): Result<List<PoiSite>> = withContext(Dispatchers.IO) {
        try {
            val response = api.getNearbyPois(lat, lng, radiusKm, types)
            if (!response.success) {
                return@withContext Result.failure(Exception("API returned success=false"))
            }
            Result.success(response.data.map { it.toDomain() })
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            Result.failure(e)
        }
    }
}
