/*
 * Drives OnboardingScreen twice in one composition, first through the camper card and then through
 * Skip, and after each click reads the stored mode and onboarded flag back from the app's
 * preferences. The shared DataStore is cleared first so values left by earlier tests cannot
 * satisfy the assertions, and the onboarded flag is reset between the two passes so the second
 * pass has to set it again.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.data.dataStore
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The camper card and skip store the mode and hasOnboarded, then call onComplete. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class OnboardingScreenTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun camperThenSkipStoreModeAndOnboarded() {
        val app = ApplicationProvider.getApplicationContext<CampybaraApplication>()
        val prefs = app.preferences
        runBlocking { app.dataStore.edit { it.clear() } }
        // Counts onComplete calls, so each wait can tell the first completion from the second.
        var completed = 0
        compose.setContent { OnboardingScreen(onComplete = { completed++ }) }

        compose.onNodeWithText("I travel by camper").performClick()
        compose.waitUntil(5_000) { completed == 1 }
        runBlocking {
            assertEquals(AppMode.CAMPER, prefs.modeFlow.first())
            assertEquals(true, prefs.hasOnboardedFlow.first())
            // Only hasOnboarded is reset and the mode stays CAMPER, so the PARKING check below
            // shows that Skip itself wrote the mode.
            prefs.setHasOnboarded(false)
        }

        compose.onNodeWithText("Skip").performClick()
        compose.waitUntil(5_000) { completed == 2 }
        runBlocking {
            assertEquals(AppMode.PARKING, prefs.modeFlow.first())
            assertEquals(true, prefs.hasOnboardedFlow.first())
        }
    }
}
