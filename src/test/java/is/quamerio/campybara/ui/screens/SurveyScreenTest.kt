/*
 * Seeds the preferences with hiking and a tent, opens SurveyScreen, turns on pools and switches
 * the vehicle to car, and after Done checks the stored interests, vehicle and surveyed flag. An
 * expected set holding both HIKING and POOLS shows that the screen started from the saved answers
 * and added to them, and CAR replacing TENT shows that the vehicle is a single choice.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.data.dataStore
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The survey reads the saved answers back, toggles them and saves them with hasSurveyed. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SurveyScreenTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun savedChoicesAreReadBackToggledAndSaved() {
        val app = ApplicationProvider.getApplicationContext<CampybaraApplication>()
        val prefs = app.preferences
        runBlocking {
            app.dataStore.edit { it.clear() }
            prefs.setInterests(setOf(InterestCategory.HIKING))
            prefs.setVehicle(VehicleType.TENT)
        }
        // Set by onDone, and the test waits on it so the assertions run only after the screen
        // reports it is done.
        var done = false
        compose.setContent { SurveyScreen(onDone = { done = true }) }

        // Done is enabled once the saved answers are loaded; the toggles then start from them.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Done") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Swimming pools").performClick()
        compose.onNodeWithText("Car").performClick()
        // Done is scrolled into view because it can sit below the choices.
        compose.onNodeWithText("Done").performScrollTo().performClick()
        compose.waitUntil(5_000) { done }
        runBlocking {
            assertEquals(setOf(InterestCategory.HIKING, InterestCategory.POOLS), prefs.interestsFlow.first())
            assertEquals(VehicleType.CAR, prefs.vehicleFlow.first())
            assertEquals(true, prefs.hasSurveyedFlow.first())
        }
    }
}
