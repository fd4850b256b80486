// Stand-in for the Google Places SDK's client (com.google.android.libraries.places.api.net):
// PlacesClient with the autocomplete and fetch-place requests and responses. It answers from the
// place list in stubs/places.json on the class path, with Tasks of the real play-services-tasks.
package com.google.android.libraries.places.api.net

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.gson.Gson
import java.text.Normalizer

class PlacesClient internal constructor() {
    /** Places in the requested countries whose name holds the query, prefix matches first. */
    fun findAutocompletePredictions(request: FindAutocompletePredictionsRequest): Task<FindAutocompletePredictionsResponse> {
        // Matching is done on the folded names of the local list, not by the Places service, and
        // the session token is never read; an empty query matches every place.
        val q = fold(request.query)
        val hits = places
            .filter { (request.countries.isEmpty() || it.country in request.countries) && fold(it.name).contains(q) }
            .sortedBy { !fold(it.name).startsWith(q) }
        return Tasks.forResult(FindAutocompletePredictionsResponse(hits.map { AutocompletePrediction(it.id, it.name, it.region) }))
    }

    fun fetchPlace(request: FetchPlaceRequest): Task<FetchPlaceResponse> {
        val p = places.firstOrNull { it.id == request.placeId }
            ?: return Tasks.forException(ApiException(Status(CommonStatusCodes.ERROR, "No place ${request.placeId}")))
        val latLng = LatLng(p.lat, p.lng).takeIf { Place.Field.LAT_LNG in request.placeFields }
        return Tasks.forResult(FetchPlaceResponse(Place(latLng)))
    }

    private class StubPlace(val id: String, val name: String, val region: String, val country: String, val lat: Double, val lng: Double)
    private class StubPlaces(val places: List<StubPlace>)

    private companion object {
        val places: List<StubPlace> by lazy {
            // The list is read from the class path on first use, and this throws if
            // stubs/places.json is missing.
            PlacesClient::class.java.getResourceAsStream("/stubs/places.json")!!.reader().use {
                Gson().fromJson(it, StubPlaces::class.java).places
            }
        }

        /** Lower case without diacritics, Icelandic letters spelled out (Þingvellir ~ thingvellir). */
        fun fold(s: String) = Normalizer.normalize(
            s.lowercase().replace("þ", "th").replace("ð", "d").replace("æ", "ae"), Normalizer.Form.NFD,
        ).replace(Regex("\\p{M}"), "")
    }
}

class FindAutocompletePredictionsRequest private constructor(
    val query: String,
    val countries: List<String>,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder internal constructor() {
        private var query = ""
        private var countries = emptyList<String>()
        private var sessionToken: AutocompleteSessionToken? = null
        fun setQuery(query: String) = apply { this.query = query }
        fun setCountries(countries: List<String>) = apply { this.countries = countries }
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }
        fun build() = FindAutocompletePredictionsRequest(query, countries, sessionToken)
    }

    companion object {
        fun builder() = Builder()
    }
}

class FindAutocompletePredictionsResponse internal constructor(val autocompletePredictions: List<AutocompletePrediction>)

class FetchPlaceRequest private constructor(
    val placeId: String,
    val placeFields: List<Place.Field>,
    val sessionToken: AutocompleteSessionToken?,
) {
    class Builder internal constructor(private val placeId: String, private val placeFields: List<Place.Field>) {
        private var sessionToken: AutocompleteSessionToken? = null
        fun setSessionToken(token: AutocompleteSessionToken?) = apply { sessionToken = token }
        fun build() = FetchPlaceRequest(placeId, placeFields, sessionToken)
    }

    companion object {
        fun builder(placeId: String, placeFields: List<Place.Field>) = Builder(placeId, placeFields)
    }
}

class FetchPlaceResponse internal constructor(val place: Place)
