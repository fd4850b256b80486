package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

interface PoiApi {
    /**
     * [types] is a comma-separated list of PoiType names; null leaves the parameter out, which
     * asks for every type.
     */
    @GET("api/poi/nearby")
    suspend fun getNearbyPois(
        @Query("lat") latitude: Double,
        @Query("lng") longitude: Double,
        @Query("radius") radiusKm: Int = 50,
        @Query("types") types: String? = null
    ): PoiResponse
}
