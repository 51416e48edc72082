package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.appnomina.activities.Nominas;
import com.zenrinex.appnomina.dialogs.FiltrosNominasDialog;
import com.zenrinex.appnomina.dialogs.OpenXmlPdfDialog;
import com.zenrinex.appnomina.room.CfdiApi;
import com.zenrinex.appnomina.viewmodels.NominasViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.YearMonth;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** Jobs 7 and 8: the receipts, their filters, and a receipt opened as XML and as PDF; the filters' ranges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // CfdiToPdf draws on the stand-in's bitmap pages
public class NominasTest {

    private static ActivityController<Nominas> abreNominas() {
        Escenario.entra("1-1001", "pass1001");
        ActivityController<Nominas> nominas = Robolectric.buildActivity(Nominas.class).setup();
        esperaRecibos(nominas, 4);
        return nominas;
    }

    private static RecyclerView lista(ActivityController<Nominas> nominas) {
        return nominas.get().findViewById(R.id.rvNominas);
    }

    private static void esperaRecibos(ActivityController<Nominas> nominas, int recibos) {
        Escenario.espera(() -> lista(nominas).getAdapter() != null && lista(nominas).getAdapter().getItemCount() == recibos);
    }

    /** The row at the position, laid out as on a 1080-wide screen. */
    private static View fila(ActivityController<Nominas> nominas, int posicion) {
        RecyclerView rv = lista(nominas);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getChildAt(posicion);
    }

    /** The row as the user reads it: year, period and the new marker. */
    private static String texto(ActivityController<Nominas> nominas, int posicion) {
        View fila = fila(nominas, posicion);
        return ((TextView) fila.findViewById(R.id.tvItemNominasAnio)).getText() + " "
                + ((TextView) fila.findViewById(R.id.tvItemNominasPeriodoNumero)).getText()
                + (fila.findViewById(R.id.ivItemNominasNominaNueva).getVisibility() == View.VISIBLE ? " nuevo" : "");
    }

    @Test
    public void muestraLosRecibosYElFiltroGuardadoRecargaLaLista() {
        ActivityController<Nominas> nominas = abreNominas();
        assertEquals("2026 Periodo 11 nuevo", texto(nominas, 0));
        assertEquals("2025 Periodo 11 nuevo", texto(nominas, 3));

        nominas.get().findViewById(R.id.ivNominasFiltros).performClick();
        Dialog filtros = ShadowDialog.getLatestDialog();
        assertTrue(filtros instanceof FiltrosNominasDialog);
        ((Spinner) filtros.findViewById(R.id.sDialogFiltrosNominaAnios)).setSelection(1); // "Corriente"
        filtros.findViewById(R.id.tvDialogFiltrosNominaAplicar).performClick();

        esperaRecibos(nominas, 2);
        assertEquals("2026 Periodo 11 nuevo", texto(nominas, 0));
        assertEquals("2026 Periodo 10 nuevo", texto(nominas, 1));
        assertEquals(1, nominas.get().getSharedPreferences("AppNomina", Context.MODE_PRIVATE).getInt("filtroAnios", -1));
    }

