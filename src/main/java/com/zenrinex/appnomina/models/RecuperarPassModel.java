/*
 * Holds a status and a message string. Nothing shown here assigns them.
 */
package com.zenrinex.appnomina.models;

public class RecuperarPassModel {
    String status;
    String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
