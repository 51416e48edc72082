/*
 * Requests a password recovery for an employee key and email, and reports the server's reply, or
 * null on any failure, through one LiveData. recuperaPass builds a per-day token from the key's
 * prefix and today's date, then calls callApi_recuperaPass, which makes the asynchronous request.
 */
package com.zenrinex.appnomina.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.models.RecuperarPassModel;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RecuperarPassViewModel extends ViewModel {
    private MutableLiveData<RecuperarPassModel> mRecuperarPass = new MutableLiveData<>();

    public LiveData<RecuperarPassModel> getRecuperarPassObserver() {
        return mRecuperarPass;
    }

    /**
     * The response body is passed to observers as-is; its status is not checked here.
     */
    private void callApi_recuperaPass(String apiUrl, String clave, String email, String token) {
        IRetrofitAppNomina service = RetrofitAppNomina.getInstance(apiUrl).create(IRetrofitAppNomina.class);
        Log.d("AppNomina", "callApi: cmd=recuperarPass, clave=" + clave + ", email=" + email);
        Call<RecuperarPassModel> call = service.getRecuperarPassApi("recuperarPass",token, clave, email);
        call.enqueue(new Callback<RecuperarPassModel>() {
            @Override
            public void onResponse(Call<RecuperarPassModel> call, Response<RecuperarPassModel> response) {
                // Null is posted for a non-200 code, an empty body, or a transport failure, so
                // observers cannot tell these cases apart.
                if (response.code()==200) {
                    if (response.body() != null) {
                        mRecuperarPass.postValue(response.body());
                    } else {
                        mRecuperarPass.postValue(null);
                    }
                } else {
                    mRecuperarPass.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<RecuperarPassModel> call, Throwable t) {
                mRecuperarPass.postValue(null);
                Log.e("AppNomina", "Error: " + t.getMessage());
            }
        });
    }

    public void recuperaPass(String apiUrl, String clave, String email) {
        // Only the part before the first "-" goes into the token. For example, "123-45" gives
        // "123". A key without "-" makes indexOf return -1, and substring then throws.
        String tempClave = clave.substring(0,clave.indexOf("-"));
        // The date is formatted as yyyy-MM-dd, so the token changes daily; the full clave, not the
        // prefix, is what gets sent.
        String todayDateStr =new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        // The hashed input is prefix + "#AppNomina#" + date, hashed by AppController's MD5 helper.
        // The same scheme is used by UrlApiViewModel with the company id.
        String token = AppController.getInstance().MD5(tempClave + "#AppNomina#" + todayDateStr);

        callApi_recuperaPass(apiUrl, clave, email, token);
    }
}
