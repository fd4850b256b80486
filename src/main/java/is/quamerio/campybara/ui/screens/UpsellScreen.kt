package `is`.quamerio.campybara.ui.screens

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import `is`.quamerio.campybara.CampybaraApplication
import `is`.quamerio.campybara.R
import `is`.quamerio.campybara.billing.BillingConnectionState
import `is`.quamerio.campybara.billing.BillingEvent
import `is`.quamerio.campybara.billing.BillingManager
import `is`.quamerio.campybara.billing.ProProductInfo
import `is`.quamerio.campybara.billing.ProUpgradeState
import kotlinx.coroutines.launch

/**
 * Pre-paywall upsell. Lists the value props and surfaces a
 * "Buy Pro" CTA.
 *
 * The cancel button re-queries Play for the current purchase state.
 *
 * The CTA label includes the localised price from
 * [ProProductInfo.formattedPrice]. The CTA is disabled while billing
 * isn't connected, while the price hasn't been resolved, while a
 * purchase is pending, or when Pro is already owned.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpsellScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val app = context.applicationContext as CampybaraApplication
    val billing = app.billing
    // The activity is resolved once per context, because the purchase flow needs an Activity and
    // LocalContext may be a wrapper around it.
    val activity = remember(context) { context.findActivity() }

    val connection by billing.connection.collectAsState()
    val product by billing.proProduct.collectAsState()
    val proState by billing.proState.collectAsState()

    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The success message is resolved during composition because stringResource cannot be called inside
    // the LaunchedEffect coroutine. The failure message uses context.getString for the same
    // reason.
    val purchaseSuccessMessage = stringResource(id = R.string.upsell_purchase_success)

    // Surface billing events as snackbars, keyed on [billing].
    LaunchedEffect(billing) {
        // The collection runs for as long as this screen stays in composition. showSnackbar
        // suspends until the snackbar is dismissed, so events that arrive during that time wait
        // their turn.
        billing.events.collect { event ->
            when (event) {
                is BillingEvent.PurchaseAcknowledged -> {
                    snackbarHostState.showSnackbar(purchaseSuccessMessage)
                }
                is BillingEvent.UserCanceled -> {
                    // No snackbar — explicit user cancel is not an
                    // error, just a no-op.
                }
                is BillingEvent.PurchaseFailed -> {
                    // A blank failure message is replaced with "?" so the formatted string never
                    // shows an empty slot.
                    val msg = event.message
                    snackbarHostState.showSnackbar(
                        context.getString(
                            R.string.upsell_purchase_failed,
                            if (msg.isBlank()) "?" else msg,
                        ),
                    )
                }
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = stringResource(id = R.string.upsell_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription =
                                stringResource(id = R.string.upsell_back_a11y),
                        )
                    }
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(id = R.string.upsell_headline),
                style = MaterialTheme.typography.headlineSmall,
                fontWeight = FontWeight.SemiBold,
            )

            Text(
                text = stringResource(id = R.string.upsell_subhead),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            FeatureRow(text = stringResource(id = R.string.upsell_feature_offline))
            FeatureRow(text = stringResource(id = R.string.upsell_feature_fallback))
            FeatureRow(text = stringResource(id = R.string.upsell_feature_free))

            Spacer(Modifier.height(8.dp))

            // This is recomputed only when one of the three collected states changes. product may
            // be null, and that is passed on as a null price, which selects the loading copy.
            val cta = remember(connection, product, proState) {
                deriveCtaState(connection = connection, formattedPrice = product?.formattedPrice, proState = proState)
            }

            // The lambda is remembered so the Button gets a stable onClick across recompositions.
            // It is rebuilt only when the resolved activity or the billing instance changes.
            val onPurchase = remember(activity, billing) {
                {
                    // If the context chain has no Activity, the tap does nothing and no error is
                    // shown. The button can still look enabled, because cta does not depend on
                    // activity.
                    activity?.let(billing::launchPurchaseFlow)
                    Unit
                }
            }
            // The refresh is launched on the composition scope, so it is cancelled if the screen
            // leaves composition before the query returns.
            val onCancel = remember(scope, billing) {
                {
                    // Re-query Play for the current purchase state.
                    scope.launch { billing.refreshPurchases() }
                    Unit
                }
            }

            Button(
                onClick = onPurchase,
                enabled = cta.enabled,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // Branch on the sealed CtaLabel so the price is
                // only interpolated for PriceFormat labels. See
                // [deriveCtaState].
                val text = when (val label = cta.label) {
                    is CtaLabel.PriceFormat -> stringResource(
                        id = label.resId,
                        label.priceArg,
                    )
                    is CtaLabel.Plain -> stringResource(id = label.resId)
                }
                Text(text)
            }

            TextButton(onClick = onCancel) {
                Text(text = stringResource(id = R.string.upsell_cancel_cta))
            }

            // Localised pending hint — surfaced only when the
            // BillingClient hasn't connected yet and Pro isn't
            // already owned. Otherwise silent.
            if (connection !is BillingConnectionState.Connected &&
                proState !is ProUpgradeState.Owned
            ) {
                Text(
                    text = stringResource(id = R.string.upsell_billing_pending),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
private fun FeatureRow(text: String) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = "✓",
            style = MaterialTheme.typography.titleLarge,
        )
        Spacer(Modifier.width(12.dp))
        Text(text = text, style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * Pick the right CTA copy + enabled state.
 *
 * `formattedPrice == null` means there is no price to
 * interpolate, so the "Loading…" copy and disabled state are
 * surfaced instead.
 *
 * Truth table:
 *   * `Owned`                              → plain `_cta_owned`, disabled.
 *   * `connection == Error`                → plain `_cta_unavailable`, disabled.
 *   * `!Connected` or `formattedPrice == null`
 *                                          → plain `_cta_loading`, disabled.
 *   * `Pending`                            → plain `_billing_pending`, disabled.
 *   * otherwise                            → format `_buy`, enabled.
 */
