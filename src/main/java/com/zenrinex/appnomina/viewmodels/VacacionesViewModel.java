/*
 * Exposes the signed-in user's raw incidence string and vacation balance as two LiveData values,
 * each read from the local user row on a throwaway single-thread executor. Callers can refresh
 * either value alone, or both from a single read with getIncidenciasYSaldoVacacional.
 */
package com.zenrinex.appnomina.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.room.UsuarioApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VacacionesViewModel extends ViewModel {
    private MutableLiveData<String> mIncidencias = new MutableLiveData<>();
    private MutableLiveData<Double> mSaldoVacacional = new MutableLiveData<>();

    public LiveData<String> getIncidenciasObserver() {
        return mIncidencias;
    }
    public LiveData<Double> getSaldoVacacionalObserver() {
        return mSaldoVacacional;
    }

    /**
     * Posts the incidence string unchanged. Counting per type is done elsewhere, for example in
     * MisDatosViewModel.getMisIncidencias.
     */
    public void getIncidencias(String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                String incidencias = usuario.getIncidencias();
                mIncidencias.postValue(incidencias);
            }
        });
        // shutdown lets the one queued read finish and then releases the thread; each call creates
        // its own executor.
        executor.shutdown();
    }

    public void getSaldoVacacional(String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                mSaldoVacacional.postValue(usuario.getSdo_vacacional());
            }
        });
        executor.shutdown();
    }

    /**
     * Uses a single database read for both values, so the two posts come from the same user row.
     */
    public void getIncidenciasYSaldoVacacional(String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                // The two postValue calls are separate, so an observer of one stream may run
                // before the other value arrives.
                mIncidencias.postValue(usuario.getIncidencias());
                mSaldoVacacional.postValue(usuario.getSdo_vacacional());
            }
        });
        executor.shutdown();
    }
}
