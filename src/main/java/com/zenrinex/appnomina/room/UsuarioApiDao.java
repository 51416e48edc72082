/*
 * Declares the Room operations on usuarioapi, all keyed by clave: a bulk insert that replaces
 * existing rows, delete by object or by clave, an update that aborts on conflict, a one-row lookup
 * and an existence check.
 */
package com.zenrinex.appnomina.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface UsuarioApiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE )
    void insertAll(UsuarioApi... usuarios);

    @Delete
    void deleteUsuarioApi(UsuarioApi usuariosApi);

    @Query("DELETE FROM usuarioapi WHERE clave=:clave")
    void deleteUsuario(String clave);

    @Update(onConflict = OnConflictStrategy.ABORT)
    void updateUsuarioApi(UsuarioApi usuarioApi);

    @Query("SELECT * FROM usuarioapi WHERE clave=:clave")
    UsuarioApi getUsuario(String clave);

    /**
     * EXISTS yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS (SELECT 1 FROM usuarioapi WHERE clave = :clave LIMIT 1)")
    boolean existeUsuario(String clave);
}
