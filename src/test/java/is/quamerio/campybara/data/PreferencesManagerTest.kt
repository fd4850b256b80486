/*
 * Checks PreferencesManager's flows against the app's DataStore. It covers fresh-install defaults,
 * values written through the setters reading back, unknown stored enum names falling back to their
 * defaults, and the rules for premium. The store is cleared before and after every test, so no
 * value leaks between tests or into other test classes.
 */
package `is`.quamerio.campybara.data

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import `is`.quamerio.common.model.AppMode
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.VehicleType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreferencesManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Reads and writes the same context.dataStore that clearStore and the tests edit directly.
     */
    private val prefs = PreferencesManager(context)

    @Before
    @After
    fun clearStore() = runBlocking {
        // The DataStore outlives each test in this JVM.
        context.dataStore.edit { it.clear() }
        Unit
    }

    @Test
    fun freshInstallDefaults() = runBlocking {
        assertEquals(AppMode.PARKING, prefs.modeFlow.first())
        assertEquals(MapDisplayStyle.SATELLITE, prefs.mapDisplayStyleFlow.first())
        assertEquals(VehicleType.CAMPERVAN, prefs.vehicleFlow.first())
        assertEquals(emptySet<InterestCategory>(), prefs.interestsFlow.first())
        // All three flags default to false on a fresh store.
        assertFalse(prefs.hasOnboardedFlow.first() || prefs.hasSurveyedFlow.first() || prefs.premiumFlow.first())
    }

    @Test
    fun storedValuesReadBack() = runBlocking {
        prefs.setMode(AppMode.CAMPER)
        prefs.setMapDisplayStyle(MapDisplayStyle.STANDARD)
        prefs.setVehicle(VehicleType.TENT)
        prefs.setInterests(setOf(InterestCategory.values().first()))
        prefs.setHasOnboarded(true)
        // Any value works here, since it only has to read back unchanged.
        prefs.setLastOfflineDownloadMs(42L)
        assertEquals(AppMode.CAMPER, prefs.modeFlow.first())
        assertEquals(MapDisplayStyle.STANDARD, prefs.mapDisplayStyleFlow.first())
        assertEquals(VehicleType.TENT, prefs.vehicleFlow.first())
        assertEquals(setOf(InterestCategory.values().first()), prefs.interestsFlow.first())
        assertTrue(prefs.hasOnboardedFlow.first())
        assertEquals(42L, prefs.lastOfflineDownloadMsFlow.first())
    }

    @Test
    fun unknownStoredNamesFallBack() = runBlocking {
        // Writing raw keys bypasses the setters and puts names in the store that no enum has.
        context.dataStore.edit {
            it[PreferencesManager.KEY_MODE] = "ADVENTURE"
            it[PreferencesManager.KEY_MAP_DISPLAY_STYLE] = "CARTOON"
            it[PreferencesManager.KEY_VEHICLE] = "UNKNOWN"
            it[PreferencesManager.KEY_INTERESTS] = setOf("NOT_A_CATEGORY")
        }
        assertEquals(AppMode.PARKING, prefs.modeFlow.first())
        assertEquals(MapDisplayStyle.SATELLITE, prefs.mapDisplayStyleFlow.first())
        assertEquals(VehicleType.CAMPERVAN, prefs.vehicleFlow.first())
        // An unknown interest name is dropped, leaving the set empty, instead of failing the whole
        // read.
        assertEquals(emptySet<InterestCategory>(), prefs.interestsFlow.first())
    }

    @Test
    fun premiumFromTheStoreOrTheDebugSwitchAndLegacyMigration() = runBlocking {
        // The store-granted flag alone turns premiumFlow on and off.
        prefs.setBillingPremium(true)
        assertTrue(prefs.premiumFlow.first())
        prefs.setBillingPremium(false)
        // LEGACY_PREMIUM on its own does not count as premium until migrateLegacyDevPremium moves
        // it onto the debug switch.
        context.dataStore.edit { it[PreferencesManager.LEGACY_PREMIUM] = true }
        assertFalse(prefs.premiumFlow.first())
        prefs.migrateLegacyDevPremium()
        assertTrue(prefs.devSimulatePremiumFlow.first())
        // BuildConfig.DEBUG is true in this build, so the debug switch counts.
        assertTrue(prefs.premiumFlow.first())
    }
}
