/*
 * Drives the Incidencias screen for user 1-1001 after a sign-in through Login. It covers the
 * calendar cell for an absence, a repaint after the stored incidence string is edited in Room, and
 * the list view's order and e-mail launching. Expected days come from nomina.json through
 * letrasDelAnio, stamped with the current year and stripped of weekends. busca finds views depth
 * first, and correoEnviado unwraps the e-mail Intent from a chooser.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kizitonwose.calendar.view.CalendarView;
import com.zenrinex.appnomina.activities.Incidencias;
import com.zenrinex.appnomina.adapters.IncidenciasAdapter;
import com.zenrinex.appnomina.room.UsuarioApi;
import com.zenrinex.appnomina.viewmodels.IncidenciasViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.Year;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.stream.IntStream;

/** Job 9: Ausentismos y retardos, the year's calendar and list, and the justification e-mail. */
@RunWith(RobolectricTestRunner.class)
public class IncidenciasTest {
    /**
     * The data file's keys are month-day pairs, so every expected date is built in the current
     * year. That means which days fall on weekends changes from year to year.
     */
    private static final int ANIO = Year.now().getValue();
    /**
     * This format matches both the calendar cells' tags and the dates in the e-mail subjects.
     */
    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    @Test
    public void unaFaltaDelCalendarioSeJustificaPorCorreoAFaltas() throws Exception {
        // The TreeSet is sorted by date, so this takes the earliest "F" day. substring(0, 10)
        // keeps the yyyy-MM-dd part, and get() throws if the data has no "F" on a weekday.
        LocalDate dia = LocalDate.parse(letrasDelAnio("1-1001").stream().filter(letra -> letra.endsWith(" F")).findFirst().get().substring(0, 10));
        String fecha = dia.format(DD_MM_YYYY);
        Escenario.entra("1-1001", "pass1001");
        Incidencias incidencias = Robolectric.buildActivity(Incidencias.class).setup().get();
        CalendarView calendario = incidencias.findViewById(R.id.cvIncidenciasCalendario);
        TextView mes = incidencias.findViewById(R.id.tvIncidenciasMes);

        calendario.scrollToMonth(YearMonth.from(dia));
        // Cells are bound after the scroll, so the test waits until one carries a tag that begins
        // with the date followed by "|".
        Escenario.espera(() -> busca(calendario, v -> String.valueOf(v.getTag()).startsWith(fecha + "|")) != null);
        // The header shows the capitalised Spanish month name followed by the year.
        assertEquals(Escenario.mes(dia.getMonth()) + " " + ANIO, mes.getText().toString());
        TextView falta = (TextView) busca(calendario, v -> String.valueOf(v.getTag()).startsWith(fecha + "|"));
        assertEquals("F", falta.getText().toString());
        // The day label in the same cell reads "HOY" when the day is today, and the day of month
        // otherwise.
        assertEquals(dia.equals(LocalDate.now()) ? "HOY" : String.valueOf(dia.getDayOfMonth()), ((TextView) ((View) falta.getParent()).findViewById(R.id.tvCalendarDayText)).getText().toString());

        falta.performClick();
        Dialog dialogo = ShadowDialog.getLatestDialog();
        // Tapping the dialog's Iniciar is what starts the e-mail Intent checked below.
        dialogo.findViewById(R.id.tvDialogIncidenciasIniciar).performClick();

        Intent correo = correoEnviado(incidencias);
        assertArrayEquals(new String[]{"faltas@empresa-uno.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject is "Falta injustificada", the dd/MM/yyyy date and the app name, joined by "
        // - ".
        assertEquals("Falta injustificada - " + fecha + " - mi nómina app", correo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** Incidences that change while another month is on screen show up on it. */
    @Test
    public void elMesEnPantallaSeRepintaConLasIncidenciasNuevas() {
        Escenario.entra("1-1001", "pass1001");
        Incidencias incidencias = Robolectric.buildActivity(Incidencias.class).setup().get();
        CalendarView calendario = incidencias.findViewById(R.id.cvIncidenciasCalendario);
        YearMonth hoy = YearMonth.now();
        // January moves forward and every other month moves back one. This keeps the shown month
        // different from today's and inside the current year. For example, month 1 gives month 2,
        // and month 12 gives month 11.
        YearMonth otro = hoy.getMonthValue() == 1 ? hoy.plusMonths(1) : hoy.minusMonths(1);
        calendario.scrollToMonth(otro);
        // The header is only checked to start with the month name, so the test waits until the
        // calendar has switched.
        Escenario.espera(() -> incidencias.<TextView>findViewById(R.id.tvIncidenciasMes).getText().toString().startsWith(Escenario.mes(otro.getMonth())));

        // the server now gives a retardo on the month's first working day
        UsuarioApi usuario = Escenario.enSegundoPlano(() -> AppController.db.usuarioApiDao().getUsuario("1-1001"));
        // The incidence string holds one character per day of the year, and index dayOfYear - 1
        // belongs to that day.
        StringBuilder letras = new StringBuilder(usuario.getIncidencias());
        // The search starts at the month's first day. For a month whose first day is day 32, it
        // begins at index 31 and stops at the first "-" at or after it. If no "-" remains, indexOf
        // returns -1 and setCharAt throws.
        int indice = letras.indexOf("-", otro.atDay(1).getDayOfYear() - 1);
        letras.setCharAt(indice, 'R');
        Escenario.enSegundoPlano(() -> {
            // Every field except the incidence string is copied from the stored row, so only that
            // one day changes in Room.
            AppController.db.usuarioApiDao().updateUsuarioApi(new UsuarioApi("1-1001", usuario.getNombre(), usuario.getEmail(),
                    usuario.getSdo_vacacional(), letras.toString(), usuario.getExtras(), usuario.getToken(), usuario.getActualizado()));
            return null;
        });
        // to the list and back: the calendar asks for the incidences again
        incidencias.findViewById(R.id.ivIncidenciasVista).performClick();
        incidencias.findViewById(R.id.ivIncidenciasVista).performClick();

        // The character index plus one is the day of the year. For example, index 31 becomes day
        // 32 of ANIO.
        String fecha = LocalDate.ofYearDay(ANIO, indice + 1).format(DD_MM_YYYY);
        // The tag is matched exactly, as date, letter and description joined by "|".
        Escenario.espera(() -> busca(calendario, v -> String.valueOf(v.getTag()).equals(fecha + "|R|Retardo")) != null);
    }

    /**
     * The list view holds every day of the year with a letter other than - and d, each on the date the
     * stand-in's nomina.json gives it, newest first; a retardo row starts the e-mail to emailRetardos and
     * a holiday row starts nothing.
     */
    @Test
    public void laListaPoneCadaLetraEnSuFechaYUnRetardoVaARetardos() throws Exception {
        Escenario.entra("1-1001", "pass1001");
        Incidencias incidencias = Robolectric.buildActivity(Incidencias.class).setup().get();
        RecyclerView lista = incidencias.findViewById(R.id.rvIncidenciasIncidencias);
        // The expected entries are in ascending date order, and the list is compared against them
        // reversed.
        TreeSet<String> esperadas = letrasDelAnio("1-1001");

        incidencias.findViewById(R.id.ivIncidenciasVista).performClick();
        // The test waits for the adapter to exist and to hold exactly as many rows as expected.
        Escenario.espera(() -> lista.getAdapter() != null && lista.getAdapter().getItemCount() == esperadas.size());
        // In list mode the calendar's container is GONE.
        assertEquals(View.GONE, incidencias.findViewById(R.id.clIncidenciasCalendario).getVisibility());
        List<String> mostradas = new ArrayList<>();
        // ViewModelProvider on the same activity returns the activity's existing
        // IncidenciasViewModel, so this reads the list that the adapter shows.
        for (IncidenciasAdapter.Incidencias dia : new ViewModelProvider(incidencias).get(IncidenciasViewModel.class)
                .getIncidenciasListObserver().getValue()) {
            // LocalDate.toString gives yyyy-MM-dd, which is the same format letrasDelAnio builds,
            // so the strings compare directly.
            mostradas.add(LocalDate.of(dia.getAnio(), dia.getMes(), dia.getDia()) + " " + dia.getIncidencia());
        }
        // Both the order (newest first) and the entries must match.
        assertEquals(new ArrayList<>(esperadas.descendingSet()), mostradas);

        // the newest holiday and the newest retardo
        int festivo = IntStream.range(0, mostradas.size()).filter(i -> mostradas.get(i).endsWith(" f")).findFirst().getAsInt();
        int retardo = IntStream.range(0, mostradas.size()).filter(i -> mostradas.get(i).endsWith(" R")).findFirst().getAsInt();
        TextView festivoVista = Escenario.fila(lista, festivo).findViewById(R.id.tvItemIncidenciaIncidencia);
        assertEquals("Festivo", festivoVista.getText().toString());
        festivoVista.performClick();
        // A holiday row opens no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());

        TextView retardoVista = Escenario.fila(lista, retardo).findViewById(R.id.tvItemIncidenciaIncidencia);
        assertEquals("Retardo", retardoVista.getText().toString());
        retardoVista.performClick();
        // A retardo row opens the same dialog, and Iniciar starts the e-mail.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogIncidenciasIniciar).performClick();
        Intent correo = correoEnviado(incidencias);
        assertArrayEquals(new String[]{"retardos@empresa-uno.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The subject date is the row's yyyy-MM-dd date reformatted as dd/MM/yyyy.
        String fecha = LocalDate.parse(mostradas.get(retardo).substring(0, 10)).format(DD_MM_YYYY);
        assertEquals("Retardo - " + fecha + " - mi nómina app", correo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /** "yyyy-MM-dd L" for the user's listed incidences and the company's holidays that fall on weekdays. */
    static TreeSet<String> letrasDelAnio(String usuario) throws Exception {
        // This path is relative to the working directory, the same file the server's data comes
        // from.
        JsonObject datos = new Gson().fromJson(new FileReader("stubs/datos/nomina.json"), JsonObject.class);
        TreeSet<String> letras = new TreeSet<>();
        for (Map.Entry<String, JsonElement> dia : datos.getAsJsonObject("empleados")
                .getAsJsonObject(usuario).getAsJsonObject("incidencias").entrySet()) {
            // Each key is a month-day pair, and prefixing it with the year makes the yyyy-MM-dd
            // that LocalDate.parse accepts below.
            letras.add(ANIO + "-" + dia.getKey() + " " + dia.getValue().getAsString());
        }
        // The company code is the part of the user before "-", so "1-1001" reads company "1". Each
        // holiday gets the letter "f".
        datos.getAsJsonObject("empresas").getAsJsonObject(usuario.split("-")[0]).getAsJsonArray("festivos")
                .forEach(mesDia -> letras.add(ANIO + "-" + mesDia.getAsString() + " f"));
        // DayOfWeek values 6 and 7 are Saturday and Sunday, and those entries are dropped.
        letras.removeIf(letra -> LocalDate.parse(letra.substring(0, 10)).getDayOfWeek().getValue() > DayOfWeek.FRIDAY.getValue());
        return letras;
    }

    /** The first view under raiz (depth first) that matches. */
    static View busca(View raiz, Predicate<View> condicion) {
        // This is a pre-order search, so a matching parent is returned before any of its children
        // is checked.
        if (condicion.test(raiz)) return raiz;
        if (raiz instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View vista = busca(((ViewGroup) raiz).getChildAt(i), condicion);
                if (vista != null) return vista;
            }
        }
        return null;
    }

    /** The e-mail the activity handed over, taken out of its chooser. */
    static Intent correoEnviado(Activity activity) {
        // Taking the next started activity also removes it, so each e-mail can be read only once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no se envió ningún correo", intent);
        // An e-mail wrapped in a chooser is unwrapped to the Intent inside it. Any other Intent is
        // checked as it is.
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        // The Intent must be a SENDTO, meaning a mailto-style Intent and not a plain SEND.
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        return intent;
    }
}
