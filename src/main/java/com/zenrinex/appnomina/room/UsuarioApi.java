/*
 * Holds one row of the usuarioapi table as a Room entity keyed by clave, with text fields and a
 * double sdo_vacacional. The constructor sets the values once and getters read them back; there
 * are no setters.
 */
package com.zenrinex.appnomina.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "usuarioapi")
public class UsuarioApi {
    /**
     * clave is the primary key and must be non-null; lookups and deletes in the DAO go by it.
     */
    @PrimaryKey
    @NonNull
    String clave;
    String nombre;
    String email;
    String incidencias;
    String extras;
    String token;
    String actualizado;
    double sdo_vacacional;



    /**
     * sdo_vacacional is the fourth parameter even though it is declared last, so callers must pass
     * arguments in this order.
     */
    public UsuarioApi(@NonNull String clave, String nombre, String email, double sdo_vacacional, String incidencias, String extras, String token, String actualizado) {
        this.clave = clave;
        this.nombre = nombre;
        this.email = email;
        this.incidencias = incidencias;
        this.extras = extras;
        this.token = token;
        this.actualizado = actualizado;
        this.sdo_vacacional = sdo_vacacional;
    }

    @NonNull
    public String getClave() {
        return clave;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() { return email; }

    public double getSdo_vacacional() {
        return sdo_vacacional;
    }

    public String getIncidencias() {
        return incidencias;
    }

    public String getExtras() {
        return extras;
    }

    public String getToken() {
        return token;
    }

    public String getActualizado() {
        return actualizado;
    }
}
