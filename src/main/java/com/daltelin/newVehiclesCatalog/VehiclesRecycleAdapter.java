/*
 * Binds a RecyclerView to one of two lists: used vehicle listings (Vehicle), chosen by the first
 * constructor through isOld, or new-vehicle catalog entries (NewVehicleSimple), chosen by the
 * second constructor. getItemViewType maps each position to a row kind: a listing, a progress
 * spinner for a null entry, optional header and suggestions rows at positions 0 and 1, or a banner
 * ad at a fixed position. onCreateViewHolder inflates the matching layout and wires its clicks,
 * and onBindViewHolder fills it. Clicks from row views go through this adapter's onClick and
 * onLongClick to the listeners the host sets, and buttons carry list tags holding the row position
 * and an action name. A scroll listener asks for more data near the end and then waits until
 * setLoaded is called, while status maps keyed by dealer or user id sit beside the dealer avatar
 * logic.
 */
package com.daltelin.newVehiclesCatalog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.WebViewActivity;
import com.daltelin.adapter.FeaturedBrandsAdapter;
import com.daltelin.adapter.SuggestionsPagerAdapter;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.fragments.SuggestionsFragment;
import com.daltelin.model.SimpleUser;
import com.daltelin.model.Status;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.FixedSpeedScroller;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.Util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click and long-click listener for the cards and buttons it inflates and forwards
 * those events to the host's listeners, so the host never attaches listeners to row views itself.
 */
