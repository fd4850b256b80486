/*
 * Renders one entry of a lazy stop list: it takes the entry at index from items, draws a tinted
 * day header when a new day begins, then passes the stop row its number, move flags and action
 * callbacks. Each action is built from the TripsViewModel and the current entry. A day gets a
 * single header only if entries with equal dayIndex sit next to each other.
 */
package `is`.quamerio.campybara.ui.screens

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripsViewModel

// Row content of the stop list in TripDetailScreen; shows a day header before the first stop of each day.
@Composable
internal fun LazyItemScope.TripStopItem(
    items: List<TripStopDetail>,
    stops: List<TripStopDetail>,
    context: Context,
    vm: TripsViewModel,
    index: Int
) {
    val detail = items[index]
    // Index 0 short-circuits, so stops[-1] is never read; with dayIndex values 0, 0, 1, headers
    // appear at indices 0 and 2.
    val isFirstOfDay = index == 0 || stops[index - 1].stop.dayIndex != detail.stop.dayIndex
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isFirstOfDay) {
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 4.dp),
                shape = RoundedCornerShape(8.dp),
                color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.45f),
                content = {
                    DayHeaderLabel(detail)
                }
            )
        }
        val canMoveUp = index > 0
        // For a single stop, lastIndex is 0, so both moves are disabled.
        val canMoveDown = index < stops.lastIndex
        // Keyed only on context, the maps handler survives recompositions until the context
        // changes.
        val onNavigate = remember(context) { OpenStopInMaps(context) }
        // Keyed on vm and detail, so a new detail object rebuilds the callbacks bound to that
        // stop.
        val onMoveUp = remember(vm, detail) { MoveStopUp(vm, detail) }
        val onMoveDown = remember(vm, detail) { MoveStopDown(vm, detail) }
        val onRemove = remember(vm, detail) { RemoveStop(vm, detail) }
        val onEditNote = remember(vm, detail) { UpdateStopNote(vm, detail) }
        val onDayDec = remember(vm, detail) { DecrementStopDay(vm, detail) }
        val onDayInc = remember(vm, detail) { IncrementStopDay(vm, detail) }
        // Passes index + 1 so the row shows 1-based numbering.
        TripDetailStopRow(
            index + 1,
            detail,
            canMoveUp,
            canMoveDown,
            onNavigate,
            onMoveUp,
            onMoveDown,
            onRemove,
            onEditNote,
            onDayDec,
            onDayInc
        )
    }
}
