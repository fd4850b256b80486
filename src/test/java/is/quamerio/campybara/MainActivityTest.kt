/*
 * Launches MainActivity against the test backend and drives it through the compose rule the way a
 * user would: onboarding and the survey, tab switches, settings and the upsell, opening a saved
 * trip, and the purchase refresh on resume. Each launch clears the DataStore and sets the
 * onboarding flag first, so every screen starts from a known state, and clearStore wipes the store
 * again after each test.
 */
package `is`.quamerio.campybara

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import `is`.quamerio.campybara.billing.ProUpgradeState
import `is`.quamerio.campybara.data.dataStore
import `is`.quamerio.common.db.SavedTripEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The app as it starts, with every screen reached the way a user reaches it. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class MainActivityTest {
    /**
     * The compose rule is empty because the activity is launched separately through
     * ActivityScenario, not by the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private val app: CampybaraApplication = ApplicationProvider.getApplicationContext()

    /**
     * The store is cleared before the onboarding flag is set, since clearing afterwards would
     * erase the flag. The backend is started before the activity first uses its network.
     */
    private fun launch(onboarded: Boolean): ActivityScenario<MainActivity> {
        TestBackend.start()
        runBlocking {
            app.dataStore.edit { it.clear() }
            app.preferences.setHasOnboarded(onboarded)
        }
        return ActivityScenario.launch(MainActivity::class.java)
    }

    /**
     * Polls for up to 10 seconds until some node shows the text, and throws on timeout, which
     * fails the test.
     */
    private fun await(text: String) =
        compose.waitUntil(10_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    private fun hasNo(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty()

    @After
    fun clearStore() = runBlocking {
        app.dataStore.edit { it.clear() }
        Unit
    }

    @Test
    fun firstRunLeadsThroughOnboardingAndTheSurveyToPlan() {
        launch(onboarded = false)
        await("I travel by camper")
        check(hasNo("Past Trips")) { "the bottom bar shows only on the tabs" }
        compose.onNodeWithText("I travel by camper").performClick()
        await("Done")
        compose.onNodeWithText("Done").performClick()
        await("Akureyri, Vík, Höfn…")
        await("Past Trips")
    }

    @Test
    fun tabsAndTheScreensReachedFromTheMap() {
        launch(onboarded = true)
        await("Akureyri, Vík, Höfn…")
        compose.onNodeWithText("Map").performClick()
        compose.onNodeWithContentDescription("Settings").performClick()
        await("Travel preferences")
        check(hasNo("Past Trips")) { "the bottom bar shows only on the tabs" }
        compose.onNodeWithText("Travel preferences").performClick()
        await("Done")
        compose.onNodeWithText("Done").performClick()
        await("Travel preferences")
        compose.onNodeWithText("Unlock offline data ($1.99)").performScrollTo().performClick()
        await("Buy Pro for 1.490 kr.")
    }

    @Test
    fun aTripOpensFromTheListAndGoesToTheMap() {
        // The trip is inserted before launch so the list already holds it when it first loads.
        runBlocking { app.db.savedTripDao().insertTrip(SavedTripEntity(name = "Ring road")) }
        launch(onboarded = true)
        await("Past Trips")
        compose.onNodeWithText("Past Trips").performClick()
        await("Ring road")
        compose.onNodeWithText("Ring road").performClick()
        await("Go to map")
        compose.onNodeWithText("Go to map").performClick()
        // Leaving the trip screen is confirmed by its button vanishing and the bottom bar coming
        // back.
        compose.waitUntil(10_000) { hasNo("Go to map") && !hasNo("Past Trips") }
        compose.onNodeWithContentDescription("Settings").assertExists()
        compose.onNodeWithText("Plan").performClick()
        await("Akureyri, Vík, Höfn…")
    }

    @Test
    fun resumingRefreshesPurchases() {
        val scenario = launch(onboarded = true)
        // Waits for the first purchase query to settle as NotPurchased before a purchase is added,
        // so a later Owned can come only from the refresh on resume.
        runBlocking { withTimeout(5_000) { app.billing.proState.first { it == ProUpgradeState.NotPurchased } } }
        BillingClient.ownedPurchases.add(Purchase(listOf("campybara_pro"), "resume", Purchase.PurchaseState.PURCHASED))
        try {
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
            runBlocking { withTimeout(5_000) { app.billing.proState.first { it == ProUpgradeState.Owned } } }
        } finally {
            // ownedPurchases is shared across tests, so it is emptied even when the wait times
            // out.
            BillingClient.ownedPurchases.clear()
        }
    }
}
