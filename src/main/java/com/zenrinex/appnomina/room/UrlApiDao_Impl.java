/*
 * Maps UrlApi objects to and from rows of the urlapi table through Room. The constructor builds
 * three statement adapters on the shared database. insertAll, delete and updateUrlApi each wrap
 * one adapter call in a transaction that commits only if the call returns normally. getAll and
 * getEmpresa run a pooled SELECT, find column positions by name and copy each row into a new
 * UrlApi. Writes bind fourteen columns in a fixed order that each adapter's SQL text must match,
 * and every text column carries Java null through as SQL NULL and back.
 */
package com.zenrinex.appnomina.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UrlApiDao_Impl implements UrlApiDao {
  // Database that every adapter and query in this class runs against; the caller passes it in and
  // it is shared, not opened here.
  private final RoomDatabase __db;

  // Writes whole rows with INSERT OR REPLACE, so a row that clashes on a unique key, such as the
  // idEmpresa key used by the delete and update statements, replaces the stored row instead of
  // failing.
  private final EntityInsertionAdapter<UrlApi> __insertionAdapterOfUrlApi;

  // Deletes by idEmpresa alone; the other fields of the passed object play no part.
  private final EntityDeletionOrUpdateAdapter<UrlApi> __deletionAdapterOfUrlApi;

  // Overwrites every column of the row whose idEmpresa matches; with OR ABORT, a constraint
  // conflict undoes that statement and throws.
  private final EntityDeletionOrUpdateAdapter<UrlApi> __updateAdapterOfUrlApi;

  public UrlApiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Each adapter builds its SQL from createQuery and reuses the compiled statement, calling bind
    // to fill it for every entity it is handed.
    this.__insertionAdapterOfUrlApi = new EntityInsertionAdapter<UrlApi>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `urlapi` (`idEmpresa`,`url_api`,`link_android`,`link_ios`,`logo`,`colorPrimario`,`colorSecundario`,`colorPrimarioTransparente`,`colorFondo`,`colorTexto`,`actualizado`,`emailFaltas`,`emailRetardos`,`emailVacaciones`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UrlApi value) {
        // Parameter positions are 1-based and follow the INSERT column list: idEmpresa is 1,
        // url_api is 2 and so on up to emailVacaciones at 14. Adding a column means changing the
        // SQL and these indexes together.
        stmt.bindLong(1, value.idEmpresa);
        // Text fields need an explicit bindNull because bindString rejects null; a null url_api is
        // stored as SQL NULL, not as an empty string.
        if (value.url_api == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url_api);
        }
        if (value.link_android == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.link_android);
        }
        if (value.link_ios == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.link_ios);
        }
        if (value.logo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.logo);
        }
        if (value.colorPrimario == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.colorPrimario);
        }
        if (value.colorSecundario == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.colorSecundario);
        }
        if (value.colorPrimarioTransparente == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.colorPrimarioTransparente);
        }
        if (value.colorFondo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.colorFondo);
        }
        if (value.colorTexto == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.colorTexto);
        }
        if (value.actualizado == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.actualizado);
        }
        if (value.emailFaltas == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.emailFaltas);
        }
        if (value.emailRetardos == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.emailRetardos);
        }
        if (value.emailVacaciones == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.emailVacaciones);
        }
      }
    };
    this.__deletionAdapterOfUrlApi = new EntityDeletionOrUpdateAdapter<UrlApi>(__db) {
      @Override
      protected String createQuery() {
        // For example, deleting an object with idEmpresa 7 removes the row keyed 7, or nothing if
        // no such row exists.
        return "DELETE FROM `urlapi` WHERE `idEmpresa` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UrlApi value) {
        stmt.bindLong(1, value.idEmpresa);
      }
    };
    this.__updateAdapterOfUrlApi = new EntityDeletionOrUpdateAdapter<UrlApi>(__db) {
      @Override
      protected String createQuery() {
        // The same id is bound twice, once as the new value in SET and once as the WHERE key, so
        // an update never moves a row to another id.
        return "UPDATE OR ABORT `urlapi` SET `idEmpresa` = ?,`url_api` = ?,`link_android` = ?,`link_ios` = ?,`logo` = ?,`colorPrimario` = ?,`colorSecundario` = ?,`colorPrimarioTransparente` = ?,`colorFondo` = ?,`colorTexto` = ?,`actualizado` = ?,`emailFaltas` = ?,`emailRetardos` = ?,`emailVacaciones` = ? WHERE `idEmpresa` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, UrlApi value) {
        stmt.bindLong(1, value.idEmpresa);
        if (value.url_api == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.url_api);
        }
        if (value.link_android == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.link_android);
        }
        if (value.link_ios == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.link_ios);
        }
        if (value.logo == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.logo);
        }
        if (value.colorPrimario == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.colorPrimario);
        }
        if (value.colorSecundario == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.colorSecundario);
        }
        if (value.colorPrimarioTransparente == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.colorPrimarioTransparente);
        }
        if (value.colorFondo == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.colorFondo);
        }
        if (value.colorTexto == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.colorTexto);
        }
        if (value.actualizado == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.actualizado);
        }
        if (value.emailFaltas == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.emailFaltas);
        }
        if (value.emailRetardos == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.emailRetardos);
        }
        if (value.emailVacaciones == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.emailVacaciones);
        }
        // The fifteenth parameter is the WHERE key and reuses idEmpresa, so positions 1 and 15
        // always hold the same value.
        stmt.bindLong(15, value.idEmpresa);
      }
    };
  }

  @Override
  public void insertAll(final UrlApi... urlApis) {
    // Room throws here if this thread is inside a coroutine-based transaction, where this blocking
    // call would run outside it.
    __db.assertNotSuspendingTransaction();
    // Because the batch is wrapped in one transaction, a failure on any entity rolls back the rows
    // this call has already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUrlApi.insert(urlApis);
      // This line runs only if insert returned normally; without it, endTransaction rolls the work
      // back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on success and on exception, so the transaction is never left open on this thread.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final UrlApi urlApi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is dropped here; deleting a missing id is
      // not an error.
      __deletionAdapterOfUrlApi.handle(urlApi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUrlApi(final UrlApi urlApi) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this idEmpresa, zero rows are updated and no new row is inserted.
      __updateAdapterOfUrlApi.handle(urlApi);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UrlApi> getAll() {
    final String _sql = "SELECT * FROM urlapi";
    // Takes a query object from Room's shared pool with zero arguments; it must go back through
    // release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database, without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once before the loop, so the table's column order
      // does not matter; a missing column throws.
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfUrlApi = CursorUtil.getColumnIndexOrThrow(_cursor, "url_api");
      final int _cursorIndexOfLinkAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "link_android");
      final int _cursorIndexOfLinkIos = CursorUtil.getColumnIndexOrThrow(_cursor, "link_ios");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfColorPrimario = CursorUtil.getColumnIndexOrThrow(_cursor, "colorPrimario");
      final int _cursorIndexOfColorSecundario = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSecundario");
      final int _cursorIndexOfColorPrimarioTransparente = CursorUtil.getColumnIndexOrThrow(_cursor, "colorPrimarioTransparente");
      final int _cursorIndexOfColorFondo = CursorUtil.getColumnIndexOrThrow(_cursor, "colorFondo");
      final int _cursorIndexOfColorTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTexto");
      final int _cursorIndexOfActualizado = CursorUtil.getColumnIndexOrThrow(_cursor, "actualizado");
      final int _cursorIndexOfEmailFaltas = CursorUtil.getColumnIndexOrThrow(_cursor, "emailFaltas");
      final int _cursorIndexOfEmailRetardos = CursorUtil.getColumnIndexOrThrow(_cursor, "emailRetardos");
      final int _cursorIndexOfEmailVacaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVacaciones");
      // The row count presizes the list; an empty table yields an empty list, never null.
      final List<UrlApi> _result = new ArrayList<UrlApi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UrlApi _item;
        final int _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getInt(_cursorIndexOfIdEmpresa);
        final String _tmpUrl_api;
        // Each nullable text column is checked with isNull first, so SQL NULL becomes Java null
        // without depending on what getString returns for it.
        if (_cursor.isNull(_cursorIndexOfUrlApi)) {
          _tmpUrl_api = null;
        } else {
          _tmpUrl_api = _cursor.getString(_cursorIndexOfUrlApi);
        }
        final String _tmpLink_android;
        if (_cursor.isNull(_cursorIndexOfLinkAndroid)) {
          _tmpLink_android = null;
        } else {
          _tmpLink_android = _cursor.getString(_cursorIndexOfLinkAndroid);
        }
        final String _tmpLink_ios;
        if (_cursor.isNull(_cursorIndexOfLinkIos)) {
          _tmpLink_ios = null;
        } else {
          _tmpLink_ios = _cursor.getString(_cursorIndexOfLinkIos);
        }
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        final String _tmpColorPrimario;
        if (_cursor.isNull(_cursorIndexOfColorPrimario)) {
          _tmpColorPrimario = null;
        } else {
          _tmpColorPrimario = _cursor.getString(_cursorIndexOfColorPrimario);
        }
        final String _tmpColorSecundario;
        if (_cursor.isNull(_cursorIndexOfColorSecundario)) {
          _tmpColorSecundario = null;
        } else {
          _tmpColorSecundario = _cursor.getString(_cursorIndexOfColorSecundario);
        }
        final String _tmpColorPrimarioTransparente;
        if (_cursor.isNull(_cursorIndexOfColorPrimarioTransparente)) {
          _tmpColorPrimarioTransparente = null;
        } else {
          _tmpColorPrimarioTransparente = _cursor.getString(_cursorIndexOfColorPrimarioTransparente);
        }
        final String _tmpColorFondo;
        if (_cursor.isNull(_cursorIndexOfColorFondo)) {
          _tmpColorFondo = null;
        } else {
          _tmpColorFondo = _cursor.getString(_cursorIndexOfColorFondo);
        }
        final String _tmpColorTexto;
        if (_cursor.isNull(_cursorIndexOfColorTexto)) {
          _tmpColorTexto = null;
        } else {
          _tmpColorTexto = _cursor.getString(_cursorIndexOfColorTexto);
        }
        final String _tmpActualizado;
        if (_cursor.isNull(_cursorIndexOfActualizado)) {
          _tmpActualizado = null;
        } else {
          _tmpActualizado = _cursor.getString(_cursorIndexOfActualizado);
        }
        final String _tmpEmailFaltas;
        if (_cursor.isNull(_cursorIndexOfEmailFaltas)) {
          _tmpEmailFaltas = null;
        } else {
          _tmpEmailFaltas = _cursor.getString(_cursorIndexOfEmailFaltas);
        }
        final String _tmpEmailRetardos;
        if (_cursor.isNull(_cursorIndexOfEmailRetardos)) {
          _tmpEmailRetardos = null;
        } else {
          _tmpEmailRetardos = _cursor.getString(_cursorIndexOfEmailRetardos);
        }
        final String _tmpEmailVacaciones;
        if (_cursor.isNull(_cursorIndexOfEmailVacaciones)) {
          _tmpEmailVacaciones = null;
        } else {
          _tmpEmailVacaciones = _cursor.getString(_cursorIndexOfEmailVacaciones);
        }
        // A fresh object is built for each row from the fourteen values read above; nothing is
        // cached between calls.
        _item = new UrlApi(_tmpIdEmpresa,_tmpUrl_api,_tmpLink_android,_tmpLink_ios,_tmpLogo,_tmpColorPrimario,_tmpColorPrimarioTransparente,_tmpColorSecundario,_tmpColorFondo,_tmpColorTexto,_tmpActualizado,_tmpEmailFaltas,_tmpEmailRetardos,_tmpEmailVacaciones);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UrlApi getEmpresa(final int idEmpresa) {
    final String _sql = "SELECT * FROM urlapi WHERE idEmpresa = ?";
    // Pooled query sized for one bound argument, the requested idEmpresa.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // SQLite parameter positions start at 1.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, idEmpresa);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIdEmpresa = CursorUtil.getColumnIndexOrThrow(_cursor, "idEmpresa");
      final int _cursorIndexOfUrlApi = CursorUtil.getColumnIndexOrThrow(_cursor, "url_api");
      final int _cursorIndexOfLinkAndroid = CursorUtil.getColumnIndexOrThrow(_cursor, "link_android");
      final int _cursorIndexOfLinkIos = CursorUtil.getColumnIndexOrThrow(_cursor, "link_ios");
      final int _cursorIndexOfLogo = CursorUtil.getColumnIndexOrThrow(_cursor, "logo");
      final int _cursorIndexOfColorPrimario = CursorUtil.getColumnIndexOrThrow(_cursor, "colorPrimario");
      final int _cursorIndexOfColorSecundario = CursorUtil.getColumnIndexOrThrow(_cursor, "colorSecundario");
      final int _cursorIndexOfColorPrimarioTransparente = CursorUtil.getColumnIndexOrThrow(_cursor, "colorPrimarioTransparente");
      final int _cursorIndexOfColorFondo = CursorUtil.getColumnIndexOrThrow(_cursor, "colorFondo");
      final int _cursorIndexOfColorTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "colorTexto");
      final int _cursorIndexOfActualizado = CursorUtil.getColumnIndexOrThrow(_cursor, "actualizado");
      final int _cursorIndexOfEmailFaltas = CursorUtil.getColumnIndexOrThrow(_cursor, "emailFaltas");
      final int _cursorIndexOfEmailRetardos = CursorUtil.getColumnIndexOrThrow(_cursor, "emailRetardos");
      final int _cursorIndexOfEmailVacaciones = CursorUtil.getColumnIndexOrThrow(_cursor, "emailVacaciones");
      final UrlApi _result;
      // Only the first row is read; because idEmpresa is the key the delete and update statements
      // use, at most one row is expected.
      if(_cursor.moveToFirst()) {
        final int _tmpIdEmpresa;
        _tmpIdEmpresa = _cursor.getInt(_cursorIndexOfIdEmpresa);
        final String _tmpUrl_api;
        if (_cursor.isNull(_cursorIndexOfUrlApi)) {
          _tmpUrl_api = null;
        } else {
          _tmpUrl_api = _cursor.getString(_cursorIndexOfUrlApi);
        }
        final String _tmpLink_android;
        if (_cursor.isNull(_cursorIndexOfLinkAndroid)) {
          _tmpLink_android = null;
        } else {
          _tmpLink_android = _cursor.getString(_cursorIndexOfLinkAndroid);
        }
        final String _tmpLink_ios;
        if (_cursor.isNull(_cursorIndexOfLinkIos)) {
          _tmpLink_ios = null;
        } else {
          _tmpLink_ios = _cursor.getString(_cursorIndexOfLinkIos);
        }
        final String _tmpLogo;
        if (_cursor.isNull(_cursorIndexOfLogo)) {
          _tmpLogo = null;
        } else {
          _tmpLogo = _cursor.getString(_cursorIndexOfLogo);
        }
        final String _tmpColorPrimario;
        if (_cursor.isNull(_cursorIndexOfColorPrimario)) {
          _tmpColorPrimario = null;
        } else {
          _tmpColorPrimario = _cursor.getString(_cursorIndexOfColorPrimario);
        }
        final String _tmpColorSecundario;
        if (_cursor.isNull(_cursorIndexOfColorSecundario)) {
          _tmpColorSecundario = null;
        } else {
          _tmpColorSecundario = _cursor.getString(_cursorIndexOfColorSecundario);
        }
        final String _tmpColorPrimarioTransparente;
        if (_cursor.isNull(_cursorIndexOfColorPrimarioTransparente)) {
          _tmpColorPrimarioTransparente = null;
        } else {
          _tmpColorPrimarioTransparente = _cursor.getString(_cursorIndexOfColorPrimarioTransparente);
        }
        final String _tmpColorFondo;
        if (_cursor.isNull(_cursorIndexOfColorFondo)) {
          _tmpColorFondo = null;
        } else {
          _tmpColorFondo = _cursor.getString(_cursorIndexOfColorFondo);
        }
        final String _tmpColorTexto;
        if (_cursor.isNull(_cursorIndexOfColorTexto)) {
          _tmpColorTexto = null;
        } else {
          _tmpColorTexto = _cursor.getString(_cursorIndexOfColorTexto);
        }
        final String _tmpActualizado;
        if (_cursor.isNull(_cursorIndexOfActualizado)) {
          _tmpActualizado = null;
        } else {
          _tmpActualizado = _cursor.getString(_cursorIndexOfActualizado);
        }
        final String _tmpEmailFaltas;
        if (_cursor.isNull(_cursorIndexOfEmailFaltas)) {
          _tmpEmailFaltas = null;
        } else {
          _tmpEmailFaltas = _cursor.getString(_cursorIndexOfEmailFaltas);
        }
        final String _tmpEmailRetardos;
        if (_cursor.isNull(_cursorIndexOfEmailRetardos)) {
          _tmpEmailRetardos = null;
        } else {
          _tmpEmailRetardos = _cursor.getString(_cursorIndexOfEmailRetardos);
        }
        final String _tmpEmailVacaciones;
        if (_cursor.isNull(_cursorIndexOfEmailVacaciones)) {
          _tmpEmailVacaciones = null;
        } else {
          _tmpEmailVacaciones = _cursor.getString(_cursorIndexOfEmailVacaciones);
        }
        _result = new UrlApi(_tmpIdEmpresa,_tmpUrl_api,_tmpLink_android,_tmpLink_ios,_tmpLogo,_tmpColorPrimario,_tmpColorPrimarioTransparente,_tmpColorSecundario,_tmpColorFondo,_tmpColorTexto,_tmpActualizado,_tmpEmailFaltas,_tmpEmailRetardos,_tmpEmailVacaciones);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because no column here needs a Room type converter; every field is an int or
  // a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
