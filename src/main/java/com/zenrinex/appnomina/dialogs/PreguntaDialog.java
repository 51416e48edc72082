/*
 * Asks a question in the dialog_pregunta layout, with the title, the question and both button
 * captions replaceable through chained setters. The constructor inflates the layout and finds the
 * widgets. onStart then writes the stored strings, colours, logo and click handler into them, so
 * setters called before show() decide what is displayed. onClick runs the listener for whichever
 * button was tapped and then dismisses. Both listener fields are public and can also be assigned
 * directly, because onClick reads them only when a tap arrives.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PreguntaDialog extends Dialog implements View.OnClickListener {

    /**
     * Public, so assigning these directly has the same effect as the setters; a null field means
     * the tap only dismisses.
     */
    public View.OnClickListener onClickAceptarListener;
    public View.OnClickListener onclickCancelarListener;

    private ConstraintLayout clFondo;
    private CircleImageView civLogoEmpresa;
    private TextView tvTitulo, tvPregunta, tvBtnAceptar, tvBtnCancelar;

    /**
     * Defaults that apply when the caller does not override them; inicializa copies them into the
     * views on every start.
     */
    private String titulo = "Titulo";
    private String pregunta = "¿La pregunta?";
    private String textoBtnAceptar = "Aceptar";
    private String textoBtnCancelar = "Cancelar";

    public PreguntaDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setContentView follows the no-title request, since Android accepts window features only
        // before content is added.
        setContentView(R.layout.dialog_pregunta);
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogPreguntaFondo), context);
        conectaWidgets();
    }

    public PreguntaDialog setOnAceptarClickListener(View.OnClickListener l) {
        this.onClickAceptarListener = l;
        return this;
    }

    public PreguntaDialog setOnCancelarClickListener(View.OnClickListener l) {
        this.onclickCancelarListener = l;
        return this;
    }

    public PreguntaDialog setTitulo(String titulo) {
        this.titulo = titulo;
        return this;
    }

    public PreguntaDialog setPregunta(String pregunta) {
        this.pregunta = pregunta;
        return this;
    }

    /**
     * Sets only the caption; it does not change what the button does.
     */
    public PreguntaDialog setTextBtnAceptar(String textoBtnAceptar) {
        this.textoBtnAceptar = textoBtnAceptar;
        return this;
    }

    public PreguntaDialog setTextBtnCancelar(String textoBtnCancelar) {
        this.textoBtnCancelar = textoBtnCancelar;
        return this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done at start rather than in the constructor, so the texts set after construction reach
        // the views.
        inicializa();

    }

    private void inicializa() {
        int colorPrimary = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorSecundary = AppController.getInstance().coloresApp.getSecundarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        clFondo.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo_fill, colorFondo));
        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);

        // Cancel takes the secondary colour and accept takes the primary, the same pairing used by
        // the other two-button dialogs.
        tvBtnCancelar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, colorSecundary));
        tvBtnAceptar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, colorPrimary));

        tvTitulo.setText(titulo);
        tvPregunta.setText(pregunta);
        tvBtnAceptar.setText(textoBtnAceptar);
        tvBtnCancelar.setText(textoBtnCancelar);

        // Both buttons route to this dialog's onClick, which tells them apart by id.
        tvBtnAceptar.setOnClickListener(this);
        tvBtnCancelar.setOnClickListener(this);
    }

    private void conectaWidgets() {
        clFondo = findViewById(R.id.clDialogPreguntaFondo);
        civLogoEmpresa = findViewById(R.id.civDialogPreguntaLogoEmpresa);
        tvTitulo = findViewById(R.id.tvDialogPreguntaTitulo);
        // The question text is shown in the view with id tvDialogPreguntaMsg2.
        tvPregunta = findViewById(R.id.tvDialogPreguntaMsg2);
        tvBtnAceptar = findViewById(R.id.tvDialogPreguntaAceptar);
        tvBtnCancelar = findViewById(R.id.tvDialogPreguntaCancelar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDialogPreguntaAceptar) {
            if (onClickAceptarListener != null) {
                onClickAceptarListener.onClick(v);
            }
        } else if (id == R.id.tvDialogPreguntaCancelar) {
            if (onclickCancelarListener != null) {
                onclickCancelarListener.onClick(v);
            }
        }
        // Dismisses after any tap, whether or not a listener was set for that button.
        this.dismiss();
    }
}
