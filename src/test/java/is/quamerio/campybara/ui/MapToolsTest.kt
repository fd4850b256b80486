/*
 * Drives the map's tool controls through MapScreenTestBase. It covers place search with catalogue
 * and place results, behaviour with the backend down, the my-location button through the
 * permission and location shadows, the layer picker checked by pixel colour, the aurora level, the
 * road status link and the show nearest campsite button. Camera targets are compared for exact
 * equality, so each expected LatLng must match the coordinate the app moves to.
 */
package `is`.quamerio.campybara.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.campybara.TestBackend
import `is`.quamerio.campybara.data.MapDisplayStyle
import `is`.quamerio.campybara.ui.map.toMapType
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf

/** Search, my location, layer, aurora, road status and nearest campsite. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MapToolsTest : MapScreenTestBase() {
    private val iceland = LatLng(64.9, -18.6)
    /**
     * The search field is the text field showing the placeholder text. result picks a clickable
     * row with the given name that is not the field itself, since the field also shows the typed
     * name.
     */
    private val search get() = rule.onNode(hasSetTextAction() and hasText("Search places"))
    private fun result(name: String) = rule.onNode(hasText(name) and hasClickAction() and !hasSetTextAction())

    @Test
    fun searchMovesToACatalogueHitOrAPlace() {
        val camera = showMap(AppMode.CAMPER, iceland, 6f)
        search.performTextInput("Hamrar")
        // The In Campybara heading marks catalogue hits, and the Places heading marks place
        // suggestions.
        waitFor(hasText("In Campybara"))
        result("Hamrar").performClick()
        waitFor(hasContentDescription("Tjaldsvæðið Þórunnarstræti"))
        rule.runOnIdle { assertEquals(LatLng(65.6571, -18.1018), camera.position.target) }

        search.performTextInput("Keflavík")
        waitFor(hasText("Places"))
        result("Keflavík").performClick()
        // The move to a place is waited for rather than checked at once.
        waitUntil { camera.position.target == LatLng(64.0049, -22.5624) }
    }

    @Test
    fun withTheBackendDownTheErrorAndOfflineHintShow() {
        // down stops the server for the block and restarts it afterwards, even if an assertion
        // fails.
        TestBackend.down {
            var upsell = false
            showMap(AppMode.CAMPER, iceland, 6f, onRequestUpsell = { upsell = true })
            waitFor(hasText("Network error. Check your connection."))
            rule.onNodeWithText("Upgrade").performClick()
            // The error's Upgrade button calls onRequestUpsell, which is seen through the captured
            // variable.
            assertTrue(upsell)

            search.performTextInput("Keflavík")
            // With the server down, search still offers the place under an offline hint.
            waitFor(hasText("Offline: showing saved places only"))
            result("Keflavík").assertExists()
        }
    }

    @Test
    fun myLocationAsksMovesOrSaysUnavailable() {
        val camera = showMap(AppMode.PARKING, iceland, 6f)
        rule.onNodeWithContentDescription("My location").performClick()
        // The first tap, made without permission, only requests ACCESS_FINE_LOCATION.
        rule.runOnIdle { assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions[0]) }

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        rule.onNodeWithContentDescription("My location").performClick()
        // Having the permission but no last known location yields the unavailable message.
        waitFor(hasText("Location unavailable"))

        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 65.68; longitude = -18.09 }
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        rule.onNodeWithContentDescription("My location").performClick()
        waitUntil { camera.position.target == LatLng(65.68, -18.09) }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun chosenLayerIsStoredAndShown() {
        showMap(AppMode.PARKING, iceland, 6f)
        // Each pass picks a layer, waits until it is stored in preferences, reopens the picker to
        // see it selected, and then checks the rendered map colour.
        for ((label, style) in listOf("Standard" to MapDisplayStyle.STANDARD, "Satellite" to MapDisplayStyle.SATELLITE)) {
            rule.onNodeWithContentDescription("Map layers").performClick()
            rule.onNodeWithText(label).performClick()
            waitUntil { runBlocking { app.preferences.mapDisplayStyleFlow.first() } == style }
            rule.onNodeWithContentDescription("Map layers").performClick()
            rule.onNodeWithText(label).assertIsSelected()
            rule.onNodeWithText("Close").performClick()
            // The map stand-in fills its ground with the colour of its map type: the most common colour on screen.
            val shown = rule.runOnIdle {
                val view = rule.activity.window.decorView
                // The screen is sampled every 8 pixels in each direction and the most frequent
                // colour is taken. That colour must equal the one toMapType gives for the style.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
                (0 until view.width step 8).flatMap { x -> (0 until view.height step 8).map { y -> bitmap.getPixel(x, y) } }
                    .groupingBy { it }.eachCount().maxBy { it.value }.key
            }
            assertEquals(style.toMapType().color.toArgb(), shown)
        }
    }

    @Test
    fun kpForecastShowsItsAuroraLevel() {
        showMap(AppMode.PARKING, iceland, 6f)
        // The stand-in's highest Kp in the next 24 hours is 5.0.
        waitFor(hasText("Aurora likely · Kp 5.0"))
    }

    @Test
    fun roadStatusOpensTheWeb() {
        showMap(AppMode.PARKING, iceland, 6f)
        rule.onNodeWithContentDescription("Road status").performClick()
        rule.onNodeWithText("Open web").performClick()
        // The link opens as an ACTION_VIEW intent, which the activity shadow records.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse("https://umferdin.is"), started.data)
    }

    @Test
    fun showNearestMovesToTheNearestCampsite() {
        // The camera starts away from the campsite, so the button's move shows up as a change of
        // target.
        val camera = showMap(AppMode.CAMPER, LatLng(64.02, -21.2), 12f)
        waitFor(hasContentDescription("Tjaldsvæðið Hveragerði"))
        rule.onNodeWithText("Show nearest campsite").performClick()
        waitUntil { camera.position.target == LatLng(64.0012, -21.1858) }
    }
}
