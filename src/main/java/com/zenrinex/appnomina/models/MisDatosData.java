/*
 * Holds one employee's profile as eight strings, set by the constructor and read through getters.
 * Dates and identifiers stay unparsed text. The fields are package-private and not final, so other
 * code in this package can still overwrite them.
 */
package com.zenrinex.appnomina.models;

public class MisDatosData {
    String nombre, email, rfc, curp, nss, fechaIngreso, depto, puesto;

    /**
     * The parameters are assigned in the same order as the fields are declared. Swapping two
     * arguments still compiles, because every one is a String.
     */
    public MisDatosData(String nombre, String email, String rfc, String curp, String nss, String fechaIngreso, String depto, String puesto) {
        this.nombre = nombre;
        this.email = email;
        this.rfc = rfc;
        this.curp = curp;
        this.nss = nss;
        this.fechaIngreso = fechaIngreso;
        this.depto = depto;
        this.puesto = puesto;
    }

    public String getNombre() {
        return nombre;
    }

    public String getEmail() {
        return email;
    }

    public String getRfc() {
        return rfc;
    }

    public String getCurp() {
        return curp;
    }

    public String getNss() {
        return nss;
    }

    public String getFechaIngreso() {
        return fechaIngreso;
    }

    public String getDepto() {
        return depto;
    }

    public String getPuesto() {
        return puesto;
    }
}
