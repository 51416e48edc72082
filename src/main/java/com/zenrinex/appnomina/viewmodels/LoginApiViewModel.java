/*
 * Logs a user in against the remote API and mirrors the returned profile and CFDI list into the
 * local Room database. getLoginApi reads the user's stored actualizado value on a background
 * thread and sends it as fechaConsulta. callApi_LoginApi posts the response model to observers.
 * When its status is "ok", it also writes a UsuarioApi row and one CfdiApi row per CFDI entry on
 * another background thread. Observers are notified before that write starts, so reading the
 * database right after the model arrives may still return the previous data.
 */
package com.zenrinex.appnomina.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.models.LoginApiData;
import com.zenrinex.appnomina.models.LoginApiModel;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;
import com.zenrinex.appnomina.room.CfdiApi;
import com.zenrinex.appnomina.room.UsuarioApi;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginApiViewModel extends ViewModel {
    /**
     * Holds the latest login response, or null after a failure, an empty 200 body, or any other
     * status.
     */
    private MutableLiveData<LoginApiModel> mLoginApi = new MutableLiveData<LoginApiModel>();

    public LiveData<LoginApiModel> getLoginApiObserver(){
        return mLoginApi;
    }

    public void callApi_LoginApi(String apiUrl, String user, String pass, String fechaConsulta){
        IRetrofitAppNomina retrofitAppNomina = RetrofitAppNomina.getInstance(apiUrl).create(IRetrofitAppNomina.class);
        // The log line includes user and fechaConsulta but not pass.
        Log.d("AppNomina", "callApi: cmd=login, user=" + user + ", fechaConsulta=" + fechaConsulta);
        Call<LoginApiModel> call = retrofitAppNomina.getLoginApi("login", user, pass, fechaConsulta);
        call.enqueue(new Callback<LoginApiModel>() {
            @Override
            public void onResponse(Call<LoginApiModel> call, Response<LoginApiModel> response) {
                // Any status other than 200 posts null, as a network failure does.
                if ( response.code() == 200 ){
                    if ( response.body() != null ) {
                        // This is posted for every 200 response with a body, whatever its status,
                        // so observers must check getStatus themselves.
                        mLoginApi.postValue(response.body());
                        if ( response.body().getStatus().equals("ok") ) {
                            LoginApiData loginApiData = response.body().getData();
                            // The Room writes run on their own thread; this callback only
                            // schedules them.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // sdo_vacacional arrives as a string and is parsed here. A
                                    // null or non-numeric value throws on this background thread
                                    // before anything is saved.
                                    UsuarioApi usuarioApi = new UsuarioApi(user, loginApiData.getNombre(),
                                            loginApiData.getEmail(), Double.parseDouble(loginApiData.getSdo_vacacional()),
                                            loginApiData.getIncidencias(), loginApiData.getExtras(),
                                            loginApiData.getToken(), loginApiData.getActualizado());
                                    // Looks the user up first to choose between an insert for a
                                    // new user and an update for one already stored.
                                    UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(user);
                                    if ( usuario == null ){
                                        AppController.db.usuarioApiDao().insertAll(usuarioApi);
                                        Log.d("AppNomina", "Se inserta el usuario: " + user);
                                    }
                                    else{
                                        AppController.db.usuarioApiDao().updateUsuarioApi(usuarioApi);
                                        Log.d("AppNomina", "Se actualiza el usuario: " + user);
                                    }

                                    List<LoginApiData.CfdiData> cfdi = loginApiData.getCfdiData();
                                    // A null CFDI list skips this step, and an empty one inserts
                                    // nothing.
                                    if  ( cfdi != null ) {
                                        for (int i = 0; i < cfdi.size(); i++) {
                                            LoginApiData.CfdiData cfdiData = cfdi.get(i);
                                            // Two fields get fixed values, an empty string and
                                            // false; user, year, period, dates and total come from
                                            // the response.
                                            CfdiApi cfdiApi = new CfdiApi(user, cfdiData.getAnioInt(), cfdiData.getPeriodoInt(),
                                                    "", cfdiData.getFechaPago(), cfdiData.getFechaInicialPago(),
                                                    cfdiData.getFechaFinalPago(), cfdiData.getTotalPagado(), false);
                                            AppController.db.cfdiApiDao().insertAll(cfdiApi);
                                        }
                                    }
                                }
                            });
                            executor.shutdown();
                            // Logged once the write is scheduled, not when it finishes.
                            Log.d("AppNomina", "LoginApi success!");
                        }
                    }
                    else{
                        mLoginApi.postValue(null);
                    }
                }
                else{
                    mLoginApi.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<LoginApiModel> call, Throwable t) {
                mLoginApi.postValue(null);
                Log.e("AppNomina", "Error: " + t.getMessage());
            }
        });
    }

    public void getLoginApi(String apiUrl, String user, String pass, String fechaConsulta){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // For a known user the stored actualizado value is sent as fechaConsulta; for one
                // not yet stored, an empty string is sent.
                String fecha = "";
                UsuarioApi usuarioApi = AppController.db.usuarioApiDao().getUsuario(user);
                if ( usuarioApi != null ) {
                    fecha = usuarioApi.getActualizado();
                }
                else{
                    Log.d("AppNomina", "No se encontro el usuario para fechaConsulta: " + user);
                    fecha = "";
                }
                // Runs on the background thread, and the Retrofit call is enqueued, so this task
                // ends without waiting for the reply.
                callApi_LoginApi(apiUrl, user, pass, fecha);
            }
        });
        executor.shutdown();
    }
}
