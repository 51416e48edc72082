/*
 * Hands out cached Retrofit clients that use Gson conversion, one bound to the fixed BASE_URL and
 * one to a base URL the caller supplies.
 */
package com.zenrinex.appnomina.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitAppNomina {
    public static final String BASE_URL = "http://www.payroll-server.example/AppNomina/";
    private static Retrofit ourInstance;
    private static Retrofit ourInstanceAppNomina;

    public static Retrofit getInstanceAppNomina() {
        if(ourInstanceAppNomina == null) {
            ourInstanceAppNomina = new Retrofit.Builder().baseUrl(BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return ourInstanceAppNomina;
    }

    /**
     * Rebuilds the cached client whenever the requested text differs from the string form of its
     * base URL, so alternating between two addresses builds a new client on each switch.
     */
    public static Retrofit getInstance(String baseUrl){
        if(ourInstance == null || !ourInstance.baseUrl().toString().equals(baseUrl)) {
            ourInstance = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build();
        }
        return ourInstance;
    }

    private RetrofitAppNomina(){
    }
}
