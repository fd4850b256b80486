package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.CalendarToday
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Map
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledTonalIconButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail
import `is`.quamerio.campybara.ui.viewmodel.TripStopWarning

/**
 * One stop in the trip detail list: order number, drive time, name, opening season,
 * warnings, note, map button and an overflow menu for editing the stop.
 */
@Composable
private fun TripDetailStopRow(
    orderNumber: Int,
    stopDetail: TripStopDetail,
    canMoveUp: Boolean,
    canMoveDown: Boolean,
    onMoveUp: () -> Unit,
    onMoveDown: () -> Unit,
    onRemove: () -> Unit,
    onDayInc: () -> Unit,
    onDayDec: () -> Unit,
    onNoteChange: (String?) -> Unit,
    onNavigate: (Double, Double, TripStopDetail) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This menu and dialog state lives in this row's composition, so each stop row keeps its own
    // open or closed flags.
    var menuExpanded by remember { mutableStateOf(false) }
    var showNoteDialog by remember { mutableStateOf(false) }
    var noteDraft by remember { mutableStateOf("") }
    var showRemoveConfirm by remember { mutableStateOf(false) }

    Surface(modifier = modifier) {
        Column(
            Modifier.padding(12.dp),
        ) {
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The order number is shown exactly as passed, followed by a period; an
                // orderNumber of 3 renders as "3.".
                Text(
                    "$orderNumber.",
                    modifier = Modifier.padding(top = 2.dp),
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleSmall,
                )
                Column(Modifier.weight(1f)) {
                    // The drive label appears only when both drive-time bounds are known. If
                    // either driveMinutesMin or driveMinutesMax is null, the line is skipped
                    // rather than showing a half range.
                    val driveLabel =
                        stopDetail.driveMinutesMin?.let { min ->
                            stopDetail.driveMinutesMax?.let { max ->
                                formatTripDriveRange(min, max)
                            }
                        }
                    if (driveLabel != null) {
                        Text(
                            text = driveLabel,
                            modifier = Modifier.padding(bottom = 4.dp),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelMedium,
                        )
                    }
                    Text(
                        stopDetail.name,
                        fontWeight = FontWeight.Medium,
                        style = MaterialTheme.typography.titleSmall,
                        maxLines = 3,
                        overflow = TextOverflow.Ellipsis,
                    )
                    val openFrom = stopDetail.openFrom
                    val openTo = stopDetail.openTo
                    // The season line needs both ends of the range. A null or blank openFrom or
                    // openTo hides it entirely, so no open-ended season is shown.
                    if (!openFrom.isNullOrBlank() && !openTo.isNullOrBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            stringResource(R.string.sheet_season_open, openFrom, openTo),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // This row is entered for any non-empty warning list, but chips exist only for
                    // F_ROAD and BOOKING_NEEDED. A list holding only other warnings yields an
                    // empty row that still adds 8dp of top padding.
                    if (stopDetail.warnings.isNotEmpty()) {
                        Row(
                            modifier = Modifier.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            if (stopDetail.warnings.contains(TripStopWarning.F_ROAD)) {
                                // The chip is display-only; its onClick does nothing, so tapping
                                // it has no effect.
                                AssistChip(
                                    onClick = { },
                                    label = { Text("F") },
                                    colors =
                                    AssistChipDefaults.assistChipColors(
                                        containerColor = MaterialTheme.colorScheme.errorContainer,
                                        labelColor = MaterialTheme.colorScheme.onErrorContainer,
                                    ),
                                    border = null,
                                )
                            }
                            if (stopDetail.warnings.contains(TripStopWarning.BOOKING_NEEDED)) {
                                AssistChip(
                                    onClick = { },
                                    label = { Text("!") },
                                    colors =
                                    AssistChipDefaults.assistChipColors(
                                        containerColor = MaterialTheme.colorScheme.tertiaryContainer,
                                        labelColor = MaterialTheme.colorScheme.onTertiaryContainer,
                                    ),
                                    border = null,
                                )
                            }
                        }
                    }
                    // A note that is null, empty or whitespace-only is not shown, and neither is
                    // its spacer.
                    stopDetail.stop.note?.takeIf { it.isNotBlank() }?.let {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            fontStyle = FontStyle.Italic,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // The coordinates are copied into locals so the null check smart-casts them to
                // Double inside the onClick lambda. The map button is shown only when both are
                // present.
                val lat = stopDetail.latitude
                val lng = stopDetail.longitude
                if (lat != null && lng != null) {
                    // Both icon buttons are 44dp, which keeps the map and overflow touch targets
                    // the same size in every row.
                    FilledTonalIconButton(
                        onClick = { onNavigate(lat, lng, stopDetail) },
                        modifier = Modifier.size(44.dp),
                    ) {
                        Icon(
                            Icons.Outlined.Map,
                            contentDescription = stringResource(R.string.maemo_stina_a_korti),
                        )
                    }
                }
                // The Box gives the DropdownMenu its anchor, so the menu opens at the overflow
                // button's top-left corner rather than at the row's corner.
                Box(contentAlignment = Alignment.TopStart) {
                    IconButton(
                        onClick = { menuExpanded = true },
                        modifier = Modifier.size(44.dp),
                    ) {
                        Icon(
                            Icons.Outlined.MoreVert,
                            contentDescription = stringResource(R.string.menu_more),
                        )
                    }
                    DropdownMenu(
                        expanded = menuExpanded,
                        onDismissRequest = { menuExpanded = false },
                    ) {
                        // The draft is seeded from the stored note each time the editor opens,
                        // with null becoming "". The menu is closed in the same click.
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.action_edit_note)) },
                            onClick = {
                                noteDraft = stopDetail.stop.note.orEmpty()
                                showNoteDialog = true
                                menuExpanded = false
                            },
                        )
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp, vertical = 4.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(
                                stringResource(R.string.trip_stop_reorder_section),
                                style = MaterialTheme.typography.labelMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                                // The menu is closed before the move callback runs, so it is not
                                // left open while the list reorders.
                                IconButton(
                                    onClick = {
                                        menuExpanded = false
                                        onMoveUp()
                                    },
                                    enabled = canMoveUp,
                                    modifier = Modifier.size(44.dp),
                                ) {
                                    Icon(
                                        Icons.Outlined.ArrowUpward,
                                        contentDescription = stringResource(R.string.trip_move_stop_up),
                                    )
                                }
                                IconButton(
                                    onClick = {
                                        menuExpanded = false
                                        onMoveDown()
                                    },
                                    enabled = canMoveDown,
                                    modifier = Modifier.size(44.dp),
                                ) {
                                    Icon(
                                        Icons.Outlined.ArrowDownward,
                                        contentDescription = stringResource(R.string.trip_move_stop_down),
                                    )
                                }
                            }
                        }
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trip_stop_add_day)) },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.CalendarToday,
                                    contentDescription = null,
                                )
                            },
                            onClick = { onDayInc() },
                        )
                        // Remove-day is offered only while dayIndex is above zero. This menu
                        // therefore never asks for a day below 0; at dayIndex 0 only add-day is
                        // listed.
                        if (stopDetail.stop.dayIndex > 0) {
                            DropdownMenuItem(
                                text = { Text(stringResource(R.string.trip_stop_remove_day)) },
                                onClick = { onDayDec() },
                            )
                        }
                        HorizontalDivider()
                        DropdownMenuItem(
                            text = { Text(stringResource(R.string.trip_remove_stop)) },
                            leadingIcon = {
                                Icon(
                                    Icons.Outlined.Delete,
                                    contentDescription = null,
                                )
                            },
                            onClick = {
                                menuExpanded = false
                                showRemoveConfirm = true
                            },
                        )
                    }
                }
            }
        }
    }
}
