/*
 * Builds the logout confirmation from the dialog_logout layout, with a user image, a logout button
 * in the primary colour and a cancel button in the secondary colour. Styling happens in the
 * constructor, but the click handler is attached in onCreate, which Dialog runs the first time the
 * dialog is created or shown. onClick maps the two button ids onto the no-argument callbacks of
 * the nested OnLogoutClickListener and OnCancelClickListener interfaces, so callers receive no
 * View. After running the callback, onClick dismisses the dialog. The setters only store the
 * callbacks and return this for chaining.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class LogoutDialog extends Dialog implements View.OnClickListener {

    private RelativeLayout rlRoot;
    private ConstraintLayout clFondo;
    private CircleImageView civLogo;
    private TextView tvMsg, tvLogout,tvCancelar;

    private OnLogoutClickListener onLogoutClickListener;
    private OnCancelClickListener onCancelClickListener;


    private void conectaWidgets() {
        rlRoot = findViewById(R.id.rlDialogLogoutRoot);
        clFondo = findViewById(R.id.clDialogLogoutFondo);
        civLogo = findViewById(R.id.civDialogLogoutLogoEmpresa);
        tvMsg = findViewById(R.id.tvDialogLogoutMsg);
        tvLogout = findViewById(R.id.tvDialogLogoutLogout);
        tvCancelar = findViewById(R.id.tvDialogLogoutCancelar);
    }

    private void inicializa() {
        int primario = AppController.getInstance().coloresApp.getPrimarioARGB();
        int fondo = AppController.getInstance().coloresApp.getFondoARGB();
        int secundario = AppController.getInstance().coloresApp.getSecundarioARGB();

        // The circle shows the user image rather than the company logo that the other dialogs
        // load, and the primary colour is passed along with it.
        AppController.ponImagenUsuario(civLogo, primario);
        clFondo.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo_fill, fondo));
        tvLogout.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, primario));
        tvCancelar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, secundario));
    }

    public LogoutDialog(@NonNull Context context) {
        super(context);
        // The no-title feature must be requested before setContentView adds content, or Android
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout);
        AppController.getInstance().recorreViews(findViewById(R.id.clDialogLogoutFondo), context);
        conectaWidgets();
        inicializa();
    }

    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LogoutDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Can be called before or after show(), since onClick reads the field only when a button is
     * tapped.
     */
    public LogoutDialog setOnLogoutClickListener(OnLogoutClickListener l) {
        this.onLogoutClickListener = l;
        return this;
    }

    public LogoutDialog setOnCancelClickListener(OnCancelClickListener l) {
        this.onCancelClickListener = l;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looking the buttons up again by id returns the same views that conectaWidgets stored.
        // They are wired here, at first creation, rather than in the constructor.
        findViewById(R.id.tvDialogLogoutLogout).setOnClickListener(this);
        findViewById(R.id.tvDialogLogoutCancelar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvDialogLogoutLogout) {
            if (onLogoutClickListener != null) onLogoutClickListener.OnLogoutClick();
        } else if (id == R.id.tvDialogLogoutCancelar) {
            // A null callback is skipped, and the tap still falls through to dismiss.
            if (onCancelClickListener != null) onCancelClickListener.OnCancelClick();
        }
        this.dismiss();
    }

    /**
     * Callbacks take no arguments, unlike the View.OnClickListener setters of the other dialogs.
     */
    public interface OnLogoutClickListener {
        void OnLogoutClick();
    }

    public interface OnCancelClickListener {
        void OnCancelClick();
    }
}
