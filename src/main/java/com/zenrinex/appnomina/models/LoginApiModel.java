/*
 * Login reply from the API: a status string, a message and a LoginApiData payload, each read
 * through a getter.
 */
package com.zenrinex.appnomina.models;

public class LoginApiModel {
    String status;
    String msg;
    LoginApiData data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public LoginApiData getData() {
        return data;
    }
}
