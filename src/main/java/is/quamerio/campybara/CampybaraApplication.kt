/*
 * Builds the objects the whole process shares: each API comes from NetworkModule, the database
 * from CampybaraDatabase.create, and repositories are built from those. Each object is created
 * only when something first reads it, so reading one repository also creates the API and database
 * it takes. onCreate initialises Places, then runs a debug-only preference migration, then starts
 * billing. onTerminate shuts billing down before calling the superclass.
 */
package `is`.quamerio.campybara

import android.app.Application
import `is`.quamerio.campybara.aurora.AuroraRepository
import `is`.quamerio.campybara.billing.BillingManager
import `is`.quamerio.campybara.data.OfflineDownloadManager
import `is`.quamerio.campybara.data.PreferencesManager
import `is`.quamerio.campybara.search.PlacesSearchRepository
import `is`.quamerio.common.db.CampybaraDatabase
import `is`.quamerio.common.network.CampingApi
import `is`.quamerio.common.network.NetworkModule
import `is`.quamerio.common.network.ParkingApi
import `is`.quamerio.common.network.PoiApi
import `is`.quamerio.common.network.RouteApi
import `is`.quamerio.common.network.SearchApi
import `is`.quamerio.common.network.TrailApi
import `is`.quamerio.common.repository.CampingRepository
import `is`.quamerio.common.repository.ParkingRepository
import `is`.quamerio.common.repository.PoiRepository
import `is`.quamerio.common.repository.RouteRepository
import `is`.quamerio.common.repository.SearchRepository
import `is`.quamerio.common.repository.SuggestionRepository
import `is`.quamerio.common.repository.TrailRepository
import kotlinx.coroutines.runBlocking

/**
 * Hand-rolled DI. APIs, the database and repositories are created lazily
 * and shared for the lifetime of the process.
 */
class CampybaraApplication : Application() {

    /**
     * Kotlin's default lazy is synchronized, so two threads reading a property for the first time
     * still get a single instance.
     */
    val parkingApi: ParkingApi by lazy { NetworkModule.provideParkingApi() }
    val campingApi: CampingApi by lazy { NetworkModule.provideCampingApi() }
    val poiApi: PoiApi by lazy { NetworkModule.providePoiApi() }
    val trailApi: TrailApi by lazy { NetworkModule.provideTrailApi() }
    val searchApi: SearchApi by lazy { NetworkModule.provideSearchApi() }
    val routeApi: RouteApi by lazy { NetworkModule.provideRouteApi() }

    /**
     * Parking, camping and offline downloads all receive this property, so the three share one
     * database instance.
     */
    val db: CampybaraDatabase by lazy { CampybaraDatabase.create(this) }

    val parkingRepository: ParkingRepository by lazy {
        ParkingRepository(parkingApi, db)
    }
    val campingRepository: CampingRepository by lazy {
        CampingRepository(campingApi, db)
    }
    val poiRepository: PoiRepository by lazy {
        PoiRepository(poiApi)
    }
    val trailRepository: TrailRepository by lazy {
        TrailRepository(trailApi)
    }
    val searchRepository: SearchRepository by lazy {
        SearchRepository(searchApi)
    }
    val routeRepository: RouteRepository by lazy {
        RouteRepository(routeApi)
    }
    val suggestionRepository: SuggestionRepository by lazy {
        // Reading this creates the poi, camping and parking repositories, and through the last two
        // also the database and their APIs.
        SuggestionRepository(poiRepository, campingRepository, parkingRepository)
    }
    val placesSearchRepository: PlacesSearchRepository by lazy {
        PlacesSearchRepository(this)
    }
    val preferences: PreferencesManager by lazy { PreferencesManager(this) }
    /**
     * Creating billing also creates preferences, because the manager is built with it.
     */
    val billing: BillingManager by lazy { BillingManager(this, preferences) }
    val auroraRepository: AuroraRepository by lazy {
        // Takes an OkHttp client from NetworkModule directly instead of one of the API objects
        // above.
        AuroraRepository(NetworkModule.provideOkHttpClient())
    }
    val offlineDownloadManager: OfflineDownloadManager by lazy {
        OfflineDownloadManager(campingApi, parkingApi, db)
    }

    override fun onCreate() {
        super.onCreate()
        // Initialise Places up front; a failure here is ignored so the app still starts.
        try { PlacesSearchRepository.ensureInitialized(this) } catch (_: Throwable) {
        }
        // Debug builds: migrate the legacy dev-premium setting.
        if (BuildConfig.DEBUG) {
            // runBlocking holds the main thread until the migration returns, so it has finished
            // before billing.start runs.
            runBlocking {
                preferences.migrateLegacyDevPremium()
            }
        }
        // Connect the billing client.
        billing.start()
    }

    override fun onTerminate() {
        billing.shutdown()
        super.onTerminate()
    }
}
