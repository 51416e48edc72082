/*
 * Serves the payroll list and a single downloaded CFDI to observers. getNominas reads filter
 * choices from the "AppNomina" shared preferences and turns them into year and month bounds. It
 * then queries either all, the filtered, or only the filtered new records, and posts the list.
 * getCfdiApi fetches the XML for one chosen record, writes it into that same object, saves it and
 * posts it. The screen is expected to call getCfdiApi for a record whose XML it needs.
 */
package com.zenrinex.appnomina.viewmodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.models.CfdiEmpleadoApiModel;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;
import com.zenrinex.appnomina.room.CfdiApi;

import java.nio.charset.StandardCharsets;
import java.time.YearMonth;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NominasViewModel extends ViewModel {
    /**
     * Assigned on the background thread inside getNominas, each time it runs, rather than at
     * construction.
     */
    private SharedPreferences sp;
    private MutableLiveData<List<CfdiApi>> mNominasDatos = new MutableLiveData<>();
    private MutableLiveData<CfdiApi> mCfdi = new MutableLiveData<>();

    public LiveData<List<CfdiApi>> getNominasObserver() {
        return mNominasDatos;
    }
    public LiveData<CfdiApi> getCfdiObserver() {
        return mCfdi;
    }

    /**
     * All preference and database access runs on a throwaway executor, and the result arrives only
     * through mNominasDatos.
     */
    public void getNominas(String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<CfdiApi> cfdis = null;

                sp = AppController.getInstance().getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
                int filtroAnios = sp.getInt("filtroAnios", 0);
                int filtroMeses = sp.getInt("filtroMeses", 0);
                boolean filtroSoloNuevos = sp.getBoolean("filtroSoloNuevos", false);
                // The all-zero/false combination means "no filter", and it uses the unbounded DAO
                // query instead of ranges.
                if (filtroAnios == 0 && filtroMeses == 0 && !filtroSoloNuevos) {
                    cfdis = AppController.db.cfdiApiDao().getAllCfdis(clave);
                } else {
                    YearMonth actualYearMonth = YearMonth.now(); // Obtener el mes y año actuales

                    // Starting defaults cover every year from 0 to 9999 and every month, so any
                    // filter left at 0 leaves its dimension unrestricted.
                    int anioIni = 0;
                    int anioFin = 9999;
                    int mesIni = 1;
                    int mesFin = 12;

                    if (filtroAnios == 1) { // año actual
                        anioIni = actualYearMonth.getYear();
                        anioFin = actualYearMonth.getYear();
                    } else if (filtroAnios == 2) { // año anterior
                        anioIni = actualYearMonth.getYear() - 1;
                        anioFin = actualYearMonth.getYear();
                    }
                    // Month bounds are derived from today's month by plain subtraction. For
                    // example, in August (8) option 3 gives 6..8 and option 4 gives 3..8. These
                    // bounds are used together with the year bounds in the DAO query.
                    if (filtroMeses == 1) { // mes actual
                        mesIni = actualYearMonth.getMonthValue();
                        mesFin = actualYearMonth.getMonthValue();
                    } else if (filtroMeses == 2) { // mes anterior
                        mesIni = actualYearMonth.getMonthValue() - 1;
                        mesFin = actualYearMonth.getMonthValue();
                    } else if (filtroMeses == 3) { // ultimos 3 meses
                        mesIni = actualYearMonth.getMonthValue() - 2;
                        mesFin = actualYearMonth.getMonthValue();
                    } else if (filtroMeses == 4) { // ultimos 6 meses
                        mesIni = actualYearMonth.getMonthValue() - 5;
                        mesFin = actualYearMonth.getMonthValue();
                    }
                    Log.d("AppNomina", "filtros: anioIni=" + anioIni + ", anioFin=" + anioFin + ", mesIni=" + mesIni + ", mesFin=" + mesFin);

                    // The "only new" flag picks a different DAO query with the same bounds.
                    if (filtroSoloNuevos) {
                        cfdis = AppController.db.cfdiApiDao().getAllCfdisSoloNuevos(clave, anioIni, anioFin, mesIni, mesFin);
                    } else {
                        cfdis = AppController.db.cfdiApiDao().getAllCfdis(clave, anioIni, anioFin, mesIni, mesFin);
                    }
                }
                // The posted list is whatever the chosen DAO query returned.
                mNominasDatos.postValue(cfdis);
            }
        });
        executor.shutdown();
    }

    /**
     * Downloads the XML for an already-listed record, using its clave, anio and periodo. On
     * success, the passed object itself is changed and re-posted.
     */
    public void getCfdiApi(String apiUrl, String token, CfdiApi cfdiApi) {
        // consultamos el api para obtener el cfdi correspondiente a la clave, año y periodo seleccionado
        IRetrofitAppNomina service = RetrofitAppNomina.getInstance(apiUrl).create(IRetrofitAppNomina.class);
        Log.d("AppNomina", "callApi: cmd=cfdiEmpleado, clave=" + cfdiApi.getClave() + ", anio=" + cfdiApi.getAnio() + ", periodo=" + cfdiApi.getPeriodo());
        Call<CfdiEmpleadoApiModel> call = service.getCfdiEmpleadoApi("cfdiEmpleado", token, cfdiApi.getClave(), cfdiApi.getAnio(), cfdiApi.getPeriodo());
        call.enqueue(new Callback<CfdiEmpleadoApiModel>() {
            @Override
            public void onResponse(Call<CfdiEmpleadoApiModel> call, Response<CfdiEmpleadoApiModel> response) {
                if (response.code()==200) {
                    if (response.body() != null) {
                        CfdiEmpleadoApiModel cfdiEmpleadoApiModel = response.body();
                        // Only a 200 response with a body and status "ok" gets past this point;
                        // every other branch, including onFailure, posts null to mCfdi.
                        if (cfdiEmpleadoApiModel.getStatus().equals("ok")) {
                            byte[] xmlDecodificado = Base64.decode(cfdiEmpleadoApiModel.getData().getCfdi(), Base64.DEFAULT);
                            String xmlCfdi = new String(xmlDecodificado, StandardCharsets.UTF_8);
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The decoded XML is set on the caller's object before the
                                    // update, so the list entry held by the UI also carries it
                                    // afterwards.
                                    cfdiApi.cfdi = xmlCfdi;
                                    AppController.db.cfdiApiDao().updateCfdiApi(cfdiApi);

                                    mCfdi.postValue(cfdiApi);
                                }
                            });
                            executor.shutdown();
                        } else {
                            mCfdi.postValue(null);
                        }
                    } else {
                        mCfdi.postValue(null);
                    }
                } else {
                    mCfdi.postValue(null);
                }
            }
            @Override
            public void onFailure(Call<CfdiEmpleadoApiModel> call, Throwable t) {
                // The failure is logged only with the throwable's message; observers just see
                // null.
                mCfdi.postValue(null);
                Log.e("AppNomina", "Error: " + t.getMessage());
            }
        });
    }
}
