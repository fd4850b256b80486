/*
 * Brand colour constants as opaque ARGB values, grouped into navy, teal, aurora, sun, cream and
 * brown families with darker or softer variants, plus two status colours for open and closed.
 */
package `is`.quamerio.campybara.ui.theme

import androidx.compose.ui.graphics.Color

val CampybaraNavy: Color = Color(0xFF142940)
val CampybaraNavyDark: Color = Color(0xFF0A1A2A)
val CampybaraNavyLight: Color = Color(0xFF1F3955)

val CampybaraTeal: Color = Color(0xFF2F9D9D)
val CampybaraTealDark: Color = Color(0xFF0E3F3F)
val CampybaraTealSoft: Color = Color(0xFFC6ECEC)

val CampybaraAurora: Color = Color(0xFF7FE5DA)
val CampybaraAuroraSoft: Color = Color(0xFFE0F7F3)

val CampybaraSun: Color = Color(0xFFF3C25B)
val CampybaraSunSoft: Color = Color(0xFFFFE6B0)

val CampybaraCream: Color = Color(0xFFFAF7F1)
val CampybaraCreamDark: Color = Color(0xFFEFE9DE)

val CampybaraBrown: Color = Color(0xFFA06E3B)

/**
 * Holds the same ARGB value as CampybaraTeal, so the two match on screen.
 */
val CampybaraOpen: Color = Color(0xFF2F9D9D)
val CampybaraClosed: Color = Color(0xFF8A7A60)
