package `is`.quamerio.common.plan

import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Test

class RouteSamplingTest {
    /** A straight route north along one meridian, one vertex per ~11 km. */
    private fun route(vertices: Int) = (0 until vertices).map { LatLng(63.0 + it * 0.1, -20.0) }

    @Test
    fun shortRouteGetsAnchorsEverySpacingPlusEnds() {
        val points = route(20) // ~211 km
        val sampled = RouteSampling.sample(points)
        assertEquals(points.first(), sampled.first())
        assertEquals(points.last(), sampled.last())
        // Anchors at the first vertex past every 35 km: 44, 89, 133, 178 km, plus both ends.
        assertEquals(6, sampled.size)
    }

    @Test
    fun longRouteIsCappedAndEndsAtTheDestination() {
        val points = route(200) // ~2200 km
        val sampled = RouteSampling.sample(points)
        assertEquals(RouteSampling.MAX_SAMPLES, sampled.size)
        assertEquals(points.last(), sampled.last())
    }

    @Test
    fun degenerateRoutes() {
        assertEquals(0, RouteSampling.sample(emptyList()).size)
        assertEquals(1, RouteSampling.sample(List(3) { LatLng(64.0, -21.0) }).size)
        assertEquals(Double.MAX_VALUE, RouteSampling.distanceToPathKm(LatLng(64.0, -21.0), emptyList()), 0.0)
    }
}
