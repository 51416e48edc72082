/*
 * Carries a login result: employee fields, a token and extra strings, plus a list of nested
 * CfdiData records, each giving a year, a period, three payment dates and a total paid. Both
 * constructors are package-private and no setter exists, so outside the package instances are read
 * only through their getters.
 */
package com.zenrinex.appnomina.models;

import java.util.List;

public class LoginApiData {
    String clave, nombre, email, sdo_vacacional, incidencias;
    String token, extras, actualizado;
    List<CfdiData> cfdis;

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes show up in this
     * object; it is null if the object was built with null.
     */
    public List<CfdiData> getCfdiData() {
        return this.cfdis;
    }

    /**
     * Non-static inner class, so every CfdiData instance belongs to an enclosing LoginApiData.
     */
    public class CfdiData {
        String anio, periodo, fechaPago, fechaInicialPago, fechaFinalPago;
        double totalPagado;

        CfdiData(String anio, String periodo, String fechaPago, String fechaInicialPago, String fechaFinalPago, double totalPagado) {
            this.anio = anio;
            this.periodo = periodo;
            this.fechaPago = fechaPago;
            this.fechaInicialPago = fechaInicialPago;
            this.fechaFinalPago = fechaFinalPago;
            this.totalPagado = totalPagado;
        }

        public String getAnioString() {
            return this.anio;
        }

        /**
         * Parses the stored text on each call, e.g. "07" gives 7; non-numeric or null text throws
         * NumberFormatException, and getPeriodoInt behaves the same way.
         */
        public int getAnioInt() {
            return Integer.parseInt(this.anio);
        }

        public String getPeriodoString() {
            return this.periodo;
        }

        public int getPeriodoInt() {
            return Integer.parseInt(this.periodo);
        }

        public String getFechaPago() {
            return this.fechaPago;
        }

        public String getFechaInicialPago() {
            return this.fechaInicialPago;
        }

        public String getFechaFinalPago() {
            return this.fechaFinalPago;
        }

        public double getTotalPagado() {
            return this.totalPagado;
        }
    }

    LoginApiData(String clave, String nombre, String email, String sdoVacacional, String incidencias, String token, String extras, String actualizado, List<CfdiData> cfdiData) {
        this.clave = clave;
        this.nombre = nombre;
        this.email = email;
        this.sdo_vacacional = sdoVacacional;
        this.incidencias = incidencias;
        this.token = token;
        this.extras = extras;
        this.actualizado = actualizado;
        this.cfdis = cfdiData;
    }

    public String getClave() {
        return clave;
    }

    /**
     * Replaces each occurrence of the two-character sequence with Ñ on every call and leaves the
     * field itself untouched; a null name throws NullPointerException.
     */
    public String getNombre() {
        return nombre.replace("Ã\u0091", "Ñ");
    }

    public String getEmail() {
        return email;
    }

    public String getSdo_vacacional() {
        return sdo_vacacional;
    }

    public String getIncidencias() {
        return incidencias;
    }

    public String getToken() {
        return token;
    }

    public String getExtras() {
        return extras;
    }

    public String getActualizado() {
        return actualizado;
    }
}
