/*
 * Turns typed text into place suggestions from the Places SDK, limited to the "IS" country code,
 * and resolves a picked suggestion into coordinates. ensureInitialized must succeed before the
 * first autocomplete or resolvePlace call, since the client is created lazily on first use.
 * Autocomplete calls and the fetch that follows them share one session token, which resolvePlace
 * renews after a successful fetch.
 */
package `is`.quamerio.campybara.search

import android.content.Context
import android.content.pm.PackageManager

import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.PlacesClient

import `is`.quamerio.common.model.GooglePlaceHit

import kotlinx.coroutines.tasks.await

/**
 * Thin wrapper over the Places SDK autocomplete + place fetch APIs, sharing one
 * session token until a place is resolved.
 */
class PlacesSearchRepository(context: Context) {

    private val client: PlacesClient by lazy { Places.createClient(context.applicationContext) }
    private var sessionToken: AutocompleteSessionToken = AutocompleteSessionToken.newInstance()

    fun resetSession() {
        sessionToken = AutocompleteSessionToken.newInstance()
    }

    /** Returns up to 8 predictions for [query], or empty if too short / no results. */
    suspend fun autocomplete(query: String): List<GooglePlaceHit> {
        val q = query.trim()
        // Queries shorter than two characters after trimming make no request, so " a" trims to "a"
        // and returns an empty list.
        if (q.length < MIN_QUERY_LEN) return emptyList()
        val request = FindAutocompletePredictionsRequest.builder()
            .setQuery(q)
            .setCountries(listOf("IS"))
            .setSessionToken(sessionToken)
            .build()
        // await suspends until the task completes and rethrows its failure, so request errors
        // reach the caller.
        val response = client.findAutocompletePredictions(request).await()
        // All predictions are mapped, then the first eight are kept in the SDK's order, and a null
        // secondary text gives a null subtitle.
        return response.autocompletePredictions.map { p ->
            GooglePlaceHit(
                placeId = p.placeId,
                title = p.getPrimaryText(null).toString(),
                subtitle = p.getSecondaryText(null)?.toString()
            )
        }.take(8)
    }

    /** Resolve a picked prediction into a LatLng and start a new session. */
    suspend fun resolvePlace(placeId: String): LatLng? {
        // Only the coordinates field is requested, and reusing the token from the preceding
        // autocomplete calls ties them to this fetch.
        val request = FetchPlaceRequest.builder(placeId, listOf(Place.Field.LAT_LNG))
            .setSessionToken(sessionToken)
            .build()
        val response = client.fetchPlace(request).await()
        val latLng = response.place.latLng
        // The token is renewed only after a successful fetch; if await throws, the old token stays
        // in use.
        resetSession()
        return latLng
    }

    companion object {
        private const val MIN_QUERY_LEN = 2

        /** Throws if the API key is missing from the manifest. */
        @Throws(PackageManager.NameNotFoundException::class)
        fun ensureInitialized(context: Context) {
            if (Places.isInitialized()) return
            val app = context.applicationContext
            val ai = app.packageManager.getApplicationInfo(
                app.packageName, PackageManager.GET_META_DATA
            )
            // metaData is null when the manifest declares none, which lands in the same
            // missing-key error as an absent entry.
            val key: String? = ai.metaData?.getString("com.google.android.geo.API_KEY")
            if (key == null) {
                throw IllegalStateException("Missing com.google.android.geo.API_KEY")
            }
            Places.initialize(app, key)
        }
    }
}
