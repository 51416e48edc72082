/*
 * Shows the signed-in employee's profile and lets them change their profile photo. On each resume
 * it asks the view model for general data and for incidences, and each LiveData observer fills its
 * own map and raises its own flag. addInfo waits until both flags are set, then lists the two maps
 * and any extras from shared preferences as title/value pairs. Tapping the photo runs a permission
 * chain and then a chooser. The result callback writes or copies the chosen image to one cache
 * file, miFoto.png, and redraws the photo from it.
 */
package com.zenrinex.appnomina.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.fragments.FrMenu;
import com.zenrinex.appnomina.models.MisDatosData;
import com.zenrinex.appnomina.utilities.Cfdi;
import com.zenrinex.appnomina.utilities.Font;
import com.zenrinex.appnomina.viewmodels.MisDatosViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to clicks on the menu icon and the change-photo icon. Every other view event comes
 * through the fragment or the observers.
 */
public class MisDatos extends AppCompatActivity implements View.OnClickListener{

    private ConstraintLayout clHeader;
    private CircleImageView civMenu, civFotoEmpleado, civTomarFoto;
    private LinearLayout llMisDatosInfo, llWorking, llWorkingFondo;
    private FrMenu frMenu;
    private SharedPreferences sp;
    private MisDatosViewModel misDatosViewModel;
    /**
     * Insertion-ordered, so general data always appears from Nombre through Antiguedad in the
     * order of the puts.
     */
    private LinkedHashMap<String, String> mapInfoGral = new LinkedHashMap<>();
    /**
     * Plain HashMap, so the incidence rows come out in hash order, not the order they were put in.
     */
    private HashMap<String, String> mapInfoInc = new HashMap<>();
    /**
     * Set by the general-data observer and cleared by onResume and addInfo. Rendering needs it and
     * infoIncOk to be true together.
     */
    private boolean infoGralOk = false;
    private boolean infoIncOk = false;
    /**
     * Set by seleccionaImagen before the chooser opens, and again after the camera file is saved.
     * The camera branch shows the photo only when it is non-null.
     */
    private Uri outputFileUri;
    private int colorPrimario, colorTexto, colorFondo;

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires.
     */
    private ActivityResultLauncher<Intent> arlTomarFoto =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                boolean isCamera;
                                // Picks the source. No Intent or no data Uri counts as camera.
                                // Otherwise it is camera only when the action is
                                // ACTION_IMAGE_CAPTURE. For example, a gallery pick returns a
                                // content Uri, so isCamera is false.
                                if (data == null || data.getData() == null) {
                                    isCamera = true;
                                } else {
                                    String action = data.getAction();
                                    isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                                }
                                Log.d("AppNomina", "es Camara FOTO="+(isCamera?"Si":"No"));
                                if (isCamera) {
                                    // Same cache path as seleccionaImagen, so both branches
                                    // overwrite a single stored photo.
                                    String archivoImagen = AppController.getInstance().getCacheDirectorio()+"/miFoto.png";
                                    File file = new File(archivoImagen);
                                    // A null Intent, or one with no extras, brings no thumbnail:
                                    // nothing is written and the stored photo stays.
                                    Bitmap miniatura = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                                    // The capture Intent carries no EXTRA_OUTPUT, so the camera
                                    // returns only a small bitmap in the "data" extra. That bitmap
                                    // is saved as PNG, which ignores the quality value. A file
                                    // error is rethrown and crashes the activity.
                                    if (miniatura != null) try {
                                        FileOutputStream fOut = new FileOutputStream(archivoImagen);
                                        miniatura.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                        fOut.close();

                                    } catch (FileNotFoundException e) {
                                        throw new RuntimeException(e);
                                    } catch (IOException e) {
                                        throw new RuntimeException(e);
                                    }
                                    // May also be true for a photo saved earlier when no thumbnail
                                    // came back; that file is then re-processed.
                                    if (file.exists()) {
                                        try {
                                            ExifInterface ei = new ExifInterface(file.toString());
                                            Bitmap imagen = AppController.decodeFile(file);
                                            Bitmap rotatedBitmap;
                                            // EXIF orientation chooses the rotation.
                                            // ORIENTATION_ROTATE_90 gives rotateImage(imagen, 90),
                                            // and likewise 180 and 270. UNDEFINED or any other
                                            // value keeps the bitmap as is, and it is still
                                            // rewritten below.
                                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                    ExifInterface.ORIENTATION_UNDEFINED);
                                            switch (orientation) {
                                                case ExifInterface.ORIENTATION_ROTATE_90:
                                                    rotatedBitmap = AppController.rotateImage(imagen, 90);
                                                    break;
                                                case ExifInterface.ORIENTATION_ROTATE_180:
                                                    rotatedBitmap = AppController.rotateImage(imagen, 180);
                                                    break;
                                                case ExifInterface.ORIENTATION_ROTATE_270:
                                                    rotatedBitmap = AppController.rotateImage(imagen, 270);
                                                    break;
                                                default:
                                                    rotatedBitmap = imagen;
                                            }
                                            FileOutputStream fOut = new FileOutputStream(archivoImagen);
                                            rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                            fOut.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        outputFileUri = Uri.fromFile(file);
                                    }
                                    // Redraws civFotoEmpleado from the cache file, tinted with the
                                    // app's primary colour.
                                    if (outputFileUri != null) {
                                        AppController.getInstance().decodeFile(file, 200.0);
                                        AppController.ponImagenUsuario(civFotoEmpleado, AppController.getInstance().coloresApp.getPrimarioARGB());
                                    }
                                } else {
                                    try {
                                        // Gallery branch: data.getData() is non-null here, because
                                        // a null Uri would have been treated as camera.
                                        String destino = AppController.getInstance().getCacheDirectorio() + "/miFoto.png";
                                        // Resolves the content Uri to a file path. A null result,
                                        // or an IOException from the copy, shows an error dialog
                                        // and leaves the stored photo as it was.
                                        String oficialPath = AppController.getPath(MisDatos.this, data.getData());
                                        if (oficialPath != null) {
                                            Log.d("AppNomina", "path: " + oficialPath);
                                            AppController.copy(oficialPath, destino);
                                            File file = new File(destino);
                                            AppController.getInstance().decodeFile(file, 200.0);
                                            AppController.ponImagenUsuario(civFotoEmpleado, AppController.getInstance().coloresApp.getPrimarioARGB());
                                            // Also tells the menu fragment to reload the
                                            // employee's data after the photo is replaced.
                                            frMenu.cargaDatosEmpleado();
                                        } else
                                            new MensajesDialog(MisDatos.this)
                                                    .setTitulo("Error al cargar la foto")
                                                    .setMensaje("No se pudo obtener la imagen")
                                                    .show();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        new MensajesDialog(MisDatos.this)
                                                .setTitulo("Error al cargar la foto")
                                                .setMensaje("No se pudo obtener la imagen")
                                                .show();
                                    }
                                }
                            }
                        }
                    });

    /**
     * First link of the chain. Once storage permission is granted it asks for camera permission,
     * whose callback opens the chooser. A refusal ends the chain with a dialog.
     */
    private ActivityResultLauncher<String> arlRequestPermissionTomarFoto =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    // Referenced through MisDatos.this inside the lambda. The lambda runs only
                    // after both fields are initialised.
                    MisDatos.this.arlRequestPermissionCamera.launch(Manifest.permission.CAMERA);
                } else {
                    new MensajesDialog(MisDatos.this)
                            .setTitulo("Permisos")
                            .setMensaje("Se requiere el permiso para grabar la imagen seleccionada en la app.")
                            .show();
                }
            });


    /**
     * Last link, also used directly from onClick. A grant opens the chooser.
     */
    private ActivityResultLauncher<String> arlRequestPermissionCamera =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                if (isGranted) {
                    seleccionaImagen();
                } else {
                    new MensajesDialog(MisDatos.this)
                            .setTitulo("Permisos")
                            .setMensaje("Se requiere el permiso para grabar la imagen seleccionada en la app.")
                            .show();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findFragmentById and linkWidgets can find anything.
        setContentView(R.layout.activity_mis_datos);
        AppController.getInstance().recorreViews(findViewById(R.id.clMisDatosRoot),this);
        // The menu fragment is declared in the layout. Its active entry is set so the menu marks
        // this screen.
        frMenu = (FrMenu) getSupportFragmentManager().findFragmentById(R.id.frMenuMisDatos);
        frMenu.setMenuActivo(FrMenu.MenuActivo.MIS_DATOS);
        linkWidgets();
        // Runs after linkWidgets because it styles and wires the widgets found there. It does not
        // use sp, so sp can be read afterwards.
        setInitialValues();
        sp = getSharedPreferences("AppNomina", Context.MODE_PRIVATE);

        // Observers are registered once here; each onResume then triggers fresh loads that reach
        // them.
        misDatosViewModel = new ViewModelProvider(this).get(MisDatosViewModel.class);
        observeAnyChangeMisDatos();
        observeAnychangeMisIncidencias();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing preferences give empty strings, which are passed to the view model unchanged.
        String usuario =  sp.getString("usuarioLogeado","");
        String urlApi =  sp.getString("urlApi","");
        // The working overlay stays visible until addInfo renders or an observer reports a null
        // result.
        llWorking.setVisibility(View.VISIBLE);
        // Both flags are cleared before the loads start, so a result from an earlier resume cannot
        // pair with a new one.
        infoGralOk = false;
        infoIncOk = false;
        misDatosViewModel.getMisDatos(urlApi,usuario);
        // Incidences are requested with the user only; only general data also takes the API URL.
        misDatosViewModel.getMisIncidencias(usuario);
    }

    private void linkWidgets(){
        clHeader = findViewById(R.id.clMisDatosHeader);
        civMenu = findViewById(R.id.civMisDatosMenu);
        civFotoEmpleado = findViewById(R.id.civMisDatosFotoUsuario);
        civTomarFoto = findViewById(R.id.civMisDatosSeleccionarFoto);
        llMisDatosInfo = findViewById(R.id.llMisDatosInfo);
        llWorking = findViewById(R.id.llComunWorking);
        llWorkingFondo = findViewById(R.id.llComunWorkingFondo);
    }

    private void setInitialValues(){
        colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        colorTexto = AppController.getInstance().coloresApp.getTextoARGB();
        AppController.getInstance().cargaLogo(civMenu,AppController.TamanoLogo.Pequeno);
        // The header background is a rounded-bottom drawable filled with the primary colour.
        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));
        civMenu.setOnClickListener(this);
        civTomarFoto.setOnClickListener(this);
        AppController.ponImagenUsuario(civFotoEmpleado, AppController.getInstance().coloresApp.getPrimarioARGB());
        // Hidden at first; onResume shows it again when the loads begin.
        llWorking.setVisibility(View.GONE);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorFondo));
        // Clears old rows so that only addInfo fills the info list.
        llMisDatosInfo.removeAllViews();
    }

    private void observeAnyChangeMisDatos(){
        misDatosViewModel.getMisDatosObserver().observe(this, new Observer<MisDatosData>() {
            @Override
            public void onChanged(MisDatosData misDatos) {
                // Repeated results overwrite the same nine keys, so the map never grows past them.
                if (misDatos != null){
                    // Whatever Cfdi.getAntiguedad returns, followed by " Años". For example, 7
                    // becomes "7 Años".
                    String antiguedad = Cfdi.getAntiguedad(misDatos.getFechaIngreso())+" Años";
                    String fechaIngreso = AppController.formatoFecha(misDatos.getFechaIngreso());
                    mapInfoGral.put("Nombre",misDatos.getNombre());
                    mapInfoGral.put("Email",misDatos.getEmail());
                    mapInfoGral.put("Rfc",misDatos.getRfc());
                    mapInfoGral.put("Curp",misDatos.getCurp());
                    mapInfoGral.put("Número de seguro social",misDatos.getNss());
                    mapInfoGral.put("Fecha de ingreso", fechaIngreso);
                    mapInfoGral.put("Departamento",misDatos.getDepto());
                    mapInfoGral.put("Puesto",misDatos.getPuesto());
                    mapInfoGral.put("Antiguedad",antiguedad);
                    infoGralOk = true;
                    addInfo();
                }else {
                    new MensajesDialog(MisDatos.this)
                            .setTitulo("Error")
                            .setMensaje("Al extraer los datos generales del empleado.")
                            .show();
                    llWorking.setVisibility(View.GONE);
                }
            }
        });
    }

    private void observeAnychangeMisIncidencias(){
        misDatosViewModel.getMisIncidenciasObserver().observe(this, new Observer<MisDatosViewModel.MisIncidencias>() {
            @Override
            public void onChanged(MisDatosViewModel.MisIncidencias misIncidencias) {
                // Fills the six incidence rows and hands over to addInfo, which renders only if
                // general data is also ready.
                if (misIncidencias != null){
                    mapInfoInc.put("Saldo vacacional",misIncidencias.getSaldoVacacionalString());
                    mapInfoInc.put("Faltas injustificadas",misIncidencias.getFaltasString());
                    mapInfoInc.put("Permisos con goce",misIncidencias.getPermisosString());
                    mapInfoInc.put("Incapacidades",misIncidencias.getIncapacidadesString());
                    mapInfoInc.put("Retardos",misIncidencias.getRetardosString());
                    mapInfoInc.put("Vacaciones",misIncidencias.getVacacionesString());
                    infoIncOk = true;
                    addInfo();
                }else {
                    new MensajesDialog(MisDatos.this)
                            .setTitulo("Error")
                            .setMensaje("Al extraer los datos de incidencias del empleado.")
                            .show();
                    llWorking.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds two centred rows per pair: a bold medium title in the primary colour and a large value
     * in the text colour. Both share one params object with a 10-pixel top margin.
     */
    private void addTextView(LinearLayout llParent, String titulo, String dato){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = 10;
        TextView tv = new TextView(this);
        tv.setText(titulo);
        tv.setGravity(Gravity.CENTER);
        tv.setTextAppearance(android.R.style.TextAppearance_Medium);
        tv.setTypeface(Font.getFont(this, Font.ROBOTO_REGULAR), Typeface.BOLD);
        tv.setTextColor(colorPrimario);
        tv.setLayoutParams(params);
        llParent.addView(tv);
        tv = new TextView(this);
        tv.setText(dato);
        tv.setGravity(Gravity.CENTER);
        tv.setTextAppearance(android.R.style.TextAppearance_Large);
        tv.setTypeface(Font.getFont(this, Font.ROBOTO_REGULAR));
        tv.setTextColor(colorTexto);
        tv.setLayoutParams(params);
        llParent.addView(tv);
    }

    /**
     * Called by both observers; only the call that finds both flags set renders. Clearing the
     * flags at once means a later single result cannot render again with stale data.
     */
    private void addInfo(){
        if (infoIncOk && infoGralOk) {
            infoIncOk = false;
            infoGralOk = false;
            llMisDatosInfo.removeAllViews();
            String extrasStr = sp.getString("extras", "");
            // Missing extras become an empty object, whose names() is null, so no extra rows are
            // added.
            if (extrasStr.isEmpty())
                extrasStr = "{}";
            JSONObject jExtras = null;
            try {
                // Malformed extras JSON is rethrown and crashes the activity.
                jExtras = new JSONObject(extrasStr);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            for (Map.Entry<String, String> item : mapInfoGral.entrySet())
                addTextView(llMisDatosInfo,item.getKey(), item.getValue());
            for (Map.Entry<String, String> item : mapInfoInc.entrySet())
                addTextView(llMisDatosInfo,item.getKey(), item.getValue());
            // Each extra key becomes a title and its value the text, and every value must be a
            // JSON string for the cast to hold. For example, {"Sucursal":"Centro"} adds the row
            // Sucursal / Centro after the incidences.
            if (jExtras.names() != null) {
                for (int x = 0; x < jExtras.names().length(); x++) {
                    try {
                        addTextView(llMisDatosInfo,jExtras.names().getString(x), (String) jExtras.get(jExtras.names().getString(x)));
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            // A trailing 10 by 20 pixel spacer leaves a gap below the last row.
            Space space = new Space(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 20);
            space.setLayoutParams(params);
            llMisDatosInfo.addView(space);
            llWorking.setVisibility(View.GONE);
        }
    }

    private void seleccionaImagen(){
        String archivoImagen = AppController.getInstance().getCacheDirectorio()+"/miFoto.png";
        // Set before launching so the camera branch finds outputFileUri non-null even when EXIF
        // handling fails.
        outputFileUri = Uri.fromFile( new File(archivoImagen));
        final Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        Intent[] intentArray =  {new Intent(MediaStore.ACTION_IMAGE_CAPTURE)};
        Intent chooserIntent = Intent.createChooser(intent, "Selecciona o Toma una imagen");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
        arlTomarFoto.launch(chooserIntent);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The menu icon opens or closes the fragment's main menu.
        if (id == R.id.civMisDatosMenu) {
            frMenu.toggleMenuPrincipal();
        } else if (id == R.id.civMisDatosSeleccionarFoto) {
            // Storage write permission is checked before camera permission. If it is missing, the
            // chain starting at arlRequestPermissionTomarFoto requests both permissions in turn.
            // From Android 11 it grants nothing and is not asked for: the photo goes to the cache.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this,  Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // With storage settled and camera permission already held, the chooser opens at
                // once without any request.
                if (ContextCompat.checkSelfPermission(this,  Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    seleccionaImagen();
                } else {
                    arlRequestPermissionCamera.launch(Manifest.permission.CAMERA);
                }
            } else {
                arlRequestPermissionTomarFoto.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
