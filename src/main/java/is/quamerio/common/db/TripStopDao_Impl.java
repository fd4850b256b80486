/*
 * Stores and reads trip stops in the `trip_stops` table of a `RoomDatabase`, turning each
 * `TripStopEntity` into one row and back. The constructor builds three adapters once, holding the
 * SQL and the parameter binding for insert, delete and update. The suspending write methods run
 * those adapters on a write connection inside a transaction through `DBUtil.performSuspending`.
 * The two reads prepare their own `SELECT`, resolve columns by name and rebuild entities with the
 * constructor's eight arguments in column order. `observeStopTableChanges` returns a `Flow` that
 * reruns a row count whenever `trip_stops` is reported changed.
 */
package is.quamerio.common.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"deprecation", "removal", "this-escape"})
public final class TripStopDao_Impl implements TripStopDao {
  // Shared database handle that every query, write and the change-tracking `Flow` run through.
  private final RoomDatabase __db;

  private final EntityInsertAdapter<TripStopEntity> __insertAdapterOfTripStopEntity;

  private final EntityDeleteOrUpdateAdapter<TripStopEntity> __deleteAdapterOfTripStopEntity;

  private final EntityDeleteOrUpdateAdapter<TripStopEntity> __updateAdapterOfTripStopEntity;

  public TripStopDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // `INSERT OR REPLACE` makes an insert whose key already exists overwrite that row instead of
    // failing. `nullif(?, 0)` turns an id of 0 into NULL, so SQLite picks the key when `id` is the
    // integer primary key. For example, an entity with id 0 gets a fresh id, while one with id 7
    // replaces row 7.
    this.__insertAdapterOfTripStopEntity = new EntityInsertAdapter<TripStopEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "INSERT OR REPLACE INTO `trip_stops` (`id`,`tripId`,`campingSiteId`,`parkingSpotId`,`poiSiteId`,`dayIndex`,`stopOrder`,`note`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TripStopEntity entity) {
        // Positions 1 to 8 must follow the column list in `createQuery`. Nullable fields go
        // through `bindNull` when absent, so a missing site, spot or note is stored as SQL NULL,
        // not as a default value.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTripId());
        if (entity.getCampingSiteId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCampingSiteId());
        }
        if (entity.getParkingSpotId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getParkingSpotId());
        }
        if (entity.getPoiSiteId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPoiSiteId());
        }
        statement.bindLong(6, entity.getDayIndex());
        statement.bindLong(7, entity.getStopOrder());
        if (entity.getNote() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getNote());
        }
      }
    };
    // Matches only on `id`, so the other fields of the passed entity play no part. An entity whose
    // id has no row deletes nothing and raises no error.
    this.__deleteAdapterOfTripStopEntity = new EntityDeleteOrUpdateAdapter<TripStopEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "DELETE FROM `trip_stops` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TripStopEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // `UPDATE OR ABORT` makes a constraint violation abort this statement and throw, leaving the
    // row as it was. `id` is also in the `SET` list, but both it and the `WHERE` value come from
    // `getId`, so the key itself never changes.
    this.__updateAdapterOfTripStopEntity = new EntityDeleteOrUpdateAdapter<TripStopEntity>() {
      @Override
      protected @NonNull String createQuery() {
        return "UPDATE OR ABORT `trip_stops` SET `id` = ?,`tripId` = ?,`campingSiteId` = ?,`parkingSpotId` = ?,`poiSiteId` = ?,`dayIndex` = ?,`stopOrder` = ?,`note` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final TripStopEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTripId());
        if (entity.getCampingSiteId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getCampingSiteId());
        }
        if (entity.getParkingSpotId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getParkingSpotId());
        }
        if (entity.getPoiSiteId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getPoiSiteId());
        }
        statement.bindLong(6, entity.getDayIndex());
        statement.bindLong(7, entity.getStopOrder());
        if (entity.getNote() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getNote());
        }
        // Parameter 9 feeds the `WHERE` clause and picks the row to overwrite. If no row has this
        // id, nothing is updated.
        statement.bindLong(9, entity.getId());
      }
    };
  }

  @Override
  public Object insertStop(final TripStopEntity stop, final Continuation<? super Long> $completion) {
    // Rejecting null here fails the call at once, before any database work is scheduled.
    if (stop == null) throw new NullPointerException();
    // The arguments ask for a write connection (not read-only) inside a transaction.
    // `insertAndReturnId` gives back the row id SQLite assigned or replaced.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfTripStopEntity.insertAndReturnId(_connection, stop);
    }, $completion);
  }

  @Override
  public Object deleteStop(final TripStopEntity stop, final Continuation<? super Unit> $completion) {
    if (stop == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The count of affected rows from `handle` is discarded, so callers cannot tell whether a
      // row matched.
      __deleteAdapterOfTripStopEntity.handle(_connection, stop);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateStop(final TripStopEntity stop, final Continuation<? super Unit> $completion) {
    if (stop == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfTripStopEntity.handle(_connection, stop);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super TripStopEntity> $completion) {
    final String _sql = "SELECT * FROM trip_stops WHERE id = ? LIMIT 1";
    // Read-only connection and no transaction, as this method only queries.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        _stmt.bindLong(_argIndex, id);
        // Columns are found by name because `SELECT *` leaves their order to the table schema.
        // `getColumnIndexOrThrow` throws if a column is missing, instead of reading the wrong one.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfCampingSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campingSiteId");
        final int _columnIndexOfParkingSpotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parkingSpotId");
        final int _columnIndexOfPoiSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poiSiteId");
        final int _columnIndexOfDayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayIndex");
        final int _columnIndexOfStopOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stopOrder");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        final TripStopEntity _result;
        // `LIMIT 1` allows at most one row. When nothing matches, the result is null, not an
        // exception.
        if (_stmt.step()) {
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpTripId;
          _tmpTripId = _stmt.getLong(_columnIndexOfTripId);
          final String _tmpCampingSiteId;
          if (_stmt.isNull(_columnIndexOfCampingSiteId)) {
            _tmpCampingSiteId = null;
          } else {
            _tmpCampingSiteId = _stmt.getText(_columnIndexOfCampingSiteId);
          }
          final Integer _tmpParkingSpotId;
          if (_stmt.isNull(_columnIndexOfParkingSpotId)) {
            _tmpParkingSpotId = null;
          } else {
            // The stored integer is narrowed to `int` by a cast that keeps the low 32 bits. For
            // example, 4294967297 reads back as 1.
            _tmpParkingSpotId = (int) (_stmt.getLong(_columnIndexOfParkingSpotId));
          }
          final String _tmpPoiSiteId;
          if (_stmt.isNull(_columnIndexOfPoiSiteId)) {
            _tmpPoiSiteId = null;
          } else {
            _tmpPoiSiteId = _stmt.getText(_columnIndexOfPoiSiteId);
          }
          final int _tmpDayIndex;
          _tmpDayIndex = (int) (_stmt.getLong(_columnIndexOfDayIndex));
          final int _tmpStopOrder;
          _tmpStopOrder = (int) (_stmt.getLong(_columnIndexOfStopOrder));
          final String _tmpNote;
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote);
          }
          _result = new TripStopEntity(_tmpId,_tmpTripId,_tmpCampingSiteId,_tmpParkingSpotId,_tmpPoiSiteId,_tmpDayIndex,_tmpStopOrder,_tmpNote);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // Closing in `finally` releases the prepared statement even when binding, column lookup or
        // mapping throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getStopsForTrip(final long tripId,
      final Continuation<? super List<TripStopEntity>> $completion) {
    // Rows come back sorted by dayIndex, then stopOrder; stops sharing both have no defined
    // relative order.
    final String _sql = "SELECT * FROM trip_stops WHERE tripId = ? ORDER BY dayIndex ASC, stopOrder ASC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      int _argIndex = 1;
      try {
        // The one `?` is bound to the trip id, so only that trip's stops are read.
        _stmt.bindLong(_argIndex, tripId);
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfTripId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "tripId");
        final int _columnIndexOfCampingSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "campingSiteId");
        final int _columnIndexOfParkingSpotId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "parkingSpotId");
        final int _columnIndexOfPoiSiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poiSiteId");
        final int _columnIndexOfDayIndex = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dayIndex");
        final int _columnIndexOfStopOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stopOrder");
        final int _columnIndexOfNote = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "note");
        // The list starts empty and only grows per stepped row, so a trip with no stops yields an
        // empty list, never null.
        final List<TripStopEntity> _result = new ArrayList<TripStopEntity>();
        // Each `step` advances one row in the query's day-then-order sorting. The list keeps that
        // order because items are appended as read.
        while (_stmt.step()) {
          final TripStopEntity _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final long _tmpTripId;
          _tmpTripId = _stmt.getLong(_columnIndexOfTripId);
          final String _tmpCampingSiteId;
          if (_stmt.isNull(_columnIndexOfCampingSiteId)) {
            _tmpCampingSiteId = null;
          } else {
            _tmpCampingSiteId = _stmt.getText(_columnIndexOfCampingSiteId);
          }
          final Integer _tmpParkingSpotId;
          if (_stmt.isNull(_columnIndexOfParkingSpotId)) {
            _tmpParkingSpotId = null;
          } else {
            _tmpParkingSpotId = (int) (_stmt.getLong(_columnIndexOfParkingSpotId));
          }
          final String _tmpPoiSiteId;
          if (_stmt.isNull(_columnIndexOfPoiSiteId)) {
            _tmpPoiSiteId = null;
          } else {
            _tmpPoiSiteId = _stmt.getText(_columnIndexOfPoiSiteId);
          }
          final int _tmpDayIndex;
          _tmpDayIndex = (int) (_stmt.getLong(_columnIndexOfDayIndex));
          final int _tmpStopOrder;
          _tmpStopOrder = (int) (_stmt.getLong(_columnIndexOfStopOrder));
          final String _tmpNote;
          if (_stmt.isNull(_columnIndexOfNote)) {
            _tmpNote = null;
          } else {
            _tmpNote = _stmt.getText(_columnIndexOfNote);
          }
          _item = new TripStopEntity(_tmpId,_tmpTripId,_tmpCampingSiteId,_tmpParkingSpotId,_tmpPoiSiteId,_tmpDayIndex,_tmpStopOrder,_tmpNote);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> observeStopTableChanges() {
    final String _sql = "SELECT COUNT(*) FROM trip_stops";
    // `createFlow` runs the block once on collection and again after each write that touches the
    // listed `trip_stops` table. Callers get the current row count for every trip, not for a
    // single one.
    return FlowUtil.createFlow(__db, false, new String[] {"trip_stops"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          // Index 0 is the only result column of `COUNT(*)`, read as a long and narrowed to `int`.
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are listed, as every column maps directly to a `long`, `int`, `Integer`
    // or `String` field.
    return Collections.emptyList();
  }
}
