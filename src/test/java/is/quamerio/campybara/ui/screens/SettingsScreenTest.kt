/*
 * A local flag swaps SettingsScreen for UpsellScreen the way navigation would, and the upsell's
 * Back returns to settings. The download step needs premium, so mode, purchase and download run in
 * a fixed order inside one test, and tearDown resets the shared state afterwards.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.TestBackend
import `is`.quamerio.campybara.data.dataStore
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * Settings switches the mode, sends a non-premium user to the upsell, and once the store
 * holds an acknowledged purchase downloads the offline data from the stand-in server.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class SettingsScreenTest {
    @get:Rule val compose = createComposeRule()

    /** The store's purchases and the DataStore outlive the test in this JVM. */
    @After
    fun tearDown() = runBlocking {
        BillingClient.ownedPurchases.clear()
        ApplicationProvider.getApplicationContext<CampybaraApplication>().dataStore.edit { it.clear() }
        // Makes runBlocking, and so tearDown, return Unit instead of the Preferences that edit
        // returns, because JUnit only runs void test methods.
        Unit
    }

    private fun await(text: String) =
        compose.waitUntil(15_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun modeUnlockThenPremiumDownloadFillsCacheCounts() {
        TestBackend.start()
        val app = ApplicationProvider.getApplicationContext<CampybaraApplication>()
        val prefs = app.preferences
        // Cleared here as well as in tearDown, so values left by another test class cannot leak
        // in.
        runBlocking { app.dataStore.edit { it.clear() } }
        compose.setContent {
            var upsell by remember { mutableStateOf(false) }
            if (upsell) UpsellScreen(onBack = { upsell = false })
            else SettingsScreen(onBack = {}, onRequestUpsell = { upsell = true })
        }

        compose.onNodeWithText("Camper").performClick()
        // The wait reads the stored mode, not the UI, so it passes only once the click has been
        // persisted.
        compose.waitUntil(5_000) { runBlocking { prefs.modeFlow.first() } == AppMode.CAMPER }

        // The button is scrolled into view first because the settings content can be longer than
        // the screen.
        compose.onNodeWithText("Unlock offline data ($1.99)").performScrollTo().performClick()
        await("Campybara Pro")
        // Test code gives the store a purchase; "Not now" re-queries it, and BillingManager
        // acknowledges it and grants premium.
        BillingClient.ownedPurchases += Purchase(listOf("campybara_pro"), "test-token", Purchase.PurchaseState.PURCHASED)
        compose.onNodeWithText("Not now").performClick()
        await("You have Pro")
        // The upsell's Back calls onBack, which clears the flag and shows SettingsScreen again
        // with premium now granted.
        compose.onNodeWithContentDescription("Back").performClick()

        compose.onNodeWithText("Download offline data").performScrollTo().performClick()
        await("Offline data ready")
        // The counts are read only after the ready text appears, so the download has finished
        // writing. Both must be positive and must match the summary line awaited below.
        val camps = runBlocking { app.db.campingSiteDao().count() }
        val parks = runBlocking { app.db.parkingSpotDao().count() }
        assertTrue(camps > 0 && parks > 0)
        await("$camps campsites · $parks parking spots cached")
        // A positive timestamp shows that the download time was saved.
        assertEquals(true, runBlocking { prefs.lastOfflineDownloadMsFlow.first() } > 0)
    }
}
