/*
 * Checks the receipts screen and its view model against Room, with native graphics so a PDF can be
 * drawn. abreNominas signs in and waits for the four receipts of 1-1001. Other helpers read a row
 * as year, period and a "nuevo" mark, open a receipt through OpenXmlPdfDialog, and read the file
 * behind the viewer intent's content URI. The filter test skips the dialog: it writes spinner
 * positions straight into the "AppNomina" preferences and compares what NominasViewModel loads
 * with the last day of each expected month, newest first. Its receipts are stored under keys
 * 1-1009 and 1-1008, apart from the signed-in user.
 */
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
import java.time.Year;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Jobs 7 and 8: the receipts, their filters, and a receipt opened as XML and as PDF; the filters' ranges. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // CfdiToPdf draws on the stand-in's bitmap pages
public class NominasTest {

    private static ActivityController<Nominas> abreNominas() {
        Escenario.entra("1-1001", "pass1001");
        // The list fills after setup returns, so callers get the controller only once the expected
        // rows are there.
        ActivityController<Nominas> nominas = Robolectric.buildActivity(Nominas.class).setup();
        esperaRecibos(nominas, 4);
        return nominas;
    }

    private static RecyclerView lista(ActivityController<Nominas> nominas) {
        return nominas.get().findViewById(R.id.rvNominas);
    }

    private static void esperaRecibos(ActivityController<Nominas> nominas, int recibos) {
        // The adapter may not be attached yet, so it is checked for null before its item count is
        // read.
        Escenario.espera(() -> lista(nominas).getAdapter() != null && lista(nominas).getAdapter().getItemCount() == recibos);
    }

    /** The row as the user reads it: year, period and the new marker. */
    private static String texto(ActivityController<Nominas> nominas, int posicion) {
        View fila = Escenario.fila(lista(nominas), posicion);
        // For the newest unseen receipt the result is "2026 Periodo 11 nuevo": year text, a space,
        // period text, and " nuevo" only while the marker is visible.
        return ((TextView) fila.findViewById(R.id.tvItemNominasAnio)).getText() + " "
                + ((TextView) fila.findViewById(R.id.tvItemNominasPeriodoNumero)).getText()
                + (fila.findViewById(R.id.ivItemNominasNominaNueva).getVisibility() == View.VISIBLE ? " nuevo" : "");
    }

    @Test
    public void muestraLosRecibosYElFiltroGuardadoRecargaLaLista() {
        ActivityController<Nominas> nominas = abreNominas();
        // Row 0 is the newest and row 3 the oldest of the four receipts.
        assertEquals("2026 Periodo 11 nuevo", texto(nominas, 0));
        assertEquals("2025 Periodo 11 nuevo", texto(nominas, 3));

        // The stand-in's receipts are of 2025 and 2026: one of this year's December joins this year's of theirs
        int anio = Year.now().getValue();
        Escenario.enSegundoPlano(() -> {
            // An unseen December receipt of the current year is stored; the expected rows are
            // December, then each period from 11 down to 1 of this year that has a CFDI XML file
            // named 1-1001_<year>_<period>.xml, all unseen.
            AppController.db.cfdiApiDao().insertAll(recibo("1-1001", YearMonth.of(anio, 12), false));
            return null;
        });
        List<String> delAnio = new ArrayList<>(List.of(anio + " Periodo 12 nuevo"));
        for (int periodo = 11; periodo > 0; periodo--) {
            if (Files.exists(Paths.get("stubs/datos/cfdi/1-1001_" + anio + "_" + periodo + ".xml"))) delAnio.add(anio + " Periodo " + periodo + " nuevo");
        }

        nominas.get().findViewById(R.id.ivNominasFiltros).performClick();
        Dialog filtros = ShadowDialog.getLatestDialog();
        assertTrue(filtros instanceof FiltrosNominasDialog);
        ((Spinner) filtros.findViewById(R.id.sDialogFiltrosNominaAnios)).setSelection(1); // "Corriente"
        filtros.findViewById(R.id.tvDialogFiltrosNominaAplicar).performClick();

        // Applying the filter reloads the list, and the spinner position 1 is saved as
        // filtroAnios.
        esperaRecibos(nominas, delAnio.size());
        assertEquals(delAnio, IntStream.range(0, delAnio.size()).mapToObj(fila -> texto(nominas, fila)).collect(Collectors.toList()));
        assertEquals(1, nominas.get().getSharedPreferences("AppNomina", Context.MODE_PRIVATE).getInt("filtroAnios", -1));

        // the server has no CFDI for the December receipt: the screen says so and is usable again
        Escenario.fila(lista(nominas), 0).performClick();
        // The hidden working panel marks the end of the request, so the error message is read only
        // after that.
        Escenario.espera(() -> nominas.get().findViewById(R.id.llComunWorking).getVisibility() == View.GONE);
        assertEquals("Error: No se pudo alcanzar el servidor.", Escenario.ultimoMensaje());
    }

