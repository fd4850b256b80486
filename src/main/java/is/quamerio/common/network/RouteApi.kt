/*
 * Retrofit endpoint that asks the backend for a driving route between two coordinates and returns
 * a RouteResponse.
 */
package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

interface RouteApi {
    /** Driving route between two points. */
    @GET("api/route")
    suspend fun getRoute(
        @Query("from_lat") fromLat: Double,
        @Query("from_lng") fromLng: Double,
        @Query("to_lat") toLat: Double,
        @Query("to_lng") toLng: Double
    ): RouteResponse
}
