/*
 * Keeps saved trips and their ordered stops in the local database and turns them into list and
 * detail state for the UI. Every mutating method launches a coroutine in viewModelScope and writes
 * through the trip or stop DAO, and some report back through a callback. The list and detail flows
 * recompute whenever the trips flow emits or the stop-table signal fires, so writes reach the UI
 * without extra calls. Each stop row points at a camping site, parking spot or POI by id, and
 * resolveStop looks that place up for a name, coordinates, opening times and road or booking
 * flags.
 */
package `is`.quamerio.campybara.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.android.gms.maps.model.LatLng
import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.db.SavedTripEntity
import `is`.quamerio.common.db.TripStopEntity
import `is`.quamerio.common.util.GeoMathCommon
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class TripsViewModel(internal val db: CampybaraDatabase) : ViewModel() {

	/**
	 * Place data looked up for one stop. lat and lng are null when the place is not found, and a
	 * null there makes the adjacent leg times and the trip's total distance null.
	 */
	private data class ResolvedStop(
		val name: String,
		val lat: Double?,
		val lng: Double?,
		val requiresFRoad: Boolean,
		val requiresBooking: Boolean,
		val openFrom: String?,
		val openTo: String?,
	)

	/**
	 * The emitted value is ignored in both combine calls; it serves only as a trigger to re-read
	 * stops.
	 */
	private val tripStopSignal: Flow<Int> = db.tripStopDao().observeStopTableChanges()

	val trips: StateFlow<List<SavedTripEntity>> = db.savedTripDao().getAll()
		.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	/**
	 * Re-reads each trip's stops on every emission; dayCount counts distinct dayIndex values, so
	 * stops on days 0, 0 and 2 give stopCount 3 and dayCount 2.
	 */
	val tripListItems: StateFlow<List<TripListItem>> =
		combine(trips, tripStopSignal) { list, _ ->
			list.map { trip ->
				val stops = db.tripStopDao().getStopsForTrip(trip.id)
				TripListItem(
					trip = trip,
					stopCount = stops.size,
					dayCount = stops.map { it.dayIndex }.distinct().size,
				)
			}
		}.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

	/**
	 * Unlike createTripAndAddStop and renameTrip, the name is stored as given, without trimming.
	 */
	fun createTrip(name: String, onCreated: (Long) -> Unit = {}) {
		viewModelScope.launch {
			val id = db.savedTripDao().insertTrip(SavedTripEntity(name = name))
			onCreated(id)
		}
	}

	fun addStop(
		tripId: Long,
		campingId: String?,
		parkingId: Int?,
		poiId: String? = null,
		onResult: (TripAddResult) -> Unit = {},
	) {
		viewModelScope.launch {
			// A trip id not present in the table is reported as Duplicate as well, so callers see
			// one outcome for both cases.
			val trip = db.savedTripDao().getAllOnce().firstOrNull { it.id == tripId }
			if (trip == null) {
				onResult(TripAddResult.Duplicate)
				return@launch
			}
			val existing = db.tripStopDao().getStopsForTrip(tripId)
			// A match on any one non-null id counts, so adding camping site A to a trip that
			// already has A yields Duplicate.
			val already = existing.any { stopMatches(it, campingId, parkingId, poiId) }
			if (already) {
				onResult(TripAddResult.Duplicate)
				return@launch
			}
			// Appends after the highest order; an empty trip gives -1 + 1 = 0, and orders 0, 1, 4
			// give 5.
			val nextOrder = (existing.maxOfOrNull { it.stopOrder } ?: -1) + 1
			// The new stop joins the day of the stop with the highest order, or day 0 for an empty
			// trip.
			val lastDay = existing.maxByOrNull { it.stopOrder }?.dayIndex ?: 0
			db.tripStopDao().insertStop(
				TripStopEntity(
					tripId = tripId,
					campingSiteId = campingId,
					parkingSpotId = parkingId,
					poiSiteId = poiId,
					dayIndex = lastDay,
					stopOrder = nextOrder,
				),
			)
			onResult(TripAddResult.Added(tripId, trip.name))
		}
	}

	fun createTripAndAddStop(
		name: String,
		campingId: String?,
		parkingId: Int?,
		poiId: String? = null,
		onResult: (TripAddResult) -> Unit = {},
	) {
		viewModelScope.launch {
			// The trimmed name is both stored and returned in the result.
			val trimmed = name.trim()
			val tripId = db.savedTripDao().insertTrip(SavedTripEntity(name = trimmed))
			db.tripStopDao().insertStop(
				TripStopEntity(
					tripId = tripId,
					campingSiteId = campingId,
					parkingSpotId = parkingId,
					poiSiteId = poiId,
					dayIndex = 0,
					stopOrder = 0,
				),
			)
			onResult(TripAddResult.Added(tripId, trimmed))
		}
	}

	fun renameTrip(tripId: Long, newName: String) {
		viewModelScope.launch {
			val trimmed = newName.trim()
			// Blank names are ignored, leaving the old name in place.
			if (trimmed.isEmpty()) return@launch
			val current = db.savedTripDao().getAllOnce().firstOrNull { it.id == tripId } ?: return@launch
			db.savedTripDao().updateTrip(current.copy(name = trimmed))
		}
	}

	fun deleteTrip(trip: SavedTripEntity) {
		viewModelScope.launch { db.savedTripDao().deleteTrip(trip) }
	}

	fun removeStop(stop: TripStopEntity) {
		viewModelScope.launch {
			db.tripStopDao().deleteStop(stop)
			// Closes the gap left by the deleted row so orders run 0 to n-1 again.
			normalizeStopOrders(stop.tripId)
		}
	}

	fun moveStopUp(stop: TripStopEntity) {
		viewModelScope.launch { swapWithNeighbor(stop, -1) }
	}

	fun moveStopDown(stop: TripStopEntity) {
		viewModelScope.launch { swapWithNeighbor(stop, 1) }
	}

	fun updateStopNote(stop: TripStopEntity, note: String?) {
		viewModelScope.launch {
			// Whitespace-only or empty notes are stored as null.
			val trimmed = note?.trim()?.takeIf { it.isNotEmpty() }
			db.tripStopDao().updateStop(stop.copy(note = trimmed))
		}
	}

	fun incrementStopDay(stop: TripStopEntity) {
		viewModelScope.launch {
			// The update writes the caller's copy of the row, so every other field takes the value
			// held in that object.
			if (stop.dayIndex >= MAX_DAY_INDEX) return@launch
			db.tripStopDao().updateStop(stop.copy(dayIndex = stop.dayIndex + 1))
		}
	}

	fun decrementStopDay(stop: TripStopEntity) {
		viewModelScope.launch {
			// Day 0 is the floor; decrementing it does nothing.
			if (stop.dayIndex <= 0) return@launch
			db.tripStopDao().updateStop(stop.copy(dayIndex = stop.dayIndex - 1))
		}
	}

	/** Copies the trip and its stop rows into a new trip with the given name. */
	fun duplicateTrip(sourceTripId: Long, newName: String) {
		// A missing source trip ends silently, with no new trip and no callback; an empty name is
		// not rejected here.
		viewModelScope.launch {
			val trimmed = newName.trim()
			val source = db.savedTripDao().getAllOnce().firstOrNull { it.id == sourceTripId } ?: return@launch
			val newId = db.savedTripDao().insertTrip(SavedTripEntity(name = trimmed))
			for (s in db.tripStopDao().getStopsForTrip(source.id)) {
				// Each stop keeps its order, day and note; only its id is zeroed and its tripId
				// pointed at the new trip.
				db.tripStopDao().insertStop(
					s.copy(
						id = 0L,
						tripId = newId,
					),
				)
			}
		}
	}

	/**
	 * Reports null when the trip does not exist; otherwise a JSON document with one object per
	 * stop in getStopsForTrip order.
	 */
	fun exportTripJson(tripId: Long, onResult: (String?) -> Unit) {
		viewModelScope.launch {
			val trip = db.savedTripDao().getAllOnce().firstOrNull { it.id == tripId }
			if (trip == null) {
				onResult(null)
				return@launch
			}
			val stops = db.tripStopDao().getStopsForTrip(tripId)
			val arr = JSONArray()
			for (stop in stops) {
				val resolved = resolveStop(stop)
				val o = JSONObject()
				o.put("order", stop.stopOrder)
				o.put("dayIndex", stop.dayIndex)
				o.put("name", resolved.name)
				// Missing values are written as JSON null, so every stop object carries the same
				// keys.
				o.put("latitude", resolved.lat ?: JSONObject.NULL)
				o.put("longitude", resolved.lng ?: JSONObject.NULL)
				o.put("note", stop.note ?: JSONObject.NULL)
				o.put("campingSiteId", stop.campingSiteId ?: JSONObject.NULL)
				o.put("parkingSpotId", stop.parkingSpotId ?: JSONObject.NULL)
				o.put("poiSiteId", stop.poiSiteId ?: JSONObject.NULL)
				arr.put(o)
			}
			val root = JSONObject().apply {
				// Marks the document as a trip export, with 1 as its format number.
				put("campybaraTripExport", 1)
				put("tripName", trip.name)
				put("createdAt", trip.createdAt)
				put("stops", arr)
			}
			// Pretty-printed with two-space indentation.
			onResult(root.toString(2))
		}
	}

	/**
	 * Each call builds a new StateFlow in viewModelScope; it starts on the first collector and
	 * emits null when the trip is absent, for example after deletion.
	 */
	fun tripDetails(tripId: Long): StateFlow<TripUiModel?> =
		combine(trips, tripStopSignal) { list, _ ->
			val trip = list.firstOrNull { it.id == tripId } ?: return@combine null
			val stops = db.tripStopDao().getStopsForTrip(tripId)
			val resolvedAll = stops.map { resolveStop(it) }
			val uiStops = stops.mapIndexed { index, stop ->
				val resolved = resolvedAll[index]
				// The leg runs from the previous stop in list order, so the first stop has no
				// drive time.
				val leg = if (index == 0) null else computeDriveMinutes(resolvedAll[index - 1], resolved)
				TripStopDetail(
					stop = stop,
					name = resolved.name,
					latitude = resolved.lat,
					longitude = resolved.lng,
					openFrom = resolved.openFrom,
					openTo = resolved.openTo,
					driveMinutesMin = leg?.first,
					driveMinutesMax = leg?.second,
					warnings = buildWarnings(resolved),
				)
			}
			// The total is null when there are fewer than two stops or any stop lacks coordinates.
			TripUiModel(trip, uiStops, straightLineChainKm(resolvedAll))
		}.stateIn(viewModelScope, SharingStarted.Lazily, null)

	/**
	 * When several ids are set, camping wins over parking, and parking over POI. A failing lookup
	 * is treated as not found, and the name falls back to the id.
	 */
	private suspend fun resolveStop(stop: TripStopEntity): ResolvedStop {
		val campingId = stop.campingSiteId
		val parkingId = stop.parkingSpotId
		val poiId = stop.poiSiteId
		when {
			campingId != null -> {
				val site = try {
					// Loads every camping site and scans for the id.
					db.campingSiteDao().getAll().firstOrNull { it.id == campingId }
				} catch (e: Exception) {
					null
				}
				return ResolvedStop(
					name = site?.name ?: (campingId ?: "Unknown site"),
					lat = site?.latitude,
					lng = site?.longitude,
					requiresFRoad = site?.requiresFRoad == true,
					requiresBooking = false,
					openFrom = site?.openFrom,
					openTo = site?.openTo,
				)
			}
			parkingId != null -> {
				val spot = try {
					db.parkingSpotDao().getAll().firstOrNull { it.id == parkingId }
				} catch (e: Exception) {
					null
				}
				return ResolvedStop(
					name = spot?.name ?: "Parking #$parkingId",
					lat = spot?.latitude,
					lng = spot?.longitude,
					requiresFRoad = false,
					requiresBooking = false,
					openFrom = null,
					openTo = null,
				)
			}
			poiId != null -> {
				val site = try {
					db.poiSiteDao().getById(poiId)
				} catch (e: Exception) {
					null
				}
				return ResolvedStop(
					name = site?.name ?: poiId,
					lat = site?.latitude,
					lng = site?.longitude,
					requiresFRoad = site?.requiresFRoad == true,
					requiresBooking = site?.requiresBooking == true,
					openFrom = site?.openFrom,
					openTo = site?.openTo,
				)
			}
			else -> {
				return ResolvedStop(
					name = "Unknown stop",
					lat = null,
					lng = null,
					requiresFRoad = false,
					requiresBooking = false,
					openFrom = null,
					openTo = null,
				)
			}
		}
	}

	private fun buildWarnings(r: ResolvedStop): Set<TripStopWarning> {
		val s = mutableSetOf<TripStopWarning>()
		if (r.requiresFRoad) s += TripStopWarning.F_ROAD
		if (r.requiresBooking) s += TripStopWarning.BOOKING_NEEDED
		return s
	}

	/**
	 * At 90 km on normal roads: 90 / 70 * 60 = 77 and 90 / 45 * 60 = 120, giving 77 to 120
	 * minutes; with an F-road end the speeds drop to 40 and 25, giving 135 to 216. For 0.2 km both
	 * truncate to 0, and both are raised to 1.
	 */
	private fun computeDriveMinutes(from: ResolvedStop, to: ResolvedStop): Pair<Int, Int>? {
		val fromLat = from.lat ?: return null
		val fromLng = from.lng ?: return null
		val toLat = to.lat ?: return null
		val toLng = to.lng ?: return null
		val distKm = GeoMathCommon.distanceKm(LatLng(fromLat, fromLng), LatLng(toLat, toLng))
		val rough = from.requiresFRoad || to.requiresFRoad
		val slow = if (rough) 25.0 else 45.0
		val fast = if (rough) 40.0 else 70.0
		val minMin = (distKm / fast * 60.0).toInt().coerceAtLeast(1)
		val maxMin = (distKm / slow * 60.0).toInt().coerceAtLeast(minMin)
		return minMin to maxMin
	}

	/**
	 * Sums straight-line distances between consecutive stops in list order.
	 */
	private fun straightLineChainKm(stops: List<ResolvedStop>): Double? {
		if (stops.size < 2) return null
		var sum = 0.0
		for (i in 1 until stops.size) {
			val a = stops[i - 1]
			val b = stops[i]
			val fromLat = a.lat ?: return null
			val fromLng = a.lng ?: return null
			val toLat = b.lat ?: return null
			val toLng = b.lng ?: return null
			sum += GeoMathCommon.distanceKm(LatLng(fromLat, fromLng), LatLng(toLat, toLng))
		}
		return sum
	}

	/**
	 * Neighbours come from the list position returned by getStopsForTrip, not from stopOrder
	 * arithmetic. That list is ordered by day, then stopOrder, so a stop moves by one place within
	 * its day; a swap with a neighbour on another day leaves both days as they were. The
	 * two orders are swapped with two separate updates, so briefly both rows hold the same order.
	 */
	private suspend fun swapWithNeighbor(stop: TripStopEntity, deltaIndex: Int) {
		val all = db.tripStopDao().getStopsForTrip(stop.tripId)
		val idx = all.indexOfFirst { it.id == stop.id }
		// A stop already removed from the table leaves the order unchanged.
		if (idx < 0) return
		val otherIdx = idx + deltaIndex
		// The first stop cannot move up and the last cannot move down.
		if (otherIdx < 0 || otherIdx >= all.size) return
		val a = all[idx]
		val b = all[otherIdx]
		db.tripStopDao().updateStop(a.copy(stopOrder = b.stopOrder))
		db.tripStopDao().updateStop(b.copy(stopOrder = a.stopOrder))
	}

	/**
	 * Sorts by stopOrder alone, ignoring day, and writes only rows whose order changed; orders 0,
	 * 2, 3 become 0, 1, 2.
	 */
	private suspend fun normalizeStopOrders(tripId: Long) {
		val stops = db.tripStopDao().getStopsForTrip(tripId).sortedBy { it.stopOrder }
		stops.forEachIndexed { index, s ->
			if (s.stopOrder != index) {
				db.tripStopDao().updateStop(s.copy(stopOrder = index))
			}
		}
	}

	/**
	 * Null arguments are skipped, so a call with all three null never matches.
	 */
	private fun stopMatches(
		stop: TripStopEntity,
		campingSiteId: String?,
		parkingSpotId: Int?,
		poiSiteId: String?,
	): Boolean {
		if (campingSiteId != null && stop.campingSiteId == campingSiteId) return true
		if (parkingSpotId != null && stop.parkingSpotId == parkingSpotId) return true
		if (poiSiteId != null && stop.poiSiteId == poiSiteId) return true
		return false
	}

	companion object {
		/**
		 * Days run from 0 to 29, so a trip spans at most 30 days.
		 */
		internal const val MAX_DAY_INDEX = 29
	}
}
