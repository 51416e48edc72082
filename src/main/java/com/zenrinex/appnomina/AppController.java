/*
 * Application subclass that holds app-wide state and shared helpers. onCreate stores the instance
 * in a static field and builds the Room database, so getInstance and db work only once the process
 * has created the Application. Activities read the palette from coloresApp, load logos and the
 * user photo from the cache directory, and restyle their view trees with recorreViews. The static
 * helpers format money and dates, decode, scale and rotate images, and resolve and copy files.
 */
package com.zenrinex.appnomina;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.room.Room;

import com.zenrinex.appnomina.room.AppDatabase;
import com.zenrinex.appnomina.utilities.Colores;
import com.zenrinex.appnomina.utilities.Font;
import com.zenrinex.appnomina.utilities.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppController extends Application {
    public enum TamanoLogo {
        Grande,
        Mediano,
        Pequeno
    }

    /**
     * Indexed by month minus one, so getMesLetra(1) returns "Enero" and getMesLetra(12) returns
     * "Diciembre".
     */
    private static final String[] MESES = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio",
            "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};

    private static AppController mInstance;
    public static AppDatabase db;
    public Context context;
    /**
     * Starts with every component null and is changed in place by setColoresApp, so screens
     * holding this reference see later updates.
     */
    public Colores coloresApp = new Colores(null, null, null, null, null);

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that static helpers such as ponImagenUsuario can reach the instance through
        // getInstance.
        mInstance = this;
        context = getApplicationContext();
        // allowMainThreadQueries is not set, so Room rejects DAO calls on the main thread; that is
        // why the activities run their queries on executors.
        db = Room.databaseBuilder(this, AppDatabase.class, "AppNomina").build();
    }

    public static AppController getInstance() {
        return mInstance;
    }

    public void setColoresApp(Colores colores) {
        // Updates the existing coloresApp object through setColores rather than replacing the
        // field.
        coloresApp.setColores(colores);
    }

    public File getCacheDirectorio() {
        return getCacheDir();
    }

    /**
     * Shows the logo that Login downloaded for the company, or the app's own logo before that.
     */
    public void cargaLogo(ImageView imageView, TamanoLogo tamano) {
        // Grande maps to logo.png, Mediano to logo_m.png, and anything else (Pequeno) to
        // logo_s.png.
        String archivo = tamano == TamanoLogo.Grande ? "logo.png" : tamano == TamanoLogo.Mediano ? "logo_m.png" : "logo_s.png";
        File file = new File(getCacheDirectorio(), archivo);
        if (file.exists()) {
            imageView.setImageBitmap(decodeFile(file));
        } else {
            // In the fallback only Grande gets logo_grande; Mediano and Pequeno both show
            // logo_mediano.
            imageView.setImageResource(tamano == TamanoLogo.Grande ? R.mipmap.logo_grande : R.mipmap.logo_mediano);
        }
    }

    /**
     * Downloads the image off the main thread and saves it as PNG, scaled to ancho px wide.
     */
    public void imageDownload(String url, String rutaDestino, int ancho) {
        // Each call creates its own single-thread executor. The method returns at once, so callers
        // cannot tell when the file has been written.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Keeps the aspect ratio. For example, an 800x400 image with ancho 200 gives
                    // 400*200/800 = 100. The float cast keeps the fraction until Math.round.
                    int alto = Math.round((float) bitmap.getHeight() * ancho / bitmap.getWidth());
                    try (FileOutputStream out = new FileOutputStream(rutaDestino)) {
                        // PNG is lossless, so the quality value of 100 has no effect on the
                        // output.
                        Bitmap.createScaledBitmap(bitmap, ancho, alto, true).compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (IOException e) {
                    // Only IOException is caught; it is logged and dropped, so the caller gets no
                    // error signal.
                    Log.e("AppNomina", "imageDownload: " + url, e);
                }
            }
        });
        executor.shutdown();
    }

    public String MD5(String texto) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(texto.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes the digest a positive number, and %032x pads with zeros. A digest
            // whose first byte is below 0x10 still yields 32 lowercase hex characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
    }

    public static Drawable getDrawable(Context context, int drawable, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        Drawable tintado = ContextCompat.getDrawable(context, drawable).mutate();
        DrawableCompat.setTint(tintado, color);
        return tintado;
    }

    public static void ponDrawable(ImageView imageView, int drawable, int color) {
        imageView.setImageDrawable(getDrawable(imageView.getContext(), drawable, color));
    }

    public static void ponImagenUsuario(ImageView imageView, int color) {
        // A photo saved as miFoto.png in the cache takes priority over the tinted generic icon.
        File file = new File(getInstance().getCacheDirectorio(), "miFoto.png");
        if (file.exists()) {
            imageView.setImageBitmap(decodeFile(file));
        } else {
            ponDrawable(imageView, R.drawable.icono_usuario, color);
        }
    }

    public void recorreViews(View root) {
        // Uses the application context stored in onCreate.
        recorreViews(root, context);
    }

    /**
     * Gives every TextView under root (buttons and edit texts included) the app's Roboto face.
     */
    public void recorreViews(View root, Context context) {
        // Only leaf views are restyled; groups are walked recursively. Button and EditText are
        // TextView subclasses, so they are covered too.
        if (root instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) root;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                recorreViews(grupo.getChildAt(i), context);
            }
        } else if (root instanceof TextView) {
            TextView textView = (TextView) root;
            Typeface actual = textView.getTypeface();
            // The Button check comes first, so a bold button still gets medium. Other text keeps
            // bold only if its current face is bold; otherwise it gets regular.
            String font = root instanceof Button ? Font.ROBOTO_MEDIUM
                    : actual != null && actual.isBold() ? Font.ROBOTO_BOLD : Font.ROBOTO_REGULAR;
            textView.setTypeface(Font.getFont(context, font));
        }
    }

    public static String formateaNumero(double numero) {
        return formateaNumero(numero, true);
    }

    public static String formateaNumero(double numero, boolean conSigno) {
        // US symbols fix a comma for grouping and a dot for decimals on any device locale. For
        // example, 1234.5 gives "$1,234.50" and -3 gives "$-3.00".
        DecimalFormat formato = new DecimalFormat("#,##0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return (conSigno ? "$" : "") + formato.format(numero);
    }

    public static String formatoFecha(int anio, int mes, int dia) {
        // Day and month are padded to two digits and the year to four, so dia 5 and mes 3 give
        // "05/03/" followed by the year.
        return String.format(Locale.US, "%02d/%02d/%04d", dia, mes, anio);
    }

    public static String formatoFecha(String fecha) {
        return formatoFecha(fecha, false);
    }

    /**
     * fecha as yyyy-MM-dd, with or without a time after it.
     */
    public static String formatoFecha(String fecha, boolean mesLetra) {
        // Reads fixed positions: year 0–4, month 5–7, day 8–10. Anything after index 10 is
        // ignored, and a shorter string throws StringIndexOutOfBoundsException. With mesLetra,
        // month 09 becomes "Sep".
        int mes = Integer.parseInt(fecha.substring(5, 7));
        String mesTexto = mesLetra ? getMesLetra(mes).substring(0, 3) : fecha.substring(5, 7);
        return fecha.substring(8, 10) + "/" + mesTexto + "/" + fecha.substring(0, 4);
    }

    public static String getMesLetra(int mes) {
        // A month outside 1–12 throws ArrayIndexOutOfBoundsException.
        return MESES[mes - 1];
    }

    public static Date getDatetime(String fecha) {
        try {
            // Only the first 10 characters are parsed, so a trailing time is dropped. A parse
            // failure is rethrown unchecked with the input as its message.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(fecha.substring(0, 10));
        } catch (ParseException e) {
            throw new IllegalArgumentException(fecha, e);
        }
    }

    public static Bitmap decodeFile(File file) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * Decodes the image so that its longer side is at most tamano px; null when there is none.
     */
    public Bitmap decodeFile(File file, double tamano) {
        Bitmap bitmap = decodeFile(file);
        if (bitmap == null) return null;
        // Scales by the longer side. A 2000x1000 image with tamano 500 gives escala 0.25 and a
        // 500x250 result. Images are never enlarged, and the full-size bitmap is decoded first.
        double escala = tamano / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (escala >= 1) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * escala), (int) (bitmap.getHeight() * escala), true);
    }

    public static Bitmap rotateImage(Bitmap bitmap, float grados) {
        Matrix matrix = new Matrix();
        matrix.postRotate(grados);
        // The result takes the rotated bounding box, so a 90-degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The file path of a file:// or content:// image, null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // file URIs give their path directly; any other scheme is queried for the MediaStore DATA
        // column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String[] columnas = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, columnas, null, null, null)) {
            // Reads only the first row. If the cursor is null or has no rows, the result is null.
            // try-with-resources skips close when the cursor is null.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void copy(String origen, String destino) throws IOException {
        // Any IOException from IoUtils reaches the caller.
        new IoUtils().copy(new File(origen), new File(destino));
    }
}
