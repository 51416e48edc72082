/*
 * Resolves a company id to its API configuration through the app's fixed Retrofit instance and
 * hands the reply to observers. On an "ok" reply it also applies the company's colour set to
 * AppController and stores the configuration as a UrlApi row. getUrlApi derives the daily token
 * and calls callApi_UrlApi, which does the request and the background save.
 */
package com.zenrinex.appnomina.viewmodels;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.models.UrlApiData;
import com.zenrinex.appnomina.models.UrlApiModel;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;
import com.zenrinex.appnomina.room.UrlApi;
import com.zenrinex.appnomina.utilities.Colores;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UrlApiViewModel extends ViewModel {
    private MutableLiveData<UrlApiModel> mUrlApi = new MutableLiveData<>();

    public LiveData<UrlApiModel> getUrlApiObserver() {
        return mUrlApi;
    }

    /**
     * Unlike the other view models, this call uses getInstanceAppNomina() instead of a
     * caller-supplied base URL, since the per-company URL is what is being looked up.
     */
    public void callApi_UrlApi(String idEmpresa, String token) {
        IRetrofitAppNomina service = RetrofitAppNomina.getInstanceAppNomina().create(IRetrofitAppNomina.class);
        Log.d("AppNomina","Retrofit->call_urlApi= idEmpresa=" + idEmpresa);
        Call<UrlApiModel> call = service.getUrlApi("urlApi", idEmpresa, token);
        call.enqueue(new Callback<UrlApiModel>() {
            @Override
            public void onResponse(Call<UrlApiModel> call, Response<UrlApiModel> response) {
                if (response.code()==200) {
                    if (response.body() != null) {
                        UrlApiModel urlApiModel = response.body();
                        // The model is posted before its status is checked, so observers also
                        // receive non-"ok" replies and must check the status themselves.
                        mUrlApi.postValue(urlApiModel);
                        // The model is posted before the background save is queued, so observers
                        // can run before the colours and row are stored.
                        if (urlApiModel.getStatus().equals("ok")) {
                            UrlApiData urlApiData = urlApiModel.getData();
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Colours are set on the app controller first, then the same
                                    // values are stored in the database row.
                                    AppController.getInstance().setColoresApp(new Colores(urlApiData.getColorPrimario(),
                                            urlApiData.getColorPrimarioTransparente(),
                                            urlApiData.getColorSecundario(),
                                            urlApiData.getColorFondo(),
                                            urlApiData.getColorTexto()));

                                    // idEmpresa is parsed with Integer.parseInt, so it must be a
                                    // decimal integer string; otherwise this background task
                                    // throws before insertAll.
                                    UrlApi urlApi = new UrlApi(Integer.parseInt(idEmpresa),
                                            urlApiData.getUrl_api(),
                                            urlApiData.getLink_android(),
                                            urlApiData.getLink_ios(),
                                            urlApiData.getLogo(),
                                            urlApiData.getColorPrimario(),
                                            urlApiData.getColorPrimarioTransparente(),
                                            urlApiData.getColorSecundario(),
                                            urlApiData.getColorFondo(),
                                            urlApiData.getColorTexto(),
                                            urlApiData.getActualizadoToString(),
                                            urlApiData.getEmailFaltas(),
                                            urlApiData.getEmailRetardos(),
                                            urlApiData.getEmailVacaciones());
                                    AppController.db.urlApiDao().insertAll(urlApi);
                                }
                            });
                            executor.shutdown();
                        }
                    } else {
                        mUrlApi.postValue(null);
                    }
                } else {
                    mUrlApi.postValue(null);
                }
            }
            @Override
            public void onFailure(Call<UrlApiModel> call, Throwable t) {
                mUrlApi.postValue(null);
                Log.e("AppNomina", "Error: " + t.getMessage());
            }
        });
    }

    /**
     * Token input is idEmpresa + "#AppNomina#" + today as yyyy-MM-dd, hashed with AppController's
     * MD5 helper, so it changes daily.
     */
    public void getUrlApi(String idEmpresa) {
        String todayDateStr =new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());

        String token = AppController.getInstance().MD5(idEmpresa + "#AppNomina#" + todayDateStr);

        callApi_UrlApi(idEmpresa, token);
    }
}
