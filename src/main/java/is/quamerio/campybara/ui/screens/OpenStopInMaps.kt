/*
 * Turns a context into a callback taking coordinates and a label. Each call goes to
 * MapIntents.openInMaps with that context.
 */
package `is`.quamerio.campybara.ui.screens

import android.content.Context
import `is`.quamerio.campybara.ui.components.MapIntents

internal class OpenStopInMaps(private val context: Context) : (Double, Double, String) -> Unit {
    override fun invoke(lat: Double, lng: Double, label: String) = MapIntents.openInMaps(context, lat, lng, label)
}
