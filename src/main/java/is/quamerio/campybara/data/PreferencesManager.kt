package `is`.quamerio.campybara.data

import android.content.Context

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

import `is`.quamerio.campybara.BuildConfig
import `is`.quamerio.common.model.AppMode
import `is`.quamerio.common.model.InterestCategory
import `is`.quamerio.common.model.VehicleType

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The one DataStore of the process; internal so tests can clear it. */
internal val Context.dataStore by preferencesDataStore(name = "campybara_prefs")

/**
 * DataStore-backed user preferences: [AppMode], [MapDisplayStyle], paid premium + optional dev premium,
 * last offline-map download timestamp, onboarding completion, travel survey answers.
 */
class PreferencesManager(private val context: Context) {

    /**
     * Stored names are enum names, so renaming an AppMode constant makes old values fail valueOf
     * and fall back to PARKING (see [ModeFlowCollector]) instead of throwing.
     */
    val modeFlow = ModeFlow(context.dataStore.data)

    /** Persisted purchase entitlement. */
    val billingPremiumFlow = context.dataStore.data.map { it[KEY_BILLING_PREMIUM] ?: false }

    /** Manual premium override for debug testing. */
    val devSimulatePremiumFlow = context.dataStore.data.map { it[KEY_DEV_SIMULATE_PREMIUM] ?: false }

    /** True if the user has paid premium or (debug) dev simulation is on. */
    val premiumFlow = context.dataStore.data.map { prefs ->
        prefs[KEY_BILLING_PREMIUM] == true ||
            (BuildConfig.DEBUG && prefs[KEY_DEV_SIMULATE_PREMIUM] == true)
    }

    /**
     * Missing key reads as false, so the nudge counts as unshown on a fresh install.
     */
    val supportNudgeShownFlow = context.dataStore.data.map { prefs -> prefs[KEY_SUPPORT_NUDGE_SHOWN] == true }

    /**
     * 0 means no offline download has been recorded yet; callers comparing against the current
     * time get a very large age.
     */
    val lastOfflineDownloadMsFlow = context.dataStore.data.map { it[KEY_LAST_OFFLINE_DOWNLOAD_MS] ?: 0L }

    /** False until first-run onboarding is marked as done. */
    val hasOnboardedFlow = context.dataStore.data.map { prefs -> prefs[KEY_HAS_ONBOARDED] == true }

    /**
     * An unknown or renamed style name falls back to SATELLITE ([MapDisplayStyle.fromStored]), the
     * same as when nothing is stored.
     */
    val mapDisplayStyleFlow: Flow<MapDisplayStyle> = MapDisplayStyleFlow(context.dataStore.data)

    /** Interests picked in the travel survey; unknown stored names are skipped. */
    val interestsFlow = context.dataStore.data.map { prefs ->
        (prefs[KEY_INTERESTS] ?: emptySet())
            .mapNotNull { name -> runCatching { InterestCategory.valueOf(name) }.getOrNull() }
            .toSet()
    }

    /** Vehicle picked in the travel survey; the default vehicle when none or unknown. */
    val vehicleFlow = VehicleFlow(context.dataStore.data)

    /** True once the travel survey is marked as done. */
    val hasSurveyedFlow = context.dataStore.data.map { prefs -> prefs[KEY_HAS_SURVEYED] == true }

    suspend fun setMode(mode: AppMode) {
        context.dataStore.edit { prefs ->
            prefs[KEY_MODE] = mode.name
        }
    }

    suspend fun setBillingPremium(active: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_BILLING_PREMIUM] = active
        }
    }

    /** Simulates premium without a purchase, for debug testing. */
    suspend fun setDevSimulatePremium(active: Boolean) {
        context.dataStore.edit { prefs ->
            prefs[KEY_DEV_SIMULATE_PREMIUM] = active
        }
    }

    /** Moves the legacy single `premium` flag over to the dev simulation flag. */
    suspend fun migrateLegacyDevPremium() {
        context.dataStore.edit { prefs ->
            if (prefs[LEGACY_PREMIUM] == true) {
                // Only a stored true moves over; a false legacy flag stays in place and nothing is
                // written. Both writes run in one edit, so readers never see the legacy flag
                // removed without the new flag set.
                prefs[KEY_DEV_SIMULATE_PREMIUM] = true
                prefs.remove(LEGACY_PREMIUM)
            }
        }
    }

    suspend fun setLastOfflineDownloadMs(ms: Long) {
        context.dataStore.edit { prefs -> prefs[KEY_LAST_OFFLINE_DOWNLOAD_MS] = ms }
    }

    suspend fun setHasOnboarded(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_HAS_ONBOARDED] = value }
    }

    suspend fun setMapDisplayStyle(style: MapDisplayStyle) {
        context.dataStore.edit { prefs -> prefs[KEY_MAP_DISPLAY_STYLE] = style.name }
    }

    /**
     * The default of true lets callers mark the nudge as shown with no argument.
     */
    suspend fun setSupportNudgeShown(shown: Boolean = true) {
        context.dataStore.edit { prefs -> prefs[KEY_SUPPORT_NUDGE_SHOWN] = shown }
    }

    suspend fun setInterests(values: Set<InterestCategory>) {
        // Enum names are stored as a set, so duplicates collapse, and an empty set stores an empty
        // set rather than removing the key.
        context.dataStore.edit { prefs -> prefs[KEY_INTERESTS] = values.map { it.name }.toSet() }
    }

    suspend fun setVehicle(value: VehicleType) {
        context.dataStore.edit { prefs -> prefs[KEY_VEHICLE] = value.name }
    }

    suspend fun setHasSurveyed(value: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_HAS_SURVEYED] = value }
    }

    internal companion object {
        /**
         * These key names are the persisted format; changing one orphans the data already stored
         * under the old name.
         */
        val KEY_MODE = stringPreferencesKey("mode")
        /** Real subscription / in-app purchase entitlement. */
        val KEY_BILLING_PREMIUM = booleanPreferencesKey("billing_premium")
        /** Debug testing only. */
        val KEY_DEV_SIMULATE_PREMIUM = booleanPreferencesKey("dev_simulate_premium")
        /**
         * Read and removed only by migrateLegacyDevPremium; no flow reads it, so until migration
         * runs it has no effect on premiumFlow.
         */
        val LEGACY_PREMIUM = booleanPreferencesKey("premium")
        val KEY_LAST_OFFLINE_DOWNLOAD_MS = longPreferencesKey("last_offline_download_ms")
        val KEY_HAS_ONBOARDED = booleanPreferencesKey("has_onboarded")
        val KEY_MAP_DISPLAY_STYLE = stringPreferencesKey("map_display_style")
        val KEY_SUPPORT_NUDGE_SHOWN = booleanPreferencesKey("support_nudge_shown")
        /**
         * Holds InterestCategory names; interestsFlow drops names that no longer match a constant,
         * so an empty set also covers all-unknown data.
         */
        val KEY_INTERESTS = stringSetPreferencesKey("travel_interests")
        val KEY_VEHICLE = stringPreferencesKey("travel_vehicle")
        val KEY_HAS_SURVEYED = booleanPreferencesKey("has_surveyed")
    }
}
