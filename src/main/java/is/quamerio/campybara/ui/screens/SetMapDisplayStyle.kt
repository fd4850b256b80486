/*
 * Saves the chosen map display style through the application's preferences and suspends until that
 * call returns.
 */
package `is`.quamerio.campybara.ui.screens

import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.data.MapDisplayStyle

/**
 * Vistar kortastíl í stillingum.
 */
suspend fun setMapDisplayStyle(app: CampybaraApplication, style: MapDisplayStyle) {
    app.preferences.setMapDisplayStyle(style)
}
