/*
 * Concrete Room database for the contractions table at schema version 2. createOpenHelper builds a
 * RoomOpenHelper delegate that creates or drops the table, forwards create and open events to any
 * registered callbacks, and checks the live table against the expected column layout after a
 * migration. Opening also stores the database handle and starts the invalidation tracker, which
 * drives the re-queries behind the DAO's getAll Flowable. contractionDao lazily builds one
 * ContractionDaoImpl per database instance and hands out that same instance afterwards.
 */
package com.renterex.contractiontimer.data.local;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractionDatabase_Impl extends ContractionDatabase {
  // volatile lets the double-checked initialization in contractionDao publish a fully built DAO to
  // other threads.
  private volatile ContractionDao _contractionDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // 2 is the schema version the helper opens or migrates to. The first hash passed after the
    // delegate equals the value written into room_master_table, and the helper compares the two on
    // open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The column list and NOT NULL flags here must stay in step with the expected columns
        // built in validateMigration, or the check there throws.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `contractions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note` TEXT, `intensity` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER, `synced` INTEGER NOT NULL)");
        // room_master_table holds one row under a fixed key; INSERT OR REPLACE keeps it a single
        // row that holds the current identity hash.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7855d9d42762e040dd1a05bb7fd4a0eb\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only contractions is dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `contractions`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before iterating.
        if (ContractionDatabase_Impl.this.mCallbacks != null) {
          int _size = ContractionDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ContractionDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before the tracker is initialized and the callbacks run, so both
        // see an open database.
        ContractionDatabase_Impl.this.mDatabase = _db;
        ContractionDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ContractionDatabase_Impl.this.mCallbacks != null) {
          int _size = ContractionDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ContractionDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsContractions = new HashMap<String, androidx.room.util.TableInfo.Column>(6);
        // Each Column takes a name, a type, a not-null flag and a primary-key position. id is the
        // only key column, at position 1, and note and end_time are the only nullable columns.
        _columnsContractions.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1));
        _columnsContractions.put("note", new androidx.room.util.TableInfo.Column("note", "TEXT", false, 0));
        _columnsContractions.put("intensity", new androidx.room.util.TableInfo.Column("intensity", "INTEGER", true, 0));
        _columnsContractions.put("start_time", new androidx.room.util.TableInfo.Column("start_time", "INTEGER", true, 0));
        _columnsContractions.put("end_time", new androidx.room.util.TableInfo.Column("end_time", "INTEGER", false, 0));
        _columnsContractions.put("synced", new androidx.room.util.TableInfo.Column("synced", "INTEGER", true, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysContractions = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesContractions = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoContractions = new androidx.room.util.TableInfo("contractions", _columnsContractions, _foreignKeysContractions, _indicesContractions);
        final androidx.room.util.TableInfo _existingContractions = androidx.room.util.TableInfo.read(_db, "contractions");
        // A difference in columns, foreign keys or indices throws, which stops the database from
        // opening after a faulty migration.
        if (! _infoContractions.equals(_existingContractions)) {
          throw new IllegalStateException("Migration didn't properly handle contractions(com.renterex.contractiontimer.data.model.Contraction).\n"
                  + " Expected:\n" + _infoContractions + "\n"
                  + " Found:\n" + _existingContractions);
        }
      }
    }, "7855d9d42762e040dd1a05bb7fd4a0eb", "8bf2034ae6e77440e11a63efc0fa3682");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    // The concrete SQLite helper comes from the factory set in the configuration, with the
    // RoomOpenHelper as its callback.
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // The tracker watches only the contractions table, whose writes trigger the Flowable
    // re-queries.
    return new androidx.room.InvalidationTracker(this, "contractions");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since the delete can take time.
    super.assertNotMainThread();
    try {
      super.beginTransaction();
      // The rows are deleted rather than the table dropped, so the schema and room_master_table
      // stay intact. SQLite does not reset the AUTOINCREMENT counter on DELETE.
      super.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `contractions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public ContractionDao contractionDao() {
    // This fast path takes no lock once the DAO exists. The second null check inside the lock
    // stops two threads from each building a DAO.
    if (_contractionDao != null) {
      return _contractionDao;
    } else {
      synchronized(this) {
        if(_contractionDao == null) {
          _contractionDao = new ContractionDaoImpl(this);
        }
        return _contractionDao;
      }
    }
  }
}
