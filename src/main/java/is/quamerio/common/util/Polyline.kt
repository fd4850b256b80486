/*
 * Decodes the encoded polyline format into coordinates. decode reads alternating latitude and
 * longitude deltas through decodeValue and adds each one to running integer totals.
 */
package `is`.quamerio.common.util

import com.google.android.gms.maps.model.LatLng

/**
 * Decodes a Google encoded polyline into a list of [LatLng].
 * Each coordinate is a delta from the previous one, in units of 1e-5 degrees.
 */
object Polyline {
    fun decode(encoded: String): List<LatLng> {
        if (encoded.isEmpty()) return emptyList()
        val result = ArrayList<LatLng>()
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            // A truncated pair stops decoding, and the points already read are kept.
            val latDelta = decodeValue(encoded, index) ?: break
            index = latDelta.nextIndex
            lat += latDelta.value
            val lngDelta = decodeValue(encoded, index) ?: break
            index = lngDelta.nextIndex
            lng += lngDelta.value
            result.add(LatLng(lat / 1e5, lng / 1e5))
        }
        return result
    }

    private class Delta(val value: Int, val nextIndex: Int)

    private fun decodeValue(encoded: String, start: Int): Delta? {
        var result = 0
        var shift = 0
        var i = start
        while (i < encoded.length) {
            // Each character, offset by 63, carries 5 data bits plus a continuation bit (0x20),
            // least significant group first.
            val b = encoded[i].code - 63
            i++
            result = result or ((b and 0x1F) shl shift)
            shift += 5
            if (b < 0x20) {
                // Zigzag sign: an odd result is negative. For example, result 3 gives (3 shr
                // 1).inv() = -2.
                val value = if ((result and 1) != 0) (result shr 1).inv() else result shr 1
                return Delta(value, i)
            }
        }
        return null
    }
}
