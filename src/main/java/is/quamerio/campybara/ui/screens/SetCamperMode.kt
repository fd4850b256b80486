package `is`.quamerio.campybara.ui.screens

import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.common.model.AppMode

/** Switches the app to [AppMode.CAMPER]. */
suspend fun PreferencesManager.setCamperMode() {
    // Persists the mode through the preferences store, so it outlasts the screen.
    setMode(AppMode.CAMPER)
}
