/*
 * Serves the employee's "my data" screen and an absence summary to observers through two LiveData
 * streams, doing all database reads on throwaway single-thread executors. getMisDatos loads the
 * stored user and latest payroll record. If that record already holds CFDI XML, it reads the
 * receptor attributes from it directly. If the XML is still empty, it hands off to
 * callApi_cfdiEmpleado, which downloads the Base64 CFDI, decodes it, persists it and then posts
 * the same kind of result. getMisIncidencias counts letter codes in the user's incidence string
 * and posts the totals as a MisIncidencias.
 */
package com.zenrinex.appnomina.viewmodels;

import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.models.CfdiEmpleadoApiModel;
import com.zenrinex.appnomina.models.MisDatosData;
import com.zenrinex.appnomina.retrofit.IRetrofitAppNomina;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;
import com.zenrinex.appnomina.room.CfdiApi;
import com.zenrinex.appnomina.room.UsuarioApi;
import com.zenrinex.appnomina.utilities.Cfdi;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MisDatosViewModel extends ViewModel {
    /**
     * Observers get either a filled MisDatosData or null, and null stands for every failure path
     * of the remote fetch.
     */
    private MutableLiveData<MisDatosData> mMisDatos = new MutableLiveData<>();
    /**
     * Holds the counted incidence totals; only getMisIncidencias posts here, and it never posts
     * null.
     */
    private MutableLiveData<MisIncidencias> mMisIncidencias = new MutableLiveData<>();

    public LiveData<MisDatosData> getMisDatosObserver() {
        return mMisDatos;
    }
    public LiveData<MisIncidencias> getMisIncidenciasObserver() {
        return mMisIncidencias;
    }

    /**
     * Fetches one CFDI for the given key, year and period, and answers only through mMisDatos. It
     * is reached from getMisDatos when the latest stored record has empty XML, so a successful
     * response both fills that record in the database and produces the screen data.
     */
    private void callApi_cfdiEmpleado(String apiUrl, String clave, String token, int anio, int periodo) {
        IRetrofitAppNomina service = RetrofitAppNomina.getInstance(apiUrl).create(IRetrofitAppNomina.class);
        Call<CfdiEmpleadoApiModel> call = service.getCfdiEmpleadoApi("cfdiEmpleado",token, clave, anio, periodo);
        call.enqueue(new Callback<CfdiEmpleadoApiModel>() {
            @Override
            public void onResponse(Call<CfdiEmpleadoApiModel> call, Response<CfdiEmpleadoApiModel> response) {
                // A non-200 code, an empty body or a status other than "ok" each post null, as
                // does onFailure, so the observer has to treat null as "could not load".
                if (response.code()==200) {
                    if (response.body() != null) {
                        CfdiEmpleadoApiModel cfdiEmpleadoApiModel = response.body();
                        if (cfdiEmpleadoApiModel.getStatus().equals("ok")) {
                            // The API returns the CFDI Base64-encoded, and the decoded bytes are
                            // read as UTF-8 to rebuild the XML text that Cfdi parses.
                            byte[] xmlDecodificado = Base64.decode(cfdiEmpleadoApiModel.getData().getCfdi(), Base64.DEFAULT);
                            String xmlCfdi = new String(xmlDecodificado, StandardCharsets.UTF_8);
                            Cfdi cfdi = new Cfdi(xmlCfdi);

                            // These selectors are the same six used in getMisDatos, so both paths
                            // fill MisDatosData identically.
                            String rfc = cfdi.getAtributo("Comprobante.Receptor=Rfc");
                            String curp = cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Curp");
                            String nss = cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=NumSeguridadSocial");
                            String fecIngreso = cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=FechaInicioRelLaboral");
                            String departamento = cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Departamento");
                            String puesto = cfdi.getAtributo("Comprobante.Complemento.Nomina.Receptor=Puesto");

                            String fecPago = cfdi.getAtributo("Comprobante.Complemento.Nomina=FechaPago");
                            String fecIniPago = cfdi.getAtributo("Comprobante.Complemento.Nomina=FechaInicialPago");
                            String fecFinPago = cfdi.getAtributo("Comprobante.Complemento.Nomina=FechaFinalPago");
                            String total = cfdi.getAtributo("Comprobante=Total");

                            // The Retrofit callback runs on the main thread by default, so the
                            // database write and user lookup are moved to a fresh executor;
                            // shutdown right after execute still lets this single task finish.
                            ExecutorService executor = Executors.newSingleThreadExecutor();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // Stores the downloaded XML with its pay dates and total
                                    // against clave, anio and periodo. Total is parsed with
                                    // Double.parseDouble, so it must be a numeric string.
                                    AppController.db.cfdiApiDao().updateCfdiApi(new CfdiApi(clave,
                                            anio,
                                            periodo,
                                            xmlCfdi,
                                            fecPago,
                                            fecIniPago,
                                            fecFinPago,
                                            Double.parseDouble(total),
                                            false));

                                    UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                                    // Name and email come from the local user row, and the
                                    // remaining fields come from the CFDI, so the user must
                                    // already exist locally.
                                    mMisDatos.postValue(new MisDatosData(usuario.getNombre(), usuario.getEmail(), rfc, curp, nss, fecIngreso, departamento, puesto));
                                }
                            });
                            executor.shutdown();
                        } else {
                            mMisDatos.postValue(null);
                        }
                    } else {
                        mMisDatos.postValue(null);
                    }
                } else {
                    mMisDatos.postValue(null);
                }
            }

            @Override
            public void onFailure(Call<CfdiEmpleadoApiModel> call, Throwable t) {
                mMisDatos.postValue(null);
            }
        });
    }

    /**
     * Entry point for the screen: reads the user and the latest CFDI for clave off the main
     * thread, then either posts immediately or defers to the API call.
     */
    public void getMisDatos(String apiUrl, String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                CfdiApi cfdi = AppController.db.cfdiApiDao().getLastCfdi(clave);

                // With no payroll record at all, the screen still gets name and email, and the six
                // CFDI fields are empty strings rather than null.
                if (cfdi == null) {
                    mMisDatos.postValue(new MisDatosData(usuario.getNombre(),
                            usuario.getEmail(),
                            "",
                            "",
                            "",
                            "",
                            "",
                            ""));
                } else {
                    // A record with empty XML is fetched remotely using its own year and period
                    // and the user's stored token. That path posts from the Retrofit callback, not
                    // from this thread.
                    if (cfdi.getCfdi().isEmpty()) {
                        callApi_cfdiEmpleado(apiUrl, clave, usuario.getToken(), cfdi.getAnio(), cfdi.getPeriodo());
                    } else {
                        // The cached XML is parsed locally, so no network call happens when the
                        // CFDI was already downloaded.
                        Cfdi cfdiXml = new Cfdi(cfdi.getCfdi());

                        String rfc = cfdiXml.getAtributo("Comprobante.Receptor=Rfc");
                        String curp = cfdiXml.getAtributo("Comprobante.Complemento.Nomina.Receptor=Curp");
                        String nss = cfdiXml.getAtributo("Comprobante.Complemento.Nomina.Receptor=NumSeguridadSocial");
                        String fecIngreso = cfdiXml.getAtributo("Comprobante.Complemento.Nomina.Receptor=FechaInicioRelLaboral");
                        String departamento = cfdiXml.getAtributo("Comprobante.Complemento.Nomina.Receptor=Departamento");
                        String puesto = cfdiXml.getAtributo("Comprobante.Complemento.Nomina.Receptor=Puesto");

                        mMisDatos.postValue(new MisDatosData(usuario.getNombre(), usuario.getEmail(), rfc, curp, nss, fecIngreso, departamento, puesto));
                    }
                }
            }
        });
        // shutdown does not cancel the queued task; it only stops the throwaway executor from
        // accepting more, so its thread ends once run completes.
        executor.shutdown();
    }

    /**
     * Summarises the user's incidence string into per-type counts plus the stored vacation
     * balance, off the main thread.
     */
    public void getMisIncidencias(String clave) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                UsuarioApi usuario = AppController.db.usuarioApiDao().getUsuario(clave);
                String incidencias = usuario.getIncidencias();
                int faltas = 0;
                int permisos = 0;
                int incapacidades = 0;
                int retardos = 0;
                int vacaciones = 0;
                // Each character is one incidence. F, P, I, R and V add to their own counter, and
                // any other character is ignored. For example, "FFRVX" gives faltas 2, retardos 1,
                // vacaciones 1, others 0.
                for (int i = 0; i < incidencias.length(); i++) {
                    String c = incidencias.substring(i,i+1);
                    switch (c) {
                        case "F":
                            faltas += 1;
                            break;
                        case "P":
                            permisos += 1;
                            break;
                        case "I":
                            incapacidades += 1;
                            break;
                        case "R":
                            retardos += 1;
                            break;
                        case "V":
                            vacaciones += 1;
                            break;
                    }
                }
                // The vacation balance is passed through unchanged from the user row; only the
                // five counts are computed here.
                mMisIncidencias.postValue(new MisIncidencias(usuario.getSdo_vacacional(),
                        faltas,
                        permisos,
                        incapacidades,
                        retardos,
                        vacaciones));
            }
        });
        executor.shutdown();
    }

    /**
     * A non-static inner class, so each instance keeps a reference to the enclosing view model.
     * The String getters give display text with a singular/plural unit.
     */
    public class MisIncidencias {
        double saldoVacacional;
        int faltas;
        int permisos;
        int incapacidades;
        int retardos;
        int vacaciones;
        public MisIncidencias(double saldoVacacional, int faltas, int permisos, int incapacidades, int retardos, int vacaciones) {
            this.saldoVacacional = saldoVacacional;
            this.faltas = faltas;
            this.permisos = permisos;
            this.incapacidades = incapacidades;
            this.retardos = retardos;
            this.vacaciones = vacaciones;
        }

        public double getSaldoVacacional() { return saldoVacacional; }
        /**
         * Unlike the integer getters, the balance is a double formatted by
         * AppController.formateaNumero and always gets the plural unit.
         */
        public String getSaldoVacacionalString() {
            return AppController.formateaNumero(saldoVacacional,false) + " Días";
        }
        public int getFaltas() { return faltas; }
        /**
         * Exactly 1 gives "1 Día"; 0 or any other value gives the plural, for example "0 Días" or
         * "3 Días". The four getters below follow the same rule.
         */
        public String getFaltasString() {
            return faltas + " " + (faltas == 1 ? "Día" : "Días");
        }
        public int getPermisos() { return permisos; }
        public String getPermisosString() {
            return permisos + " " + (permisos == 1 ? "Día" : "Días");
        }
        public int getIncapacidades() { return incapacidades; }
        public String getIncapacidadesString() {
            return incapacidades + " " + (incapacidades == 1 ? "Día" : "Días");
        }
        public int getRetardos() { return retardos; }
        public String getRetardosString() {
            return retardos + " " + (retardos == 1 ? "Día" : "Días");
        }
        public int getVacaciones() { return vacaciones; }
        public String getVacacionesString() {
            return vacaciones + " " + (vacaciones == 1 ? "Día" : "Días");
        }
    }
}
