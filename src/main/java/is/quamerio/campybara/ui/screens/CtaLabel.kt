package `is`.quamerio.campybara.ui.screens

import androidx.annotation.StringRes

/**
 * Label for the purchase button. Carries a @StringRes id (for i18n) so the
 * composable can resolve the string inside Composable scope (required for
 * `stringResource`).
 *
 * Sealed types:
 * - [Plain]: static string.
 * - [PriceFormat]: template filled with a formatted price argument.
 */
sealed interface CtaLabel {
    data class Plain(@StringRes val resId: Int) : CtaLabel
    /**
     * priceArg arrives already formatted and is only substituted into the resId template.
     */
    data class PriceFormat(
        @StringRes val resId: Int,
        val priceArg: String,
    ) : CtaLabel
}
