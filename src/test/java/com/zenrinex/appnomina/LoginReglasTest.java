/*
 * Checks Login's refusals and its message when the server cannot be reached. It also checks
 * replace-on-insert in the Room user table and the two version outcomes set by the server data: an
 * expired version that ends the app, and a newer one that offers a download or lets the login go
 * on. The helper methods each build a fresh Login and wait on the dialog it shows.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.zenrinex.appnomina.activities.Login;
import com.zenrinex.appnomina.activities.MisDatos;
import com.zenrinex.appnomina.dialogs.PreguntaDialog;
import com.zenrinex.appnomina.retrofit.RetrofitAppNomina;
import com.zenrinex.appnomina.room.UsuarioApi;
import com.zenrinex.appnomina.room.UsuarioApiDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

import okhttp3.OkHttpClient;

/** Job 2's rules: Login's refusals and the version check. */
@RunWith(RobolectricTestRunner.class)
public class LoginReglasTest {
    /** Signs in with the values and returns the message of the dialog that follows. */
    private static String mensajeAlEntrar(String usuario, String pass) {
        // The previous dialog is kept so the wait recognises the new one. If no new dialog shows,
        // the test fails after 20 s.
        Dialog antes = ShadowDialog.getLatestDialog();
        Login login = Escenario.escribeEnLogin(usuario, pass).get();
        Escenario.espera(() -> ShadowDialog.getLatestDialog() != antes);
        // A refused login must not start any activity.
        assertNull(shadowOf(login).getNextStartedActivity());
        return Escenario.ultimoMensaje();
    }

    @Test
    public void rechazaCamposVaciosUsuarioSinGuionEmpresaDesconocidaYContrasenaIncorrecta() {
        Escenario.arrancaServidor();
        // An empty password is refused before the server is asked.
        assertEquals("Error en login: Usuario y/o contraseña no pueden estar vacios.", mensajeAlEntrar("1-1001", ""));
        // A user without "-" fails the format check.
        assertEquals("Error en login: El usuario no tiene el formato correcto", mensajeAlEntrar("11001", "pass1001"));
        // Company 9 is not among the companies the server data knows.
        assertEquals("Error en login: La empresa 9 no está registrada.", mensajeAlEntrar("9-9001", "pass9001"));
        // The user exists, but the password given belongs to another user.
        assertEquals("Error en login: Usuario y/o contraseña incorrectos.", mensajeAlEntrar("1-1001", "pass1002"));
    }

    @Test
    public void sinServidorAvisaQueNoSePudoAlcanzar() throws Exception {
        Escenario.arrancaServidor();
        // the central host is reached through the stand-in as proxy: for this login the proxy is a closed port
        String puerto = System.getProperty("http.proxyPort");
        int cerrado;
        // Port 0 lets the system pick a free loopback port. Closing the socket at the end of the
        // try leaves that port with no listener.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            cerrado = socket.getLocalPort();
        }
        ((OkHttpClient) RetrofitAppNomina.getInstanceAppNomina().callFactory()).connectionPool().evictAll();
        System.setProperty("http.proxyPort", String.valueOf(cerrado));
        try {
            assertEquals("Error en login: No se pudo alcanzar el servidor.\nRevisa tu conexion a internet.", mensajeAlEntrar("1-1001", "pass1001"));
        } finally {
            // Restoring the port lets later tests in the same JVM reach the server again.
            System.setProperty("http.proxyPort", puerto);
        }
    }

    /** The user's row: a second insert replaces it, and it is found by its clave whatever its digits. */
    @Test
    public void elUsuarioGuardadoSeReemplazaYSeHallaPorSuClave() {
        // This test works only on the local Room table and needs no server.
        UsuarioApiDao usuarios = AppController.db.usuarioApiDao();
        Escenario.enSegundoPlano(() -> {
            usuarios.insertAll(new UsuarioApi("0-1001", "Antes", "", 0, "", "{}", "", ""));
            // The second insert with the same clave replaces the first row rather than adding a
            // second one.
            usuarios.insertAll(new UsuarioApi("0-1001", "Después", "", 0, "", "{}", "", ""));
            return null;
        });
        assertEquals("Después", Escenario.enSegundoPlano(() -> usuarios.getUsuario("0-1001").getNombre()));
        assertTrue(Escenario.enSegundoPlano(() -> usuarios.existeUsuario("0-1001")));
        // A clave that differs only in its digits is not found.
        assertFalse(Escenario.enSegundoPlano(() -> usuarios.existeUsuario("0-1002")));
    }

    @Test
    public void unaVersionCaducaLoAvisaYTerminaLaApp() {
        Escenario.arrancaServidor();
        // The server data marks this user's company as having an expired version.
        Login login = Escenario.escribeEnLogin("2-2001", "pass2001").get();
        Escenario.espera(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Version caduca: La version de tu aplicación ya ah caducado, por favor actualizala.", Escenario.ultimoMensaje());

        // Aceptar on the expiry message finishes Login without opening anything else.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogMensajesAceptar).performClick();
        assertTrue(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Signs in as 3-3001 and taps the given button of the update offer. */
    private static Login respondeALaOferta(int boton) {
        Login login = Escenario.escribeEnLogin("3-3001", "pass3001").get();
        // The wait lasts until the latest dialog is a PreguntaDialog that is actually showing.
        Escenario.espera(() -> ShadowDialog.getLatestDialog() instanceof PreguntaDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog oferta = ShadowDialog.getLatestDialog();
        assertEquals("¡Nueva versión disponible!", ((TextView) oferta.findViewById(R.id.tvDialogPreguntaTitulo)).getText().toString());
        oferta.findViewById(boton).performClick();
        return login;
    }

    @Test
    public void unaVersionNuevaOfreceIrAlSitioOCerrarYSeguirConElIngreso() {
        Escenario.arrancaServidor();
        // Aceptar opens the download site with ACTION_VIEW and finishes Login.
        Login login = respondeALaOferta(R.id.tvDialogPreguntaAceptar);
        Intent sitio = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sitio.getAction());
        assertEquals("https://descargas.empresa-tres.example/appnomina.apk", sitio.getDataString());
        assertTrue(login.isFinishing());

        // Cancelar on a second Login dismisses the offer, and the sign-in goes on.
        Login otro = respondeALaOferta(R.id.tvDialogPreguntaCancelar);
        // Starting MisDatos happens after the server reply, so the test waits for it.
        Escenario.espera(() -> shadowOf(otro).peekNextStartedActivity() != null);
        assertEquals(MisDatos.class.getName(), shadowOf(otro).getNextStartedActivity().getComponent().getClassName());
    }
}
