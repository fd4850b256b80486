/*
 * Renders MapScreen through MapScreenTestBase over the test backend and checks what the map shows
 * through marker content descriptions. It covers which markers appear in each mode, clustering,
 * filters and the empty banner, the camping detail sheet with nearby pools, and adding a site to a
 * trip twice. Camera moves go through the CameraPositionState returned by showMap and run on the
 * idle UI thread.
 */
package `is`.quamerio.campybara.ui

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Nearby markers, filters, selection details and add to trip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapScreenTest : MapScreenTestBase() {

    @Test
    fun markersFollowTheModeAndCluster() {
        val camera = showMap(AppMode.PARKING, LatLng(64.1455, -21.877), 14f)
        // waitFor fails after ten seconds if the marker never appears.
        waitFor(hasContentDescription("Laugardalslaug car park"))
        rule.onNode(hasContentDescription("Tjaldsvæðið í Laugardal")).assertDoesNotExist()

        // The stored mode is switched while the map is up and the camera is then moved; after
        // that, both the campsite and the car park are shown.
        runBlocking { app.preferences.setMode(AppMode.CAMPER) }
        rule.runOnIdle { camera.move(CameraUpdateFactory.newLatLng(LatLng(64.1450, -21.8800))) }
        waitFor(hasContentDescription("Tjaldsvæðið í Laugardal"))
        rule.onNode(hasContentDescription("Laugardalslaug car park")).assertExists()

        // The three Þingvellir fields lie within a few hundred metres of each other.
        rule.runOnIdle { camera.move(CameraUpdateFactory.newLatLngZoom(LatLng(64.2611, -21.1196), 12f)) }
        // At zoom 12 the three fields show as a single marker labelled 3, and Leirar has no marker
        // of its own.
        waitFor(hasText("3"))
        rule.onNode(hasContentDescription("Leirar")).assertDoesNotExist()
    }

    @Test
    fun filtersHideMarkersAndTheEmptyBannerShows() {
        showMap(AppMode.PARKING, LatLng(63.9349, -20.9963), 14f)
        waitFor(hasContentDescription("Selfoss town centre"))
        waitFor(hasContentDescription("Sundhöll Selfoss"))

        rule.onNodeWithContentDescription("Filters").performClick()
        // The sheet's switches in order: camper friendly, then hot pots.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.onAllNodes(isToggleable())[1].performClick()
        rule.onNodeWithText("Apply").performClick()

        waitFor(hasText("Nothing matches your filters here"))
        rule.onNode(hasContentDescription("Selfoss town centre")).assertDoesNotExist()
        rule.onNode(hasContentDescription("Sundhöll Selfoss")).assertDoesNotExist()
    }

    @Test
    fun campingMarkerShowsDetailsAndNearbyPools() {
        val camera = showMap(AppMode.CAMPER, LatLng(63.4199, -19.003), 15f)
        waitFor(hasContentDescription("Tjaldsvæðið Vík"))
        rule.onNodeWithContentDescription("Tjaldsvæðið Vík").performClick()

        rule.onNodeWithText("Vík Campsite").assertIsDisplayed()
        rule.onNodeWithText("Wi-Fi").assertExists()
        rule.onNodeWithText("2400 ISK").assertExists()
        waitFor(hasText("Sundlaugin í Vík"))
        rule.onNodeWithText("Sundlaugin í Vík").performClick()
        waitFor(hasText("Swimming pool"))
        // Tapping a nearby pool centres the camera exactly on the pool's coordinates.
        rule.runOnIdle { assertEquals(LatLng(63.4187, -19.0079), camera.position.target) }
    }

    @Test
    fun addingToANewTripThenAgainSaysAlreadyInTrip() {
        showMap(AppMode.CAMPER, LatLng(63.4199, -19.003), 15f)
        waitFor(hasContentDescription("Tjaldsvæðið Vík"))
        rule.onNodeWithContentDescription("Tjaldsvæðið Vík").performClick()

        rule.onNodeWithText("Add to trip").performScrollTo().performClick()
        // The last text field on screen takes the new trip's name.
        rule.onAllNodes(hasSetTextAction()).onLast().performTextInput("South coast")
        rule.onNodeWithText("New trip").performClick()
        waitFor(hasText("Added to South coast"))
        // The database must then hold exactly one trip with exactly one stop, pointing at camping
        // site id 11.
        val trip = runBlocking { app.db.savedTripDao().getAllOnce().single() }
        assertEquals("11", runBlocking { app.db.tripStopDao().getStopsForTrip(trip.id) }.single().campingSiteId)

        // Adding the same site to the same trip a second time gives the Already in message.
        rule.onNodeWithText("Add to trip").performScrollTo().performClick()
        rule.onNodeWithText("South coast").performClick()
        waitFor(hasText("Already in South coast"))
    }
}
