/*
 * Stores and reads CfdiApi objects in the cfdiapi table through Room, binding each object to nine
 * columns and mapping each cursor row back into an object. The constructor wraps the given
 * database in four statements: insert, delete, update, and a shared delete by clave. The write
 * methods reuse these statements, each call inside its own transaction. The read methods build a
 * fresh query per call, bind the clave and any year and month bounds, copy every row out, and then
 * close the cursor and release the query in a finally block. Delete and update match a row on
 * clave, anio and periodo together.
 */
package com.zenrinex.appnomina.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CfdiApiDao_Impl implements CfdiApiDao {
  /**
   * Database that runs every statement here and opens the transactions used by the write methods.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CfdiApi> __insertionAdapterOfCfdiApi;

  private final EntityDeletionOrUpdateAdapter<CfdiApi> __deletionAdapterOfCfdiApi;

  private final EntityDeletionOrUpdateAdapter<CfdiApi> __updateAdapterOfCfdiApi;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CfdiApiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCfdiApi = new EntityInsertionAdapter<CfdiApi>(__db) {
      @Override
      protected String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is removed and the new one is
        // written in its place, so inserting again overwrites instead of failing.
        return "INSERT OR REPLACE INTO `cfdiapi` (`clave`,`anio`,`periodo`,`cfdi`,`fechaPago`,`fechaInicial`,`fechaFinal`,`pago`,`visto`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CfdiApi value) {
        // Bind positions follow the column list: 1 clave, 2 anio, 3 periodo, 4 cfdi, 5 to 7 the
        // three dates, 8 pago and 9 visto. The text fields may be null and are then bound as NULL.
        if (value.clave == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.clave);
        }
        stmt.bindLong(2, value.anio);
        stmt.bindLong(3, value.periodo);
        if (value.cfdi == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cfdi);
        }
        if (value.fechaPago == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fechaPago);
        }
        if (value.fechaInicial == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fechaInicial);
        }
        if (value.fechaFinal == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fechaFinal);
        }
        stmt.bindDouble(8, value.pago);
        final int _tmp;
        // visto is stored as 1 for true and 0 for false. The readers turn any nonzero value back
        // into true, and the queries here filter on visto = 0.
        _tmp = value.isVisto() ? 1 : 0;
        stmt.bindLong(9, _tmp);
      }
    };
    this.__deletionAdapterOfCfdiApi = new EntityDeletionOrUpdateAdapter<CfdiApi>(__db) {
      @Override
      protected String createQuery() {
        // Removes the row whose clave, anio and periodo equal the object's, ignoring the object's
        // other fields. A null clave matches nothing, because NULL = NULL is not true in SQL.
        return "DELETE FROM `cfdiapi` WHERE `clave` = ? AND `anio` = ? AND `periodo` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CfdiApi value) {
        if (value.clave == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.clave);
        }
        stmt.bindLong(2, value.anio);
        stmt.bindLong(3, value.periodo);
      }
    };
    this.__updateAdapterOfCfdiApi = new EntityDeletionOrUpdateAdapter<CfdiApi>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw, so updateCfdiApi
        // never marks its transaction successful and the update rolls back.
        return "UPDATE OR ABORT `cfdiapi` SET `clave` = ?,`anio` = ?,`periodo` = ?,`cfdi` = ?,`fechaPago` = ?,`fechaInicial` = ?,`fechaFinal` = ?,`pago` = ?,`visto` = ? WHERE `clave` = ? AND `anio` = ? AND `periodo` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CfdiApi value) {
        if (value.clave == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.clave);
        }
        stmt.bindLong(2, value.anio);
        stmt.bindLong(3, value.periodo);
        if (value.cfdi == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.cfdi);
        }
        if (value.fechaPago == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fechaPago);
        }
        if (value.fechaInicial == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.fechaInicial);
        }
        if (value.fechaFinal == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.fechaFinal);
        }
        stmt.bindDouble(8, value.pago);
        final int _tmp;
        _tmp = value.isVisto() ? 1 : 0;
        stmt.bindLong(9, _tmp);
        // The WHERE key (10 to 12) comes from the same object as the new values (1 to 3), so the
        // key columns are rewritten to themselves. Changing clave, anio or periodo on the object
        // makes the update target a different row instead of moving the old one.
        if (value.clave == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.clave);
        }
        stmt.bindLong(11, value.anio);
        stmt.bindLong(12, value.periodo);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row for one clave, whatever its anio and periodo. CLAVE matches the clave
        // column because SQLite column names ignore case.
        final String _query = "DELETE FROM cfdiapi WHERE CLAVE = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final CfdiApi... cfdiApis) {
    // All the varargs objects go in one transaction. If any insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    // An empty call commits nothing.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCfdiApi.insert(cfdiApis);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final CfdiApi cfdiApi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the count of affected rows, which is dropped here, so deleting an object
      // that has no matching row is not an error.
      __deletionAdapterOfCfdiApi.handle(cfdiApi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateCfdiApi(final CfdiApi cfdiApi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an object with no matching row leaves the table unchanged and raises
      // nothing.
      __updateAdapterOfCfdiApi.handle(cfdiApi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String claveUsuario) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused between calls. It is bound fresh on each call and released in
    // the outer finally, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // A null claveUsuario binds NULL, and CLAVE = NULL never holds, so nothing is deleted.
    if (claveUsuario == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, claveUsuario);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<CfdiApi> getAllCfdis(final String claveUsuario) {
    // fechaFinal is text, so DESC sorts by characters. For yyyy-MM-dd values that puts the newest
    // first, and rows with a NULL fechaFinal come last because SQLite ranks NULL below every
    // value.
    final String _sql = "SELECT * FROM cfdiapi WHERE clave = ? ORDER BY fechaFinal DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (claveUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, claveUsuario);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag and the null signal run the query with no cursor copy and no cancellation,
    // outside any transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the column order of SELECT * does not matter. A missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "clave");
      final int _cursorIndexOfAnio = CursorUtil.getColumnIndexOrThrow(_cursor, "anio");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfCfdi = CursorUtil.getColumnIndexOrThrow(_cursor, "cfdi");
      final int _cursorIndexOfFechaPago = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaPago");
      final int _cursorIndexOfFechaInicial = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicial");
      final int _cursorIndexOfFechaFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFinal");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfVisto = CursorUtil.getColumnIndexOrThrow(_cursor, "visto");
      // The list is sized to the row count, so adding rows never makes it grow. An empty result
      // gives an empty list, never null.
      final List<CfdiApi> _result = new ArrayList<CfdiApi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CfdiApi _item;
        final String _tmpClave;
        // Text columns keep a NULL as null, while anio, periodo and pago are read as primitives.
        if (_cursor.isNull(_cursorIndexOfClave)) {
          _tmpClave = null;
        } else {
          _tmpClave = _cursor.getString(_cursorIndexOfClave);
        }
        final int _tmpAnio;
        _tmpAnio = _cursor.getInt(_cursorIndexOfAnio);
        final int _tmpPeriodo;
        _tmpPeriodo = _cursor.getInt(_cursorIndexOfPeriodo);
        final String _tmpCfdi;
        if (_cursor.isNull(_cursorIndexOfCfdi)) {
          _tmpCfdi = null;
        } else {
          _tmpCfdi = _cursor.getString(_cursorIndexOfCfdi);
        }
        final String _tmpFechaPago;
        if (_cursor.isNull(_cursorIndexOfFechaPago)) {
          _tmpFechaPago = null;
        } else {
          _tmpFechaPago = _cursor.getString(_cursorIndexOfFechaPago);
        }
        final String _tmpFechaInicial;
        if (_cursor.isNull(_cursorIndexOfFechaInicial)) {
          _tmpFechaInicial = null;
        } else {
          _tmpFechaInicial = _cursor.getString(_cursorIndexOfFechaInicial);
        }
        final String _tmpFechaFinal;
        if (_cursor.isNull(_cursorIndexOfFechaFinal)) {
          _tmpFechaFinal = null;
        } else {
          _tmpFechaFinal = _cursor.getString(_cursorIndexOfFechaFinal);
        }
        final double _tmpPago;
        _tmpPago = _cursor.getDouble(_cursorIndexOfPago);
        final boolean _tmpVisto;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisto);
        _tmpVisto = _tmp != 0;
        // Arguments go in the CfdiApi constructor's order. Swapping the three date strings would
        // still compile but would mix up the fields.
        _item = new CfdiApi(_tmpClave,_tmpAnio,_tmpPeriodo,_tmpCfdi,_tmpFechaPago,_tmpFechaInicial,_tmpFechaFinal,_tmpPago,_tmpVisto);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query run even if mapping a row throws, which returns
      // the query object for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CfdiApi> getAllCfdis(final String clave, final int anioIni, final int anioFin,
      final int mesIni, final int mesFin) {
    // The month is read from characters 6 and 7 of fechaFinal, so it assumes a yyyy-MM-dd layout;
    // e.g. "2023-04-15" gives 4. The month range applies to every year inside anioIni..anioFin,
    // not just the first and last, and rows whose fechaFinal is NULL drop out. mesIni may be 0 or
    // below: the range then goes on from the year's last months, so -1..1 gives 11, 12 and 1.
    final String _sql = "SELECT * FROM cfdiapi WHERE clave = ? and anio >= ? and anio <= ? and (?5 - CAST(substr(fechaFinal, 6, 2) as INTEGER) + 12) % 12 <= ?5 - ?4 ORDER BY fechaFinal DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (clave == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clave);
    }
    // Arguments are bound by number: the three plain placeholders are 1 to 3, then ?4 and ?5.
    _argIndex = 2;
    // Example: anioIni 2022, anioFin 2023, mesIni 4, mesFin 6 keeps rows from 2022 and 2023 whose
    // fechaFinal month is 4, 5 or 6. Month 5 gives (6 - 5 + 12) % 12 = 1, within 6 - 4 = 2, while
    // month 7 gives 11 and drops out.
    _statement.bindLong(_argIndex, anioIni);
    _argIndex = 3;
    _statement.bindLong(_argIndex, anioFin);
    _argIndex = 4;
    // If mesIni is above mesFin, the right side is negative. With mesFin of 0 or more and months
    // up to 12 the left side is never negative, so no row matches. A span of 11 or more lets every
    // month through. Years are checked on the anio column while months come from fechaFinal.
    _statement.bindLong(_argIndex, mesIni);
    _argIndex = 5;
    _statement.bindLong(_argIndex, mesFin);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "clave");
      final int _cursorIndexOfAnio = CursorUtil.getColumnIndexOrThrow(_cursor, "anio");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfCfdi = CursorUtil.getColumnIndexOrThrow(_cursor, "cfdi");
      final int _cursorIndexOfFechaPago = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaPago");
      final int _cursorIndexOfFechaInicial = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicial");
      final int _cursorIndexOfFechaFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFinal");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfVisto = CursorUtil.getColumnIndexOrThrow(_cursor, "visto");
      final List<CfdiApi> _result = new ArrayList<CfdiApi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CfdiApi _item;
        final String _tmpClave;
        if (_cursor.isNull(_cursorIndexOfClave)) {
          _tmpClave = null;
        } else {
          _tmpClave = _cursor.getString(_cursorIndexOfClave);
        }
        final int _tmpAnio;
        _tmpAnio = _cursor.getInt(_cursorIndexOfAnio);
        final int _tmpPeriodo;
        _tmpPeriodo = _cursor.getInt(_cursorIndexOfPeriodo);
        final String _tmpCfdi;
        if (_cursor.isNull(_cursorIndexOfCfdi)) {
          _tmpCfdi = null;
        } else {
          _tmpCfdi = _cursor.getString(_cursorIndexOfCfdi);
        }
        final String _tmpFechaPago;
        if (_cursor.isNull(_cursorIndexOfFechaPago)) {
          _tmpFechaPago = null;
        } else {
          _tmpFechaPago = _cursor.getString(_cursorIndexOfFechaPago);
        }
        final String _tmpFechaInicial;
        if (_cursor.isNull(_cursorIndexOfFechaInicial)) {
          _tmpFechaInicial = null;
        } else {
          _tmpFechaInicial = _cursor.getString(_cursorIndexOfFechaInicial);
        }
        final String _tmpFechaFinal;
        if (_cursor.isNull(_cursorIndexOfFechaFinal)) {
          _tmpFechaFinal = null;
        } else {
          _tmpFechaFinal = _cursor.getString(_cursorIndexOfFechaFinal);
        }
        final double _tmpPago;
        _tmpPago = _cursor.getDouble(_cursorIndexOfPago);
        final boolean _tmpVisto;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisto);
        _tmpVisto = _tmp != 0;
        _item = new CfdiApi(_tmpClave,_tmpAnio,_tmpPeriodo,_tmpCfdi,_tmpFechaPago,_tmpFechaInicial,_tmpFechaFinal,_tmpPago,_tmpVisto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CfdiApi> getAllCfdisSoloNuevos(final String clave, final int anioIni, final int anioFin,
      final int mesIni, final int mesFin) {
    // Uses the same filter as the five-argument getAllCfdis plus visto = 0, so only rows not yet
    // marked seen are returned. The binding and the row mapping are the same.
    final String _sql = "SELECT * FROM cfdiapi WHERE clave = ? and anio >= ? and anio <= ? and (?5 - CAST(substr(fechaFinal, 6, 2) as INTEGER) + 12) % 12 <= ?5 - ?4 and visto = 0 ORDER BY fechaFinal DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (clave == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, clave);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, anioIni);
    _argIndex = 3;
    _statement.bindLong(_argIndex, anioFin);
    _argIndex = 4;
    _statement.bindLong(_argIndex, mesIni);
    _argIndex = 5;
    _statement.bindLong(_argIndex, mesFin);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "clave");
      final int _cursorIndexOfAnio = CursorUtil.getColumnIndexOrThrow(_cursor, "anio");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfCfdi = CursorUtil.getColumnIndexOrThrow(_cursor, "cfdi");
      final int _cursorIndexOfFechaPago = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaPago");
      final int _cursorIndexOfFechaInicial = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicial");
      final int _cursorIndexOfFechaFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFinal");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfVisto = CursorUtil.getColumnIndexOrThrow(_cursor, "visto");
      final List<CfdiApi> _result = new ArrayList<CfdiApi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CfdiApi _item;
        final String _tmpClave;
        if (_cursor.isNull(_cursorIndexOfClave)) {
          _tmpClave = null;
        } else {
          _tmpClave = _cursor.getString(_cursorIndexOfClave);
        }
        final int _tmpAnio;
        _tmpAnio = _cursor.getInt(_cursorIndexOfAnio);
        final int _tmpPeriodo;
        _tmpPeriodo = _cursor.getInt(_cursorIndexOfPeriodo);
        final String _tmpCfdi;
        if (_cursor.isNull(_cursorIndexOfCfdi)) {
          _tmpCfdi = null;
        } else {
          _tmpCfdi = _cursor.getString(_cursorIndexOfCfdi);
        }
        final String _tmpFechaPago;
        if (_cursor.isNull(_cursorIndexOfFechaPago)) {
          _tmpFechaPago = null;
        } else {
          _tmpFechaPago = _cursor.getString(_cursorIndexOfFechaPago);
        }
        final String _tmpFechaInicial;
        if (_cursor.isNull(_cursorIndexOfFechaInicial)) {
          _tmpFechaInicial = null;
        } else {
          _tmpFechaInicial = _cursor.getString(_cursorIndexOfFechaInicial);
        }
        final String _tmpFechaFinal;
        if (_cursor.isNull(_cursorIndexOfFechaFinal)) {
          _tmpFechaFinal = null;
        } else {
          _tmpFechaFinal = _cursor.getString(_cursorIndexOfFechaFinal);
        }
        final double _tmpPago;
        _tmpPago = _cursor.getDouble(_cursorIndexOfPago);
        final boolean _tmpVisto;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisto);
        _tmpVisto = _tmp != 0;
        _item = new CfdiApi(_tmpClave,_tmpAnio,_tmpPeriodo,_tmpCfdi,_tmpFechaPago,_tmpFechaInicial,_tmpFechaFinal,_tmpPago,_tmpVisto);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CfdiApi getLastCfdi(final String claveUsuario) {
    // Picks the row with the greatest fechaPago, by text order, for this clave. Ties return any
    // one of the tied rows, and no matching row gives null.
    final String _sql = "SELECT * FROM cfdiapi WHERE ? = CLAVE ORDER BY fechaPago DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (claveUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, claveUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "clave");
      final int _cursorIndexOfAnio = CursorUtil.getColumnIndexOrThrow(_cursor, "anio");
      final int _cursorIndexOfPeriodo = CursorUtil.getColumnIndexOrThrow(_cursor, "periodo");
      final int _cursorIndexOfCfdi = CursorUtil.getColumnIndexOrThrow(_cursor, "cfdi");
      final int _cursorIndexOfFechaPago = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaPago");
      final int _cursorIndexOfFechaInicial = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaInicial");
      final int _cursorIndexOfFechaFinal = CursorUtil.getColumnIndexOrThrow(_cursor, "fechaFinal");
      final int _cursorIndexOfPago = CursorUtil.getColumnIndexOrThrow(_cursor, "pago");
      final int _cursorIndexOfVisto = CursorUtil.getColumnIndexOrThrow(_cursor, "visto");
      final CfdiApi _result;
      // Only the first row is read, since LIMIT 1 allows at most one.
      if(_cursor.moveToFirst()) {
        final String _tmpClave;
        if (_cursor.isNull(_cursorIndexOfClave)) {
          _tmpClave = null;
        } else {
          _tmpClave = _cursor.getString(_cursorIndexOfClave);
        }
        final int _tmpAnio;
        _tmpAnio = _cursor.getInt(_cursorIndexOfAnio);
        final int _tmpPeriodo;
        _tmpPeriodo = _cursor.getInt(_cursorIndexOfPeriodo);
        final String _tmpCfdi;
        if (_cursor.isNull(_cursorIndexOfCfdi)) {
          _tmpCfdi = null;
        } else {
          _tmpCfdi = _cursor.getString(_cursorIndexOfCfdi);
        }
        final String _tmpFechaPago;
        if (_cursor.isNull(_cursorIndexOfFechaPago)) {
          _tmpFechaPago = null;
        } else {
          _tmpFechaPago = _cursor.getString(_cursorIndexOfFechaPago);
        }
        final String _tmpFechaInicial;
        if (_cursor.isNull(_cursorIndexOfFechaInicial)) {
          _tmpFechaInicial = null;
        } else {
          _tmpFechaInicial = _cursor.getString(_cursorIndexOfFechaInicial);
        }
        final String _tmpFechaFinal;
        if (_cursor.isNull(_cursorIndexOfFechaFinal)) {
          _tmpFechaFinal = null;
        } else {
          _tmpFechaFinal = _cursor.getString(_cursorIndexOfFechaFinal);
        }
        final double _tmpPago;
        _tmpPago = _cursor.getDouble(_cursorIndexOfPago);
        final boolean _tmpVisto;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfVisto);
        _tmpVisto = _tmp != 0;
        _result = new CfdiApi(_tmpClave,_tmpAnio,_tmpPeriodo,_tmpCfdi,_tmpFechaPago,_tmpFechaInicial,_tmpFechaFinal,_tmpPago,_tmpVisto);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int[] getAnios(final String claveUsuario) {
    // Each year appears once, newest first. For example, rows with anio 2023, 2023 and 2022 give
    // [2023, 2022].
    final String _sql = "SELECT DISTINCT(anio) as anio FROM cfdiapi WHERE CLAVE = ? ORDER BY anio DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (claveUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, claveUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The array is sized from getCount and filled by position, reading column 0 because it is
      // the only column.
      final int[] _result = new int[_cursor.getCount()];
      int _index = 0;
      while(_cursor.moveToNext()) {
        final int _item;
        _item = _cursor.getInt(0);
        _result[_index] = _item;
        _index ++;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNoCfdiNews(final String claveUsuario) {
    // Counts this clave's rows with visto = 0, which are the rows getAllCfdisSoloNuevos would
    // return without its year and month filters.
    final String _sql = "SELECT count(*) FROM cfdiapi WHERE ? = CLAVE AND visto = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (claveUsuario == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, claveUsuario);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count(*) with no GROUP BY always yields one row, so the 0 fallback covers only an empty
      // cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because every column maps to a String, int, double or boolean
   * through direct bind and get calls.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
