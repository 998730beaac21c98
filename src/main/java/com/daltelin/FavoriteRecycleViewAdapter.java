/*
 * Feeds a RecyclerView with favorite vehicles, turning each FavoriteVehicle into a row with a
 * shortened name, a date, a price line, the sale state, a photo and an online badge. The backing
 * list is shared with the caller and changed in place by the add, remove, restore and filter
 * methods, which then send the matching notify calls. Two maps, keyed by dealer id and by user id,
 * hold a Status per seller. A repeating timer started in the constructor asks those statuses to
 * switch to disconnected and redraws all rows when any did, until stopTimer cancels it. Row clicks
 * go from each view holder to a ClickListener as adapter positions.
 */
package com.daltelin;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.enums.ImagePathEnum;
import com.daltelin.model.FavoriteVehicle;
import com.daltelin.model.Status;
import com.daltelin.util.DownloadImageUriTask;
import com.daltelin.util.FavoriteDateHandler;
import com.daltelin.util.FontAwesomeTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FavoriteRecycleViewAdapter extends FavoriteRecycleViewSelectableAdapter<FavoriteRecycleViewAdapter.FavoriteViewHolder> {

    /**
     * Used for display metrics, drawables and loading the entry animation.
     */
    private final Context context;
    /**
     * Held by reference, not copied, so the caller's list and the rows change together; every
     * position used below is an index into this list.
     */
    private List<FavoriteVehicle> favoritesList;
    /**
     * Seller status by dealer id; addAll registers ids with a null value, and a null value means
     * no badge is drawn for that row.
     */
    private Map<Long, Status> statusDealer;
    /**
     * Same as statusDealer, but for vehicles without a dealer id, keyed by their user id instead.
     */
    private Map<Long, Status> statusUser;
    private FavoriteViewHolder.ClickListener clickListener;
    private final CountDownTimer timer;

    /**
     * Highest position that has run the entry animation; starting at -1 lets position 0 animate on
     * its first bind.
     */
    private int lastPosition = -1;

    /**
     * Instantiates a new FavoriteRecycleViewAdapter.
     *
     * @param context the context
     */
    public FavoriteRecycleViewAdapter(final Context context,
                                      final List<FavoriteVehicle> favoritesList,
                                      final FavoriteViewHolder.ClickListener clickListener) {
        this.context = context;
        this.favoritesList = favoritesList;
        this.clickListener = clickListener;
        statusDealer = new ArrayMap<Long, Status>();
        statusUser = new ArrayMap<Long, Status>();

        // Runs for 30 seconds with a tick every 10 seconds, and onFinish restarts it, so the check
        // repeats every 10 seconds for as long as the adapter lives, until stopTimer is called.
        timer = new CountDownTimer(30000, 10000) {

            @Override
            public void onTick(long millisUntilFinished) {
                boolean isUpdate = false;

                for (Map.Entry<Long, Status> entry : statusDealer.entrySet()) {

                    // Only statuses that exist, are flagged for checking and are not online are
                    // asked to update; updateToDisconect reports whether it changed anything.
                    if(entry.getValue() != null
                            && entry.getValue().isCheckStatus()
                            && !entry.getValue().isOnline()) {

                        if (entry.getValue().updateToDisconect()) {
                            isUpdate = true;
                        }
                    }
                }

                for (Map.Entry<Long, Status> entry : statusUser.entrySet()) {

                    if(entry.getValue() != null
                            && entry.getValue().isCheckStatus()
                            && !entry.getValue().isOnline()) {

                        if (entry.getValue().updateToDisconect()) {
                            isUpdate = true;
                        }
                    }
                }

                // Refreshes once per tick, and only when at least one status changed, rather than
                // once per changed entry.
                if(isUpdate) {
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish() {
                // Restarting here turns the one-shot countdown into an endless loop.
                start();
            }
        };

        timer.start();
    }

    /**
     * Same scan as the timer tick, but it returns whether any status changed instead of refreshing
     * the rows.
     */
    private boolean checkStatus() {

        boolean isUpdate = false;

        for (Map.Entry<Long, Status> entry : statusDealer.entrySet()) {

            if(entry.getValue() != null
                    && entry.getValue().isCheckStatus()
                    && !entry.getValue().isOnline()) {

                if (entry.getValue().updateToDisconect()) {
                    isUpdate = true;
                }
            }
        }

        for (Map.Entry<Long, Status> entry : statusUser.entrySet()) {

            if(entry.getValue() != null
                    && entry.getValue().isCheckStatus()
                    && !entry.getValue().isOnline()) {

                if (entry.getValue().updateToDisconect()) {
                    isUpdate = true;
                }
            }
        }

        return isUpdate;
    }

    /**
     * On create view holder favorite view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the favorite view holder
     */
    @Override
    public FavoriteViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; inflating against the
        // parent still applies its layout params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_vehicle_list_item, parent, false);
        return new FavoriteViewHolder(view, clickListener);
    }

    /**
     * Registers each vehicle's seller in the status maps and appends the vehicles. No notify call
     * is sent, so callers must refresh the adapter afterwards. A vehicle with a dealer id is keyed
     * only under the dealer; the user id is used only when the dealer id is missing, matching the
     * lookup in onBindViewHolder.
     */
    public void addAll(final List<FavoriteVehicle> founds) {

        for (final FavoriteVehicle aux : founds) {

            if (aux != null) {

                if (aux.getDealer() != null && aux.getDealer().getId() != null) {

                    // Puts a value only when the seller has no status yet, so an existing Status
                    // for that seller is kept.
                    if (statusDealer.get(aux.getDealer().getId()) == null) {
                        statusDealer.put(aux.getDealer().getId(), null);
                    }

                } else if (aux.getUser() != null && aux.getUser().getId() != null) {
                    if (statusUser.get(aux.getUser().getId()) == null) {
                        statusUser.put(aux.getUser().getId(), null);
                    }
                }
            }
        }

        favoritesList.addAll(founds);
    }

    /**
     * Must be called when the adapter is no longer used, because otherwise the timer keeps
     * restarting itself and refreshing.
     */
    public void stopTimer() {
        timer.cancel();
    }
    /**
     * On bind view holder.
     *
     * @param holder   the holder
     * @param position the position
     */
    @Override
    public void onBindViewHolder(final FavoriteViewHolder holder, final int position) {
        FavoriteVehicle favoriteVehicle = favoritesList.get(position);
        final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        final int screenHeight = metrics.heightPixels;
        String nombreVehiculo = favoriteVehicle.getBrand() + " " + favoriteVehicle.getModel();
        holder.fecha.setText(getFormattedDate(favoriteVehicle));
        // Characters the date label is assumed to take. diffChars is how many characters the date
        // leaves free for the name, and it is negative when the date is longer than 9.
        final int DEFAULT_PADDING_CHARS = 9;
        final int texLenghtDate = holder.fecha.getText().toString().length();
        final int diffChars = DEFAULT_PADDING_CHARS - texLenghtDate;
        // Taller screens allow longer names. Example with a 1920-pixel screen and a 5-character
        // date (diffChars 4): a 30-character name exceeds 26, and 23 + 4 = 27 is less than 30, so
        // the first 27 characters plus "..." are shown. A 27-character name passes isEnoughLength
        // and is cut to 23 characters plus "...".
        if (screenHeight > 1000) {
            final int DEFAULT_MAX_LENGTH = 26;
            final int MAX_CHARACTERS = 23;
            holder.nombreVehiculo.setText(nombreVehiculo.length() > DEFAULT_MAX_LENGTH
                    ? isEnoughLength(nombreVehiculo, diffChars, MAX_CHARACTERS)
                    ? nombreVehiculo.substring(0, MAX_CHARACTERS) + "..."
                    : nombreVehiculo.substring(0, MAX_CHARACTERS + diffChars) + "..."
                    : nombreVehiculo);
        } else {
            // Same rule with smaller limits. Names up to 18 characters are shown whole. Longer
            // ones are cut to 15 + diffChars characters while that still leaves the name too long,
            // otherwise to 15, and then "..." is added.
            final int DEFAULT_MAX_LENGTH = 18;
            final int MAX_CHARACTERS = 15;
            holder.nombreVehiculo.setText(nombreVehiculo.length() > DEFAULT_MAX_LENGTH
                    ? isEnoughLength(nombreVehiculo, diffChars, MAX_CHARACTERS)
                    ? nombreVehiculo.substring(0, MAX_CHARACTERS) + "..."
                    : nombreVehiculo.substring(0, MAX_CHARACTERS + diffChars) + "..."
                    : nombreVehiculo);
        }
        // Any status other than PUBLISHED, including null, shows the sold text and flag.
        if ("PUBLISHED".equals(favoriteVehicle.getStatus())) {
            holder.descripcionControlAccionVehiculo.setText(R.string.published_description);
            holder.graficoControlAccionVehiculo.setText(R.string.published);
        } else {
            holder.descripcionControlAccionVehiculo.setText(R.string.sold_description);
            holder.graficoControlAccionVehiculo.setText(R.string.sold_flag);
        }
        holder.datosVehiculo.setText(favoriteVehicle.getYear() + " · "
                + favoriteVehicle.getCurrencySymbol() + " "
                + BaseActivity.formatCurrency(favoriteVehicle.getPrice())
                + " · " + favoriteVehicle.getNegotiable());

        // Selection is kept per position by the parent adapter; copying it onto the model keeps
        // isChecked in step with what the row shows.
        favoriteVehicle.setIsChecked(isSelected(position));
        // A selected row shows the check icon instead of the photo, on a highlighted background.
        // Otherwise the row shows the vehicle photo from the network, or the no-photo drawable
        // when there is no photo URL.
        if (favoriteVehicle.isChecked()) {
            new DownloadImageUriTask(holder.photo, holder.photo.getWidth(), 100, ImagePathEnum.DRAWABLE).execute(getCheckImagePath());
            holder.favoriteItemLL.setBackgroundResource(R.color.favorite_selected_item_color);
        } else {
            if (favoriteVehicle.getPhoto() != null) {
                new DownloadImageUriTask(holder.photo, holder.photo.getWidth(), 100, ImagePathEnum.INTERNET).execute(favoriteVehicle.getPhoto());
            } else {
                new DownloadImageUriTask(holder.photo, holder.photo.getWidth(), 100, ImagePathEnum.DRAWABLE).execute(getNoPhotoPath());
            }
            holder.favoriteItemLL.setBackgroundResource(R.drawable.transparent_white);
        }

        // Dealer id takes precedence over user id, the same choice addAll makes when registering
        // keys, so each vehicle is looked up in only one map.
        Long dealerId = favoriteVehicle.getDealer() != null ? favoriteVehicle.getDealer().getId() : null;
        Long userId = favoriteVehicle.getUser() != null && favoriteVehicle.getUser().getId() != null ? favoriteVehicle.getUser().getId() : null;
        Status status = dealerId != null ? statusDealer.get(dealerId) : (userId != null ? statusUser.get(userId) : null);


        // With no Status for the seller, the badge and status text are left as they are.
        if (status != null) {

            if (status.isConected()) {
                holder.redDotV.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_green));
                holder.statusTV.setText(status.getTimeMessage());
            } else {
                holder.redDotV.setImageDrawable(context.getResources().getDrawable(R.drawable.badge_gray));

                if (status != null) {
                    holder.statusTV.setText(status.getTimeMessage());
                }
            }
        }

        animate(holder, position);
    }

    /**
     * True when the whole name fits within MAX_CHARACTERS + diffChars characters, in which case
     * the cut is made at MAX_CHARACTERS instead.
     */
    private boolean isEnoughLength(final String nombreVehiculo, final int diffChars, final int MAX_CHARACTERS) {
        return MAX_CHARACTERS + diffChars >= nombreVehiculo.length();
    }

    @Override
    public int getItemCount() {
        return favoritesList.size();
    }

    /**
     * Clearing the animation stops a half-run entry animation from carrying over when the view is
     * recycled.
     */
    @Override
    public void onViewDetachedFromWindow(final FavoriteViewHolder holder) {
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Gets item.
     *
     * @param position the position
     * @return the item
     */
    public Object getItem(final int position) {
        return favoritesList.get(position);
    }

    /**
     * Scans the list in order by vehicle id; returns -1 for a null id or when no vehicle matches.
     */
    public int getIndexByVehicleId(final Long id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < favoritesList.size(); i++) {
            if (id.equals(favoritesList.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Remove.
     *
     * @param position the position
     */
    public void remove(final int position) {
        // List.remove throws IndexOutOfBoundsException for a position outside the list, before any
        // notification is sent.
        favoritesList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Remove.
     *
     * @param object the object
     */
    public void remove(final FavoriteVehicle object) {
        // The index is not known here, so the whole list is redrawn; a vehicle that is not in the
        // list leaves it unchanged but still triggers a refresh.
        favoritesList.remove(object);
        notifyDataSetChanged();
    }

    /**
     * Restore deleted elements.
     *
     * @param deletedVehicleList the deleted vehicle list
     */
    public void restoreDeletedElements(final Map<Integer, FavoriteVehicle> deletedVehicleList) {
        // Entries are inserted at their stored index in the map's iteration order, and each key
        // must be no greater than the list size at its turn. With keys in ascending order, every
        // vehicle goes back where it was. Example: removing indices 1 and 3 from [A,B,C,D] leaves
        // [A,C]; inserting B at 1 and then D at 3 restores [A,B,C,D].
        for (final Map.Entry<Integer, FavoriteVehicle> deletedVehicle : deletedVehicleList.entrySet()) {
            // Reset so the restored rows show as unselected.
            deletedVehicle.getValue().setIsChecked(false);
            deletedVehicle.getValue().setStateChanged(false);
            favoritesList.add(deletedVehicle.getKey(), deletedVehicle.getValue());
        }
        notifyDataSetChanged();
    }

    /**
     * Filter favorite list.
     *
     * @param originalFavoritesList the original favorites list
     * @param query                 the query
     */
    public void filterFavoriteList(final List<FavoriteVehicle> originalFavoritesList, final String query) {
        // With a null original list, the current contents are filtered again, which narrows an
        // earlier result. With a list, the filter starts over from it.
        if (originalFavoritesList != null) {
            favoritesList.clear();
            favoritesList.addAll(originalFavoritesList);
        }
        // Matches are collected separately because the list cannot be changed while the loop
        // iterates over it.
        final List<FavoriteVehicle> filteredModelList = new ArrayList<>();
        for (final FavoriteVehicle favorite : favoritesList) {
            if (isQueryInBrandModel(query, favorite)) {
                filteredModelList.add(favorite);
            }
        }
        favoritesList.clear();
        favoritesList.addAll(filteredModelList);
        notifyDataSetChanged();
    }

    /**
     * Remove item.
     *
     * @param position the position
     */
    public void removeItem(final int position) {
        favoritesList.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Remove items.
     *
     * @param positions the positions
     */
    public void removeItems(List<Integer> positions) {
        // Descending order means each removal happens above the positions still to be removed and
        // does not shift their indices. Note that the caller's list is sorted and emptied.
        Collections.sort(positions, new Comparator<Integer>() {
            @Override
            public int compare(final Integer lhs, final Integer rhs) {
                return rhs - lhs;
            }
        });
        // Example: positions [2,5,3,4,9] sort to [9,5,4,3,2]. 9 is removed alone, then 5,4,3,2
        // form a run of four consecutive indices, removed with removeRange(2, 4).
        while (!positions.isEmpty()) {
            if (positions.size() == 1) {
                removeItem(positions.get(0));
                positions.remove(0);
            } else {
                int count = 1;
                // Counts how many following entries are each one less than the entry before, which
                // gives the length of the run of consecutive indices at the front.
                while (positions.size() > count && positions.get(count).equals(positions.get(count - 1) - 1)) {
                    count++;
                }

                if (count == 1) {
                    removeItem(positions.get(0));
                } else {
                    // The last entry of a run is its lowest index, so it is where the range
                    // starts.
                    removeRange(positions.get(count - 1), count);
                }

                // Drops the handled run from the front of the list.
                for (int i = 0; i < count; ++i) {
                    positions.remove(0);
                }
            }
        }
    }

    /**
     * Animates the view at the specified position.
     *
     * @param viewHolder the view holder
     * @param position   the position
     */
    public void animate(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Only rows at or past the furthest position seen so far animate, so scrolling back up
        // shows rows without the entry animation.
        if (position >= lastPosition) {
            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.decelerate_interpolator);
            viewHolder.itemView.setAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Is query in brand model boolean.
     *
     * @param query    the query
     * @param favorite the favorite
     * @return the boolean
     */
    private boolean isQueryInBrandModel(final String query, final FavoriteVehicle favorite) {
        // Matches, ignoring case, on brand or on model. Ignoring spaces as well, it also matches
        // on brand followed by model or on model followed by brand. Example: for brand "Ford",
        // model "Focus" and the query "focus ford", the first three tests fail but "focusford"
        // matches in the last. Query, brand and model must be non-null.
        return favorite.getBrand().toLowerCase().contains(query.toLowerCase())
                || favorite.getModel().toLowerCase().contains(query.toLowerCase())
                || favorite.getBrand().toLowerCase().replace(" ", "").concat(favorite.getModel().toLowerCase().replace(" ", "")).contains(query.toLowerCase().replace(" ", ""))
                || favorite.getModel().toLowerCase().replace(" ", "").concat(favorite.getBrand().toLowerCase().replace(" ", "")).contains(query.toLowerCase().replace(" ", ""));
    }

    /**
     * Get formatted date string.
     *
     * @param favorite the favorite
     * @return the string
     */
    private String getFormattedDate(final FavoriteVehicle favorite) {
        return new FavoriteDateHandler(favorite.getDate()).regresarFechaFormateada();
    }

    /**
     * Get check image path string.
     *
     * @return the string
     */
    private String getCheckImagePath() {
        // The drawable's resource id is passed as a decimal string; onBindViewHolder pairs it with
        // ImagePathEnum.DRAWABLE.
        return String.valueOf(R.drawable.check_icon_favorite);
    }

    /**
     * Get no photo path string.
     *
     * @return the string
     */
    private String getNoPhotoPath() {
        return String.valueOf(R.drawable.no_photo);
    }

    /**
     * Actualiza el borrado de las intearciones seleccionadas.
     *
     * @param positions the positions
     * @param count     the count
     */
    private void removeRange(final int positions, final int count) {
        // Removing at the same index count times deletes the count items starting there, because
        // each removal shifts the next item down into that index.
        for (int i = 0; i < count; ++i) {
            favoritesList.remove(positions);
        }
        // A single range notification lets the RecyclerView animate the whole block at once.
        notifyItemRangeRemoved(positions, count);
    }

    /**
     * Holds the row's views, found once per inflated row, and turns taps and long presses on the
     * whole row into position callbacks.
     */
    public static class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        TextView fecha;
        TextView nombreVehiculo;
        TextView modifiedDate;
        SimpleDraweeView photo;
        SimpleDraweeView changedPhoto;
        TextView datosVehiculo;
        TextView statusTV;
        LinearLayout favoriteItemLL;
        FontAwesomeTextView graficoControlAccionVehiculo;
        TextView descripcionControlAccionVehiculo;

        ImageView redDotV;

        private ClickListener clickListener;

        /**
         * Instantiates a new Favorite view holder.
         *
         * @param itemView the item view
         */
        public FavoriteViewHolder(final View itemView, final ClickListener clickListener) {
            super(itemView);
            favoriteItemLL = (LinearLayout) itemView.findViewById(R.id.favoriteItemLL);
            graficoControlAccionVehiculo = (FontAwesomeTextView) itemView.findViewById(R.id.iconoControlAccionVehiculo);
            descripcionControlAccionVehiculo = (TextView) itemView.findViewById(R.id.ultimaAccionTV);
            datosVehiculo = (TextView) itemView.findViewById(R.id.anioprecioTV);
            fecha = (TextView) itemView.findViewById(R.id.fechaTV);
            modifiedDate = (TextView) itemView.findViewById(R.id.fechaTV);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            changedPhoto = (SimpleDraweeView) itemView.findViewById(R.id.photo);
            nombreVehiculo = (TextView) itemView.findViewById(R.id.nombreVehiculoTV);
            statusTV = (TextView) itemView.findViewById(R.id.statusTV);
            redDotV = (ImageView) itemView.findViewById(R.id.redDotV);
            this.clickListener = clickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The position is read at click time, so it reflects where the holder is bound now.
            if (clickListener != null) clickListener.onItemClicked(getPosition());
        }

        @Override
        public boolean onLongClick(View view) {
            // Without a listener this returns false, so the long press is not consumed.
            return clickListener != null && clickListener.onItemLongClicked(getPosition());
        }

        /**
         * The value returned by onItemLongClicked goes back to the view and tells whether the long
         * press was consumed.
         */
        public interface ClickListener {
            void onItemClicked(int position);

            boolean onItemLongClicked(int position);
        }
    }

}
