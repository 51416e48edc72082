/*
 * Starts the payroll test server and launches whatever activity the package's launcher intent
 * names. It then renders the window's decor view into a PNG and walks the view tree to print every
 * visible text. The test fails if no text or hint is found.
 */
package com.zenrinex.appnomina;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubs.servidor.ServidorNomina;

/**
 * The start command (README): the app in its host here. Robolectric builds the Application that the manifest
 * names and the test launches the activity that the manifest's launcher intent resolves to, then writes a PNG
 * of that first screen to target/screens/ and prints its path and the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArranqueTest {
    @Test
    public void arrancaLaAppEnSuPantallaDeInicio() throws Exception {
        // The server must be running before the launcher activity is set up, since that activity
        // may reach it during its lifecycle.
        ServidorNomina.arranca();
        Context context = RuntimeEnvironment.getApplication();
        // This confirms that Robolectric built the manifest's AppController, not a plain
        // Application.
        assertTrue(context instanceof AppController);

        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the resolved launcher class is not an Activity.
        Class<? extends Activity> lanzador = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, so the decor view
        // has a size by the time it is read below.
        Activity activity = Robolectric.buildActivity(lanzador, intent).setup().get();

        View raiz = activity.getWindow().getDecorView();
        // createBitmap throws if either dimension is zero, so this depends on the layout pass done
        // by setup().
        Bitmap pantalla = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(pantalla));
        // The path is relative to the process's working directory, and the file is named after the
        // launcher class.
        File png = new File("target/screens/" + lanzador.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Pantalla de inicio: " + png.getAbsolutePath());
        StringBuilder textos = new StringBuilder();
        imprimeTextos(raiz, textos);
        System.out.print(textos);
        // An empty screen, or one whose visible views hold no TextView, makes this fail.
        assertTrue(textos.length() > 0);
    }

    private static void imprimeTextos(View view, StringBuilder textos) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof ViewGroup) {
            // Children are visited in index order, so texts appear in drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) imprimeTextos(((ViewGroup) view).getChildAt(i), textos);
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // An empty text falls back to the hint. A null hint prints as the word "null" through
            // String.valueOf.
            String texto = textView.getText().length() > 0 ? textView.getText().toString() : String.valueOf(textView.getHint());
            textos.append("  ").append(texto).append('\n');
        }
    }
}
