/*
 * Shows a list of attendance incidents as cards, each with a date and a description that
 * getIncidenciaDescripcion maps from a one-letter code. Only codes "F" and "R" make a row
 * clickable: onBindViewHolder tags the row's three views with a "date|code|description" string,
 * and onClick splits that tag back into three parts for the OnIncidenciasClick callback.
 * Incidencias holds the day, month, year and code for each row, and the adapter reads its fields
 * directly because it is nested in the same class.
 */
package com.zenrinex.appnomina.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrinex.appnomina.AppController;
import com.zenrinex.appnomina.R;

import java.util.List;

/**
 * The adapter is also the click listener for every bound row, so it works from the clicked view's
 * tag and never from a position.
 */
public class IncidenciasAdapter extends RecyclerView.Adapter<IncidenciasAdapter.ViewHolder> implements  View.OnClickListener{
    private List<Incidencias> mData;
    /**
     * Read once per adapter from the AppController singleton and used to tint each card background
     * in onBindViewHolder.
     */
    private final int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();
    private final Context context = AppController.getInstance().context;
    private OnIncidenciasClick onClickListener;

    public IncidenciasAdapter(List<Incidencias> datos, OnIncidenciasClick listener){
        this.mData = datos;
        this.onClickListener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvFecha;
        public TextView tvIncidencia;
        public ImageView iv;

        public CardView cvFondo;
        public ConstraintLayout clFondo;

        public ViewHolder(View v) {
            super(v);
            cvFondo = v.findViewById(R.id.cvItemIncidenciaFondo);
            clFondo = v.findViewById(R.id.clItemIncidenciasFondo);
            tvFecha = v.findViewById(R.id.tvItemIncidenciaFecha);
            tvIncidencia = v.findViewById(R.id.tvItemIncidenciaIncidencia);
            iv = v.findViewById(R.id.ivItemIncidenciaArrow);
        }
    }


    @NonNull
    @Override
    public IncidenciasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_incidencia, parent, false);

        // The whole inflated item is handed to AppController.recorreViews before the holder looks
        // up its child views.
        AppController.getInstance().recorreViews(v);

        return new ViewHolder(v);
    }

    /**
     * Codes without a case, such as "A", come back unchanged and are shown as they are. Because
     * this switches on a String, a null code throws NullPointerException.
     */
    public static String getIncidenciaDescripcion(String incidencia) {
        switch (incidencia){
            case "F": incidencia = "Falta injustificada"; break;
            case "R": incidencia = "Retardo"; break;
            case "P": incidencia = "Permiso con goce"; break;
            case "V": incidencia = "Vacaciones"; break;
            case "f": incidencia = "Festivo"; break;
            case "I": incidencia = "Incapacidad"; break;
            // A "d" code gives an empty description, so that row shows only its date.
            case "d": incidencia = ""; break;
        }
        return incidencia;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  int position) {
        Incidencias incidencia = mData.get(position);
        holder.tvFecha.setText(AppController.formatoFecha(incidencia.anio, incidencia.mes, incidencia.dia));
        String incidenciaDesc = getIncidenciaDescripcion(incidencia.incidencia);
        holder.tvIncidencia.setText(incidenciaDesc);

        // Only absences ("F") and late arrivals ("R") get the arrow and a non-empty tag. onClick
        // ignores empty tags, so rows with other codes do nothing when tapped.
        if(incidencia.incidencia.equals("F") || incidencia.incidencia.equals("R")) {
            holder.iv.setVisibility(View.VISIBLE);

            // The tag is built from the displayed text, so a date shown as "07/03" with code "R"
            // gives a tag such as "07/03|R|Retardo". onClick splits this on "|" into exactly these
            // three parts.
            String tag = holder.tvFecha.getText().toString() + "|" + incidencia.incidencia + "|" + holder.tvIncidencia.getText().toString();

            holder.tvIncidencia.setTag(tag);
            holder.tvFecha.setTag(tag);
            holder.iv.setTag(tag);
        } else {
            // INVISIBLE keeps the arrow's space, so the layout matches rows that show it.
            holder.iv.setVisibility(View.INVISIBLE);
            // Tags are reset on every bind because holders are recycled, and a reused row must not
            // keep the previous row's clickable tag.
            holder.tvIncidencia.setTag("");
            holder.tvFecha.setTag("");
            holder.iv.setTag("");
        }

        // The same listener is set on all three views, so a tap on the date, the text or the arrow
        // gives the same callback.
        holder.tvFecha.setOnClickListener(this);
        holder.tvIncidencia.setOnClickListener(this);
        holder.iv.setOnClickListener(this);

        holder.clFondo.setBackground(AppController.getDrawable(context, R.drawable.card_fondo, colorPrimario));

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is the string set in onBindViewHolder. An empty tag, or having no listener,
        // means nothing is reported.
        String data = v.getTag().toString();
        if (onClickListener != null && !data.isEmpty()) {
            String[] dataArray = data.split("\\|");
            onClickListener.onIncidenciaClick(dataArray[0], dataArray[1], dataArray[2]);
        }
    }

    public interface OnIncidenciasClick{
        void onIncidenciaClick(String fecha, String incidencia, String incidenciaDescripcion);
    }

    /**
     * One row of data. The code field holds the single letter that getIncidenciaDescripcion
     * translates.
     */
    public static class Incidencias {
        private int dia;
        private int mes;
        private int anio;
        private String incidencia;

        public Incidencias(int dia, int mes, int anio, String incidencia){
            this.dia = dia;
            this.mes = mes;
            this.anio = anio;
            this.incidencia = incidencia;
        }

        public int getDia() {
            return dia;
        }

        public void setDia(int dia) {
            this.dia = dia;
        }

        public int getMes() {
            return mes;
        }

        public void setMes(int mes) {
            this.mes = mes;
        }

        public int getAnio() {
            return anio;
        }

        public void setAnio(int anio) {
            this.anio = anio;
        }

        public String getIncidencia() {
            return incidencia;
        }

        public void setIncidencia(String incidencia) {
            this.incidencia = incidencia;
        }
    }
}
