/*
 * Shows a month calendar dialog where the user picks a day. The range runs from January to
 * December of the current year, and the view first scrolls to the month of an optional starting
 * date. The dialog is set up in a fixed order: the constructor inflates the layout and finds the
 * widgets, the setters store callbacks and the starting date, and onStart runs inicializa, which
 * configures the calendar, its day binder and the month header. Each day cell's text view is
 * tagged with its date as yyyy-MM-dd, and a single onClick turns that tag into a Calendar for the
 * accept callback. Any click the dialog handles closes it.
 */
package com.zenrinex.appnomina.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kizitonwose.calendar.core.CalendarDay;
import com.kizitonwose.calendar.core.CalendarMonth;
import com.kizitonwose.calendar.core.DayPosition;
import com.kizitonwose.calendar.view.CalendarView;
import com.kizitonwose.calendar.view.MonthDayBinder;
import com.kizitonwose.calendar.view.ViewContainer;
import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The dialog is the click listener for both the cancel button and every day cell, and it tells
 * them apart by view ID.
 */
public class CalendarioDialog extends Dialog implements View.OnClickListener{

    private CalendarView calendarView;
    private TextView tvMes;
    private TextView tvCancelar;

    private ConstraintLayout clFondo;

    private DialogCalendarioOnClick aceptarListener = null;
    private View.OnClickListener cancelarListener = null;

    private final int colorFondo = AppController.getInstance().coloresApp.getFondoARGB();
    private final int colorTexto = AppController.getInstance().coloresApp.getTextoARGB();

    private final int colorPrimarioTransparente = AppController.getInstance().coloresApp.getPrimarioTransparenteARGB();
    private final int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
    private final int colorSecundario = AppController.getInstance().coloresApp.getSecundarioARGB();

    /**
     * hoyEnAnio and fechaInicialDiaDelAnio are day-of-year numbers (1 to 366). They are computed
     * in inicializa and read by the day binder to mark today and the chosen starting day.
     */
    private int hoyEnAnio;
    private int fechaInicialDiaDelAnio;
    private Calendar fechaInicial;