private fun deriveCtaState(
    connection: BillingConnectionState,
    formattedPrice: String?,
    proState: ProUpgradeState,
): CtaState = when {
    // The order of these branches sets precedence. An owned purchase beats every connection state,
    // so an owner never sees loading or unavailable copy, even offline.
    proState is ProUpgradeState.Owned ->
        CtaState(CtaLabel.Plain(R.string.upsell_cta_owned), false)
    connection is BillingConnectionState.Error ->
        CtaState(CtaLabel.Plain(R.string.upsell_cta_unavailable), false)
    // Error is checked before this branch, so a failed connection shows the unavailable copy and
    // not the loading copy. Any other state that is not Connected falls through to loading.
    connection !is BillingConnectionState.Connected ->
        CtaState(CtaLabel.Plain(R.string.upsell_cta_loading), false)
    // Smart-casting formattedPrice to non-null here is what lets the else branch pass it to
    // PriceFormat without a null check.
    formattedPrice == null ->
        CtaState(CtaLabel.Plain(R.string.upsell_cta_loading), false)
    // Pending is only reached once billing is connected and a price is known. If Owned is checked
    // before it, a purchase that completes while pending shows the owned label.
    proState is ProUpgradeState.Pending ->
        CtaState(CtaLabel.Plain(R.string.upsell_billing_pending), false)
    else ->
        CtaState(CtaLabel.PriceFormat(R.string.upsell_cta_buy, formattedPrice), true)
}

/**
 * This walks the ContextWrapper chain to the first Activity. It returns null when the chain ends
 * at a context that is not a wrapper, such as the application context.
 */
private fun Context.findActivity(): Activity? {
    var c: Context? = this
    while (c != null) {
        if (c is Activity) return c
        c = (c as? ContextWrapper)?.baseContext
    }
    return null
}
