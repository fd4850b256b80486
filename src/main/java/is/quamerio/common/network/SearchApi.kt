package `is`.quamerio.common.network

import retrofit2.http.GET
import retrofit2.http.Query

interface SearchApi {
    /** Catalogue search by name; a null position leaves lat and lng out, so no distances come back. */
    @GET("api/search")
    suspend fun search(
        @Query("q") query: String,
        @Query("lat") latitude: Double?,
        @Query("lng") longitude: Double?,
        @Query("limit") limit: Int
    ): SearchResponse
}