    /**
     * The layout must be set before recorreViews and conectaWidgets, because both look up views
     * inside it.
     */
    public CalendarioDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_calendario);

        AppController.getInstance().recorreViews(findViewById(R.id.clDialogCalendarioRoot), context);

        conectaWidgets();
    }

    public CalendarioDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CalendarioDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        inicializa();
    }

    public interface DialogCalendarioOnClick{
        void OnDialogCalendarioAceptar(Calendar fechaSeleccionada);
    }

    public CalendarioDialog setOnClickAceptarListener(DialogCalendarioOnClick listener){
        aceptarListener = listener;
        return this;
    }

    public CalendarioDialog setOnClickCancelarListener(View.OnClickListener listener){
        cancelarListener = listener;
        return this;
    }

    public CalendarioDialog setFechaInicial(Calendar fechaInicial){
        this.fechaInicial = fechaInicial;
        return this;
    }

    private void conectaWidgets(){
        clFondo = findViewById(R.id.clDialogCalendarioFondo);
        calendarView = findViewById(R.id.cvDialogCalendarioCalendario);
        tvMes = findViewById(R.id.tvDialogCalendarioMes);
        tvCancelar = findViewById(R.id.tvDialogCalendarioCancelar);
    }

    private void inicializa(){
        clFondo.setBackground(AppController.getDrawable(getContext(), R.drawable.card_fondo_fill, colorFondo));
        hoyEnAnio = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

        YearMonth yearMonthActual = YearMonth.now();
        // These counts make the calendar cover the whole current year. In month 5, for example, it
        // goes back 4 months to January and forward 12 - 5 = 7 months to December.
        int mesesAtrasNumero = yearMonthActual.getMonthValue() - 1;
        int mesesAdelanteNumero = 12 - yearMonthActual.getMonthValue();
        YearMonth yearMonthActualInicial = YearMonth.now();
        fechaInicialDiaDelAnio = hoyEnAnio;

        // With no starting date, today is highlighted and the view opens on the current month.
        // Otherwise both follow fechaInicial, whose zero-based Calendar.MONTH is shifted by one to
        // suit YearMonth.
        if(fechaInicial != null){
            fechaInicialDiaDelAnio = fechaInicial.get(Calendar.DAY_OF_YEAR);
            yearMonthActualInicial = YearMonth.of(fechaInicial.get(Calendar.YEAR), fechaInicial.get(Calendar.MONTH) + 1);
        }

        calendarView.setup(yearMonthActual.minusMonths(mesesAtrasNumero), yearMonthActual.plusMonths(mesesAdelanteNumero), DayOfWeek.SUNDAY);
        calendarView.scrollToMonth(yearMonthActualInicial);


        // Each day container is built with this dialog as its click listener, so taps on day cells
        // reach onClick below.
        calendarView.setDayBinder(new MonthDayBinder<DayViewContainer>() {
            @NonNull
            @Override
            public DayViewContainer create(@NonNull View view) {
                return new DayViewContainer(view, CalendarioDialog.this);
            }

            @Override
            public void bind(@NonNull DayViewContainer viewContainer, @NonNull CalendarDay calendarDay) {
                // Month and day are zero-padded to two digits (month 3 becomes "03", day 7 becomes
                // "07") so the tag matches the yyyy-MM-dd pattern that onClick parses.
                String anio = String.valueOf(calendarDay.getDate().getYear());
                String mes = String.valueOf(calendarDay.getDate().getMonthValue());
                String mesCadena = (mes.length() == 1 ? "0" : "") + mes;
                String dia = String.valueOf(calendarDay.getDate().getDayOfMonth());
                String diaCadena = (dia.length() == 1 ? "0" : "") + dia;

                // Containers are reused between cells, so text, color, background and tag are
                // cleared first. Cells from neighbouring months stay blank with an empty tag.
                viewContainer.tvDia.setText("");
                viewContainer.tvDia.setTextColor(colorPrimarioTransparente);
                viewContainer.tvDia.setBackground(null);
                viewContainer.tvDia.setTag("");
                if (calendarDay.getPosition() == DayPosition.MonthDate) {

                    // Only days that belong to the shown month get a date tag. onClick uses this
                    // tag to tell a real day from a padding cell.
                    viewContainer.tvDia.setTag(anio + "-" + mesCadena + "-" + diaCadena);
                    viewContainer.tvDia.setText(dia);
                    viewContainer.tvDia.setTextColor(colorTexto);

                    // The day whose day-of-year equals today's shows "HOY" in place of its number.
                    // Its tag still holds the date.
                    if(calendarDay.getDate().getDayOfYear() == hoyEnAnio){
                        viewContainer.tvDia.setText("HOY");
                    }

                    // The day whose day-of-year equals fechaInicialDiaDelAnio gets a filled
                    // primary-color circle, with its text in the background color so it stays
                    // readable.
                    if(calendarDay.getDate().getDayOfYear() == fechaInicialDiaDelAnio){
                        viewContainer.tvDia.setBackground(AppController.getDrawable(getContext(), R.drawable.circle_full, colorPrimario));
                        viewContainer.tvDia.setTextColor(colorFondo);
                    }
                }
            }
        });



        // Each time a month scrolls into view, the header shows its name from
        // AppController.getMesLetra followed by the year.
        calendarView.setMonthScrollListener(new Function1<CalendarMonth, Unit>() {
            @Override
            public Unit invoke(CalendarMonth calendarMonth) {
                String mesTxt = AppController.getMesLetra(calendarMonth.getYearMonth().getMonthValue()) + " " + calendarMonth.getYearMonth().getYear();
                tvMes.setText(mesTxt);
                return null;
            }
        });

        tvCancelar.setOnClickListener(this);

        tvCancelar.setBackground(AppController.getDrawable(getContext(), R.drawable.boton_ok, colorSecundario));
    }

    @Override
    public void onClick(View v) {
        String tag = "";

        int vId = v.getId();

        if(vId == R.id.tvDialogCalendarioDia){
            tag = v.getTag() != null ? v.getTag().toString() : "";
            if(aceptarListener != null && !tag.isEmpty()) {

                Log.d("AppNomina", "fecha calendario: " + tag);

                SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

                try {
                    // Noon avoids landing on the previous/next day around time changes
                    Date date = formato.parse(tag + " 12:00:00");

                    // A null parse result reaches the listener as null, so callers must handle a
                    // null Calendar.
                    if(date == null) {
                        aceptarListener.OnDialogCalendarioAceptar(null);
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        aceptarListener.OnDialogCalendarioAceptar(calendar);
                    }

                } catch (ParseException e) {
                    // A tag that does not match the pattern is rethrown unchecked rather than
                    // reported as null.
                    throw new RuntimeException(e);
                }
            }

        } else if(vId == R.id.tvDialogCalendarioCancelar){
            if(cancelarListener != null)
                cancelarListener.onClick(v);
        }

        // Reached after every handled click, so picking a day, tapping a blank cell and cancelling
        // all close the dialog.
        dismiss();
    }


    /**
     * Holds one day cell's views for the calendar binder. Attaching the click listener here means
     * each reused container keeps working with whatever date it is later bound to.
     */
    class DayViewContainer extends ViewContainer{

        private final TextView tvDia;
        private final ConstraintLayout clFondo;

        public DayViewContainer(View view, View.OnClickListener clickListener) {
            super(view);
            clFondo = view.findViewById(R.id.clDialogCalendarioFondo);
            tvDia = view.findViewById(R.id.tvDialogCalendarioDia);
            tvDia.setOnClickListener(clickListener);
        }
    }
}
