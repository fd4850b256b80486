package `is`.quamerio.campybara.ui.screens

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail

@Composable
private fun RemoveStopConfirmBody(stop: TripStopDetail) {
    Text(stringResource(R.string.trips_remove_stop_confirm_body, stop.name))
}

@Composable
private fun RemoveStopButton(onRemove: () -> Unit, showRemoveConfirm: MutableState<Boolean>) {
    // Removal runs first, then the confirm dialog is hidden.
    TextButton(
        onClick = {
            onRemove()
            showRemoveConfirm.value = false
        },
    ) {
        Text(stringResource(R.string.trips_remove_stop_confirm_action))
    }
}

@Composable
private fun DismissRemoveConfirmButton(showRemoveConfirm: MutableState<Boolean>) {
    TextButton(onClick = { showRemoveConfirm.value = false }) { Text(stringResource(R.string.action_cancel)) }
}

// Formats a "min – max" drive time, each end as minutes, whole hours, or hours and minutes.
@Composable
private fun formatTripDriveRange(minM: Int, maxM: Int): String {
    val minLabel =
        when {
            // Anything under 60, including zero or a negative value, stays in plain minutes, while
            // 60 itself goes to whole hours.
            minM < 60 -> stringResource(R.string.trips_duration_minutes, minM)
            // 120 minutes shows as 2 hours, and 135 falls through to 2 hours and 15 minutes.
            minM % 60 == 0 -> stringResource(R.string.trips_duration_hours_only, minM / 60)
            else -> stringResource(R.string.trips_duration_hours_minutes, minM / 60, minM % 60)
        }
    // Each end is formatted on its own, so the two may use different units, as with 45 and 90.
    val maxLabel =
        when {
            maxM < 60 -> stringResource(R.string.trips_duration_minutes, maxM)
            maxM % 60 == 0 -> stringResource(R.string.trips_duration_hours_only, maxM / 60)
            else -> stringResource(R.string.trips_duration_hours_minutes, maxM / 60, maxM % 60)
        }
    return stringResource(R.string.trips_drive_leg_range, minLabel, maxLabel)
}
