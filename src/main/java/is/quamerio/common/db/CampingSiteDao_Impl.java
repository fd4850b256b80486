/*
 * Stores and reads camping site rows in the `cached_camping_sites` table through a Room database,
 * with four operations: a batch upsert, a latitude/longitude box query, a full read and a row
 * count. Every operation runs as a suspending call through DBUtil.performSuspending against the
 * shared `__db`, and each prepared statement is closed in a finally block. Writes go through one
 * upsert adapter that pairs an INSERT with an UPDATE keyed on `id`. Both reads map each result row
 * into CampingSiteEntity column by column. The 21 columns must stay in step across four places:
 * the INSERT column list, the UPDATE SET list, the 1-based bind indexes and the CampingSiteEntity
 * constructor argument order.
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

/**
 * Implements CampingSiteDao by turning each method into SQL run on the connection that
 * performSuspending supplies; the only state it holds is the database and one adapter, both set
 * once in the constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CampingSiteDao_Impl implements CampingSiteDao {
  // Database that every method passes to performSuspending; it supplies the connection and decides
  // the thread and transaction each block runs in.
  private final RoomDatabase __db;

  // Upsert helper built from an insert adapter and an update adapter; the library tries the insert
  // first and runs the update when the insert hits a unique-constraint conflict.
  private final EntityUpsertAdapter<CampingSiteEntity> __upsertAdapterOfCampingSiteEntity;

  // Builds the upsert adapter once, so each upsertAll call reuses the same SQL text and bind logic
  // rather than rebuilding them.
  public CampingSiteDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__upsertAdapterOfCampingSiteEntity = new EntityUpsertAdapter<CampingSiteEntity>(new EntityInsertAdapter<CampingSiteEntity>() {
      @Override
      protected String createQuery() {
        // Plain INSERT with no conflict clause, so a row whose `id` already exists fails with a
        // constraint error, and the upsert adapter then falls back to the UPDATE below; the 21
        // placeholders are bound by index 1 to 21 in this exact column order.
        return "INSERT INTO `cached_camping_sites` (`id`,`name`,`nameEn`,`latitude`,`longitude`,`facilitiesJson`,`priceAdult`,`priceChild`,`priceTent`,`priceCamper`,`openFrom`,`openTo`,`website`,`phone`,`email`,`requiresFRoad`,`lastVerified`,`descriptionEn`,`descriptionIs`,`dataQuality`,`openingHours`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final CampingSiteEntity entity) {
        // Each nullable text field binds SQL NULL when its getter returns null, so bindText only
        // ever receives a non-null string.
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
        if (entity.getNameEn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNameEn());
        }
        // Latitude and longitude are primitive doubles, so they are bound directly with no null
        // branch and are always stored as a number.
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        if (entity.getFacilitiesJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFacilitiesJson());
        }
        // Prices are nullable Integers: null becomes SQL NULL, and any other value is unboxed and
        // stored as an integer through bindLong.
        if (entity.getPriceAdult() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getPriceAdult());
        }
        if (entity.getPriceChild() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getPriceChild());
        }
        if (entity.getPriceTent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getPriceTent());
        }
        if (entity.getPriceCamper() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getPriceCamper());
        }
        if (entity.getOpenFrom() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getOpenFrom());
        }
        if (entity.getOpenTo() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getOpenTo());
        }
        if (entity.getWebsite() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getWebsite());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getEmail());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // read paths turn any nonzero value back into true.
        final int _tmp = entity.getRequiresFRoad() ? 1 : 0;
        statement.bindLong(16, _tmp);
        if (entity.getLastVerified() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getLastVerified());
        }
        if (entity.getDescriptionEn() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getDescriptionEn());
        }
        if (entity.getDescriptionIs() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDescriptionIs());
        }
        if (entity.getDataQuality() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getDataQuality());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getOpeningHours());
        }
      }
    }, new EntityDeleteOrUpdateAdapter<CampingSiteEntity>() {
      @Override
      protected String createQuery() {
        // Rewrites every column of the row whose `id` matches; the statement has 22 placeholders,
        // where 1 to 21 are the new values and 22 is the `id` in the WHERE clause.
        return "UPDATE `cached_camping_sites` SET `id` = ?,`name` = ?,`nameEn` = ?,`latitude` = ?,`longitude` = ?,`facilitiesJson` = ?,`priceAdult` = ?,`priceChild` = ?,`priceTent` = ?,`priceCamper` = ?,`openFrom` = ?,`openTo` = ?,`website` = ?,`phone` = ?,`email` = ?,`requiresFRoad` = ?,`lastVerified` = ?,`descriptionEn` = ?,`descriptionIs` = ?,`dataQuality` = ?,`openingHours` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final CampingSiteEntity entity) {
        // Parameters 1 to 21 are bound exactly as in the insert adapter, so a column added to one
        // adapter must be added to the other at the same index.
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
        if (entity.getNameEn() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getNameEn());
        }
        statement.bindDouble(4, entity.getLatitude());
        statement.bindDouble(5, entity.getLongitude());
        if (entity.getFacilitiesJson() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getFacilitiesJson());
        }
        if (entity.getPriceAdult() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getPriceAdult());
        }
        if (entity.getPriceChild() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getPriceChild());
        }
        if (entity.getPriceTent() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getPriceTent());
        }
        if (entity.getPriceCamper() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getPriceCamper());
        }
        if (entity.getOpenFrom() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getOpenFrom());
        }
        if (entity.getOpenTo() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getOpenTo());
        }
        if (entity.getWebsite() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getWebsite());
        }
        if (entity.getPhone() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getPhone());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getEmail());
        }
        // Same 1/0 encoding of the flag as on insert, so a row that was inserted and a row that
        // was updated store it identically.
        final int _tmp = entity.getRequiresFRoad() ? 1 : 0;
        statement.bindLong(16, _tmp);
        if (entity.getLastVerified() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getLastVerified());
        }
        if (entity.getDescriptionEn() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getDescriptionEn());
        }
        if (entity.getDescriptionIs() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getDescriptionIs());
        }
        if (entity.getDataQuality() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getDataQuality());
        }
        if (entity.getOpeningHours() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getOpeningHours());
        }
        // Parameter 22 binds `id` a second time for the WHERE clause; if `id` is null, `id = NULL`
        // is never true in SQL, so the update changes no row.
        if (entity.getId() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getId());
        }
      }
    });
  }

  // Inserts or updates every entity in `sites` and returns the suspend-call marker that the
  // coroutine machinery expects; an empty list runs the block but writes nothing.
  @Override
  public Object upsertAll(final List<CampingSiteEntity> sites,
      final Continuation<? super Unit> $completion) {
    // A null list fails at once, before any database work starts.
    if (sites == null) throw new NullPointerException();
    // The flags mean not read-only and inside a transaction, so the whole batch runs as one write
    // transaction on a single connection.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __upsertAdapterOfCampingSiteEntity.upsert(_connection, sites);
      // Unit is the result for a suspend function that has no value to return.
      return Unit.INSTANCE;
    }, $completion);
  }

  // Returns every cached site whose latitude and longitude fall inside the given box. BETWEEN
  // includes both ends, so with minLat 63.9 and maxLat 64.2 a site at 64.2 is returned. When a
  // minimum is larger than its maximum no row matches and the list is empty, so a box given as
  // minLng 179 and maxLng -179 returns nothing.
  @Override
  public Object getNearby(final double minLat, final double maxLat, final double minLng,
      final double maxLng,
      final Continuation<? super List<CampingSiteEntity>> $completion) {
    // The four placeholders are filled in order: minLat, maxLat, minLng, maxLng.
    final String _sql = "SELECT * FROM cached_camping_sites WHERE latitude BETWEEN ? AND ? AND longitude BETWEEN ? AND ?";
    // Read-only and outside a transaction, because the block only selects.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      // Placeholder positions are 1-based and follow the order in `_sql`.
      int _argIndex = 1;
      try {
        _stmt.bindDouble(_argIndex, minLat);
        _argIndex = 2;
        _stmt.bindDouble(_argIndex, maxLat);
        _argIndex = 3;
        _stmt.bindDouble(_argIndex, minLng);
        _argIndex = 4;
        _stmt.bindDouble(_argIndex, maxLng);
        // Columns are looked up by name once, before stepping, because SELECT * returns them in
        // table order; a missing column throws here instead of giving a wrong value later.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfNameEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nameEn");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfFacilitiesJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "facilitiesJson");
        final int _columnIndexOfPriceAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceAdult");
        final int _columnIndexOfPriceChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceChild");
        final int _columnIndexOfPriceTent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceTent");
        final int _columnIndexOfPriceCamper = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceCamper");
        final int _columnIndexOfOpenFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openFrom");
        final int _columnIndexOfOpenTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openTo");
        final int _columnIndexOfWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "website");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfRequiresFRoad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresFRoad");
        final int _columnIndexOfLastVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVerified");
        final int _columnIndexOfDescriptionEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEn");
        final int _columnIndexOfDescriptionIs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionIs");
        final int _columnIndexOfDataQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataQuality");
        final int _columnIndexOfOpeningHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openingHours");
        // Starts empty, so when no row matches the caller gets an empty list, never null.
        final List<CampingSiteEntity> _result = new ArrayList<CampingSiteEntity>();
        // step() moves to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          final CampingSiteEntity _item;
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
          final String _tmpNameEn;
          if (_stmt.isNull(_columnIndexOfNameEn)) {
            _tmpNameEn = null;
          } else {
            _tmpNameEn = _stmt.getText(_columnIndexOfNameEn);
          }
          final double _tmpLatitude;
          // Latitude and longitude are read with no null check because the entity takes primitive
          // doubles.
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final String _tmpFacilitiesJson;
          if (_stmt.isNull(_columnIndexOfFacilitiesJson)) {
            _tmpFacilitiesJson = null;
          } else {
            _tmpFacilitiesJson = _stmt.getText(_columnIndexOfFacilitiesJson);
          }
          final Integer _tmpPriceAdult;
          if (_stmt.isNull(_columnIndexOfPriceAdult)) {
            _tmpPriceAdult = null;
          } else {
            // The stored integer is read as a long and narrowed to int; a stored value outside the
            // int range would keep only its low 32 bits.
            _tmpPriceAdult = (int) (_stmt.getLong(_columnIndexOfPriceAdult));
          }
          final Integer _tmpPriceChild;
          if (_stmt.isNull(_columnIndexOfPriceChild)) {
            _tmpPriceChild = null;
          } else {
            _tmpPriceChild = (int) (_stmt.getLong(_columnIndexOfPriceChild));
          }
          final Integer _tmpPriceTent;
          if (_stmt.isNull(_columnIndexOfPriceTent)) {
            _tmpPriceTent = null;
          } else {
            _tmpPriceTent = (int) (_stmt.getLong(_columnIndexOfPriceTent));
          }
          final Integer _tmpPriceCamper;
          if (_stmt.isNull(_columnIndexOfPriceCamper)) {
            _tmpPriceCamper = null;
          } else {
            _tmpPriceCamper = (int) (_stmt.getLong(_columnIndexOfPriceCamper));
          }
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
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final boolean _tmpRequiresFRoad;
          final int _tmp;
          // Undoes the 1/0 encoding: 1 becomes true, 0 becomes false, and any other nonzero value
          // also becomes true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfRequiresFRoad));
          _tmpRequiresFRoad = _tmp != 0;
          final String _tmpLastVerified;
          if (_stmt.isNull(_columnIndexOfLastVerified)) {
            _tmpLastVerified = null;
          } else {
            _tmpLastVerified = _stmt.getText(_columnIndexOfLastVerified);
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
          final String _tmpOpeningHours;
          if (_stmt.isNull(_columnIndexOfOpeningHours)) {
            _tmpOpeningHours = null;
          } else {
            _tmpOpeningHours = _stmt.getText(_columnIndexOfOpeningHours);
          }
          // The arguments follow the entity constructor's parameter order, which matches the
          // table's column order; swapping two fields of the same type here would compile but
          // store values in the wrong fields.
          _item = new CampingSiteEntity(_tmpId,_tmpName,_tmpNameEn,_tmpLatitude,_tmpLongitude,_tmpFacilitiesJson,_tmpPriceAdult,_tmpPriceChild,_tmpPriceTent,_tmpPriceCamper,_tmpOpenFrom,_tmpOpenTo,_tmpWebsite,_tmpPhone,_tmpEmail,_tmpRequiresFRoad,_tmpLastVerified,_tmpDescriptionEn,_tmpDescriptionIs,_tmpDataQuality,_tmpOpeningHours);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closes the statement even when binding or mapping throws, so the connection never holds
        // an open statement.
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every cached site, mapped just as in getNearby; the query has no ORDER BY, so callers
  // should not rely on the row order.
  @Override
  public Object getAll(final Continuation<? super List<CampingSiteEntity>> $completion) {
    final String _sql = "SELECT * FROM cached_camping_sites";
    // Read-only and with no transaction, as in getNearby; the block has no parameters to bind.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column indexes are resolved by name once per call and reused for every row.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfNameEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "nameEn");
        final int _columnIndexOfLatitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "latitude");
        final int _columnIndexOfLongitude = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "longitude");
        final int _columnIndexOfFacilitiesJson = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "facilitiesJson");
        final int _columnIndexOfPriceAdult = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceAdult");
        final int _columnIndexOfPriceChild = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceChild");
        final int _columnIndexOfPriceTent = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceTent");
        final int _columnIndexOfPriceCamper = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "priceCamper");
        final int _columnIndexOfOpenFrom = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openFrom");
        final int _columnIndexOfOpenTo = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openTo");
        final int _columnIndexOfWebsite = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "website");
        final int _columnIndexOfPhone = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "phone");
        final int _columnIndexOfEmail = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "email");
        final int _columnIndexOfRequiresFRoad = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "requiresFRoad");
        final int _columnIndexOfLastVerified = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "lastVerified");
        final int _columnIndexOfDescriptionEn = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionEn");
        final int _columnIndexOfDescriptionIs = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "descriptionIs");
        final int _columnIndexOfDataQuality = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "dataQuality");
        final int _columnIndexOfOpeningHours = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "openingHours");
        // Starts empty, so an empty table yields an empty list.
        final List<CampingSiteEntity> _result = new ArrayList<CampingSiteEntity>();
        // One entity is built and added per row until step() returns false.
        while (_stmt.step()) {
          final CampingSiteEntity _item;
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
          final String _tmpNameEn;
          if (_stmt.isNull(_columnIndexOfNameEn)) {
            _tmpNameEn = null;
          } else {
            _tmpNameEn = _stmt.getText(_columnIndexOfNameEn);
          }
          final double _tmpLatitude;
          // Latitude and longitude have no null branch because they are primitive doubles.
          _tmpLatitude = _stmt.getDouble(_columnIndexOfLatitude);
          final double _tmpLongitude;
          _tmpLongitude = _stmt.getDouble(_columnIndexOfLongitude);
          final String _tmpFacilitiesJson;
          if (_stmt.isNull(_columnIndexOfFacilitiesJson)) {
            _tmpFacilitiesJson = null;
          } else {
            _tmpFacilitiesJson = _stmt.getText(_columnIndexOfFacilitiesJson);
          }
          final Integer _tmpPriceAdult;
          if (_stmt.isNull(_columnIndexOfPriceAdult)) {
            _tmpPriceAdult = null;
          } else {
            // Each price is narrowed from long to int after its null check, the same as in
            // getNearby.
            _tmpPriceAdult = (int) (_stmt.getLong(_columnIndexOfPriceAdult));
          }
          final Integer _tmpPriceChild;
          if (_stmt.isNull(_columnIndexOfPriceChild)) {
            _tmpPriceChild = null;
          } else {
            _tmpPriceChild = (int) (_stmt.getLong(_columnIndexOfPriceChild));
          }
          final Integer _tmpPriceTent;
          if (_stmt.isNull(_columnIndexOfPriceTent)) {
            _tmpPriceTent = null;
          } else {
            _tmpPriceTent = (int) (_stmt.getLong(_columnIndexOfPriceTent));
          }
          final Integer _tmpPriceCamper;
          if (_stmt.isNull(_columnIndexOfPriceCamper)) {
            _tmpPriceCamper = null;
          } else {
            _tmpPriceCamper = (int) (_stmt.getLong(_columnIndexOfPriceCamper));
          }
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
          final String _tmpEmail;
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null;
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail);
          }
          final boolean _tmpRequiresFRoad;
          final int _tmp;
          // A stored 0 becomes false and any nonzero value becomes true.
          _tmp = (int) (_stmt.getLong(_columnIndexOfRequiresFRoad));
          _tmpRequiresFRoad = _tmp != 0;
          final String _tmpLastVerified;
          if (_stmt.isNull(_columnIndexOfLastVerified)) {
            _tmpLastVerified = null;
          } else {
            _tmpLastVerified = _stmt.getText(_columnIndexOfLastVerified);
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
          final String _tmpOpeningHours;
          if (_stmt.isNull(_columnIndexOfOpeningHours)) {
            _tmpOpeningHours = null;
          } else {
            _tmpOpeningHours = _stmt.getText(_columnIndexOfOpeningHours);
          }
          // Constructor arguments must keep the same order as in getNearby and as the table
          // columns.
          _item = new CampingSiteEntity(_tmpId,_tmpName,_tmpNameEn,_tmpLatitude,_tmpLongitude,_tmpFacilitiesJson,_tmpPriceAdult,_tmpPriceChild,_tmpPriceTent,_tmpPriceCamper,_tmpOpenFrom,_tmpOpenTo,_tmpWebsite,_tmpPhone,_tmpEmail,_tmpRequiresFRoad,_tmpLastVerified,_tmpDescriptionEn,_tmpDescriptionIs,_tmpDataQuality,_tmpOpeningHours);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Runs whether or not mapping throws, so the statement is always closed.
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the number of cached rows, boxed as an Integer, for example 0 for an empty table.
  @Override
  public Object count(final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields exactly one row with one column, even when the table is empty.
    final String _sql = "SELECT COUNT(*) FROM cached_camping_sites";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        // The else branch, which returns null, is reached only if the statement yields no row at
        // all; for this query the first step finds the single count row.
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The count is read from column 0 as a long and narrowed to int.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        // The single value is returned before the finally block closes the statement.
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Reports that no type converters are needed, because every field maps directly to a text,
  // integer or real column.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
