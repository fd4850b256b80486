/*
 * Fetches nearby camping sites and parking spots around fixed points in Iceland and upserts them
 * into the local database. downloadAll runs on the IO dispatcher and walks the origins in order,
 * making a camping request and then a parking request for each. It reports progress after every
 * request, against totalSteps, so progress reaches the total even when requests fail.
 */
package `is`.quamerio.campybara.data

import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.db.toEntity
import `is`.quamerio.common.network.CampingApi
import `is`.quamerio.common.network.ParkingApi

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OfflineDownloadManager(
    private val campingApi: CampingApi,
    private val parkingApi: ParkingApi,
    private val db: CampybaraDatabase,
) {
    // Fixed query origins across Iceland
    private val queryOrigins = listOf(
        64.3 to -21.8,  // Reykjavík / SW
        65.7 to -19.0,  // North Iceland
        64.9 to -14.0,  // East Iceland
        63.7 to -18.5,  // South Iceland
    )

    /**
     * With four origins this is 8, because each origin has one camping step and one parking step.
     */
    val totalSteps: Int get() = queryOrigins.size * 2  // camping + parking per origin

    suspend fun downloadAll(onProgress: (completed: Int, total: Int) -> Unit = { _, _ -> }) {
        withContext(Dispatchers.IO) {
            val total = totalSteps
            var completed = 0

            for ((lat, lon) in queryOrigins) {
                // A failed request is skipped; progress still advances
                try {
                    val camping = campingApi.getNearbyCamping(lat, lon, 200)
                    // Only successful responses are stored; an unsuccessful one writes nothing but
                    // still counts as a completed step.
                    if (camping.success) {
                        db.campingSiteDao().upsertAll(camping.data.map { it.toDomain().toEntity() })
                    }
                } catch (e: Exception) {
                }
                onProgress(++completed, total)

                try {
                    val parking = parkingApi.getNearbyParking(lat, lon, 200)
                    if (parking.success) {
                        // Spots missing either coordinate are dropped, since the entity needs both
                        // values.
                        db.parkingSpotDao().upsertAll(
                            parking.data.mapNotNull { dto ->
                                dto.latitude?.let { la ->
                                    dto.longitude?.let { lo -> dto.toEntity(la, lo) }
                                }
                            }
                        )
                    }
                } catch (e: Exception) {
                }
                onProgress(++completed, total)
            }
        }
    }
}
