/*
 * Runs the sign-in screen, from the entered user to the server's config and credential check. On
 * start it fills the fields from saved preferences, registers observers on two view models and, if
 * a user was saved, presses the sign-in button itself. A valid press sets the shared user, pass
 * and idEmpresa fields, shows the busy overlay and requests the API URL for the company prefix.
 * The URL observer caches the logo, stores the server settings and checks the app version before
 * it asks the login view model to sign in. The login observer saves the user's data and opens
 * MisDatos; every failure path hides the overlay and shows a dialog.
 */
package com.zenrinex.appnomina.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.dialogs.PreguntaDialog;
import com.zenrinex.appnomina.models.LoginApiModel;
import com.zenrinex.appnomina.models.UrlApiModel;
import com.zenrinex.appnomina.viewmodels.LoginApiViewModel;
import com.zenrinex.appnomina.viewmodels.UrlApiViewModel;

import java.io.File;

public class Login extends AppCompatActivity implements View.OnClickListener {

    private EditText etUsuario, etPassword;
    private ImageView ivLogo;
    private LinearLayout llWorking, llWorkingFondo;
    private TextView tvRecuperarPass;
    private Button bIngresar;

    private LoginApiViewModel mLoginApiViewModel;
    private UrlApiViewModel mUrlApiViewModel;
    private SharedPreferences sp;
    /**
     * Set in onClick before any request starts and read later by both observers, so they always
     * hold the values from the most recent button press.
     */
    private String user, pass, idEmpresa;
    /**
     * Stays 0.0 if the package lookup fails, so any positive server version then counts as newer.
     */
    private double versionApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs before the widgets are looked up, over the views under the root layout.
        AppController.getInstance().recorreViews(findViewById(R.id.clLoginRoot), this);

        sp=getSharedPreferences("AppNomina", Context.MODE_PRIVATE);

