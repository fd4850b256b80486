package `is`.quamerio.common.repository

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.PlannedRoute
import `is`.quamerio.common.model.SuggestedStop
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import `is`.quamerio.common.plan.RouteSampling
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/**
 * Gathers every kind of suggestable stop within a corridor around a planned
 * route ([CORRIDOR_RADIUS_KM]): POIs, camping sites and, for campervan trips,
 * camper-friendly parking.
 *
 * All queries run concurrently within a single [coroutineScope]. The
 * destination is always included among the sample points.
 */
class SuggestionRepository (
    private val poiRepository: PoiRepository,
    private val campingRepository: CampingRepository,
    private val parkingRepository: ParkingRepository,
) {
    /**
     * Returns every suggestable POI/campsite/parking spot found within
     * [CORRIDOR_RADIUS_KM] of the sample points along [route], deduplicated by id
     * *within a kind*. A failed lookup for any single sample point and source is
     * treated as an empty result rather than failing the whole gather.
     *
     * [isPremium] is passed on to the camping and parking lookups; it is supplied
     * by the caller.
     */
    suspend fun gather(
        route: PlannedRoute?,
        destination: LatLng,
        prefs: TravelPreferences,
        isPremium: Boolean = false,
    ): List<SuggestedStop> =
        coroutineScope {
            // A route with fewer than two points cannot be sampled, so only the destination is
            // searched. distinct() drops the appended destination when sampling already returned
            // an equal point.
            val samplePoints = route?.takeIf { it.points.size >= 2 }
                ?.let { (RouteSampling.sample(it.points) + destination).distinct() }
                ?: listOf(destination)

            // Every source is fanned out up front and only awaited afterwards, so
            // the provider calls for each sample point run in parallel. The
            // parking fetch is gated on the vehicle type, so it launches nothing
            // for non-campervan trips.
            val poiJobs = samplePoints.map { p ->
                async { poiRepository.getNearby(p.latitude, p.longitude, CORRIDOR_RADIUS_KM) }
            }
            // Each source makes one call per sample point. With 10 sample points that is 20 calls,
            // or 30 for a campervan trip.
            val campingJobs = samplePoints.map { p ->
                async { campingRepository.getNearby(p.latitude, p.longitude, CORRIDOR_RADIUS_KM, isPremium) }
            }
            val parkingJobs = if (prefs.vehicle == VehicleType.CAMPERVAN) {
                samplePoints.map { p ->
                    async {
                        parkingRepository.getNearbyCamperFriendly(p.latitude, p.longitude, CORRIDOR_RADIUS_KM, isPremium)
                    }
                }
            } else {
                emptyList()
            }

            // Keyed by kind and source id, so a site found from several sample
            // points appears only once; insertion order is kept.
            val stops = LinkedHashMap<String, SuggestedStop>()

            // POIs are collected first, then campsites, then parking; the first
            // entry for a key wins.
            for (job in poiJobs) {
                // Only a failed Result becomes empty. An exception thrown out of getNearby itself
                // is rethrown by await() and cancels the whole coroutineScope.
                for (poi in job.await().getOrElse { emptyList() }) {
                    // A repeat from a later sample point is ignored rather than merged, so the
                    // copy from the earliest sample point is kept.
                    stops.getOrPut("POI:${poi.id}") {
                        SuggestedStop(
                            id = poi.id,
                            name = poi.name,
                            kind = SuggestedStop.Kind.POI,
                            location = poi.location,
                            detourKm = 0.0,
                            poi = poi,
                        )
                    }
                }
            }

            for (job in campingJobs) {
                for (campsite in job.await().getOrElse { emptyList() }) {
                    stops.getOrPut("CAMPSITE:${campsite.id}") {
                        SuggestedStop(
                            id = campsite.id,
                            name = campsite.name,
                            kind = SuggestedStop.Kind.CAMPSITE,
                            location = campsite.location,
                            detourKm = 0.0,
                            camping = campsite,
                        )
                    }
                }
            }

            for (job in parkingJobs) {
                for (spot in job.await().getOrElse { emptyList() }) {
                    val lat = spot.latitude
                    val lng = spot.longitude
                    // Spots without both coordinates are skipped before the key is stored, so a
                    // later result for the same id that has coordinates can still be added.
                    if (lat == null || lng == null) continue
                    stops.getOrPut("PARKING:${spot.id}") {
                        SuggestedStop(
                            id = spot.id.toString(),
                            name = spot.name,
                            kind = SuggestedStop.Kind.PARKING,
                            location = LatLng(lat, lng),
                            detourKm = 0.0,
                            parking = spot,
                        )
                    }
                }
            }

            // The order is all POIs, then campsites, then parking, each in sample-point order.
            stops.values.toList()
        }

    companion object {
        /** Search radius in km around each sample point of the route. */
        const val CORRIDOR_RADIUS_KM = 25
    }
}
