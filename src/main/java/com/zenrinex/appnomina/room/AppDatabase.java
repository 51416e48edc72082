/*
 * Declares the Room database type whose abstract accessors hand out its three DAOs.
 */
package com.zenrinex.appnomina.room;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract UsuarioApiDao usuarioApiDao();

    public abstract UrlApiDao urlApiDao();

    public abstract CfdiApiDao cfdiApiDao();
}
