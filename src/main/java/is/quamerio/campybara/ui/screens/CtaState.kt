package `is`.quamerio.campybara.ui.screens

/**
 * Label + enabled state for the purchase button. Carries a [CtaLabel]
 * (rather than a hardcoded String) so the button label is localized at
 * compose time.
 */
internal data class CtaState(val label: CtaLabel, val enabled: Boolean)
