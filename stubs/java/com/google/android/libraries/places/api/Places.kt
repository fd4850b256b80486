// Stand-in for the Google Places SDK entry point (com.google.android.libraries.places.api.Places):
// holds the API key once per process and creates the stand-in PlacesClient.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

object Places {
    private var apiKey: String? = null

    fun isInitialized(): Boolean = apiKey != null

    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    /** Throws IllegalStateException before [initialize], as the SDK does. */
    fun createClient(context: Context): PlacesClient {
        check(isInitialized()) { "Places must be initialized first." }
        return PlacesClient()
    }
}
