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

/** Job 10: Vacaciones, dates through CalendarioDialog, the day count and the request e-mail. */
@RunWith(RobolectricTestRunner.class)
public class VacacionesTest {
    private Vacaciones vacaciones;

    @Test
    public void solicitaLasVacacionesDeUnRangoPorCorreoAVacaciones() {
        abreVacaciones();
        assertEquals("Saldo Vacaciones = 12.0 días", texto(R.id.tvVacacionesSaldoVacacionalTitulo));

        elige(R.id.clVacacionesFi, "2026-12-14");
        elige(R.id.clVacacionesFf, "2026-12-18");
        assertEquals("Diciembre 14 2026", texto(R.id.tvVacacionesFiMes) + " " + texto(R.id.tvVacacionesFiDia) + " " + texto(R.id.tvVacacionesFiAnio));
        assertEquals("Diciembre 18 2026", texto(R.id.tvVacacionesFfMes) + " " + texto(R.id.tvVacacionesFfDia) + " " + texto(R.id.tvVacacionesFfAnio));
        assertEquals("5 Días", texto(R.id.tvVacacionesSolicitarDias));
        assertEquals("14/Dec/2026 al 18/Dec/2026", texto(R.id.tvVacacionesSolicitarFechas));

        vacaciones.findViewById(R.id.tvVacacionesSolicitarTitulo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogVacacionesIniciar).performClick();

        Intent correo = IncidenciasTest.correoEnviado(vacaciones);
        assertArrayEquals(new String[]{"vacaciones@empresa-uno.example"}, correo.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Solicitud de vacaciones - 14/Dec/2026 al 18/Dec/2026(5 días) - mi nómina app", correo.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    /**
     * A rest day or holiday can't be a start or an end, an end before the start and a start after the end
     * are refused (each with its message, the old date kept), and only working days between them count.
     */
    @Test
    public void rechazaDiasConIncidenciaYFechasCruzadasYCuentaSoloDiasHabiles() {
        abreVacaciones();

        elige(R.id.clVacacionesFi, "2026-12-25");
        assertEquals("Fecha inicial: La fecha tiene registrada una incidencia.", Escenario.ultimoMensaje());
        assertEquals("Selecciona", texto(R.id.tvVacacionesFiDia));

        elige(R.id.clVacacionesFi, "2026-12-21");
        elige(R.id.clVacacionesFf, "2026-12-26");
        assertEquals("Fecha final: La fecha tiene registrada una incidencia.", Escenario.ultimoMensaje());
        elige(R.id.clVacacionesFf, "2026-12-18");
        assertEquals("Fecha final: La fecha no puede ser menor a la fecha inicial.", Escenario.ultimoMensaje());
        assertEquals("Selecciona", texto(R.id.tvVacacionesFfDia));

        elige(R.id.clVacacionesFf, "2026-12-23");
        elige(R.id.clVacacionesFi, "2026-12-24");
        assertEquals("Fecha inicial: La fecha no puede ser mayor a la fecha final.", Escenario.ultimoMensaje());
        assertEquals("21", texto(R.id.tvVacacionesFiDia));
        assertEquals("3 Días", texto(R.id.tvVacacionesSolicitarDias));

        elige(R.id.clVacacionesFf, "2026-12-31");
        assertEquals("8 Días", texto(R.id.tvVacacionesSolicitarDias));
        assertEquals("21/Dec/2026 al 31/Dec/2026", texto(R.id.tvVacacionesSolicitarFechas));
    }

    private void abreVacaciones() {
        Escenario.entra("1-1001", "pass1001");
        vacaciones = Robolectric.buildActivity(Vacaciones.class).setup().get();
        Escenario.espera(() -> !texto(R.id.tvVacacionesSaldoVacacionalTitulo).endsWith(" 0.0 días"));
    }

    /** Taps the start or end card and, in the CalendarioDialog it opens (on December), the day yyyy-MM-dd. */
    private void elige(int tarjeta, String dia) {
        vacaciones.findViewById(tarjeta).performClick();
        Dialog calendario = ShadowDialog.getLatestDialog();
        assertNotNull(calendario);
        Escenario.espera(() -> IncidenciasTest.busca(calendario.getWindow().getDecorView(), v -> dia.equals(v.getTag())) != null);
        IncidenciasTest.busca(calendario.getWindow().getDecorView(), v -> dia.equals(v.getTag())).performClick();
        Escenario.espera(() -> !calendario.isShowing());
    }

    private String texto(int id) {
        return ((TextView) vacaciones.findViewById(id)).getText().toString();
    }
}
