/*
 * Declares the Room database over five entity tables and hands out one DAO per table, with create
 * building it on the application context under a fixed file name. With destructive fallback on,
 * raising version without a migration drops and recreates every table, saved trips included.
 */
package `is`.quamerio.common.db

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [CampingSiteEntity::class, ParkingSpotEntity::class, PoiSiteEntity::class, SavedTripEntity::class, TripStopEntity::class],
    version = 3,
    exportSchema = false,
)
abstract class CampybaraDatabase : RoomDatabase() {
    abstract fun campingSiteDao(): CampingSiteDao
    abstract fun parkingSpotDao(): ParkingSpotDao
    abstract fun poiSiteDao(): PoiSiteDao
    abstract fun savedTripDao(): SavedTripDao
    abstract fun tripStopDao(): TripStopDao

    companion object {
        /**
         * Each call builds a new database instance over the same file.
         */
        fun create(context: Context): CampybaraDatabase =
            Room.databaseBuilder(
                context.applicationContext,
                CampybaraDatabase::class.java,
                "campybara_db",
            )
                .fallbackToDestructiveMigration()
                .build()
    }
}
