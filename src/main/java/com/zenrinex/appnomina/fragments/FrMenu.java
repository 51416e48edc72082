/*
 * Runs a slide-in side menu: when its view is created it binds the widgets, applies the app
 * colours, loads the logged-in user's name and email on a worker thread, parks the menu panel
 * off-screen to the left and highlights the current section. Screen width and animation time are
 * measured once and kept in the "AppNomina" preferences. After each move the animation listener
 * tags the panel "OPEN" or "CLOSE", and toggleMenuPrincipal reads that tag to choose its
 * direction. Tapping a section closes the panel and starts that section's activity, and the exit
 * button leads through a confirmation dialog to logout.
 */
package com.zenrinex.appnomina.fragments;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.activities.Configuraciones;
import com.zenrinex.appnomina.activities.Incidencias;
import com.zenrinex.appnomina.activities.MisDatos;
import com.zenrinex.appnomina.activities.Nominas;
import com.zenrinex.appnomina.activities.Vacaciones;
import com.zenrinex.appnomina.dialogs.LogoutDialog;
import com.zenrinex.appnomina.room.UsuarioApi;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrMenu extends Fragment implements View.OnClickListener{

    /**
     * The section stored in mMenuActivo is drawn in the secondary colour and loses its click
     * listeners.
     */
    public enum MenuActivo{MIS_DATOS, NOMINAS, AUSENTISMOS_Y_RETARDOS, SOLICITAR_VACACIONES, CONFIGURACIONES}
    /**
     * menuActivo reads this only from onCreateView, so setMenuActivo has to be called before the
     * view is created for the choice to show.
     */
    private MenuActivo mMenuActivo=MenuActivo.NOMINAS;
    private Context context;
    private SharedPreferences sp;

    /**
     * Pixel sizes and a duration in milliseconds, read in onAttach; a width of 0 means the screen
     * has not been measured and stored yet.
     */
    private int screenWidth, screenHeight, mediumAnimationTime;
    /**
     * ARGB values taken from AppController in setInitialValues.
     */
    private int colorPrimario, colorSecundario, colorFondo, colorTexto;

    private CircleImageView civFotoEmpleado;
    private TextView tvNombre, tvEmail, tvNominasBadge;
    private ConstraintLayout clMenu;
    private ImageView ivMisDatos, ivNominas, ivAusentismos, ivVacaciones, ivConfiguraciones;
    private TextView tvMisDatos, tvNominas, tvAusentismos, tvVacaciones, tvConfiguraciones;
    private Button bSalir, bCerrar;
    private LinearLayout llMenuPrincipal;

    /**
     * Hands the layout id to Fragment, although onCreateView still inflates the same layout
     * itself.
     */
    public FrMenu() {
        super(R.layout.fragment_menu);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;
        sp= context.getSharedPreferences("AppNomina", Context.MODE_PRIVATE);

        this.screenWidth=sp.getInt("screenWidth",0);
        this.screenHeight=sp.getInt("screenHeight",0);
        this.mediumAnimationTime=sp.getInt("mediumAnimationTime",0);
    }
    /**
     * Must run before setInitialValues and every other method here, because they all use these
     * fields.
     */
    private void conectaWidgets(View view){
        llMenuPrincipal=view.findViewById(R.id.llFrMenuPrincipal);
        civFotoEmpleado=view.findViewById(R.id.civFrMenuFotoUsuario);
        tvNombre=view.findViewById(R.id.tvFrMenuNombreUsuario);
        tvEmail=view.findViewById(R.id.tvFrMenuEmail);
        clMenu=view.findViewById(R.id.clFrMenu);
        ivMisDatos=view.findViewById(R.id.ivFrMenuMisDatos);
        tvMisDatos=view.findViewById(R.id.tvFrMenuMisDatos);
        ivNominas=view.findViewById(R.id.ivFrMenuNominas);
        tvNominas=view.findViewById(R.id.tvFrMenuNominas);
        tvNominasBadge=view.findViewById(R.id.tvFrMenuNominasBadge);
        ivAusentismos=view.findViewById(R.id.ivFrMenuAusentismos);
        tvAusentismos=view.findViewById(R.id.tvFrMenuAusentismos);
        ivVacaciones=view.findViewById(R.id.ivFrMenuSolicitarVacaciones);
        tvVacaciones=view.findViewById(R.id.tvFrMenuSolicitarVacaciones);
        ivConfiguraciones=view.findViewById(R.id.ivFrMenuConfiguraciones);
        tvConfiguraciones=view.findViewById(R.id.tvFrMenuConfiguraciones);
        bSalir=view.findViewById(R.id.bFrMenuSalir);
        bCerrar=view.findViewById(R.id.bFrMenuCerrar);
    }
    /**
     * Leaves the panel invisible until the first animation ends and keeps the badge hidden until
     * actualizaBadges has a count.
     */
    private void setInitialValues(){
        this.colorPrimario= AppController.getInstance().coloresApp.getPrimarioARGB();
        this.colorFondo= AppController.getInstance().coloresApp.getFondoARGB();
        this.colorSecundario=AppController.getInstance().coloresApp.getSecundarioARGB();
        this.colorTexto=AppController.getInstance().coloresApp.getTextoARGB();
        // INVISIBLE rather than GONE keeps the panel in the layout, so ocultarCapas can read its
        // measured width and height.
        llMenuPrincipal.setVisibility(View.INVISIBLE);
        cargaDatosEmpleado();
        tvNominasBadge.setVisibility(View.GONE);
        tvNominasBadge.setTextColor(Color.WHITE);
        clMenu.setBackground(AppController.getDrawable(context, R.drawable.rectangle_round_right_fill, colorPrimario));
        bCerrar.setOnClickListener(this);
        bSalir.setOnClickListener(this);
        ivMisDatos.setOnClickListener(this);
        tvMisDatos.setOnClickListener(this);
        ivNominas.setOnClickListener(this);
        tvNominas.setOnClickListener(this);
        ivAusentismos.setOnClickListener(this);
        tvAusentismos.setOnClickListener(this);
        tvVacaciones.setOnClickListener(this);
        ivVacaciones.setOnClickListener(this);
        ivConfiguraciones.setOnClickListener(this);
        tvConfiguraciones.setOnClickListener(this);
    }
    /**
     * Posted to the view queue so it runs after layout, when llMenuPrincipal has real dimensions
     * and setAnimationListener has already been called.
     */
    private void ocultarCapas() {
        clMenu.post(new Runnable() {
            @Override
            public void run() {
                // Without stored dimensions, measure the screen once and persist them
                if(screenWidth==0){
                    Display defaultDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    defaultDisplay.getSize(size);
                    int width=size.x;
                    int height=size.y;
                    // The platform's medium animation duration becomes the default time for the
                    // slide.
                    int animTime=getResources().getInteger(android.R.integer.config_mediumAnimTime);
                    // Takes the larger of display and panel size; for example a display 1080 wide
                    // with a panel 1100 wide stores 1100, so the panel ends up fully off-screen.
                    if(width<llMenuPrincipal.getWidth()){
                        width=llMenuPrincipal.getWidth();
                    }
                    if(height<llMenuPrincipal.getHeight()){
                        height=llMenuPrincipal.getHeight();
                    }
                    if (sp.getInt("screenWidth", 0) != width || sp.getInt("screenHeight", 0) != 0) {
                        // Nothing is stored when the width is 0, so the next run measures again.
                        if(width>0){
                            sp.edit().putInt("screenWidth", width).putInt("screenHeight", height).putInt("mediumAnimationTime", animTime).apply();
                            screenWidth=width;
                            screenHeight=height;
                            mediumAnimationTime=animTime;
                        }
                    }
                }
                // A zero-duration move to -screenWidth hides the panel at once; its end callback
                // makes the panel visible and tags it "CLOSE".
                llMenuPrincipal.animate().translationX(screenWidth*-1).setDuration(0);
            }
        });
    }
    /**
     * The ViewPropertyAnimator keeps this listener, so it fires at the end of every later
     * animate() on the panel, including those from toggleMenuPrincipal.
     */
    private void setAnimationListener(){
        llMenuPrincipal.animate().setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The panel becomes visible only after it has been moved off-screen, so it never
                // shows at its resting position first.
                if (llMenuPrincipal.getVisibility() == View.INVISIBLE) {
                    llMenuPrincipal.setVisibility(View.VISIBLE);
                }
                Log.d("AppNomina", "llMenuPrincipal x=" + llMenuPrincipal.getTranslationX());
                // A negative translation means the panel is off-screen ("CLOSE"); 0 means it is
                // shown ("OPEN").
                llMenuPrincipal.setTag(llMenuPrincipal.getTranslationX() < 0 ? "CLOSE" : "OPEN");
            }
            @Override
            public void onAnimationStart(Animator animation) {

            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    /**
     * Removing both listeners makes a tap on the current section do nothing.
     */
    private void setMenuActivos(ImageView iv, TextView tv){
        iv.setColorFilter(colorSecundario, PorterDuff.Mode.SRC_IN);
        tv.setTextColor(colorSecundario);
        iv.setOnClickListener(null);
        tv.setOnClickListener(null);
    }
    private void menuActivo(){
        switch(mMenuActivo){
            case MIS_DATOS:{ setMenuActivos(ivMisDatos, tvMisDatos); break; }
            case NOMINAS:{ setMenuActivos(ivNominas, tvNominas); break; }
            case AUSENTISMOS_Y_RETARDOS:{ setMenuActivos(ivAusentismos, tvAusentismos); break; }
            case SOLICITAR_VACACIONES:{ setMenuActivos(ivVacaciones, tvVacaciones); break; }
            case CONFIGURACIONES:{ setMenuActivos(ivConfiguraciones, tvConfiguraciones); break; }
        }
    }
    public void setMenuActivo(MenuActivo menu){
        this.mMenuActivo=menu;
    }
    /**
     * Uses the tag from the animation listener. If the tag is "CLOSE" it slides to 0 to open;
     * otherwise it slides to -screenWidth to close. For example, with screenWidth 1080 and the tag
     * "OPEN", it moves to -1080 over mediumAnimationTime ms.
     */
    public void toggleMenuPrincipal() {
        int x;
        if(llMenuPrincipal.getTag().toString().equals("CLOSE")){
            x=0;
        }else{
            x=screenWidth;
        }
        llMenuPrincipal.animate().translationX(x*-1).setDuration(mediumAnimationTime);
        Log.d("AppNomina","MenuPrincipal -> "+ (x==0 ? "se abre" : "se cierra"));
    }

    /**
     * Sets the photo on the UI thread first, then looks up the user on a one-shot executor using
     * the "usuarioLogeado" key, which is an empty string when no key is stored.
     */
    public void cargaDatosEmpleado() {
        AppController.ponImagenUsuario(civFotoEmpleado, colorFondo);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String clave=sp.getString("usuarioLogeado","");
                UsuarioApi usuario= AppController.db.usuarioApiDao().getUsuario(clave);
                // Views may only be changed on the main thread; with no stored user they are left
                // as they are.
                new Handler(context.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (usuario != null) {
                            tvNombre.setText(usuario.getNombre());
                            // The email is shown in lower case whatever its stored form.
                            tvEmail.setText(usuario.getEmail().toLowerCase());
                        }
                    }
                });
            }
        });
        // shutdown lets the queued task finish and then ends the thread, so each call uses its own
        // short-lived thread.
        executor.shutdown();
    }
    /**
     * Reads the user key before the preferences are cleared, because clear removes it and the
     * database deletes still need it.
     */
    public void logout(){
        String clave=sp.getString("usuarioLogeado", "");
        AppController.getInstance().coloresApp.setColoresADefault();
        // commit writes synchronously, so the cleared preferences are on disk before
        // finishAffinity runs.
        sp.edit().clear().commit();

        // Deletes the cached user photo and logo images by name; any that are missing are skipped.
        File file= new File(AppController.getInstance().getCacheDirectorio()+"/miFoto.png");
        if(file.exists()){
            file.delete();
        }
        file= new File(AppController.getInstance().getCacheDirectorio()+File.separator+"logo.png");
        if(file.exists()){
            file.delete();
        }
        File logo= new File(AppController.getInstance().getCacheDirectorio()+File.separator+"logo_m.png");
        if(logo.exists()){
            logo.delete();
        }
        logo= new File(AppController.getInstance().getCacheDirectorio()+File.separator+"logo_s.png");
        if(logo.exists()){
            logo.delete();
        }
        // The database deletes run on a worker thread, and finishAffinity is called without
        // waiting for them.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Deletes the user's CFDI rows first and then the user row, both by the same key.
                AppController.db.cfdiApiDao().deleteAll(clave);
                AppController.db.usuarioApiDao().deleteUsuario(clave);
            }
        });
        executor.shutdown();
        ((Activity)context).finishAffinity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("AppNomina","FrMenu -> onCreateView");
        // Order matters: widgets are bound, set up and hidden, the listener is attached, and only
        // then is the active section marked.
        View view = inflater.inflate(R.layout.fragment_menu, container, false);
        AppController.getInstance().recorreViews(view.getRootView(), getContext());
        conectaWidgets(view);
        setInitialValues();
        ocultarCapas();
        setAnimationListener();
        menuActivo();
        return view;
    }
    /**
     * Counts the logged-in user's new CFDIs off the main thread and then updates the badge on it.
     * For example, a count of 3 shows "3", while 0 hides the badge.
     */
    private void actualizaBadges(){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String clave=sp.getString("usuarioLogeado","");
                int noCfdiNews= AppController.db.cfdiApiDao().getNoCfdiNews(clave);
                Handler handler=new Handler(context.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvNominasBadge.setVisibility(noCfdiNews>0 ? View.VISIBLE : View.GONE);
                        tvNominasBadge.setText(String.valueOf(noCfdiNews));
                    }
                });
            }
        });
        executor.shutdown();

    }
    /**
     * Runs on each resume, so the badge refreshes after returning from another screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        actualizaBadges();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * A section's image and its text share one case, and every section first closes the panel.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch(view.getId()){
            case R.id.bFrMenuCerrar:{
                toggleMenuPrincipal();
                break;
            }
            case R.id.tvFrMenuMisDatos:
            case R.id.ivFrMenuMisDatos:{
                toggleMenuPrincipal();
                intent=new Intent(context, MisDatos.class);
                // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of the
                // target in the task instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.tvFrMenuNominas:
            case R.id.ivFrMenuNominas:{
                toggleMenuPrincipal();
                intent=new Intent(context, Nominas.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.tvFrMenuAusentismos:
            case R.id.ivFrMenuAusentismos:{
                toggleMenuPrincipal();
                intent=new Intent(context, Incidencias.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.tvFrMenuSolicitarVacaciones:
            case R.id.ivFrMenuSolicitarVacaciones:{
                toggleMenuPrincipal();
                intent=new Intent(context, Vacaciones.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.tvFrMenuConfiguraciones:
            case R.id.ivFrMenuConfiguraciones:{
                toggleMenuPrincipal();
                intent=new Intent(context, Configuraciones.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            // Logout runs only from the dialog callback, after the user confirms.
            case R.id.bFrMenuSalir:{
                LogoutDialog dialog= new LogoutDialog(context);
                dialog.setOnLogoutClickListener(new LogoutDialog.OnLogoutClickListener() {
                    @Override
                    public void OnLogoutClick() {
                        logout();
                    }
                });
                dialog.show();
                break;
            }
        }
    }
}
