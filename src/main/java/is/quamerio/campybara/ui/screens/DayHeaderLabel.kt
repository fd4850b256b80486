/*
 * Renders one semibold label naming a trip stop's day. The text comes from a string resource and
 * is colored for a primary-container background.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.viewmodel.TripStopDetail

@Composable
internal fun DayHeaderLabel(stopDetail: TripStopDetail) {
    // The stored day index starts at zero, so one is added before formatting. A stop with dayIndex
    // 2 passes 3 into the resource.
    val label = stringResource(R.string.trips_day_header, stopDetail.stop.dayIndex + 1)
    Text(
        label,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.onPrimaryContainer,
    )
}
