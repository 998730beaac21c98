/*
 * Shows the logged-in user's favorite vehicles in a list, filters it by typed text, opens a
 * published vehicle's detail screen, and lets the user multi-select entries for bulk deletion with
 * a snackbar undo. Setup builds the RecyclerView and adapter around vehiclesList and requests the
 * favorites from the server. The response fills the adapter and a cloned copy, defaultVehicleList,
 * which is the unfiltered source for search, deletion and the empty-state view. A long click
 * starts a contextual action mode whose trash button removes the selection from both lists and
 * posts one bulk delete; undo restores those items and posts a bulk save.
 */
package com.daltelin;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.FavoriteVehicle;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Constants;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteResultActivity extends BaseActivity implements FavoriteRecycleViewAdapter.FavoriteViewHolder.ClickListener {
    /**
     * Read from the "loggedUserId" preference in initializeActivity and sent as "userId" in every
     * bulk save or delete body.
     */
    private Long idUser;
    /**
     * True only between onCreate and the first onResume, so that first onResume does not repeat
     * the menu-icon call onCreate already made.
     */
    private boolean isOncreate;

    private ProgressBar progressBar;
    private String searchUrl;
    //RecycleView
    private RecyclerView favoriteRecyclerView;
    private RecyclerView.LayoutManager favoriteLayoutManager;
    private FavoriteRecycleViewAdapter favoriteAdapter;
    /**
     * Unfiltered list of cloned favorites; null until the first successful load, and every search
     * filter starts again from it, so clearing the query brings all entries back.
     */
    private List<FavoriteVehicle> defaultVehicleList;
    /**
     * List handed to the adapter; the response handler copies from it and onItemClicked reads from
     * it by adapter position.
     */
    private List<FavoriteVehicle> vehiclesList;

    @BindView(R.id.no_results_ll)
    protected
    LinearLayout noResultsLL;

    //Action Bar (Actionmode)
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private TextView CABTitle;
    /**
     * Items removed by the last trash action, keyed by their adapter position at removal time; a
     * TreeMap keeps the keys in ascending order.
     */
    private Map<Integer, FavoriteVehicle> deletedVehicleList;
    //Undo
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Favoritos", "Snackbar - Click", "Deshacer eliminar");
            favoriteAdapter.restoreDeletedElements(deletedVehicleList);
            defaultVehicleList.addAll(deletedVehicleList.values());
            checkIfVehicleListIsEmpty();
            saveFavorites(true, getIdsList(deletedVehicleList));
        }
    };
    //SearchView
    MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Favoritos", "Activity Loaded", "Carga favoritos");
        super.onCreate(savedInstanceState);
        // Clears the image pipeline caches before any thumbnails are loaded for this screen.
        Fresco.getImagePipeline().clearCaches();
        setContentView(R.layout.activity_favorite_result);
        // Set before setup so the onResume that follows onCreate skips the menu-icon call.
        this.isOncreate = true;
        // Must follow setContentView, because the generated binding looks up noResultsLL in the
        // inflated layout.
        ButterKnife.bind(this);

        setActiveMenuIcon(3);
        setActivityTittle("Favoritos");
        setActivitySubtitle("");
        initializeActivity();
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK with an empty intent and stops the adapter timer before closing.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        stopTimer();
        finish();
    }

    private void stopTimer() {
        // The adapter exists only after initializeActivity, so the null check covers calls made
        // before setup.
        if (favoriteAdapter != null) favoriteAdapter.stopTimer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FAVORITE_REQUEST_CODE is the request code used when opening VehicleDetailActivity.
        // Clearing the filter first makes adapter positions line up with defaultVehicleList, so
        // the same index is removed from both.
        if (requestCode == Constants.FAVORITE_REQUEST_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // A default of -1 stands for "no id sent back", and nothing is removed in that
                // case.
                Long deletedFavoriteId = data.getLongExtra("favoriteRemoveId", -1);
                if (deletedFavoriteId != -1) {
                    favoriteAdapter.filterFavoriteList(defaultVehicleList, "");
                    int index = favoriteAdapter.getIndexByVehicleId(deletedFavoriteId);
                    // -1 means the vehicle is not in the adapter, so both lists are left
                    // unchanged.
                    if (index != -1) {
                        defaultVehicleList.remove(index);
                        favoriteAdapter.remove(index);
                        favoriteAdapter.notifyDataSetChanged();
                        checkIfVehicleListIsEmpty();
                    }
                }
            }
        }
    }

    /**
     * Order matters: views and the adapter are set up before loadVehicles, since the response
     * handler writes into the adapter and progress bar.
     */
    private void initializeActivity() {

        //Obtengo el idUser desde el prefs
        idUser = Util.obtainLongFromSharedPreferences(this, "loggedUserId");

        progressBar = (ProgressBar) findViewById(R.id.search_list_progress);
        favoriteRecyclerView = (RecyclerView) findViewById(R.id.favoritesRV);
        // Item changes are declared not to change the RecyclerView's own size, letting it skip
        // relayout of itself.
        favoriteRecyclerView.setHasFixedSize(true);
        favoriteRecyclerView.setClickable(true);
        favoriteRecyclerView.setLongClickable(true);
        //Set layout manager
        favoriteLayoutManager = new LinearLayoutManager(this);
        favoriteRecyclerView.setLayoutManager(favoriteLayoutManager);
        vehiclesList = new ArrayList<>();
        //Set adapter
        favoriteAdapter = new FavoriteRecycleViewAdapter(this, (ArrayList<FavoriteVehicle>) vehiclesList, this);
        favoriteRecyclerView.setAdapter(favoriteAdapter);
        //RecycleView listeners
        favoriteRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling down (positive dy) starts the hiding animation only when shown,
                // scrolling up starts the showing animation only when hidden, and neither starts
                // while one is running.
                if (dy > 0 && !isHidden && !isAnimationRunning) {
                    startHidingAnimation();
                } else if (dy < 0 && isHidden && !isAnimationRunning) {
                    startShowingAnimation();
                }
            }
        });
        //Load data from api
        loadVehicles();
        loadFavoriteIds();
    }

    /**
     * Builds the favorites URL from the base URL plus the stored user id, adds the OAuth token
     * from preferences, shows the progress bar and queues a GET; the callbacks fill the lists or
     * hide the spinner.
     */
    public void customLoadMoreDataFromApi() {
        searchUrl = PatioTuercaApp.searchFavoriteUrl() + Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        progressBar.setVisibility(View.VISIBLE);
        searchUrl = Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), searchUrl);

        // Request the user's favorite vehicles
        JsonObjectPTTokenizedRequest vehicleRequest = new JsonObjectPTTokenizedRequest
                (Request.Method.GET, searchUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            // The "data" field is read as a string and parsed as a JSON array, one
                            // object per favorite.
                            JSONArray data = new JSONArray(response.getString("data"));
                            // Date fields in each object are parsed with the "yyyy-MM-dd HH:mm:ss"
                            // pattern.
                            Gson gson = new GsonBuilder()
                                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                                    .create();

                            List<FavoriteVehicle> favoriteVehicleList = new ArrayList<FavoriteVehicle>();
                            for (int i = 0; i < data.length(); i++) {
                                FavoriteVehicle favoriteVehicle = gson.fromJson(data.getJSONObject(i).toString(), FavoriteVehicle.class);
                                favoriteVehicleList.add(favoriteVehicle);
                            }
                            favoriteAdapter.addAll(favoriteVehicleList);

                            // Each entry is cloned, so the unfiltered list holds its own
                            // FavoriteVehicle objects instead of sharing the adapter's.
                            defaultVehicleList = new ArrayList<>(vehiclesList.size());
                            for (FavoriteVehicle favoriteVehicle : vehiclesList) {
                                defaultVehicleList.add((FavoriteVehicle) favoriteVehicle.clone());
                            }
                            favoriteAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.GONE);
                            checkIfVehicleListIsEmpty();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (CloneNotSupportedException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a failed request defaultVehicleList stays as it was, so on a first
                        // load it is still null and the empty-state view stays hidden.
                        progressBar.setVisibility(View.GONE);
                        checkIfVehicleListIsEmpty();
                    }
                }, false
                );

        AppSingletonQueue.getInstance(this).addToRequestQueue(vehicleRequest);
    }

    //Toggle no results view
    private void checkIfVehicleListIsEmpty() {
        // A null list counts as not empty, so the "no results" view appears only once a loaded
        // list has zero entries.
        if (defaultVehicleList != null && defaultVehicleList.size() == 0) {
            noResultsLL.setVisibility(View.VISIBLE);
        } else {
            noResultsLL.setVisibility(View.GONE);
        }
    }

    private void loadVehicles() {
        customLoadMoreDataFromApi();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite_vehicle_detail_menu, menu);
        searchMenuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        //SearchView listeners
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the search turns the action bar white and switches to a dark back icon;
                // the close listener below puts back the dark red bar and white arrow.
                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                toolbar.setNavigationIcon(R.drawable.back_icon);
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable
                            (new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.dark_red)));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
                // Returning false lets the SearchView carry out its normal collapse.
                return false;
            }
        });
        //SearView EditText
        SearchView.SearchAutoComplete searchEditText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        searchEditText.setHint(getString(R.string.buscar_hint));
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.gray_66));
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        ImageView magIcon = (ImageView) searchView.findViewById(R.id.search_button);
        magIcon.setImageResource(R.drawable.ic_search_white);
        ImageView closeIcon = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeIcon.setImageResource(R.drawable.ic_close_66);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        //Search view listeners
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering always starts from the unfiltered list, so deleting characters widens
                // the results again.
                favoriteAdapter.filterFavoriteList(defaultVehicleList, newText);
                return false;
            }
        });
        return true;
    }

    /**
     * Posts one bulk request: save true uses the bulk save URL, false the bulk delete URL. The
     * body is {"vehicleIds": [...], "userId": idUser, "note": ""}, and the access token goes in
     * both the URL and the Authorization header.
     */
    private void saveFavorites(boolean save, ArrayList<Long> ids) {
        String url;
        if (save)
            url = PatioTuercaApp.saveFavoriteBulkUrl();
        else
            url = PatioTuercaApp.deleteFavoriteBulkUrl();
        url = Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), url);

        JsonObjectRequest saveFavoriteRequest = new JsonObjectRequest(Request.Method.POST, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    // "data" is first compared with the text "null" so getBoolean is not applied
                    // to a null value.
                    if (!response.getString("data").equals("null") && response.getBoolean("data")) {
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failure only shows a snackbar; items already removed or restored on screen
                // stay as they are.
                Snackbar.make(findViewById(R.id.snackbarPosition), "No se pudo actualizar favoritos", Snackbar.LENGTH_LONG).show();
            }
        }) {
            @Override
            public byte[] getBody() {
                try {
                    JSONObject jsonBody = new JSONObject();
                    JSONArray vehicleIds = new JSONArray(ids);
                    jsonBody.put("vehicleIds", vehicleIds);
                    jsonBody.put("userId", idUser);
                    jsonBody.put("note", "");
                    // The body is UTF-8 JSON; if building it throws, null is returned and the
                    // request goes out with no body.
                    return jsonBody.toString().getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", Util.obtainStringFromSharedPreferences(FavoriteResultActivity.this, "accessToken"));
                return headers;
            }
        };
        // 45-second timeout, one retry, backoff multiplier 1.0, so the retry uses the same
        // timeout.
        saveFavoriteRequest.setRetryPolicy(new DefaultRetryPolicy(45000, 1, 1.0f));
        AppSingletonQueue.getInstance(this).addToRequestQueue(saveFavoriteRequest);
    }

    /**
     * Collects ids in the map's key order; for the TreeMap used here, {0: A, 3: B} gives [A's id,
     * B's id].
     */
    public ArrayList<Long> getIdsList(Map<Integer, FavoriteVehicle> vehicleList) {
        ArrayList<Long> idList = new ArrayList<>();
        for (Map.Entry<Integer, FavoriteVehicle> vehicle : vehicleList.entrySet())
            idList.add(vehicle.getValue().getId());
        return idList;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item except the search action, including the toolbar's up button, stops the timer
        // and closes the screen.
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        if (id != R.id.search) {
            stopTimer();
            this.finish();
        }
        return true;
    }

    @Override
    public void onItemClicked(int position) {
        // While the action mode is open, a tap changes the selection instead of opening the
        // vehicle.
        if (actionMode != null) {
            toggleSelection(position);
        }else{
            Intent vehicleDetailsIntent = new Intent(this, VehicleDetailActivity.class);
            Bundle arguments = new Bundle();
            FavoriteVehicle vehicle = vehiclesList.get(position);
            // Only vehicles with status "PUBLISHED" open the detail screen; any other status shows
            // a dialog whose button just dismisses it.
            if (vehicle.getStatus().equals("PUBLISHED")) {
                arguments.putParcelable("vehicleBundle", vehicle);
                // The list position is passed as a long, and the detail screen is opened for a
                // result that onActivityResult reads.
                arguments.putLong("favoriteresultactivity", position);
                vehicleDetailsIntent.putExtras(arguments);
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Favoritos", "Vehicle List - Click - Ver Detalle de vehículo", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                startActivityForResult(vehicleDetailsIntent, Constants.FAVORITE_REQUEST_CODE);
            } else {
                new AlertDialog.Builder(this, R.style.AlertDialogStyle).setTitle(getString(R.string.go_to_favorites))
                        .setMessage(getString(R.string.vehicle_was_sold)).setPositiveButton(R.string.aceptar, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                        .show();
            }
        }
    }

    @Override
    public boolean onItemLongClicked(int position) {
        // The first long click opens the action mode; later long clicks only change the selection.
        if (actionMode == null) actionMode = startSupportActionMode(actionModeCallback);
        toggleSelection(position);
        return true;
    }

    /**
     * Toggles one position, then closes the action mode when nothing is left selected; otherwise
     * the title shows the count, e.g. 1 gives "1 Seleccionado" and 3 gives "3 Seleccionados".
     */
    private void toggleSelection(int position) {
        favoriteAdapter.toggleSelection(position);
        int count = favoriteAdapter.getSelectedItemCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            CABTitle.setText(count + (count == 1 ? " Seleccionado" : " Seleccionados"));
            actionMode.invalidate();
        }
    }

    //Contextual Action Bar Adapter
    private class ActionModeCallback implements ActionMode.Callback {
        /**
         * Hides the regular action bar, inflates the contextual menu and a custom bar with a title
         * and a trash icon whose listener does the bulk delete.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getSupportActionBar().hide();
            mode.getMenuInflater().inflate(R.menu.favorite_vehicle_contextual_menu, menu);

            View customActionBar = LayoutInflater.from(getApplicationContext()).inflate(R.layout.favorite_context_action_bar, null);
            mode.setCustomView(customActionBar);
            // Replaces any previous deletion map with a new empty one, so a fresh selection starts
            // with no pending undo items.
            if (deletedVehicleList != null) {
                deletedVehicleList.clear();
                deletedVehicleList = new TreeMap<>();
            }

            // toggleSelection writes the count into this title each time the selection changes.
            CABTitle = (TextView) customActionBar.findViewById(R.id.title);
            CABTitle.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));

            FontAwesomeTextView trashIcon = (FontAwesomeTextView) customActionBar.findViewById(R.id.trashButton);
            trashIcon.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
            trashIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Favoritos", "Toolbar Button - Click", "Eliminar Favoritos seleccionados");
                    deletedVehicleList = new TreeMap<>();
                    SparseBooleanArray selectedItem = favoriteAdapter.getSelectedItem();
                    // SparseBooleanArray keys are in ascending order, so walking i downward
                    // handles higher positions first; removing one item then leaves lower
                    // positions, still to be read by getItem, unchanged. Selecting 1 and 4 removes
                    // 4 and then 1.
                    for (int i = selectedItem.size() - 1; i >= 0; i--) {
                        if (selectedItem.valueAt(i)) {
                            FavoriteVehicle swipedVehicle = (FavoriteVehicle) favoriteAdapter.getItem(selectedItem.keyAt(i));
                            favoriteAdapter.remove(swipedVehicle);
                            deletedVehicleList.put(selectedItem.keyAt(i), swipedVehicle);
                            // Matches by id, not by object, because this list holds clones; the
                            // backward loop lets remove(j) run safely and removes every entry with
                            // that id.
                            for (int j = defaultVehicleList.size() - 1; j >= 0; j--) {
                                if (Objects.equals(defaultVehicleList.get(j).getId(), swipedVehicle.getId()))
                                    defaultVehicleList.remove(j);
                            }
                        }
                    }
                    checkIfVehicleListIsEmpty();
                    // One delete request with every selected id.
                    saveFavorites(false, getIdsList(deletedVehicleList));
                    // Finishing the mode calls onDestroyActionMode, which clears the selection and
                    // shows the action bar again.
                    mode.finish();
                    // The message count is the number of removed entries, and the undo action runs
                    // clickListener.
                    Snackbar.make(findViewById(R.id.snackbarPosition), deletedVehicleList.size() + " elemento(s) eliminado(s) de favoritos", Snackbar.LENGTH_LONG).setAction(R.string.deshacer, clickListener).show();
                }
            });
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu needed no change.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.trashButton:
                    // Removes the adapter's selected items for a menu item with the trash id, then
                    // closes the mode.
                    favoriteAdapter.removeItems(favoriteAdapter.getSelectedItems());
                    mode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing actionMode makes later taps open vehicles again; the action bar returns 300
            // ms later through baseHandler.
            actionMode = null;
            favoriteAdapter.clearSelection();
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getSupportActionBar().show();
                }
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // On every resume after the first one, the active menu icon is set again.
        if (!isOncreate)
            setActiveMenuIcon(3);
        isOncreate = false;
    }
}
