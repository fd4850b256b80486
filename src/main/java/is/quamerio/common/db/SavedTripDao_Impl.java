/*
 * Keeps saved trips in the saved_trips table through four statements: an insert that can assign
 * ids, a delete by id, a full-row update and a name-only update. The three entity adapters are
 * built once in the constructor and reused on each call. Reads come in two forms: getAll returns a
 * Flow that reruns its query, and getAllOnce runs the same query a single time. Both forms map
 * rows through __readAll. Every write runs on a writable connection inside a transaction.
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

/**
 * Room DAO for the saved_trips table, written by hand in the generated style. Deleting a trip
 * removes its trip_stops rows through the foreign key's ON DELETE CASCADE.
 */
@SuppressWarnings({"deprecation", "removal", "this-escape"})
public final class SavedTripDao_Impl implements SavedTripDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<SavedTripEntity> __insertAdapterOfSavedTripEntity;

  // The delete and update adapters share one adapter type; each differs only in its SQL and its
  // bind order.
  private final EntityDeleteOrUpdateAdapter<SavedTripEntity> __deleteAdapterOfSavedTripEntity;

  private final EntityDeleteOrUpdateAdapter<SavedTripEntity> __updateAdapterOfSavedTripEntity;

  public SavedTripDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSavedTripEntity = new EntityInsertAdapter<SavedTripEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns a fresh one.
        return "INSERT OR REPLACE INTO `saved_trips` (`id`,`name`,`createdAt`,`updatedAt`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTripEntity entity) {
        // An id of 0 bound here is what the nullif in the query turns into a fresh id.
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getName());
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getUpdatedAt());
      }
    };
    this.__deleteAdapterOfSavedTripEntity = new EntityDeleteOrUpdateAdapter<SavedTripEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // Only the id is matched, so the other fields of the entity passed in are ignored.
        return "DELETE FROM `saved_trips` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTripEntity entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSavedTripEntity = new EntityDeleteOrUpdateAdapter<SavedTripEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // The id is bound twice, as the new value and as the WHERE key, so the row keeps its key.
        // OR ABORT stops the statement on a constraint conflict, and an id that matches no row
        // changes nothing and raises no error.
        return "UPDATE OR ABORT `saved_trips` SET `id` = ?,`name` = ?,`createdAt` = ?,`updatedAt` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final SavedTripEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindText(2, entity.getName());
        statement.bindLong(3, entity.getCreatedAt());
        statement.bindLong(4, entity.getUpdatedAt());
        statement.bindLong(5, entity.getId());
      }
    };
  }

  @Override
  public Object insertTrip(final SavedTripEntity trip, final Continuation<? super Long> $completion) {
    // A null trip is rejected before a connection is taken.
    if (trip == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Returns the row id SQLite assigned. For example, a trip with id 0 gets a new id, while a
      // nonzero id that already exists replaces that row and returns the same id.
      return __insertAdapterOfSavedTripEntity.insertAndReturnId(_connection, trip);
    }, $completion);
  }

  @Override
  public Object deleteTrip(final SavedTripEntity trip, final Continuation<? super Unit> $completion) {
    if (trip == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The row count from handle is dropped, so deleting a trip that is not stored finishes
      // silently.
      __deleteAdapterOfSavedTripEntity.handle(_connection, trip);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateTrip(final SavedTripEntity trip, final Continuation<? super Unit> $completion) {
    if (trip == null) throw new NullPointerException();
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfSavedTripEntity.handle(_connection, trip);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object updateTripName(final long id, final String name,
      final Continuation<? super Unit> $completion) {
    // Only the name changes; updatedAt is left as it was, so the trip keeps its place in the
    // updatedAt ordering that both reads use.
    final String _sql = "UPDATE saved_trips SET name = ? WHERE id = ?";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.bindText(1, name);
        _stmt.bindLong(2, id);
        // A single step runs the UPDATE; the statement returns no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Emits the list again whenever saved_trips is invalidated.
  @Override
  public Flow<List<SavedTripEntity>> getAll() {
    final String _sql = "SELECT * FROM saved_trips ORDER BY updatedAt DESC";
    // Only saved_trips is observed, so changes to trip_stops alone do not trigger a new emission.
    // The false flag means the query runs without a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"saved_trips"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return __readAll(_stmt);
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object getAllOnce(final Continuation<? super List<SavedTripEntity>> $completion) {
    // Same query and ordering as getAll, run once, with a newest-updated trip first.
    final String _sql = "SELECT * FROM saved_trips ORDER BY updatedAt DESC";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        return __readAll(_stmt);
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Steps through every row of a SELECT * on saved_trips; the caller closes the statement.
  private static List<SavedTripEntity> __readAll(@NonNull final SQLiteStatement _stmt) {
    // Columns are looked up by name, so a missing column throws before any row is read.
    final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
    final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
    final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
    final int _columnIndexOfUpdatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "updatedAt");
    final List<SavedTripEntity> _result = new ArrayList<SavedTripEntity>();
    while (_stmt.step()) {
      // Here the id stays a long, unlike the int ids of parking spots, and both timestamps stay
      // longs.
      _result.add(new SavedTripEntity(_stmt.getLong(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName), _stmt.getLong(_columnIndexOfCreatedAt),
          _stmt.getLong(_columnIndexOfUpdatedAt)));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // All four columns are plain long or text values, so no type converters are needed.
    return Collections.emptyList();
  }
}
