/*
 * Renders the filter bottom sheet and turns each chip or switch tap into a new immutable filter
 * value that is sent to the caller. FilterSheet picks the parking or camping body from the app
 * mode, then always adds the POI and trail sections. Every body reads the current filter object
 * and reports a `copy` with one field changed through its onChange callback. No filter state is
 * kept here, so a control only moves once the caller passes the updated object back in.
 * FilterSection, CostChipRow and ToggleRow give every section the same title, chip and switch
 * layout.
 */
package `is`.quamerio.campybara.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.state.CampingCostMode
import `is`.quamerio.campybara.ui.state.CampingFilters
import `is`.quamerio.campybara.ui.state.ParkingCostMode
import `is`.quamerio.campybara.ui.state.ParkingFilters
import `is`.quamerio.campybara.ui.state.PoiFilters
import `is`.quamerio.campybara.ui.state.TrailFilters
import `is`.quamerio.common.model.AppMode

/**
 * Bottom sheet shell that hosts the mode-specific filter body plus the shared
 * POI and trail sections, a reset action and an apply button.
 *
 * The body composable (parking vs camping) is chosen by `mode`, and
 * reset/apply callbacks wire through to state that the caller owns.
 *
 * The POI layer filter ([poiFilters]) is shown in both modes and is reset by
 * the same header button that resets the mode-specific filters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterSheet(
    mode: AppMode,
    parkingFilters: ParkingFilters,
    campingFilters: CampingFilters,
    poiFilters: PoiFilters,
    trailFilters: TrailFilters,
    onParkingFiltersChange: (ParkingFilters) -> Unit,
    onCampingFiltersChange: (CampingFilters) -> Unit,
    onPoiFiltersChange: (PoiFilters) -> Unit,
    onTrailFiltersChange: (TrailFilters) -> Unit,
    onResetParking: () -> Unit,
    onResetCamping: () -> Unit,
    onResetPoi: () -> Unit,
    onResetTrails: () -> Unit,
    onApply: () -> Unit,
    onDismiss: () -> Unit
) {
    // With skipPartiallyExpanded set to false, the sheet may settle at a half-height stop before
    // full expansion. The state is remembered, so it survives recomposition of this sheet.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = false)

    // Swipe-down and outside taps are reported through onDismiss, which is the only place
    // onDismiss is wired in this sheet.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        containerColor = MaterialTheme.colorScheme.surface,
        tonalElevation = 6.dp
    ) {
        // navigationBarsPadding keeps the Apply button clear of the system navigation bar, on top
        // of the fixed 12dp bottom padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp)
                .padding(bottom = 12.dp)
                .navigationBarsPadding()
        ) {
            // ── Header: title + reset ──
            FilterHeader(
                onReset = {
                    when (mode) {
                        // Only the visible mode's filters are reset, so in PARKING mode the
                        // camping filters keep their values, and vice versa. A new AppMode value
                        // needs a branch here and in the body switch below.
                        AppMode.PARKING -> onResetParking()
                        AppMode.CAMPER -> onResetCamping()
                    }
                    // Reset the mode-specific filters plus the POI and trail layers.
                    onResetPoi()
                    onResetTrails()
                }
            )

            Spacer(modifier = Modifier.height(16.dp))

            // ── Category-specific filter body ──
            when (mode) {
                // Each body receives only its own filter object and callback, so an edit made in
                // parking mode cannot change the camping filters.
                AppMode.PARKING -> ParkingFilterBody(
                    filters = parkingFilters,
                    onChange = onParkingFiltersChange
                )
                AppMode.CAMPER -> CampingFilterBody(
                    filters = campingFilters,
                    onChange = onCampingFiltersChange
                )
            }

            Spacer(modifier = Modifier.height(20.dp))

            // ── POI layer filter (shared across modes) ──
            PoiFilterBody(
                filters = poiFilters,
                onChange = onPoiFiltersChange
            )

            Spacer(modifier = Modifier.height(20.dp))

            // ── Trail layer filter (shared across modes) ──
            TrailFilterBody(
                filters = trailFilters,
                onChange = onTrailFiltersChange
            )

            // The button below only invokes onApply and calls neither onDismiss nor any reset, so
            // hiding the sheet after applying rests with the caller.
            Spacer(modifier = Modifier.height(24.dp))

            // ── Apply ──
            Button(
                onClick = onApply,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = MaterialTheme.colorScheme.onPrimary
                )
            ) {
                Text(stringResource(R.string.filter_apply))
            }
        }
    }
}

/**
 * The title's weight(1f) takes all leftover width, which pushes the reset TextButton to the row's
 * end. What reset does is supplied entirely by FilterSheet, so this header has no knowledge of
 * modes.
 */
