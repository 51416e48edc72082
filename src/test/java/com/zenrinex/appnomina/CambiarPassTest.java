/*
 * Exercises CambiarPass after signing in as 1-1002. cambia fills the three fields, taps the button
 * and waits for a new dialog. guardada reads the password kept in SharedPreferences. The
 * successful change is reversed within its own test, and the refusals are checked to leave the
 * saved password alone.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import com.zenrinex.appnomina.activities.CambiarPass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the password change, its refusals, and the saved password the automatic login uses. */
@RunWith(RobolectricTestRunner.class)
public class CambiarPassTest {

    /** Types the three fields, taps the button and returns the message shown. */
    private static String cambia(CambiarPass cambiarPass, String actual, String nuevo, String confirmacion) {
        // The current dialog is remembered so the wait below can tell when a new one appears. If
        // the tap shows no new dialog, Escenario.espera fails after 20 s.
        Dialog anterior = ShadowDialog.getLatestDialog();
        ((EditText) cambiarPass.findViewById(R.id.etCambiarPassPassActual)).setText(actual);
        ((EditText) cambiarPass.findViewById(R.id.etCambiarPassNewPass)).setText(nuevo);
        ((EditText) cambiarPass.findViewById(R.id.etCambiarPassNewPassConfirmar)).setText(confirmacion);
        cambiarPass.findViewById(R.id.bCambiarPassCambiarPass).performClick();
        // The reply arrives on a background thread, so the main looper is pumped until a different
        // dialog is the latest.
        Escenario.espera(() -> ShadowDialog.getLatestDialog() != anterior);
        return Escenario.ultimoMensaje();
    }

    private static String guardada(CambiarPass cambiarPass) {
        // This reads the "passwordLogueado" key of the "AppNomina" preferences, giving "" when the
        // key is absent.
        return cambiarPass.getSharedPreferences("AppNomina", Context.MODE_PRIVATE).getString("passwordLogueado", "");
    }

    @Test
    public void cambiaLaContrasenaEnElServidorYLaGuardada() {
        // This needs the user row and session that entra leaves in Room before CambiarPass can
        // send the change.
        Escenario.entra("1-1002", "pass1002");
        CambiarPass cambiarPass = Robolectric.buildActivity(CambiarPass.class).setup().get();

        String mensaje = cambia(cambiarPass, "pass1002", "nueva1002", "nueva1002");
        // The saved value is read before the revert overwrites it with the old password again.
        String guardadaTrasCambio = guardada(cambiarPass);
        // The server is shared by every test of the JVM: back to the password the others use
        String mensajeAlRegresar = cambia(cambiarPass, "nueva1002", "pass1002", "pass1002");

        // The assertions come after the revert, so a wrong result from the first change still lets
        // the server password go back.
        assertEquals("Cambiar contraseña: Tu contraseña se cambió correctamente.", mensaje);
        assertEquals("nueva1002", guardadaTrasCambio);
        assertEquals("Cambiar contraseña: Tu contraseña se cambió correctamente.", mensajeAlRegresar);
        assertEquals("pass1002", guardada(cambiarPass));
    }

    @Test
    public void rechazaCamposVaciosConfirmacionDistintaYContrasenaActualErronea() {
        Escenario.entra("1-1002", "pass1002");
        CambiarPass cambiarPass = Robolectric.buildActivity(CambiarPass.class).setup().get();

        // An empty confirmation is refused locally before any check of the current password.
        assertEquals("Cambiar contraseña: Ningún campo puede estar vacío.", cambia(cambiarPass, "pass1002", "nueva1002", ""));
        // A confirmation that differs from the new password is refused even though the current
        // password is right.
        assertEquals("Cambiar contraseña: La confirmación no coincide con la nueva contraseña.", cambia(cambiarPass, "pass1002", "nueva1002", "nueva1003"));
        // Only this case depends on the server, which rejects "otra" as the current password.
        assertEquals("Cambiar contraseña: La contraseña actual no es correcta.", cambia(cambiarPass, "otra", "nueva1002", "nueva1002"));
        // None of the three refusals may touch the saved password.
        assertEquals("pass1002", guardada(cambiarPass));
    }
}
