/*
 * Shows a one-page survey where the user picks any number of stop interests and exactly one way of
 * travelling, then saves both through the application's preferences manager. Local state starts at
 * TravelPreferences.DEFAULT and is overwritten once by the first values read from the manager's
 * interest and vehicle flows; only after that is the done button enabled. Chip and card taps
 * change that state. Both the done and skip buttons go through finish, which writes interests,
 * vehicle and the surveyed flag in that order on a coroutine and then calls onDone. InterestChip
 * and VehicleCard only draw a selected or unselected look and pass clicks up, with icons chosen by
 * the two toIcon extensions.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalance
import androidx.compose.material.icons.filled.AirportShuttle
import androidx.compose.material.icons.filled.DirectionsCar
import androidx.compose.material.icons.filled.Festival
import androidx.compose.material.icons.filled.Forest
import androidx.compose.material.icons.filled.Hiking
import androidx.compose.material.icons.filled.HotTub
import androidx.compose.material.icons.filled.Pets
import androidx.compose.material.icons.filled.Pool
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.ui.theme.CampybaraAuroraSoft
import `is`.quamerio.campybara.ui.theme.CampybaraCream
import `is`.quamerio.campybara.ui.theme.CampybaraNavy
import `is`.quamerio.campybara.ui.theme.CampybaraNavyLight
import `is`.quamerio.campybara.ui.theme.CampybaraSun
import `is`.quamerio.campybara.ui.theme.CampybaraTeal
import `is`.quamerio.campybara.ui.theme.CampybaraTealSoft
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.TravelPreferences
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Survey: what kinds of stops the user is into, plus how they're
 * travelling. Answers can be changed later from Settings.
 */
@Composable
fun SurveyScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    // The preferences manager is reached through the application object, so this cast throws a
    // ClassCastException if the application context is not a CampybaraApplication.
    val preferencesManager = (context.applicationContext as CampybaraApplication).preferences
    // This scope is tied to the composition, so a save started by finish is cancelled if
    // SurveyScreen leaves composition before it completes.
    val scope = rememberCoroutineScope()

    // The defaults are what the user sees until the LaunchedEffect below replaces them. remember
    // keeps these values across recompositions only, not across the screen being recreated.
    var interests by remember { mutableStateOf(TravelPreferences.DEFAULT.interests) }
    var vehicle by remember { mutableStateOf(TravelPreferences.DEFAULT.vehicle) }
    // This gates the done button. Without it, a tap before loading would save the defaults over
    // whatever was stored.
    var loaded by remember { mutableStateOf(false) }

    // Unit as the key runs this once per entry into composition. first() takes only the current
    // stored value, so later changes to the stored preferences do not reach this screen. Any chip
    // or card taps made before it finishes are overwritten here.
    LaunchedEffect(Unit) {
        interests = preferencesManager.interestsFlow.first()
        vehicle = preferencesManager.vehicleFlow.first()
        loaded = true
    }

    // The gradient runs top to bottom through the two theme colours into a fixed third colour.
    val background = Brush.verticalGradient(
        listOf(CampybaraNavy, CampybaraNavyLight, Color(0xFF1A4A52)),
    )

    // The writes are sequential suspend calls. The surveyed flag is set only after both answers
    // are written, and onDone runs only after all three return. If one throws, the later writes
    // and onDone are not reached.
    fun finish(newInterests: Set<InterestCategory>, newVehicle: VehicleType) {
        scope.launch {
            preferencesManager.setInterests(newInterests)
            preferencesManager.setVehicle(newVehicle)
            preferencesManager.setHasSurveyed(true)
            onDone()
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(background)) {
        // statusBarsPadding comes before verticalScroll so content starts below the status bar.
        // The inner padding sits inside the scroll, so it scrolls with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 22.dp, vertical = 24.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.mascot_capybara_peek),
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.width(12.dp))
                Column {
                    Text(
                        text = "What are you into?",
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall,
                    )
                    Text(
                        text = "We'll pick better stops for you. Change any time in Settings.",
                        color = CampybaraAuroraSoft,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            Spacer(Modifier.height(24.dp))

            // FlowRow wraps chips onto as many lines as the width needs. It needs the
            // ExperimentalLayoutApi opt-in.
            @OptIn(ExperimentalLayoutApi::class)
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Chips appear in enum declaration order. Each tap replaces the set with a new one
                // built by minus or plus, which is what makes the state change and recompose. For
                // example, {NATURE} plus a HIKING tap gives {NATURE, HIKING}, and a NATURE tap
                // then gives {HIKING}. Nothing prevents saving an empty set.
                InterestCategory.values().forEach { category ->
                    val selected = category in interests
                    InterestChip(
                        label = category.label,
                        icon = category.toIcon(),
                        selected = selected,
                        onClick = {
                            interests = if (selected) interests - category else interests + category
                        },
                    )
                }
            }

            Spacer(Modifier.height(28.dp))

            Text(
                text = "How are you travelling?",
                color = Color.White,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleMedium,
            )
            Spacer(Modifier.height(12.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives each card an equal share of the row. With the three vehicle
                // types, each gets a third of the width left after the two 10dp gaps. This is a
                // single choice: tapping the card that is already selected leaves it selected.
                VehicleType.values().forEach { type ->
                    VehicleCard(
                        modifier = Modifier.weight(1f),
                        label = type.label,
                        icon = type.toIcon(),
                        selected = vehicle == type,
                        onClick = { vehicle = type },
                    )
                }
            }

            Spacer(Modifier.height(32.dp))

            // Saves whatever is currently selected. It stays disabled until the stored answers
            // have loaded.
            Button(
                onClick = { finish(interests, vehicle) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = loaded,
                shape = RoundedCornerShape(16.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = CampybaraSun,
                    contentColor = CampybaraNavy,
                ),
            ) {
                Text(stringResource(R.string.survey_done))
            }
            // Skip saves the defaults rather than the current selection, and it still marks the
            // survey as done. Unlike the done button, it is not gated by loaded.
            TextButton(
                onClick = {
                    finish(TravelPreferences.DEFAULT.interests, TravelPreferences.DEFAULT.vehicle)
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.survey_skip), color = CampybaraAuroraSoft)
            }
        }
    }
}

