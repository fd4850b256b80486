/*
 * Hosts PlanScreen and PlanResultScreen in one Robolectric activity around a single PlanViewModel
 * built from the application's repositories and preferences, and switches between them with a
 * local flag as navigation would. setUp starts TestBackend, grants fine location, sets a last
 * known GPS fix and saves the interests before the view model is created. Each test then picks a
 * destination and waits for both result sections.
 */
package `is`.quamerio.campybara.ui.screens

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.TestBackend
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModel
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModelFactory
import `is`.quamerio.common.model.InterestCategory
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** PlanScreen and PlanResultScreen over the app's PlanViewModel, stand-in server and Places. */
@RunWith(AndroidJUnit4::class)
class PlanResultScreenTest {
    /**
     * An empty rule hosts nothing itself: the content is set on the activity built in setUp, and
     * the rule only finds and drives its nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Before
    fun setUp() {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<CampybaraApplication>()
        // The origin is Reykjavík, read by the fused-location stand-in from Android's last known location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(
            LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 64.1466; longitude = -21.9426 },
        )
        // The survey's pick: pools, so Vík's pool is among the stops.
        runBlocking { app.preferences.setInterests(setOf(InterestCategory.POOLS)) }
        val vm = PlanViewModelFactory(app.placesSearchRepository, app.routeRepository, app.suggestionRepository, app.preferences)
            .create(PlanViewModel::class.java)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            var result by remember { mutableStateOf(false) }
            // PlanScreen's second callback sets result, so the result screen replaces it. Its
            // third callback does nothing here, and PlanResultScreen's Back clears the flag again.
            if (result) PlanResultScreen(vm, onBack = { result = false }) else PlanScreen(vm, { result = true }, {})
        }
    }

    /**
     * Polls for up to 15 s for a node with exactly this text, using fetchSemanticsNodes rather
     * than an assertion so that a missing node keeps the wait going.
     */
    private fun await(text: String) = compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun assertBothSections() {
        await("On the way")
        // The result list scrolls, so the second section is reached by scrolling to it, which
        // fails the test if no such node exists.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Near destination"))
    }

    @Test
    fun typingListsPlacesAndPickingOneShowsStopsInBothSections() {
        compose.onNodeWithText("Akureyri, Vík, Höfn…").performTextInput("Ví")
        await("Mýrdalur, Iceland")
        compose.onNodeWithText("Mýrdalur, Iceland").performClick()
        assertBothSections()
        // Several rows may have a Locate button, so the one used below is matched through an
        // ancestor that has the pool's name as a child. Scrolling first brings that row into view.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sundlaugin í Vík"))
        // Locate selects the stop and shows its details.
        compose.onNode(hasText("Locate") and hasAnyAncestor(hasAnyChild(hasText("Sundlaugin í Vík")))).performClick()
        compose.onNodeWithText("SWIMMING_POOL").assertExists()
    }

    @Test
    fun serverDownShowsErrorAndRetryRecovers() {
        // The first load runs inside TestBackend.down's block and must show the error there. Retry
        // is clicked after the block returns and must then load both sections.
        TestBackend.down {
            compose.onNodeWithText("Vík").performClick()
            await("Couldn't load stops.")
        }
        compose.onNodeWithText("Retry").performClick()
        assertBothSections()
    }
}
