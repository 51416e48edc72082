/*
 * Implements the app's Room database over three tables: urlapi, cfdiapi and usuarioapi.
 * createOpenHelper builds a SupportSQLiteOpenHelper whose callback creates the tables on first use
 * and drops them on destructive migration. On open, the callback checks that the on-disk schema
 * still matches the entity definitions and records the open database before user callbacks run.
 * The invalidation tracker watches the same three tables so that observers learn of writes to
 * them. DAO implementations are made lazily, once per database instance, and each receives this
 * object as its database handle.
 */
package com.zenrinex.appnomina.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances. They are volatile so that a value written inside a getter's synchronized
  // block is seen by threads reading it on the unlocked fast path.
  private volatile UrlApiDao _urlApiDao;

  private volatile UsuarioApiDao _usuarioApiDao;

  private volatile CfdiApiDao _cfdiApiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // RoomOpenHelper receives schema version 3 and compares it with the file's stored version to
    // choose between creating, migrating or only validating. The two hash strings at the end are
    // the identity hash and the legacy hash, which it checks against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must agree with the TableInfo entries built in
        // onValidateSchema, or schema validation reports a mismatch for this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `urlapi` (`idEmpresa` INTEGER NOT NULL, `url_api` TEXT, `link_android` TEXT, `link_ios` TEXT, `logo` TEXT, `colorPrimario` TEXT, `colorSecundario` TEXT, `colorPrimarioTransparente` TEXT, `colorFondo` TEXT, `colorTexto` TEXT, `actualizado` TEXT, `emailFaltas` TEXT, `emailRetardos` TEXT, `emailVacaciones` TEXT, PRIMARY KEY(`idEmpresa`))");
        // The composite primary key allows one row per (clave, anio, periodo) triple, so inserting
        // the same triple again conflicts with the existing row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cfdiapi` (`clave` TEXT NOT NULL, `anio` INTEGER NOT NULL, `periodo` INTEGER NOT NULL, `cfdi` TEXT, `fechaPago` TEXT, `fechaInicial` TEXT, `fechaFinal` TEXT, `pago` REAL NOT NULL, `visto` INTEGER NOT NULL, PRIMARY KEY(`clave`, `anio`, `periodo`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `usuarioapi` (`clave` TEXT NOT NULL, `nombre` TEXT, `email` TEXT, `sdo_vacacional` REAL NOT NULL, `incidencias` TEXT, `extras` TEXT, `token` TEXT, `actualizado` TEXT, PRIMARY KEY(`clave`))");
        // room_master_table keeps a single row with id 42. Its identity_hash is read on later
        // opens to detect a schema that differs from this code's, and INSERT OR REPLACE keeps the
        // table at one row.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b1cc219d043cb05e03ae4a262644dc76')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // This runs on destructive migration, so all data in the three tables is lost. Every
        // registered callback is then told through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `urlapi`");
        db.execSQL("DROP TABLE IF EXISTS `cfdiapi`");
        db.execSQL("DROP TABLE IF EXISTS `usuarioapi`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // RoomOpenHelper calls this after createAllTables, so callbacks see the complete schema.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before user callbacks, so a callback that
        // queries or observes the database finds it ready.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes any FTS content-sync triggers ahead of migration. This schema declares no FTS
        // tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Each table is checked in turn: an expected TableInfo is built from the column list, the
        // actual one is read with TableInfo.read, and the two are compared. The first mismatch
        // returns a failed result whose message shows both versions, and later tables are not
        // checked. The fourth Column argument is the 1-based position in the primary key, with 0
        // meaning the column is not part of it, e.g. idEmpresa is 1.
        final HashMap<String, TableInfo.Column> _columnsUrlapi = new HashMap<String, TableInfo.Column>(14);
        _columnsUrlapi.put("idEmpresa", new TableInfo.Column("idEmpresa", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("url_api", new TableInfo.Column("url_api", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("link_android", new TableInfo.Column("link_android", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("link_ios", new TableInfo.Column("link_ios", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("logo", new TableInfo.Column("logo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("colorPrimario", new TableInfo.Column("colorPrimario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("colorSecundario", new TableInfo.Column("colorSecundario", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("colorPrimarioTransparente", new TableInfo.Column("colorPrimarioTransparente", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("colorFondo", new TableInfo.Column("colorFondo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("colorTexto", new TableInfo.Column("colorTexto", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("actualizado", new TableInfo.Column("actualizado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("emailFaltas", new TableInfo.Column("emailFaltas", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("emailRetardos", new TableInfo.Column("emailRetardos", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUrlapi.put("emailVacaciones", new TableInfo.Column("emailVacaciones", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUrlapi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUrlapi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUrlapi = new TableInfo("urlapi", _columnsUrlapi, _foreignKeysUrlapi, _indicesUrlapi);
        final TableInfo _existingUrlapi = TableInfo.read(db, "urlapi");
        if (!_infoUrlapi.equals(_existingUrlapi)) {
          return new RoomOpenHelper.ValidationResult(false, "urlapi(com.zenrinex.appnomina.room.UrlApi).\n"
                  + " Expected:\n" + _infoUrlapi + "\n"
                  + " Found:\n" + _existingUrlapi);
        }
        // clave, anio and periodo carry primary-key positions 1, 2 and 3, matching the PRIMARY KEY
        // order in createAllTables. pago and visto are NOT NULL because they map to a double and a
        // boolean.
        final HashMap<String, TableInfo.Column> _columnsCfdiapi = new HashMap<String, TableInfo.Column>(9);
        _columnsCfdiapi.put("clave", new TableInfo.Column("clave", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("anio", new TableInfo.Column("anio", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("periodo", new TableInfo.Column("periodo", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("cfdi", new TableInfo.Column("cfdi", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("fechaPago", new TableInfo.Column("fechaPago", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("fechaInicial", new TableInfo.Column("fechaInicial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("fechaFinal", new TableInfo.Column("fechaFinal", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("pago", new TableInfo.Column("pago", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCfdiapi.put("visto", new TableInfo.Column("visto", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCfdiapi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCfdiapi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCfdiapi = new TableInfo("cfdiapi", _columnsCfdiapi, _foreignKeysCfdiapi, _indicesCfdiapi);
        final TableInfo _existingCfdiapi = TableInfo.read(db, "cfdiapi");
        if (!_infoCfdiapi.equals(_existingCfdiapi)) {
          return new RoomOpenHelper.ValidationResult(false, "cfdiapi(com.zenrinex.appnomina.room.CfdiApi).\n"
                  + " Expected:\n" + _infoCfdiapi + "\n"
                  + " Found:\n" + _existingCfdiapi);
        }
        // usuarioapi is keyed by clave alone, whereas in cfdiapi clave is only the first of three
        // key columns.
        final HashMap<String, TableInfo.Column> _columnsUsuarioapi = new HashMap<String, TableInfo.Column>(8);
        _columnsUsuarioapi.put("clave", new TableInfo.Column("clave", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("nombre", new TableInfo.Column("nombre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("sdo_vacacional", new TableInfo.Column("sdo_vacacional", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("incidencias", new TableInfo.Column("incidencias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("extras", new TableInfo.Column("extras", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUsuarioapi.put("actualizado", new TableInfo.Column("actualizado", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUsuarioapi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUsuarioapi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUsuarioapi = new TableInfo("usuarioapi", _columnsUsuarioapi, _foreignKeysUsuarioapi, _indicesUsuarioapi);
        final TableInfo _existingUsuarioapi = TableInfo.read(db, "usuarioapi");
        if (!_infoUsuarioapi.equals(_existingUsuarioapi)) {
          return new RoomOpenHelper.ValidationResult(false, "usuarioapi(com.zenrinex.appnomina.room.UsuarioApi).\n"
                  + " Expected:\n" + _infoUsuarioapi + "\n"
                  + " Found:\n" + _existingUsuarioapi);
        }
        // Reached only when all three tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b1cc219d043cb05e03ae4a262644dc76", "a305ff1a41cc8d42d8a12d41d7f83b52");
    // The helper comes from the factory in the Room configuration and uses the configured file
    // name and the callback above, so every create, migrate and open event passes through the
    // delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no FTS shadow tables and no views, only the three base tables are tracked, and a write
    // to any of them notifies that table's observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "urlapi","cfdiapi","usuarioapi");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, since deleting and vacuuming can block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs run in one transaction, so either every table is emptied or, on failure,
      // none is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `urlapi`");
      _db.execSQL("DELETE FROM `cfdiapi`");
      _db.execSQL("DELETE FROM `usuarioapi`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions back to the main
      // file, and VACUUM then reclaims the freed space. VACUUM is skipped while an enclosing
      // transaction is still open, because SQLite refuses to run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the type converter classes its implementation declares, so that
    // Room can check those converters were supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UrlApiDao.class, UrlApiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(UsuarioApiDao.class, UsuarioApiDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CfdiApiDao.class, CfdiApiDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because no auto-migration specs are declared. getAutoMigrations likewise returns no
    // migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public UrlApiDao urlApiDao() {
    // Double-checked locking: the unlocked read returns the cached DAO when there is one.
    // Otherwise the lock on this database ensures only one instance is created even when threads
    // race.
    if (_urlApiDao != null) {
      return _urlApiDao;
    } else {
      synchronized(this) {
        if(_urlApiDao == null) {
          _urlApiDao = new UrlApiDao_Impl(this);
        }
        return _urlApiDao;
      }
    }
  }

  @Override
  public UsuarioApiDao usuarioApiDao() {
    // This getter shares the lock on this object with the other DAO getters, so creating one DAO
    // briefly blocks creating another.
    if (_usuarioApiDao != null) {
      return _usuarioApiDao;
    } else {
      synchronized(this) {
        if(_usuarioApiDao == null) {
          _usuarioApiDao = new UsuarioApiDao_Impl(this);
        }
        return _usuarioApiDao;
      }
    }
  }

  @Override
  public CfdiApiDao cfdiApiDao() {
    // Returns a CfdiApiDao_Impl bound to this database, so its queries run through the same open
    // helper.
    if (_cfdiApiDao != null) {
      return _cfdiApiDao;
    } else {
      synchronized(this) {
        if(_cfdiApiDao == null) {
          _cfdiApiDao = new CfdiApiDao_Impl(this);
        }
        return _cfdiApiDao;
      }
    }
  }
}
