/*
 * Shows vehicle types as cards, each with an icon chosen from the type's icon key and its name in
 * capitals. The adapter is the click listener of every card and passes each click on to the
 * listener given to setListener. Each card's tag holds its VehicleType, so that listener can tell
 * from the view which type was tapped.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.R;
import com.daltelin.wizard.models.VehicleType;

import java.util.ArrayList;

public class TypeRecycleAdapter extends RecyclerView.Adapter<TypeRecycleAdapter.ViewHolder> implements View.OnClickListener {

    private ArrayList<VehicleType> arrayVehicleType;
    private Context context;
    private View.OnClickListener listener;

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are dropped.
        if (listener != null) listener.onClick(v);
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public TypeRecycleAdapter(ArrayList<VehicleType> arrayVehicleType, Context context) {
        this.arrayVehicleType = arrayVehicleType;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from
                (parent.getContext()).inflate(R.layout.row_type_card, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Set once when the view is created; each bind only changes the tag, so the same listener
        // serves whatever type the view shows.
        itemView.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VehicleType data = arrayVehicleType.get(position);

        // A null entry leaves the holder as it was last bound, tag included.
        if (data != null) {
            // Icon keys must match a case exactly; any unknown key falls back to the otros image.
            int drawable = R.drawable.otros;
            switch (data.getIcon()) {
                case "pt-auto":
                    drawable = R.drawable.autos;
                    break;
                case "pt-moto":
                    drawable = R.drawable.motos;
                    break;
                case "pt-heavy":
                    drawable = R.drawable.pesados;
                    break;
                case "pt-machine":
                    drawable = R.drawable.maquinaria;
                    break;
                case "pt-bicycle":
                    drawable = R.drawable.bicicletas;
                    break;
                case "pt-fly":
                    drawable = R.drawable.aereos;
                    break;
                case "pt-aquatic":
                    drawable = R.drawable.acuaticos;
                    break;
            }
            holder.vehicleLogo.setImageResource(drawable);
            // toUpperCase uses the device's default locale.
            holder.title.setText(data.getName().toUpperCase());
            // The tag is set on every bind, so a recycled card reports the type it now shows.
            holder.itemView.setTag(data);
        }

    }

    @Override
    public int getItemCount() {
        return arrayVehicleType.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView vehicleLogo;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.titleTV);
            vehicleLogo = itemView.findViewById(R.id.vehicleLogo);
        }
    }
}
