// A stand-in for the native part of android.graphics.pdf.PdfDocument under Robolectric, which has
// none (nativeCreateDocument gives 0 there, so startPage fails). A Robolectric shadow: each page is
// drawn on a real Bitmap canvas ESCALA times the page's size in points (the canvas scaled to match,
// so small print stays readable), and writeTo writes a plain PDF holding each finished page as one
// RGB image (Flate-compressed) placed over the page's size in points, one PDF page per finished page.
package stubs.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.DeflaterOutputStream;

@Implements(PdfDocument.class)
public class ShadowPdfDocument {

    // Pixels per PDF point in each page's image.
    public static final int ESCALA = 4;

    private final List<Bitmap> paginasTerminadas = new ArrayList<>();
    private Bitmap paginaActual;

    // A non-zero handle, so the document counts as open and close() ends it as on a device.
    @Implementation
    protected long nativeCreateDocument() {
        return 1;
    }

    /**
     * PdfDocument throws when the document is closed or a page is still open. This stub starts a
     * page regardless, and an unfinished page's bitmap is simply dropped.
     */
    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo paginaInfo) {
        paginaActual = Bitmap.createBitmap(paginaInfo.getPageWidth() * ESCALA, paginaInfo.getPageHeight() * ESCALA, Bitmap.Config.ARGB_8888);
        paginaActual.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(paginaActual);
        canvas.scale(ESCALA, ESCALA);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, paginaInfo));
    }

    /**
     * The page argument is ignored, with none of PdfDocument's checks for null, other or finished
     * pages. No PageInfo is kept, so getPages() stays empty.
     */
    @Implementation
    protected void finishPage(PdfDocument.Page pagina) {
        paginasTerminadas.add(paginaActual);
        paginaActual = null;
    }

    @Implementation
    protected void writeTo(OutputStream salida) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> posiciones = new ArrayList<>();
        escribe(pdf, "%PDF-1.4\n");
        StringBuilder hijos = new StringBuilder();
        for (int i = 0; i < paginasTerminadas.size(); i++) {
            hijos.append(3 + 3 * i).append(" 0 R ");
        }
        objeto(pdf, posiciones, "<< /Type /Catalog /Pages 2 0 R >>", null);
        objeto(pdf, posiciones, "<< /Type /Pages /Kids [ " + hijos + "] /Count " + paginasTerminadas.size() + " >>", null);
        for (int i = 0; i < paginasTerminadas.size(); i++) {
            Bitmap bitmap = paginasTerminadas.get(i);
            int ancho = bitmap.getWidth() / ESCALA;
            int alto = bitmap.getHeight() / ESCALA;
            int numero = 3 + 3 * i;
            objeto(pdf, posiciones, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + ancho + " " + alto + "]"
                    + " /Resources << /XObject << /Im " + (numero + 2) + " 0 R >> >> /Contents " + (numero + 1) + " 0 R >>", null);
            byte[] contenido = ("q " + ancho + " 0 0 " + alto + " 0 0 cm /Im Do Q\n").getBytes(StandardCharsets.US_ASCII);
            objeto(pdf, posiciones, "<< /Length " + contenido.length + " >>", contenido);
            byte[] imagen = rgbComprimido(bitmap);
            objeto(pdf, posiciones, "<< /Type /XObject /Subtype /Image /Width " + bitmap.getWidth() + " /Height " + bitmap.getHeight()
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode /Length " + imagen.length + " >>", imagen);
        }
        int inicioXref = pdf.size();
        escribe(pdf, "xref\n0 " + (posiciones.size() + 1) + "\n0000000000 65535 f \n");
        for (int posicion : posiciones) {
            escribe(pdf, String.format(Locale.ROOT, "%010d 00000 n \n", posicion));
        }
        escribe(pdf, "trailer\n<< /Size " + (posiciones.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + inicioXref + "\n%%EOF\n");
        pdf.writeTo(salida);
    }

    // Writes object number posiciones.size() + 1 with its dictionary and, when given, its stream.
    private static void objeto(ByteArrayOutputStream pdf, List<Integer> posiciones, String diccionario, byte[] flujo) throws IOException {
        posiciones.add(pdf.size());
        escribe(pdf, posiciones.size() + " 0 obj\n" + diccionario + "\n");
        if (flujo != null) {
            escribe(pdf, "stream\n");
            pdf.write(flujo);
            escribe(pdf, "\nendstream\n");
        }
        escribe(pdf, "endobj\n");
    }

    private static void escribe(ByteArrayOutputStream pdf, String texto) throws IOException {
        pdf.write(texto.getBytes(StandardCharsets.US_ASCII));
    }

    // The page's pixels, top row first, as 8-bit RGB compressed with Flate.
    private static byte[] rgbComprimido(Bitmap bitmap) throws IOException {
        int ancho = bitmap.getWidth();
        int alto = bitmap.getHeight();
        int[] pixeles = new int[ancho * alto];
        bitmap.getPixels(pixeles, 0, ancho, 0, 0, ancho, alto);
        byte[] rgb = new byte[pixeles.length * 3];
        for (int i = 0; i < pixeles.length; i++) {
            rgb[3 * i] = (byte) (pixeles[i] >> 16);
            rgb[3 * i + 1] = (byte) (pixeles[i] >> 8);
            rgb[3 * i + 2] = (byte) pixeles[i];
        }
        ByteArrayOutputStream comprimido = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(comprimido)) {
            deflater.write(rgb);
        }
        return comprimido.toByteArray();
    }
}
