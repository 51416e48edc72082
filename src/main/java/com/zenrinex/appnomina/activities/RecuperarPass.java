/*
 * Password recovery screen driven by two chained requests. onClick checks the user and email
 * fields, stores them, and asks UrlApiViewModel for the API address of the company part of the
 * user name. On an "ok" status that observer passes the URL, usuario and email to
 * RecuperarPassViewModel, whose observer shows the server's message. The loading panel stays
 * visible across both requests and is hidden by whichever observer ends the chain.
 */
package com.zenrinex.appnomina.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.models.RecuperarPassModel;
import com.zenrinex.appnomina.models.UrlApiModel;
import com.zenrinex.appnomina.viewmodels.RecuperarPassViewModel;
import com.zenrinex.appnomina.viewmodels.UrlApiViewModel;

public class RecuperarPass extends AppCompatActivity implements View.OnClickListener {

    private EditText etUsuario, etEmail;
    private ImageView ivLogo;
    private Button bRecuperar;
    private LinearLayout llWorking, llWorkingFondo;

    private UrlApiViewModel mUrlApiViewModel;
    private RecuperarPassViewModel mRecuperarPassViewModel;
    /**
     * Stored at click time so the URL observer can send them with the second request.
     */
    private String usuario, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recuperar_pass);

        AppController.getInstance().recorreViews(findViewById(R.id.clRecuperarRoot), this);

        conectaWidgets();
        inicializa();
    }

    private void conectaWidgets(){
        etUsuario=findViewById(R.id.etRecuperarUsuario);
        etEmail=findViewById(R.id.etRecuperarEmail);
        ivLogo=findViewById(R.id.ivRecuperarLogo);
        bRecuperar=findViewById(R.id.bRecuperarRecuperar);
        llWorking=findViewById(R.id.llComunWorking);
        llWorkingFondo=findViewById(R.id.llComunWorkingFondo);
    }

    private void inicializa(){
        int fondoARGB= AppController.getInstance().coloresApp.getFondoARGB();

        mUrlApiViewModel = new ViewModelProvider(this).get(UrlApiViewModel.class);
        // Both observers are registered during creation, before any click can start the chain.
        ObserveAnyChangeUrlApi();

        mRecuperarPassViewModel = new ViewModelProvider(this).get(RecuperarPassViewModel.class);
        ObserveAnyChangeRecuperarPass();

        AppController.getInstance().cargaLogo(ivLogo, AppController.TamanoLogo.Grande);

        llWorking.setVisibility(View.GONE);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, fondoARGB));

        bRecuperar.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        if(id==R.id.bRecuperarRecuperar){
            // Emptiness is checked before the hyphen format, so an empty user gets the empty-field
            // message.
            if (etUsuario.getText().toString().isEmpty() || etEmail.getText().toString().isEmpty()) {
                new MensajesDialog(this).setTitulo("Recuperar contraseña").setMensaje("Usuario y/o email no pueden estar vacios.").show();
            }else if(!etUsuario.getText().toString().contains("-")){//formato de usuario del sistema "idEmpresa-usuario"
                new MensajesDialog(this).setTitulo("Recuperar contraseña").setMensaje("El usuario no tiene el formato correcto").show();
            }else{
                llWorking.setVisibility(View.VISIBLE);
                usuario=etUsuario.getText().toString();
                email=etEmail.getText().toString();
                // Takes the text before the first hyphen, so "12-perez" asks for company "12". The
                // full usuario, hyphen included, is what recuperaPass later receives.
                mUrlApiViewModel.getUrlApi(usuario.substring(0, usuario.indexOf("-")));//obtiene la url para el api
            }
        }
    }

    private void ObserveAnyChangeUrlApi(){
        mUrlApiViewModel.getUrlApiObserver().observe(this, new Observer<UrlApiModel>() {
            @Override
            public void onChanged(UrlApiModel urlApiModel) {
                // A null model means the URL request got no reply.
                if(urlApiModel!=null){
                    if(urlApiModel.getStatus().equals("ok")){
                        // The panel stays visible because the second request is still pending.
                        mRecuperarPassViewModel.recuperaPass(urlApiModel.getData().getUrl_api(), usuario, email);
                    }else{
                        llWorking.setVisibility(View.GONE);
                        // A non-"ok" status ends the chain here and shows the error text from the
                        // reply.
                        new MensajesDialog(RecuperarPass.this).setTitulo("Recuperar contraseña").setMensaje(urlApiModel.getErrorMsg()).show();
                    }
                }else{
                    llWorking.setVisibility(View.GONE);
                    new MensajesDialog(RecuperarPass.this).setTitulo("Recuperar contraseña").setMensaje("No se pudo alcanzar el servidor.").show();
                }
            }
        });
    }

    private void ObserveAnyChangeRecuperarPass(){
        mRecuperarPassViewModel.getRecuperarPassObserver().observe(this, new Observer<RecuperarPassModel>() {
            @Override
            public void onChanged(RecuperarPassModel recuperarPassModel) {
                // This observer ends the chain, so it hides the panel before showing either
                // message.
                llWorking.setVisibility(View.GONE);
                if(recuperarPassModel!=null){
                    new MensajesDialog(RecuperarPass.this).setTitulo("Recuperar contraseña").setMensaje(recuperarPassModel.getMsg()).show();
                }else{
                    new MensajesDialog(RecuperarPass.this).setTitulo("Recuperar contraseña").setMensaje("No se pudo alcanzar el servidor.").show();
                }
            }
        });
    }
}
