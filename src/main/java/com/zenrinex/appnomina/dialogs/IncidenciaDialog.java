/*
 * Shows a two-button dialog from the dialog_incidencias layout and passes taps on its Iniciar and
 * Cancelar texts to listeners the caller supplies. The one-argument constructor sets up the
 * window, inflates the layout, finds the widgets and styles them, in that order, so the dialog is
 * fully built before any setter runs. The setters only store listeners that onClick reads at tap
 * time, so they may be called before or after show(). A tap on either button ends with the dialog
 * dismissed.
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

public class IncidenciaDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener iniciarListener;
    private View.OnClickListener cancelarListener;

    private ConstraintLayout clFondo;
    private CircleImageView civLogoEmpresa;
    private TextView tvIniciar,tvCancelar;

    public IncidenciaDialog(@NonNull Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_incidencias);
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogIncidenciasFondo),context);
        // conectaWidgets must run before inicializa, since inicializa dereferences every field
        // that conectaWidgets fills.
        conectaWidgets();
        inicializa();
    }

    public IncidenciaDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected IncidenciaDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void conectaWidgets(){
        clFondo = findViewById(R.id.clDialogIncidenciasFondo);
        civLogoEmpresa = findViewById(R.id.civDialogIncidenciasLogoEmpresa);
        tvIniciar = findViewById(R.id.tvDialogIncidenciasIniciar);
        tvCancelar = findViewById(R.id.tvDialogIncidenciasCancelar);
    }

    /**
     * Runs once, from the constructor, so the palette colours are read at construction time and
     * turned into drawables then.
     */
    private void inicializa(){
        int colorPrimary = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        int colorSecundary = AppController.getInstance().coloresApp.getSecundarioARGB();
        //background
        clFondo.setBackground(AppController.getDrawable(getContext(),R.drawable.card_fondo_fill,colorFondo));
        //logo empresa
        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);
        //listeners
        tvIniciar.setOnClickListener(this);
        // Both buttons share this dialog as their click handler, and onClick tells them apart by
        // view id.
        tvCancelar.setOnClickListener(this);
        //botones
        tvIniciar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok,colorPrimary));
        tvCancelar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok,colorSecundary));
    }

    /**
     * Returns this so calls can be chained; a null listener is allowed, and the tap then only
     * dismisses.
     */
    public IncidenciaDialog setOnClickIniciar(View.OnClickListener l) {
        this.iniciarListener = l;
        return this;
    }

    public IncidenciaDialog setOnClickCancelar(View.OnClickListener l) {
        this.cancelarListener = l;
        return this;
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.tvDialogIncidenciasIniciar)
        {
            if(iniciarListener != null)
                iniciarListener.onClick(v);
        }
        else if (id == R.id.tvDialogIncidenciasCancelar)
        {
            if(cancelarListener != null)
                cancelarListener.onClick(v);
        }
        // Dismissal comes after the caller's listener, so the listener runs while the dialog is
        // still showing; it also happens when no listener was set.
        this.dismiss();
    }

}