@Composable
private fun FilterHeader(onReset: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.filter_title),
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.headlineSmall
        )
        TextButton(
            onClick = onReset,
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colorScheme.primary
            )
        ) {
            Text(stringResource(R.string.filter_reset))
        }
    }
}

/**
 * Every control emits filters.copy with a single field changed, so the other fields survive. For
 * example, picking FREE while camperFriendlyOnly is true reports costMode = FREE and
 * camperFriendlyOnly = true.
 */
@Composable
private fun ParkingFilterBody(
    filters: ParkingFilters,
    onChange: (ParkingFilters) -> Unit
) {
    // spacedBy(20.dp) puts a fixed 20dp gap between the cost section and the camper-friendly
    // switch.
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        FilterSection(title = stringResource(R.string.filter_label_cost)) {
            CostChipRow(
                options = listOf(
                    ParkingCostMode.ANY to R.string.filter_cost_any,
                    ParkingCostMode.FREE to R.string.filter_cost_free,
                    ParkingCostMode.PAID to R.string.filter_cost_paid
                ),
                selected = filters.costMode,
                onSelected = { onChange(filters.copy(costMode = it)) }
            )
        }
        ToggleRow(
            label = stringResource(R.string.filter_label_camper_friendly),
            checked = filters.camperFriendlyOnly,
            onCheckedChange = { onChange(filters.copy(camperFriendlyOnly = it)) }
        )
    }
}

/**
 * Follows the same copy-one-field pattern as the parking body, with four cost chips and two
 * switches. The two switches are independent fields, so both can be on at once.
 */
@Composable
private fun CampingFilterBody(
    filters: CampingFilters,
    onChange: (CampingFilters) -> Unit
) {
    Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
        FilterSection(title = stringResource(R.string.filter_label_cost)) {
            CostChipRow(
                options = listOf(
                    CampingCostMode.ANY to R.string.filter_cost_any,
                    CampingCostMode.FREE to R.string.filter_cost_free,
                    CampingCostMode.UNDER_2000 to R.string.filter_cost_under_2000,
                    CampingCostMode.UNDER_4000 to R.string.filter_cost_under_4000
                ),
                selected = filters.costMode,
                onSelected = { onChange(filters.copy(costMode = it)) }
            )
        }
        ToggleRow(
            label = stringResource(R.string.filter_label_has_camper_spots),
            checked = filters.hasCamperSpotsOnly,
            onCheckedChange = { onChange(filters.copy(hasCamperSpotsOnly = it)) }
        )
        ToggleRow(
            label = stringResource(R.string.filter_label_open_today),
            checked = filters.openTodayOnly,
            onCheckedChange = { onChange(filters.copy(openTodayOnly = it)) }
        )
    }
}

/**
 * Toggles for the point-of-interest layer. Always shown regardless of which
 * parking/camping section is also displayed above it.
 */
