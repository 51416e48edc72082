/*
 * Tests the password recovery screen. pide fills in the user and email fields and taps the recover
 * button. The first test reaches the screen through Login's link, with the server started by
 * Escenario.arrancaServidor, and expects the server's reply as the dialog message. The second test
 * builds the screen on its own and expects the input checks to reject an empty email and a user
 * with no hyphen.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenrinex.appnomina.activities.Login;
import com.zenrinex.appnomina.activities.RecuperarPass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 3: recovering the password from Login's "olvidé mi contraseña". */
@RunWith(RobolectricTestRunner.class)
public class RecuperarPassTest {
    private static RecuperarPass pide(RecuperarPass recuperar, String usuario, String email) {
        ((EditText) recuperar.findViewById(R.id.etRecuperarUsuario)).setText(usuario);
        ((EditText) recuperar.findViewById(R.id.etRecuperarEmail)).setText(email);
        recuperar.findViewById(R.id.bRecuperarRecuperar).performClick();
        return recuperar;
    }

    @Test
    public void desdeLoginEnviaUsuarioYCorreoYMuestraLaRespuestaDelServidor() {
        // Only this test starts the server; the second test needs the input checks to stop before
        // any request is sent.
        Escenario.arrancaServidor();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tvLoginOlvideMiPass).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RecuperarPass.class.getName(), intent.getComponent().getClassName());

        // The screen is built from the intent Login started, so it opens the same way the link
        // opens it.
        pide(Robolectric.buildActivity(RecuperarPass.class, intent).setup().get(), "1-1001", "maria.pena@empresa-uno.example");
        // The server's reply arrives after the click returns, so the message is read only once a
        // dialog exists.
        Escenario.espera(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Recuperar contraseña: Te enviamos un correo a maria.pena@empresa-uno.example para recuperar tu contraseña.",
                Escenario.ultimoMensaje());
    }

    @Test
    public void rechazaCamposVaciosYUsuarioSinGuionSinLlamarAlServidor() {
        RecuperarPass recuperar = Robolectric.buildActivity(RecuperarPass.class).setup().get();
        pide(recuperar, "1-1001", "");
        assertEquals("Recuperar contraseña: Usuario y/o email no pueden estar vacios.", Escenario.ultimoMensaje());
        // "11001" lacks the hyphen that "1-1001" has, so the format check rejects it.
        pide(recuperar, "11001", "maria.pena@empresa-uno.example");
        assertEquals("Recuperar contraseña: El usuario no tiene el formato correcto", Escenario.ultimoMensaje());
        // The working panel staying GONE shows that neither rejected request got as far as the
        // server.
        assertEquals(android.view.View.GONE, recuperar.findViewById(R.id.llComunWorking).getVisibility());
    }
}
