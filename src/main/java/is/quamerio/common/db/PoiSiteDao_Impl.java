/*
 * Stores and reads points of interest in the `cached_poi_sites` SQLite table for a Room database.
 * The constructor builds one upsert adapter, pairing an INSERT with an UPDATE keyed by `id`, and
 * upsertAll reuses it for each write. getById and getAll map each result row into a PoiSiteEntity
 * field by field, and deleteAll empties the table. Every method hands its work to
 * DBUtil.performSuspending, with flags choosing read-only or write access and whether a
 * transaction is used. The INSERT/UPDATE column lists, the bind slot numbers and the PoiSiteEntity
 * constructor order must all stay in step, because a mismatch puts values in the wrong columns
 * without any error.
 */
package is.quamerio.common.db;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PoiSiteDao_Impl implements PoiSiteDao {
  // The database every query and the upsert adapter run against; it is set once in the constructor
  // and never replaced.
  private final RoomDatabase __db;

  // Built once in the constructor and shared by every upsertAll call. Room's upsert adapter first
  // tries the insert and runs the update half when the insert hits a unique-key conflict, so an
  // existing id is overwritten rather than duplicated.
  private final EntityUpsertAdapter<PoiSiteEntity> __upsertAdapterOfPoiSiteEntity;

  public PoiSiteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The first adapter supplies the INSERT and the second supplies the UPDATE. Each overrides
    // createQuery and bind, and each bind writes every column in the same slot order its SQL
    // names.
    this.__upsertAdapterOfPoiSiteEntity = new EntityUpsertAdapter<PoiSiteEntity>(new EntityInsertAdapter<PoiSiteEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // Nineteen columns and nineteen placeholders. Slot N in bind is the Nth column listed
        // here, so adding or reordering a column means renumbering every bind call after it.
        return "INSERT INTO `cached_poi_sites` (`id`,`name`,`poiType`,`latitude`,`longitude`,`description`,`website`,`phone`,`isFree`,`requiresFRoad`,`requiresBooking`,`openFrom`,`openTo`,`openingHours`,`source`,`distanceKm`,`descriptionEn`,`descriptionIs`,`dataQuality`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PoiSiteEntity entity) {
        // Each nullable text field gets an explicit bindNull when the getter returns null instead
        // of going to bindText, so absent values are stored as SQL NULL.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getPoiType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPoiType());
        }
        // Latitude and longitude are primitive doubles, so they are bound directly and can never
        // be NULL in the row.
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescription());
        }
        if (entity.getWebsite() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getWebsite());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPhone());
        }
        // isFree is a nullable Boolean stored in three states: TRUE becomes 1, FALSE becomes 0,
        // and null becomes NULL. This keeps "unknown" separate from "not free" when the row is
        // read back.
        final Integer _tmp = entity.isFree() == null ? null : (entity.isFree() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        // requiresFRoad and requiresBooking are primitive booleans, so they are always stored as 1
        // or 0 and never NULL.
        final int _tmp_1 = entity.getRequiresFRoad() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.getRequiresBooking() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        if (entity.getOpenFrom() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getOpenFrom());
        }
        if (entity.getOpenTo() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getOpenTo());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getOpeningHours());
        }
        if (entity.getSource() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSource());
        }
        // distanceKm is bound as text, not as a number, so any numeric comparison in SQL would
        // compare strings.
        if (entity.getDistanceKm() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getDistanceKm());
        }
        if (entity.getDescriptionEn() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getDescriptionEn());
        }
        if (entity.getDescriptionIs() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getDescriptionIs());
        }
        if (entity.getDataQuality() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDataQuality());
        }
      }
    }, new EntityDeleteOrUpdateAdapter<PoiSiteEntity>() {
      @Override
      protected @NonNull String createQuery() {
        // The SET list writes all nineteen columns, id included, and the trailing WHERE
        // placeholder is slot 20. The row is found by id and rewritten in full, so no column keeps
        // its old value.
        return "UPDATE `cached_poi_sites` SET `id` = ?,`name` = ?,`poiType` = ?,`latitude` = ?,`longitude` = ?,`description` = ?,`website` = ?,`phone` = ?,`isFree` = ?,`requiresFRoad` = ?,`requiresBooking` = ?,`openFrom` = ?,`openTo` = ?,`openingHours` = ?,`source` = ?,`distanceKm` = ?,`descriptionEn` = ?,`descriptionIs` = ?,`dataQuality` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final PoiSiteEntity entity) {
        // Slots 1 to 19 are bound exactly as in the insert half, so a row written by either path
        // holds the same values.
        if (entity.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getId());
        }
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getName());
        }
        if (entity.getPoiType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getPoiType());
        }
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        if (entity.getDescription() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getDescription());
        }
        if (entity.getWebsite() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getWebsite());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getPhone());
        }
        final Integer _tmp = entity.isFree() == null ? null : (entity.isFree() ? 1 : 0);
        if (_tmp == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, _tmp);
        }
        final int _tmp_1 = entity.getRequiresFRoad() ? 1 : 0;
        statement.bindLong(10, _tmp_1);
        final int _tmp_2 = entity.getRequiresBooking() ? 1 : 0;
        statement.bindLong(11, _tmp_2);
        if (entity.getOpenFrom() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getOpenFrom());
        }
        if (entity.getOpenTo() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getOpenTo());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getOpeningHours());
        }
        if (entity.getSource() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSource());
        }
        if (entity.getDistanceKm() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getDistanceKm());
        }
        if (entity.getDescriptionEn() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getDescriptionEn());
        }
        if (entity.getDescriptionIs() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getDescriptionIs());
        }
        if (entity.getDataQuality() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDataQuality());
        }
        // Slot 20 is the WHERE key and gets the same id as slot 1, so the updated row keeps its
        // key. A null id binds NULL here, and `id = NULL` is never true in SQLite, so such an
        // update matches no row.
        if (entity.getId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getId());
        }
      }
    });
  }

  @Override
  public Object upsertAll(final List<PoiSiteEntity> sites,
      final Continuation<? super Unit> $completion) {
    // A null list is rejected before any database work starts.
    if (sites == null) throw new NullPointerException();
    // The arguments false, true request write access inside a transaction, so the whole list is
    // written as one unit. The Object return type and the Continuation parameter are how a Kotlin
    // suspend function appears to Java.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Each entity in the list goes through the insert-or-update path in turn on the same
      // connection.
      __upsertAdapterOfPoiSiteEntity.upsert(_connection, sites);
      // Unit.INSTANCE is the value a Kotlin suspend function with no meaningful result returns.
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getById(final String id, final Continuation<? super PoiSiteEntity> $completion) {
    // An exact match on id; LIMIT 1 stops the read after the first matching row.
    final String _sql = "SELECT * FROM cached_poi_sites WHERE id = ? LIMIT 1";
    // Read-only access with no transaction, since this query only reads.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null id binds NULL, and `id = NULL` matches nothing, so getById(null) always completes
        // with null.
        if (id == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, id);
        }
        // Column positions are looked up by name once, before any row is stepped, because `SELECT
        // *` returns the table's own column order. getColumnIndexOrThrow throws if a column the
        // entity needs is missing from the table.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPoiType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poiType");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "website");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
        final int _columnIndexOfRequiresFRoad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresFRoad");
        final int _columnIndexOfRequiresBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresBooking");
        final int _columnIndexOfOpenFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openFrom");
        final int _columnIndexOfOpenTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openTo");
        final int _columnIndexOfOpeningHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openingHours");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfDistanceKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distanceKm");
        final int _columnIndexOfDescriptionEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEn");
        final int _columnIndexOfDescriptionIs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionIs");
        final int _columnIndexOfDataQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataQuality");
        final PoiSiteEntity _result;
        // step() returns false when no row matched. That path yields null instead of throwing, so
        // callers must handle a missing site.
        if (_stmt.step()) {
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpPoiType;
          if (_stmt.isNull(_columnIndexOfPoiType)) {
            _tmpPoiType = null;
          } else {
            _tmpPoiType = _stmt.getText(_columnIndexOfPoiType);
          }
          final double _tmpLatitude;
          // Latitude and longitude are read without a null check because the entity fields are
          // primitive doubles.
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpWebsite;
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null;
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite);
          }
          final String _tmpPhone;
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone);
          }
          // isFree is read as a nullable Integer and then turned into a Boolean: NULL gives null,
          // 0 gives false, and any other value, such as 1 or 2, gives true.
          final Integer _tmpIsFree;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          final Boolean _tmp;
          if (_tmpIsFree == null) {
            _tmp = null;
          } else {
            _tmp = _tmpIsFree != 0;
          }
          final boolean _tmpRequiresFRoad;
          final int _tmp_1;
          // requiresFRoad has no null check. The stored long is narrowed to int and any nonzero
          // value counts as true, so 1 becomes true and 0 becomes false.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfRequiresFRoad));
          _tmpRequiresFRoad = _tmp_1 != 0;
          final boolean _tmpRequiresBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRequiresBooking));
          _tmpRequiresBooking = _tmp_2 != 0;
          final String _tmpOpenFrom;
          if (_stmt.isNull(_columnIndexOfOpenFrom)) {
            _tmpOpenFrom = null;
          } else {
            _tmpOpenFrom = _stmt.getText(_columnIndexOfOpenFrom);
          }
          final String _tmpOpenTo;
          if (_stmt.isNull(_columnIndexOfOpenTo)) {
            _tmpOpenTo = null;
          } else {
            _tmpOpenTo = _stmt.getText(_columnIndexOfOpenTo);
          }
          final String _tmpOpeningHours;
          if (_stmt.isNull(_columnIndexOfOpeningHours)) {
            _tmpOpeningHours = null;
          } else {
            _tmpOpeningHours = _stmt.getText(_columnIndexOfOpeningHours);
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final String _tmpDistanceKm;
          if (_stmt.isNull(_columnIndexOfDistanceKm)) {
            _tmpDistanceKm = null;
          } else {
            _tmpDistanceKm = _stmt.getText(_columnIndexOfDistanceKm);
          }
          final String _tmpDescriptionEn;
          if (_stmt.isNull(_columnIndexOfDescriptionEn)) {
            _tmpDescriptionEn = null;
          } else {
            _tmpDescriptionEn = _stmt.getText(_columnIndexOfDescriptionEn);
          }
          final String _tmpDescriptionIs;
          if (_stmt.isNull(_columnIndexOfDescriptionIs)) {
            _tmpDescriptionIs = null;
          } else {
            _tmpDescriptionIs = _stmt.getText(_columnIndexOfDescriptionIs);
          }
          final String _tmpDataQuality;
          if (_stmt.isNull(_columnIndexOfDataQuality)) {
            _tmpDataQuality = null;
          } else {
            _tmpDataQuality = _stmt.getText(_columnIndexOfDataQuality);
          }
          // The arguments must follow PoiSiteEntity's constructor order. `_tmp` is the decoded
          // isFree Boolean, placed ninth between phone and requiresFRoad.
          _result = new PoiSiteEntity(_tmpId,_tmpName,_tmpPoiType,_tmpLatitude,_tmpLongitude,_tmpDescription,_tmpWebsite,_tmpPhone,_tmp,_tmpRequiresFRoad,_tmpRequiresBooking,_tmpOpenFrom,_tmpOpenTo,_tmpOpeningHours,_tmpSource,_tmpDistanceKm,_tmpDescriptionEn,_tmpDescriptionIs,_tmpDataQuality);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed in finally, so it is released whether mapping succeeds, returns
        // null or throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<PoiSiteEntity>> $completion) {
    // There is no WHERE and no ORDER BY, so every row comes back in whatever order SQLite returns
    // them.
    final String _sql = "SELECT * FROM cached_poi_sites";
    // Read-only, with no transaction, like getById.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // The same by-name column lookup as getById, done once before the loop so each row reuses
        // the indices.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfPoiType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "poiType");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfDescription = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "description");
        final int _columnIndexOfWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "website");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _columnIndexOfIsFree = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFree");
        final int _columnIndexOfRequiresFRoad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresFRoad");
        final int _columnIndexOfRequiresBooking = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresBooking");
        final int _columnIndexOfOpenFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openFrom");
        final int _columnIndexOfOpenTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openTo");
        final int _columnIndexOfOpeningHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openingHours");
        final int _columnIndexOfSource = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "source");
        final int _columnIndexOfDistanceKm = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "distanceKm");
        final int _columnIndexOfDescriptionEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEn");
        final int _columnIndexOfDescriptionIs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionIs");
        final int _columnIndexOfDataQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataQuality");
        // The list is created before stepping, so an empty table completes with an empty list,
        // never null.
        final List<PoiSiteEntity> _result = new ArrayList<PoiSiteEntity>();
        // Each successful step() yields one entity. The loop ends when step() returns false after
        // the last row.
        while (_stmt.step()) {
          final PoiSiteEntity _item;
          final String _tmpId;
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null;
          } else {
            _tmpId = _stmt.getText(_columnIndexOfId);
          }
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpPoiType;
          if (_stmt.isNull(_columnIndexOfPoiType)) {
            _tmpPoiType = null;
          } else {
            _tmpPoiType = _stmt.getText(_columnIndexOfPoiType);
          }
          final double _tmpLatitude;
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final String _tmpDescription;
          if (_stmt.isNull(_columnIndexOfDescription)) {
            _tmpDescription = null;
          } else {
            _tmpDescription = _stmt.getText(_columnIndexOfDescription);
          }
          final String _tmpWebsite;
          if (_stmt.isNull(_columnIndexOfWebsite)) {
            _tmpWebsite = null;
          } else {
            _tmpWebsite = _stmt.getText(_columnIndexOfWebsite);
          }
          final String _tmpPhone;
          if (_stmt.isNull(_columnIndexOfPhone)) {
            _tmpPhone = null;
          } else {
            _tmpPhone = _stmt.getText(_columnIndexOfPhone);
          }
          // isFree is mapped the same way as in getById: NULL becomes null, 0 becomes false, and
          // nonzero becomes true.
          final Integer _tmpIsFree;
          if (_stmt.isNull(_columnIndexOfIsFree)) {
            _tmpIsFree = null;
          } else {
            _tmpIsFree = (int) (_stmt.getLong(_columnIndexOfIsFree));
          }
          final Boolean _tmp;
          if (_tmpIsFree == null) {
            _tmp = null;
          } else {
            _tmp = _tmpIsFree != 0;
          }
          final boolean _tmpRequiresFRoad;
          final int _tmp_1;
          // requiresFRoad and requiresBooking are decoded here the same way as in getById: nonzero
          // is true and 0 is false.
          _tmp_1 = (int) (_stmt.getLong(_columnIndexOfRequiresFRoad));
          _tmpRequiresFRoad = _tmp_1 != 0;
          final boolean _tmpRequiresBooking;
          final int _tmp_2;
          _tmp_2 = (int) (_stmt.getLong(_columnIndexOfRequiresBooking));
          _tmpRequiresBooking = _tmp_2 != 0;
          final String _tmpOpenFrom;
          if (_stmt.isNull(_columnIndexOfOpenFrom)) {
            _tmpOpenFrom = null;
          } else {
            _tmpOpenFrom = _stmt.getText(_columnIndexOfOpenFrom);
          }
          final String _tmpOpenTo;
          if (_stmt.isNull(_columnIndexOfOpenTo)) {
            _tmpOpenTo = null;
          } else {
            _tmpOpenTo = _stmt.getText(_columnIndexOfOpenTo);
          }
          final String _tmpOpeningHours;
          if (_stmt.isNull(_columnIndexOfOpeningHours)) {
            _tmpOpeningHours = null;
          } else {
            _tmpOpeningHours = _stmt.getText(_columnIndexOfOpeningHours);
          }
          final String _tmpSource;
          if (_stmt.isNull(_columnIndexOfSource)) {
            _tmpSource = null;
          } else {
            _tmpSource = _stmt.getText(_columnIndexOfSource);
          }
          final String _tmpDistanceKm;
          if (_stmt.isNull(_columnIndexOfDistanceKm)) {
            _tmpDistanceKm = null;
          } else {
            _tmpDistanceKm = _stmt.getText(_columnIndexOfDistanceKm);
          }
          final String _tmpDescriptionEn;
          if (_stmt.isNull(_columnIndexOfDescriptionEn)) {
            _tmpDescriptionEn = null;
          } else {
            _tmpDescriptionEn = _stmt.getText(_columnIndexOfDescriptionEn);
          }
          final String _tmpDescriptionIs;
          if (_stmt.isNull(_columnIndexOfDescriptionIs)) {
            _tmpDescriptionIs = null;
          } else {
            _tmpDescriptionIs = _stmt.getText(_columnIndexOfDescriptionIs);
          }
          final String _tmpDataQuality;
          if (_stmt.isNull(_columnIndexOfDataQuality)) {
            _tmpDataQuality = null;
          } else {
            _tmpDataQuality = _stmt.getText(_columnIndexOfDataQuality);
          }
          // Same constructor order as in getById. A new entity is built for every row, so list
          // items share no state.
          _item = new PoiSiteEntity(_tmpId,_tmpName,_tmpPoiType,_tmpLatitude,_tmpLongitude,_tmpDescription,_tmpWebsite,_tmpPhone,_tmp,_tmpRequiresFRoad,_tmpRequiresBooking,_tmpOpenFrom,_tmpOpenTo,_tmpOpeningHours,_tmpSource,_tmpDistanceKm,_tmpDescriptionEn,_tmpDescriptionIs,_tmpDataQuality);
          // Items are appended in step order, so the list keeps SQLite's row order.
          _result.add(_item);
        }
        // Returned from inside the try so the finally below still closes the statement.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // No WHERE clause, so every cached site is removed while the table and its schema remain.
    final String _sql = "DELETE FROM cached_poi_sites";
    // Write access in a transaction, matching upsertAll, so the delete runs under the same write
    // rules as writes that add rows.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE. It returns no rows, so the step result is ignored.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed because every column maps straight to SQLite text, real or
    // integer, with the Boolean-to-integer conversion done inline above.
    return Collections.emptyList();
  }
}