@Composable
private fun PoiFilterBody(
    filters: PoiFilters,
    onChange: (PoiFilters) -> Unit
) {
    // The hint text sits inside the same 4dp-spaced column as the switches, so its 6dp top padding
    // is added on top of that gap.
    FilterSection(title = stringResource(R.string.poi_filter_show)) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
            ToggleRow(
                label = stringResource(R.string.poi_filter_hot_pots),
                checked = filters.showHotPots,
                onCheckedChange = { onChange(filters.copy(showHotPots = it)) }
            )
            ToggleRow(
                label = stringResource(R.string.poi_filter_wildlife),
                checked = filters.showWildlife,
                onCheckedChange = { onChange(filters.copy(showWildlife = it)) }
            )
            ToggleRow(
                label = stringResource(R.string.poi_filter_huts),
                checked = filters.showHighlandHuts,
                onCheckedChange = { onChange(filters.copy(showHighlandHuts = it)) }
            )
            ToggleRow(
                label = stringResource(R.string.poi_filter_historic),
                checked = filters.showHistoricSites,
                onCheckedChange = { onChange(filters.copy(showHistoricSites = it)) }
            )
            Text(
                text = stringResource(R.string.poi_filter_default_hint),
                modifier = Modifier.padding(top = 6.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Toggles for the hiking trail layer. Like the POI filter, this is shown for
 * every mode and is reset by the shared header button.
 */
@Composable
private fun TrailFilterBody(
    filters: TrailFilters,
    onChange: (TrailFilters) -> Unit
) {
    // Unlike the POI body, there is no inner Column here. The two switches and the hint stack
    // directly in FilterSection's Column with no spacing between them beyond the hint's 6dp top
    // padding.
    FilterSection(title = stringResource(R.string.trail_filter_section)) {
        ToggleRow(
            label = stringResource(R.string.trail_filter_show_paths),
            checked = filters.showHikingTrails,
            onCheckedChange = { onChange(filters.copy(showHikingTrails = it)) }
        )
        ToggleRow(
            label = stringResource(R.string.trail_filter_show_locations),
            checked = filters.showTrailLocations,
            onCheckedChange = { onChange(filters.copy(showTrailLocations = it)) }
        )
        Text(
            text = stringResource(R.string.trail_filter_zoom_hint),
            modifier = Modifier.padding(top = 6.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Places a muted semibold title, an 8dp gap and then the caller's content in one Column. Several
 * children emitted by content therefore line up vertically without needing a wrapper of their own.
 */
@Composable
private fun FilterSection(
    title: String,
    content: @Composable () -> Unit
) {
    Column {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.labelLarge
        )
        Spacer(modifier = Modifier.height(8.dp))
        content()
    }
}

/**
 * A generic single-choice chip row in which each Pair holds a value and the string resource id of
 * its label. A chip is shown as selected when its value equals selected, so with distinct options
 * at most one chip is lit, and if selected matches none of them, no chip is lit. Tapping the
 * already-selected chip reports the same value again rather than clearing it.
 */
@Composable
private fun <T> CostChipRow(
    options: List<Pair<T, Int>>,
    selected: T,
    onSelected: (T) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Destructuring splits each Pair, and chips keep the order of options from left to right.
        // The Row neither scrolls nor wraps.
        options.forEach { (option, labelRes) ->
            FilterChip(
                selected = option == selected,
                onClick = { onSelected(option) },
                label = { Text(stringResource(labelRes)) },
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = MaterialTheme.colorScheme.primary,
                    selectedLabelColor = MaterialTheme.colorScheme.onPrimary
                )
            )
        }
    }
}

/**
 * The label fills the free width and the Switch sits at the row's end. Only the Switch takes taps,
 * because the Row has no click handler, so tapping the label changes nothing. The switch is fully
 * controlled: it shows checked and only reports the new value, leaving the update to the caller.
 */
@Composable
private fun ToggleRow(
    label: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyLarge
        )
        Switch(
            checked = checked,
            onCheckedChange = onCheckedChange,
            colors = SwitchDefaults.colors(
                checkedThumbColor = MaterialTheme.colorScheme.onPrimary,
                checkedTrackColor = MaterialTheme.colorScheme.primary
            )
        )
    }
}
