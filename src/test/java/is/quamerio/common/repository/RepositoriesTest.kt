/*
 * Drives the repositories that CampybaraApplication exposes, under Robolectric against
 * TestBackend: parking with its free filter and its fallback while the backend is down, nearby
 * camping, POI and trail lookups, catalogue search, the aurora Kp value, and suggestions along a
 * route by vehicle. setUp starts TestBackend and fetches the application before each test.
 */
package `is`.quamerio.common.repository

import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.TestBackend
import `is`.quamerio.common.model.SearchCatalogHit
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone

/** The repositories as CampybaraApplication builds them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RepositoriesTest {
    private lateinit var app: CampybaraApplication
    private val reykjavik = LatLng(64.1466, -21.9426)
    /**
     * A point in the open North Atlantic with no data near it, so lookups there come back empty.
     */
    private val farAtSea = LatLng(60.0, -35.0)

    @Before
    fun setUp() {
        TestBackend.start()
        app = ApplicationProvider.getApplicationContext()
    }

    @Test
    fun parkingFreeFilterAndPremiumOnlyCacheFallback() = runBlocking {
        val parking = app.parkingRepository
        // This call must come before TestBackend.down, since the premium call below, made with the
        // backend down, is expected to give back the same ids.
        val all = parking.getNearbyAllParking(reykjavik.latitude, reykjavik.longitude, 10).getOrThrow()
        val free = parking.getNearbyFreeParking(reykjavik.latitude, reykjavik.longitude, 10).getOrThrow()
        // Free parking must be a non-empty set of always-free spots and smaller than the full
        // list.
        assertTrue(free.isNotEmpty() && free.all { it.isAlwaysFree })
        assertTrue(all.size > free.size)
        TestBackend.down {
            runBlocking {
                // With the backend down the free query, made without isPremium, fails, while the
                // premium all-parking query still answers.
                assertTrue(parking.getNearbyFreeParking(reykjavik.latitude, reykjavik.longitude, 10).isFailure)
                val cached = parking.getNearbyAllParking(reykjavik.latitude, reykjavik.longitude, 10, isPremium = true)
                assertEquals(all.map { it.id }.toSet(), cached.getOrThrow().map { it.id }.toSet())
            }
        }
    }

    @Test
    fun campingPoiAndTrailsNearAPointAndNoneFarAway() = runBlocking {
        val near = listOf(
            app.campingRepository.getNearby(reykjavik.latitude, reykjavik.longitude, 20).getOrThrow(),
            app.poiRepository.getNearby(reykjavik.latitude, reykjavik.longitude, 20).getOrThrow(),
            app.trailRepository.getNearby(63.99, -19.06, 20).getOrThrow().segments,
        )
        near.forEach { assertTrue(it.isNotEmpty()) }
        assertTrue(app.campingRepository.getNearby(farAtSea.latitude, farAtSea.longitude, 50).getOrThrow().isEmpty())
        assertTrue(app.poiRepository.getNearby(farAtSea.latitude, farAtSea.longitude, 50).getOrThrow().isEmpty())
        // The fourth argument narrows POIs to one type, given by its PoiType name.
        val pools = app.poiRepository.getNearby(reykjavik.latitude, reykjavik.longitude, 20, "SWIMMING_POOL").getOrThrow()
        assertTrue(pools.isNotEmpty() && pools.all { it.poiType.name == "SWIMMING_POOL" })
    }

    @Test
    fun catalogueSearchFindsACampsiteByName() = runBlocking {
        // Padding and lower case in the query still find the campsite named Hamrar; only camping
        // hits are compared.
        val hits = app.searchRepository.searchCatalog(" hamrar ", reykjavik.latitude, reykjavik.longitude).getOrThrow()
        assertEquals(listOf("Hamrar"), hits.filterIsInstance<SearchCatalogHit.Camping>().map { it.name })
    }

    @Test
    fun kpMaximumOfTheNextDay() = runBlocking {
        // NOAA's rows are in UTC, Iceland's zone. The stand-in's highest values lie a few hours
        // back (6.0) and just past a day ahead (5.67): neither counts.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        app.auroraRepository.fetchIfStale()
        assertEquals(5.0f, app.auroraRepository.kpIndex.value)
    }

    @Test
    fun routeAndSuggestionsAlongIt() = runBlocking {
        val vik = LatLng(63.4186, -19.006)
        val route = app.routeRepository.route(reykjavik, vik).getOrThrow()
        assertTrue(route.points.size >= 2)
        val campervan = TravelPreferences.DEFAULT.copy(vehicle = VehicleType.CAMPERVAN)
        // A campervan's suggestions hold at least one campsite, one POI and one parking stop; a
        // car gets no parking stop.
        val stops = app.suggestionRepository.gather(route, vik, campervan)
        assertTrue(stops.any { it.camping != null } && stops.any { it.poi != null } && stops.any { it.parking != null })
        val car = app.suggestionRepository.gather(route, vik, TravelPreferences.DEFAULT.copy(vehicle = VehicleType.CAR))
        assertTrue(car.none { it.parking != null })
    }
}
