package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

interface TrailApi {
    /** Trail segments and trail locations within the radius, in one response. */
    @GET("api/trails/nearby")
    suspend fun getNearbyTrails(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("radius") radiusKm: Int = 25
    ): TrailResponse
}
