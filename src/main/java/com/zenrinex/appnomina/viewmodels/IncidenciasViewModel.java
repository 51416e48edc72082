/*
 * Reads a user's stored incidencias string from the local Room database on a background thread and
 * publishes it. Both methods post the raw string. getIncidenciasList also expands it into dated
 * Incidencias items, one per day symbol other than "d" and "-", optionally filtered to one month.
 */
package com.zenrinex.appnomina.viewmodels;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.adapters.IncidenciasAdapter;
import com.zenrinex.appnomina.room.UsuarioApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IncidenciasViewModel extends ViewModel {
    /**
     * Newest-first list of dated incidencias built by getIncidenciasList.
     */
    private MutableLiveData<List<IncidenciasAdapter.Incidencias>> mIncidenciasList = new MutableLiveData<List<IncidenciasAdapter.Incidencias>>();
    private MutableLiveData<String> mIncidencias = new MutableLiveData<String>();

    public LiveData<List<IncidenciasAdapter.Incidencias>> getIncidenciasListObserver(){
        return mIncidenciasList;
    }
    public LiveData<String> getIncidenciasObserver(){
        return mIncidencias;
    }

    public void getIncidenciasList(String clave, int mes){
        // Each call uses a fresh single-thread executor; calling shutdown after execute lets the
        // queued task finish and then releases the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuarioApi = AppController.db.usuarioApiDao().getUsuario(clave);
                // If no user is stored under clave, usuarioApi is null and the task fails with a
                // NullPointerException on this background thread, so nothing is posted.
                String incidencias = usuarioApi.getIncidencias();
                mIncidencias.postValue(incidencias);

                // One character per day, starting on January 1st of the current year
                Calendar calendar = Calendar.getInstance();
                // Starting on the day before January 1st lets the loop add one day before reading
                // the date. Example: index 0 becomes January 1st and index 31 becomes February
                // 1st.
                calendar.set(calendar.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);

                List<IncidenciasAdapter.Incidencias> incidenciasList = new ArrayList<IncidenciasAdapter.Incidencias>();
                for (int i = 0; i < incidencias.length(); i++) {
                    String simbolo = incidencias.substring(i, i + 1);
                    // A string longer than the year's days rolls on into January of the next year,
                    // because Calendar.add carries over.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    if (!simbolo.equals("d") && !simbolo.equals("-")) {
                        int numMes = calendar.get(Calendar.MONTH) + 1;
                        // mes 0 keeps every month; 1 to 12 keeps only that month, since numMes is
                        // one-based.
                        if (mes == 0 || mes == numMes) {
                            // Inserting at index 0 reverses the order, so the latest date comes
                            // first.
                            incidenciasList.add(0, new IncidenciasAdapter.Incidencias(calendar.get(Calendar.DAY_OF_MONTH), numMes, calendar.get(Calendar.YEAR), simbolo));
                        }
                    }
                }
                mIncidenciasList.postValue(incidenciasList);
            }
        });
        executor.shutdown();
    }

    public void getIncidencias(String clave){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuarioApi = AppController.db.usuarioApiDao().getUsuario(clave);
                String incidencias = usuarioApi.getIncidencias();
                mIncidencias.postValue(incidencias);
            }
        });
        executor.shutdown();
    }
}
