/*
 * Checks StopRanker.rank on fixed candidate stops: which ones survive the traveller's interests
 * and vehicle, the score each survivor gets, and the section each is put in from where it lies
 * along the route.
 */
package `is`.quamerio.common.plan

import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.CampingSite
import `is`.quamerio.common.model.Facility
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.PoiSite
import `is`.quamerio.common.model.PoiType
import `is`.quamerio.common.model.SuggestedStop
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import `is`.quamerio.common.network.ParkingSpot
import org.junit.Assert.assertEquals
import org.junit.Test

class StopRankerTest {
    private val destination = LatLng(63.42, -19.0)
    private val here = LatLng(63.43, -19.01)

    /**
     * Every test stop stands at here, about 1 km from destination, so where they lie plays no part
     * in the scores; a POI stop also uses its id as its name.
     */
    private fun poi(id: String, type: PoiType) = SuggestedStop(id, id, SuggestedStop.Kind.POI, here, 0.0,
        poi = PoiSite(id, id, type, here, source = "t"))
    private val camp = SuggestedStop("c", "c", SuggestedStop.Kind.CAMPSITE, here, 0.0,
        camping = CampingSite("c", "c", location = here, facilities = listOf(Facility.TOILETS), priceCamper = 3000, phone = "1"))
    private val parking = SuggestedStop("p", "p", SuggestedStop.Kind.PARKING, here, 0.0,
        parking = ParkingSpot(1, "p", parking_type = "always_free"))

    /**
     * Ranks the same five candidates (pool, hut, Visit Iceland, campsite, parking) with no route
     * points, keyed by id so a test checks which stops stayed and their scores.
     */
    private fun rank(interests: Set<InterestCategory>, vehicle: VehicleType) = StopRanker.rank(
        listOf(poi("pool", PoiType.SWIMMING_POOL), poi("hut", PoiType.HIGHLAND_HUT), poi("vi", PoiType.VISIT_ICELAND), camp, parking),
        TravelPreferences(interests, vehicle), routePoints = emptyList(), destination = destination,
    ).associate { it.id to it.score }

    @Test
    fun interestsFilterAndBoostPois() {
        val scores = rank(setOf(InterestCategory.POOLS), VehicleType.CAR)
        // The hut is outside the interests; Visit Iceland always stays but gains no interest points.
        assertEquals(setOf("pool", "vi", "c"), scores.keys)
        assertEquals(3 + 2, scores["pool"])
        assertEquals(2, scores["vi"])
    }

    @Test
    fun vehicleDecidesParkingAndCampingScore() {
        // With no interests the pool and hut drop out and Visit Iceland stays; parking is kept for
        // a campervan, unlike for the car in the test above.
        val camper = rank(emptySet(), VehicleType.CAMPERVAN)
        assertEquals(setOf("vi", "c", "p"), camper.keys)
        assertEquals(2 + 2, camper["c"])
        // The campsite's expected score grows with the vehicle: 2 for a car, one more for a tent,
        // two more for a campervan.
        assertEquals(2 + 1, rank(emptySet(), VehicleType.TENT)["c"])
        assertEquals(2, rank(emptySet(), VehicleType.CAR)["c"])
    }

    @Test
    fun sectionsAndOriginExclusion() {
        // far lies by Reykjavik and is both origin and first route point; onTheWay lies between it
        // and destination, nearOrigin a few kilometres from far, so only nearOrigin is left out.
        val far = LatLng(64.14, -21.94)
        val onTheWay = SuggestedStop("w", "w", SuggestedStop.Kind.CAMPSITE, LatLng(63.93, -21.0), 0.0)
        val nearOrigin = SuggestedStop("o", "o", SuggestedStop.Kind.CAMPSITE, LatLng(64.15, -21.9), 0.0)
        val ranked = StopRanker.rank(listOf(camp, onTheWay, nearOrigin), TravelPreferences.DEFAULT,
            routePoints = listOf(far, destination), destination = destination, origin = far)
        assertEquals(mapOf("c" to SuggestedStop.Section.NEAR_DESTINATION, "w" to SuggestedStop.Section.ON_THE_WAY),
            ranked.associate { it.id to it.section })
    }
}
