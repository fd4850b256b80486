/*
 * Base class for the map tests. It hosts MapScreen in a blank ComponentActivity under the compose
 * rule, stores the app mode in preferences first, and hands back the camera state so tests can
 * move the map and read its target. Every wait here uses a 10 second limit.
 */
package `is`.quamerio.campybara.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.compose.CameraPositionState
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.TestBackend
import `is`.quamerio.campybara.ui.screens.MapScreen
import `is`.quamerio.campybara.ui.theme.CampybaraTheme
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.runBlocking
import org.junit.Rule

/** MapScreen in the app's theme over the app's own repositories, with a camera the test holds. */
abstract class MapScreenTestBase {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    val app: CampybaraApplication get() = ApplicationProvider.getApplicationContext()

    /**
     * The mode is stored before setContent so that the screen's first load already uses it. Call
     * this once per test, because the compose rule accepts setContent only once.
     */
    fun showMap(mode: AppMode, at: LatLng, zoom: Float, onRequestUpsell: () -> Unit = {}): CameraPositionState {
        TestBackend.start()
        runBlocking { app.preferences.setMode(mode) }
        val camera = CameraPositionState(CameraPosition(at, zoom))
        rule.setContent { CampybaraTheme { MapScreen(onOpenSettings = {}, onRequestUpsell = onRequestUpsell, camera = camera) } }
        return camera
    }

    fun waitFor(matcher: SemanticsMatcher) =
        rule.waitUntil(10_000) { rule.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    fun waitUntil(condition: () -> Boolean) = rule.waitUntil(10_000, condition)
}
