/*
 * Binds payroll receipts (CfdiApi) to cards that show the year, payment date, amount paid, period
 * number and the period's date range. Receipts whose isVisto flag is false also show a "new"
 * marker. A tap on a card passes the receipt and its position to the OnSelectItemListener given in
 * the constructor, and the list itself stays owned by the caller.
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
import com.zenrinex.appnomina.room.CfdiApi;

import java.util.List;

public class NominasAdapter extends RecyclerView.Adapter<NominasAdapter.ViewHolder> {
    private List<CfdiApi> mDataSet;
    private OnSelectItemListener onSelectItemListener;
    /**
     * Read once from the AppController singleton when the adapter is built, then used for every
     * card's background tint.
     */
    private final int colorPrimario = AppController.getInstance().coloresApp.getPrimarioARGB();

    private final Context context = AppController.getInstance().context;

    public NominasAdapter(List<CfdiApi> myDataset, OnSelectItemListener onSelectItemListener){
        mDataSet = myDataset;
        this.onSelectItemListener = onSelectItemListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView tvAnio;
        public TextView tvFechaPago;
        public TextView tvFechaPagoTitulo;
        public TextView tvTotalPagado;
        public TextView tvPeriodo;
        public TextView tvfechasPeriodo;
        public ImageView ivEsNuevo;
        public ConstraintLayout clFondo;
        public CardView cvFondo;

        public ViewHolder(View v){
            super(v);
            clFondo = v.findViewById(R.id.clNominasFondo);
            cvFondo = v.findViewById(R.id.cvItemNominasFondo);
            tvAnio = v.findViewById(R.id.tvItemNominasAnio);
            tvFechaPago = v.findViewById(R.id.tvItemNominasFechaPago);
            tvFechaPagoTitulo = v.findViewById(R.id.tvItemNominasFechaPagoTitulo);
            tvTotalPagado = v.findViewById(R.id.tvItemNominasTotalPagado);
            tvPeriodo = v.findViewById(R.id.tvItemNominasPeriodoNumero);
            tvfechasPeriodo = v.findViewById(R.id.tvItemNominasFechasPeriodo);
            ivEsNuevo = v.findViewById(R.id.ivItemNominasNominaNueva);
        }
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @NonNull
    @Override
    public NominasAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nominas, parent, false);

        // Only the card subtree is passed to recorreViews, not the whole inflated item.
        AppController.getInstance().recorreViews(v.findViewById(R.id.cvItemNominasFondo));

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView")  int position) {
        CfdiApi cfdi = mDataSet.get(position);
        // For a receipt in period 5 this gives "Periodo 5".
        String periodoSt = "Periodo " + cfdi.getPeriodo();

        // The range is written as "<start> al <end>", with both dates formatted by
        // AppController.formatoFecha using the same flag as the payment date.
        String fPeriodo = AppController.formatoFecha(cfdi.getFechaInicialPago(), true) + " al " + AppController.formatoFecha(cfdi.getFechaFinalPago(), true);


        holder.tvAnio.setText(String.valueOf(cfdi.getAnio()));
        holder.tvFechaPago.setText(AppController.formatoFecha(cfdi.getFechaPago(), true));
        holder.tvTotalPagado.setText(AppController.formateaNumero(cfdi.getPago()));
        holder.tvPeriodo.setText(periodoSt);
        holder.tvfechasPeriodo.setText(fPeriodo);

        // Receipts not yet seen show the marker. Seen ones use GONE, so the marker takes no space.
        if(!cfdi.isVisto()) {
            holder.ivEsNuevo.setVisibility(View.VISIBLE);
        } else {
            holder.ivEsNuevo.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures this bind's position. It looks the
        // receipt up again in mDataSet when the card is clicked.
        holder.cvFondo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                onSelectItemListener.onItemClicked(mDataSet.get(position), position);
            }
        });

        // The background is rebuilt on every bind from the card_fondo drawable, tinted with the
        // app's primary color.
        holder.clFondo.setBackground(AppController.getDrawable(context, R.drawable.card_fondo, colorPrimario));

    }

    public interface OnSelectItemListener{
        void onItemClicked(CfdiApi cfdi, int position);
    }
}
