/*
 * Settings screen that shows the logged-in user's name and email and opens CambiarPass. inicializa
 * tints the header and loading panel from the palette and marks this entry in the side menu. It
 * then shows the loading panel and fetches the UsuarioApi row for the key stored in preferences on
 * a worker thread. postValue hands the row to the mUsuario observer on the main thread, which
 * fills the labels and hides the panel.
 */
package com.zenrinex.appnomina.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.fragments.FrMenu;
import com.zenrinex.appnomina.room.UsuarioApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Configuraciones extends AppCompatActivity implements View.OnClickListener {
    private ConstraintLayout clHeader;
    private CircleImageView civMenu, civFotoUsuario;
    private TextView tvNombre, tvEmail;
    private Button bCambiarPass;
    private FrMenu frMenu;
    private LinearLayout llWorking, llWorkingFondo;
    private SharedPreferences sp;
    /**
     * Used only to hand the user row from the background query to the main thread.
     */
    private MutableLiveData<UsuarioApi> mUsuario = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configuraciones);
        sp = getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
        AppController.getInstance().recorreViews(findViewById(R.id.clConfiguracionesRoot), this);
        conectaWidgets();
        inicializa();
    }

    private void conectaWidgets() {
        clHeader = findViewById(R.id.clConfiguracionesHeader);
        civMenu = findViewById(R.id.civConfiguracionesMenu);
        civFotoUsuario = findViewById(R.id.civConfiguracionesFotoUsuario);
        tvNombre = findViewById(R.id.tvConfiguracionesNombre);
        tvEmail = findViewById(R.id.tvConfiguracionesEmail);
        bCambiarPass = findViewById(R.id.bConfiguracionesCambiarPass);
        // The menu is a fragment declared in the layout; setMenuActivo and toggleMenuPrincipal use
        // it.
        frMenu = (FrMenu) getSupportFragmentManager().findFragmentById(R.id.frMenuConfiguraciones);
        llWorking = findViewById(R.id.llComunWorking);
        llWorkingFondo = findViewById(R.id.llComunWorkingFondo);
    }

    private void inicializa() {
        int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();

        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));
        frMenu.setMenuActivo(FrMenu.MenuActivo.CONFIGURACIONES);
        AppController.getInstance().cargaLogo(civMenu, AppController.TamanoLogo.Pequeno);
        // Shows the cached user photo if one exists, otherwise the icon tinted with the primary
        // colour.
        AppController.ponImagenUsuario(civFotoUsuario, colorPrimario);
        civMenu.setOnClickListener(this);
        bCambiarPass.setOnClickListener(this);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorFondo));

        // Nombre y email del usuario desde la base de datos
        llWorking.setVisibility(View.VISIBLE);
        // Attached before the query starts. LiveData would also deliver a value posted earlier,
        // since it replays the latest value to a new active observer.
        mUsuario.observe(this, new Observer<UsuarioApi>() {
            @Override
            public void onChanged(UsuarioApi usuario) {
                tvNombre.setText(usuario.getNombre());
                tvEmail.setText(usuario.getEmail());
                // The panel is hidden only after a value arrives.
                llWorking.setVisibility(View.GONE);
            }
        });
        String clave = sp.getString("usuarioLogeado", "");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // postValue is used because setValue may only be called on the main thread.
                mUsuario.postValue(AppController.db.usuarioApiDao().getUsuario(clave));
            }
        });
        executor.shutdown();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.civConfiguracionesMenu) {
            // The logo acts as the menu button and opens or closes the side menu.
            frMenu.toggleMenuPrincipal();
        } else if (id == R.id.bConfiguracionesCambiarPass) {
            startActivity(new Intent(this, CambiarPass.class));
        }
    }
}
