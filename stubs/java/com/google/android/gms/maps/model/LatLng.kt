// Stand-in for the Google Maps SDK's LatLng (the SDK is not served here): a point in degrees.
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
