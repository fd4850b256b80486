/*
 * Opens UpsellScreen on a cleared DataStore, waits for the buy button to show the price and clicks
 * it. It then checks that the billing state stays NotPurchased, premium stays false and the button
 * remains, and that Back calls onBack.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.billing.ProUpgradeState
import `is`.quamerio.campybara.data.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The upsell shows the store's price, and buying from the unpaid store leaves the user unpaid. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h891dp")
class UpsellScreenTest {
    @get:Rule val compose = createComposeRule()

    @Test
    fun priceShownAndPurchaseAttemptLeavesUserUnpaid() {
        val app = ApplicationProvider.getApplicationContext<CampybaraApplication>()
        runBlocking { app.dataStore.edit { it.clear() } }
        var back = false
        compose.setContent { UpsellScreen(onBack = { back = true }) }

        // The label holds the price, so the test waits for the whole label rather than only for
        // the button.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Buy Pro for 1.490 kr.").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Buy Pro for 1.490 kr.").assertIsEnabled().performClick()
        // waitForIdle lets the click's work settle before the billing state and the stored premium
        // flag are read.
        compose.waitForIdle()
        assertEquals(ProUpgradeState.NotPurchased, app.billing.proState.value)
        assertEquals(false, runBlocking { app.preferences.premiumFlow.first() })
        // The buy button is still present after the failed attempt.
        compose.onNodeWithText("Buy Pro for 1.490 kr.").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        assertTrue(back)
    }
}
