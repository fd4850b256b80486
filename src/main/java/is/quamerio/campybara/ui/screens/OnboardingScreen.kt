/*
 * Shows a first-run screen on a navy gradient where the user picks a mode, either by tapping one
 * of two cards or by tapping the bottom text button. Every tap goes through choose, which saves an
 * AppMode and the onboarded flag through PreferencesManager and then calls onComplete.
 * OnboardingScreen gets the preferences from the application object and gets a coroutine scope
 * tied to the composition, then passes both to choose. ChoiceCard is a stateless card layout that
 * depends only on its parameters.
 */
package `is`.quamerio.campybara.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.ui.theme.CampybaraAuroraSoft
import `is`.quamerio.campybara.ui.theme.CampybaraNavy
import `is`.quamerio.campybara.ui.theme.CampybaraNavyLight
import `is`.quamerio.campybara.ui.theme.CampybaraSun
import `is`.quamerio.common.model.AppMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Forstilling við fyrstu ræsingu. Notandinn velur hvort hann er að koma sem
 * **camper** eða **parking**; valið er vistað og forstillingu lokið.
 */
@Composable
fun OnboardingScreen(onComplete: () -> Unit) {
    val ctx = LocalContext.current
    // The cast throws ClassCastException if the app's application class is not
    // CampybaraApplication, so this screen only works inside that application.
    val app = ctx.applicationContext as CampybaraApplication
    val prefs: PreferencesManager = app.preferences
    // The scope is cancelled when this composable leaves composition, so a save that is still
    // running when the screen goes away may never reach onComplete.
    val scope = rememberCoroutineScope()

    val gradient = Brush.verticalGradient(
        listOf(CampybaraNavy, CampybaraNavyLight, Color(0xFF1A4A52))
    )

    Box(
        modifier = Modifier.fillMaxSize().background(gradient),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding()
                .padding(horizontal = 22.dp, vertical = 28.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contentDescription marks the mascot as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.mascot_capybara_peek),
                    contentDescription = null,
                    modifier = Modifier.size(72.dp),
                    contentScale = ContentScale.Fit
                )
                Spacer(Modifier.size(12.dp))
                Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(
                        text = stringResource(R.string.onboarding_welcome),
                        color = Color.White,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = stringResource(R.string.onboarding_subtitle),
                        color = CampybaraAuroraSoft,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            // This weight and the 1f weight below share the column's leftover height in a 0.35 to
            // 1 ratio, which keeps the cards nearer the header. For example, 270dp of free space
            // gives about 70dp here and 200dp below the cards. The 20dp spacedBy gaps are added
            // around both spacers on top of that.
            Spacer(Modifier.weight(0.35f))

            // ── Mode choice cards ──
            ChoiceCard(
                title = stringResource(R.string.onboarding_camper_title),
                subtitle = stringResource(R.string.onboarding_camper_subtitle),
                cta = stringResource(R.string.onboarding_camper_cta),
                accent = CampybaraSun,
                accentText = CampybaraNavy,
                onClick = { choose(scope, prefs, onComplete, AppMode.CAMPER) },
                icon = OnboardingScreenLambdas.camperIcon
            )
            // The parking card keeps the same navy text as the camper card, but its pale container
            // color sets it apart from the sun-colored camper card.
            ChoiceCard(
                title = stringResource(R.string.onboarding_parking_title),
                subtitle = stringResource(R.string.onboarding_parking_subtitle),
                cta = stringResource(R.string.onboarding_parking_cta),
                accent = Color(0xFFE8F1F4),
                accentText = CampybaraNavy,
                onClick = { choose(scope, prefs, onComplete, AppMode.PARKING) },
                icon = OnboardingScreenLambdas.parkingIcon
            )

            Spacer(Modifier.weight(1f))

            // Skipping is handled exactly like choosing parking: it stores AppMode.PARKING and
            // also marks onboarding as done, so the screen is not a way to leave without a mode.
            TextButton(
                onClick = { choose(scope, prefs, onComplete, AppMode.PARKING) },
                modifier = Modifier.fillMaxWidth(),
                content = OnboardingScreenLambdas.skipLabel
            )
        }
    }
}

/**
 * Shared handler for all three buttons. It only starts a coroutine and returns at once, so the
 * click callback never waits for the writes to finish.
 */
private fun choose(
    scope: CoroutineScope,
    prefs: PreferencesManager,
    onComplete: () -> Unit,
    mode: AppMode
) {
    scope.launch {
        // The mode is written before the onboarded flag. Anything that reads the flag as true will
        // therefore find a mode already stored, as long as both writes finish.
        prefs.setMode(mode)
        prefs.setHasOnboarded(true)
        // Navigation is triggered only after both preference calls have returned inside the
        // coroutine. If either call throws, onComplete is not reached.
        onComplete()
    }
}

/**
 * Renders one tappable mode option. Passing onClick to Card makes the whole card surface the click
 * target, not just the CTA text.
 */
@Composable
private fun ChoiceCard(
    title: String,
    subtitle: String,
    cta: String,
    accent: Color,
    accentText: Color,
    onClick: () -> Unit,
    icon: @Composable () -> Unit
) {
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = accent
        )
    ) {
        Row(
            modifier = Modifier.padding(18.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 56dp white circle sits behind the supplied icon content, which is centered
            // within it.
            Box(
                modifier = Modifier.size(56.dp)
                    .background(Color.White, CircleShape),
                contentAlignment = Alignment.Center
            ) { icon() }
            Spacer(Modifier.size(14.dp))
            // With fillMaxWidth inside the Row, this column takes the width left over after the
            // circle and the 14dp spacer.
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(
                    text = title,
                    color = accentText,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium
                )
                Spacer(Modifier.height(4.dp))
                Text(
                    text = subtitle,
                    color = accentText.copy(alpha = 0.78f),
                    style = MaterialTheme.typography.bodySmall
                )
                Spacer(Modifier.height(8.dp))
                Text(
                    text = cta,
                    color = accentText,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.labelLarge
                )
            }
        }
    }
}
