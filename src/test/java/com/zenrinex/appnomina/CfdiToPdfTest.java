package com.zenrinex.appnomina;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.zenrinex.appnomina.utilities.CfdiToPdf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.Inflater;

import stubs.pdf.ShadowPdfDocument;

/** CfdiToPdf's cadena original del timbre, as the receipt's page shows it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CfdiToPdfTest {
    private static final int ESCALA = ShadowPdfDocument.ESCALA; // pixels per point in the stand-in's page image
    private static final int ANCHO = 611 * ESCALA; // CfdiToPdf's page, 611 x 790 points

    /**
     * The pixels of the box under "CADENA ORIGINAL DEL TIMBRE" (points 576 to 604 down the page) of the receipt CfdiToPdf draws
     * for the XML; the page is the PDF's one image, RGB, Flate-compressed.
     */
    private static byte[] cadenaDibujada(String xml) throws Exception {
        // The PDF is written under the app's cache directory, and getPathFile gives its exact
        // path.
        String directorio = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        CfdiToPdf cfdiToPdf = new CfdiToPdf(xml, "1-1001", 2026, 11, directorio);
        cfdiToPdf.generaPdf(CfdiToPdf.TIPO_RECIBO_ELECTRONICO.DEFAULT);
        byte[] pdf = Files.readAllBytes(Paths.get(cfdiToPdf.getPathFile()));
        String texto = new String(pdf, StandardCharsets.ISO_8859_1);
        // The first image object's data starts right after its "stream" keyword and a single LF.
        int inicio = texto.indexOf("stream\n", texto.indexOf("/Subtype /Image")) + "stream\n".length();
        Inflater inflater = new Inflater();
        inflater.setInput(pdf, inicio, pdf.length - inicio);
        ByteArrayOutputStream pagina = new ByteArrayOutputStream();
        byte[] bloque = new byte[65536];
        // Inflates in 64 KiB blocks until the Flate stream ends. The bytes after it are never
        // read.
        while (!inflater.finished()) {
            pagina.write(bloque, 0, inflater.inflate(bloque));
        }
        // Each RGB pixel takes 3 bytes, so one pixel row is ANCHO*3 bytes. Rows 576*ESCALA up to
        // 605*ESCALA (exclusive) cover points 576 through 604.
        return Arrays.copyOfRange(pagina.toByteArray(), 576 * ESCALA * ANCHO * 3, 605 * ESCALA * ANCHO * 3);
    }

    @Test
    public void laCadenaOriginalDelTimbreTerminaConElCertificadoDelSatNoConElDelEmisor() throws Exception {
        // Both replace calls below need these exact attribute texts in the file. Without them the
        // XML would stay the same and the assertions would test nothing.
        String xml = Files.readString(Paths.get("stubs/datos/cfdi/1-1001_2026_11.xml"));
        String emisor = "NoCertificado=\"30001000000500003416\"";
        String sat = "NoCertificadoSAT=\"30001000000500003456\"";
        byte[] cadena = cadenaDibujada(xml);

        // The issuer's NoCertificado must not change the drawn cadena, and the SAT's
        // NoCertificadoSAT must change it.
        assertArrayEquals(cadena, cadenaDibujada(xml.replace(emisor, "NoCertificado=\"30001000000500009999\"")));
        assertFalse(Arrays.equals(cadena, cadenaDibujada(xml.replace(sat, "NoCertificadoSAT=\"30001000000500009999\""))));
    }
}
