/*
 * API reply holding a status string and a CfdiEmpleadoApiData payload for the employee.
 */
package com.zenrinex.appnomina.models;

public class CfdiEmpleadoApiModel {
    String status;
    CfdiEmpleadoApiData data;

    public String getStatus() {
        return status;
    }

    public CfdiEmpleadoApiData getData() {
        return data;
    }
}
