/*
 * Data access for the contractions table in Room's style. Three statement adapters are built once
 * in the constructor and bind a Contraction's six fields to INSERT, DELETE and UPDATE statements,
 * and each write method runs its adapter inside a transaction on the shared database. Reads take
 * two forms: getAll returns a Flowable that re-runs a full-table query whenever the contractions
 * table is reported changed, while getLatest, getById and findById run one query at once and map
 * the first row, or return null when nothing matches. Intensity and dates go through one shared
 * TypeConverters instance, and synced is stored as 0 or 1.
 */
package com.renterex.contractiontimer.data.local;

import android.database.Cursor;

import androidx.room.RxRoom;

import com.renterex.contractiontimer.data.model.Contraction;
import com.renterex.contractiontimer.data.model.Intensity;
import com.renterex.contractiontimer.util.TypeConverters;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractionDaoImpl implements ContractionDao {
  // One converter serves every bind and every row mapping, turning Intensity to and from an
  // Integer and Date to and from a Long. Changing its encoding changes both what is written and
  // how existing rows are read.
  private final TypeConverters __typeConverters = new TypeConverters();

  // Every adapter and query runs against this database, and its transactions wrap each write
  // method.
  private final androidx.room.RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<Contraction> __insertionAdapterOfContraction;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Contraction> __deletionAdapterOfContraction;

  private final androidx.room.EntityDeletionOrUpdateAdapter<Contraction> __updateAdapterOfContraction;

  public ContractionDaoImpl(androidx.room.RoomDatabase __db) {
    this.__db = __db;
    // Binds the six columns in the order of the INSERT placeholders: 1 is id, 2 note, 3 intensity,
    // 4 start_time, 5 end_time and 6 synced.
    this.__insertionAdapterOfContraction = new androidx.room.EntityInsertionAdapter<Contraction>(__db) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Contraction value) {
        // The query wraps this value in nullif(?, 0), so an id of 0 becomes NULL and SQLite
        // assigns the next AUTOINCREMENT id. A nonzero id is inserted as given.
        stmt.bindLong(1, value.getId());
        // A null note is bound as SQL NULL because Android's bindString does not accept null.
        if (value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }
        final Integer _tmp;
        _tmp = __typeConverters.fromIntensity(value.getIntensity());
        // A null from the converter is bound as NULL, but the table declares intensity NOT NULL,
        // so SQLite rejects such a row. The same holds for start_time.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __typeConverters.fromDate(value.getStartTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __typeConverters.fromDate(value.getEndTime());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final int _tmp_3;
        // Stored as 1 for true and 0 for false; the read paths treat any nonzero value as true.
        _tmp_3 = value.getSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a duplicate id throw, and the thrown exception skips
        // setTransactionSuccessful in insert, so nothing is committed.
        return "INSERT OR ABORT INTO `contractions`(`id`,`note`,`intensity`,`start_time`,`end_time`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }
    };
    // Only the id is bound, so the other fields of the passed contraction play no part in which
    // row is deleted.
    this.__deletionAdapterOfContraction = new androidx.room.EntityDeletionOrUpdateAdapter<Contraction>(__db) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Contraction value) {
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `contractions` WHERE `id` = ?";
      }
    };
    // Binds the new values to placeholders 1 to 6 and the id again to 7 for the WHERE clause. Both
    // come from getId, so an update never moves a row to a different id.
    this.__updateAdapterOfContraction = new androidx.room.EntityDeletionOrUpdateAdapter<Contraction>(__db) {
      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Contraction value) {
        stmt.bindLong(1, value.getId());
        if (value.getNote() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNote());
        }
        final Integer _tmp;
        _tmp = __typeConverters.fromIntensity(value.getIntensity());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        final Long _tmp_1;
        _tmp_1 = __typeConverters.fromDate(value.getStartTime());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = __typeConverters.fromDate(value.getEndTime());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp_2);
        }
        final int _tmp_3;
        _tmp_3 = value.getSynced() ? 1 : 0;
        stmt.bindLong(6, _tmp_3);
        stmt.bindLong(7, value.getId());
      }

      @Override
      public String createQuery() {
        // When no row has the given id, nothing changes and no exception is raised.
        return "UPDATE OR ABORT `contractions` SET `id` = ?,`note` = ?,`intensity` = ?,`start_time` = ?,`end_time` = ?,`synced` = ? WHERE `id` = ?";
      }
    };
  }

  @Override
  public void delete(Contraction contraction) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the change back.
    __db.beginTransaction();
    try {
      __deletionAdapterOfContraction.handle(contraction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<Contraction> contractions) {
    __db.beginTransaction();
    try {
      // All listed rows are deleted in one transaction, so an exception part way leaves every row
      // in place. An empty list commits with no change.
      __deletionAdapterOfContraction.handleMultiple(contractions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(Contraction contraction) {
    __db.beginTransaction();
    try {
      __updateAdapterOfContraction.handle(contraction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(Contraction contraction) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfContraction.insert(contraction);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flowable<List<Contraction>> getAll() {
    // This statement is acquired once and reused for every re-query the Flowable performs. It is
    // released only in the callable's finalize, when the callable is garbage collected.
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("SELECT * FROM contractions", 0);
    // RxRoom re-runs the callable whenever the invalidation tracker reports a write to the
    // contractions table, emitting a fresh list each time.
    return RxRoom.createFlowable(__db, new String[]{"contractions"}, new Callable<List<Contraction>>() {
      @Override
      public List<Contraction> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
          final int _cursorIndexOfIntensity = _cursor.getColumnIndexOrThrow("intensity");
          final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
          final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
          final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
          // The list is presized to the row count; an empty table yields an empty list, never
          // null.
          final List<Contraction> _result = new ArrayList<Contraction>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contraction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfNote);
            final Intensity _tmpIntensity;
            final Integer _tmp;
            // Nullable-typed columns are checked with isNull first, because getInt and getLong
            // return 0 for NULL and the converter must receive null instead.
            if (_cursor.isNull(_cursorIndexOfIntensity)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIntensity);
            }
            _tmpIntensity = __typeConverters.toIntensity(_tmp);
            final Date _tmpStartTime;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfStartTime)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
            }
            _tmpStartTime = __typeConverters.toDate(_tmp_1);
            final Date _tmpEndTime;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfEndTime)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
            }
            _tmpEndTime = __typeConverters.toDate(_tmp_2);
            final boolean _tmpSynced;
            final int _tmp_3;
            // synced has no null check because the schema makes it NOT NULL; any nonzero value
            // maps to true.
            _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp_3 != 0;
            _item = new Contraction(_tmpId,_tmpNote,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Newest contraction whose id is below the given one.
  @Override
  public Contraction getById(long id) {
    // Example with ids 3, 5 and 9 stored: passing 9 returns the row with id 5, and passing 3
    // returns null because no smaller id exists.
    final String _sql = "SELECT * FROM contractions WHERE id < ? ORDER BY id DESC LIMIT 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Room bind indexes start at 1, so the single argument goes to index 1.
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfIntensity = _cursor.getColumnIndexOrThrow("intensity");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Contraction _result;
      // moveToFirst is false when no row matched, and the method then returns null, which callers
      // must handle.
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final Intensity _tmpIntensity;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIntensity)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIntensity);
        }
        _tmpIntensity = __typeConverters.toIntensity(_tmp);
        final Date _tmpStartTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __typeConverters.toDate(_tmp_1);
        final Date _tmpEndTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __typeConverters.toDate(_tmp_2);
        final boolean _tmpSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_3 != 0;
        _result = new Contraction(_tmpId,_tmpNote,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released in finally, so both are freed even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Contraction getLatest() {
    // Returns the row with the highest id. With auto-assigned ids this is the most recently
    // inserted row. With ids 3, 5 and 9 it returns 9; an empty table gives null.
    final String _sql = "SELECT * FROM contractions ORDER BY id DESC LIMIT 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfIntensity = _cursor.getColumnIndexOrThrow("intensity");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Contraction _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final Intensity _tmpIntensity;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIntensity)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIntensity);
        }
        _tmpIntensity = __typeConverters.toIntensity(_tmp);
        final Date _tmpStartTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __typeConverters.toDate(_tmp_1);
        final Date _tmpEndTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __typeConverters.toDate(_tmp_2);
        final boolean _tmpSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_3 != 0;
        _result = new Contraction(_tmpId,_tmpNote,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpSynced);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Oldest contraction whose id is above the given one.
  @Override
  public Contraction findById(long id) {
    // Example with ids 3, 5 and 9 stored: passing 5 returns 9, passing 9 returns null, and passing
    // 0 returns the lowest row, 3.
    final String _sql = "SELECT * FROM contractions WHERE id > ? ORDER BY id ASC LIMIT 1";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("note");
      final int _cursorIndexOfIntensity = _cursor.getColumnIndexOrThrow("intensity");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("start_time");
      final int _cursorIndexOfEndTime = _cursor.getColumnIndexOrThrow("end_time");
      final int _cursorIndexOfSynced = _cursor.getColumnIndexOrThrow("synced");
      final Contraction _result;
      if(_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfNote);
        final Intensity _tmpIntensity;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfIntensity)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIntensity);
        }
        _tmpIntensity = __typeConverters.toIntensity(_tmp);
        final Date _tmpStartTime;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfStartTime)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfStartTime);
        }
        _tmpStartTime = __typeConverters.toDate(_tmp_1);
        final Date _tmpEndTime;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfEndTime);
        }
        _tmpEndTime = __typeConverters.toDate(_tmp_2);
        final boolean _tmpSynced;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfSynced);
        _tmpSynced = _tmp_3 != 0;
        _result = new Contraction(_tmpId,_tmpNote,_tmpIntensity,_tmpStartTime,_tmpEndTime,_tmpSynced);
      } else {
        // No row has a larger id, so the caller receives null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
