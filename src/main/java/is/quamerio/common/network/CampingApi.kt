/*
 * Declares the Retrofit call that fetches camping sites near a latitude and longitude, with a
 * radius defaulting to 50.
 */
package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

interface CampingApi {
    @GET("api/camping/nearby")
    suspend fun getNearbyCamping(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("radius") radiusKm: Int = 50
    ): CampingResponse
}
