/*
 * Connects to Google Play Billing for one one-time product, "campybara_pro", and keeps the
 * connection, product and upgrade state flows in step with what Play reports. start() calls
 * connect(). A successful setup loads product details and then queries existing purchases, while a
 * failed setup or a disconnect schedules a reconnect after a growing delay. Purchases reach
 * handlePurchase from two places: the client's update listener and refreshPurchases.
 * handlePurchase acknowledges a purchase when needed before it sets the premium flag in
 * preferences and marks the state Owned. launchPurchaseFlow needs a loaded product and a Connected
 * state, so it can only succeed after refreshProductDetails has stored a product.
 */
package `is`.quamerio.campybara.billing

import android.app.Activity
import android.content.Context
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync

import `is`.quamerio.campybara.data.PreferencesManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Campybara Pro billing — one-time in-app purchase.
 *
 * Owns one [BillingClient], mirrors Google Play's purchase state into the
 * premium flag of [PreferencesManager], and exposes reactive state for the UI.
 */
class BillingManager(
    context: Context,
    internal val preferences: PreferencesManager,
) {
    private val appContext = context.applicationContext
    /**
     * SupervisorJob means a failure in one launched coroutine does not cancel the others in this
     * scope, so reconnects and queries keep running independently.
     */
    private val scope = CoroutineScope(SupervisorJob())

    /**
     * Starts as Disconnected. start() reads this value to decide whether a connection attempt is
     * already in progress or done.
     */
    private val _connection = MutableStateFlow<BillingConnectionState>(BillingConnectionState.Disconnected)
    val connection: StateFlow<BillingConnectionState> = _connection.asStateFlow()

    private val _proProduct = MutableStateFlow<ProProductInfo?>(null)
    val proProduct: StateFlow<ProProductInfo?> = _proProduct.asStateFlow()

    private val _proState = MutableStateFlow<ProUpgradeState>(ProUpgradeState.Unknown)
    val proState: StateFlow<ProUpgradeState> = _proState.asStateFlow()

    /** One-shot UI events. */
    private val _events = MutableSharedFlow<BillingEvent>(extraBufferCapacity = 4)
    /**
     * Every emission uses tryEmit from callbacks. With no collector subscribed, an event is
     * dropped. With collectors, at most 4 events can wait in the buffer, and further tryEmit calls
     * return false and lose the event.
     */
    val events: SharedFlow<BillingEvent> = _events.asSharedFlow()

    // Incremented on every scheduled reconnect, reset on a successful connection — drives
    // exponential backoff between reconnects.
    private var reconnectAttempt: Int = 0

    /**
     * The client calls this for purchases started through launchBillingFlow. On OK the list can be
     * null, which the safe call turns into a no-op.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> purchases?.forEach { handlePurchase(it) }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                _events.tryEmit(BillingEvent.UserCanceled)
            }
            // Already owned: re-sync the state from Play's purchase records.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // Runs refreshPurchases in a coroutine, because it suspends and this callback does
                // not.
                scope.launch { refreshPurchases() }
            }
            else -> {
                Log.w(TAG, "purchase update failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
                _events.tryEmit(BillingEvent.PurchaseFailed(billingResult.debugMessage.orEmpty()))
            }
        }
    }

    /**
     * This must stay declared after purchasesUpdatedListener, because property initializers run
     * from top to bottom and the builder needs the listener already set.
     */
    internal val billingClient: BillingClient = BillingClient.newBuilder(appContext)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases(
            // Pending purchases are enabled for one-time products only.
            PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build(),
        )
        .build()

    fun start() {
        // Error and Disconnected fall through to connect(), so start() can also be used to retry
        // after a failure.
        if (_connection.value is BillingConnectionState.Connecting || _connection.value is BillingConnectionState.Connected) return
        connect()
    }

    fun shutdown() {
        // runCatching discards any exception thrown by endConnection, so the state below is still
        // set to Disconnected.
        runCatching { billingClient.endConnection() }
        _connection.value = BillingConnectionState.Disconnected
    }

    internal fun connect() {
        // The outcome arrives later through the listener; until then the state stays Connecting.
        _connection.value = BillingConnectionState.Connecting
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Resetting the counter makes the next disconnect start again from the
                    // shortest delay.
                    reconnectAttempt = 0
                    _connection.value = BillingConnectionState.Connected
                    // Both queries run in sequence in one coroutine. If the product query returns
                    // early on failure, purchases are still refreshed.
                    scope.launch {
                        refreshProductDetails()
                        refreshPurchases()
                    }
                } else {
                    Log.w(TAG, "billing setup failed: ${billingResult.responseCode} ${billingResult.debugMessage}")
                    _connection.value = BillingConnectionState.Error(
                        code = billingResult.responseCode,
                        message = billingResult.debugMessage.orEmpty(),
                    )
                    scheduleReconnect()
                }
            }

            override fun onBillingServiceDisconnected() {
                Log.w(TAG, "billing disconnected")
                _connection.value = BillingConnectionState.Disconnected
                scheduleReconnect()
            }
        })
    }

    private fun scheduleReconnect() {
        // Delay is 1000 ms doubled per attempt, with the shift capped at 8. Attempt 0 gives 1000
        // ms, attempt 3 gives 8000 ms, and attempt 8 or later gives 256000 ms, which is already
        // under the 300000 ms bound.
        val backoffMillis = minOf(1_000L * (1L shl (reconnectAttempt.coerceAtMost(8))), 300_000L)
        reconnectAttempt++
        scope.launch {
            delay(backoffMillis)
            // Re-checks after the delay, so a connection that succeeded in the meantime is not
            // started again.
            if (_connection.value !is BillingConnectionState.Connected) connect()
        }
    }

    /**
     * Any failure leaves _proProduct unchanged: still null if nothing has loaded yet, otherwise
     * the last good value.
     */
    suspend fun refreshProductDetails() {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                listOf(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("campybara_pro")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build(),
                ),
            )
            .build()

        val result = billingClient.queryProductDetails(params)
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "queryProductDetails failed: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            return
        }

        // Only one product is requested, so the first entry is the Pro product.
        val productDetails = result.productDetailsList?.firstOrNull() ?: run {
            Log.w(TAG, "no product details returned for campybara_pro")
            return
        }
        val offer = productDetails.oneTimePurchaseOfferDetails ?: run {
            Log.w(TAG, "product ${productDetails.productId} has no one-time offer details")
            return
        }
        // Play reports priceAmountMicros as the price times 1,000,000, so a price of 2.99 arrives
        // as 2,990,000.
        _proProduct.value = ProProductInfo(
            productDetails = productDetails,
            formattedPrice = offer.formattedPrice,
            priceCurrencyCode = offer.priceCurrencyCode,
            priceAmountMicros = offer.priceAmountMicros,
        )
    }

    suspend fun refreshPurchases() {
        // Only one-time (INAPP) purchases are queried.
        val params = QueryPurchasesParams.newBuilder()
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val result = billingClient.queryPurchasesAsync(params)
        // A failed query returns without touching the premium flag or _proState.
        if (result.billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "queryPurchases failed: ${result.billingResult.responseCode} ${result.billingResult.debugMessage}")
            return
        }
        // Only the first purchase listing the Pro product is considered.
        val ownedPurchase = result.purchasesList.firstOrNull { it.products.contains("campybara_pro") }
        // With no matching purchase, the premium flag is cleared, so preferences follow Play when
        // the item is no longer returned.
        if (ownedPurchase == null) {
            _proState.value = ProUpgradeState.NotPurchased
            preferences.setBillingPremium(false)
            return
        }
        when (ownedPurchase.purchaseState) {
            // PURCHASED goes through handlePurchase so that an unacknowledged purchase gets
            // acknowledged. Any other state sets NotPurchased but leaves the premium flag as it
            // was.
            Purchase.PurchaseState.PURCHASED -> handlePurchase(ownedPurchase)
            Purchase.PurchaseState.PENDING -> _proState.value = ProUpgradeState.Pending
            else -> _proState.value = ProUpgradeState.NotPurchased
        }
    }

    /**
     * Shared by the update listener and refreshPurchases. Purchases that do not include the Pro
     * product are ignored.
     */
    private fun handlePurchase(purchase: Purchase) {
        if (!purchase.products.contains("campybara_pro")) return
        when (purchase.purchaseState) {
            Purchase.PurchaseState.PURCHASED -> {
                scope.launch {
                    // Already-acknowledged purchases, such as those found again by
                    // refreshPurchases, go straight to granting Pro.
                    if (!purchase.isAcknowledged) {
                        val ack = billingClient.acknowledgePurchase(
                            AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build(),
                        )
                        if (ack.responseCode != BillingClient.BillingResponseCode.OK) {
                            // Log and surface the failure rather than silently swallowing it.
                            Log.w(TAG, "acknowledge failed: ${ack.responseCode} ${ack.debugMessage}")
                            _events.tryEmit(BillingEvent.PurchaseFailed(ack.debugMessage.orEmpty()))
                            // On a failed acknowledgement, the premium flag and _proState stay
                            // unchanged, so a later refreshPurchases can retry.
                            return@launch
                        }
                    }
                    // The flag is written before the state and the event, so collectors reacting
                    // to Owned or PurchaseAcknowledged see preferences already updated.
                    preferences.setBillingPremium(true)
                    _proState.value = ProUpgradeState.Owned
                    _events.tryEmit(BillingEvent.PurchaseAcknowledged)
                }
            }
            Purchase.PurchaseState.PENDING -> {
                // Pending changes only the UI state; the premium flag is set once the purchase
                // reaches PURCHASED.
                _proState.value = ProUpgradeState.Pending
            }
            else -> {}
        }
    }

    /**
     * Launches the BillingClient's own purchase UI for the Pro product.
     * Returns false when the product isn't loaded, the client isn't
     * connected, or the launch fails.
     */
    fun launchPurchaseFlow(activity: Activity): Boolean {
        // A null product means refreshProductDetails has not stored one yet.
        val details = _proProduct.value ?: return false
        if (_connection.value !is BillingConnectionState.Connected) return false

        val params = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(
                listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(details.productDetails)
                        .build(),
                ),
            )
            .build()

        // OK only means the purchase screen opened. The outcome arrives later through
        // purchasesUpdatedListener.
        val result = billingClient.launchBillingFlow(activity, params)
        if (result.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "launchBillingFlow failed: ${result.responseCode} ${result.debugMessage}")
            _events.tryEmit(BillingEvent.PurchaseFailed(result.debugMessage.orEmpty()))
            return false
        }
        return true
    }

    private companion object {
        /**
         * Used as the log tag for every warning in this class.
         */
        const val TAG = "BillingManager"
    }
}
