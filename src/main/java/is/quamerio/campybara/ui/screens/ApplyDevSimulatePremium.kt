/*
 * Saves the developer premium-simulation flag through PreferencesManager.
 */
package `is`.quamerio.campybara.ui.screens

import `is`.quamerio.campybara.data.PreferencesManager

/** Stores the premium-simulation toggle. */
suspend fun applyDevSimulatePremium(prefs: PreferencesManager, enabled: Boolean) {
    prefs.setDevSimulatePremium(enabled)
}
