/*
 * Declares the Retrofit calls to the server script. Every method POSTs to the relative path
 * api.php, picks the operation through the cmd parameter and sends all arguments as URL query
 * parameters rather than in a request body. The JSON replies are converted into the model classes,
 * and the relative path resolves against whichever client's base URL creates the implementation.
 */
package com.zenrinex.appnomina.retrofit;

import com.zenrinex.appnomina.models.CambiarPassModel;
import com.zenrinex.appnomina.models.CfdiEmpleadoApiModel;
import com.zenrinex.appnomina.models.LoginApiModel;
import com.zenrinex.appnomina.models.RecuperarPassModel;
import com.zenrinex.appnomina.models.UrlApiModel;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IRetrofitAppNomina {
    /**
     * The user goes out under the id key here, but under user in getLoginApi.
     */
    @POST("api.php")
    Call<UrlApiModel> getUrlApi(@Query("cmd") String cmd,
                                @Query("id") String usuario,
                                @Query("pass") String password);

    @POST("api.php")
    Call<LoginApiModel> getLoginApi(@Query("cmd") String cmd,
                                    @Query("user") String usuario,
                                    @Query("pass") String password,
                                    @Query("fc") String fcm);

    @POST("api.php")
    Call<CambiarPassModel> getCambiarPassApi(@Query("cmd") String cmd,
                                    @Query("token") String token,
                                    @Query("clave") String clave,
                                    @Query("passActual") String passActual,
                                    @Query("passNuevo") String passNuevo);

    @POST("api.php")
    Call<RecuperarPassModel> getRecuperarPassApi(@Query("cmd") String cmd,
                                            @Query("token") String token,
                                            @Query("clave") String clave,
                                            @Query("email") String email);

    /**
     * Year and period are sent as integers, matching what CfdiData's getAnioInt and getPeriodoInt
     * produce from the login list.
     */
    @POST("api.php")
    Call<CfdiEmpleadoApiModel> getCfdiEmpleadoApi(@Query("cmd") String cmd,
                                            @Query("token") String token,
                                            @Query("clave") String clave,
                                            @Query("anio") int anio,
                                            @Query("periodo") int periodo);
}