        conectaWidgets();
        setInitialValues();
    }

    private void conectaWidgets(){
        etUsuario=findViewById(R.id.etLoginUsuario);
        etPassword=findViewById(R.id.etLoginPassword);
        ivLogo=findViewById(R.id.ivLoginLogo);
        tvRecuperarPass=findViewById(R.id.tvLoginOlvideMiPass);
        bIngresar=findViewById(R.id.bLoginIngresar);
        llWorking=findViewById(R.id.llComunWorking);
        llWorkingFondo=findViewById(R.id.llComunWorkingFondo);
    }

    private void setInitialValues(){
        //obtiene la version del app
        try {
            // versionName is read as a decimal number, so "1.5" becomes 1.5 and is compared
            // numerically with the server's versions.
            versionApp=Double.parseDouble(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        int fondoARGB= AppController.getInstance().coloresApp.getFondoARGB();
        // Empty defaults mean that after a first install both fields stay blank and no automatic
        // sign-in happens.
        String usuarioGuardado = sp.getString("usuarioLogeado", "");
        String passwordGuardado = sp.getString("passwordLogueado", "");

        etUsuario.setText(usuarioGuardado);
        etPassword.setText(passwordGuardado);

        mUrlApiViewModel = new ViewModelProvider(this).get(UrlApiViewModel.class);
        // Observers are registered before the automatic click below, because onClick calls
        // mUrlApiViewModel and would fail on a null view model.
        ObserveAnyChangeUrlApi();

        mLoginApiViewModel = new ViewModelProvider(this).get(LoginApiViewModel.class);
        ObserveAnyChangeLoginApi();

        //carga logo
        AppController.getInstance().cargaLogo(ivLogo, AppController.TamanoLogo.Grande);

        llWorking.setVisibility(View.GONE);
        // The busy overlay's background is built from card_fondo_fill and the app's background
        // color read above.
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, fondoARGB));

        tvRecuperarPass.setOnClickListener(this);
        bIngresar.setOnClickListener(this);

        //si hay un usuario guardado intenta el login automático
        if(!etUsuario.getText().toString().isEmpty()){
            // Reuses the button handler, so an automatic sign-in goes through the same empty and
            // format checks as a manual one.
            onClick(bIngresar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.bLoginIngresar){/// =========================================== boton ingresar
            // The empty check comes before the format check, so a blank user gets the empty-field
            // message rather than the format one.
            if (etUsuario.getText().toString().isEmpty() || etPassword.getText().toString().isEmpty()) {//verifica que el usuario y password no estén vacíos
                new MensajesDialog(this).setTitulo("Error en login").setMensaje("Usuario y/o contraseña no pueden estar vacios.").show();
            }else{
                if(!etUsuario.getText().toString().contains("-")){//verificar que tenga el formato de usuario del sistema "idEmpresa-usuario"
                    new MensajesDialog(this).setTitulo("Error en login").setMensaje("El usuario no tiene el formato correcto").show();
                }else{
                    llWorking.setVisibility(View.VISIBLE);
                    user=etUsuario.getText().toString();
                    // The company id is everything before the first dash, for example "12-juan"
                    // gives "12"; anything after the first dash stays part of user.
                    idEmpresa=user.substring(0, user.indexOf("-"));
                    pass= AppController.getInstance().MD5(etPassword.getText().toString());
                    pass=etPassword.getText().toString();
                    // The result arrives asynchronously through the observer in
                    // ObserveAnyChangeUrlApi, which continues the flow.
                    mUrlApiViewModel.getUrlApi(idEmpresa);//obtiene la url para el api
                }
            }
        }else if(id==R.id.tvLoginOlvideMiPass) {/// ======================================== tv olvidé mi pass
            startActivity(new Intent(this, RecuperarPass.class));
        }
    }

    private void terminaApp(){
        // Both the accept button and the dismiss listener call finishAffinity, so closing the
        // dialog in any way closes every activity in the task.
        MensajesDialog dialog=new MensajesDialog(Login.this);
        dialog.setTitulo("Version caduca")
                .setMensaje("La version de tu aplicación ya ah caducado, por favor actualizala.")
                .setOnClickAceptarListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finishAffinity();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finishAffinity();
            }
        });
        dialog.show();
    }

    private void ObserveAnyChangeUrlApi(){
        mUrlApiViewModel.getUrlApiObserver().observe(this, new Observer<UrlApiModel>() {
            @Override
            public void onChanged(UrlApiModel urlApiModel) {
                if(urlApiModel!=null){
                    // A non-null model with a status other than "ok" is a server-side error, and
                    // its message is shown as is.
                    if(urlApiModel.getStatus().equals("ok")){
                        //descarga logo
                        String urlLogo= urlApiModel.getData().getUrl_api_noSlashAtEnd().substring(0, urlApiModel.getData().getUrl_api_noSlashAtEnd().lastIndexOf("/"))+"/assets/img/"+ urlApiModel.getData().getLogo();
                        String rutaLogo=AppController.getInstance().getCacheDirectorio().getPath()+"/logo.png";
                        File file=new File(rutaLogo);
                        Log.d("AppNomina", "versionActual: "+ urlApiModel.getData().getVersionActual());
                        // Downloads again only when the logo URL changed since the last download
                        // or the cached file is gone, and otherwise reuses the cached logo.
                        if(!sp.getString("logoDescargado", "").equals(urlLogo) || !file.exists()){
                            Log.d("AppNomina", "se va a descargar el logo: urlLogo= "+urlLogo+", logoDescargado= "+sp.getString("logoDescargado", ""));
                            // Three copies at sizes 500, 300 and 100 are stored as logo.png,
                            // logo_m.png and logo_s.png in the cache directory.
                            AppController.getInstance().imageDownload(urlLogo, rutaLogo,500);
                            AppController.getInstance().imageDownload(urlLogo, rutaLogo.replace("logo","logo_m"),300);
                            AppController.getInstance().imageDownload(urlLogo, rutaLogo.replace("logo","logo_s"),100);
                            sp.edit().putString("logoDescargado", urlLogo).apply();
                        }

                        //login
                        String urlApi=urlApiModel.getData().getUrl_api();
                        // Settings are saved before the version check, so they are stored even
                        // when the app is then closed as outdated.
                        String fechaConsulta=urlApiModel.getData().getActualizadoToString();

                        //guarda los datos en SharedPreferences
                        sp.edit()
                                .putString("urlApi", urlApi)
                                .putString("emailFaltas", urlApiModel.getData().getEmailFaltas())
                                .putString("emailRetardos", urlApiModel.getData().getEmailRetardos())
                                .putString("emailVacaciones", urlApiModel.getData().getEmailVacaciones())
                                .putString("versionActual", urlApiModel.getData().getVersionActual())
                                .putString("versionUltima", urlApiModel.getData().getVersionUltima())
                                .apply();

                        //compara la versión de usuario
                        if(urlApiModel.getData().getVersionUltimaDouble()>versionApp){//mustra mensaje de actualización
                            // versionUltima acts as the minimum version. For example, with app
                            // 1.2, versionUltima 1.3 closes the app, while versionUltima 1.0 and
                            // versionActual 1.5 shows the optional update prompt.
                            terminaApp();
                        }else if(urlApiModel.getData().getVersionActualDouble()>versionApp){//pregunta si desea ir a descargarla
                            double versionActual=urlApiModel.getData().getVersionActualDouble();
                            new PreguntaDialog(Login.this).setTitulo("¡Nueva versión disponible!")
                                    .setPregunta("Tu versión es "+versionApp+"\nLa versión nueva es la "+versionActual+"\n¿Deseas ir al sitio a descargarla?")
                                    .setTextBtnAceptar("ir al sitio").setTextBtnCancelar("Cerrar")
                                    .setOnAceptarClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Opens the Android download link from the server data
                                            // in whatever app handles the view intent.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlApiModel.getData().getLink_android()));
                                            startActivity(intent);
                                            // Closes the whole task after opening the link, so
                                            // sign-in does not continue in this branch.
                                            finishAffinity();
                                        }
                                    })
                                    .setOnCancelarClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Declining the update continues with the same sign-in
                                            // request as the up-to-date branch.
                                            mLoginApiViewModel.getLoginApi(urlApi, user, pass, fechaConsulta);
                                        }
                                    })
                                    .show();
                        }else{//va a hacer el login
                            // Reached when neither server version is higher than versionApp.
                            mLoginApiViewModel.getLoginApi(urlApi, user, pass, fechaConsulta);
                        }
                    }else{
                        //el servidor responde con error
                        new MensajesDialog(Login.this)
                                .setTitulo("Error en login")
                                .setMensaje(urlApiModel.getErrorMsg()).show();
                        // Hides the busy overlay so the user can try again.
                        llWorking.setVisibility(View.GONE);
                    }
                }else{
                    //el servidor no responde
                    new MensajesDialog(Login.this)
                            .setTitulo("Error en login")
                            .setMensaje("No se pudo alcanzar el servidor.\nRevisa tu conexion a internet.").show();
                    llWorking.setVisibility(View.GONE);
                }
            }
        });
    }

    private void ObserveAnyChangeLoginApi(){
        mLoginApiViewModel.getLoginApiObserver().observe(this, new Observer<LoginApiModel>() {
            @Override
            public void onChanged(LoginApiModel loginApiModel) {
                if(loginApiModel!=null){
                    // Saving usuarioLogeado and passwordLogueado here is what lets
                    // setInitialValues fill the fields and sign in automatically on the next
                    // launch.
                    if(loginApiModel.getStatus().equals("ok")){//el login fue exitoso
                        Log.d("AppNomina", "loginApi: extras="+loginApiModel.getData().getExtras());
                        sp.edit()
                                .putString("nombre", loginApiModel.getData().getNombre())
                                .putString("extras", loginApiModel.getData().getExtras())
                                .putString("usuarioLogeado", user)
                                .putString("passwordLogueado", pass)
                                .apply();
                        // finish removes this screen from the back stack, so going back from
                        // MisDatos does not return to the sign-in screen.
                        startActivity(new Intent(Login.this, MisDatos.class));
                        llWorking.setVisibility(View.GONE);
                        finish();
                    } else {
                        llWorking.setVisibility(View.GONE);
                        // Shows the server's msg text for a rejected sign-in, and the fields keep
                        // their values for another try.
                        new MensajesDialog(Login.this).setTitulo("Error en login").setMensaje(loginApiModel.getMsg()).show();
                    }
                }else{
                    llWorking.setVisibility(View.GONE);
                    // A null model is treated as no response from the server.
                    new MensajesDialog(Login.this).setTitulo("Error en login").setMensaje("No se pudo alcanzar el servidor.").show();
                }
            }
        });
    }
}
