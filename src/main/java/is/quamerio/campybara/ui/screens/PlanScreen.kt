/*
 * Renders the destination-planning screen. It reads the query, loading flag and autocomplete
 * predictions from PlanViewModel and sends edits and choices back to it. The only state the screen
 * keeps is origin. It starts as lastKnownLocation and, when that is null, is filled once from
 * LocationProvider if location permission is granted. Both ways of picking a destination, an
 * autocomplete row or a quick-pick chip, pass the current origin to the view model and then call
 * onPlanReady. Leaving the screen is left to the onPlanReady and onOpenTrips callbacks.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AssistChip
import androidx.compose.material3.AssistChipDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.google.android.gms.maps.model.LatLng

import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.location.LocationProvider
import `is`.quamerio.campybara.ui.theme.CampybaraAuroraSoft
import `is`.quamerio.campybara.ui.theme.CampybaraNavy
import `is`.quamerio.campybara.ui.theme.CampybaraNavyLight
import `is`.quamerio.campybara.ui.theme.CampybaraSun
import `is`.quamerio.campybara.ui.viewmodel.PlanViewModel

// Curated quick picks shown as chips under the search box.
private val QUICK_DESTINATIONS = listOf(
    QuickDestination("Vík", LatLng(63.4187, -19.0060)),
    QuickDestination("Akureyri", LatLng(65.6835, -18.1002)),
    QuickDestination("Höfn", LatLng(64.2539, -15.2082)),
)

/**
 * Plan-where-you-want-to-go. The quick-pick chips give a one-tap flow
 * that doesn't depend on the autocomplete round-trip. The free-form
 * search field lists autocomplete results for anything else.
 */
