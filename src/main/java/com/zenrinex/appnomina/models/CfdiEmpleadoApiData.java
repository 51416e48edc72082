/*
 * Holds one cfdi string, set once by a package-private constructor.
 */
package com.zenrinex.appnomina.models;

public class CfdiEmpleadoApiData {
    String cfdi;

    CfdiEmpleadoApiData(String cfdi) {
        this.cfdi = cfdi;
    }

    public String getCfdi() {
        return cfdi;
    }
}
