/*
 * Stores parking spots in the parking_spots table and reads them back, all through suspending Room
 * calls. upsertAll writes through one insert adapter built in the constructor, which binds nine
 * columns in a fixed order. getNearby and getAll both map rows through __readAll, and count reads
 * a single integer. Each query runs on a connection that DBUtil.performSuspending hands in, and
 * each statement is prepared and closed inside that callback.
 */
package is.quamerio.common.db;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the parking_spots table, written by hand in the generated style.
 */
@SuppressWarnings({"deprecation", "removal", "this-escape"})
public final class ParkingSpotDao_Impl implements ParkingSpotDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<ParkingSpotEntity> __insertAdapterOfParkingSpotEntity;

  public ParkingSpotDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfParkingSpotEntity = new EntityInsertAdapter<ParkingSpotEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // INSERT OR REPLACE means a row whose id already exists is overwritten in all nine columns
        // rather than failing. The id is bound as given, with no nullif, so the caller's id is
        // always kept.
        return "INSERT OR REPLACE INTO `parking_spots` (`id`,`name`,`description`,`parkingType`,`latitude`,`longitude`,`hasCharging`,`isCamperFriendly`,`isFree`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final ParkingSpotEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getName());
        // Description is the only column bound as NULL; name and parkingType are bound as text
        // directly.
        if (entity.getDescription() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getDescription());
        }
        statement.bindText(4, entity.getParkingType());
        statement.bindDouble(5, entity.getLatitude());
        statement.bindDouble(6, entity.getLongitude());
        // Booleans are stored as 1 or 0; __readAll turns any nonzero value back into true.
        statement.bindLong(7, entity.getHasCharging() ? 1 : 0);
        statement.bindLong(8, entity.isCamperFriendly() ? 1 : 0);
        statement.bindLong(9, entity.isFree() ? 1 : 0);
      }
    };
  }

  @Override
  public Object upsertAll(final List<ParkingSpotEntity> spots,
      final Continuation<? super Unit> $completion) {
    // A null list is rejected before any database work starts.
    if (spots == null) throw new NullPointerException();
    // The flags false and true ask for a writable connection inside a transaction, so the whole
    // list commits together, or none of it does if one insert throws. An empty list commits
    // nothing.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfParkingSpotEntity.insert(_connection, spots);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getNearby(final double minLat, final double maxLat, final double minLng,
      final double maxLng,
      final Continuation<? super List<ParkingSpotEntity>> $completion) {
    // Both ranges are inclusive at both ends. If a minimum is larger than its maximum, for example
    // latitude 64.0 to 63.0, BETWEEN matches no row and the result is an empty list.
    final String _sql = "SELECT * FROM parking_spots WHERE latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?";
    // The flags true and false ask for a read-only connection without a transaction.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindDouble(1, minLat);
        _stmt.bindDouble(2, maxLat);
        _stmt.bindDouble(3, minLng);
        _stmt.bindDouble(4, maxLng);
        return __readAll(_stmt);
      } finally {
        // The statement is closed in finally, so it is released even when binding or reading
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<ParkingSpotEntity>> $completion) {
    final String _sql = "SELECT * FROM parking_spots";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return __readAll(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM parking_spots";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // COUNT(*) without GROUP BY always yields one row, so step() returns true and the value is
        // narrowed to int; the null branch is taken only when no row comes back.
        if (_stmt.step()) {
          _result = (int) (_stmt.getLong(0));
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Steps through every row of a SELECT * on parking_spots; the caller closes the statement.
  private static List<ParkingSpotEntity> __readAll(@NonNull final SQLiteStatement _stmt) {
    // Columns are found by name, so the column order of SELECT * does not matter; a missing column
    // throws here, before any row is read.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
    final int _columnIndexOfParkingType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parkingType");
    final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
    final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
    final int _columnIndexOfHasCharging = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "hasCharging");
    final int _columnIndexOfIsCamperFriendly = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isCamperFriendly");
    final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
    final List<ParkingSpotEntity> _result = new ArrayList<ParkingSpotEntity>();
    while (_stmt.step()) {
      final String _tmpDescription;
      if (_stmt.isNull(_columnIndexOfDescription)) {
        _tmpDescription = null;
      } else {
        _tmpDescription = _stmt.getText(_columnIndexOfDescription);
      }
      // The id is narrowed to int by a cast, while latitude and longitude are read at full double
      // precision.
      _result.add(new ParkingSpotEntity(
          (int) (_stmt.getLong(_columnIndexOfId)),
          _stmt.getText(_columnIndexOfName),
          _tmpDescription,
          _stmt.getText(_columnIndexOfParkingType),
          _stmt.getDouble(_columnIndexOfLatitude),
          _stmt.getDouble(_columnIndexOfLongitude),
          _stmt.getLong(_columnIndexOfHasCharging) != 0,
          _stmt.getLong(_columnIndexOfIsCamperFriendly) != 0,
          _stmt.getLong(_columnIndexOfIsFree) != 0));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps to a plain long, double or text
    // value.
    return Collections.emptyList();
  }
}
