/*
 * Drives the MisDatos screen after signing in as 1-1001. The first test reads the info panel as
 * alternating label and value text views and compares every pair with expected values. It works
 * out the seniority from today's date and the incidence counts from IncidenciasTest.letrasDelAnio.
 * The photo tests use eligeFoto to answer the chooser that the screen starts for a result, then
 * check the cached miFoto.png and both avatars. The last test points the API URL stored in
 * preferences at a wrong path and checks the error dialog.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrinex.appnomina.activities.MisDatos;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

/** Job 4 (Mis datos) and job 5 (the user's photo). */
@RunWith(RobolectricTestRunner.class)
public class MisDatosTest {
    /**
     * Gives each test an empty folder that is deleted afterwards; it holds the PNG used as the
     * picked image.
     */
    @Rule
    public TemporaryFolder temporal = new TemporaryFolder();

    @Test
    public void muestraLosDatosDelCfdiDescargadoLasIncidenciasElSaldoYLosExtras() throws Exception {
        // The screen is started with the intent that the login returned.
        MisDatos misDatos = Robolectric.buildActivity(MisDatos.class, Escenario.entra("1-1001", "pass1001")).setup().get();
        LinearLayout info = misDatos.findViewById(R.id.llMisDatosInfo);
        // The panel is filled after setup returns, so reading must wait until it has children.
        Escenario.espera(() -> info.getChildCount() > 0);

        Map<String, String> datos = new HashMap<>();
        // Children come in pairs: position i is a label and i + 1 its value; the i + 1 < count
        // bound skips a trailing view that has no pair.
        for (int i = 0; i + 1 < info.getChildCount(); i += 2) {
            datos.put(((TextView) info.getChildAt(i)).getText().toString(), ((TextView) info.getChildAt(i + 1)).getText().toString());
        }
        // Seniority changes with today's date, so it is taken out of the map and checked on its
        // own before the exact map comparison below.
        String antiguedad = datos.remove("Antiguedad");
        assertTrue(antiguedad, antiguedad.endsWith(" Años"));
        // Years are the days since the hire date divided by 365.0; for example 2,922 days give
        // 8.005 years, and the shown value must lie within 0.01 of that.
        double anios = ChronoUnit.DAYS.between(LocalDate.of(2018, 3, 1), LocalDate.now()) / 365.0;
        assertEquals(anios, Double.parseDouble(antiguedad.replace(" Años", "")), 0.01);
        Map<String, String> esperados = new HashMap<>();
        String[] pares = {"Nombre", "María Fernanda Peña Ortiz", "Email", "maria.pena@empresa-uno.example",
                "Rfc", "PEOM900215AB1", "Curp", "PEOM900215MNLXRR05", "Número de seguro social", "43139012345",
                "Fecha de ingreso", "01/03/2018", "Departamento", "Sistemas", "Puesto", "Desarrolladora",
                "Saldo vacacional", "12.00 Días", "Turno", "Matutino", "Sucursal", "Monterrey Centro"};
        // pares is read two entries at a time, as label then value.
        for (int i = 0; i < pares.length; i += 2) esperados.put(pares[i], pares[i + 1]);
        // this year's days with each letter, as the stand-in gives them
        TreeSet<String> letras = IncidenciasTest.letrasDelAnio("1-1001");
        String[] incidencias = {"Faltas injustificadas", "F", "Permisos con goce", "P", "Incapacidades", "I", "Retardos", "R", "Vacaciones", "V"};
        // Each incidence kind counts this year's days whose entry ends with a space and its
        // letter; one day gives "1 Día", and any other count, zero included, gives "N Días".
        for (int i = 0; i < incidencias.length; i += 2) {
            String letra = " " + incidencias[i + 1];
            long dias = letras.stream().filter(dia -> dia.endsWith(letra)).count();
            esperados.put(incidencias[i], dias + (dias == 1 ? " Día" : " Días"));
        }
        // Map equality fails on any missing, extra or different entry, so the panel must show
        // exactly these labels and no others.
        assertEquals(esperados, datos);
        // the newest receipt's CFDI came from the server through cfdiEmpleado and is now stored
        assertTrue(Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getLastCfdi("1-1001").getCfdi()).contains("PEOM900215AB1"));
    }

    /** Taps the photo button with the camera permission (storage grants nothing on SDK 35) and answers the chooser. */
    private static void eligeFoto(MisDatos misDatos, Intent respuesta) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        misDatos.findViewById(R.id.civMisDatosSeleccionarFoto).performClick();
        // The click must start an activity for a result; its intent wraps the gallery request in
        // EXTRA_INTENT, and that request is checked below.
        ShadowActivity.IntentForResult pedido = shadowOf(misDatos).getNextStartedActivityForResult();
        Intent galeria = pedido.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, galeria.getAction());
        assertEquals("image/*", galeria.getType());
        // The result goes back through the same request intent with RESULT_OK; a null reply stands
        // for a pick that returns no data.
        shadowOf(misDatos).receiveResult(pedido.intent, Activity.RESULT_OK, respuesta);
    }

    @Test
    public void laFotoElegidaEnLaGaleriaQuedaEnMiFotoYEnLosAvatares() throws Exception {
        MisDatos misDatos = Robolectric.buildActivity(MisDatos.class, Escenario.entra("1-1001", "pass1001")).setup().get();
        File png = temporal.newFile("foto.png");
        // A 40 by 30 RGB image is written as PNG so the picked file holds real image bytes that
        // can be copied and decoded.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);

        eligeFoto(misDatos, new Intent().setData(Uri.fromFile(png)));

        File miFoto = new File(AppController.getInstance().getCacheDirectorio(), "miFoto.png");
        // The cached photo must match the picked file byte for byte.
        assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(miFoto.toPath()));
        // Both the screen's avatar and the menu's avatar must hold a bitmap that Robolectric
        // records as created from miFoto.png's path, which ties them to the cached copy and not to
        // the picked file.
        for (int avatar : new int[]{R.id.civMisDatosFotoUsuario, R.id.civFrMenuFotoUsuario}) {
            BitmapDrawable imagen = (BitmapDrawable) ((ImageView) misDatos.findViewById(avatar)).getDrawable();
            assertEquals(miFoto.getPath(), shadowOf(imagen.getBitmap()).getCreatedFromPath());
        }
    }

    @Test
    public void unaImagenSinRutaDaErrorYUnaRespuestaSinDatosNoGuardaFoto() {
        MisDatos misDatos = Robolectric.buildActivity(MisDatos.class, Escenario.entra("1-1001", "pass1001")).setup().get();

        // No provider is registered for this content authority, so the image cannot be opened and
        // the error message follows.
        eligeFoto(misDatos, new Intent().setData(Uri.parse("content://com.zenrinex.appnomina.sinproveedor/imagen/1")));
        assertEquals("Error al cargar la foto: No se pudo obtener la imagen", Escenario.ultimoMensaje());
        eligeFoto(misDatos, null);

        // Neither the failed URI nor the empty reply may leave a cached photo.
        assertFalse(new File(AppController.getInstance().getCacheDirectorio(), "miFoto.png").exists());
    }

    /** The company's API answers with an error status: the screen says so and is usable again. */
    @Test
    public void unErrorDelServidorSeAvisaYQuitaElAvisoDeEspera() {
        Intent intent = Escenario.entra("1-1001", "pass1001");
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
        // Replacing "/api/" with "/otra/" in the stored base URL sends the screen's request to a
        // path the server answers with an error status; commit() writes at once, so the screen
        // built next reads the changed URL.
        sp.edit().putString("urlApi", sp.getString("urlApi", "").replace("/api/", "/otra/")).commit();
        MisDatos misDatos = Robolectric.buildActivity(MisDatos.class, intent).setup().get();

        Escenario.espera(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Error: Al extraer los datos generales del empleado.", Escenario.ultimoMensaje());
        // The working panel must be hidden again once the error is shown, so the screen is usable.
        assertEquals(View.GONE, misDatos.findViewById(R.id.llComunWorking).getVisibility());
    }
}
