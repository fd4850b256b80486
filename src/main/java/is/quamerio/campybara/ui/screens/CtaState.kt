package `is`.quamerio.campybara.ui.screens

/**
 * Label + enabled state for the nav-bar action button. Carries a [CtaLabel]
 * (rather than a hardcoded String) so the button label is localized at
 * compose time.
 */
internal data class CtaState(val labelRes: CtaLabel, val enabled: Boolean)
