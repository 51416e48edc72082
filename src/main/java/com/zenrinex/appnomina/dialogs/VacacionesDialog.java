/*
 * Shows a two-button dialog from the dialog_vacaciones layout and forwards taps on Iniciar and
 * Cancelar to listeners the caller supplies. Everything visual is done in the one-argument
 * constructor: the window is made titleless, the layout inflated, widgets found and then styled
 * with the palette colours from AppController. The chained setters only record listeners, and
 * onClick looks them up when a tap arrives, so the order of setting and showing does not matter.
 * Every tap on either button closes the dialog after its listener, if any, has run.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class VacacionesDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener iniciarListener;
    private View.OnClickListener cancelarListener;

    private ConstraintLayout clFondo;
    private CircleImageView civLogoEmpresa;
    private TextView tvIniciar,tvCancelar;

    public VacacionesDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView; Android refuses window feature requests after content
        // is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_vacaciones);
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogVacacionesFondo),context);
        conectaWidgets();
        // inicializa relies on conectaWidgets having filled the widget fields first.
        inicializa();
    }

    public VacacionesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected VacacionesDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void conectaWidgets()
    {
        clFondo = findViewById(R.id.clDialogVacacionesFondo);
        civLogoEmpresa = findViewById(R.id.civDialogVacacionesLogoEmpresa);
        tvIniciar = findViewById(R.id.tvDialogVacacionesIniciar);
        tvCancelar = findViewById(R.id.tvDialogVacacionesCancelar);
    }

    /**
     * Called once from the constructor, so colours and logo are fixed when the dialog is built.
     */
    private void inicializa()
    {
        int colorPrimary = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        int colorSecundary = AppController.getInstance().coloresApp.getSecundarioARGB();
        //background
        clFondo.setBackground(AppController.getDrawable(getContext(),R.drawable.card_fondo_fill,colorFondo));
        //logo empresa
        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);
        //listeners
        tvIniciar.setOnClickListener(this);
        // Both texts share this dialog as their handler, and onClick distinguishes them by id.
        tvCancelar.setOnClickListener(this);
        //botones
        tvIniciar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok,colorPrimary));
        tvCancelar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok,colorSecundary));
    }

    /**
     * Returns this for chaining; passing null leaves the button dismissing without a callback.
     */
    public VacacionesDialog setOnClickIniciar(View.OnClickListener l) {
        this.iniciarListener = l;
        return this;
    }

    public VacacionesDialog setOnClickCancelar(View.OnClickListener l) {
        this.cancelarListener = l;
        return this;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tvDialogVacacionesIniciar)
        {
            if(iniciarListener != null)
                iniciarListener.onClick(v);
        }
        else if (id == R.id.tvDialogVacacionesCancelar)
        {
            if(cancelarListener != null)
                cancelarListener.onClick(v);
        }
        // The listener runs first while the dialog is still visible, and then the dialog closes,
        // even when no listener was set.
        this.dismiss();
    }

}
