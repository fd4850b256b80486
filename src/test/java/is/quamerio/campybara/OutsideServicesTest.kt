/*
 * Exercises the app's place search, current location and billing code directly through the
 * application object. Robolectric shadows supply the permission and location state, and
 * BillingClient's ownedPurchases list decides what the store reports. The DataStore is cleared
 * before each test so the premium flag starts out false.
 */
package `is`.quamerio.campybara

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.activity.ComponentActivity
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import `is`.quamerio.campybara.billing.BillingConnectionState
import `is`.quamerio.campybara.billing.BillingEvent
import `is`.quamerio.campybara.billing.ProUpgradeState
import `is`.quamerio.campybara.data.dataStore
import `is`.quamerio.campybara.location.LocationProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Places, location and billing as the app uses them, over their stand-ins. */
@RunWith(RobolectricTestRunner::class)
class OutsideServicesTest {
    private val app: CampybaraApplication = ApplicationProvider.getApplicationContext()

    @Before
    fun clearStore() = runBlocking {
        // The DataStore outlives each test in this JVM.
        app.dataStore.edit { it.clear() }
        Unit
    }

    @Test
    fun placeSuggestionsAndResolving() = runBlocking {
        val places = app.placesSearchRepository
        // The padded query still finds both fjörður names, so matching does not depend on the
        // surrounding spaces, while the one-letter query yields no suggestions.
        assertEquals(setOf("Seyðisfjörður", "Ísafjörður"), places.autocomplete(" fjörður ").map { it.title }.toSet())
        assertTrue(places.autocomplete(" r ").isEmpty())
        // Tórshavn is in the list but not in Iceland.
        assertTrue(places.autocomplete("Tórs").isEmpty())
        val vik = places.autocomplete("Vík").first { it.title == "Vík" }
        // resolvePlace turns a suggestion's placeId into coordinates, and a null result fails the
        // test through the !! operator.
        val at = places.resolvePlace(vik.placeId)!!
        assertEquals(63.4186, at.latitude, 1e-4)
    }

    @Test
    fun currentLocationNeedsPermissionAndAFix() = runBlocking {
        // Without the permission there is no location, and after granting it there is still none
        // until the location manager has a fix.
        assertNull(LocationProvider.fetchCurrent(app))
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        assertNull(LocationProvider.fetchCurrent(app))
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 65.68; longitude = -18.09 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        assertEquals(65.68, LocationProvider.fetchCurrent(app)!!.latitude, 1e-6)
    }

    @Test
    fun theStoreAnswersUnpaid() = runBlocking {
        val billing = app.billing
        // The billing connection is already Connected when the test begins, before anything has
        // been asked of it.
        assertEquals(BillingConnectionState.Connected, billing.connection.value)
        val product = withTimeout(5_000) { billing.proProduct.filterNotNull().first() }
        assertEquals("1.490 kr.", product.formattedPrice)
        withTimeout(5_000) { billing.proState.first { it == ProUpgradeState.NotPurchased } }
        // UNDISPATCHED starts collecting events at once, so the cancel event emitted during the
        // purchase flow cannot be missed.
        val event = async(start = CoroutineStart.UNDISPATCHED) { billing.events.first() }
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // launchPurchaseFlow returns true once the flow starts. The store then answers with a user
        // cancellation, which leaves both proState and premium unchanged.
        assertTrue(billing.launchPurchaseFlow(activity))
        assertEquals(BillingEvent.UserCanceled, withTimeout(5_000) { event.await() })
        assertEquals(ProUpgradeState.NotPurchased, billing.proState.value)
        assertFalse(app.preferences.premiumFlow.first())
    }

    @Test
    fun anOwnedPurchaseIsAcknowledgedGrantedAndClearedAgain() = runBlocking {
        val billing = app.billing
        val purchase = Purchase(listOf("campybara_pro"), "token-1", Purchase.PurchaseState.PURCHASED)
        BillingClient.ownedPurchases.add(purchase)
        try {
            // The refresh finds the owned purchase, acknowledges it, moves proState to Owned and
            // sets premium in the preferences.
            billing.refreshPurchases()
            withTimeout(5_000) { billing.proState.first { it == ProUpgradeState.Owned } }
            assertTrue(purchase.isAcknowledged)
            assertTrue(app.preferences.premiumFlow.first())
        } finally {
            BillingClient.ownedPurchases.clear()
        }
        // Once the purchase list is emptied, another refresh takes both back, so a purchase that
        // is no longer owned revokes premium.
        billing.refreshPurchases()
        assertEquals(ProUpgradeState.NotPurchased, billing.proState.value)
        assertFalse(app.preferences.premiumFlow.first())
    }
}
