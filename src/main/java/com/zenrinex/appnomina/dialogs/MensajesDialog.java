/*
 * Shows a one-button message dialog whose title and message are set through chained setters after
 * construction. The constructor only inflates the layout and finds the widgets. Text, colours,
 * logo and the click handler are applied in onStart, so whatever setTitulo and setMensaje stored
 * before show() is what appears, and each later start re-applies the current values. A tap on
 * Aceptar goes to the optional listener and then dismisses the dialog.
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

public class MensajesDialog extends Dialog implements View.OnClickListener
{
    private View.OnClickListener listener=null;
    private CircleImageView civLogoEmpresa;
    private TextView tvTitulo, tvMensaje, tvAceptar;
    private ConstraintLayout clFondo;

    /**
     * Held here until onStart copies them into the TextViews. A change made while the dialog is
     * already showing stays invisible until the dialog is started again.
     */
    private String titulo="", mensaje="";

    public MensajesDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_mensajes);
        // The layout root is handed to AppController.recorreViews before any widget fields are
        // looked up.
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogMensajesFondo),context);
        conectaWidgets();
    }

    public MensajesDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected MensajesDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public MensajesDialog setOnClickAceptarListener(View.OnClickListener listener)
    {
        this.listener = listener;
        return this;
    }

    public MensajesDialog setTitulo(String titulo)
    {
        this.titulo = titulo;
        return this;
    }

    public MensajesDialog setMensaje(String mensaje)
    {
        this.mensaje = mensaje;
        return this;
    }

    private void conectaWidgets()
    {
        clFondo = findViewById(R.id.clDialogMensajesFondo);
        civLogoEmpresa = findViewById(R.id.civDialogMensajesLogoEmpresa);
        tvTitulo = findViewById(R.id.tvDialogMensajesTitulo);
        tvMensaje = findViewById(R.id.tvDialogMensajesMensaje);
        tvAceptar = findViewById(R.id.tvDialogMensajesAceptar);
    }

    /**
     * Called from onStart rather than the constructor, because the title and message must be read
     * after the caller's setters have run.
     */
    private void inicializa()
    {
        int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorSecundario = AppController.getInstance().coloresApp.getSecundarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();

        clFondo.setBackground(AppController.getDrawable(getContext(),R.drawable.card_fondo_fill, colorFondo));
        tvTitulo.setText(titulo);
        tvMensaje.setText(mensaje);
        tvAceptar.setOnClickListener(this);
        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);
        tvAceptar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok, colorPrimario));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Each show that starts the dialog re-runs this, so the views always reflect the latest
        // stored strings.
        inicializa();
    }

    @Override
    public void onClick(View v)
    {
        // Only Aceptar is registered with this handler, so no id check is needed before
        // forwarding.
        if(listener != null)
            listener.onClick(v);
        this.dismiss();
    }
}
