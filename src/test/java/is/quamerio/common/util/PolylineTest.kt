/*
 * Checks Polyline.decode: the delta-coded characters become latitude/longitude points, input cut
 * short keeps only its whole points, and an empty string gives none.
 */
package `is`.quamerio.common.util

import org.junit.Assert.assertEquals
import org.junit.Test

class PolylineTest {
    @Test
    fun decodesSignedDeltasIntoPoints() {
        val points = Polyline.decode("_p~iF~ps|U_ulLnnqC_mqNvxq`@")
        assertEquals(3, points.size)
        assertEquals(38.5, points[0].latitude, 1e-9)
        assertEquals(-120.2, points[0].longitude, 1e-9)
        assertEquals(40.7, points[1].latitude, 1e-9)
        assertEquals(-126.453, points[2].longitude, 1e-9)
    }

    @Test
    fun truncatedTailKeepsCompletePoints() {
        // The second point's longitude is cut off.
        assertEquals(1, Polyline.decode("_p~iF~ps|U_ulL").size)
        assertEquals(0, Polyline.decode("").size)
    }
}
