/*
 * Lets the logged-in user change their password. onClick checks the three fields, then on a worker
 * thread reads the user's token from Room and asks CambiarPassViewModel to send the change to the
 * API. The reply reaches the observer registered in inicializa. On an "ok" status that observer
 * saves the new password in shared preferences; it shows the server's message in every case.
 * passNuevo carries the new password from the click to that observer.
 */
package com.zenrinex.appnomina.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.models.CambiarPassModel;
import com.zenrinex.appnomina.viewmodels.CambiarPassViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CambiarPass extends AppCompatActivity implements View.OnClickListener {
    private ConstraintLayout clHeader;
    private CircleImageView civLogo;
    private EditText etPassActual, etNewPass, etNewPassConfirmar;
    private Button bCambiarPass;
    private SharedPreferences sp;
    private CambiarPassViewModel cambiarPassViewModel;
    /**
     * Set only when a request is sent, and read back in the observer once the reply arrives.
     */
    private String passNuevo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cambiar_pass);
        sp = getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
        AppController.getInstance().recorreViews(findViewById(R.id.clCambiarPassRoot), this);
        conectaWidgets();
        inicializa();
    }

    private void conectaWidgets() {
        clHeader = findViewById(R.id.clCambiarPassHeader);
        civLogo = findViewById(R.id.civCambiarPassLogo);
        etPassActual = findViewById(R.id.etCambiarPassPassActual);
        etNewPass = findViewById(R.id.etCambiarPassNewPass);
        etNewPassConfirmar = findViewById(R.id.etCambiarPassNewPassConfirmar);
        bCambiarPass = findViewById(R.id.bCambiarPassCambiarPass);
    }

    private void inicializa() {
        // The header tint comes from the shared palette in AppController.
        int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));
        AppController.getInstance().cargaLogo(civLogo, AppController.TamanoLogo.Pequeno);
        bCambiarPass.setOnClickListener(this);

        cambiarPassViewModel = new ViewModelProvider(this).get(CambiarPassViewModel.class);
        // The observer is registered during creation, so it is in place before any request can be
        // sent.
        observeAnyChangeCambiarPass();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bCambiarPassCambiarPass) {
            String passActual = etPassActual.getText().toString();
            String nuevo = etNewPass.getText().toString();
            // All three fields must be non-empty, and then the new password must equal its
            // confirmation. The current password is sent as typed and is not checked here.
            if (passActual.isEmpty() || nuevo.isEmpty() || etNewPassConfirmar.getText().toString().isEmpty()) {
                new MensajesDialog(this).setTitulo("Cambiar contraseña").setMensaje("Ningún campo puede estar vacío.").show();
            } else if (!nuevo.equals(etNewPassConfirmar.getText().toString())) {
                new MensajesDialog(this).setTitulo("Cambiar contraseña").setMensaje("La confirmación no coincide con la nueva contraseña.").show();
            } else {
                passNuevo = nuevo;
                // Both values come from the "AppNomina" preferences and default to an empty string
                // when absent.
                String urlApi = sp.getString("urlApi", "");
                String clave = sp.getString("usuarioLogeado", "");
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The token is read from Room on this worker thread because Room rejects
                        // main-thread queries.
                        String token = AppController.db.usuarioApiDao().getUsuario(clave).getToken();
                        cambiarPassViewModel.cambiarPass(urlApi, token, clave, passActual, nuevo);
                    }
                });
                executor.shutdown();
            }
        }
    }

    private void observeAnyChangeCambiarPass() {
        cambiarPassViewModel.getCambiarPassObserver().observe(this, new Observer<CambiarPassModel>() {
            @Override
            public void onChanged(CambiarPassModel cambiarPassModel) {
                // A null model means no reply was received, which leads to the unreachable-server
                // message.
                if (cambiarPassModel != null) {
                    // The saved password is replaced only on "ok"; the server's message is shown
                    // for both outcomes.
                    if (cambiarPassModel.getStatus().equals("ok")) {
                        // El login automático usa la contraseña guardada
                        sp.edit().putString("passwordLogueado", passNuevo).apply();
                    }
                    new MensajesDialog(CambiarPass.this).setTitulo("Cambiar contraseña").setMensaje(cambiarPassModel.getMsg()).show();
                } else {
                    new MensajesDialog(CambiarPass.this).setTitulo("Cambiar contraseña").setMensaje("No se pudo alcanzar el servidor.").show();
                }
            }
        });
    }
}
