/*
 * Shows a one-year calendar of the logged-in employee's incidences and lets the user pick a
 * vacation start and end date, both of which must fall on working days. In onResume the view model
 * is asked for the incidence string and the vacation balance, and LiveData observers store them
 * and rebind the calendar. Date picks from CalendarioDialog go through setFechaInicial or
 * setFechaFinal, which validate them and update calendarFi and calendarFf. They then count the
 * working days and pack the request into the tag of the request card. Tapping that card reads the
 * tag back and opens VacacionesDialog, which hands a prefilled email to an installed mail app.
 */
package com.zenrinex.appnomina.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;
import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;
import com.zenrinex.appnomina.adapters.IncidenciasAdapter;
import com.zenrinex.appnomina.dialogs.CalendarioDialog;
import com.zenrinex.appnomina.dialogs.MensajesDialog;
import com.zenrinex.appnomina.dialogs.VacacionesDialog;
import com.zenrinex.appnomina.fragments.FrMenu;
import com.zenrinex.appnomina.viewmodels.VacacionesViewModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.YearMonth;
import java.util.Calendar;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class Vacaciones extends AppCompatActivity implements View.OnClickListener {
//region Variables
    private int colorPrimario;
    /**
     * ARGB colours copied from AppController in inicializar; the transparent primary is used for
     * the request card while it is disabled.
     */
    private int colorPrimarioTransparente;
    private int colorSecundario;
    private int colorFondo;
    private int colorTexto;
    /**
     * Preferences file "AppNomina", read here for "usuarioLogeado", "emailVacaciones" and
     * "nombre".
     */
    private SharedPreferences sp;
    /**
     * This instance is replaced in inicializar by the one owned by ViewModelProvider. The
     * observers and onResume use that replacement.
     */
    private VacacionesViewModel vacacionesViewModel = new VacacionesViewModel();
    //Una letra por día del año; '-' indica día hábil
    private String incidencias = "";
    private String claveEmpleado;
    /**
     * Last balance delivered by the view model; this number, not the text stored in the request
     * tag, is what goes into the email.
     */
    private double saldoVacacional;
    /**
     * Day-of-year of calendarFi and calendarFf, or -1 when unset. These are recomputed on every
     * day bind.
     */
    private int fiVacDiaDelAnio;
    private int ffVacDiaDelAnio;
    /**
     * Day-of-year of today, compared with each bound date to print "HOY". The calendar only spans
     * the current year, so this is unambiguous.
     */
    private int hoyEnAnio;
    /**
     * Selected start and end dates; null means not chosen. The setters keep start not after end
     * whenever both are set.
     */
    private Calendar calendarFi;
    private Calendar calendarFf;

    //Header
    private ConstraintLayout clHeader;
    private CircleImageView civMenu;
    //Menu
    private FrMenu frMenu;
    //Calendario
    private TextView tvMes;
    private CalendarView calendarView;
    //Globales
    private LinearLayout llWorking;
    private LinearLayout llWorkingFondo;
    //Datos para solicitar vacaciones
    private ConstraintLayout clfi;
    private ConstraintLayout clff;
    private TextView tvSaldoVacacional;
    private TextView tvFiAnio;
    private TextView tvFiMes;
    private TextView tvFiDia;
    private TextView tvFfAnio;
    private TextView tvFfMes;
    private TextView tvFfDia;
    //Solicitar vacaciones
    private ConstraintLayout clSolicitar;
    private TextView tvSolicitarTitulo;
    private TextView tvSolicitarDias;
    private TextView tvSolicitarFechas;
    private ImageView ivSolicitarFlecha;

    //endregion

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacaciones);
        sp = getSharedPreferences("AppNomina", MODE_PRIVATE);
        AppController.getInstance().recorreViews(findViewById(R.id.clVacacionesRoot), this);
        conectarWidgets();
        inicializar();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // An empty string means the data has not arrived yet, so the load is requested and the
        // overlay shown until the incidence observer hides it. An empty result keeps the string
        // empty, so the load repeats on the next resume.
        if (incidencias.isEmpty()) {
            llWorking.setVisibility(View.VISIBLE);
            vacacionesViewModel.getIncidenciasYSaldoVacacional(claveEmpleado);
        }

        // Refreshes the date fields from the current selection each time the screen returns.
        setFechaTextView(tvFiAnio, tvFiMes, tvFiDia, calendarFi);
        setFechaTextView(tvFfAnio, tvFfMes, tvFfDia, calendarFf);
    }

    private void conectarWidgets() {
        clHeader = findViewById(R.id.clVacacionesHeader);
        civMenu = findViewById(R.id.civVacacionesMenu);
        frMenu = (FrMenu)getSupportFragmentManager().findFragmentById(R.id.frMenuVacaciones);
        calendarView = findViewById(R.id.cvVacacionesCalendario);
        tvMes = findViewById(R.id.tvVacacionesMes);
        llWorking = findViewById(R.id.llComunWorking);
        llWorkingFondo = findViewById(R.id.llComunWorkingFondo);
        clfi = findViewById(R.id.clVacacionesFi);
        clff = findViewById(R.id.clVacacionesFf);
        tvSaldoVacacional = findViewById(R.id.tvVacacionesSaldoVacacionalTitulo);
        tvFiAnio = findViewById(R.id.tvVacacionesFiAnio);
        tvFiMes = findViewById(R.id.tvVacacionesFiMes);
        tvFiDia = findViewById(R.id.tvVacacionesFiDia);
        tvFfAnio = findViewById(R.id.tvVacacionesFfAnio);
        tvFfMes = findViewById(R.id.tvVacacionesFfMes);
        tvFfDia = findViewById(R.id.tvVacacionesFfDia);
        clSolicitar = findViewById(R.id.clVacacionesSolicitar);
        tvSolicitarTitulo = findViewById(R.id.tvVacacionesSolicitarTitulo);
        tvSolicitarDias = findViewById(R.id.tvVacacionesSolicitarDias);
        tvSolicitarFechas = findViewById(R.id.tvVacacionesSolicitarFechas);
        ivSolicitarFlecha = findViewById(R.id.ivVacacionesSolicitarFlecha);
    }

    private void inicializar() {
        colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
        colorPrimarioTransparente = AppController.getInstance().coloresApp.getPrimarioTransparenteARGB();
        colorSecundario = AppController.getInstance().coloresApp.getSecundarioARGB();
        colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
        colorTexto = AppController.getInstance().coloresApp.getTextoARGB();

        clHeader.setBackground(AppController.getDrawable(this, R.drawable.rectangle_round_bottom_fill, colorPrimario));

        claveEmpleado = sp.getString("usuarioLogeado", "");
        // The observers must be registered after this line so they watch the provider-owned view
        // model that onResume later asks for data.
        vacacionesViewModel = new ViewModelProvider(this).get(VacacionesViewModel.class);
        observeAnyChangeIncidencias();
        observeAnyChangeSaldoVacacional();

        AppController.getInstance().cargaLogo(civMenu, AppController.TamanoLogo.Pequeno);

        clfi.setBackground(AppController.getDrawable(this, R.drawable.card_fondo, colorPrimario));
        clff.setBackground(AppController.getDrawable(this, R.drawable.card_fondo, colorPrimario));

        civMenu.setOnClickListener(this);

        frMenu.setMenuActivo(FrMenu.MenuActivo.SOLICITAR_VACACIONES);

        // DAY_OF_YEAR is 1-based, matching the 1-based day index the binder uses into incidencias.
        hoyEnAnio = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        YearMonth currentMonth = YearMonth.now();
        // Sets the range to January through December of the current year. For example, in May
        // mesesAtras is 4, so minusMonths lands on January, and mesesAdelante is 7, so plusMonths
        // lands on December.
        int mesesAtras = currentMonth.getMonthValue() - 1;
        int mesesAdelante = 12 - YearMonth.now().getMonthValue();
        calendarView.setup(currentMonth.minusMonths(mesesAtras), currentMonth.plusMonths(mesesAdelante), DayOfWeek.SUNDAY);
        calendarView.scrollToMonth(YearMonth.now());

        // The binder runs for every day cell when a month is drawn or notified. Its output depends
        // on incidencias, calendarFi and calendarFf, so those changes need a notify call to be
        // seen.
        calendarView.setDayBinder(new MonthDayBinder<DayViewContainer>() {

            @Override
            public DayViewContainer create(View view) {
                // Each cell gets the activity as the click listener for its incidence view.
                return new DayViewContainer(view, Vacaciones.this);
            }

            @Override
            public void bind(DayViewContainer container, CalendarDay calendarDay) {
                String strDia = String.valueOf(calendarDay.getDate().getDayOfMonth());
                int diaDelAnio = calendarDay.getDate().getDayOfYear();
                String strIncidencia = "";

                // Until the incidences load, or for days past the end of the string, strIncidencia
                // stays empty and the cell shows no letter.
                if (!incidencias.isEmpty()) {
                    if (diaDelAnio <= incidencias.length())
                        strIncidencia = incidencias.substring(diaDelAnio - 1, diaDelAnio);
                }

                // A working day ('-') shows blank; any other letter is displayed as is.
                String strTexto = strIncidencia.equals("-") ? "" : strIncidencia;

                fiVacDiaDelAnio = calendarFi != null ? calendarFi.get(Calendar.DAY_OF_YEAR) : -1;
                ffVacDiaDelAnio = calendarFf != null ? calendarFf.get(Calendar.DAY_OF_YEAR) : -1;
                // Clears the tag that a recycled cell may still carry from an earlier F or R day.
                container.tvIncidencia.setTag("");

                // Only days of the displayed month are painted. Leading and trailing days from
                // neighbour months are blanked in the else branch.
                if (calendarDay.getPosition() == DayPosition.MonthDate) {
                    container.tvIncidencia.setBackgroundColor(colorFondo);
                    container.tvDia.setTextColor(colorTexto);

                    if (!strIncidencia.isEmpty()) {
                        // A 'd' day gets the secondary colour as background and no letter.
                        if (strIncidencia.equals("d")) {
                            container.tvIncidencia.setBackgroundColor(colorSecundario);
                            strTexto = "";
                        }

                        container.tvIncidencia.setTextColor(colorPrimario);

                        // For F and R days the tag stores "date|letter|description", joined with
                        // '|'.
                        if (strIncidencia.equals("F") || strIncidencia.equals("R")) {
                            int dia = calendarDay.getDate().getDayOfMonth();
                            int mes = calendarDay.getDate().getMonthValue();
                            String incidenciaSeleccionada =
                                    AppController.formatoFecha(calendarDay.getDate().getYear(), mes, dia) + "|" +
                                            strIncidencia + "|" + IncidenciasAdapter.getIncidenciaDescripcion(strIncidencia);

                            container.tvIncidencia.setTag(incidenciaSeleccionada);
                        }
                    }

                    container.tvIncidencia.setText(strTexto);

                    // "HOY" replaces the day number only on today's cell.
                    if (diaDelAnio == hoyEnAnio) {
                        container.tvDia.setText("HOY");
                    } else {
                        container.tvDia.setText(strDia);
                    }

                    // With both ends set, only working days inside the inclusive range are
                    // highlighted. The first day shows "Vi", the last "Vf", a one-day range "Vif",
                    // and the days between "V". Non-working days inside the range keep their own
                    // letter.
                    if (fiVacDiaDelAnio > -1 && ffVacDiaDelAnio > -1) {
                        if (diaDelAnio >= fiVacDiaDelAnio && diaDelAnio <= ffVacDiaDelAnio && strIncidencia.equals("-")) {
                            container.tvDia.setTextColor(colorFondo);
                            container.tvIncidencia.setBackgroundColor(colorPrimario);
                            container.tvIncidencia.setTextColor(colorFondo);

                            if (fiVacDiaDelAnio == ffVacDiaDelAnio && fiVacDiaDelAnio == diaDelAnio)
                                container.tvIncidencia.setText("Vif");
                            else if (fiVacDiaDelAnio == diaDelAnio)
                                container.tvIncidencia.setText("Vi");
                            else if (ffVacDiaDelAnio == diaDelAnio)
                                container.tvIncidencia.setText("Vf");
                            else
                                container.tvIncidencia.setText("V");
                        }
                    } else {
                        // With only one end chosen, just that day is marked. An unset end is -1
                        // and never equals a real day of year, so nothing else is touched.
                        if (fiVacDiaDelAnio == diaDelAnio)
                            container.tvIncidencia.setText("Vi");
                        else if (ffVacDiaDelAnio == diaDelAnio)
                            container.tvIncidencia.setText("Vf");
                    }
                } else {
                    // Out-of-month cells are fully reset because cells are reused across months.
                    container.tvIncidencia.setText("");
                    container.tvIncidencia.setBackgroundColor(colorFondo);
                    container.tvDia.setText("");
                    container.tvDia.setTextColor(colorTexto);
                }
            }

        });

        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                // Keeps the header label in sync with the visible month, shown as month name plus
                // year.
                String mes = AppController.getMesLetra(calendarMonth.getYearMonth().getMonthValue()) + " " +
                        calendarMonth.getYearMonth().getYear();
                tvMes.setText(mes);
                return null;
            }
        });

        // Placeholder text until the balance observer replaces it.
        tvSaldoVacacional.setText("Saldo Vacaciones = 0.0 días");
        tvFiAnio.setOnClickListener(this);
        tvFiMes.setOnClickListener(this);
        tvFiDia.setOnClickListener(this);
        tvFfAnio.setOnClickListener(this);
        tvFfMes.setOnClickListener(this);
        tvFfDia.setOnClickListener(this);
        // Clearing both dates first makes each setter below take its "other end unset" branch.
        // With incidencias still empty, esDiaHabil(null) returns true without reading the date, so
        // the fields show their placeholders.
        calendarFi = null;
        calendarFf = null;
        setFechaInicial(null);
        setFechaFinal(null);

        tvSolicitarTitulo.setOnClickListener(this);
        tvSolicitarDias.setOnClickListener(this);
        tvSolicitarFechas.setOnClickListener(this);
        // Zero days puts the request card in its disabled look with empty text and tag.
        setDataSolicitarVacaciones(0, calendarFi, calendarFf);

        // The overlay stays up until the incidence data arrives.
        llWorking.setVisibility(View.VISIBLE);
        llWorkingFondo.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorFondo));
    }

    /**
     * Treats every date as a working day while incidencias is empty; this is also what lets null
     * pass during setup. Otherwise it reads the single letter at the date's day-of-year, so "--F"
     * makes day 3 non-working.
     */
    private boolean esDiaHabil (Calendar calendar) {
        boolean esHabil;

        if (incidencias.isEmpty()) {
            esHabil = true;
        } else {
            int diaDelAnio = calendar.get(Calendar.DAY_OF_YEAR);
            esHabil = incidencias.substring(diaDelAnio - 1, diaDelAnio).equals("-");
        }

        return esHabil;
    }

    /**
     * Counts the '-' days from the start to the end day-of-year, both inclusive. For example,
     * letters "--F--" on days 10 to 14 give 4. It returns 0 when incidencias is empty, either date
     * is null, or the start is after the end by millisecond time.
     */
    private int calculaDiasVacaciones (String incidencias, Calendar fi, Calendar ff) {
        int dias = 0;

        if (!incidencias.isEmpty()) {
            if (fi != null) {
                if (ff != null) {
                    if (fi.getTime().getTime() <= ff.getTime().getTime()) {
                        int diaFi = fi.get(Calendar.DAY_OF_YEAR);
                        int diaFf = ff.get(Calendar.DAY_OF_YEAR);

                        for (int d = diaFi; d <= diaFf; d++) {
                            if (incidencias.substring(d - 1, d).equals("-")) dias++;
                        }
                    }
                }
            }
        }

        return dias;
    }

    /**
     * A count of zero or less shows the disabled state and clears the tag. A positive count fills
     * the card and writes "start;end;days;balance text" into the tag of tvSolicitarFechas, which
     * onClick later splits. A singular count uses "Día".
     */
    private void setDataSolicitarVacaciones (int diasVacaciones, Calendar fi, Calendar ff) {
        if (diasVacaciones <= 0) {
            clSolicitar.setBackground(AppController.getDrawable(this, R.drawable.card_fondo, colorPrimarioTransparente));
            tvSolicitarTitulo.setTextColor(colorPrimarioTransparente);
            tvSolicitarDias.setTextColor(colorPrimarioTransparente);
            tvSolicitarFechas.setTextColor(colorPrimarioTransparente);
            ivSolicitarFlecha.setColorFilter(colorPrimarioTransparente, PorterDuff.Mode.SRC_IN);
            tvSolicitarDias.setText("0 Días");
            tvSolicitarFechas.setText("");
            tvSolicitarFechas.setTag("");
        } else {
            clSolicitar.setBackground(AppController.getDrawable(this, R.drawable.card_fondo_fill, colorPrimario));
            tvSolicitarTitulo.setTextColor(colorFondo);
            tvSolicitarDias.setTextColor(colorFondo);
            tvSolicitarFechas.setTextColor(colorFondo);
            ivSolicitarFlecha.setColorFilter(colorFondo, PorterDuff.Mode.SRC_IN);
            tvSolicitarDias.setText(diasVacaciones + (diasVacaciones == 1 ? " Día" : " Días"));

            // The pattern gives dd/MMM/yyyy in the default locale; these strings go into the
            // visible text, the tag and the email.
            DateFormat formateador = new SimpleDateFormat("dd/MMM/yyyy");
            String strFi = fi != null ? formateador.format(fi.getTime()) : "";
            String strFf = ff != null ? formateador.format(ff.getTime()) : "";
            tvSolicitarFechas.setText(strFi + " al " + strFf);
            tvSolicitarFechas.setTag(strFi + ";" + strFf + ";" + diasVacaciones + ";" + tvSaldoVacacional.getText().toString());
        }
    }

    /**
     * A null date shows placeholders. The month view's id picks which label it gets, so the same
     * method serves both the start and end fields.
     */
    private void setFechaTextView (TextView tvFechaAnio, TextView tvFechaMes, TextView tvFechaDia, Calendar calendar) {
        if (calendar != null) {
            int anio = calendar.get(Calendar.YEAR);
            int mes = calendar.get(Calendar.MONTH) + 1;
            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            tvFechaAnio.setText(String.valueOf(anio));
            tvFechaMes.setText(AppController.getMesLetra(mes));
            tvFechaDia.setText(String.valueOf(dia));
        } else {
            tvFechaAnio.setText("");
            if (tvFechaMes.getId() == R.id.tvVacacionesFiMes) {
                tvFechaMes.setText("Fecha inicial");
            } else {
                tvFechaMes.setText("Fecha final");
            }
            tvFechaDia.setText("Selecciona");
        }
    }

    /**
     * With no end date, any working day (or null) becomes the start and only its month is rebound.
     * With an end date, the start must not be later than it and must be a working day. A rejected
     * date shows a dialog and leaves calendarFi unchanged.
     */
    private void setFechaInicial(Calendar fi) {
        if (calendarFf == null) {
            if (esDiaHabil(fi)) {
                calendarFi = fi;
                setFechaTextView(tvFiAnio, tvFiMes, tvFiDia, fi);

                if (fi != null) {
                    YearMonth month = YearMonth.of(fi.get(Calendar.YEAR), fi.get(Calendar.MONTH) + 1);
                    calendarView.notifyMonthChanged(month);
                    calendarView.scrollToMonth(month);

                    if (calendarFf != null) {
                        YearMonth month2 = YearMonth.of(calendarFf.get(Calendar.YEAR), calendarFf.get(Calendar.MONTH) + 1);
                        calendarView.notifyMonthChanged(month2);
                    }
                }
            } else {
                MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                dlg.setTitulo("Fecha inicial")
                        .setMensaje("La fecha tiene registrada una incidencia.")
                        .show();
            }

        } else {
            // The comparison uses millisecond time, so a start on the same day as the end passes
            // only if its time is not later.
            if (fi.getTime().getTime() <= calendarFf.getTime().getTime()) {
                if (esDiaHabil(fi)) {
                    calendarFi = fi;
                    setFechaTextView(tvFiAnio, tvFiMes, tvFiDia, fi);
                    YearMonth mes = YearMonth.of(fi.get(Calendar.YEAR), fi.get(Calendar.MONTH) + 1);
                    // Every month is rebound, so the months of the old range lose their marks.
                    calendarView.notifyCalendarChanged();
                    calendarView.scrollToMonth(mes);
                } else {
                    MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                    dlg.setTitulo("Fecha inicial")
                            .setMensaje("La fecha tiene registrada una incidencia.")
                            .show();
                }
            } else {
                MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                dlg.setTitulo("Fecha inicial")
                        .setMensaje("La fecha no puede ser mayor a la fecha final.")
                        .show();
            }
        }

        // Runs after every outcome, including rejections, so the request card always matches the
        // dates currently held.
        if (calendarFi != null) {
            if (calendarFf != null) {
               int dias = calculaDiasVacaciones(incidencias, calendarFi, calendarFf);
               setDataSolicitarVacaciones(dias, calendarFi, calendarFf);
            }
        }
    }

    /**
     * Mirrors setFechaInicial: with no start date any working day (or null) is taken. Otherwise
     * the end must not be earlier than the start and must be a working day, and failures show a
     * dialog and keep calendarFf.
     */
    private void setFechaFinal(Calendar ff) {
        if (calendarFi == null) {
            if (esDiaHabil(ff)) {
                calendarFf = ff;
                setFechaTextView(tvFfAnio, tvFfMes, tvFfDia, ff);

                if (ff != null) {
                    YearMonth month = YearMonth.of(ff.get(Calendar.YEAR), ff.get(Calendar.MONTH) + 1);
                    calendarView.notifyMonthChanged(month);
                    calendarView.scrollToMonth(month);

                    if (calendarFi != null) {
                        YearMonth month2 = YearMonth.of(calendarFi.get(Calendar.YEAR), calendarFi.get(Calendar.MONTH) + 1);
                        calendarView.notifyMonthChanged(month2);
                    }
                }
            } else {
                MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                dlg.setTitulo("Fecha final")
                        .setMensaje("La fecha tiene registrada una incidencia.")
                        .show();
            }
        } else {
            // Equal millisecond times are accepted, which allows a one-day range.
            if (ff.getTime().getTime() >= calendarFi.getTime().getTime()) {
                if (esDiaHabil(ff)) {
                    calendarFf = ff;
                    setFechaTextView(tvFfAnio, tvFfMes, tvFfDia, ff);
                    YearMonth month = YearMonth.of(ff.get(Calendar.YEAR), ff.get(Calendar.MONTH) + 1);
                    // Every month is rebound, so the months of the old range lose their marks.
                    calendarView.notifyCalendarChanged();
                    calendarView.scrollToMonth(month);
                } else {
                    MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                    dlg.setTitulo("Fecha final")
                            .setMensaje("La fecha tiene registrada una incidencia.")
                            .show();
                }
            } else {
                MensajesDialog dlg = new MensajesDialog(Vacaciones.this);
                dlg.setTitulo("Fecha final")
                        .setMensaje("La fecha no puede ser menor a la fecha inicial.")
                        .show();
            }

        }

        // Recomputes the day count and refreshes the request card whenever both ends are set.
        if (calendarFi != null) {
            if (calendarFf != null) {
                int dias = calculaDiasVacaciones(incidencias, calendarFi, calendarFf);
                setDataSolicitarVacaciones(dias, calendarFi, calendarFf);
            }
        }
    }

    /**
     * Returns silently when no "emailVacaciones" preference is stored, so nothing appears on tap.
     * Otherwise the dialog's start button composes the request email from the passed dates, day
     * count and balance.
     */
    private void procesaClickSolicitudVacaciones(final String fechaInicial, final String fechaFinal, final int diasVacaciones, final double saldoVacacional) {
        final String emailVacaciones = sp.getString("emailVacaciones", "");

        if (emailVacaciones.isEmpty()) return;

        VacacionesDialog dlg = new VacacionesDialog(Vacaciones.this);
        dlg.setOnClickIniciar(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailVacaciones;
                String usuario = sp.getString("usuarioLogeado", "");
                // Keeps the text after the first '-'; "12-345" becomes "345", and a key without
                // '-' gives index -1, so the whole key is kept.
                int index = usuario.indexOf("-");
                usuario = usuario.substring(index + 1);
                String nombre = sp.getString("nombre", "");
                // EXTRA_EMAIL expects an array of addresses, hence the one-element array.
                String [] destinatario = new String [1];
                destinatario[0] = email;
                String asunto = "Solicitud de vacaciones - " + fechaInicial + " al " + fechaFinal +
                        "(" + diasVacaciones + " días) - mi nómina app";
                String cuerpo = "A quien corresponda. \n\n"+
                        "Por medio de este correo deseo iniciar el proceso de solicitud de vacaciones, mis datos son los siguientes:\n\n"+
                        "Clave de empleado: " + usuario + "\n" +
                        "Nombre: " + nombre + "\n"+
                        "Vacaciones fecha inicial: " + fechaInicial + "\n"+
                        "Vacaciones fecha final: " + fechaFinal + "\n"+
                        "Días de vacaciones: " + diasVacaciones + "\n"+
                        "Mi saldo vacacional es: " + saldoVacacional + "\n\n"+
                        "<Escribe aquí si tienes algun comentario y adjunta imagenes y/o documentos si es necesario>";

                enviaEmail(destinatario, asunto, cuerpo);
            }
        }).setOnClickCancelar(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Procedimiento no desarrollado
            }
        }).show();
    }

    /**
     * ACTION_SENDTO with a "mailto:" URI limits the chooser to apps that handle mailto, and the
     * extras prefill the recipients, subject and body.
     */
    private void enviaEmail (String [] mailTo, String subject, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, mailTo);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, "Eviar correo..."));
    }




    @Override
    public void onClick(View view) {
        // Routes clicks by view id: the menu icon, the start fields, the request card, and the end
        // fields.
        int id = view.getId();
        if (id == R.id.civVacacionesMenu) {
            frMenu.toggleMenuPrincipal();
        } else if (id == R.id.clVacacionesFi || id == R.id.tvVacacionesFiAnio || id == R.id.tvVacacionesFiMes || id == R.id.tvVacacionesFiDia) {
            // The dialog opens on the current start date; accepting routes the chosen date through
            // setFechaInicial, so the same validation applies.
            CalendarioDialog calendarioDialog = new CalendarioDialog(Vacaciones.this);
            calendarioDialog.setFechaInicial(calendarFi)
                    .setOnClickAceptarListener(new CalendarioDialog.DialogCalendarioOnClick() {
                @Override
                public void OnDialogCalendarioAceptar(Calendar calendar) {
                    setFechaInicial(calendar);
                }
            }).setOnClickCancelarListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        } else if (id == R.id.tvVacacionesSolicitarTitulo || id == R.id.tvVacacionesSolicitarDias || id == R.id.tvVacacionesSolicitarFechas) {
            // The text is empty exactly when fewer than one day was counted, so the tag holds the
            // four fields whenever this split runs.
            if (!tvSolicitarFechas.getText().toString().isEmpty()) {
                String [] dataRequest = tvSolicitarFechas.getTag().toString().split(";");
                String fi = dataRequest[0];
                String ff = dataRequest[1];
                int dias = Integer.parseInt(dataRequest[2]);
                // The balance comes from the field, not from the fourth tag field, which holds
                // display text.
                double saldo = saldoVacacional;
                procesaClickSolicitudVacaciones(fi, ff, dias, saldo);
            }
        } else if (id == R.id.clVacacionesFf || id == R.id.tvVacacionesFfAnio || id == R.id.tvVacacionesFfMes || id == R.id.tvVacacionesFfDia) {
            // Same flow as the start date, but the dialog opens on calendarFf and the result goes
            // to setFechaFinal.
            CalendarioDialog calendarioDialog = new CalendarioDialog(Vacaciones.this);
            calendarioDialog.setFechaInicial(calendarFf)
                    .setOnClickAceptarListener(new CalendarioDialog.DialogCalendarioOnClick() {
                        @Override
                        public void OnDialogCalendarioAceptar(Calendar calendar) {
                            setFechaFinal(calendar);
                        }
                    }).setOnClickCancelarListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            }).show();
        }
    }

    /**
     * On new data it stores the string, rebinds only the current month, and hides the overlay.
     * Other months pick up the letters when they are next bound.
     */
    public void observeAnyChangeIncidencias() {
        vacacionesViewModel.getIncidenciasObserver().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String newIncidencias) {
                incidencias = newIncidencias;
                YearMonth month = YearMonth.now();
                calendarView.notifyMonthChanged(month);
                llWorking.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The updated text also flows into the request tag the next time setDataSolicitarVacaciones
     * runs.
     */
    public void observeAnyChangeSaldoVacacional() {
        vacacionesViewModel.getSaldoVacacionalObserver().observe(this, new Observer<Double>() {
            @Override
            public void onChanged(Double newSaldoVacacional) {
                saldoVacacional = newSaldoVacacional;
                tvSaldoVacacional.setText("Saldo Vacaciones = " + saldoVacacional + " días");
            }
        });
    }

    /**
     * Holds the views of one calendar cell so the binder can reuse them without repeated lookups.
     */
    class DayViewContainer extends ViewContainer {
        private final ConstraintLayout clFondo;
        private final TextView tvDia;
        private final TextView tvIncidencia;

        /**
         * Clears the incidence text and attaches the given listener once, when the cell is
         * created.
         */
        public DayViewContainer(View view, View.OnClickListener listener) {
            super(view);

            clFondo = view.findViewById(R.id.clCalendarFondo);
            tvDia = view.findViewById(R.id.tvCalendarDayText);
            tvIncidencia = view.findViewById(R.id.tvCalendarDayIncidencia);
            tvIncidencia.setText("");
            tvIncidencia.setOnClickListener(listener);
        }
    }
}
