/*
 * Signs in as 1-1001, opens Configuraciones, and waits for the name to be filled in. It checks the
 * name and e-mail against the server data, then checks that the button starts CambiarPass.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.zenrinex.appnomina.activities.CambiarPass;
import com.zenrinex.appnomina.activities.Configuraciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 11: Configuraciones shows the user's name and e-mail and opens CambiarPass. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracionesTest {
    @Test
    public void muestraNombreYCorreoYAbreCambiarPass() {
        Escenario.entra("1-1001", "pass1001");
        Configuraciones configuraciones = Robolectric.buildActivity(Configuraciones.class).setup().get();
        TextView nombre = configuraciones.findViewById(R.id.tvConfiguracionesNombre);
        // The name is filled in asynchronously, so the looper runs until the TextView is no longer
        // empty.
        Escenario.espera(() -> nombre.getText().length() > 0);

        // The expected name is the one the server data holds for user 1-1001.
        assertEquals("María Fernanda Peña Ortiz", nombre.getText().toString());
        assertEquals("maria.pena@empresa-uno.example", ((TextView) configuraciones.findViewById(R.id.tvConfiguracionesEmail)).getText().toString());
        configuraciones.findViewById(R.id.bConfiguracionesCambiarPass).performClick();
        // getNextStartedActivity returns the Intent from the click and removes it from the
        // shadow's queue.
        assertEquals(CambiarPass.class.getName(), shadowOf(configuraciones).getNextStartedActivity().getComponent().getClassName());
    }
}
