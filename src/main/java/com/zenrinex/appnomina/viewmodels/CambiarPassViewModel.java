/*
 * Sends a password-change request through Retrofit and hands the result to observers through
 * LiveData. cambiarPass starts the call. The enqueued callback then posts either the response body
 * or null.
 */
package com.zenrinex.appnomina.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.models.CambiarPassModel;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Publishes the password change result; null means a network failure, an empty 200 body or
 * another status.
 */
public class CambiarPassViewModel extends ViewModel {
    /**
     * Starts empty, so observers see nothing until the first call completes.
     */
    private MutableLiveData<CambiarPassModel> mCambiarPass = new MutableLiveData<CambiarPassModel>();

    public LiveData<CambiarPassModel> getCambiarPassObserver(){
        return mCambiarPass;
    }

    private void callApi_CambiarPass(String apiUrl, String token, String clave, String pass, String passNuevo){
        // A service is built from apiUrl on every call.
        IRetrofitAppNomina retrofitAppNomina = RetrofitAppNomina.getInstance(apiUrl).create(IRetrofitAppNomina.class);
        // Only cmd and clave are logged; the token and both passwords stay out of the log.
        Log.d("AppNomina", "callApi: cmd=cambiarPass, clave=" + clave);
        Call<CambiarPassModel> call = retrofitAppNomina.getCambiarPassApi("cambiarPass", token, clave, pass, passNuevo);
        // enqueue returns at once, so cambiarPass does not block; the result arrives later in the
        // callback.
        call.enqueue(new Callback<CambiarPassModel>() {
            @Override
            public void onResponse(Call<CambiarPassModel> call, Response<CambiarPassModel> response) {
                // Any status other than 200 posts null, as a network failure does.
                if ( response.code() == 200 ){
                    if ( response.body() != null ) {
                        // postValue hands the value to the main thread; if two results are posted
                        // before it runs, observers get only the last one.
                        mCambiarPass.postValue(response.body());
                    }
                    else{
                        mCambiarPass.postValue(null);
                    }
                }
                else{
                    mCambiarPass.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CambiarPassModel> call, Throwable t) {
                mCambiarPass.postValue(null);
                // t.getMessage() may be null, which prints as "Error: null".
                Log.e("AppNomina", "Error: " + t.getMessage());
            }
        });
    }

    public void cambiarPass(String apiUrl, String token, String clave, String pass, String passNuevo){
        callApi_CambiarPass(apiUrl, token, clave, pass, passNuevo);
    }
}
