/*
 * Declares the Retrofit suspend endpoint that fetches parking near a coordinate, resolved against
 * BASE_URL.
 */
package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Retrofit interface for Parking API endpoints
 */
interface ParkingApi {
    companion object {
        const val BASE_URL = "https://api.trailhead.example/parking/"
    }

    /**
     * If radiusKm is not passed, the query sends radius=5.
     */
    @GET("api/parking/nearby")
    suspend fun getNearbyParking(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("radius") radiusKm: Int = 5
    ): ParkingResponse
}
