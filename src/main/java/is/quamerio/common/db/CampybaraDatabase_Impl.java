/*
 * Creates, opens, checks and clears the SQLite schema behind CampybaraDatabase and hands out its
 * five DAOs. When Room opens the file, it uses the delegate from createOpenDelegate:
 * createAllTables builds five tables and two indexes on a new file, onOpen enables foreign keys
 * and starts invalidation tracking, and onValidateSchema compares each live table with the
 * expected columns, foreign keys and indexes through __validate, stopping at the first mismatch.
 * The same five table names recur in the CREATE, DROP and validation steps, in
 * createInvalidationTracker and in clearAllTables, so any table change must touch all of them
 * together. Each DAO getter creates its DAO lazily, once per database instance.
 */
package is.quamerio.common.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The Room implementation of CampybaraDatabase, written by hand in the generated style; Room finds
 * it by name. The identity hash stays fixed while the schema and version stay as they are.
 */
@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class CampybaraDatabase_Impl extends CampybaraDatabase {
  // Volatile so the first, unlocked null check in campingSiteDao sees a fully built DAO that
  // another thread has published.
  private volatile CampingSiteDao _campingSiteDao;

  private volatile ParkingSpotDao _parkingSpotDao;

  private volatile PoiSiteDao _poiSiteDao;

  private volatile SavedTripDao _savedTripDao;

  private volatile TripStopDao _tripStopDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // 3 is the schema version. The two strings are identity hashes that Room compares with the one
    // stored in the file, so any change to the tables below must come with a new version and new
    // hashes.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(3, "5136c60a0c5c9e75109f7b4812611e1f", "26824ff1690ae0c18a035d2a1f22b4d1") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // IF NOT EXISTS lets this run on a file that already has the table. Sites are keyed by a
        // text id. Boolean fields such as requiresFRoad are stored as INTEGER, and the price
        // columns may be null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cached_camping_sites` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `nameEn` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `facilitiesJson` TEXT NOT NULL, `priceAdult` INTEGER, `priceChild` INTEGER, `priceTent` INTEGER, `priceCamper` INTEGER, `openFrom` TEXT, `openTo` TEXT, `website` TEXT, `phone` TEXT, `email` TEXT, `requiresFRoad` INTEGER NOT NULL, `lastVerified` TEXT, `descriptionEn` TEXT, `descriptionIs` TEXT, `dataQuality` TEXT, `openingHours` TEXT, PRIMARY KEY(`id`))");
        // Unlike the two cached site tables, parking spots use an integer id. Each yes-or-no
        // column is a NOT NULL integer.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `parking_spots` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `description` TEXT, `parkingType` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `hasCharging` INTEGER NOT NULL, `isCamperFriendly` INTEGER NOT NULL, `isFree` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `cached_poi_sites` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `poiType` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `description` TEXT, `website` TEXT, `phone` TEXT, `isFree` INTEGER, `requiresFRoad` INTEGER NOT NULL, `requiresBooking` INTEGER NOT NULL, `openFrom` TEXT, `openTo` TEXT, `openingHours` TEXT, `source` TEXT NOT NULL, `distanceKm` TEXT, `descriptionEn` TEXT, `descriptionIs` TEXT, `dataQuality` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT makes SQLite hand out ids higher than any used before, so the id of a
        // deleted trip is not given to a new one.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `saved_trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL)");
        // Each stop belongs to a trip through tripId, and deleting a trip deletes its stops once
        // foreign keys are on. The three site columns are nullable and have no foreign key, so a
        // stop may point at a site that is absent from the cache. dayIndex starts at 0 when an
        // insert omits it.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `trip_stops` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` INTEGER NOT NULL, `campingSiteId` TEXT, `parkingSpotId` INTEGER, `poiSiteId` TEXT, `dayIndex` INTEGER NOT NULL DEFAULT 0, `stopOrder` INTEGER NOT NULL, `note` TEXT, FOREIGN KEY(`tripId`) REFERENCES `saved_trips`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes tripId, the column that the cascade and per-trip lookups filter on.
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_trip_stops_tripId` ON `trip_stops` (`tripId`)");
        SQLite.execSQL(connection, "CREATE INDEX IF NOT EXISTS `index_trip_stops_campingSiteId` ON `trip_stops` (`campingSiteId`)");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops all five tables. Nothing is recreated here.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cached_camping_sites`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `parking_spots`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `cached_poi_sites`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `saved_trips`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `trip_stops`");
      }

      // Nothing extra to do after the tables are first created.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Foreign keys are off by default in SQLite; deleting a trip cascades to its stops only with
      // them on.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes Room's full-text sync triggers before a migration runs. No table here is a
        // full-text table, and onPostMigrate below is empty.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Checks the five tables in a fixed order and returns the first failure, so a file with two
      // broken tables reports only the earlier one.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Sized to the 21 columns of the CREATE statement. Each Column gives name, SQL type,
        // not-null flag, position in the primary key (1 for id, 0 otherwise), default value and
        // where the definition came from.
        final Map<String, TableInfo.Column> _columnsCampingSites = new HashMap<String, TableInfo.Column>(21);
        _columnsCampingSites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("nameEn", new TableInfo.Column("nameEn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("facilitiesJson", new TableInfo.Column("facilitiesJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("priceAdult", new TableInfo.Column("priceAdult", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("priceChild", new TableInfo.Column("priceChild", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("priceTent", new TableInfo.Column("priceTent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("priceCamper", new TableInfo.Column("priceCamper", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("openFrom", new TableInfo.Column("openFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("openTo", new TableInfo.Column("openTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("requiresFRoad", new TableInfo.Column("requiresFRoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("lastVerified", new TableInfo.Column("lastVerified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("descriptionEn", new TableInfo.Column("descriptionEn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("descriptionIs", new TableInfo.Column("descriptionIs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("dataQuality", new TableInfo.Column("dataQuality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCampingSites.put("openingHours", new TableInfo.Column("openingHours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultCampingSites = __validate(connection, "cached_camping_sites", "CampingSiteEntity",
            new TableInfo("cached_camping_sites", _columnsCampingSites, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        // A non-null result means a mismatch, and it ends validation at once.
        if (_resultCampingSites != null) return _resultCampingSites;
        // The nine parking_spots columns. Primary key, types and nullability must match the CREATE
        // statement exactly, or validation fails.
        final Map<String, TableInfo.Column> _columnsParkingSpots = new HashMap<String, TableInfo.Column>(9);
        _columnsParkingSpots.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("parkingType", new TableInfo.Column("parkingType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("hasCharging", new TableInfo.Column("hasCharging", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("isCamperFriendly", new TableInfo.Column("isCamperFriendly", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsParkingSpots.put("isFree", new TableInfo.Column("isFree", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultParkingSpots = __validate(connection, "parking_spots", "ParkingSpotEntity",
            new TableInfo("parking_spots", _columnsParkingSpots, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (_resultParkingSpots != null) return _resultParkingSpots;
        // Nineteen columns. isFree is nullable here, while the other yes-or-no columns are NOT
        // NULL, matching the CREATE statement.
        final Map<String, TableInfo.Column> _columnsPoiSites = new HashMap<String, TableInfo.Column>(19);
        _columnsPoiSites.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("poiType", new TableInfo.Column("poiType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("website", new TableInfo.Column("website", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("isFree", new TableInfo.Column("isFree", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("requiresFRoad", new TableInfo.Column("requiresFRoad", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("requiresBooking", new TableInfo.Column("requiresBooking", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("openFrom", new TableInfo.Column("openFrom", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("openTo", new TableInfo.Column("openTo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("openingHours", new TableInfo.Column("openingHours", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("distanceKm", new TableInfo.Column("distanceKm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("descriptionEn", new TableInfo.Column("descriptionEn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("descriptionIs", new TableInfo.Column("descriptionIs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPoiSites.put("dataQuality", new TableInfo.Column("dataQuality", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultPoiSites = __validate(connection, "cached_poi_sites", "PoiSiteEntity",
            new TableInfo("cached_poi_sites", _columnsPoiSites, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (_resultPoiSites != null) return _resultPoiSites;
        // The four saved_trips columns. AUTOINCREMENT is not compared here, only column names,
        // types, nullability and key positions.
        final Map<String, TableInfo.Column> _columnsSavedTrips = new HashMap<String, TableInfo.Column>(4);
        _columnsSavedTrips.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedTrips.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedTrips.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSavedTrips.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final RoomOpenDelegate.ValidationResult _resultSavedTrips = __validate(connection, "saved_trips", "SavedTripEntity",
            new TableInfo("saved_trips", _columnsSavedTrips, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0)));
        if (_resultSavedTrips != null) return _resultSavedTrips;
        final Map<String, TableInfo.Column> _columnsTripStops = new HashMap<String, TableInfo.Column>(8);
        _columnsTripStops.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("tripId", new TableInfo.Column("tripId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("campingSiteId", new TableInfo.Column("campingSiteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("parkingSpotId", new TableInfo.Column("parkingSpotId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("poiSiteId", new TableInfo.Column("poiSiteId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The default is written as the string "0" to match the DEFAULT 0 text in the CREATE
        // statement. A missing or different default would fail validation.
        _columnsTripStops.put("dayIndex", new TableInfo.Column("dayIndex", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("stopOrder", new TableInfo.Column("stopOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTripStops.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTripStops = new HashSet<TableInfo.ForeignKey>(1);
        // Arguments are the parent table, the action on delete (CASCADE), the action on update (NO
        // ACTION), then the child and parent columns, mirroring the FOREIGN KEY clause.
        _foreignKeysTripStops.add(new TableInfo.ForeignKey("saved_trips", "CASCADE", "NO ACTION", Arrays.asList("tripId"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesTripStops = new HashSet<TableInfo.Index>(2);
        // Both indexes are non-unique and ascending on one column, with names that must equal
        // those in the CREATE INDEX statements.
        _indicesTripStops.add(new TableInfo.Index("index_trip_stops_tripId", false, Arrays.asList("tripId"), Arrays.asList("ASC")));
        _indicesTripStops.add(new TableInfo.Index("index_trip_stops_campingSiteId", false, Arrays.asList("campingSiteId"), Arrays.asList("ASC")));
        final RoomOpenDelegate.ValidationResult _resultTripStops = __validate(connection, "trip_stops", "TripStopEntity",
            new TableInfo("trip_stops", _columnsTripStops, _foreignKeysTripStops, _indicesTripStops));
        if (_resultTripStops != null) return _resultTripStops;
        // Reached only when all five tables match.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  // Compares the expected table with the one found in the database, as each generated check does;
  // null when they agree.
  private static RoomOpenDelegate.ValidationResult __validate(
      @NonNull final SQLiteConnection connection, @NonNull final String tableName,
      @NonNull final String entity, @NonNull final TableInfo expected) {
    // Reads the columns, foreign keys and indexes that the table actually has in the open file.
    final TableInfo _existing = TableInfo.read(connection, tableName);
    // A full equality check, so an extra column or index found in the file also counts as a
    // mismatch.
    if (!expected.equals(_existing)) {
      // The message names the table and entity, then prints both descriptions, for example
      // trip_stops(is.quamerio.common.db.TripStopEntity) followed by Expected and Found.
      return new RoomOpenDelegate.ValidationResult(false, tableName + "(is.quamerio.common.db." + entity + ").\n"
              + " Expected:\n" + expected + "\n"
              + " Found:\n" + _existing);
    }
    // Null tells the caller that this table matched and the next one should be checked.
    return null;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no full-text shadow tables and no views. All five
    // tables are tracked by name.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cached_camping_sites", "parking_spots", "cached_poi_sites", "saved_trips", "trip_stops");
  }

  @Override
  public void clearAllTables() {
    // true tells Room that the schema has foreign keys, as trip_stops does, so the clear accounts
    // for the link between stops and trips.
    super.performClear(true, "cached_camping_sites", "parking_spots", "cached_poi_sites", "saved_trips", "trip_stops");
  }


  @Override
  public CampingSiteDao campingSiteDao() {
    // Fast path: once the DAO exists, the field is read without taking the lock.
    if (_campingSiteDao != null) {
      return _campingSiteDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from building
      // two DAOs.
      synchronized(this) {
        if(_campingSiteDao == null) {
          _campingSiteDao = new CampingSiteDao_Impl(this);
        }
        return _campingSiteDao;
      }
    }
  }

  // Uses the same two checks and the same lock on this as campingSiteDao, so threads creating
  // different DAOs briefly wait on each other.
  @Override
  public ParkingSpotDao parkingSpotDao() {
    if (_parkingSpotDao != null) {
      return _parkingSpotDao;
    } else {
      synchronized(this) {
        if(_parkingSpotDao == null) {
          _parkingSpotDao = new ParkingSpotDao_Impl(this);
        }
        return _parkingSpotDao;
      }
    }
  }

  // After the first call, every later call returns the cached DAO through the unlocked read.
  @Override
  public PoiSiteDao poiSiteDao() {
    if (_poiSiteDao != null) {
      return _poiSiteDao;
    } else {
      synchronized(this) {
        if(_poiSiteDao == null) {
          _poiSiteDao = new PoiSiteDao_Impl(this);
        }
        return _poiSiteDao;
      }
    }
  }

  // Every DAO is built with this database instance, so each database object has its own set of
  // DAOs.
  @Override
  public SavedTripDao savedTripDao() {
    if (_savedTripDao != null) {
      return _savedTripDao;
    } else {
      synchronized(this) {
        if(_savedTripDao == null) {
          _savedTripDao = new SavedTripDao_Impl(this);
        }
        return _savedTripDao;
      }
    }
  }

  // The last of the five lazily created DAOs. It follows the same check, lock and check order as
  // the others.
  @Override
  public TripStopDao tripStopDao() {
    if (_tripStopDao != null) {
      return _tripStopDao;
    } else {
      synchronized(this) {
        if(_tripStopDao == null) {
          _tripStopDao = new TripStopDao_Impl(this);
        }
        return _tripStopDao;
      }
    }
  }
}
