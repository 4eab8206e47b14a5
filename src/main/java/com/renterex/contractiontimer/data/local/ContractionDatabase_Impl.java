package com.renterex.contractiontimer.data.local;

import androidx.room.h_2;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ContractionDatabase_Impl extends ContractionDatabase {
  private volatile ContractionDao _contractionDao;

  @Override
  protected b.q.a.c_2 a(androidx.room.a_2 configuration) {
    final h_2 _openCallback = new h_2(configuration, new h_2.a_2(1) {
      @Override
      public void a(b.q.a.b_2 _db) {
        // The column list and NOT NULL flags here must stay in step with the expected columns
        // built in e, or the check there throws.
        _db.a("CREATE TABLE IF NOT EXISTS `contractions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `note` TEXT, `intensity` INTEGER NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER, `synced` INTEGER NOT NULL)");
        _db.a("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.a("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7855d9d42762e040dd1a05bb7fd4a0eb\")");
      }

      @Override
      public void b(b.q.a.b_2 _db) {
        // Drops every stored contraction; no rows are carried over.
        _db.a("DROP TABLE IF EXISTS `contractions`");
      }

      @Override
      protected void c(b.q.a.b_2 _db) {
        if (ContractionDatabase_Impl.this.g != null) {
          int _size = ContractionDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ContractionDatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(b.q.a.b_2 _db) {
        // Stored before the hooks run, so they and anything they call see this open handle.
        ContractionDatabase_Impl.this.a = _db;
        ContractionDatabase_Impl.this.a(_db);
        if (ContractionDatabase_Impl.this.g != null) {
          int _size = ContractionDatabase_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            ContractionDatabase_Impl.this.g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void e(b.q.a.b_2 _db) {
        final HashMap<String, androidx.room.m.a_2.a_3> _columnsContractions = new HashMap<String, androidx.room.m.a_2.a_3>(6);
        // The third argument mirrors NOT NULL in the CREATE TABLE above. It is true for id,
        // intensity, start_time and synced, and false for the nullable note and end_time.
        _columnsContractions.put("id", new androidx.room.m.a_2.a_3("id", "INTEGER", true, 1));
        _columnsContractions.put("note", new androidx.room.m.a_2.a_3("note", "TEXT", false, 0));
        _columnsContractions.put("intensity", new androidx.room.m.a_2.a_3("intensity", "INTEGER", true, 0));
        _columnsContractions.put("start_time", new androidx.room.m.a_2.a_3("start_time", "INTEGER", true, 0));
        _columnsContractions.put("end_time", new androidx.room.m.a_2.a_3("end_time", "INTEGER", false, 0));
        _columnsContractions.put("synced", new androidx.room.m.a_2.a_3("synced", "INTEGER", true, 0));
        final HashSet<androidx.room.m.a_2.b_2> _foreignKeysContractions = new HashSet<androidx.room.m.a_2.b_2>(0);
        final HashSet<androidx.room.m.a_2.d_2> _indicesContractions = new HashSet<androidx.room.m.a_2.d_2>(0);
        final androidx.room.m.a_2 _infoContractions = new androidx.room.m.a_2("contractions", _columnsContractions, _foreignKeysContractions, _indicesContractions);
        final androidx.room.m.a_2 _existingContractions = androidx.room.m.a_2.a(_db, "contractions");
        // Any drift between the expected and actual table, such as a missing or retyped column,
        // aborts with both layouts in the message.
        if (! _infoContractions.equals(_existingContractions)) {
          throw new IllegalStateException("Migration didn't properly handle contractions(com.renterex.contractiontimer.data.model.Contraction).\n"
                  + " Expected:\n" + _infoContractions + "\n"
                  + " Found:\n" + _existingContractions);
        }
      }
    }, "7855d9d42762e040dd1a05bb7fd4a0eb", "8bf2034ae6e77440e11a63efc0fa3682");
    final b.q.a.c_2.b_2.a_2 _sqliteConfigBuilder = b.q.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final b.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final b.q.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected androidx.room.d_2 c() {
    return new androidx.room.d_2(this, "contractions");
  }

  @Override
  public ContractionDao contractionDao() {
    // Double-checked lazy creation. The volatile field lets the unlocked read see a fully built
    // DAO, and the lock ensures only one instance is ever created.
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
