/*
 * Picks a Material 3 colour scheme and wraps content in MaterialTheme with it. The dark flag
 * defaults to the system setting. Wallpaper-based dynamic colour is used only when requested and
 * the device runs Android 12 or later; otherwise one of two fixed brand schemes is chosen. After
 * each composition, a side effect paints the hosting Activity's status bar in the scheme's primary
 * colour.
 */
package `is`.quamerio.campybara.ui.theme

import android.app.Activity
import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Light palette, mostly from the brand constants: navy is primary, teal secondary, sun tertiary,
 * with cream backgrounds and white surfaces.
 */
private val CampybaraLightScheme = lightColorScheme(
    primary = CampybaraNavy,
    onPrimary = Color.White,
    primaryContainer = Color(0xFFDDE7F3),
    onPrimaryContainer = CampybaraNavyDark,

    secondary = CampybaraTeal,
    onSecondary = Color.White,
    secondaryContainer = CampybaraTealSoft,
    onSecondaryContainer = CampybaraTealDark,

    tertiary = CampybaraSun,
    onTertiary = Color(0xFF2D1F00),
    tertiaryContainer = CampybaraSunSoft,
    onTertiaryContainer = Color(0xFF2D1F00),

    background = CampybaraCream,
    onBackground = CampybaraNavy,
    surface = Color.White,
    onSurface = CampybaraNavy,
    surfaceVariant = CampybaraCreamDark,
    onSurfaceVariant = Color(0xFF4A5260),

    error = Color(0xFFB3261E),
    onError = Color.White,

    outline = Color(0xFFA8B0BC),
    outlineVariant = Color(0xFFD0D5DC),
)

/**
 * Dark palette using lighter tints for primaries so they stand out on the deep backgrounds, while
 * brand navy becomes the surface colour.
 */
private val CampybaraDarkScheme = darkColorScheme(
    primary = Color(0xFF88A8C8),
    onPrimary = CampybaraNavyDark,
    primaryContainer = CampybaraNavyLight,
    onPrimaryContainer = Color(0xFFDDE7F3),

    secondary = Color(0xFF7AC9C9),
    onSecondary = Color(0xFF003636),
    secondaryContainer = Color(0xFF1F5A5A),
    onSecondaryContainer = CampybaraTealSoft,

    tertiary = Color(0xFFFFD580),
    onTertiary = Color(0xFF2D1F00),
    tertiaryContainer = Color(0xFF5A431C),
    onTertiaryContainer = CampybaraSunSoft,

    background = Color(0xFF0D1721),
    onBackground = Color(0xFFE2E4EA),
    surface = CampybaraNavy,
    onSurface = Color(0xFFE2E4EA),
    surfaceVariant = Color(0xFF1F3145),
    onSurfaceVariant = Color(0xFFBFC4CC),

    error = Color(0xFFF2B8B5),
    onError = Color(0xFF601410),

    outline = Color(0xFF6B7280),
    outlineVariant = Color(0xFF3A4554),
)

@Composable
fun CampybaraTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit,
) {
    val colorScheme = when {
        // Dynamic colour needs API 31 (S); on older devices dynamicColor is ignored and the
        // darkTheme branches below decide.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> CampybaraDarkScheme
        else -> CampybaraLightScheme
    }

    val view = LocalView.current
    // Skipped in edit mode, where the view is not hosted by a real Activity window.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the status bar follows scheme
        // changes such as a dark mode toggle.
        SideEffect {
            // Requires the view's context to be an Activity itself; any other context makes this
            // cast throw.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.primary.toArgb()
            // False asks for light status bar icons in both themes, which suits the primary colour
            // used above.
            WindowCompat.getInsetsController(window, view).isAppearanceLightStatusBars = false
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        content = content,
    )
}