    /** Taps the row and picks XML or PDF in the dialog; returns the viewer's intent. */
    private static Intent abre(ActivityController<Nominas> nominas, int idOpcion) {
        // The dialog must be both an OpenXmlPdfDialog and showing, because on the second call the
        // latest dialog could still be the one closed after the XML pick.
        Escenario.fila(lista(nominas), 0).performClick();
        Escenario.espera(() -> ShadowDialog.getLatestDialog() instanceof OpenXmlPdfDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(idOpcion).performClick();
        Intent visor = shadowOf(nominas.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, visor.getAction());
        // The viewer intent must grant read permission on the content URI so the app that opens it
        // can read the cached file.
        assertTrue((visor.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return visor;
    }

    private static byte[] archivo(Intent visor) throws Exception {
        // The file is read through the app's content resolver, the way the viewer receives it;
        // try-with-resources closes the stream.
        try (InputStream entrada = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(visor.getData())) {
            return entrada.readAllBytes();
        }
    }

    @Test
    public void abreUnReciboComoXmlYComoPdfYQuedaVisto() throws Exception {
        ActivityController<Nominas> nominas = abreNominas();
        TextView badge = nominas.get().findViewById(R.id.tvFrMenuNominasBadge);
        // Before anything is opened, all four receipts count as new.
        Escenario.espera(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("4"));

        // Its CFDI is not stored yet: fetched through cfdiEmpleado, then written to the cache for the viewer
        String cfdi = Files.readString(Paths.get("stubs/datos/cfdi/1-1001_2026_11.xml"));
        Intent xml = abre(nominas, R.id.ivDialogOpenXmlPdfXML);
        assertEquals("text/xml", xml.getType());
        // The cached file name is built from the kind, year, period and user key, for example
        // XML-2026-11-1-1001.xml.
        assertEquals("content://com.zenrinex.appnomina.provider/cache/XML-2026-11-1-1001.xml", xml.getData().toString());
        assertEquals(cfdi, new String(archivo(xml), StandardCharsets.UTF_8));

        // Opening the receipt marks it as seen and stores the CFDI that was fetched; get(0) is the
        // newest receipt, the row that was opened.
        Escenario.espera(() -> !texto(nominas, 0).endsWith("nuevo"));
        CfdiApi guardado = Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getAllCfdis("1-1001").get(0));
        assertTrue(guardado.isVisto());
        assertEquals(cfdi, guardado.getCfdi());
        // Pausing and resuming refreshes the badge, which drops from 4 to 3.
        nominas.pause().resume(); // back from the viewer
        Escenario.espera(() -> badge.getText().toString().equals("3"));

        Intent pdf = abre(nominas, R.id.ivDialogOpenXmlPdfPDF);
        assertEquals("application/pdf", pdf.getType());
        assertEquals("content://com.zenrinex.appnomina.provider/cache/PDF-2026-11-1-1001.pdf", pdf.getData().toString());
        // ISO-8859-1 maps each byte to exactly one character, so the binary PDF survives and its
        // text markers can be searched; the page tree must hold exactly one page.
        String contenido = new String(archivo(pdf), StandardCharsets.ISO_8859_1);
        assertTrue(contenido.startsWith("%PDF-"));
        assertTrue(contenido.contains("/Type /Pages /Kids [ 3 0 R ] /Count 1"));
    }

    /**
     * Key used only by the filter test, so its receipts don't mix with those of 1-1001.
     */
    private static final String CLAVE = "1-1009";

    private static List<String> filtra(int anios, int meses, boolean soloNuevos) {
        // commit() stores the filters at once, before the new view model reads them; the
        // observer's value stays null until the query has returned.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppNomina", Context.MODE_PRIVATE).edit()
                .putInt("filtroAnios", anios).putInt("filtroMeses", meses).putBoolean("filtroSoloNuevos", soloNuevos).commit();
        NominasViewModel nominasViewModel = new NominasViewModel();
        nominasViewModel.getNominas(CLAVE);
        Escenario.espera(() -> nominasViewModel.getNominasObserver().getValue() != null);
        return nominasViewModel.getNominasObserver().getValue().stream().map(CfdiApi::getFechaFinalPago).collect(Collectors.toList());
    }

    private static CfdiApi recibo(String clave, YearMonth mes, boolean visto) {
        // The receipt takes its year and month from mes, and its final pay date is the month's
        // last day, which filtra and finales compare.
        return new CfdiApi(clave, mes.getYear(), mes.getMonthValue(), "", mes.atDay(1).toString(), mes.atDay(1).toString(),
                mes.atEndOfMonth().toString(), 1000, visto);
    }

    /**
     * The filters as FiltrosNominasDialog stores them (spinner positions) → the rows the DAO's ranged and only-new
     * queries give, newest first. The months filter counts months within each year of the range: from January to
     * May "6 Ultimos" starts at month 0 or below, and goes on from the year's last months.
     */
    @Test
    public void cadaFiltroPideASuConsultaSuRangoDeAniosYMeses() {
        YearMonth hoy = YearMonth.now(); // the only one seen
        // Five months, newest first: now, five and six months back, and one and two years back;
        // only the current month is stored as seen.
        List<YearMonth> meses = List.of(hoy, hoy.minusMonths(5), hoy.minusMonths(6), hoy.minusYears(1), hoy.minusYears(2));
        Escenario.enSegundoPlano(() -> {
            AppController.db.cfdiApiDao().insertAll(meses.stream().map(mes -> recibo(CLAVE, mes, mes.equals(hoy))).toArray(CfdiApi[]::new));
            return null;
        });
        int anio = hoy.getYear();
        int mes = hoy.getMonthValue();
        // Keeps this year's months from mes - 5 on; in March, for example, mes - 5 is -2, so every
        // stored month of this year passes, while the month five back falls in last year and fails
        // the year check.
        Predicate<YearMonth> seisUltimos = m -> m.getYear() == anio && m.getMonthValue() >= mes - 5;

        assertEquals(finales(meses, m -> m.getYear() == anio), filtra(1, 0, false));                            // años "Corriente"
        assertEquals(finales(meses, seisUltimos), filtra(1, 4, false));                                         // "6 Ultimos" meses
        // Two years with the current month keeps this year's and last year's receipt for this
        // month, but not the one from two years back.
        assertEquals(finales(meses, m -> m.getYear() >= anio - 1 && m.getMonthValue() == mes), filtra(2, 1, false)); // "2 Ultimos" años, mes "Corriente"
        // Only new drops the current month, the one receipt stored as seen.
        assertEquals(finales(meses, m -> !m.equals(hoy)), filtra(0, 0, true));                                  // solo nuevos
        assertEquals(finales(meses, seisUltimos.and(m -> !m.equals(hoy))), filtra(1, 4, true));

        // in January "6 Ultimos" asks for months -4 to 1: August to December come from the end of each year
        List<YearMonth> otros = List.of(YearMonth.of(anio, 1), YearMonth.of(anio - 1, 12), YearMonth.of(anio - 1, 8), YearMonth.of(anio - 1, 7));
        Escenario.enSegundoPlano(() -> {
            AppController.db.cfdiApiDao().insertAll(otros.stream().map(m -> recibo("1-1008", m, m.getMonthValue() == 12)).toArray(CfdiApi[]::new));
            return null;
        });
        // Months -4 to 0 reach into the end of each year (12 + m), so -4 is August: January,
        // December and August pass, and July stays out.
        List<String> enero = Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getAllCfdis("1-1008", anio - 1, anio, -4, 1))
                .stream().map(CfdiApi::getFechaFinalPago).collect(Collectors.toList());
        assertEquals(finales(otros, m -> m.getMonthValue() != 7), enero);
        List<String> eneroNuevos = Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getAllCfdisSoloNuevos("1-1008", anio - 1, anio, -4, 1))
                .stream().map(CfdiApi::getFechaFinalPago).collect(Collectors.toList());
        // December was stored as seen, so the only-new query keeps January and August.
        assertEquals(finales(otros, m -> m.getMonthValue() == 1 || m.getMonthValue() == 8), eneroNuevos);
    }

    /** The last days of the months (given newest first) that pass the filter. */
    private static List<String> finales(List<YearMonth> meses, Predicate<YearMonth> filtro) {
        return meses.stream().filter(filtro).map(mes -> mes.atEndOfMonth().toString()).collect(Collectors.toList());
    }
}
