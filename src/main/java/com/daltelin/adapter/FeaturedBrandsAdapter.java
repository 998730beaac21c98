/*
 * Shows a list of featured brands as cards, each with a logo loaded through Fresco and a
 * capitalised name. The adapter sets itself as the click listener of every card it inflates and
 * passes each tap on to one outside listener. Each card's tag holds its bound position, so that
 * listener can tell which brand was tapped. The brand list comes from outside, and the adapter
 * keeps only the reference it is given.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.daltelin.R;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.FeaturedBrand;

import java.util.ArrayList;

public class FeaturedBrandsAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private Context context;
    private ArrayList<FeaturedBrand> brandsList;
    /**
     * Receives the card clicks this adapter passes on. Both setOnClickListener and setListener
     * write this field, so the last call wins.
     */
    private View.OnClickListener listener;
    /**
     * The only view type. getItemViewType always returns it, and onCreateViewHolder ignores the
     * type it is given.
     */
    private final int BRANDS = 1;
    /**
     * Logo decode size in pixels on each side, passed as both dimensions to ResizeOptions.
     */
    private int width = 80;

    @Override
    public void onClick(View view) {
        // Clicks that arrive before any listener is set are dropped.
        if (listener != null)
            listener.onClick(view);
    }

    public void setOnClickListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView brandLogo;
        TextView brandName;
        CardView container;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            brandLogo = itemView.findViewById(R.id.brandLogo);
            brandName = itemView.findViewById(R.id.brandName);
            container = itemView.findViewById(R.id.brandCard);
        }
    }

    public FeaturedBrandsAdapter(Context context){
        this.context = context;
        // Starts with an empty list, so getItemCount returns 0 until setBrandsList supplies one.
        if(this.brandsList == null) this.brandsList = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.brand_rv_item, parent, false);
        // Every inflated card sends its clicks to this adapter's onClick, which passes them on.
        v.findViewById(R.id.brandCard).setOnClickListener(this);
        return new FeaturedBrandsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ViewHolder){
            ViewHolder brandHolder = (ViewHolder) holder;

            setLogo(brandHolder, position);
            String brandname="";
            // The name is written only when it is longer than one character. Its first letter is
            // uppercased and the rest kept, e.g. "toyota" becomes "Toyota".
            if(brandsList.get(position).getName()!=null && brandsList.get(position).getName().length()>1) {
                brandname = brandsList.get(position).getName().substring(0, 1).toUpperCase().concat(brandsList.get(position).getName().substring(1));
                brandHolder.brandName.setText(brandname);
            }
        }
    }


    private void setLogo(ViewHolder holder, int position){
        // The brand's image path is appended to the server URL after a slash, and Fresco decodes
        // it at width by width pixels.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PatioTuercaApp.getServerSecureUrl() + "/" + brandsList.get(position).getImage()))
                .setResizeOptions(new ResizeOptions(width, width))
                .setAutoRotateEnabled(true)
                .build();

        AbstractDraweeController abstractDraweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(holder.brandLogo.getController())
                .build();

        holder.brandLogo.setController(abstractDraweeController);
        // The card's tag carries the position, so the click passed on to the listener can find the
        // brand.
        holder.container.setTag(position);
    }

    @Override
    public int getItemCount() {
        return brandsList.size();
    }

    public void setBrandsList(ArrayList<FeaturedBrand> brands){
        // Replaces the list reference without notifying the RecyclerView.
        this.brandsList = brands;
    }

    public void setListener(View.OnClickListener listener){
        this.listener = listener;
    }

    public int getItemViewType(int position)
    {
        return BRANDS;
    }
}
