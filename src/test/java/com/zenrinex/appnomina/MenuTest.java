/*
 * Tests the side menu that the app's screens share. Each test signs in through Escenario.entra
 * first. It then builds screens with abre, which holds back every click until the menu's root
 * layout has a tag. Menu entries are checked by clicking them and reading the next activity
 * Robolectric records as started. The receipts badge is read from a newly built Configuraciones
 * screen after stored receipts are marked as seen in Room. Logging out goes through LogoutDialog
 * and is checked against the "AppNomina" preferences, the cache files and the Room rows of the
 * user.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.zenrinex.appnomina.activities.Configuraciones;
import com.zenrinex.appnomina.activities.Incidencias;
import com.zenrinex.appnomina.activities.MisDatos;
import com.zenrinex.appnomina.activities.Nominas;
import com.zenrinex.appnomina.activities.Vacaciones;
import com.zenrinex.appnomina.dialogs.LogoutDialog;
import com.zenrinex.appnomina.room.CfdiApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

/** Job 6: the side menu (FrMenu) on each screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Opens the screen and waits until its menu has slid off-screen (the menu's state is set then). */
    private static <T extends Activity> T abre(Class<T> pantalla) {
        // setup() takes the activity through create, start and resume, so the menu views exist by
        // the time their tag is checked.
        T activity = Robolectric.buildActivity(pantalla).setup().get();
        Escenario.espera(() -> activity.findViewById(R.id.llFrMenuPrincipal).getTag() != null);
        return activity;
    }

    private static String abreDesdeElMenu(Activity activity, int entrada) {
        // Robolectric's shadow keeps started intents in a queue and getNextStartedActivity takes
        // the oldest off it, so each call reads the intent from this click as long as earlier ones
        // were already taken.
        activity.findViewById(entrada).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Each call builds a new Configuraciones screen, so the badge shows the receipts as stored at
     * that moment; the test that ends with a hidden badge shows its text is still filled before it
     * is hidden.
     */
    private static TextView globo() {
        TextView globo = abre(Configuraciones.class).findViewById(R.id.tvFrMenuNominasBadge);
        Escenario.espera(() -> globo.getText().length() > 0);
        return globo;
    }

    @Test
    public void cadaEntradaAbreSuPantallaYElGloboCuentaLosRecibosNuevos() {
        Escenario.entra("1-1001", "pass1001");
        Configuraciones configuraciones = abre(Configuraciones.class);

        assertEquals(MisDatos.class.getName(), abreDesdeElMenu(configuraciones, R.id.tvFrMenuMisDatos));
        assertEquals(Nominas.class.getName(), abreDesdeElMenu(configuraciones, R.id.ivFrMenuNominas));
        assertEquals(Incidencias.class.getName(), abreDesdeElMenu(configuraciones, R.id.tvFrMenuAusentismos));
        assertEquals(Vacaciones.class.getName(), abreDesdeElMenu(configuraciones, R.id.tvFrMenuSolicitarVacaciones));
        // Configuraciones' own entry is checked from a MisDatos screen, because on Configuraciones
        // itself that entry starts nothing.
        assertEquals(Configuraciones.class.getName(), abreDesdeElMenu(abre(MisDatos.class), R.id.ivFrMenuConfiguraciones));
        // the entry of the screen on show opens nothing
        configuraciones.findViewById(R.id.tvFrMenuConfiguraciones).performClick();
        // Null means this click started no activity at all; the intents from the clicks above were
        // already removed from the queue by abreDesdeElMenu.
        assertNull(shadowOf(configuraciones).getNextStartedActivity());

        assertEquals("María Fernanda Peña Ortiz", ((TextView) configuraciones.findViewById(R.id.tvFrMenuNombreUsuario)).getText().toString());
        assertEquals("maria.pena@empresa-uno.example", ((TextView) configuraciones.findViewById(R.id.tvFrMenuEmail)).getText().toString());
        // After login user 1-1001 has four receipts stored, none of them seen, so the badge counts
        // all four.
        TextView globo = globo();
        assertEquals(View.VISIBLE, globo.getVisibility());
        assertEquals("4", globo.getText().toString());
    }

    @Test
    public void elGloboCuentaSoloLosRecibosNoVistosYSeOcultaSinNinguno() {
        Escenario.entra("1-1001", "pass1001");
        List<CfdiApi> recibos = Escenario.enSegundoPlano(() -> AppController.db.cfdiApiDao().getAllCfdis("1-1001"));
        // Marking only the first of the four stored receipts as seen takes the count from four
        // down to three.
        marcaVistos(recibos.subList(0, 1));
        TextView globo = globo();
        assertEquals(View.VISIBLE, globo.getVisibility());
        assertEquals("3", globo.getText().toString());

        marcaVistos(recibos);
        // Once every receipt is seen the badge is hidden (GONE) instead of showing zero.
        assertEquals(View.GONE, globo().getVisibility());
    }

    private static void marcaVistos(List<CfdiApi> recibos) {
        // Each receipt is updated through the DAO one at a time; the block returns null because
        // enSegundoPlano is given a block that returns a value.
        Escenario.enSegundoPlano(() -> {
            for (CfdiApi recibo : recibos) {
                recibo.setIsVisto(true);
                AppController.db.cfdiApiDao().updateCfdiApi(recibo);
            }
            return null;
        });
    }

    @Test
    public void salirPideConfirmacionYBorraPreferenciasImagenesYLosDatosDelUsuario() throws Exception {
        Escenario.entra("1-1001", "pass1001");
        File cache = AppController.getInstance().getCacheDirectorio();
        String[] imagenes = {"miFoto.png", "logo.png", "logo_m.png", "logo_s.png"};
        // The photo is created by hand, but the three logo files come from the login, so the test
        // waits for them; all four must exist before logout, otherwise the later checks that they
        // are gone would prove nothing.
        new File(cache, "miFoto.png").createNewFile();
        Escenario.espera(() -> new File(cache, "logo.png").exists() && new File(cache, "logo_m.png").exists() && new File(cache, "logo_s.png").exists());
        MisDatos misDatos = abre(MisDatos.class);
        SharedPreferences sp = misDatos.getSharedPreferences("AppNomina", Context.MODE_PRIVATE);

        misDatos.findViewById(R.id.bFrMenuSalir).performClick();
        // Cancelling must leave everything in place: the logged-in user key in the preferences,
        // the photo file, and the activity still running.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLogoutCancelar).performClick();
        assertEquals("1-1001", sp.getString("usuarioLogeado", ""));
        assertTrue(new File(cache, "miFoto.png").exists());
        assertFalse(misDatos.isFinishing());

        misDatos.findViewById(R.id.bFrMenuSalir).performClick();
        // The first dialog was cancelled, so the latest dialog is the one opened by this second
        // click.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LogoutDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogLogoutLogout).performClick();
        // Confirming empties every preference, deletes all four images and finishes the screen.
        assertTrue(sp.getAll().isEmpty());
        for (String imagen : imagenes) assertFalse(imagen, new File(cache, imagen).exists());
        assertTrue(misDatos.isFinishing());
        // The Room rows are checked inside espera, because they are not expected to be gone at the
        // moment the activity starts finishing.
        Escenario.espera(() -> Escenario.enSegundoPlano(() -> AppController.db.usuarioApiDao().getUsuario("1-1001") == null
                && AppController.db.cfdiApiDao().getAllCfdis("1-1001").isEmpty()));
    }
}
