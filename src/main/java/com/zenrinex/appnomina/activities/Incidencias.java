/*
 * Shows an employee's absences and late arrivals for the current year, either as a month calendar
 * or as a list, and lets the employee start a justification email. Data comes from
 * IncidenciasViewModel through two observed values: a year string with one letter per day, which
 * feeds the calendar's day binder, and a list, which feeds a RecyclerView adapter. onResume, month
 * scrolls and the view toggle request data; the observers then store the string and rebind the
 * calendar, or replace the adapter and hide the busy overlay. Taps on a calendar cell and on a
 * list row both end in procesaClickIncidencia, which confirms with a dialog and then opens an
 * email chooser.
 */
package com.zenrinex.appnomina.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;
import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.adapters.IncidenciasAdapter;
import com.zenrinex.appnomina.dialogs.IncidenciaDialog;
import com.zenrinex.appnomina.fragments.FrMenu;
import com.zenrinex.appnomina.viewmodels.IncidenciasViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.time.DayOfWeek;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the click listener for the header, the view toggle and every calendar cell, and as the
 * adapter's row callback, so onClick tells them apart by view id.
 */
public class Incidencias extends AppCompatActivity implements View.OnClickListener,
        IncidenciasAdapter.OnIncidenciasClick {
    private ConstraintLayout clHeader, clCalendario;
    private CircleImageView civMenu;
    private FrMenu frMenu;
    private CalendarView calendarView;
    private TextView tvMonth;
    private SharedPreferences sp;
    private RecyclerView rvIncidencias;
    private ImageView ivVista;
    private LinearLayout llWorking, llWorkingFondo;
    private int colorPrimario, colorFondo, colorTexto, colorPrimarioTransparente, colorSecundario;
    /**
     * The year string starts empty so that onResume's first pass loads data and bind shows no
     * letters until the observer replaces it.
     */
    private String claveEmpleado, incidencias = "";
    /**
     * mesActual is the last month the calendar scrolled to and is reused when switching back from
     * the list view; hoyEnAnio is today's day of the year, compared in bind to label today's cell.
     */
    private int mesActual, hoyEnAnio;
    private IncidenciasViewModel incidenciasViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incidencias);
        sp = getSharedPreferences("AppNomina", Context.MODE_PRIVATE);
        AppController.getInstance().recorreViews(findViewById(R.id.clIncidenciasRoot), this);
        // Widgets must be looked up before inicializar, which configures them and registers their
        // listeners.
        conectarWidgets();
        inicializar();
        // This is set after inicializar, but bind reads it only when cells are bound, so it is
        // used as the current value at that time.
        hoyEnAnio = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void onResume() {
        super.onResume();
        // Only loads while no year string has arrived, so returning to the screen after a load
        // does not request the data again.
        if(incidencias.isEmpty()) {
            llWorking.setVisibility(View.VISIBLE);
            int hoyMes = YearMonth.now().getMonthValue();
            incidenciasViewModel.getIncidenciasList(claveEmpleado, hoyMes);
        }
    }

    private void conectarWidgets() {
        clHeader = findViewById(R.id.clIncidenciasHeader);
        clCalendario = findViewById(R.id.clIncidenciasCalendario);
        civMenu = findViewById(R.id.civIncidenciasMenu);
        frMenu = (FrMenu) getSupportFragmentManager().findFragmentById(R.id.frMenuIncidencias);
        calendarView = findViewById(R.id.cvIncidenciasCalendario);
        tvMonth = findViewById(R.id.tvIncidenciasMes);
        rvIncidencias = findViewById(R.id.rvIncidenciasIncidencias);
        rvIncidencias.setLayoutManager( new LinearLayoutManager( this ) );
        ivVista = findViewById(R.id.ivIncidenciasVista);
        llWorking = findViewById(R.id.llComunWorking);
        llWorkingFondo = findViewById(R.id.llComunWorkingFondo);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void inicializar() {
        colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        colorTexto = AppController.getInstance().coloresApp.getTextoARGB();
        colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        colorPrimarioTransparente = AppController.getInstance().coloresApp.getPrimarioTransparenteARGB();
        colorSecundario = AppController.getInstance().coloresApp.getSecundarioARGB();

        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));
        // The logged-in user key is the employee key sent with every view model request.
        claveEmpleado = sp.getString("usuarioLogeado", "");

        civMenu.setOnClickListener(this);


        frMenu.setMenuActivo(FrMenu.MenuActivo.AUSENTISMOS_Y_RETARDOS);

        AppController.getInstance().cargaLogo(civMenu, AppController.TamanoLogo.Pequeno);

        // Configuración del calendario
        YearMonth currentMonth = YearMonth.now();
        // Limits the calendar to the current year: in May (month 5) it goes back 4 months to
        // January and forward 7 months to December.
        YearMonth firstMonth = currentMonth.minusMonths(currentMonth.getMonthValue() - 1);
        YearMonth lastMonth = currentMonth.plusMonths(12 - currentMonth.getMonthValue());
        DayOfWeek firstDayOfWeek = DayOfWeek.SUNDAY;
        // Weeks start on Sunday.
        calendarView.setup( firstMonth, lastMonth, firstDayOfWeek );
        calendarView.scrollToMonth( YearMonth.now() );

        calendarView.setDayBinder(new MonthDayBinder<DayViewContainer>() {
            @Override
            public DayViewContainer create(View view) {
                // Configuración del día
                return new DayViewContainer(view,Incidencias.this);
            }
            @Override
            public void bind(DayViewContainer container, CalendarDay calendarDay) {

                container.tvDia.setText(String.valueOf(calendarDay.getDate().getDayOfMonth()));

                // Busca la incidencia del día en la cadena anual
                int dayInYear = calendarDay.getDate().getDayOfYear();
                // Comparing only the day of the year is enough because the calendar covers just
                // the current year.
                if(dayInYear == hoyEnAnio)
                    container.tvDia.setText("HOY");

                String incidencia = "";
                // Day N of the year reads the character at index N-1; for example, February 1 is
                // day 32 and reads index 31. Days beyond the string's length stay empty.
                if(!incidencias.isEmpty() && dayInYear <= incidencias.length())
                    incidencia = incidencias.substring(dayInYear - 1, dayInYear);

                // A dash marks a day with no incidence and is shown as blank.
                if(incidencia.equals("-")) {
                    incidencia = "";
                }

                // Cell views are recycled, so the tag is cleared on every bind; an empty tag makes
                // a tap do nothing.
                container.tvIncidencia.setTag("");

                // Quita colores a los dias del calendario
                container.clFondo.setBackgroundColor(colorFondo);
                // Only days of the displayed month get letters and colors; padding days from
                // nearby months are blanked in the else branch.
                if (calendarDay.getPosition() == DayPosition.MonthDate) {
                    container.tvIncidencia.setBackgroundColor(colorFondo);
                    container.tvDia.setTextColor(colorTexto);

                    if (!incidencia.isEmpty()) {
                        // Marca el día de acuerdo a la incidencia
                        switch (incidencia) {
                            // A "d" day gets the secondary background and its letter is cleared,
                            // so the cell shows no text and gets no tag; execution then continues
                            // into default, which sets the text color.
                            case "d":
                                container.tvIncidencia.setBackgroundColor(colorSecundario);
                                incidencia = "";
                            default:
                                container.tvIncidencia.setTextColor(colorPrimario);
                                break;
                        }
                        // Only absences (F) and late arrivals (R) get a tag, so only these cells
                        // react to a tap.
                        if(incidencia.equals("F") || incidencia.equals("R")){
                            int dia = calendarDay.getDate().getDayOfMonth();
                            int mes = calendarDay.getDate().getMonthValue();
                            int year = calendarDay.getDate().getYear();
                            // The tag has the form date|letter|description; onClick splits it on
                            // the pipe and passes the three parts on.
                            String tag = AppController.formatoFecha(year, mes, dia) + "|"
                                    + incidencia + "|" + IncidenciasAdapter.getIncidenciaDescripcion(incidencia);
                            container.tvIncidencia.setTag(tag);
                        }
                        container.tvIncidencia.setText(incidencia);
                    }else {
                        container.tvIncidencia.setText("");
                    }
                }else{
                    container.tvIncidencia.setText("");
                    container.tvDia.setTextColor(colorTexto);
                    container.tvDia.setText("");
                    container.tvIncidencia.setBackgroundColor(colorFondo);
                }
            }
        });

        // Each time a month comes into view, the label is updated, the month is stored for the
        // view toggle, and that month's data is requested.
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                int mes = calendarMonth.getYearMonth().getMonthValue();
                String mesEtiqueta = AppController.getMesLetra(mes) + " " + calendarMonth.getYearMonth().getYear();
                tvMonth.setText(mesEtiqueta);
                Log.d("AppNomina", "Mes: " + mesEtiqueta);
                mesActual = mes;
                incidenciasViewModel.getIncidenciasList(claveEmpleado, mes);
                return null;
            }
        });

        // The scroll listener registered above reads this field when it runs, not when it is
        // registered.
        incidenciasViewModel = new ViewModelProvider(this).get(IncidenciasViewModel.class);

        observeAnyChangeIncidenciasList();
        observeAnyChangeIncidencias();

        // The tag records the view currently shown; the icon shows the view the next tap switches
        // to.
        ivVista.setTag("CALENDARIO");
        AppController.ponDrawable(ivVista, R.drawable.icono_lista, colorFondo);
        ivVista.setOnClickListener(this);

        // The overlay is hidden here and shown again by onResume while the first load is running.
        llWorking.setVisibility(View.GONE);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorFondo));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.civIncidenciasMenu) {
            frMenu.toggleMenuPrincipal();
        }else if(id == R.id.tvCalendarDayIncidencia){
            // The tag set in bind is empty for cells without F or R, and then the click is
            // ignored.
            String tag = view.getTag().toString();
            if(tag.isEmpty())return;
            String[] datos = tag.split("\\|");
            procesaClickIncidencia(datos[0], datos[1], datos[2]);
        }else if(id == R.id.ivIncidenciasVista){
            // Muestra calendario o lista de incidencias
            String tag = view.getTag().toString();
            // Switching to the list hides the calendar and requests the list with 0 in place of a
            // month; switching back shows the calendar and requests mesActual again.
            if (tag.equals("CALENDARIO")){
                clCalendario.setVisibility(View.GONE);
                view.setTag("LISTA");
                AppController.ponDrawable(ivVista, R.drawable.icono_incidencias, colorFondo);
                incidenciasViewModel.getIncidenciasList(claveEmpleado, 0);
            } else {
                clCalendario.setVisibility(View.VISIBLE);
                view.setTag("CALENDARIO");
                AppController.ponDrawable(ivVista, R.drawable.icono_lista, colorFondo);
                incidenciasViewModel.getIncidenciasList(claveEmpleado, mesActual);
            }
        }
    }

    private void observeAnyChangeIncidenciasList() {
        incidenciasViewModel.getIncidenciasListObserver().observe(this, new Observer<List<IncidenciasAdapter.Incidencias>>() {
            @Override
            public void onChanged(@Nullable final List<IncidenciasAdapter.Incidencias> incidenciasList) {
                // Each new list replaces the adapter, and its arrival is what hides the busy
                // overlay.
                IncidenciasAdapter adaptador = new IncidenciasAdapter(incidenciasList, Incidencias.this);
                rvIncidencias.setAdapter(adaptador);
                llWorking.setVisibility(View.GONE);
            }
        });
    }

    private void observeAnyChangeIncidencias() {
        incidenciasViewModel.getIncidenciasObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String incidenciasNuevas) {
                // Storing the string alone would not change cells already on screen.
                incidencias = incidenciasNuevas;
                // Every month is rebound, so the one on screen shows the new string too.
                calendarView.notifyCalendarChanged();
            }
        });
    }

    @Override
    public void onIncidenciaClick(String fecha, String incidencia, String incidenciaDescripcion) {
        procesaClickIncidencia(fecha, incidencia, incidenciaDescripcion);
    }

    private void procesaClickIncidencia(String fecha, String incidencia, String incidenciaDescripcion){
        // Realiza acciones de las justificaciones de incidencias
        String emailFaltas = sp.getString("emailFaltas", "");
        String emailRetardos = sp.getString("emailRetardos", "");

        // Stops before the dialog when no recipient is configured for an absence or a late
        // arrival; other letters still open the dialog, but its confirm button then only closes
        // it.
        if(incidencia.equals("F") && emailFaltas.isEmpty())
            return;
        if(incidencia.equals("R") && emailRetardos.isEmpty())
            return;
        // The confirm button builds and sends the email, and the cancel button only closes the
        // dialog.
        final IncidenciaDialog incidenciasDialog = new IncidenciaDialog(this);
        incidenciasDialog.setOnClickIniciar(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String usuario = sp.getString("usuarioLogeado","");
                // Takes the text after the first dash of the user key, so "12-345" gives "345";
                // without a dash, indexOf returns -1 and the whole key is kept.
                int iClave = usuario.indexOf( "-" );
                String clave = usuario.substring( iClave + 1);
                String nombre = sp.getString("nombre", "");
                // The absence and late-arrival emails differ only in recipient, subject and date
                // wording; the body ends with a placeholder for the employee to fill in.
                if(incidencia.equals("F")){
                    String[] mailto = new String[]{ emailFaltas };
                    String subject = "Falta injustificada - " + fecha + " - mi nómina app";
                    String body = "A quien corresponda. \n\n" +
                            "Por medio de este correo deseo iniciar el proceso de justificación de faltas, mis datos son los siguientes:\n\n"+
                            "Clave de empleado: " + clave + "\nNombre: " + nombre + "\nFecha de la falta: " + fecha + "\n\n" +
                            "<Escribe aquí lo sucedido ese día y adjunta imagenes y/o documentos si es necesario>";
                    enviaEmail(mailto, subject, body);
                }else if(incidencia.equals("R")){
                    String[] mailto = new String[]{ emailRetardos };
                    String subject = "Retardo - " + fecha + " - mi nómina app";
                    String body = "A quien corresponda.\n\n" +
                            "Por medio de este correo deseo iniciar el proceso de justificación de retardos, mis datos son los siguientes:\n\n"+
                            "Clave de empleado: " + clave + "\nNombre: " + nombre + "\nFecha del retardo: " + fecha + "\n\n" +
                            "<Escribe aquí lo sucedido ese día y adjunta imagenes y/o documentos si es necesario>";
                    enviaEmail(mailto, subject, body);
                }
                incidenciasDialog.dismiss();
            }
        }).setOnClickCancelar(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                incidenciasDialog.dismiss();
            }
        }).show();
    }

    private void enviaEmail(String[] mailto, String subject, String body){
        // SENDTO with a bare mailto URI offers only apps that handle mailto links, while the
        // recipients, subject and text travel as extras.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, mailto);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(emailIntent, "Eviar correo..."));
    }

    /**
     * Holds one calendar cell's views so bind can set the day number, the incidence letter, the
     * colors and the tap tag.
     */
    class DayViewContainer extends ViewContainer {
        private final TextView tvDia;
        private final ConstraintLayout clFondo;
        private final TextView tvIncidencia;

        public DayViewContainer(@NonNull View view, View.OnClickListener onClickListener) {
            super(view);
            clFondo = view.findViewById(R.id.clCalendarFondo);
            tvDia = view.findViewById(R.id.tvCalendarDayText);
            tvIncidencia = view.findViewById(R.id.tvCalendarDayIncidencia);
            tvIncidencia.setText("");
            // The activity is passed in as the listener, so cell taps reach onClick and are
            // matched there by the cell view's id.
            tvIncidencia.setOnClickListener(onClickListener);
        }
    }
}
