/*
 * Builds one shared HTTP stack and hands out API service objects from it. The OkHttp client, the
 * Gson instance and Retrofit are each built lazily on first use. Retrofit pulls in the other two,
 * so every provider shares one client and one converter.
 */
package `is`.quamerio.common.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetworkModule {
    val okHttpClient by lazy {
        val interceptor = HttpLoggingInterceptor().apply {
            // At level NONE the interceptor logs nothing.
            level = HttpLoggingInterceptor.Level.NONE
        }
        OkHttpClient.Builder().addInterceptor(interceptor).build()
    }

    private val gson: Gson by lazy {
        // Any response field typed NetworkCampingPhoto is parsed by CampingPhotoDeserializer
        // instead of Gson's default mapping.
        GsonBuilder().registerTypeAdapter(
            NetworkCampingPhoto::class.java,
            CampingPhotoDeserializer()
        ).create()
    }

    private val retrofit by lazy {
        // The system property campybara.apiBaseUrl overrides the default base URL. Retrofit
        // rejects a base URL whose path does not end in a slash.
        Retrofit.Builder()
            .baseUrl(System.getProperty("campybara.apiBaseUrl", "https://api.parkinfo.example/parking/"))
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    fun provideRetrofit(): Retrofit = retrofit
    fun provideOkHttpClient(): OkHttpClient = okHttpClient
    /**
     * Each call to these providers builds a fresh service proxy from the shared Retrofit.
     */
    fun provideParkingApi(): ParkingApi = retrofit.create(ParkingApi::class.java)
    fun provideCampingApi(): CampingApi = retrofit.create(CampingApi::class.java)
    fun providePoiApi(): PoiApi = retrofit.create(PoiApi::class.java)
    fun provideTrailApi(): TrailApi = retrofit.create(TrailApi::class.java)
    fun provideSearchApi(): SearchApi = retrofit.create(SearchApi::class.java)
    fun provideRouteApi(): RouteApi = retrofit.create(RouteApi::class.java)
}
