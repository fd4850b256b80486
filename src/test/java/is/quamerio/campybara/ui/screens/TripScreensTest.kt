/*
 * Tests TripsScreen and TripDetailScreen on the app's Room database, with the open field deciding
 * which one showTrips renders. Opening, backing out of or deleting a trip therefore changes the
 * screen by changing that field. seedTrip writes two campsites through the DAO and builds a trip
 * with its own TripsViewModel. Because view model work and Room results reach the UI through the
 * main looper, every wait goes through await, which idles that looper before checking its
 * condition.
 */
package `is`.quamerio.campybara.ui.screens

import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel
import `is`.quamerio.common.db.CampingSiteEntity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** TripsScreen and TripDetailScreen through TripsViewModel on the app's database. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "h1000dp")
class TripScreensTest {
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
    /**
     * Null shows the list and a trip id shows that trip's detail. It is snapshot state, so setting
     * it from a callback or from the test recomposes the content.
     */
    private val open = mutableStateOf<Long?>(null)
    private var wentToMap = false

    /** The list, or the detail of the trip it opened, as the nav graph switches them. */
    private fun showTrips() = rule.setContent {
        val id = open.value
        if (id == null) {
            TripsScreen(onRequestUpsell = {}, onOpenLocalTrip = { open.value = it }, onGoToMap = { wentToMap = true })
        } else {
            TripDetailScreen(id, onBack = { open.value = null }, onGoToMap = {}, onTripDeleted = { open.value = null })
        }
    }

    /** "Ring road" with Þingvellir and Skaftafell (both cached campsites) on day 1. */
    private fun seedTrip(): Long {
        val db = (rule.activity.application as CampybaraApplication).db
        // Builds a campsite with only its id, name, coordinates and two fixed strings set; every
        // other field is null or empty.
        fun site(id: String, name: String, lat: Double, lng: Double) = CampingSiteEntity(
            id, name, null, lat, lng, "", null, null, null, null, "05-15", "09-15", null, null, null, lastVerified = null,
        )
        runBlocking { db.campingSiteDao().upsertAll(listOf(site("c1", "Þingvellir", 64.26, -21.12), site("c2", "Skaftafell", 64.02, -16.97))) }
        val vm = TripsViewModel(db)
        var id: Long? = null
        vm.createTrip("Ring road") { id = it }
        // createTrip reports the new id through its callback, and that id must arrive before stops
        // can be added.
        await { id != null }
        // Stops are added one at a time, with each wait finishing before the next add, so
        // Þingvellir is seeded before Skaftafell.
        for (campingId in listOf("c1", "c2")) {
            var added = false
            vm.addStop(id!!, campingId, null) { added = true }
            await { added }
        }
        return id!!
    }

    /** Waits while the main looper runs the view model's work and Room answers. */
    private fun await(condition: () -> Boolean) = rule.waitUntil(5_000) {
        // Idling the main looper delivers queued callbacks and state updates, which would
        // otherwise stay pending under Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    private fun waitFor(text: String, present: Boolean = true) =
        await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

    /**
     * Gives the node's vertical position. A smaller y means higher on screen, and the tests use
     * this to check stop order.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y

    /** The "More" button of the stop row at [index]; the top bar's comes after the rows. */
    private fun more(index: Int): SemanticsNodeInteraction = rule.onAllNodesWithContentDescription("More")[index]

    private fun tripMenu() = rule.onAllNodesWithContentDescription("More").onLast()

    @Test
    fun listShowsCountsCreatesAndOpens() {
        showTrips()
        waitFor("No trips yet")
        rule.onNodeWithText("Go to map").performClick()
        await { wentToMap }
        rule.onNodeWithText("New trip", useUnmergedTree = true).performClick()
        rule.onNodeWithText("Trip name").performTextInput("Westfjords")
        rule.onNodeWithText("Save").performClick()
        waitFor("Westfjords")
        val id = seedTrip()
        // The trip is seeded after the list is shown, so the list must pick it up from the
        // database by itself. Two stops on the same day read as 1 days.
        waitFor("2 stops · 1 days")
        rule.onNodeWithText("Ring road").performClick()
        rule.waitForIdle()
        // Clicking the row must pass that trip's id to onOpenLocalTrip, which stores it in open.
        assertEquals(id, open.value)
        waitFor("Þingvellir")
    }

    @Test
    fun detailEditsStops() {
        open.value = seedTrip()
        showTrips()
        waitFor("Skaftafell")
        assertTrue(top("Þingvellir") < top("Skaftafell"))
        rule.onNodeWithText("Total", substring = true).assertExists()
        more(0).performClick()
        rule.onNodeWithContentDescription("Move down").performClick()
        await { top("Skaftafell") < top("Þingvellir") }
        // After the first move Þingvellir is the second row, so more(1) opens its menu, and Move
        // up restores the seeded order.
        more(1).performClick()
        rule.onNodeWithContentDescription("Move up").performClick()
        await { top("Þingvellir") < top("Skaftafell") }
        // more(1) is Skaftafell again. Next day moves it to a second day, which makes a Day 2
        // header appear, and Previous day makes the header go away.
        more(1).performClick()
        rule.onNodeWithText("Next day").performClick()
        waitFor("Day 2")
        rule.onNodeWithText("Previous day").performClick()
        waitFor("Day 2", present = false)
        more(1).performClick()
        rule.onNodeWithText("Edit note").performClick()
        rule.onNodeWithText("Minnismiði").performTextInput("Bring cash")
        rule.onNodeWithText("Vista").performClick()
        waitFor("Bring cash")
        more(0).performClick()
        rule.onNodeWithText("Remove stop").performClick()
        // Remove stop opens a confirmation, and Remove confirms it.
        rule.onNodeWithText("Remove").performClick()
        waitFor("Þingvellir", present = false)
    }

    @Test
    fun detailRenamesExportsDuplicatesAndDeletes() {
        open.value = seedTrip()
        showTrips()
        waitFor("Skaftafell")
        tripMenu().performClick()
        rule.onNodeWithText("Rename").performClick()
        rule.onNodeWithText("New name").performTextReplacement("Iceland loop")
        rule.onNodeWithText("Save").performClick()
        waitFor("Iceland loop")
        tripMenu().performClick()
        rule.onNodeWithText("Export as JSON").performClick()
        // Export starts an activity. Robolectric records it instead of launching it, and peek
        // waits for that record without consuming it.
        await { shadowOf(rule.activity).peekNextStartedActivity() != null }
        // The started intent carries the share intent in EXTRA_INTENT, as a chooser intent does,
        // and that inner intent's EXTRA_TEXT holds the exported JSON.
        val shared = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val text = shared.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("Þingvellir") && text.contains("Skaftafell"))
        tripMenu().performClick()
        rule.onNodeWithText("Duplicate").performClick()
        // The duplicate dialog is saved with its proposed name, which the check below expects to
        // be the name with (2) appended.
        rule.onNodeWithText("Save").performClick()
        tripMenu().performClick()
        rule.onNodeWithText("Delete trip").performClick()
        // Deleting from the detail screen calls onTripDeleted, which clears open and returns to
        // the list. The copy remains there with the same 2 stops on 1 day.
        rule.onNodeWithText("Delete").performClick()
        waitFor("Iceland loop (2)")
        waitFor("Iceland loop", present = false)
        rule.onNodeWithText("2 stops · 1 days").assertExists()
    }
}