@Composable
fun PlanScreen(
    vm: PlanViewModel,
    onPlanReady: () -> Unit,
    onOpenTrips: () -> Unit,
    lastKnownLocation: LatLng? = null,
) {
    // Each new uiState emission triggers recomposition, and query, isLoading and predictions are
    // all read from the same snapshot.
    val uiState by vm.uiState.collectAsState()
    // The remember has no key, so origin is seeded from lastKnownLocation only on first
    // composition. A different lastKnownLocation passed in later does not replace it. Writing
    // origin recomposes the screen, so the click lambdas built afterwards capture the updated
    // value.
    var origin by remember { mutableStateOf(lastKnownLocation) }
    val ctx = LocalContext.current

    // Fetch the current fix if no origin was passed in.
    LaunchedEffect(Unit) {
        // The Unit key runs this block once each time the screen enters composition. Without
        // permission, origin stays null and is handed to the view model as null.
        if (origin == null && LocationProvider.hasPermission(ctx)) {
            // If fetchCurrent returns null, the let is skipped and origin is left unchanged.
            LocationProvider.fetchCurrent(ctx)?.let {
                origin = LatLng(it.latitude, it.longitude)
            }
        }
    }

    // Navy background fading into a darker teal at the bottom.
    val gradientBrush = Brush.verticalGradient(
        colors = listOf(
            CampybaraNavy,
            CampybaraNavyLight,
            Color(0xFF1A4A52),
        ),
    )

    // The outer Box only paints the gradient behind the whole screen; all content sits in the
    // single Column inside it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(gradientBrush),
        contentAlignment = Alignment.TopStart,
    ) {
        // statusBarsPadding is applied before the fixed padding, so the 22dp and 20dp insets are
        // measured from below the status bar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 22.dp, vertical = 20.dp),
        ) {
            // The header pairs the mascot image with a title and subtitle; the image has no
            // content description, so accessibility services treat it as decoration.
            Row(verticalAlignment = Alignment.CenterVertically) {
                Image(
                    painter = painterResource(R.drawable.mascot_capybara_peek),
                    contentDescription = null,
                    modifier = Modifier.size(56.dp),
                    contentScale = ContentScale.Fit,
                )
                Spacer(Modifier.size(10.dp))
                Column {
                    Text(
                        "Where do you want to go?",
                        color = Color.White,
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                    )
                    Text(
                        "We'll find the good stops on the way.",
                        color = CampybaraAuroraSoft,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            Spacer(Modifier.height(20.dp))

            // Every keystroke goes to vm.onQueryChange, and the shown value is read back from
            // uiState.query. The field therefore only shows text once the view model has put it
            // into state.
            OutlinedTextField(
                value = uiState.query,
                onValueChange = vm::onQueryChange,
                placeholder = { Text("Akureyri, Vík, Höfn…") },
                leadingIcon = { Icon(Icons.Filled.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(14.dp),
            )

            // The progress row sits between the search field and the results and shows whenever
            // isLoading is true, whatever the predictions hold.
            if (uiState.isLoading) {
                Spacer(Modifier.height(16.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = CampybaraSun,
                        strokeWidth = 2.dp,
                    )
                    Spacer(Modifier.size(10.dp))
                    Text(
                        "Planning your route…",
                        color = CampybaraAuroraSoft,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }

            // With an empty list, both the results surface and its spacer are left out, so the
            // popular section moves up.
            if (uiState.predictions.isNotEmpty()) {
                // Render the autocomplete results so users can pick a
                // non-curated destination without leaving the screen.
                Spacer(Modifier.height(10.dp))
                Surface(
                    color = Color.White.copy(alpha = 0.08f),
                    shape = RoundedCornerShape(14.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    LazyColumn {
                        // placeId is the item key, so each placeId must be unique within the list;
                        // Compose rejects duplicate keys in a lazy list.
                        items(
                            uiState.predictions,
                            key = { it.placeId },
                        ) { hit ->
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // The view model is told about the choice and origin
                                        // before onPlanReady runs, so planning has started by the
                                        // time navigation happens.
                                        vm.onDestinationChosen(hit, origin)
                                        onPlanReady()
                                    }
                                    .padding(horizontal = 14.dp, vertical = 10.dp),
                            ) {
                                Text(
                                    hit.title,
                                    color = Color.White,
                                    style = MaterialTheme.typography.bodyLarge,
                                )
                                // A row has a second line only when subtitle is non-null;
                                // otherwise it shows just the title.
                                hit.subtitle?.let {
                                    Text(
                                        it,
                                        color = CampybaraAuroraSoft,
                                        style = MaterialTheme.typography.bodySmall,
                                    )
                                }
                            }
                        }
                    }
                }
            }

            Spacer(Modifier.height(22.dp))

            // The caption heads the fixed quick-pick row below; it does not depend on the query or
            // the predictions.
            Text(
                "POPULAR",
                color = CampybaraAuroraSoft,
                style = MaterialTheme.typography.labelSmall,
            )
            Spacer(Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Each chip calls vm.plan directly with its stored coordinates and label, skipping
                // the autocomplete lookup. For example, tapping Höfn calls plan(origin,
                // LatLng(64.2539, -15.2082), "Höfn") and then onPlanReady.
                QUICK_DESTINATIONS.forEach { dest ->
                    AssistChip(
                        onClick = {
                            vm.plan(origin, dest.position, dest.label)
                            onPlanReady()
                        },
                        label = { Text(dest.label) },
                        colors = AssistChipDefaults.assistChipColors(
                            labelColor = Color.White,
                            containerColor = Color.White.copy(alpha = 0.10f),
                        ),
                    )
                }
            }

            // Push the footer button to the bottom.
            Spacer(Modifier.weight(1f))
            // The footer only calls onOpenTrips; it does not read uiState or origin.
            TextButton(
                onClick = onOpenTrips,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The label is drawn in white at 60% alpha, so it looks less prominent than the
                // chips above.
                Text("My trips", color = Color.White.copy(alpha = 0.6f))
            }
        }
    }
}

/**
 * Pairs a chip's visible label with the coordinates sent to vm.plan; it is private and used only
 * by QUICK_DESTINATIONS.
 */
private data class QuickDestination(val label: String, val position: LatLng)
