/*
 * Runs a vehicle list screen for a host that implements ActivityWithVehicleList and must also be a
 * BaseActivity, since the delegate casts it to start activities. loadPage appends fetched pages to
 * the adapter, and loadSubmenuActions wires the toolbar buttons, item clicks, the floating options
 * menu and the long-press slide-out. The submenu click records selectedVehicle, frontHeart and
 * rearHeart and clears showSubmenu; the favorite-layout click and shareByPosition read that state
 * and then restore it. Favorite toggles change the vehicle, its icons and the app-wide favorite id
 * set first, then post to the server; a failed post calls revertFavorite. setAdapter or
 * setmAdapter must run before loadPage or loadSubmenuActions, because both use mAdapter.
 */
package com.daltelin.delegate;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.view.SimpleDraweeView;
import com.daltelin.BaseActivity;
import com.daltelin.MenuLoginActivity;
import com.daltelin.OpenSearchActivity;
import com.daltelin.R;
import com.daltelin.SearchActivity;
import com.daltelin.VehicleDetailActivity;
import com.daltelin.VehicleService;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.VehiclesRecycleAdapter;
import com.daltelin.util.Constants;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.util.VehicleUriFilter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ListDelegate implements VehicleListInteface {

    /**
     * frontHeart and rearHeart are the icons of the item whose floating menu was last opened; the
     * submenu listener sets them and the favorite layout click recolors them.
     */
    public FontAwesomeTextView frontHeart;
    public FontAwesomeTextView rearHeart;

    public VehiclesRecycleAdapter mAdapter;

    public boolean showSubmenu = true;
    /**
     * Index into the host's vehicle list for the item whose floating menu was last opened; it
     * stays stale until the next submenu tap.
     */
    public int selectedVehicle;
    /**
     * True until the first non-null page arrives; that first page hides the host's progress bar.
     */
    private boolean fistTimeProgessBar = true;
    private FilterVehicles filtervehicles;

    /**
     * Starts at 0 and only gates the featured brands load, so that load runs at most once per
     * delegate.
     */
    private int counter;

    private final ActivityWithVehicleList activity;

    private ProgressBar progressBar;

    public FontAwesomeTextView getFrontHeart() {
        return frontHeart;
    }

    public void setFrontHeart(final FontAwesomeTextView frontHeart) {
        this.frontHeart = frontHeart;
    }

    public FontAwesomeTextView getRearHeart() {
        return rearHeart;
    }

    public void setRearHeart(final FontAwesomeTextView rearHeart) {
        this.rearHeart = rearHeart;
    }

    public VehiclesRecycleAdapter getmAdapter() {
        return mAdapter;
    }

    public void setmAdapter(final VehiclesRecycleAdapter mAdapter) {
        this.mAdapter = mAdapter;
    }

    public boolean isShowSubmenu() {
        return showSubmenu;
    }

    public void setShowSubmenu(final boolean showSubmenu) {
        this.showSubmenu = showSubmenu;
    }

    public int getSelectedVehicle() {
        return selectedVehicle;
    }

    public void setSelectedVehicle(final int selectedVehicle) {
        this.selectedVehicle = selectedVehicle;
    }

    public ListDelegate(final ActivityWithVehicleList activity) {
        this.activity = activity;
    }

    /**
     * Asks the repository for the page the pager points at, with the "autos" type, the host's type
     * counts and its URI filter. A null result is ignored, so the list and the pager stay
     * unchanged.
     */
    public void loadPage() {

        activity.getRepository().getVehicleListFilter(new Response.Listener<FilterVehicles>() {

            @Override
            public void onResponse(final FilterVehicles f) {

                if (null != f) {

                    if (fistTimeProgessBar) {

                        if (fistTimeProgessBar){
                            activity.getProgressBar().setVisibility(View.GONE);
                        }

                        if(counter == 0) {
                            activity.loadFeaturedBrands();
                            counter++;
                        }
                        fistTimeProgessBar = false;
                    }
                    filtervehicles = f;
                    // The total page count is refreshed on every page, so the pager's limit
                    // follows the latest server answer.
                    activity.getPager().setTotalPages(filtervehicles.getTotalPages());
                    mAdapter.addAll(filtervehicles.getVehicleslist());
                    mAdapter.notifyItemRangeChanged(2, activity.getVehiclesList().size());
                    //Notify that the data is loaded and scrolling can continue
                    mAdapter.setLoaded();
                }
            }
        }, activity.getPager(), "autos", activity.getTypeNameCountList(), activity.getVehicleUriFilter(), null);
    }

    public void setAdapter(VehiclesRecycleAdapter adapter) {
        this.mAdapter = adapter;
    }

    /**
     * The filter and search buttons are optional and skipped when null, but the favorite layout
     * and mAdapter must be present, since both are used without a check.
     */
    public void loadSubmenuActions() {
        if (activity.getFilterIB() != null) {
            activity.getFilterIB().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent filterActivity = new Intent(activity.getContext(), SearchActivity.class);
                    GoogleAnalyticsPusher.trackerSendEvent(ActivityWithVehicleList.handler, "Home", "Button - Click", "Filter Toolbar");
                    ((BaseActivity) activity).startActivity(filterActivity);
                }
            });
        }

        if (activity.getSearchIB() != null) {
            activity.getSearchIB().setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Intent searchIntent = new Intent(activity.getContext(), OpenSearchActivity.class);
                    GoogleAnalyticsPusher.trackerSendEvent(ActivityWithVehicleList.handler, "Home", "Button - Click", "Search Toolbar");
                    ((BaseActivity) activity).startActivity(searchIntent);
                }
            });
        }

        activity.getFavoriteLayout().setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Acts on the item recorded by the last submenu tap, then resets the flag and
                // hides the menu so the next submenu tap opens it again.
                Vehicle vehiclePosition = activity.getVehiclesList().get(selectedVehicle);

                setFavoriteState(vehiclePosition, frontHeart, rearHeart);
                mAdapter.notifyItemChanged(selectedVehicle);
                showSubmenu = true;
                activity.getOptionsLL().setVisibility(View.INVISIBLE);
            }
        });

        mAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tagged views carry a list: index 0 is the position as a String and index 1 the
                // action tag; the heart branches also read index 2 as a heart icon and index 3 as
                // a TextView. Untagged views are whole-card taps.
                final List infoTags = (List) view.getTag();
                String vehiclePos = "";
                String tag = "";
                FontAwesomeTextView heartICO = null;
                TextView moreICO = null;
                if (infoTags != null) {
                    tag = (String) infoTags.get(1);
                    vehiclePos = (String) infoTags.get(0);
                    int vehiclePosition = Integer.valueOf(vehiclePos);

                    Intent searchIntent = new Intent(activity.getContext(), SearchActivity.class);
                    // "jump_new" opens the search with extra orden set to "1", while "jump_old"
                    // opens it with no extra.
                    if ("jump_new".equals(tag)) {
                        GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Button - Click", "B\u00fasqueda nuevos");
                        searchIntent.putExtra("orden", "1");
                        ((BaseActivity) activity).startActivity(searchIntent);
                    } else if ("jump_old".equals(tag)) {
                        GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Button - Click", "B\u00fasqueda usados");
                        ((BaseActivity) activity).startActivity(searchIntent);
                    } else if ("mens".equals(tag)) {
                        Vehicle vehicle = activity.getVehiclesList().get(vehiclePosition);
                        if (vehicle != null) {
                            GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Vehicle List - ContextMenuClick - Ir a Mensaje",
                                    GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                            ((BaseActivity) activity).loadVehicleDetail(vehicle);
                        }
                    } else if ("share".equals(tag)) {
                        Vehicle vehicle = activity.getVehiclesList().get(vehiclePosition);
                        if (vehicle != null) {
                            GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Vehicle List - ContextMenuClick - Compartir",
                                    GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                            ((BaseActivity) activity).shareVehicleUrl(vehicle);
                        }
                    } else if ("heart".equals(tag)) {
                        heartICO = (FontAwesomeTextView) infoTags.get(2);
                        moreICO = (TextView) infoTags.get(3);
                        Vehicle vehiclePositionClicked = activity.getVehiclesList().get(vehiclePosition);
                        setFavoriteState(vehiclePositionClicked, (FontAwesomeTextView) view, heartICO);
                    } else {
                        heartICO = (FontAwesomeTextView) infoTags.get(2);
                        moreICO = (TextView) infoTags.get(3);
                        Vehicle vehiclePositionClicked = activity.getVehiclesList().get(vehiclePosition);
                        setFavoriteState(vehiclePositionClicked, heartICO, (FontAwesomeTextView) view);
                    }

                } else {
                    // An untagged view's parent must be the item's root view, because
                    // getChildViewHolder only accepts direct children of the RecyclerView.
                    VehiclesRecycleAdapter.VehicleViewHolder boxHolder = (VehiclesRecycleAdapter.VehicleViewHolder) activity.getRecycleView().getChildViewHolder((View) view.getParent());
                    Vehicle vehiclePositionClicked = activity.getVehiclesList().get(boxHolder.getPosition());
                    // The tapped position is stored on the host before the detail screen is
                    // started for a result.
                    activity.setModifiedVehiclePosition(boxHolder.getPosition());
                    Bundle dataBundle = new Bundle();
                    Intent intent = new Intent((BaseActivity) activity, VehicleDetailActivity.class);
                    dataBundle.putParcelable("vehicleBundle", vehiclePositionClicked);

                    GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Vehicle List - Click - Ver Detalle de veh\u00edculo",
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehiclePositionClicked));

                    intent.putExtras(dataBundle);

                    SimpleDraweeView vehicleDrawee = boxHolder.vehicleDrawee;
                    // On Lollipop and later the vehicle image is shared with the detail screen
                    // under the transition name "vehicleImage"; older versions start it without
                    // the animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation((BaseActivity) activity, vehicleDrawee, "vehicleImage");
                        ((BaseActivity) activity).startActivityForResult(intent, Constants.REQUEST_CODE_DESTACADOS, options.toBundle());
                    } else {
                        ((BaseActivity) activity).startActivityForResult(intent, Constants.REQUEST_CODE_DESTACADOS);
                    }
                }
            }
        });

        // The submenu tag has a different layout from the item tag: position string, front heart,
        // rear heart, then a TextView.
        mAdapter.setOnClickListenerSubmenu(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final List infoTags = (List) view.getTag();
                int vehiclePosition = Integer.valueOf((String) infoTags.get(0));

                setSelectedVehicle(Integer.parseInt((String) infoTags.get(0)));
                setFrontHeart((FontAwesomeTextView) infoTags.get(1));
                setRearHeart((FontAwesomeTextView) infoTags.get(2));
                TextView moreICO = (TextView) infoTags.get(3);

                // The flag is inverted: true means the menu is hidden and the next tap shows it.
                // It starts true, so the first tap shows the menu.
                if (isShowSubmenu()) {
                    setShowSubmenu(false);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    //Get the x coordinate of the touched view
                    int x = location[0];
                    // Get the y coordinate of the touched view
                    int y = location[1];

                    activity.getOptionsLL().setVisibility(View.VISIBLE);

                    // The menu is moved so that its right edge meets the tapped view's left edge
                    // and its top sits half the view's height above the view. For example, x 900
                    // with menu width 300 gives X 600, and y 400 with view height 80 gives Y 360.
                    activity.getOptionsLL().setX(x - activity.getOptionsLL().getWidth());
                    activity.getOptionsLL().setY((float) (y - (view.getHeight() * 0.5)));

                    Vehicle vehicle = activity.getVehiclesList().get(vehiclePosition);

                    // When the logged-in user owns the vehicle, the edit block replaces the
                    // favorite entry; a missing user or user id counts as not owned.
                    if (vehicle.getUser() != null
                            && vehicle.getUser().getId() != null && Util.obtainLongFromSharedPreferences(activity.getContext(), "loggedUserId").equals(vehicle.getUser().getId())) {
                        activity.getFavoriteLayout().setVisibility(View.GONE);
                        activity.getEditContextualRL().setVisibility(View.VISIBLE);
                    } else {
                        activity.getEditContextualRL().setVisibility(View.GONE);
                        activity.getFavoriteLayout().setVisibility(View.VISIBLE);
                    }


                    // The menu's favorite label follows the vehicle's current flag, so it matches
                    // what a tap on the favorite layout would do.
                    activity.setMenuFavoriteTextAndColor(vehicle.isFavorite());

                } else {
                    activity.getOptionsLL().setVisibility(View.INVISIBLE);
                    showSubmenu = true;
                }
            }
        });

        // Returning false leaves the long press unconsumed, so Android also delivers the normal
        // click when the finger lifts.
        mAdapter.setOnLongClickListener(new View.OnLongClickListener() {

            // check counts long clicks over the whole lifetime of this listener, not per item. The
            // slide-out runs on every long click.
            int check = 0;

            @Override
            public boolean onLongClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(activity.getHandler(), "Home", "Vehicle List - LongClick", "Ver men\u00fa contextual");
                // When the flag is false, the floating menu is hidden and the flag is set.
                if (!isShowSubmenu()) {
                    setShowSubmenu(true);
                    activity.getOptionsLL().setVisibility(View.GONE);
                }
                check++;
                if (check > 0) {
                    // v must be the item's root view, because getChildViewHolder only accepts
                    // direct children of the RecyclerView.
                    final VehiclesRecycleAdapter.VehicleViewHolder boxHolder = (VehiclesRecycleAdapter.VehicleViewHolder) activity.getRecycleView().getChildViewHolder(v);
                    // The card slides right by its own width, which uncovers subMenuLL below it.
                    boxHolder.cardLL.animate().translationX(boxHolder.cardLL.getWidth());

                    boxHolder.subMenuLL.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
    }

    /**
     * Toggles a favorite locally and sends the change to the server. A user id of 0 instead
     * records the vehicle as pending and opens login. getLoggedUserId must not return null.
     */
    public void setFavoriteState(Vehicle vehiclePositionClicked, FontAwesomeTextView frontIcon, FontAwesomeTextView rearIcon) {
        if (activity.getLoggedUserId().longValue() == 0L) {
            //Solicitar el login
            activity.setRequestFavorite(true);
            // Only the pending flag and the vehicle id are recorded; the vehicle, its icons and
            // the favorite set are left unchanged.
            activity.setRequestFavoriteId(vehiclePositionClicked.getId());
            Intent loginIntent = new Intent(activity.getContext(), MenuLoginActivity.class);
            ((BaseActivity) activity).startActivity(loginIntent);
        } else {
            if (vehiclePositionClicked.isFavorite()) {
                GoogleAnalyticsPusher.trackerSendEvent(ActivityWithVehicleList.handler, "Home", "Vehicle List - Click - Eliminar de favoritos",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehiclePositionClicked));
                // The flag, count and global id set are changed before the request is sent. The
                // error listener reverts them if the request fails.
                vehiclePositionClicked.setIsFavorite(false);
                // Removing turns the front icon white and the rear icon gray; adding turns both
                // icons red. The count moves by one each way, so 5 becomes 4 or 6.
                frontIcon.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.white));
                vehiclePositionClicked.setFavoriteCount(vehiclePositionClicked.getFavoriteCount() - 1);
                PatioTuercaApp.getFavoriteIds().remove(vehiclePositionClicked.getId());
                rearIcon.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.gray_bg_equipment));
            } else {
                GoogleAnalyticsPusher.trackerSendEvent(ActivityWithVehicleList.handler, "Home", "Vehicle List - Click - Agregar a favoritos",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehiclePositionClicked));
                vehiclePositionClicked.setIsFavorite(true);
                frontIcon.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.main_red));
                rearIcon.setTextColor(ContextCompat.getColor(activity.getContext(), R.color.main_red));
                vehiclePositionClicked.setFavoriteCount(vehiclePositionClicked.getFavoriteCount() + 1);
                PatioTuercaApp.getFavoriteIds().add(vehiclePositionClicked.getId());
            }
            // The new state selects the endpoint: true posts to the save URL and false to the
            // delete URL.
            saveFavorites(vehiclePositionClicked.isFavorite(), vehiclePositionClicked.getId());
            mAdapter.notifyItemChanged(activity.getVehiclesList().indexOf(vehiclePositionClicked));
        }
    }

    /**
     * The URL gets the stored OAuth token through Util, and the body carries the vehicle id, the
     * stored user id and an empty note.
     */
    public void saveFavorites(final boolean save, final Long idVehicle) {
        String serviceUrl = save ? PatioTuercaApp.saveFavoriteUrl() : PatioTuercaApp.deleteFavoriteUrl();
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, Util.obtainUrlWithOauthTokenFromPreferences(activity.getContext(), serviceUrl), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            String respuesta = response.getString("data");
                            // A JSON null under "data" reads back as the text "null", which skips
                            // the reload. getBoolean throws on a value that is not boolean-like,
                            // and the catch below then skips the reload too.
                            if (!respuesta.equals("null")) {
                                boolean result = response.getBoolean("data");
                                //Cargo Nuevamente los vehiculos favoritos.
                                if (activity.isRequestFavorite()) {
                                    activity.setRequestFavorite(false);
                                    activity.loadFavoriteIds();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("error", error.toString());
                error.printStackTrace();
                // Undoes the local change by passing the same save flag that chose the endpoint.
                revertFavorite(save, idVehicle);
            }
        }

        ) {

            @Override
            public byte[] getBody() {
                try {
                    Long userId = Util.obtainLongFromSharedPreferences(activity.getContext(), "loggedUserId");

                    JSONObject jsonBodyObj = new JSONObject();
                    jsonBodyObj.put("vehicleId", idVehicle);
                    jsonBodyObj.put("userId", userId);
                    jsonBodyObj.put("note", "");
                    String requestBody = jsonBodyObj.toString();

                    return requestBody.getBytes("UTF-8");
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", Util.obtainStringFromSharedPreferences(activity.getContext(), "accessToken"));
                return params;
            }
        };
        // DefaultRetryPolicy allows 1 retry and adds timeout times the multiplier of 1.0 for that
        // retry: 45000 ms first, then 90000 ms. So up to about 135 s can pass before the error
        // listener runs.
        int socketTimeout = 45000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        jsonRequest.setRetryPolicy(policy);
        AppSingletonQueue.getInstance(activity.getContext()).addToRequestQueue(jsonRequest);
    }

    /**
     * Scans the whole list instead of using a stored position, since positions can change while
     * the request is in flight. Every entry with a matching id is handled.
     */
    private void revertFavorite(boolean save, Long idVehicle) {
        ArrayList<Vehicle> vehicles = activity.getVehiclesList();
        boolean reverted = false;
        for (int i = 0; i < vehicles.size(); i++) {
            Vehicle vehicle = vehicles.get(i);
            // Only entries still holding the state that was sent are flipped back, so one the user
            // has already toggled back is left alone. For example, with save true, a favorite with
            // count 6 becomes a non-favorite with count 5.
            if (vehicle != null && idVehicle.equals(vehicle.getId()) && vehicle.isFavorite() == save) {
                vehicle.setIsFavorite(!save);
                vehicle.setFavoriteCount(vehicle.getFavoriteCount() + (save ? -1 : 1));
                mAdapter.notifyItemChanged(i);
                reverted = true;
            }
        }
        // The app-wide id set is changed only when at least one list entry was reverted.
        if (reverted) {
            if (save) {
                PatioTuercaApp.getFavoriteIds().remove(idVehicle);
            } else {
                PatioTuercaApp.getFavoriteIds().add(idVehicle);
            }
        }
    }

    /**
     * Shares the item recorded by the last submenu tap, then always hides the menu and resets the
     * flag, even when that entry is null.
     */
    public void shareByPosition(View view) {
        Vehicle vehiclePositionClicked = activity.getVehiclesList().get(selectedVehicle);
        if (vehiclePositionClicked != null) {
            GoogleAnalyticsPusher.trackerSendEvent(ActivityWithVehicleList.handler, "Home", "Vehicle List - ContextMenuClick - Compartir",
                    GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehiclePositionClicked));
            ((BaseActivity) activity).shareVehicleUrl(vehiclePositionClicked);
        }
        showSubmenu = true;
        activity.getOptionsLL().setVisibility(View.INVISIBLE);
    }

    /**
     * Host contract for the delegate; the implementing class must also extend BaseActivity.
     */
    public interface ActivityWithVehicleList {

        Context getContext();

        ArrayList<Vehicle> getVehiclesList();

        RecyclerView getRecycleView();

        ArrayList<TypeNameCount> getTypeNameCountList();

        VehicleUriFilter getVehicleUriFilter();

        /**
         * A value of 0 means no user is logged in, and setFavoriteState must not get null.
         */
        Long getLoggedUserId();

        VehicleService getRepository();

        ImageButton getSearchIB();

        ImageButton getFilterIB();

        /**
         * The floating options menu; the submenu listener shows it and sets its position on
         * screen.
         */
        View getOptionsLL();

        LinearLayout getFavoriteLayout();

        void setModifiedVehiclePosition(final int position);

        boolean isRequestFavorite();

        void setRequestFavorite(final boolean requestFavorite);

        void setRequestFavoriteId(final Long requestFavoriteId);

        void setMenuFavoriteTextAndColor(final boolean isFavorite);

        void loadFavoriteIds();

        void loadFeaturedBrands();

        public Handler getHandler();

        public Pager getPager();

        /**
         * Interface fields are implicitly static and final, so one Handler is created when the
         * interface is first initialized. new Handler() binds to that thread's Looper, so that
         * thread must have one.
         */
        public final static Handler handler = new Handler();

        ProgressBar getProgressBar();

        View getEditContextualRL();
    }
}