/**
 * A stateless chip. selected switches the background, border, icon tint, text colour and text
 * weight together, and clickable comes first in the chain so the tap area covers the whole padded
 * chip.
 */
@Composable
private fun InterestChip(label: String, icon: ImageVector, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(
                color = if (selected) CampybaraSun else Color.White.copy(alpha = 0.08f),
                shape = RoundedCornerShape(16.dp),
            )
            .border(
                width = 1.dp,
                color = if (selected) CampybaraSun else Color.White.copy(alpha = 0.25f),
                shape = RoundedCornerShape(16.dp),
            )
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (selected) CampybaraNavy else CampybaraAuroraSoft,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = label,
            color = if (selected) CampybaraNavy else Color.White,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * The caller's modifier, which carries the row weight, is extended here rather than replaced, so
 * the card keeps its equal share of the width. A selected card gets a cream fill and a 2dp teal
 * border instead of the 1dp translucent white one.
 */
@Composable
private fun VehicleCard(
    modifier: Modifier,
    label: String,
    icon: ImageVector,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = modifier
            .clickable(onClick = onClick)
            .background(
                color = if (selected) CampybaraCream else Color.White.copy(alpha = 0.08f),
                shape = RoundedCornerShape(18.dp),
            )
            .border(
                width = if (selected) 2.dp else 1.dp,
                color = if (selected) CampybaraTeal else Color.White.copy(alpha = 0.25f),
                shape = RoundedCornerShape(18.dp),
            )
            .padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon sits in a fixed 44dp circle that turns soft teal when selected, so every card's
        // icon area is the same size whatever the label length.
        Box(
            modifier = Modifier
                .size(44.dp)
                .background(
                    color = if (selected) CampybaraTealSoft else Color.White.copy(alpha = 0.1f),
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = if (selected) CampybaraTeal else CampybaraAuroraSoft,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = label,
            color = if (selected) CampybaraNavy else Color.White,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

/**
 * The when has no else branch, so adding an InterestCategory value stops compilation until an icon
 * is mapped here.
 */
private fun InterestCategory.toIcon(): ImageVector = when (this) {
    InterestCategory.HOT_SPRINGS -> Icons.Filled.HotTub
    InterestCategory.POOLS -> Icons.Filled.Pool
    InterestCategory.NATURE -> Icons.Filled.Forest
    InterestCategory.WILDLIFE -> Icons.Filled.Pets
    InterestCategory.HISTORY -> Icons.Filled.AccountBalance
    InterestCategory.HIKING -> Icons.Filled.Hiking
}

/**
 * Because this when is exhaustive without else, these three branches cover every VehicleType. A
 * new type must be given an icon here before the code compiles.
 */
private fun VehicleType.toIcon(): ImageVector = when (this) {
    VehicleType.TENT -> Icons.Filled.Festival
    VehicleType.CAMPERVAN -> Icons.Filled.AirportShuttle
    VehicleType.CAR -> Icons.Filled.DirectionsCar
}
