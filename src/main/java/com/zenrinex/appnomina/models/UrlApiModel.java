/*
 * Holds a status, an error message and a nested UrlApiData, which are exposed only through getters
 * and never set here.
 */
package com.zenrinex.appnomina.models;

public class UrlApiModel {
    String status;
    String errorMsg;
    UrlApiData data;

    public String getStatus() {
        return status;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public UrlApiData getData() {
        return data;
    }
}
