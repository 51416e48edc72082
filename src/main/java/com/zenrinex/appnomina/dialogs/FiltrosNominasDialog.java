/*
 * Shows a filter dialog for the payroll list, with a spinner for the year range, a spinner for the
 * month range and a switch for showing only new receipts. The chosen spinner positions and switch
 * state are saved in the "AppNomina" SharedPreferences when the user applies them, and inicializa
 * restores them each time the dialog starts. Callers are not given the values: the apply and
 * cancel listeners receive only a null view, so they must read the same preference keys
 * themselves.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FiltrosNominasDialog extends Dialog implements View.OnClickListener {

    /**
     * Opened in the constructor and shared by inicializa, which reads the saved filters, and
     * onClick, which writes them.
     */
    private SharedPreferences sp;

    private ConstraintLayout clFondo;
    private CircleImageView civLogoEmpresa;
    private TextView tvAplicar;
    private TextView tvCancelar;

    private Spinner sAnios;
    private Spinner sMeses;
    private Switch sSoloNuevos;

    private View.OnClickListener onCancelarListener;
    private View.OnClickListener onAplicarListener;

    public FiltrosNominasDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_filtros_nominas);

        sp = getContext().getSharedPreferences("AppNomina", Context.MODE_PRIVATE);

        AppController.getInstance().recorreViews(findViewById(R.id.clDialogFiltrosNominaFondo), context);

        conectaWidgets();
    }

    public FiltrosNominasDialog setOnAplicarListener(View.OnClickListener onAplicarListener) {
        this.onAplicarListener = onAplicarListener;
        return this;
    }

    public FiltrosNominasDialog setOnCancelarListener(View.OnClickListener onCancelarListener) {
        this.onCancelarListener = onCancelarListener;
        return this;
    }

    private void conectaWidgets(){
        clFondo = findViewById(R.id.clDialogFiltrosNominaFondo);
        civLogoEmpresa = findViewById(R.id.civDialogFiltrosNominaLogoEmpresa);
        tvAplicar = findViewById(R.id.tvDialogFiltrosNominaAplicar);
        tvCancelar = findViewById(R.id.tvDialogFiltrosNominaCancelar);
        sAnios = findViewById(R.id.sDialogFiltrosNominaAnios);
        sMeses = findViewById(R.id.sDialogFiltrosNominaMeses);
        sSoloNuevos = findViewById(R.id.sDialogFiltrosSoloNuevos);
    }

    private void inicializa(){

        int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        int colorSecundario = AppController.getInstance().coloresApp.getSecundarioARGB();
        int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();

        AppController.getInstance().cargaLogo(civLogoEmpresa, AppController.TamanoLogo.Mediano);

        clFondo.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo_fill, colorFondo));
        tvAplicar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, colorPrimario));
        tvCancelar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, colorSecundario));
        sAnios.setBackground(AppController.getDrawable(getContext(), R.drawable.bg_spinner, colorPrimario));
        sMeses.setBackground(AppController.getDrawable(getContext(), R.drawable.bg_spinner, colorPrimario));

        tvAplicar.setOnClickListener(this);
        tvCancelar.setOnClickListener(this);

        // The spinners store their choice as an index into these arrays. Reordering or inserting
        // options changes what a saved value means, for example 2 stops meaning "2 Ultimos".
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, new String[]{"Todos", "Corriente", "2 Ultimos"});
        sAnios.setAdapter(adapter);
        ArrayAdapter<String> adapterMeses = new ArrayAdapter<String>(getContext(), androidx.appcompat.R.layout.support_simple_spinner_dropdown_item, new String[]{"Todos", "Corriente", "2 Ultimos", "3 Ultimos", "6 Ultimos"});
        sMeses.setAdapter(adapterMeses);

        int posicionAnios = sp.getInt("filtroAnios", 0) ;
        int posicionMeses = sp.getInt("filtroMeses", 0) ;
        boolean soloNuevos = sp.getBoolean("filtroSoloNuevos", false) ;

        // Restoring the selection on every onStart means the dialog always reopens with the last
        // applied filters, not with changes made before a cancel.
        sAnios.setSelection(posicionAnios, true);
        sMeses.setSelection(posicionMeses, true);
        sSoloNuevos.setChecked(soloNuevos);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inicializa();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Only the apply button persists the selections. The write uses apply(), so it finishes in
        // the background after the dialog has closed.
        if(vId == R.id.tvDialogFiltrosNominaAplicar){

            int posicionAnios = sAnios.getSelectedItemPosition();
            int posicionMeses = sMeses.getSelectedItemPosition();

            sp.edit().putInt("filtroAnios", posicionAnios)
                    .putInt("filtroMeses", posicionMeses)
                    .putBoolean("filtroSoloNuevos", sSoloNuevos.isChecked())
                    .apply();

            // The listener is called with null rather than the button, so it must not use its View
            // argument.
            if(onAplicarListener != null)
                onAplicarListener.onClick(null);

        } else if(vId == R.id.tvDialogFiltrosNominaCancelar){
            if(onCancelarListener != null)
                onCancelarListener.onClick(null);
        }

        // Both the apply and cancel buttons close the dialog after their listener runs.
        dismiss();
    }
}
