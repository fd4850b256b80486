/*
 * Fetches a route between two coordinates on the IO dispatcher and returns it wrapped in a Result.
 * The reply must report success and carry a non-blank encoded polyline, which is decoded into
 * points. Otherwise the server's error text, or a generic message, becomes the failure. Caught
 * exceptions are first passed to rethrowIfCancellation, and whatever it lets through becomes a
 * failure.
 */
package `is`.quamerio.common.repository

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.PlannedRoute
import `is`.quamerio.common.network.RouteApi
import `is`.quamerio.common.util.Polyline
import `is`.quamerio.common.util.rethrowIfCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RouteRepository(private val api: RouteApi) {

    suspend fun route(from: LatLng, to: LatLng): Result<PlannedRoute> = withContext(Dispatchers.IO) {
        try {
            val res = api.getRoute(from.latitude, from.longitude, to.latitude, to.longitude)
            val enc = res.polyline
            if (res.success && !enc.isNullOrBlank()) {
                val points = Polyline.decode(enc)
                // A decoded line with zero or one point also counts as a failure, even when the
                // reply reported success.
                if (points.size < 2) return@withContext Result.failure(Exception("route had no usable geometry"))
                // A missing distance or duration becomes zero instead of failing the route.
                Result.success(
                    PlannedRoute(
                        points = points,
                        distanceMeters = res.distanceMeters ?: 0,
                        durationSeconds = res.durationSeconds ?: 0,
                    )
                )
            } else {
                Result.failure(Exception(res.error ?: "route unavailable"))
            }
        } catch (e: Exception) {
            e.rethrowIfCancellation()
            Result.failure(e)
        }
    }
}
