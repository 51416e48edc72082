/*
 * Offers a choice between opening an XML or a PDF, shown as two image tiles plus a cancel text in
 * the dialog_open_xml_pdf layout. Construction inflates the layout and finds the views, and
 * colours, logo and click wiring are applied each time the dialog starts. onClick sends XML and
 * PDF taps to the matching stored listener and dismisses after any tap. Cancelar has no listener
 * of its own and only dismisses.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OpenXmlPdfDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener onClickXmlListener;
    private View.OnClickListener onClickPdfListener;

    private ConstraintLayout clFondo;
    private CircleImageView civLogoEmpresa;
    private ImageView ivXml, ivPdf;
    private TextView tvCancelar;

    public OpenXmlPdfDialog(@NonNull Context context) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_open_xml_pdf);
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogOpenXmlPdfFondo),context);
        conectaWidgets();
    }

    /**
     * Only stores the listener; onClick reads it at tap time, so it can be set before or after
     * show().
     */
    public OpenXmlPdfDialog setOnClickPdfListener(View.OnClickListener l){
        this.onClickPdfListener = l;
        return this;
    }

    public OpenXmlPdfDialog setOnClickXmlListener(View.OnClickListener l){
        this.onClickXmlListener = l;
        return this;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Styling runs on every start, after any setters the caller chained onto the constructor.
        inicializa();

    }

    private void conectaWidgets(){
        clFondo = findViewById(R.id.clDialogOpenXmlPdfFondo);
        civLogoEmpresa = findViewById(R.id.civDialogOpenXmlPdfLogoEmpresa);
        ivXml = findViewById(R.id.ivDialogOpenXmlPdfXML);
        ivPdf = findViewById(R.id.ivDialogOpenXmlPdfPDF);
        tvCancelar = findViewById(R.id.tvDialogOpenXmlPdfCancelar);
    }

    private void inicializa(){
        int colorPrimary = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorSecundary = AppController.getInstance().coloresApp.getSecundarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        clFondo.setBackground(AppController.getDrawable(getContext(),R.drawable.card_fondo_fill,colorFondo));
        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);

        tvCancelar.setBackground(AppController.getDrawable(getContext(),R.drawable.boton_ok,colorSecundary));
        // Both tiles use the card_fondo drawable in the primary colour, not the filled variant
        // used for the background.
        ivXml.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo,colorPrimary));
        ivPdf.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo,colorPrimary));

        ivXml.setOnClickListener(this);
        ivPdf.setOnClickListener(this);
        // Cancelar shares this handler but matches neither id branch in onClick, so tapping it
        // only dismisses.
        tvCancelar.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.ivDialogOpenXmlPdfXML)
        {
            if (onClickXmlListener != null)
                onClickXmlListener.onClick(v);
        }
        else if (id == R.id.ivDialogOpenXmlPdfPDF)
        {
            if (onClickPdfListener != null)
                onClickPdfListener.onClick(v);
        }
        // Reached for every tap, after the matching listener if one was set.
        this.dismiss();
    }
}
