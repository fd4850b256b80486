/*
 * Tests TripsViewModel directly on a real CampybaraDatabase, with no screens. The view model
 * reports through callbacks and state flows, and await turns these into return values by idling
 * the main looper and polling until a value is non-null. The helpers add and newTrip use await, so
 * each step finishes before the next one starts. Stops are read straight from the DAO, so the
 * assertions see what was stored rather than what the view model exposes.
 */
package `is`.quamerio.campybara.ui.viewmodel

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.db.TripStopEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** TripsViewModel's rules on the real CampybaraDatabase. */
@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class TripsViewModelTest {
    /**
     * Created once per test instance. JUnit makes a new instance for each test method, so each
     * test gets its own database object and view model.
     */
    private val db = CampybaraDatabase.create(ApplicationProvider.getApplicationContext())
    private val vm = TripsViewModel(db)

    /** Runs the main looper until [get] answers, while Room works on its own threads. */
    private fun <T> await(get: () -> T?): T {
        // A 5 s deadline; once it passes, check throws IllegalStateException with the message
        // timed out.
        val end = System.currentTimeMillis() + 5_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            // The short sleep gives Room's threads time to finish between looper runs.
            Thread.sleep(5)
        }
    }

    private fun stops(tripId: Long) = runBlocking { db.tripStopDao().getStopsForTrip(tripId) }

    private fun add(tripId: Long, campingId: String): TripAddResult {
        var result: TripAddResult? = null
        vm.addStop(tripId, campingId, null) { result = it }
        return await { result }
    }

    private fun newTrip(name: String): Long {
        var id: Long? = null
        vm.createTrip(name) { id = it }
        return await { id }
    }

    @Test
    fun createAndAddStopsAnswerAddedOrDuplicate() {
        val id = newTrip("Ring road")
        assertEquals(TripAddResult.Added(id, "Ring road"), add(id, "c1"))
        // Adding the same campsite to the same trip a second time answers Duplicate instead of
        // adding another stop.
        assertEquals(TripAddResult.Duplicate, add(id, "c1"))
        var created: TripAddResult? = null
        // The name is trimmed, and this trip's stop is parking spot 7 with a null campsite id.
        vm.createTripAndAddStop(" North ", null, 7) { created = it }
        val other = await { created } as TripAddResult.Added
        assertEquals("North", other.tripName)
        assertEquals(listOf(7), stops(other.tripId).map { it.parkingSpotId })
        // The list and the stop counts come from two tables, so wait for both to settle.
        val expected = mapOf("Ring road" to 1, "North" to 1)
        await { vm.tripListItems.value.associate { it.trip.name to it.stopCount }.takeIf { it == expected } }
    }

    @Test
    fun reorderDayNoteAndRemoveEditStopsInPlace() {
        val id = newTrip("T")
        listOf("a", "b", "c").forEach { add(id, it) }
        fun named(c: String): TripStopEntity = stops(id).first { it.campingSiteId == c }
        // Moves swap a stop with its neighbour: a down from a,b,c gives b,a,c, and then c up gives
        // b,c,a.
        vm.moveStopDown(named("a"))
        await { stops(id).map { it.campingSiteId }.takeIf { it == listOf("b", "a", "c") } }
        // named re-reads the rows on every call, so each call passes the stop's current state
        // rather than a stale copy.
        vm.moveStopUp(named("c"))
        await { stops(id).map { it.campingSiteId }.takeIf { it == listOf("b", "c", "a") } }
        vm.incrementStopDay(named("c"))
        // A stop moved to the next day comes back after the stops left on the day before.
        await { stops(id).map { it.campingSiteId to it.dayIndex }.takeIf { it == listOf("b" to 0, "a" to 0, "c" to 1) } }
        vm.decrementStopDay(named("c"))
        await { named("c").takeIf { it.dayIndex == 0 } }
        // Notes are trimmed: "  Bring cash " is stored as Bring cash, and a blank note becomes
        // null.
        vm.updateStopNote(named("b"), "  Bring cash ")
        await { named("b").note?.takeIf { it == "Bring cash" } }
        vm.updateStopNote(named("b"), " ")
        await { named("b").takeIf { it.note == null } }
        vm.removeStop(named("b"))
        // The orders left are renumbered densely.
        await { stops(id).map { it.campingSiteId to it.stopOrder }.takeIf { it == listOf("c" to 0, "a" to 1) } }
    }

    @Test
    fun duplicateCopiesStopsAndDeleteTakesThemAlong() {
        val id = newTrip("T")
        add(id, "a")
        add(id, "b")
        // duplicateTrip takes no callback, so the copy is found by its name in the trips flow.
        vm.duplicateTrip(id, "Copy")
        val copy = await { vm.trips.value.firstOrNull { it.name == "Copy" } }
        assertEquals(listOf("a", "b"), await { stops(copy.id).takeIf { it.size == 2 } }.map { it.campingSiteId })
        vm.deleteTrip(vm.trips.value.first { it.id == id })
        // Deleting the original leaves only the copy. The original's stops go with it, while the
        // copy keeps its two.
        await { vm.trips.value.takeIf { it.size == 1 } }
        assertTrue(stops(id).isEmpty())
        assertEquals(2, stops(copy.id).size)
    }

    @Test
    fun exportJsonHoldsTheStops() {
        val id = newTrip("Ring road")
        add(id, "a")
        add(id, "b")
        var json: String? = null
        vm.exportTripJson(id) { json = it }
        // The export is a JSON object with tripName and a stops array in stop order.
        val root = JSONObject(await { json })
        assertEquals("Ring road", root.getString("tripName"))
        val arr = root.getJSONArray("stops")
        assertEquals(listOf("a", "b"), (0 until arr.length()).map { arr.getJSONObject(it).getString("campingSiteId") })
    }
}