    /** Taps the row and picks XML or PDF in the dialog; returns the viewer's intent. */
    private static Intent abre(ActivityController<Nominas> nominas, int idOpcion) {
        fila(nominas, 0).performClick();
        Escenario.espera(() -> ShadowDialog.getLatestDialog() instanceof OpenXmlPdfDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(idOpcion).performClick();
        Intent visor = shadowOf(nominas.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        assertTrue((visor.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return visor;
    }

    private static byte[] archivo(Intent visor) throws Exception {
        try (InputStream entrada = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(visor.getData())) {
            return entrada.readAllBytes();
        }
    }

    @Test
    public void abreUnReciboComoXmlYComoPdfYQuedaVisto() throws Exception {
        ActivityController<Nominas> nominas = abreNominas();
        TextView badge = nominas.get().findViewById(R.id.tvFrMenuNominasBadge);
        Escenario.espera(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("4"));

        // Its CFDI is not stored yet: fetched through cfdiEmpleado, then written to the cache for the viewer
        String cfdi = Files.readString(Paths.get("stubs/datos/cfdi/1-1001_2026_11.xml"));
        Intent xml = abre(nominas, R.id.ivDialogOpenXmlPdfXML);
        assertEquals("text/xml", xml.getType());
        assertEquals("content://com.zenrinex.appnomina.provider/cache/XML-2026-11-1-1001.xml", xml.getData().toString());
        assertEquals(cfdi, new String(archivo(xml), StandardCharsets.UTF_8));

        Escenario.espera(() -> !texto(nominas, 0).endsWith("nuevo"));
        CfdiApi guardado = Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getAllCfdis("1-1001").get(0));
        assertTrue(guardado.isVisto());
        assertEquals(cfdi, guardado.getCfdi());
        nominas.pause().resume(); // back from the viewer
        Escenario.espera(() -> badge.getText().toString().equals("3"));

        Intent pdf = abre(nominas, R.id.ivDialogOpenXmlPdfPDF);
        assertEquals("application/pdf", pdf.getType());
        assertEquals("content://com.zenrinex.appnomina.provider/cache/PDF-2026-11-1-1001.pdf", pdf.getData().toString());
        String contenido = new String(archivo(pdf), StandardCharsets.ISO_8859_1);
        assertTrue(contenido.startsWith("%PDF-"));
        assertTrue(contenido.contains("/Type /Pages /Kids [ 3 0 R ] /Count 1"));
    }

    private static final String CLAVE = "1-1009";

    private static List<String> filtra(int anios, int meses, boolean soloNuevos) {
        RuntimeEnvironment.getApplication().getSharedPreferences("AppNomina", Context.MODE_PRIVATE).edit()
                .putInt("filtroAnios", anios).putInt("filtroMeses", meses).putBoolean("filtroSoloNuevos", soloNuevos).commit();
        NominasViewModel nominasViewModel = new NominasViewModel();
        nominasViewModel.getNominas(CLAVE);
        Escenario.espera(() -> nominasViewModel.getNominasObserver().getValue() != null);
        return nominasViewModel.getNominasObserver().getValue().stream().map(CfdiApi::getFechaFinalPago).collect(Collectors.toList());
    }

    private static CfdiApi recibo(YearMonth mes, boolean visto) {
        return new CfdiApi(CLAVE, mes.getYear(), mes.getMonthValue(), "", mes.atDay(1).toString(), mes.atDay(1).toString(),
                mes.atEndOfMonth().toString(), 1000, visto);
    }

    private static List<String> finales(YearMonth... meses) {
        return Arrays.stream(meses).map(mes -> mes.atEndOfMonth().toString()).collect(Collectors.toList());
    }

    /**
     * The filters as FiltrosNominasDialog stores them (spinner positions) → the rows the DAO's ranged and only-new
     * queries give. The months filter counts months within each year of the range: the cases hold from July to December.
     */
    @Test
    public void cadaFiltroPideASuConsultaSuRangoDeAniosYMeses() {
        YearMonth hoy = YearMonth.now();
        YearMonth sextoMes = hoy.minusMonths(5);
        YearMonth septimoMes = hoy.minusMonths(6);
        YearMonth anioAnterior = hoy.minusYears(1);
        YearMonth haceDosAnios = hoy.minusYears(2);
        Escenario.enSegundoPlano(() -> {
            AppController.db.cfdiApiDao().insertAll(recibo(hoy, true), recibo(sextoMes, false), recibo(septimoMes, false),
                    recibo(anioAnterior, false), recibo(haceDosAnios, false));
            return null;
        });

        assertEquals(finales(hoy, sextoMes, septimoMes), filtra(1, 0, false));            // años "Corriente"
        assertEquals(finales(hoy, sextoMes), filtra(1, 4, false));                        // "6 Ultimos" meses
        assertEquals(finales(hoy, anioAnterior), filtra(2, 1, false));                    // "2 Ultimos" años, mes "Corriente"
        assertEquals(finales(sextoMes, septimoMes, anioAnterior, haceDosAnios), filtra(0, 0, true)); // solo nuevos
        assertEquals(finales(sextoMes), filtra(1, 4, true));
    }
}
