/*
 * Implements the UsuarioApiDao operations on the usuarioapi table of a Room database. It keeps one
 * reusable adapter or statement for each kind of write and builds a pooled RoomSQLiteQuery for
 * each read. Each of the four write methods runs in its own transaction on the calling thread.
 * Both reads release their cursor and query in a finally block. Rows are matched by clave, and the
 * entity's eight fields map one to one to the eight columns: sdo_vacacional is a double and the
 * other seven are nullable text.
 */
package com.zenrinex.appnomina.room;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UsuarioApiDao_Impl implements UsuarioApiDao {
  // Database that owns every statement below and provides the transactions each write method
  // opens.
  private final RoomDatabase __db;

  // Reused insert statement whose bind order must follow the column list in its SQL, placeholder 1
  // to 8.
  private final EntityInsertionAdapter<UsuarioApi> __insertionAdapterOfUsuarioApi;

  // Delete statement keyed on clave alone, so only the entity's clave matters when deleting.
  private final EntityDeletionOrUpdateAdapter<UsuarioApi> __deletionAdapterOfUsuarioApi;

  // Update statement that rewrites all eight columns of the row whose clave matches.
  private final EntityDeletionOrUpdateAdapter<UsuarioApi> __updateAdapterOfUsuarioApi;

  // Shared statement for deleting by a bare clave string; each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteUsuario;

  public UsuarioApiDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUsuarioApi = new EntityInsertionAdapter<UsuarioApi>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE, as the DAO declares: a row with an existing clave replaces the stored one.
        return "INSERT OR REPLACE INTO `usuarioapi` (`clave`,`nombre`,`email`,`sdo_vacacional`,`incidencias`,`extras`,`token`,`actualizado`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // A nullable text field that is null is bound with bindNull, so it is stored as SQL NULL
      // rather than as text.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UsuarioApi entity) {
        if (entity.getClave() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClave());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNombre());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        // sdo_vacacional is a primitive double, so it has no null branch and a missing balance is
        // stored as 0.0.
        statement.bindDouble(4, entity.getSdo_vacacional());
        if (entity.getIncidencias() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIncidencias());
        }
        if (entity.getExtras() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExtras());
        }
        if (entity.getToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getToken());
        }
        if (entity.getActualizado() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getActualizado());
        }
      }
    };
    this.__deletionAdapterOfUsuarioApi = new EntityDeletionOrUpdateAdapter<UsuarioApi>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `usuarioapi` WHERE `clave` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UsuarioApi entity) {
        // A null clave binds NULL, and in SQL `clave = NULL` matches no row, so nothing is
        // deleted.
        if (entity.getClave() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClave());
        }
      }
    };
    this.__updateAdapterOfUsuarioApi = new EntityDeletionOrUpdateAdapter<UsuarioApi>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT makes a constraint conflict abort the statement with an exception, which
        // ends the caller's transaction without marking it successful.
        return "UPDATE OR ABORT `usuarioapi` SET `clave` = ?,`nombre` = ?,`email` = ?,`sdo_vacacional` = ?,`incidencias` = ?,`extras` = ?,`token` = ?,`actualizado` = ? WHERE `clave` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final UsuarioApi entity) {
        if (entity.getClave() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getClave());
        }
        if (entity.getNombre() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getNombre());
        }
        if (entity.getEmail() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getEmail());
        }
        statement.bindDouble(4, entity.getSdo_vacacional());
        if (entity.getIncidencias() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getIncidencias());
        }
        if (entity.getExtras() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getExtras());
        }
        if (entity.getToken() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getToken());
        }
        if (entity.getActualizado() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getActualizado());
        }
        // Placeholder 9 is the WHERE key, bound to the same clave as placeholder 1, so the key
        // column is rewritten with its own value.
        if (entity.getClave() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getClave());
        }
      }
    };
    this.__preparedStmtOfDeleteUsuario = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // SQLite identifiers are case-insensitive, so CLAVE names the same column as clave.
        final String _query = "DELETE FROM usuarioapi where CLAVE = ?";
        return _query;
      }
    };
  }

  // All rows share one transaction: if any insert throws, setTransactionSuccessful is skipped and
  // endTransaction rolls back every row. An empty array commits an empty transaction.
  @Override
  public void insertAll(final UsuarioApi... datos) {
    // Guards against being called from inside a suspending Room transaction before any work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUsuarioApi.insert(datos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsuarioApi(final UsuarioApi dato) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is discarded, so a missing row is not an
      // error.
      __deletionAdapterOfUsuarioApi.handle(dato);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUsuarioApi(final UsuarioApi dato) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has the entity's clave, zero rows change and the method returns normally.
      __updateAdapterOfUsuarioApi.handle(dato);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUsuario(final String clave) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction opens. The outer finally returns the borrowed
    // statement even when the delete or the transaction throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUsuario.acquire();
    if (clave == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, clave);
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
      __preparedStmtOfDeleteUsuario.release(_stmt);
    }
  }

  @Override
  public UsuarioApi getUsuario(final String clave) {
    // SELECT * is read by column name below, so column order does not matter, but a missing column
    // makes getColumnIndexOrThrow throw.
    final String _sql = "SELECT * FROM usuarioapi WHERE clave = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clave == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clave);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfClave = CursorUtil.getColumnIndexOrThrow(_cursor, "clave");
      final int _cursorIndexOfNombre = CursorUtil.getColumnIndexOrThrow(_cursor, "nombre");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfSdoVacacional = CursorUtil.getColumnIndexOrThrow(_cursor, "sdo_vacacional");
      final int _cursorIndexOfIncidencias = CursorUtil.getColumnIndexOrThrow(_cursor, "incidencias");
      final int _cursorIndexOfExtras = CursorUtil.getColumnIndexOrThrow(_cursor, "extras");
      final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
      final int _cursorIndexOfActualizado = CursorUtil.getColumnIndexOrThrow(_cursor, "actualizado");
      final UsuarioApi _result;
      // Only the first row is mapped. With no matching row the result is null.
      if (_cursor.moveToFirst()) {
        final String _tmpClave;
        if (_cursor.isNull(_cursorIndexOfClave)) {
          _tmpClave = null;
        } else {
          _tmpClave = _cursor.getString(_cursorIndexOfClave);
        }
        final String _tmpNombre;
        if (_cursor.isNull(_cursorIndexOfNombre)) {
          _tmpNombre = null;
        } else {
          _tmpNombre = _cursor.getString(_cursorIndexOfNombre);
        }
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        final double _tmpSdo_vacacional;
        _tmpSdo_vacacional = _cursor.getDouble(_cursorIndexOfSdoVacacional);
        final String _tmpIncidencias;
        if (_cursor.isNull(_cursorIndexOfIncidencias)) {
          _tmpIncidencias = null;
        } else {
          _tmpIncidencias = _cursor.getString(_cursorIndexOfIncidencias);
        }
        final String _tmpExtras;
        if (_cursor.isNull(_cursorIndexOfExtras)) {
          _tmpExtras = null;
        } else {
          _tmpExtras = _cursor.getString(_cursorIndexOfExtras);
        }
        final String _tmpToken;
        if (_cursor.isNull(_cursorIndexOfToken)) {
          _tmpToken = null;
        } else {
          _tmpToken = _cursor.getString(_cursorIndexOfToken);
        }
        final String _tmpActualizado;
        if (_cursor.isNull(_cursorIndexOfActualizado)) {
          _tmpActualizado = null;
        } else {
          _tmpActualizado = _cursor.getString(_cursorIndexOfActualizado);
        }
        _result = new UsuarioApi(_tmpClave,_tmpNombre,_tmpEmail,_tmpSdo_vacacional,_tmpIncidencias,_tmpExtras,_tmpToken,_tmpActualizado);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, whether mapping
      // succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean existeUsuario(final String clave) {
    // The inner LIMIT 1 stops at the first match, and the outer SELECT EXISTS always yields
    // exactly one row holding 0 or 1.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM usuarioapi WHERE clave = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (clave == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, clave);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        // EXISTS gives 1 when the row is there and 0 when it is not.
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        // An empty cursor is read as "not found".
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Every mapped field is a String or double, so no type converters are needed and the list is
  // empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
