package com.zenrinex.appnomina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenrinex.appnomina.activities.Vacaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Job 10: Vacaciones, dates through CalendarioDialog, the day count and the request e-mail. */
@RunWith(RobolectricTestRunner.class)
public class VacacionesTest {
    private Vacaciones vacaciones;
    // The days of the month the calendars open on (this one): working days ('-') and the others (rest days,
    // holidays, incidences), by the letters the app stored for the user
    private final List<LocalDate> habiles = new ArrayList<>();
    private final List<LocalDate> inhabiles = new ArrayList<>();

    @Test
    public void solicitaLasVacacionesDeUnRangoPorCorreoAVacaciones() {
        abreVacaciones();
        assertEquals("Saldo Vacaciones = 12.0 días", texto(R.id.tvVacacionesSaldoVacacionalTitulo));
        LocalDate inicio = habiles.get(0);
        // This is five working days counted from the first, so the request is 5 days whatever
        // weekends fall between.
        LocalDate fin = habiles.get(4);

        elige(R.id.clVacacionesFi, inicio);
        elige(R.id.clVacacionesFf, fin);
        assertEquals(fecha(inicio), texto(R.id.tvVacacionesFiMes) + " " + texto(R.id.tvVacacionesFiDia) + " " + texto(R.id.tvVacacionesFiAnio));
        assertEquals(fecha(fin), texto(R.id.tvVacacionesFfMes) + " " + texto(R.id.tvVacacionesFfDia) + " " + texto(R.id.tvVacacionesFfAnio));
        assertEquals("5 Días", texto(R.id.tvVacacionesSolicitarDias));
        String rango = corta(inicio) + " al " + corta(fin);
        assertEquals(rango, texto(R.id.tvVacacionesSolicitarFechas));

        vacaciones.findViewById(R.id.tvVacacionesSolicitarTitulo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogVacacionesIniciar).performClick();

        Intent correo = IncidenciasTest.correoEnviado(vacaciones);
        assertArrayEquals(new String[]{"vacaciones@empresa-uno.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The range is followed by "(5 días)" with no space between them.
        assertEquals("Solicitud de vacaciones - " + rango + "(5 días) - mi nómina app", correo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * A rest day or holiday can't be a start or an end, an end before the start and a start after the end
     * are refused (each with its message, the old date kept), and only working days between them count.
     */
    @Test
    public void rechazaDiasConIncidenciaYFechasCruzadasYCuentaSoloDiasHabiles() {
        abreVacaciones();
        LocalDate inicio = habiles.get(1);

        elige(R.id.clVacacionesFi, inhabiles.get(0));
        assertEquals("Fecha inicial: La fecha tiene registrada una incidencia.", Escenario.ultimoMensaje());
        assertEquals("Selecciona", texto(R.id.tvVacacionesFiDia));

        elige(R.id.clVacacionesFi, inicio);
        // This is the first non-working day after the start. get() fails the test if the month has
        // none.
        elige(R.id.clVacacionesFf, inhabiles.stream().filter(dia -> dia.isAfter(inicio)).findFirst().get());
        assertEquals("Fecha final: La fecha tiene registrada una incidencia.", Escenario.ultimoMensaje());
        elige(R.id.clVacacionesFf, habiles.get(0));
        assertEquals("Fecha final: La fecha no puede ser menor a la fecha inicial.", Escenario.ultimoMensaje());
        assertEquals("Selecciona", texto(R.id.tvVacacionesFfDia));

        elige(R.id.clVacacionesFf, habiles.get(2));
        // This start is refused, so the start stays habiles.get(1) and the count covers working
        // days 1 and 2.
        elige(R.id.clVacacionesFi, habiles.get(3));
        assertEquals("Fecha inicial: La fecha no puede ser mayor a la fecha final.", Escenario.ultimoMensaje());
        assertEquals(String.valueOf(inicio.getDayOfMonth()), texto(R.id.tvVacacionesFiDia));
        assertEquals("2 Días", texto(R.id.tvVacacionesSolicitarDias));

        // To the month's last working day, over at least one weekend
        LocalDate fin = habiles.get(habiles.size() - 1);
        elige(R.id.clVacacionesFf, fin);
        // This runs from the second working day to the last. With 22 working days, it counts 21.
        assertEquals((habiles.size() - 1) + " Días", texto(R.id.tvVacacionesSolicitarDias));
        assertEquals(corta(inicio) + " al " + corta(fin), texto(R.id.tvVacacionesSolicitarFechas));
    }

    /**
     * Logs in as 1-1001 and opens Vacaciones. The tests below need this month to have at least
     * five working days and a non-working day after the second one.
     */
    private void abreVacaciones() {
        Escenario.entra("1-1001", "pass1001");
        vacaciones = Robolectric.buildActivity(Vacaciones.class).setup().get();
        // Waits for a balance other than 0.0, so the user's data are in place before their letters
        // are read.
        Escenario.espera(() -> !texto(R.id.tvVacacionesSaldoVacacionalTitulo).endsWith(" 0.0 días"));
        String letras = Escenario.enSegundoPlano(() -> AppController.db.usuarioApiDao().getUsuario("1-1001").getIncidencias());
        // The letters run one per day from 1 January, so a date's letter is at getDayOfYear() - 1.
        // Every letter but '-' makes the day non-working.
        for (LocalDate dia = YearMonth.now().atDay(1); YearMonth.from(dia).equals(YearMonth.now()); dia = dia.plusDays(1)) {
            (letras.charAt(dia.getDayOfYear() - 1) == '-' ? habiles : inhabiles).add(dia);
        }
    }

    /** Taps the start or end card and, in the CalendarioDialog it opens (on this month), the day. */
    private void elige(int tarjeta, LocalDate dia) {
        vacaciones.findViewById(tarjeta).performClick();
        Dialog calendario = ShadowDialog.getLatestDialog();
        assertNotNull(calendario);
        // Day cells are tagged with LocalDate.toString(), as yyyy-MM-dd. The cell may appear only
        // after the dialog shows, so this waits, then looks the cell up again to tap it.
        Escenario.espera(() -> IncidenciasTest.busca(calendario.getWindow().getDecorView(), v -> dia.toString().equals(v.getTag())) != null);
        IncidenciasTest.busca(calendario.getWindow().getDecorView(), v -> dia.toString().equals(v.getTag())).performClick();
        // Waits for the dialog to close, so that getLatestDialog() after the next tap is the new
        // calendar.
        Escenario.espera(() -> !calendario.isShowing());
    }

    /** "Diciembre 14 2026": the month in Spanish, the day and the year. */
    private static String fecha(LocalDate dia) {
        return Escenario.mes(dia.getMonth()) + " " + dia.getDayOfMonth() + " " + dia.getYear();
    }

    /** "14/Dec/2026", as the request shows a date. */
    private static String corta(LocalDate dia) {
        return dia.format(DateTimeFormatter.ofPattern("dd/MMM/yyyy", Locale.getDefault()));
    }

    private String texto(int id) {
        return ((TextView) vacaciones.findViewById(id)).getText().toString();
    }
}
