/*
 * Signs in as user 1-1001 and checks three results of the login: the returned intent targets
 * MisDatos, the app controller holds the company's primary colour, and the user row stored in Room
 * carries the expected full name.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenrinex.appnomina.activities.MisDatos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 2: signing in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void entraAMisDatosConElUsuarioLosRecibosYLosColoresDeSuEmpresa() {
        Intent misDatos = Escenario.entra("1-1001", "pass1001");

        assertEquals(MisDatos.class.getName(), misDatos.getComponent().getClassName());
        assertEquals("FF1565C0", AppController.getInstance().coloresApp.getPrimario());
        assertEquals("María Fernanda Peña Ortiz", Escenario.enSegundoPlano(() -> AppController.db.usuarioApiDao().getUsuario("1-1001").getNombre()));
    }
}
