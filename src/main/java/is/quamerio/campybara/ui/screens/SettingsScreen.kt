/*
 * Renders the settings screen as one scrolling column that reads preference flows and local state.
 * The mode cards write the chosen AppMode through PreferencesManager. The offline section is gated
 * on the premium flow and starts runOfflineDownload, and a tip link and a debug-only premium
 * switch follow. Stored values arrive as flows collected into Compose state, while download
 * progress and cached row counts live in remembered local state that runOfflineDownload updates
 * through its callbacks. Every preference write runs in a coroutine from the screen's remembered
 * scope, and the download time is saved only after the download call returns.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.BuildConfig
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.ui.components.MapIntents
import `is`.quamerio.common.model.AppMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * Settings hosts the mode selector (parking vs camper), travel preferences and:
 *
 *  - Offline data download (gated by premium)
 *  - PayPal.me tip link
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onBack: () -> Unit,
    onRequestUpsell: () -> Unit,
    onEditTravelPreferences: () -> Unit = {}
) {
    val context = LocalContext.current
    // The cast needs the application object to be a CampybaraApplication, because the preferences,
    // the database and the offline download manager are all reached through it.
    val app = context.applicationContext as CampybaraApplication
    val prefs: PreferencesManager = app.preferences
    val scope = rememberCoroutineScope()

    // Until each flow emits its first value, these initial values are used. So the first frame can
    // show parking selected, the offline section locked and no previous download, even when stored
    // values differ.
    val mode by prefs.modeFlow.collectAsState(initial = AppMode.PARKING)
    val isPremium by prefs.premiumFlow.collectAsState(initial = false)
    val devSimulatePremium by prefs.devSimulatePremiumFlow.collectAsState(initial = false)
    val lastDownloadMs by prefs.lastOfflineDownloadMsFlow.collectAsState(initial = 0L)

    // This is screen-local state that resets when the composable leaves composition. Only the
    // callbacks passed to runOfflineDownload change these four values.
    var isDownloading by remember { mutableStateOf(false) }
    var downloadProgress by remember { mutableStateOf(0f) }
    // Null means the count has not been read yet. The summary below shows such a count as 0.
    var campingCount by remember { mutableStateOf<Int?>(null) }
    var parkingCount by remember { mutableStateOf<Int?>(null) }

    // With a Unit key, this runs once each time the screen enters composition. It fills both
    // counts from the database so a returning user sees what is already cached.
    LaunchedEffect(Unit) {
        campingCount = app.db.campingSiteDao().count()
        parkingCount = app.db.parkingSpotDao().count()
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // ─── Mode selector ──────────────────────────────────────────
            Text(stringResource(R.string.settings_mode_title), style = MaterialTheme.typography.titleMedium)
            // The highlight follows modeFlow rather than the tap itself. The click only launches
            // the suspending setter, and the card shows as selected once the collected mode
            // changes.
            ModeOption(
                title = stringResource(R.string.mode_parking_title),
                subtitle = stringResource(R.string.mode_parking_subtitle),
                selected = mode == AppMode.PARKING,
                onClick = { scope.launch { prefs.setParkingMode() } },
            )
            // This has the same pattern as the parking card. The two cards are exclusive only
            // because each compares against the single collected mode value.
            ModeOption(
                title = stringResource(R.string.mode_camper_title),
                subtitle = stringResource(R.string.mode_camper_subtitle_active),
                selected = mode == AppMode.CAMPER,
                onClick = { scope.launch { prefs.setCamperMode() } },
            )
            // Ungated — available to all users.
            ModeOption(
                title = "Travel preferences",
                subtitle = "Interests and vehicle — what the trip planner suggests",
                selected = false,
                onClick = onEditTravelPreferences,
            )

            // ─── Offline data download ───────────────────────────────────
            Divider()

            Text(
                stringResource(R.string.settings_offline_title),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )

            Text(
                stringResource(R.string.settings_offline_subtitle),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            // A false premium flag shows only the upsell button, which hands control to the caller
            // through onRequestUpsell. Every download control sits in the premium branch.
            when {
                !isPremium -> {
                    Button(
                        onClick = onRequestUpsell,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.settings_offline_unlock, "$1.99"))
                    }
                }
                else -> {
                    Text(
                        stringResource(R.string.settings_offline_unlocked),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.Medium,
                    )
                    // The branches are checked in order. An active download outranks an earlier
                    // one, so during a re-download the progress bar replaces the cached summary.
                    when {
                        isDownloading -> {
                            Text(stringResource(R.string.offline_downloading), style = MaterialTheme.typography.bodySmall)
                            // The progress value is a fraction from 0 to 1, set by the onProgress
                            // callback below.
                            LinearProgressIndicator(
                                progress = downloadProgress,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        // A stored time of 0, the collected default, means no download has been
                        // recorded. That case falls through to the first-download button.
                        lastDownloadMs > 0 -> {
                            // The epoch milliseconds are formatted in the device's default locale
                            // and time zone, with a day, an abbreviated month name, a four-digit
                            // year and a 24-hour time.
                            val dateStr =
                                SimpleDateFormat("dd MMM yyyy HH:mm", Locale.getDefault()).format(Date(lastDownloadMs))
                            // The null-to-zero fallback covers the short gap before the
                            // LaunchedEffect query finishes.
                            val camps = campingCount ?: 0
                            val parks = parkingCount ?: 0
                            Text(
                                stringResource(R.string.offline_done),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Text(
                                stringResource(R.string.offline_last_updated, dateStr),
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            Text(
                                "$camps campsites · $parks parking spots cached",
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                            OutlinedButton(
                                onClick = {
                                    scope.launch {
                                        // The onStart lambda sets isDownloading, which flips the
                                        // when above to its progress branch. onProgress turns the
                                        // counts into a fraction, for example 3 of 12 gives 0.25.
                                        // When total is 0, coerceAtLeast(1) makes it 0 / 1 = 0
                                        // instead of a division by zero. onDone stores fresh
                                        // counts and clears the flag, so the summary branch shows
                                        // again.
                                        runOfflineDownload(app, { isDownloading = true; downloadProgress = 0f },
                                            onProgress = { d, t -> downloadProgress = d.toFloat() / t.coerceAtLeast(1) },
                                            onDone = { c, p -> campingCount = c; parkingCount = p; isDownloading = false })
                                        // This runs after runOfflineDownload returns in the same
                                        // coroutine, so the time is written only once onDone has
                                        // run.
                                        prefs.setLastOfflineDownloadMs(System.currentTimeMillis())
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(stringResource(R.string.settings_offline_redownload))
                            }
                        }
                        else -> {
                            // The first-download button starts exactly the same sequence as the
                            // re-download button. Only the button style and label differ.
                            Button(
                                onClick = {
                                    scope.launch {
                                        runOfflineDownload(app, { isDownloading = true; downloadProgress = 0f },
                                            onProgress = { d, t -> downloadProgress = d.toFloat() / t.coerceAtLeast(1) },
                                            onDone = { c, p -> campingCount = c; parkingCount = p; isDownloading = false })
                                        prefs.setLastOfflineDownloadMs(System.currentTimeMillis())
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(stringResource(R.string.offline_download_button))
                            }
                        }
                    }
                }
            }

            // ─── PayPal tip link ─────────────────────────────────────────
            Divider()

            Text(
                stringResource(R.string.settings_support_title),
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                stringResource(R.string.settings_support_subtitle),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // MapIntents is given the composable's context to open the tip link.
            TextButton(onClick = { MapIntents.openPayPalMe(context) }) {
                Text(stringResource(R.string.settings_support_button))
            }

            // ─── DEBUG-only developer toggle ─────────────────────────────
            if (BuildConfig.DEBUG) {
                // BuildConfig.DEBUG is a build-time constant, so this section exists only in debug
                // builds. Release users never see the switch.
                Divider()
                Text(stringResource(R.string.settings_dev_title), style = MaterialTheme.typography.titleSmall)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(stringResource(R.string.settings_dev_premium), modifier = Modifier.weight(1f))
                    // The switch reflects devSimulatePremiumFlow and writes through
                    // setDevSimulatePremium. Any effect on the premium gate above depends on how
                    // premiumFlow is derived in PreferencesManager.
                    Switch(
                        checked = devSimulatePremium,
                        onCheckedChange = { enabled ->
                            scope.launch { prefs.setDevSimulatePremium(enabled) }
                        },
                    )
                }
            }
        }
    }
}

/**
 * This is a selectable card row used for the mode choices and for the travel-preferences link. Its
 * only state comes from the selected flag, which picks the primaryContainer colour and checks the
 * radio button. Both the card and the radio call the same onClick, so tapping either one acts the
 * same.
 */
@Composable
private fun ModeOption(
    title: String,
    subtitle: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        colors = if (selected)
            CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
        else CardDefaults.cardColors(),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The radio is passed onClick too, so tapping the radio acts like tapping the card.
            RadioButton(selected = selected, onClick = onClick)
            Spacer(Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(subtitle, style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

/** Runs the offline download with progress callbacks, then reports the cached camping and parking counts. */
internal suspend fun runOfflineDownload(
    app: CampybaraApplication,
    onStart: () -> Unit,
    onProgress: (done: Int, total: Int) -> Unit,
    onDone: (campingCount: Int, parkingSpotCount: Int) -> Unit,
) {
    // Calling onStart before the download lets the caller show a progress bar at 0 before the
    // first progress report.
    onStart()
    // This suspends until downloadAll returns. Each report from it is passed straight to
    // onProgress with its done and total counts.
    app.offlineDownloadManager.downloadAll { done, total -> onProgress(done, total) }
    // The counts are read again from the database after the download, so onDone reports what the
    // tables now hold rather than what the download claimed.
    val camps = app.db.campingSiteDao().count()
    val parks = app.db.parkingSpotDao().count()
    onDone(camps, parks)
}
