/*
 * Runs a catalog search and returns the converted hits in a Result. The query is trimmed before it
 * is sent. An unsuccessful reply gives an empty successful list, not a failure.
 */
package `is`.quamerio.common.repository

import `is`.quamerio.common.model.SearchCatalogHit
import `is`.quamerio.common.model.toCatalogHit
import `is`.quamerio.common.network.SearchApi
import `is`.quamerio.common.util.rethrowIfCancellation

class SearchRepository(
    private val searchApi: SearchApi,
) {
    /** Searches the catalog; hits that cannot be converted are skipped. */
    suspend fun searchCatalog(
        query: String,
        latitude: Double? = null,
        longitude: Double? = null,
        limit: Int = 20,
    ): Result<List<SearchCatalogHit>> =
        try {
            val q = query.trim()
            val wire = searchApi.search(q, latitude, longitude, limit)
            val hits =
                if (!wire.success) emptyList()
                else wire.data.mapNotNull { it.toCatalogHit() }
            Result.success(hits)
        } catch (e: Throwable) {
            e.rethrowIfCancellation()
            Result.failure(e)
        }
}