public class VehiclesRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Backing list for the used-listing mode. It stays null when the catalog constructor is used,
     * so code that touches it must only run while isOld is true.
     */
    private ArrayList<Vehicle> vehicleList;
    /**
     * Backing list for the catalog mode, set only by the second constructor; a null entry renders
     * as a progress row.
     */
    private ArrayList<NewVehicleSimple> newVehiclesList;

    private final Context context;

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; they only
     * need to be distinct from one another.
     */
    private static final int VIEW_ITEM = 1;
    private static final int VIEW_PROG = 0;
    private static final int VIEW_REPLACE_FIRST = 3;
    private static final int VIEW_REPLACE_SECOND = 4;
    /**
     * Six ad types, so each fixed ad slot loads its own ad unit id; getItemViewType places them at
     * positions 13, 26, 39, 52, 65 and 78.
     */
    private static final int AD_TYPE = 5;
    private static final int AD_TYPE_2 = 6;
    private static final int AD_TYPE_3 = 7;
    private static final int AD_TYPE_4 = 8;
    private static final int AD_TYPE_5 = 9;
    private static final int AD_TYPE_6 = 10;



    // The minimum amount of items to have below your current scroll position before loading more.
    private int visibleThreshold = 2;
    /**
     * Refreshed on each scroll event: the item count from the layout manager and the index of the
     * last visible row, which are compared against visibleThreshold.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * loading blocks repeated load-more calls until setLoaded clears it, isOld selects the
     * used-listing mode, and overrideFirst turns positions 0 and 1 into the header and suggestions
     * rows.
     */
    private boolean loading, isOld, overrideFirst = false;
    private OnLoadMoreListener onLoadMoreListener;

    /**
     * Host listeners that receive forwarded events: listener for cards and most buttons,
     * listenerSubmenu only for the options icon, and listenerLong for long presses.
     */
    private View.OnClickListener listener;
    private View.OnClickListener listenerSubmenu;
    /**
     * Handed to the suggestions pager adapter, so it must be set before a suggestions row is
     * created.
     */
    private FragmentManager fragmentManager;
    private View.OnLongClickListener listenerLong;
    /**
     * Size token substituted into catalog photo urls; when it is null, addVehiclePhotos falls back
     * to 800x600xC.
     */
    private String imageParameter;
    /**
     * Last position passed to onBindViewHolder.
     */
    private int position;
    /**
     * Repeating status-check timer, built only by the first constructor and cancelled by
     * stopTimer.
     */
    private CountDownTimer timer;
    /**
     * Status per user id and per dealer id. generateObservers adds keys with null values, and the
     * timer tick skips entries whose value is null.
     */
    private Map<Long, Status> statusUser;
    private Map<Long, Status> statusDealer;

    /**
     * Horizontal featured-brands adapter shared by every start-menu row; only the first
     * constructor creates it.
     */
    private FeaturedBrandsAdapter adapter;


    /**
     * Used-listing mode. The given list is stored by reference, so later addAll calls append to
     * the caller's own list.
     */
    public VehiclesRecycleAdapter(Context context, RecyclerView recyclerView, ArrayList<Vehicle> vehicles) {
        this.vehicleList = vehicles;
        this.statusDealer = new ArrayMap<>();
        this.statusUser = new ArrayMap<>();
        this.context = context;
        adapter = new FeaturedBrandsAdapter(context);


        isOld = true;
        // Load-more detection needs a LinearLayoutManager or a subclass of it; with any other
        // layout manager no scroll listener is added and this adapter does not call onLoadMore.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            // Example: with 20 items, the last visible index at 18 and a threshold
                            // of 2, the check is 20 <= 20, so onLoadMore fires once and loading
                            // stays true until the host calls setLoaded.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so a listener attached
                                // later still needs a setLoaded call before its first trigger.
                                loading = true;
                            }
                        }
                    });
        }

        // The total length and the tick interval are both 30 seconds, and onFinish restarts the
        // timer, so while it runs the check repeats about every 30 seconds.
        this.timer = new CountDownTimer(30000, 30000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Walks both maps. An entry counts as a change only if its status is flagged for
                // checking, is offline, and updateToDisconect returns true.
                boolean changes = false;
                Iterator it = statusDealer.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if (pair.getValue() != null) {
                        if (((Status) pair.getValue()).isCheckStatus()) {
                            if (!((Status) pair.getValue()).isOnline()) {
                                if (((Status) pair.getValue()).updateToDisconect())
                                    changes = true;
                            }
                        }
                    }
                }
                it = statusUser.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    if (pair.getValue() != null) {
                        if (((Status) pair.getValue()).isCheckStatus()) {
                            if (!((Status) pair.getValue()).isOnline()) {
                                if (((Status) pair.getValue()).updateToDisconect())
                                    changes = true;
                            }
                        }
                    }
                }
                // A single notifyDataSetChanged covers all changes found in a tick, rather than
                // one call per entry.
                if (changes)
                    notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Restarting from onFinish keeps the cycle going until stopTimer cancels it.
                this.start();
            }
        };
        // The timer is built here but left cancelled; the check only runs after the timer is
        // started.
        stopTimer();
    }

    /**
     * Catalog mode. isOld stays false, vehicleList and the featured-brands adapter stay null, and
     * no status timer is built; the load-more scroll listener follows the same rule as in the
     * first constructor.
     */
    public VehiclesRecycleAdapter(Context context, ArrayList<NewVehicleSimple> newVehicles, RecyclerView recyclerView) {

        this.newVehiclesList = newVehicles;
        this.context = context;
        this.statusDealer = new ArrayMap<>();
        this.statusUser = new ArrayMap<>();

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (onLoadMoreListener != null) {
                                    onLoadMoreListener.onLoadMore();
                                }
                                loading = true;
                            }
                        }
                    });
        }
    }

    /**
     * Needed before any suggestions row is created, because SuggestionsViewHolder passes it to its
     * pager adapter.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Affects only catalog rows bound afterwards; rows already on screen keep their image until
     * they are bound again.
     */
    public void setImageParameter(String parameter) {
        this.imageParameter = parameter;
    }

    /**
     * The host receives the parent of the pressed card, not the card itself; see onLongClick.
     */
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        listenerLong = listener;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void setOnClickListenerSubmenu(View.OnClickListener listener) {
        this.listenerSubmenu = listener;
    }

    @Override
    public void onClick(View view) {
        // The options icon goes to the submenu listener and every other view wired to this adapter
        // goes to the general listener. A missing listener makes the click do nothing.
        if (view.getId() == R.id.optionsFA) {
            if (listenerSubmenu != null)
                listenerSubmenu.onClick(view);
        } else if (listener != null)
            listener.onClick(view);
    }

    @Override
    public boolean onLongClick(View v) {
        // Passes the pressed view's parent to the host. Returning false leaves the long press
        // unconsumed, so the card's normal click can still fire when the press is released.
        if (listenerLong != null)
            listenerLong.onLongClick((View) v.getParent());
        return false;
    }

    /**
     * The null check covers the catalog constructor, which builds no timer.
     */
    public void stopTimer() {
        if (timer != null)
            timer.cancel();
    }


    /**
     * Row shown for a null list entry; onBindViewHolder sets its bar to indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);

        }
    }

    /**
     * Wraps a banner container. The ad view itself is created and loaded in setAdComponents, and
     * onBindViewHolder has no branch for this holder.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder {
        protected RelativeLayout adRL;

        public AdViewHolder(View itemView) {
            super(itemView);
            adRL = (RelativeLayout) itemView.findViewById(R.id.adRL);
        }
    }


    /**
     * Caches the views of a catalog row, which onBindViewHolder fills through
     * addGeneralNewVehicleInformation, addPriceNewVehicleInformation and addVehiclePhotos.
     */
    public static class NewVehicleViewHolder extends RecyclerView.ViewHolder {
        protected TextView marca, modelo, anio, negociable, precio, photosCount;
        protected SimpleDraweeView vehicleDrawee;
        protected TextView currencySymbol;
        protected FontAwesomeTextView photosCountIcon;
        protected TextView subTipos, versiones;
        protected LinearLayout subMenuLL;
        protected View cardLL;
        protected FontAwesomeTextView closeFA, shareFA, calcFA, optionsFA;

        public NewVehicleViewHolder(View itemView) {
            super(itemView);

            marca = (TextView) itemView.findViewById(R.id.marca);
            modelo = (TextView) itemView.findViewById(R.id.modelo);
            anio = (TextView) itemView.findViewById(R.id.anio);
            negociable = (TextView) itemView.findViewById(R.id.negociable);
            precio = (TextView) itemView.findViewById(R.id.precio);
            photosCount = (TextView) itemView.findViewById(R.id.photos_count);
            vehicleDrawee = (SimpleDraweeView) itemView.findViewById(R.id.vehicleDrawee);
            currencySymbol = (TextView) itemView.findViewById(R.id.currency);
            photosCountIcon = (FontAwesomeTextView) itemView.findViewById(R.id.photos_count_icon);
            subTipos = (TextView) itemView.findViewById(R.id.subtypes);
            versiones = (TextView) itemView.findViewById(R.id.versions);
            subMenuLL = (LinearLayout) itemView.findViewById(R.id.subMenuLL);
            // cardLL is moved back to x 0 on every bind and by the close icon, which also hides
            // subMenuLL.
            cardLL = (View) itemView.findViewById(R.id.cardLL);
            closeFA = (FontAwesomeTextView) itemView.findViewById(R.id.closeFA);
            shareFA = (FontAwesomeTextView) itemView.findViewById(R.id.shareFA);
            calcFA = (FontAwesomeTextView) itemView.findViewById(R.id.calcFA);
            optionsFA = (FontAwesomeTextView) itemView.findViewById(R.id.optionsFA);
        }
    }

    /**
     * Caches the views of a used-listing row, including the owner-only edit button and the
     * favorite controls whose visibility onBindViewHolder switches for each row.
     */
    public static class VehicleViewHolder extends RecyclerView.ViewHolder {
        TextView vehicleId, marca, modelo, anio, precio, negociable, mileage, ciudad, photosCount;
        public SimpleDraweeView vehicleDrawee;
        SimpleDraweeView dealerDrawee;
        TextView currencySymbol;

        TextView mileageType;
        FontAwesomeTextView photosCountIcon;
        RelativeLayout planGoldLL;
        RelativeLayout planTopLL;
        RelativeLayout planStandarLL;
        FontAwesomeTextView favoriteButton;
        TextView favoriteCount;
        public LinearLayout subMenuLL;

        public View cardLL;

        FontAwesomeTextView closeFA, shareFA, favoriteFA;
        protected FontAwesomeTextView optionsFA;
        TextView statusTV;
        ImageView redDotV;
        TextView dealerDraweeTV;
        View spaceV;
        protected RelativeLayout btnEditPublication, closeRL, shareRL, favoriteRL;


        public VehicleViewHolder(View itemView) {
            super(itemView);
            marca = (TextView) itemView.findViewById(R.id.marca);
            modelo = (TextView) itemView.findViewById(R.id.modelo);
            anio = (TextView) itemView.findViewById(R.id.anio);
            precio = (TextView) itemView.findViewById(R.id.precio);
            negociable = (TextView) itemView.findViewById(R.id.negociable);
            mileage = (TextView) itemView.findViewById(R.id.mileage);
            ciudad = (TextView) itemView.findViewById(R.id.ciudad);
            photosCount = (TextView) itemView.findViewById(R.id.photos_count);
            vehicleDrawee = (SimpleDraweeView) itemView.findViewById(R.id.vehicleDrawee);
            dealerDrawee = (SimpleDraweeView) itemView.findViewById(R.id.dealerDrawee);
            currencySymbol = (TextView) itemView.findViewById(R.id.currency);

            mileageType = (TextView) itemView.findViewById(R.id.mileageType);
            photosCountIcon = (FontAwesomeTextView) itemView.findViewById(R.id.photos_count_icon);
            planGoldLL = (RelativeLayout) itemView.findViewById(R.id.planGoldLL);
            planTopLL = (RelativeLayout) itemView.findViewById(R.id.planTopLL);
            planStandarLL = (RelativeLayout) itemView.findViewById(R.id.planStandarLL);
            favoriteButton = (FontAwesomeTextView) itemView.findViewById(R.id.favButton);
            favoriteCount = (TextView) itemView.findViewById(R.id.favoritesCount);
            subMenuLL = (LinearLayout) itemView.findViewById(R.id.subMenuLL);
            // Unlike the catalog row, the card here uses R.id.cardView, matching the id wired in
            // setOldComponentsDefaultActions.
            cardLL = (View) itemView.findViewById(R.id.cardView);
            closeFA = (FontAwesomeTextView) itemView.findViewById(R.id.closeFA);
            shareFA = (FontAwesomeTextView) itemView.findViewById(R.id.shareFA);
            favoriteFA = (FontAwesomeTextView) itemView.findViewById(R.id.favoriteFA);
            optionsFA = (FontAwesomeTextView) itemView.findViewById(R.id.optionsFA);
            statusTV = (TextView) itemView.findViewById(R.id.statusTV);
            redDotV = (ImageView) itemView.findViewById(R.id.redDotV);
            dealerDraweeTV = (TextView) itemView.findViewById(R.id.dealerDraweeTV);

            // Bottom spacer whose height onBindViewHolder sets: 135 on the last row and 0 on every
            // other row.
            spaceV = (View) itemView.findViewById(R.id.spaceV);
            btnEditPublication = (RelativeLayout) itemView.findViewById(R.id.btnEditPublication);
            closeRL = (RelativeLayout) itemView.findViewById(R.id.closeRL);
            shareRL = (RelativeLayout) itemView.findViewById(R.id.shareRL);
            favoriteRL = (RelativeLayout) itemView.findViewById(R.id.favoriteRL);
        }
    }

    /**
     * Non-static so it can use the adapter's context and featured-brands adapter; only
     * setDefaultButtonView creates it.
     */
    public class StartMenuViewHolder extends RecyclerView.ViewHolder {
        protected CardView newCV, oldCV;
        protected RecyclerView brandsRV;

        public StartMenuViewHolder(View itemView) {
            super(itemView);
            newCV = (CardView) itemView.findViewById(R.id.newCV);
            // For these two site values this listener replaces the adapter-wide one set in
            // setDefaultButtonView, because the holder is built after that call; for other sites
            // newCV clicks still reach the host listener.
            if (PatioTuercaApp.newVehicleSite().equals("MEXICO") || PatioTuercaApp.newVehicleSite().equals("ecuador.patiotuerca.com")) {
                newCV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FacebookSdk.getApplicationContext(), WebViewActivity.class);
                        context.startActivity(intent);
                    }
                });
            }
            oldCV = (CardView) itemView.findViewById(R.id.oldCV);
            // Every start-menu row shares the same adapter instance, so brands loaded into it
            // appear in each such row.
            brandsRV = (RecyclerView) itemView.findViewById(R.id.brandsRV);
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            brandsRV.setLayoutManager(llm);
            brandsRV.setAdapter(adapter);
        }
    }

    /**
     * Non-static so it can read the adapter's context and fragmentManager; only setSuggestionsView
     * creates it.
     */
    public class SuggestionsViewHolder extends RecyclerView.ViewHolder {
        protected ViewPager pager;
        protected RelativeLayout adRL;

        public SuggestionsViewHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.suggestionsVP);
            adRL = (RelativeLayout) itemView.findViewById(R.id.adRL);

            // With the home banner flag on, the pager is hidden and a large banner fills adRL
            // instead; otherwise the pager shows two suggestion pages that advance on their own.
            if (PatioTuercaApp.isHomeBannerActivated()) {
                pager.setVisibility(View.GONE);
                // Cleared first so that the container holds only the banner created here.
                adRL.removeAllViews();


                AdView mAdView = new AdView(context);
                mAdView.setAdSize(AdSize.LARGE_BANNER);
                mAdView.setAdUnitId(context.getResources().getString(R.string.home_banner_ad_unit_id));
                adRL.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {
                // Built with the adapter-level fragmentManager; this local variable shadows the
                // featured-brands field of the same name.
                SuggestionsPagerAdapter adapter = new SuggestionsPagerAdapter(fragmentManager);
                adapter.addFragment(SuggestionsFragment.newInstance(1));
                adapter.addFragment(SuggestionsFragment.newInstance(2));
                pager.setAdapter(adapter);
                pager.setCurrentItem(0);
                setScrollTime();
                // The 2 matches the two fragments added above; a different count would wrap the
                // pager at the wrong page.
                setAutoPageChange(2);
            }
        }

        // Replaces the pager's private scroller to control the page change speed
        private void setScrollTime() {
            try {
                Class viewpager = ViewPager.class;
                // Reflection on the private mScroller field. If the field is missing or cannot be
                // set, the exception is printed and the pager keeps its default scroller and
                // speed.
                Field scroller = viewpager.getDeclaredField("mScroller");
                scroller.setAccessible(true);
                FixedSpeedScroller scroll =
                        new FixedSpeedScroller(pager.getContext());
                scroller.set(pager, scroll);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Moves the pages forward and wraps to 0 after the last one; with NUM_PAGES set to 2, page
         * 0 goes to 1 and page 1 goes back to 0.
         */
        private void setAutoPageChange(int NUM_PAGES) {
            final Handler handler = new Handler();
            final Runnable Update = new Runnable() {
                public void run() {
                    int currentPage = pager.getCurrentItem();
                    if (currentPage == NUM_PAGES - 1) {
                        // Set to -1 so that the +1 below lands on page 0.
                        currentPage = -1;
                    }
                    pager.setCurrentItem(currentPage + 1, true);
                }
            };

            // Timer runs on a background thread, so each page change is posted to the handler,
            // which is bound to the thread that built the holder. Once the screen is destroyed the
            // timer ends, so that it no longer holds the pager and the context.
            final Timer swipeTimer = new Timer();
            // The first page change comes after 5 seconds, and each later one 3 seconds after the
            // previous.
            swipeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // isDestroyed is checked only when the context is an Activity; with any other
                    // context the timer keeps running.
                    if (context instanceof Activity && ((Activity) context).isDestroyed())
                        swipeTimer.cancel();
                    else
                        handler.post(Update);
                }
            }, 5000, 3000);
        }
    }


    /**
     * Registers status keys for the new vehicles before appending them. It does not notify the
     * adapter, so the caller must call a notify method afterwards, and it needs the first
     * constructor, because vehicleList is null otherwise.
     */
    public void addAll(List<Vehicle> lst) {
        generateObservers(lst);
        vehicleList.addAll(lst);
    }

    /**
     * A vehicle with a dealer id adds only a dealer key; a user key is added only when there is no
     * dealer id. Existing non-null statuses are kept, and null vehicles or a null list are
     * skipped.
     */
    private void generateObservers(List<Vehicle> vehicles) {
        if (vehicles != null) {
            for (Vehicle vehicle : vehicles) {
                if (vehicle != null) {
                    if (vehicle.getDealerId() != null) {
                        // get returns null both for a missing key and for a key mapped to null, so
                        // the put happens only in those two cases.
                        if (statusDealer.get(vehicle.getDealerId()) == null)
                            statusDealer.put(vehicle.getDealerId(), null);
                    } else if (vehicle.getUser() != null && vehicle.getUser().getId() != null) {
                        if (statusUser.get(vehicle.getUser().getId()) == null)
                            statusUser.put(vehicle.getUser().getId(), null);
                    }
                }
            }
        }
    }


    /**
     * Order matters: the override rows claim positions 0 and 1 before any ad or list lookup, so
     * while overrideFirst is on those two indexes are never read from the list.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 & overrideFirst) {
            return VIEW_REPLACE_FIRST;
        } else if (position == 1 && overrideFirst) {
            return VIEW_REPLACE_SECOND;
        } else {
            if (isOld) {
                if (PatioTuercaApp.getHasBanners()) {
                    // Every 13th position up to 78 becomes an ad row, and the vehicle stored at
                    // that index is not bound, since onBindViewHolder has no ad branch. Example:
                    // position 26 gives AD_TYPE_2.
                    if (position == 13)
                        return AD_TYPE;
                    else if (position == 26)
                        return AD_TYPE_2;
                    else if (position == 39)
                        return AD_TYPE_3;
                    else if (position == 52)
                        return AD_TYPE_4;
                    else if (position == 65)
                        return AD_TYPE_5;
                    else if (position == 78) {
                        return AD_TYPE_6;
                    } else if (vehicleList.size() < 13 && position == vehicleList.size())
                        return AD_TYPE_6;
                }
                // A null entry marks a loading placeholder and yields the progress row.
                if (vehicleList.get(position) != null)
                    return VIEW_ITEM;
                else {
                    return VIEW_PROG;
                }
            } else {
                if (newVehiclesList.get(position) != null)
                    return VIEW_ITEM;
                else {
                    return VIEW_PROG;
                }
            }
        }
    }

    /**
     * Until this is called, the scroll listener will not call onLoadMore again.
     */
    public void setLoaded() {
        loading = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh = null;
        // Each ad slot type maps to its own ad unit string resource.
        if (viewType == AD_TYPE) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_1));
        } else if (viewType == AD_TYPE_2) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_2));
        } else if (viewType == AD_TYPE_3) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_3));
        } else if (viewType == AD_TYPE_4) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_4));
        } else if (viewType == AD_TYPE_5) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_5));
        } else if (viewType == AD_TYPE_6) {
            vh = setAdComponents(parent, context.getResources().getString(R.string.banner_ad_unit_id_listado_6));
        }

        // VIEW_ITEM inflates a different layout and holder in each mode, and onBindViewHolder
        // picks its binding path by the holder's class.
        if (viewType == VIEW_ITEM) {
            if (isOld) {
                vh = setOldComponentsDefaultActions(parent);
            } else {
                vh = setNewComponentsDefaultActions(parent);
            }
        } else if (viewType == VIEW_PROG) {
            vh = setDefaultProgressBarView(parent);
        }
        if (viewType == VIEW_REPLACE_FIRST) {
            vh = setDefaultButtonView(parent);
        }
        if (viewType == VIEW_REPLACE_SECOND) {
            vh = setSuggestionsView(parent);
        }
        return vh;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 final int position) {

        Vehicle vehicle;
        NewVehicleSimple vehicleSimple;
        // Dispatch is by holder class, not by view type; ad holders match no branch and stay as
        // they were created.
        if (holder instanceof NewVehicleViewHolder) {
            vehicleSimple = newVehiclesList.get(position);
            addGeneralNewVehicleInformation((NewVehicleViewHolder) holder, vehicleSimple);
            addPriceNewVehicleInformation((NewVehicleViewHolder) holder, vehicleSimple);
            addVehiclePhotos(holder, vehicleSimple);
            setElementsNewButtonActions((NewVehicleViewHolder) holder, position);
        } else if (holder instanceof VehicleViewHolder) {
            vehicle = this.vehicleList.get(position);
            // Owner rows show the edit button and hide the favorite controls, and all other rows
            // do the reverse. Both branches set every one of these controls, so a recycled holder
            // does not keep the previous row's state.
            if (vehicle.getUser() != null && vehicle.getUser().getId() != null && Util.obtainLongFromSharedPreferences(this.context, "loggedUserId").equals(vehicle.getUser().getId())) {
                ((VehicleViewHolder) holder).btnEditPublication.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).closeRL.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).shareRL.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).favoriteRL.setVisibility(View.GONE);
                ((VehicleViewHolder) holder).favoriteButton.setVisibility(View.GONE);
            } else {
                ((VehicleViewHolder) holder).btnEditPublication.setVisibility(View.GONE);
                ((VehicleViewHolder) holder).closeRL.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).shareRL.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).favoriteRL.setVisibility(View.VISIBLE);
                ((VehicleViewHolder) holder).favoriteButton.setVisibility(View.VISIBLE);
            }
            // The text helpers run before defineFavoriteActions and setOptionsData, which put
            // holder views into tags; the avatar section below then reads the status maps.
            addGeneralVehicleInformation((VehicleViewHolder) holder, vehicle);
            addPriceInformation((VehicleViewHolder) holder, vehicle);
            addPlanInformation((VehicleViewHolder) holder, vehicle);
            addMileage((VehicleViewHolder) holder, vehicle);
            setPhotosCount((VehicleViewHolder) holder, vehicle);
            addVehiclePhotos(holder, vehicle);
            defineFavoriteActions((VehicleViewHolder) holder, position, vehicle);
            setElementButtonActions((VehicleViewHolder) holder, position);
            setOptionsData((VehicleViewHolder) holder, position);

            // Dealer listings take the first dealer image. User listings take the user photo,
            // which gets the same rewrites as other image urls and an http: prefix that turns a
            // url starting with // into a full http url.
            Long dealerId = vehicle.getDealerId();
            Long userId = vehicle.getUser() != null && vehicle.getUser().getId() != null ? vehicle.getUser().getId() : null;
            String url = null;
            Status status = null;
            if (dealerId != null) {
                status = statusDealer.get(dealerId);
                // Needs getDealer() to be non-null whenever the dealer id is set.
                if (vehicle.getDealer().getImageList() != null && vehicle.getDealer().getImageList().size() > 0 && vehicle.getDealer().getImageList().get(0) != null)
                    url = vehicle.getDealer().getImageList().get(0);
            } else if (userId != null) {
                status = statusUser.get(userId);
                url = vehicle.getUser().getPhoto();
                if (url != null && url.length() > 1) {
                    url = url.replaceAll("fotos_nginx", "fotosmobile");
                    url = url.replaceAll("\\[SIZE_PLACEHOLDER\\]", "100x66xC");
                    url = "http:" + url;
                }
            }
            String initials = "";
            // A url of six characters or fewer counts as missing, and the avatar shows initials
            // instead.
            if (url == null || url.length() <= 6) {
                ((VehicleViewHolder) holder).dealerDrawee.setImageURI("");
                if (dealerId != null) {
                    // Example: for a dealer named Auto Sur the space is at index 4, so the first
                    // letter A plus the letter after the space, S, gives AS. A one-letter name
                    // gets no first letter, and a space at index 0 or 1 adds no second letter.
                    if (vehicle.getDealer().getName().length() > 1)
                        initials = vehicle.getDealer().getName().substring(0, 1);
                    if (vehicle.getDealer().getName().indexOf(" ") > 1 && vehicle.getDealer().getName().length() > vehicle.getDealer().getName().indexOf(" ") + 1)
                        initials += vehicle.getDealer().getName().substring(vehicle.getDealer().getName().indexOf(" ") + 1, vehicle.getDealer().getName().indexOf(" ") + 2);
                    initials = initials.toUpperCase();
                } else if (userId != null) {
                    String firstName = vehicle.getUser().getFirstName();
                    String lastName = vehicle.getUser().getLastName();
                    // Each name part must be longer than one character to give its first letter;
                    // Ana Ruiz gives AR.
                    if (firstName != null && firstName.length() > 1)
                        initials = "" + firstName.substring(0, 1).toUpperCase();
                    if (lastName != null && lastName.length() > 1)
                        initials += lastName.substring(0, 1).toUpperCase();
                }
                ((VehicleViewHolder) holder).dealerDraweeTV.setText(initials);
                ((VehicleViewHolder) holder).dealerDraweeTV.setVisibility(View.VISIBLE);
            } else {
                // On the image path the initials are cleared and hidden, so a recycled holder does
                // not show the previous row's letters over the image.
                addDealerImage((VehicleViewHolder) holder, url);
                ((VehicleViewHolder) holder).dealerDraweeTV.setText("");
                ((VehicleViewHolder) holder).dealerDraweeTV.setVisibility(View.GONE);
            }

            // Only the last row gets the 135 spacer, in pixels because layout-param heights are
            // pixels; every other row resets it to 0, which matters when holders are recycled.
            int height = 0;
            if (position == getItemCount() - 1)
                height = 135;
            ((VehicleViewHolder) holder).spaceV.getLayoutParams().height = height;
        } else if (holder instanceof StartMenuViewHolder) {
            setElementsButtonMenu((StartMenuViewHolder) holder, position);
        } else if (holder instanceof ProgressViewHolder) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        } else if (holder instanceof SuggestionsViewHolder) {
            // A stored logged-in id other than 0 hides the suggestions pager on bind.
            if (Util.obtainLongFromSharedPreferences(this.context, "loggedUserId") != 0)
                ((SuggestionsViewHolder) holder).pager.setVisibility(View.GONE);
        }

        this.position = position;

        // Adds an entry animation for rows bound at or beyond the furthest position reached so
        // far; see animate.
        animate(holder, position);

    }

    // Allows to remember the last item shown on screen
    private int lastPosition = 0;

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Clearing on detach stops an entry animation that is still running from carrying over
        // when the view is recycled.
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Each card's tag is a two-entry list, the row position as a string and then an action name,
     * for the forwarded click listener to read.
     */
    private void setElementsButtonMenu(StartMenuViewHolder holder, int position) {
        List<String> newAdTags = new ArrayList<>();
        List<String> oldAdTags = new ArrayList<>();

        newAdTags.add(0, String.valueOf(position));
        newAdTags.add(1, "jump_new");
        oldAdTags.add(0, String.valueOf(position));
        oldAdTags.add(1, "jump_old");

        holder.newCV.setTag(newAdTags);
        holder.oldCV.setTag(oldAdTags);
    }

    /**
     * The share icon gets [position, share], and the options and calc icons are tagged with a list
     * that starts with the position.
     */
    private void setElementsNewButtonActions(NewVehicleViewHolder holder, int position) {
        List<String> optionsTags = new ArrayList<>();
        List<String> shareTags = new ArrayList<>();

        optionsTags.add(0, String.valueOf(position));
        shareTags.add(0, String.valueOf(position));

        holder.optionsFA.setTag(optionsTags);


        optionsTags.add(1, "calc");
        holder.calcFA.setTag(optionsTags);

        shareTags.add(1, "share");
        holder.shareFA.setTag(shareTags);

        // Resets any horizontal shift left over from a recycled row, so every bound card starts at
        // x 0.
        holder.cardLL.setX(0);
    }

    private void addPriceNewVehicleInformation(NewVehicleViewHolder holder, NewVehicleSimple vehicle) {
        // The %1s format only sets a minimum width of one, so the formatted currency text passes
        // through unchanged.
        if (vehicle.getPrice() != null)
            holder.precio.setText(String.format("%1s", BaseActivity.formatCurrency(vehicle.getPrice())));

        // The label is fixed to Desde for catalog prices, while used listings take their label
        // from the vehicle.
        holder.negociable.setText("Desde");
        holder.currencySymbol.setText(vehicle.getCurrencyAbbreviation());
    }

    private void addGeneralNewVehicleInformation(NewVehicleViewHolder holder, NewVehicleSimple vehicle) {
        holder.marca.setText(vehicle.getBrand());
        holder.modelo.setText(vehicle.getModel());
        holder.anio.setText("" + vehicle.getYear());
        StringBuilder subTypes = new StringBuilder();

        // Each subtype is followed by a space, so the text ends with one; a null subtype list
        // throws here.
        for (String subType : vehicle.getSubtypeList()) {
            subTypes.append(subType + " ");
        }

        holder.subTipos.setText(subTypes.toString());
        // Example: a count of 1 gives the singular version string, and 0 or 3 give the plural.
        holder.versiones.setText(vehicle.getCountVersion() + " " + (vehicle.getCountVersion() == 1 ? context.getString(R.string.version) : context.getString(R.string.versiones)));
    }

    /**
     * Tags: the share icon gets [position, share] and the edit button gets [position,
     * editPublication].
     */
    private void setElementButtonActions(VehicleViewHolder holder, int position) {
        List<String> editAdTags = new ArrayList<>();
        List<String> adTags = new ArrayList<>();


        editAdTags.add(0, String.valueOf(position));
        adTags.add(0, String.valueOf(position));

        editAdTags.add(1, "editPublication");
        adTags.add(1, "share");
        holder.shareFA.setTag(adTags);
        holder.cardLL.setX(0);
        holder.btnEditPublication.setTag(editAdTags);
    }

    /**
     * The options tag holds the favorite views themselves at indexes 1 to 3, so whoever handles
     * the submenu click can update heart colors and the count without looking up the row again.
     */
    private void setOptionsData(VehicleViewHolder holder, int position) {
        List<Object> optionsTags = new ArrayList<>();
        optionsTags.add(0, String.valueOf(position));
        optionsTags.add(1, holder.favoriteButton);
        optionsTags.add(2, holder.favoriteFA);
        optionsTags.add(3, holder.favoriteCount);
        holder.optionsFA.setTag(optionsTags);
    }

    /**
     * Both heart controls get a [position, name, favoriteFA, favoriteCount] list, with the name
     * heart for favoriteButton and rearHeart for favoriteFA.
     */
    private void defineFavoriteActions(VehicleViewHolder holder, int position, Vehicle vehicle) {

        List<Object> optionsTags = new ArrayList<>();
        optionsTags.add(0, String.valueOf(position));
        optionsTags.add(1, "heart");
        optionsTags.add(2, holder.favoriteFA);
        optionsTags.add(3, holder.favoriteCount);
        holder.favoriteButton.setTag(optionsTags);

        List<Object> rearHeartFATags = new ArrayList<>();
        rearHeartFATags.add(0, String.valueOf(position));
        rearHeartFATags.add(1, "rearHeart");
        rearHeartFATags.add(2, holder.favoriteFA);
        rearHeartFATags.add(3, holder.favoriteCount);
        holder.favoriteFA.setTag(rearHeartFATags);

        setInitialHeartColor(holder, vehicle);
    }

    /**
     * A null price shows 0.
     */
    private void addPriceInformation(VehicleViewHolder holder, Vehicle vehicle) {
        if (vehicle.getPrice() != null)
            holder.precio.setText(BaseActivity.formatCurrency(vehicle.getPrice()));
        else
            holder.precio.setText("0");

        // negotiableId picks the label color: 1 red, 2 secondary, 3 blue, and any other non-null
        // id green. Id 3 and the other ids also replace the price with the monthly quota; for
        // example a quota of 250 shows the formatted 250 followed by /mes.
        if (vehicle.getNegotiableId() != null)
            if (1L == vehicle.getNegotiableId()) {
                holder.negociable.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            } else if (2L == vehicle.getNegotiableId()) {
                holder.negociable.setTextColor(ContextCompat.getColor(context, R.color.list_secondary));
            } else if (3L == vehicle.getNegotiableId()) {
                holder.negociable.setTextColor(ContextCompat.getColor(context, R.color.main_blue));
                holder.precio.setText(new StringBuilder()
                        .append(BaseActivity.formatCurrency(Double.valueOf(vehicle.getQuota() != null ? vehicle.getQuota() : "0")))
                        .append("/mes").toString());
            } else {

                holder.negociable.setTextColor(ContextCompat.getColor(context, R.color.main_green));
                holder.precio.setText(new StringBuilder()
                        .append(BaseActivity.formatCurrency(Double.valueOf(vehicle.getQuota() != null ? vehicle.getQuota() : "0")))
                        .append("/mes").toString());
            }
        holder.currencySymbol.setText(vehicle.getCurrencySymbol());
    }

    private void addGeneralVehicleInformation(VehicleViewHolder holder, Vehicle vehicle) {
        holder.marca.setText(vehicle.getBrand());
        // The model and year share one text view, separated by a space.
        holder.modelo.setText(vehicle.getModel() + " " + vehicle.getYear());
        holder.favoriteCount.setText("" + vehicle.getFavoriteCount());
        holder.ciudad.setText(vehicle.getCity());
        holder.negociable.setText(vehicle.getNegotiable());
    }

    private void setPhotosCount(VehicleViewHolder holder, Vehicle vehicle) {
        // With zero photos or fewer, the row shows Sin Foto and hides the count icon with
        // INVISIBLE, which keeps its space in the layout.
        if (vehicle.getCountPhotos() > 0) {
            holder.photosCount.setText("" + vehicle.getCountPhotos());
            holder.photosCountIcon.setVisibility(View.VISIBLE);
        } else {
            holder.photosCount.setText("Sin Foto");
            holder.photosCountIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void addMileage(VehicleViewHolder holder, Vehicle vehicle) {
        // A null mileage shows 0; the trailing space separates the number from mileageType.
        if (vehicle.getMileage() == null) {
            holder.mileage.setText("0 ");
        } else {
            holder.mileage.setText(vehicle.getMileage() + " ");
        }
        holder.mileageType.setText(vehicle.getMileageType());
    }

    private void addPlanInformation(VehicleViewHolder holder, Vehicle vehicle) {
        // Exactly one badge is visible for TOP, GOLD or STANDAR, and none for any other value;
        // getPlan must not return null.
        if (vehicle.getPlan().equals("TOP")) {
            holder.planTopLL.setVisibility(View.VISIBLE);
            holder.planGoldLL.setVisibility(View.GONE);
            holder.planStandarLL.setVisibility(View.GONE);
        } else if (vehicle.getPlan().equals("GOLD")) {
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.VISIBLE);
            holder.planStandarLL.setVisibility(View.GONE);
        } else if (vehicle.getPlan().equals("STANDAR")) {
            holder.planStandarLL.setVisibility(View.VISIBLE);
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.GONE);
        } else {
            holder.planTopLL.setVisibility(View.GONE);
            holder.planGoldLL.setVisibility(View.GONE);
            holder.planStandarLL.setVisibility(View.GONE);
        }
    }

    /**
     * The null branch clears the drawee with an empty uri; onBindViewHolder only calls this with a
     * url longer than six characters.
     */
    private void addDealerImage(VehicleViewHolder holder, String imageUrl) {
        if (imageUrl != null)
            holder.dealerDrawee.setImageURI(Uri.parse(imageUrl));
        else {

            holder.dealerDrawee.setImageURI("");

        }
    }

    /**
     * The holder type decides how object is cast: a VehicleViewHolder needs a Vehicle and any
     * other holder a NewVehicleSimple, or the cast throws.
     */
    private void addVehiclePhotos(RecyclerView.ViewHolder holder, Object object) {

        if (holder instanceof VehicleViewHolder) {

            Vehicle vehicle = (Vehicle) object;

            Uri backImageUri = null;
            Uri imageUri;
            if (vehicle.getImageUrl() != null && !vehicle.getImageUrl().isEmpty()) {
                imageUri = Uri.parse(vehicle.getImageUrl().replaceAll("fotos_nginx", "fotosmobile").replaceAll("http://", "https://"));
                backImageUri = Uri.parse(vehicle.getImageUrl().replaceAll("fotos_nginx", "fotosmobile").replaceAll("300x198xC", "100x66xC").replaceAll("http://", "https://"));
            } else {
                // With no image url, this drawable resource uri is shown and backImageUri stays
                // null.
                imageUri = Uri.parse("res://drawable/2131231242");
            }

            PipelineDraweeControllerBuilder draweeController = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(backImageUri))
                    .setImageRequest(ImageRequest.fromUri(imageUri));
            // Passing the current controller lets Fresco reuse it when the holder is recycled,
            // instead of building a new one.
            AbstractDraweeController controller = draweeController
                    .setOldController(((VehicleViewHolder) holder).vehicleDrawee.getController())
                    .build();
            ((VehicleViewHolder) holder).vehicleDrawee.setController(controller);
            getDealerImage(vehicle);
        } else {
            NewVehicleSimple vehicle = (NewVehicleSimple) object;
            String parameterImage;
            Uri backImageUri = null;
            Uri imageUri;
            if (vehicle.getPhoto() != null && !vehicle.getPhoto().isEmpty()) {

                // Without setImageParameter the full image uses 800x600xC, and the low-resolution
                // request always uses 100x66xC.
                if (this.imageParameter == null) {
                    parameterImage = "800x600xC";
                } else {
                    parameterImage = this.imageParameter;
                }
                imageUri = Uri.parse(vehicle.getPhoto().replaceAll("fotos_nginx", "fotosmobile").replaceAll("\\[SIZE_PLACEHOLDER\\]", parameterImage));
                backImageUri = Uri.parse(vehicle.getPhoto().replaceAll("fotos_nginx", "fotosmobile").replaceAll("\\[SIZE_PLACEHOLDER\\]", "100x66xC"));
            } else {
                imageUri = Uri.parse("res://drawable/2131231242");
            }

            PipelineDraweeControllerBuilder draweeController = (PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setLowResImageRequest(ImageRequest.fromUri(backImageUri))
                    .setImageRequest(ImageRequest.fromUri(imageUri));
            AbstractDraweeController controller = draweeController
                    .setOldController(((NewVehicleViewHolder) holder).vehicleDrawee.getController())
                    .build();
            ((NewVehicleViewHolder) holder).vehicleDrawee.setController(controller);
            ((NewVehicleViewHolder) holder).photosCount.setText("" + vehicle.getCountMedia());
            ((NewVehicleViewHolder) holder).photosCountIcon.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A favorite gets both hearts in main_red; otherwise the main button turns white and
     * favoriteFA is given its non-favorite color.
     */
    private void setInitialHeartColor(VehicleViewHolder holder, Vehicle vehicle) {
        if (vehicle.isFavorite()) {
            holder.favoriteButton.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            holder.favoriteFA.setTextColor(ContextCompat.getColor(context, R.color.main_red));
        } else {
            holder.favoriteButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.favoriteFA.setTextColor(ContextCompat.getColor(context, R.drawable.fontawesome_button));
        }
    }

    /**
     * Called by the scroll listener when the last visible row comes within visibleThreshold of the
     * end; the next call waits for setLoaded.
     */
    public static interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Only for that one site, and only when banners are on, a list shorter than 13 gets one extra
     * row, which getItemViewType fills with the last ad. Example: 5 vehicles give 6 rows, and row
     * 5 is the ad.
     */
    @Override
    public int getItemCount() {
        if (isOld) {
            if (vehicleList.size() < 13) {
                if (PatioTuercaApp.newVehicleSite().equals("ecuador.patiotuerca.com") && PatioTuercaApp.getHasBanners()) {
                    return vehicleList.size() + 1;
                } else {
                    return vehicleList.size();
                }
            } else {
                return vehicleList.size();
            }

        } else {
            // Catalog mode has no extra rows, so each list entry, null placeholders included, is
            // one row.
            return newVehiclesList.size();
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Takes effect on the next layout pass; a notify call after changing it makes positions 0 and
     * 1 rebuild with the new types.
     */
    public void setOverrideFirst(boolean overrideFirst) {
        this.overrideFirst = overrideFirst;
    }

    /**
     * Shows a long toast with the text prueba and ignores the view argument.
     */
    public void test(View v) {
        Toast.makeText(context, "prueba", Toast.LENGTH_LONG).show();
    }


    /**
     * Returns the first dealer image url that contains listado, with fotos_nginx renamed
     * fotosmobile, or null when there is none.
     */
    private String getDealerImage(Vehicle vehicle) {

        if (vehicle.getDealer() != null && vehicle.getDealer().getImageList() != null && vehicle.getDealer().getImageList().size() > 0) {
            for (String url : vehicle.getDealer().getImageList()) {
                if (url.contains("listado")) {
                    return url.replaceAll("fotos_nginx", "fotosmobile");
                }
            }
        }
        return null;
    }

    /**
     * Both cards are wired to this adapter before the holder is built; StartMenuViewHolder rebinds
     * newCV for two site values.
     */
    private RecyclerView.ViewHolder setDefaultButtonView(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_old_buttons, parent, false);
        v.findViewById(R.id.newCV).setOnClickListener(this);
        v.findViewById(R.id.oldCV).setOnClickListener(this);

        vh = new VehiclesRecycleAdapter.StartMenuViewHolder(v);
        RelativeLayout adContainer = (RelativeLayout) v.findViewById(R.id.adRL);
        adContainer.removeAllViews();
        // The 15 dp top margin is converted to pixels for the current screen, for example 30 px at
        // density 2; the cast requires the ad container's parent to be a LinearLayout.
        if (PatioTuercaApp.getHasBanners()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
            params.setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics()), 0, 0);
            adContainer.setLayoutParams(params);

            // The ad view is created and its request sent when the holder is created, not on bind,
            // so a recycled header row keeps the banner it already loaded.
            PublisherAdView mPublisherAdView = new PublisherAdView(context);
            mPublisherAdView.setAdSizes(AdSize.BANNER);
            mPublisherAdView.setAdUnitId(context.getResources().getString(R.string.banner_ad_unit_id_home));
            adContainer.addView(mPublisherAdView);

            PublisherAdRequest publisherAdRequest =
                    new PublisherAdRequest.Builder().build();
            mPublisherAdView.loadAd(publisherAdRequest);
        }
        return vh;
    }

    /**
     * All suggestions setup runs in the holder's constructor, so it happens once per created
     * holder, not on each bind.
     */
    private RecyclerView.ViewHolder setSuggestionsView(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.suggestions_layout, parent, false);
        vh = new VehiclesRecycleAdapter.SuggestionsViewHolder(v);
        return vh;

    }

    private RecyclerView.ViewHolder setDefaultProgressBarView(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
        vh = new VehiclesRecycleAdapter.ProgressViewHolder(v);
        return vh;
    }

    /**
     * Wires the card's click and long click and the options, share and calc icons to this adapter.
     * The close icon is handled here by hiding subMenuLL and sliding the card back to x 0.
     */
    private RecyclerView.ViewHolder setNewComponentsDefaultActions(ViewGroup parent) {
        RecyclerView.ViewHolder vh;
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_vehicles_list_item, parent, false);
        final View card = (View) v.findViewById(R.id.cardLL);

        v.findViewById(R.id.cardLL).setOnClickListener(this);
        v.findViewById(R.id.cardLL).setOnLongClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.optionsFA)).setOnClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.shareFA)).setOnClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.calcFA)).setOnClickListener(this);
        card.setX(0);

        ((FontAwesomeTextView) v.findViewById(R.id.closeFA)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // v and card are captured from this inflation, so each close icon acts only on its
                // own row.
                v.findViewById(R.id.subMenuLL).setVisibility(View.GONE);
                card.animate().
                        translationX(0);
            }
        });
        vh = new NewVehicleViewHolder(v);
        return vh;
    }

    /**
     * The same wiring as the catalog row, plus the two favorite icons and the edit button, which
     * all reach the host listener through onClick.
     */
    private RecyclerView.ViewHolder setOldComponentsDefaultActions(ViewGroup parent) {

        RecyclerView.ViewHolder vh;
        final View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.vehicle_list_item, parent, false);
        final View card = (View) v.findViewById(R.id.cardView);

        v.findViewById(R.id.cardView).setOnClickListener(this);
        v.findViewById(R.id.cardView).setOnLongClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.optionsFA)).setOnClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.shareFA)).setOnClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.favoriteFA)).setOnClickListener(this);
        ((FontAwesomeTextView) v.findViewById(R.id.favButton)).setOnClickListener(this);
        ((RelativeLayout) v.findViewById(R.id.btnEditPublication)).setOnClickListener(this);
        card.setX(0);
        ((FontAwesomeTextView) v.findViewById(R.id.closeFA)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                v.findViewById(R.id.subMenuLL).setVisibility(View.GONE);
                card.animate().
                        translationX(0);
            }
        });
        vh = new VehicleViewHolder(v);
        return vh;
    }

    /**
     * Every ad row gets a new banner request with the given unit id when it is created; recycled
     * ad holders keep the ad they already loaded.
     */
    private RecyclerView.ViewHolder setAdComponents(ViewGroup parent, String adUnit) {
        RecyclerView.ViewHolder vh;
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_item, parent, false);
        RelativeLayout adContainer = (RelativeLayout) v.findViewById(R.id.adRL);
        adContainer.removeAllViews();

        PublisherAdView mPublisherAdView = new PublisherAdView(context);
        mPublisherAdView.setAdSizes(AdSize.BANNER);
        mPublisherAdView.setAdUnitId(adUnit);
        adContainer.addView(mPublisherAdView);

        PublisherAdRequest publisherAdRequest =
                new PublisherAdRequest.Builder().build();
        mPublisherAdView.loadAd(publisherAdRequest);

        vh = new VehiclesRecycleAdapter.AdViewHolder(v);

        return vh;
    }

    public void animate(RecyclerView.ViewHolder viewHolder, int position) {

        // Only rows at or past the furthest position so far are animated, so scrolling back up
        // shows rows without the entry effect. Example: after position 10, binding 8 skips the
        // animation, while binding 11 animates and moves the mark to 11.
        if (position >= lastPosition) {

            Animation animation = AnimationUtils.loadAnimation(context, R.anim.decelerate_interpolator);
            viewHolder.itemView.setAnimation(animation);

            lastPosition = position;
        }
    }

    public void cleanObserver() {
    }

    /**
     * Returns the featured-brands adapter shared by the start-menu rows; it is null when the
     * catalog constructor was used.
     */
    public FeaturedBrandsAdapter getAdapter(){
        return this.adapter;
    }

    /**
     * Forwards to the featured-brands adapter, so in catalog mode, where that adapter is never
     * created, this throws NullPointerException.
     */
    public void setClickFeaturedBrandListener(View.OnClickListener listener) {
        adapter.setListener(listener);
    }
}
