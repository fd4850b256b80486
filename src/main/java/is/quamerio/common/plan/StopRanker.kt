/*
 * Filters candidate stops by origin distance, kind, vehicle and interests, then scores each one
 * and places it in a section. Each stop gets a detour (distance to the nearest route vertex) and
 * an integer score. Within each section, stops are sorted and capped per categoryKey. The
 * survivors from all sections are then merged into one list, ordered by score and then by smaller
 * detour.
 */
package `is`.quamerio.common.plan

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.SuggestedStop
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import `is`.quamerio.common.util.GeoMathCommon

object StopRanker {

    /** Stops closer than this to the origin are dropped, unless they are near the destination. */
    const val ORIGIN_EXCLUSION_KM = 10.0
    /** Stops within this distance of the destination go into the near-destination section. */
    const val NEAR_DESTINATION_KM = 25.0
    /**
     * The cap applies per categoryKey inside each section, so one category can contribute up to 4
     * stops per section.
     */
    const val MAX_PER_CATEGORY_PER_SECTION = 4

    fun rank(
        candidates: List<SuggestedStop>,
        prefs: TravelPreferences,
        routePoints: List<LatLng>,
        destination: LatLng,
        origin: LatLng? = null
    ): List<SuggestedStop> {
        val allowedPoiTypes = InterestCategory.typesFor(prefs.interests)

        // A stop 5 km from the origin and 30 km from the destination is dropped. One 5 km from the
        // origin and 20 km from the destination is kept.
        val filtered = candidates.mapNotNull { stop ->
            if (origin != null &&
                GeoMathCommon.distanceKm(stop.location, origin) < ORIGIN_EXCLUSION_KM &&
                GeoMathCommon.distanceKm(stop.location, destination) > NEAR_DESTINATION_KM
            ) return@mapNotNull null

            when (stop.kind) {
                SuggestedStop.Kind.CAMPSITE -> stop
                // Parking stops are kept only for campervans.
                SuggestedStop.Kind.PARKING -> if (prefs.vehicle == VehicleType.CAMPERVAN) stop else null
                SuggestedStop.Kind.POI -> {
                    // A POI-kind stop that has no poi object is dropped.
                    val poi = stop.poi ?: return@mapNotNull null
                    if (poi.poiType in allowedPoiTypes) stop else null
                }
            }
        }

        // Copies carry the computed detour, score and section. The original candidates are left
        // unchanged.
        return filtered
            .map { stop ->
                val detourKm = detourKm(stop.location, routePoints, destination)
                val score = score(stop, prefs, detourKm)
                val section = when {
                    GeoMathCommon.distanceKm(stop.location, destination) <= NEAR_DESTINATION_KM ->
                        SuggestedStop.Section.NEAR_DESTINATION
                    else -> SuggestedStop.Section.ON_THE_WAY
                }
                stop.copy(
                    detourKm = detourKm,
                    score = score,
                    section = section
                )
            }
            .groupBy { it.section }
            .flatMap { (_, inSection) ->
                inSection
                    .sortedWith(compareByDescending<SuggestedStop> { it.score }.thenBy { it.detourKm })
                    .groupBy { it.categoryKey }
                    .flatMap { (_, inCategory) ->
                        inCategory.take(MAX_PER_CATEGORY_PER_SECTION)
                    }
            }
            .sortedWith(
                compareByDescending<SuggestedStop> { it.score }
                    .thenBy { it.detourKm }
            )
    }

    private fun detourKm(point: LatLng, routePoints: List<LatLng>, destination: LatLng): Double {
        // With no route points, the distance to the destination is used as the detour.
        if (routePoints.isEmpty()) {
            return GeoMathCommon.distanceKm(point, destination)
        }
        return RouteSampling.distanceToPathKm(point, routePoints)
    }

    /**
     * Example: a POI matching an interest, 3 km off the route, with photos scores 3 + 2 + 1 = 6. A
     * campervan campsite 10 km off with limited info and a camper price scores 1 − 1 + 2 = 2.
     */
    private fun score(stop: SuggestedStop, prefs: TravelPreferences, detourKm: Double): Int {
        var score = 0

        if (stop.kind == SuggestedStop.Kind.POI && stop.poi != null) {
            if (prefs.interests.any { stop.poi.poiType in it.poiTypes() }) score += 3
        }

        score += when {
            detourKm < 5 -> 2
            detourKm < 15 -> 1
            else -> 0
        }

        val hasMedia = stop.poi?.photos?.isNotEmpty() == true ||
            stop.camping?.photos?.isNotEmpty() == true
        val hasDescription = stop.poi?.description?.isNotBlank() == true ||
            stop.camping?.descriptionEn?.isNotBlank() == true ||
            stop.camping?.descriptionIs?.isNotBlank() == true
        if (hasMedia || hasDescription) score += 1

        stop.camping?.let { site ->
            when {
                site.hasLimitedInfo() -> score -= 1
                site.dataQuality == "limited" -> score -= 1
            }
            when (prefs.vehicle) {
                VehicleType.CAMPERVAN -> if (site.priceCamper != null) score += 2
                VehicleType.TENT -> if (site.facilities.isNotEmpty()) score += 1
                VehicleType.CAR -> {}
            }
        }

        return score
    }
}
