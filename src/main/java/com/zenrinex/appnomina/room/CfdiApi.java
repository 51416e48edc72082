/*
 * Maps one cfdiapi row, keyed by clave, anio and periodo. It holds the stored cfdi text, three
 * date strings, a pago amount and a visto flag that can be changed after loading.
 */
package com.zenrinex.appnomina.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

@Entity(tableName = "cfdiapi", primaryKeys = {"clave", "anio", "periodo"})
public class CfdiApi {

    @NonNull
    public String clave;
    public int anio;
    public int periodo;
    public String cfdi;
    public String fechaPago;
    public String fechaInicial;
    public String fechaFinal;
    public double pago;
    // Stored as INTEGER 0 or 1. The DAO's visto = 0 filters select rows whose flag is false.
    private boolean visto;

    public CfdiApi(String clave, int anio, int periodo, String cfdi, String fechaPago, String fechaInicial, String fechaFinal, double pago, boolean visto) {

        this.clave = clave;
        this.anio = anio;
        this.periodo = periodo;
        this.cfdi = cfdi;
        this.fechaPago = fechaPago;
        this.fechaInicial = fechaInicial;
        this.fechaFinal = fechaFinal;
        this.pago = pago;
        this.visto = visto;
    }

    public String getClave() {
        return clave;
    }

    public int getAnio() {
        return anio;
    }

    public int getPeriodo() {
        return periodo;
    }

    public String getCfdi() {
        return cfdi;
    }

    // Replaces certain characters in cfdi with a plain u or o. cfdi must be non-null, or this
    // throws NullPointerException.
    public String getCfdiFix() {
        return cfdi.replace("ü", "u")
                .replace("ó", "o")
                .replace("Ã¼", "u");
    }

    public String getFechaPago() {
        return fechaPago;
    }

    public String getFechaInicialPago() {
        return fechaInicial;
    }

    public String getFechaFinalPago() {
        return fechaFinal;
    }

    public double getPago() {
        return pago;
    }

    public boolean isVisto(){
        return visto;
    }
    // Changes only this object. The row keeps its old value until the object is written back, e.g.
    // with updateCfdiApi.
    public void setIsVisto(boolean visto){
        this.visto=visto;
    }
}
