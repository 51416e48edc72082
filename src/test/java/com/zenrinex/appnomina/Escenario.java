package com.zenrinex.appnomina;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.appnomina.activities.Login;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import stubs.servidor.ServidorNomina;

/**
 * Test helper: the payroll stand-in, a user signed in through Login, and waiting for the app's own
 * background threads (Retrofit, Room executors) while the main looper runs what they post.
 */
public final class Escenario {
    private Escenario() {
    }

    public static void arrancaServidor() {
        ServidorNomina.arranca();
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void espera(BooleanSupplier condicion) {
        // A wall-clock limit. Each pass drains the main looper, then sleeps 20 ms so background
        // threads can move on.
        long limite = System.currentTimeMillis() + 20000;
        while (!condicion.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) throw new AssertionError("la app no llegó al estado esperado");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more drain after the condition holds, so work posted with the final state has run
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Room refuses the main thread, where Robolectric runs the test: the query runs on another. */
    public static <T> T enSegundoPlano(Callable<T> consulta) {
        try {
            // get() blocks until the query ends. Any failure, including an ExecutionException,
            // becomes an AssertionError.
            return Executors.newSingleThreadExecutor().submit(consulta).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Types the user and password into Login and taps Ingresar. */
    public static ActivityController<Login> escribeEnLogin(String usuario, String pass) {
        ActivityController<Login> login = Robolectric.buildActivity(Login.class).setup();
        ((EditText) login.get().findViewById(R.id.etLoginUsuario)).setText(usuario);
        ((EditText) login.get().findViewById(R.id.etLoginPassword)).setText(pass);
        login.get().findViewById(R.id.bLoginIngresar).performClick();
        return login;
    }

    /** Signs in through Login and waits until Mis datos is started and the user and receipts are stored. */
    public static Intent entra(String usuario, String pass) {
        arrancaServidor();
        ActivityController<Login> login = escribeEnLogin(usuario, pass);
        // First Login must have started the next activity. Then the database must hold the user's
        // row and one receipt per file under stubs/datos/cfdi.
        espera(() -> shadowOf(login.get()).peekNextStartedActivity() != null);
        espera(() -> enSegundoPlano(() -> AppController.db.usuarioApiDao().getUsuario(usuario) != null
                && AppController.db.cfdiApiDao().getAllCfdis(usuario).size() == receiptsDe(usuario)));
        // Unlike the peek above, this takes the intent off the queue.
        Intent misDatos = shadowOf(login.get()).getNextStartedActivity();
        assertNotNull(misDatos);
        return misDatos;
    }

    /** How many receipts the stand-in's data holds for the user. */
    public static int receiptsDe(String usuario) {
        // The trailing underscore keeps 1-1001 from also matching files for 1-10010. A directory
        // that does not exist gives null, which counts as zero.
        String[] archivos = new java.io.File("stubs/datos/cfdi").list((dir, nombre) -> nombre.startsWith(usuario + "_"));
        return archivos == null ? 0 : archivos.length;
    }

    /** The message (title and text) of the dialog shown last. */
    public static String ultimoMensaje() {
        Dialog dialogo = ShadowDialog.getLatestDialog();
        assertNotNull("no se mostró ningún diálogo", dialogo);
        // Expects the mensajes dialog layout. Any other dialog has no such views, and the calls on
        // them throw.
        return ((TextView) dialogo.findViewById(R.id.tvDialogMensajesTitulo)).getText() + ": "
                + ((TextView) dialogo.findViewById(R.id.tvDialogMensajesMensaje)).getText();
    }

    /** The list's row at the position, laid out as on a 1080-wide screen. */
    public static View fila(RecyclerView lista, int posicion) {
        // Measured and laid out by hand so the RecyclerView creates its rows. A child index equals
        // the adapter position only while the list is at the top, and rows past 4000 px do not
        // exist.
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        return lista.getChildAt(posicion);
    }

    /** The month's name as the screens show it: "Marzo". */
    public static String mes(Month mes) {
        String nombre = mes.getDisplayName(TextStyle.FULL, new Locale("es"));
        // Java gives the Spanish month in lower case, "marzo", so the first letter is raised.
        return nombre.substring(0, 1).toUpperCase() + nombre.substring(1);
    }
}
