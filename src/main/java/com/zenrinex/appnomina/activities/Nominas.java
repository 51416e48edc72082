/*
 * Payroll receipt list for the logged-in employee. The list is loaded through NominasViewModel on
 * every onResume and after filters are applied; its observer rebuilds the RecyclerView adapter.
 * Tapping a receipt whose XML is still empty fetches it from the API on a worker thread, and the
 * reply arrives at the CFDI observer. In both cases abreCfdi lets the user pick XML or PDF and
 * writes the file to the cache. It then marks the receipt as seen in Room, reloads the list and
 * hands the file to an external viewer through FileProvider.
 */
package com.zenrinex.appnomina.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.adapters.NominasAdapter;
import com.zenrinex.appnomina.dialogs.FiltrosNominasDialog;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.dialogs.OpenXmlPdfDialog;
import com.zenrinex.appnomina.fragments.FrMenu;
import com.zenrinex.appnomina.room.CfdiApi;
import com.zenrinex.appnomina.utilities.CfdiToPdf;
import com.zenrinex.appnomina.viewmodels.NominasViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Nominas extends AppCompatActivity implements View.OnClickListener,
        NominasAdapter.OnSelectItemListener {
    private ConstraintLayout clHeader;
    private CircleImageView civMenu;
    private ImageView ivFiltros;
    private RecyclerView rvNominas;
    private FrMenu frMenu;
    private LinearLayout llWorking, llWorkingFondo;
    private SharedPreferences sp;
    private NominasViewModel nominasViewModel;
    /**
     * Read once in inicializa. Used for every list load and for the token lookup.
     */
    private String claveEmpleado;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nominas);
        AppController.getInstance().recorreViews(findViewById(R.id.clNominasRoot), this);
        sp = getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
        conectaWidgets();
        inicializa();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Se recarga al volver del visor, así desaparece la marca de nuevo del recibo abierto.
        llWorking.setVisibility(View.VISIBLE);
        // onResume also runs right after onCreate, so the first load of the list happens here.
        nominasViewModel.getNominas(claveEmpleado);
    }

    private void conectaWidgets() {
        clHeader = findViewById(R.id.clNominasHeader);
        civMenu = findViewById(R.id.civNominasMenu);
        ivFiltros = findViewById(R.id.ivNominasFiltros);
        frMenu = (FrMenu) getSupportFragmentManager().findFragmentById(R.id.frMenuNominas);
        rvNominas = findViewById(R.id.rvNominas);
        rvNominas.setLayoutManager(new LinearLayoutManager(this));
        llWorking = findViewById(R.id.llComunWorking);
        llWorkingFondo = findViewById(R.id.llComunWorkingFondo);
    }

    private void inicializa() {
        int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();

        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));
        claveEmpleado = sp.getString("usuarioLogeado", "");

        frMenu.setMenuActivo(FrMenu.MenuActivo.NOMINAS);
        AppController.getInstance().cargaLogo(civMenu, AppController.TamanoLogo.Pequeno);
        civMenu.setOnClickListener(this);

        AppController.ponDrawable(ivFiltros, R.drawable.icono_filtro, colorFondo);
        ivFiltros.setOnClickListener(this);

        nominasViewModel = new ViewModelProvider(this).get(NominasViewModel.class);
        observeAnyChangeNominas();
        observeAnyChangeCfdi();

        // Hidden at the end of setup; onResume shows it again for the load that follows.
        llWorking.setVisibility(View.GONE);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorFondo));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.civNominasMenu) {
            frMenu.toggleMenuPrincipal();
        } else if (id == R.id.ivNominasFiltros) {
            new FiltrosNominasDialog(this).setOnAplicarListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    llWorking.setVisibility(View.VISIBLE);
                    // Applying reloads the list for claveEmpleado with the same call onResume
                    // makes.
                    nominasViewModel.getNominas(claveEmpleado);
                }
            }).show();
        }
    }

    @Override
    public void onItemClicked(CfdiApi cfdi, int position) {
        if (cfdi.getCfdi().isEmpty()) {
            // El xml aún no se ha descargado: se pide al api y se continúa en observeAnyChangeCfdi.
            llWorking.setVisibility(View.VISIBLE);
            String urlApi = sp.getString("urlApi", "");
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The token lookup runs on the worker thread because Room rejects main-thread
                    // queries.
                    String token = AppController.db.usuarioApiDao().getUsuario(claveEmpleado).getToken();
                    nominasViewModel.getCfdiApi(urlApi, token, cfdi);
                }
            });
            executor.shutdown();
        } else {
            abreCfdi(cfdi);
        }
    }

    private void observeAnyChangeNominas() {
        nominasViewModel.getNominasObserver().observe(this, new Observer<List<CfdiApi>>() {
            @Override
            public void onChanged(List<CfdiApi> cfdis) {
                // A new adapter is built for each result, with this activity as its item-click
                // listener.
                rvNominas.setAdapter(new NominasAdapter(cfdis, Nominas.this));
                llWorking.setVisibility(View.GONE);
            }
        });
    }

    private void observeAnyChangeCfdi() {
        nominasViewModel.getCfdiObserver().observe(this, new Observer<CfdiApi>() {
            @Override
            public void onChanged(CfdiApi cfdi) {
                // The panel is hidden first, whether or not the receipt arrived.
                llWorking.setVisibility(View.GONE);
                if (cfdi != null) {
                    abreCfdi(cfdi);
                } else {
                    new MensajesDialog(Nominas.this).setTitulo("Error").setMensaje("No se pudo alcanzar el servidor.").show();
                }
            }
        });
    }

    private void abreCfdi(CfdiApi cfdi) {
        File cache = AppController.getInstance().getCacheDirectorio();
        new OpenXmlPdfDialog(this).setOnClickXmlListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name comes from year, period and key; for example, anio 2, periodo 5 and
                // clave "A" give "XML-2-5-A.xml". Opening the same receipt again overwrites the
                // file.
                File file = new File(cache, "XML-" + cfdi.getAnio() + "-" + cfdi.getPeriodo() + "-" + cfdi.getClave() + ".xml");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(cfdi.getCfdi().getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    // A failed write is rethrown unchecked, so the viewer is not opened.
                    throw new RuntimeException(e);
                }
                abreArchivo(cfdi, file, "text/xml");
            }
        }).setOnClickPdfListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The PDF is generated from getCfdiFix into the cache directory, and getPathFile
                // returns where it was written.
                CfdiToPdf cfdiToPdf = new CfdiToPdf(cfdi.getCfdiFix(), cfdi.getClave(), cfdi.getAnio(), cfdi.getPeriodo(), cache.getPath());
                cfdiToPdf.generaPdf(CfdiToPdf.TIPO_RECIBO_ELECTRONICO.DEFAULT);
                abreArchivo(cfdi, new File(cfdiToPdf.getPathFile()), "application/pdf");
            }
        }).show();
    }

    private void abreArchivo(CfdiApi cfdi, File file, String tipo) {
        // Marca el recibo como visto; la lista se recarga y el badge del menú se actualiza en su onResume.
        cfdi.setIsVisto(true);
        // The update and the reload run off the main thread; the reloaded list reaches
        // observeAnyChangeNominas.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                AppController.db.cfdiApiDao().updateCfdiApi(cfdi);
                nominasViewModel.getNominas(claveEmpleado);
            }
        });
        executor.shutdown();
        // The authority must match the one the app's FileProvider is registered under. The content
        // URI lets another app read a file that sits in private cache storage.
        Uri uri = FileProvider.getUriForFile(this, "com.zenrinex.appnomina.provider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, tipo);
        // Without this flag the receiving app has no permission to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity throws ActivityNotFoundException when no installed app handles the given
        // MIME type.
        startActivity(intent);
    }
}
