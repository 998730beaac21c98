/*
 * Shows vehicle listings in a RecyclerView as cards, and shows a progress row for each null entry
 * in the list. It asks for more data as the user scrolls near the end. The constructor adds a
 * scroll listener to the given RecyclerView, which calls the OnLoadMoreListener once the last
 * visible row is within visibleThreshold of the end. The loading flag then blocks any further call
 * until the owner calls setLoaded. For each card, onBindViewHolder fills in the text, plan badge,
 * photo and verified icon, then sets up the buttons according to currentStatus. Clicks on a card's
 * views go to the ClickListener passed in, together with the row position.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.daltelin.R;
import com.daltelin.util.Convert;
import com.daltelin.util.Formatter;
import com.daltelin.wizard.models.Vehicle;

import java.util.List;

public class ListingRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * View type for a vehicle card; getItemViewType returns it for every non-null entry in
     * vehiclesList.
     */
    private final int VIEW_ITEM = 1;
    /**
     * View type for the spinner row, used for each null entry in vehiclesList.
     */
    private final int VIEW_PROG = 0;

    /**
     * Kept by reference, so entries the owner adds to or removes from this list change what the
     * adapter reports.
     */
    private List<Vehicle> vehiclesList;
    /**
     * Listing status shared by every row; the pager titles map 1, 2 and 3 to published,
     * unpublished and pending. It decides which plan, verify and option views are shown.
     */
    private int currentStatus;

    private final Context context;
    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 2;
    /**
     * Refreshed from the layout manager on each scroll event and read only by the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from a load-more request until setLoaded is called; while it is true, scrolling
     * requests nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * One bold span instance, used for every price text this class builds.
     */
    private static StyleSpan boldSS = new StyleSpan(Typeface.BOLD);

    /**
     * Handed to each VehicleViewHolder this adapter creates, in onCreateViewHolder.
     */
    private VehicleViewHolder.ClickListener clickListener;

    /*Esta bandera se usa porque bindView es llamado muchas veces y debido a esto el onLoadMore tambien, a pesar de que antes
    * hay una bandera (loading) que solo marca como true si ya se hizo previamente loadmore. El problema esta cuando el
    * recycleView tiene pocos elementos, hay problemas de sincronizacion. Por ello se pone esta bandera en true mientras se hace el binding*/
    private boolean onBind;

    /**
     * The scroll listener is added only if the RecyclerView already has a LinearLayoutManager when
     * this runs; with any other layout manager, or none, load-more never fires.
     */
    public ListingRecyclerAdapter(Context context, RecyclerView recyclerView,
                                  List<Vehicle> vehiclesList, int currentStatus, VehicleViewHolder.ClickListener clickListener) {
        this.context = context;
        this.vehiclesList = vehiclesList;
        this.currentStatus = currentStatus;

        this.clickListener = clickListener;

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and a last visible position of 18, 20 <= 18 + 2 holds
                    // and a load is requested; at position 17 it does not. Once the call returns,
                    // loading stays true until setLoaded.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (onLoadMoreListener != null && !onBind) {
                            // Se carga al llegar al final
                            onLoadMoreListener.onLoadMore();
                            loading = true;
                        }
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        // Cards are inflated with the adapter's context and get the shared click listener;
        // progress rows use the parent's context.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_listing_card, parent, false);
            vh = new VehicleViewHolder(view);
            ((VehicleViewHolder) vh).clickListener = clickListener;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progressbar, parent, false);
            vh = new ProgressViewHolder(view);
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onBind stays raised for the whole bind, so a scroll event delivered meanwhile does not
        // start a load-more.
        onBind = true;
        if (holder instanceof VehicleViewHolder) {
            VehicleViewHolder vehicleHolder = (VehicleViewHolder) holder;
            // The card is made visible on every bind, whatever state a recycled holder was left
            // in.
            vehicleHolder.showCard(true);

            Vehicle vehicle = vehiclesList.get(position);

            if (vehicle != null) {
                addVehicleInformation(vehicleHolder, vehicle, position);

                // Plan badges are set for every status except 2.
                if (currentStatus != 2) {
                    addVehiclePlanInformation(vehicleHolder, vehicle);
                }

                setVehiclePhotos(vehicleHolder, vehicle);

                setVerifiedColor(vehicleHolder, vehicle);

                /*El modo edicion se deshabilita en los status de pendientes y no publicados*/
                if (currentStatus == 3 || currentStatus == 2) {
                    vehicleHolder.optionsLL.setVisibility(View.GONE);
                }
            }

            /** Los botones del contenedor**/
            setCardButtons(vehicleHolder);

        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
        onBind = false;
    }

    /**
     * Pone el color de verficado
     *
     * @param holder
     * @param vehicle
     */
    private void setVerifiedColor(VehicleViewHolder holder, Vehicle vehicle) {
        // Verifiable vehicles get the ic_un_verified icon and others get verify_icon. The verify
        // button's visibility changes only for status 1: it is shown when the vehicle is
        // verifiable and hidden otherwise.
        if (vehicle.isVerifiable()) {
            holder.verifyIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_un_verified));

            /** Visibilidad del boton de verificacion**/
            if (currentStatus == 1) {
                holder.verifyTV.setVisibility(View.VISIBLE);
            }

        } else {
            holder.verifyIV.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.verify_icon));

            /** Visibilidad del boton de verificacion**/
            if (currentStatus == 1) {
                holder.verifyTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes progress rows, since they are null entries in the same list.
        return vehiclesList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return vehiclesList.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The owner calls this once a load-more has finished; until then the scroll listener makes no
     * new request.
     */
    public void setLoaded() {
        loading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Holds the card's views, looked up once per inflated row, and passes clicks on the card and
     * its buttons to the ClickListener.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView brandModelYearTV;
        protected TextView colorMileageIdTV;
        protected TextView priceTV;
        protected TextView verifiedTV;
        public SimpleDraweeView vehicleDrawee;
        protected TextView photosCount;
        protected ImageView planIcon;
        protected ImageView noImage;
        protected View planLine;
        protected View cardLL;
        protected TextView unPublishTV;
        protected TextView verifyTV;
        protected RelativeLayout closeRL;
        protected RelativeLayout editRL;
        protected RelativeLayout highlightRL;
        protected TextView highlightTV;
        protected ImageView imgRight;
        protected LinearLayout optionsLL;
        protected LinearLayout publishedFooter;
        protected View spaceV;
        public ImageView verifyIV;
        RelativeLayout planGoldLL;
        RelativeLayout planTopLL;
        RelativeLayout planStandarLL;
        /**
         * Set by the adapter right after construction; while it is null, clicks are ignored.
         */
        private ClickListener clickListener;

        public VehicleViewHolder(View itemView) {
            super(itemView);
            brandModelYearTV = (TextView) itemView.findViewById(R.id.brandModelYearTV);
            colorMileageIdTV = (TextView) itemView.findViewById(R.id.colorMileageIdTV);
            priceTV = (TextView) itemView.findViewById(R.id.priceTV);
            verifiedTV = (TextView) itemView.findViewById(R.id.verifiedTV);
            vehicleDrawee = (SimpleDraweeView) itemView.findViewById(R.id.vehicleDrawee);
            photosCount = (TextView) itemView.findViewById(R.id.photos_count);
            planIcon = (ImageView) itemView.findViewById(R.id.planIcon);
            planLine = itemView.findViewById(R.id.planLineView);
            cardLL = itemView.findViewById(R.id.cardLL);
            unPublishTV = (TextView) itemView.findViewById(R.id.unpublishTV);
            verifyTV = (TextView) itemView.findViewById(R.id.verifyTV);
            closeRL = (RelativeLayout) itemView.findViewById(R.id.closeRL);
            editRL = (RelativeLayout) itemView.findViewById(R.id.editRL);
            highlightRL = (RelativeLayout) itemView.findViewById(R.id.highlightRL);
            highlightTV = (TextView) itemView.findViewById(R.id.shareTV);
            imgRight = (ImageView) itemView.findViewById(R.id.imgRight);
            optionsLL = (LinearLayout) itemView.findViewById(R.id.optionsLL);
            publishedFooter = (LinearLayout) itemView.findViewById(R.id.publishedFooter);
            spaceV = itemView.findViewById(R.id.spaceV);
            verifyIV = (ImageView) itemView.findViewById(R.id.verifyIV);
            planGoldLL = (RelativeLayout) itemView.findViewById(R.id.planGoldLL);
            planTopLL = (RelativeLayout) itemView.findViewById(R.id.planTopLL);
            planStandarLL = (RelativeLayout) itemView.findViewById(R.id.planStandarLL);
            noImage = (ImageView) itemView.findViewById(R.id.noImageLogo);

            // Seven views share this one onClick, and the receiver tells them apart by the view
            // passed in.
            cardLL.setOnClickListener(this);
            unPublishTV.setOnClickListener(this);
            verifyTV.setOnClickListener(this);
            closeRL.setOnClickListener(this);
            editRL.setOnClickListener(this);
            highlightRL.setOnClickListener(this);
            optionsLL.setOnClickListener(this);

            // Five of the clickable views carry this holder as their tag, so code that has only
            // the view can get back to the holder.
            cardLL.setTag(this);
            closeRL.setTag(this);
            editRL.setTag(this);
            highlightRL.setTag(this);
            verifyTV.setTag(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getLayoutPosition is the position in the current layout, which can differ from
                // the adapter position while updates are pending.
                clickListener.onItemClicked(view, getLayoutPosition());
            }
        }

        public void showCard(boolean show) {
            // INVISIBLE, not GONE, so a hidden card still takes up its space.
            cardLL.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }

        public interface ClickListener {
            void onItemClicked(View view, int position);
        }
    }

    /**
     * Add vehicle information (make - model, year - id - color - mileage - price)
     *
     * @param holder
     * @param vehicle
     */
    private void addVehicleInformation(VehicleViewHolder holder, Vehicle vehicle, int position) {
        /** make - model || year**/
        holder.brandModelYearTV.setText(vehicle.getBrand().concat(" ").concat(vehicle.getModel()).concat("\n").concat(String.valueOf(vehicle.getYear())));

        // Example: id 42, color Red and mileage type km give "ID: 42 · Red · " followed by the
        // formatted mileage with km appended and no space between them.
        StringBuilder stringBuilder = new StringBuilder();
        // The built string goes through Html.fromHtml, so &middot; becomes a middle dot, and color
        // or mileage text is parsed as HTML too. With no mileage, the text ends in a trailing dot
        // separator.
        stringBuilder.append("ID: ").append(String.valueOf(vehicle.getId())).append(" &middot; ");

        if (vehicle.getColor() != null) {
            stringBuilder.append(vehicle.getColor()).append(" &middot; ");
        }

        if (vehicle.getMileage() != null) {
            stringBuilder.append(String.valueOf(Formatter.formatCurrency(vehicle.getMileage()))).append(vehicle.getMileageType());
        }

        holder.colorMileageIdTV.setText(Html.fromHtml(stringBuilder.toString()));

        // The price text is the symbol, a space, the formatted price, a space, then the negotiable
        // text or nothing, so a trailing space remains when negotiable is null.
        SpannableStringBuilder str = new SpannableStringBuilder(vehicle.getCurrencySymbol().concat(" ")
                .concat(String.valueOf(Formatter.formatCurrency(vehicle.getPrice())).concat(" ").concat(vehicle.getNegotiable() == null ? "" : vehicle.getNegotiable())));

        /** Negrita al precio, sin el texto de negociable**/
        if (vehicle.getNegotiable() != null) {
            // Bold covers everything before the negotiable text. With symbol $, price text 9,500
            // and negotiable Neg, the result is "$ 9,500 Neg" (11 chars), and bold runs from 0 to
            // 8, the space included. With no negotiable text, nothing is bolded.
            str.setSpan(boldSS, 0, str.length() - vehicle.getNegotiable().length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        holder.priceTV.setText(str);

        holder.verifiedTV.setText(vehicle.getConfirmedAtString());

        /*Cuando es el ultimo ocupo espacio abajo*/
        if (position == getItemCount() - 1) {
            holder.spaceV.setVisibility(View.VISIBLE);
        } else {
            // Only the last row shows the spacer; a recycled holder that was last before gets it
            // hidden here.
            if (holder.spaceV.getVisibility() == View.VISIBLE) {
                holder.spaceV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Se ponen correctamente la seccion de los planes
     *
     * @param holder
     * @param vehicle
     */
    private void addVehiclePlanInformation(VehicleViewHolder holder, Vehicle vehicle) {

        // Plan names must match exactly, case included. Every branch sets all three badges, so at
        // most one is visible, and any other value hides them all.
        if (vehicle.getPlan().equals("TOP")) {
            holder.planTopLL.setVisibility(View.VISIBLE);
            holder.planGoldLL.setVisibility(View.GONE);
            holder.planStandarLL.setVisibility(View.GONE);


        } else if (vehicle.getPlan().equals("GOLD")) {
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.VISIBLE);
            holder.planStandarLL.setVisibility(View.GONE);

        } else if (vehicle.getPlan().equals("STANDAR")) {
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.GONE);
            holder.planStandarLL.setVisibility(View.VISIBLE);

        } else {
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.GONE);
            holder.planStandarLL.setVisibility(View.GONE);

        }
    }

    /**
     * Aqui se setean las fotos logicas de los vehiculos
     *
     * @param holder
     * @param vehicle
     */
    private void setVehiclePhotos(VehicleViewHolder holder, Vehicle vehicle) {

        // A count of zero or less shows as 0.
        if (vehicle.getCountPhotos() > 0) {
            holder.photosCount.setText("" + vehicle.getCountPhotos());
        } else {
            holder.photosCount.setText("0");
        }

        Uri uri = null;
        // A null or empty URL leaves uri null and shows the no-image logo; the drawee still gets a
        // new controller built from that null uri.
        if (vehicle.getImageUrl() != null && !vehicle.getImageUrl().equals("")) {
            uri = Uri.parse(vehicle.getImageUrl());
            holder.noImage.setVisibility(View.GONE);
        }else holder.noImage.setVisibility(View.VISIBLE);

        // The same request serves as both the low-res and the full image. Passing the old
        // controller lets Fresco reuse it for a recycled view.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(uri))
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(holder.vehicleDrawee.getController())
                .build();
        holder.vehicleDrawee.setController(controller);
    }

    /**
     * Se setea todo lo logico! a los botones
     *
     * @param holder
     */
    private void setCardButtons(VehicleViewHolder holder) {
        // Status 2 turns the verify button into a republish button and hides unpublish, highlight
        // and the footer. Status 1 changes nothing here.
        if (currentStatus == 2) {
            holder.verifyTV.setText(context.getString(R.string.REPUBLISH));
            holder.unPublishTV.setVisibility(View.GONE);
            holder.highlightRL.setVisibility(View.GONE);
            holder.publishedFooter.setVisibility(View.GONE);

        } else if (currentStatus == 3) {
            holder.publishedFooter.setVisibility(View.GONE);
            // 28 dp is converted to pixels for this screen and set as top and bottom padding on
            // close, edit and the hidden highlight button.
            int padding = Convert.dpToPx(28, context);
            holder.closeRL.setPadding(0, padding, 0, padding);
            holder.editRL.setPadding(0, padding, 0, padding);
            holder.highlightRL.setPadding(0, padding, 0, padding);
            holder.highlightRL.setVisibility(View.GONE);
        }
    }

    /**
     * Once this has been called, the adapter makes no further call until setLoaded.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
