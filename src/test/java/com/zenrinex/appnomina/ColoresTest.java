/*
 * Builds a Colores from five values and checks the hex and ARGB results for a defaulted, a
 * six-digit and a two-digit colour.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertEquals;

import com.zenrinex.appnomina.utilities.Colores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The company palette: defaults for missing colours, short hex values padded with F. */
@RunWith(RobolectricTestRunner.class)
public class ColoresTest {
    @Test
    public void usaLosColoresPorDefectoParaLosVaciosYRellenaConFLosCortos() {
        // Among the five inputs are an empty string, a null, a six-digit value and a two-digit
        // value.
        Colores colores = new Colores("", null, "1565C0", "C0", "");

        // An empty primary falls back to the default, returned as eight hex digits with alpha FF.
        assertEquals("FFF8991D", colores.getPrimario());
        // The transparent variant keeps the same RGB as the primary but with alpha 0x80.
        assertEquals(0x80F8991D, colores.getPrimarioTransparenteARGB());
        // A null text colour falls back to opaque black.
        assertEquals(0xFF000000, colores.getTextoARGB());
        // Six digits get FF prepended as the alpha.
        assertEquals(0xFF1565C0, colores.getSecundarioARGB());
        // "C0" is padded on the left with F up to eight digits, giving FFFFFFC0.
        assertEquals(0xFFFFFFC0, colores.getFondoARGB());
    }
}
