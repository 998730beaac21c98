/*
 * Runs the home screen: a vertical list of featured vehicles with two header rows, buttons that
 * open new or used vehicle search, featured-brand shortcuts, paged loading with a temporary
 * progress row, and favorite syncing on each resume. The class implements
 * ListDelegate.ActivityWithVehicleList, so ListDelegate reads and changes this activity's list,
 * pager, views and favorite flags through the getters at the end, and does the page loading.
 * onCreate runs in a fixed order: views are bound, stored login data is checked, types and
 * currency requests are queued, and then initialize builds the list and adapter. The delegate's
 * submenu setup and the callable both need that adapter, so they come after initialize.
 */
package com.daltelin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.delegate.ListDelegate;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.fragments.VehiclesSearchFragment;
import com.daltelin.implementations.ICallableImpl;
import com.daltelin.model.FeaturedBrand;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.IdIconValue;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.VehiclesRecycleAdapter;
import com.daltelin.util.Constants;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.util.VehicleUriFilter;

import hotchemi.android.rate.AppRate;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOldOrNewCatalogActivity extends BaseActivity implements ListDelegate.ActivityWithVehicleList {

    /**
     * Created during field initialization, before onCreate binds any view; the views it reads
     * through the interface getters only exist after ButterKnife.bind.
     */
    protected final ListDelegate listDelegate = new ListDelegate(this);

    /**
     * Set by loadFeaturedBrands. The brand click listener indexes this list by the clicked view's
     * tag, so it has to match the list handed to the adapter.
     */
    private ArrayList<FeaturedBrand> brandsList;

    /**
     * variables para el filtro para trackear el filtro
     */
    final ArrayList<TypeNameCount> typeNameCountList = new ArrayList<>();
    private VehicleUriFilter vehicleUriFilter = new VehicleUriFilter();

    /**
     * Index into vehiclesList set by ListDelegate; onActivityResult updates the vehicle at this
     * index, so it must point at a real vehicle and not at header slot 0 or 1.
     */
    private int modifiedVehiclePosition;

    /**
     * When true, onResume saves the pending favorite for requestFavoriteId and skips reloading the
     * favorite ids.
     */
    private boolean requestFavorite = false;

    private long requestFavoriteId = 0;

    @BindView(R.id.vehiclesRV)
    protected RecyclerView vehiclesRV;

    @BindView(R.id.editContextualRL)
    protected View editContextualRL;

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    @BindView(R.id.favoriteLL)
    protected LinearLayout favoriteLayout;

    @BindView(R.id.quickMenuBBL)
    protected View quickMenuBBL;

    @BindView(R.id.newBT)
    protected Button newBT;

    @BindView(R.id.oldBT)
    protected Button oldBT;

    @BindView(R.id.filterIB)
    protected ImageButton filterIB;

    @BindView(R.id.searchIB)
    protected ImageButton searchIB;

    @BindView(R.id.spinnerOptionsLL)
    public View optionsLL;

    /**
     * Tipos de vehiculo en busqueda
     */
    private FilterVehicles filtervehicles;
    /**
     * Filled asynchronously by loadTypes. selectedType is the first type returned and stays null
     * until the response arrives or if the list is empty.
     */
    private ArrayList<IdIconValue> types;
    private IdIconValue selectedType;

    private Pager pager;

    /**
     * Slots 0 and 1 are null header placeholders, and a null is appended as a progress row while
     * the next page loads, so code walking this list must skip nulls.
     */
    private ArrayList<Vehicle> vehiclesList;

    private VehicleService repository;

    private TextView favoriteCount;

    /**
     * Static, so every instance shares it. It is set true in onCreate and cleared at the end of
     * onResume, which lets onResume tell the first resume after creation from later ones.
     */
    private static boolean isOncreate; // si es true se sabe que se da el resume inicial de la activity

    Long loggedInUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On that site the home screen is replaced by the search screen.
        if (PatioTuercaApp.newVehicleSite().equals("BOLIVIA")) {
            startActivity(new Intent(this, SearchActivity.class));
            finish();
        }
        GoogleAnalyticsPusher.trackerSendEvent(handler,"Home","Activity Loaded","Carga home");
        isOncreate = true;
        displayHomeUp = false;
        super.onCreate(savedInstanceState);
        animateJustIn = true;
        setContentView(R.layout.activity_select_old_or_new_app);

        // Every bound view field is null until this call, and initialize and the lines below use
        // them.
        ButterKnife.bind(this);
        // Must run before loggedInUserId is read below, because it may reset the stored id to 0.
        checkExtraToken();
        setActiveMenuIcon(1);
        pager = new Pager();
        // Only queues the request. Types arrive later, so selectedType can still be null when the
        // first page shows.
        loadTypes(); //primero se cargan los tipos y después los vehículos destacados
        loadCurrencies();
        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        progressBar.setVisibility(View.VISIBLE);
        // Creates vehiclesList, the adapter and the repository, which the next lines and the first
        // loadPage depend on.
        initialize(); //prepara la lista de vehiculos y los botones de busqueda
        listDelegate.loadSubmenuActions();
        optionsLL.setVisibility(View.INVISIBLE);
        listDelegate.setShowSubmenu(true);
        // Built from the list and adapter that initialize has just created.
        iCallable = new ICallableImpl(vehiclesList, listDelegate.getmAdapter());
        rateApp();
        loadFavoriteIds();
    }

    private void checkExtraToken() {
        // A missing value, or one of length 0 or 1, clears the stored login: the id becomes 0 and
        // the token, email and first name become empty. For example, "7" is cleared and "42" is
        // kept.
        String value = Util.obtainStringFromSharedPreferences(this, "user_msn_id");
        if (value == null) {
            Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", 0L);
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", "");
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", "");
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", "");
        } else if (value.length() <= 1) {
            Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", 0L);
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", "");
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", "");
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", "");
        }
    }


    @Override
    public void loadFeaturedBrands() {
        repository.getFeaturedBrands(new Response.Listener<ArrayList<FeaturedBrand>>() {
            @Override
            public void onResponse(ArrayList<FeaturedBrand> response) {
                // A null response is ignored, so an earlier brands list stays in place.
                if (response != null) {
                    brandsList = response;
                    listDelegate.getmAdapter().getAdapter().setBrandsList(response);
                    // After a one-second delay, row 0, the first header slot that the brands list
                    // feeds, is redrawn.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SelectOldOrNewCatalogActivity.this.listDelegate.getmAdapter().notifyItemChanged(0);
                        }
                    }, 1000);
                }
            }
        });
    }

    private void initialize() {
        vehiclesList = new ArrayList<>();
        // These two nulls hold the header rows, so vehicle data starts at index 2. onResume relies
        // on this when it refreshes from position 2.
        vehiclesList.add(0, null);
        vehiclesList.add(1, null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        vehiclesRV.setLayoutManager(layoutManager);
        listDelegate.setmAdapter(new VehiclesRecycleAdapter(this, vehiclesRV, vehiclesList));
        listDelegate.getmAdapter().setFragmentManager(getSupportFragmentManager());
        listDelegate.getmAdapter().setOverrideFirst(true);
        listDelegate.getmAdapter().setClickFeaturedBrandListener(selectedFeaturedBrand());
        // Must be assigned before loadPage runs at the end of this method.
        repository = new VehicleService(getApplicationContext());

        // The tracked filter starts with a single entry, "TOP" with count 1 and type PLAN.
        typeNameCountList.add(new TypeNameCount("TOP", 1L, AttributeTypeEnum.PLAN));

        newBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //catalogo para Mexico
                GoogleAnalyticsPusher.trackerSendEvent(handler,"Home","Button - Click","Búsqueda nuevos");
                Intent intent;
                // For any site other than these two values, the new-vehicle search opens
                // SearchActivity with extra "orden" set to "1"; for those two it opens
                // WebViewActivity.
                if (!PatioTuercaApp.newVehicleSite().equals("MEXICO") && !PatioTuercaApp.newVehicleSite().equals("ecuador.patiotuerca.com")) {
                    intent = new Intent(getApplicationContext(), SearchActivity.class);
                    intent.putExtra("orden","1");
                } else{
                    intent = new Intent(getApplicationContext(), WebViewActivity.class);
                }
                startActivity(intent);
            }
        });

        oldBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Used-vehicle search opens SearchActivity with no extras.
                Intent intent = new Intent(getApplicationContext(), com.daltelin.SearchActivity.class);
                GoogleAnalyticsPusher.trackerSendEvent(handler,"Home","Button - Click","Búsqueda usados");
                startActivity(intent);
            }
        });


        vehiclesRV.setAdapter(listDelegate.getmAdapter());
        vehiclesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // If the delegate's flag is false, any scroll sets it back to true and removes the
                // options panel with GONE.
                if (!listDelegate.isShowSubmenu()) {
                    listDelegate.setShowSubmenu(true);
                    optionsLL.setVisibility(View.GONE);
                }
                // Para esconder el menu al hacer scroll down and viceversa
                if (dy > 0 && !isHidden && !isAnimationRunning) {
                    startHidingAnimation();

                } else if (dy < 0 && isHidden && !isAnimationRunning) {
                    startShowingAnimation();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The quick menu is hidden while row 0, the header, is the first visible row. This
                // is checked only when the scroll state changes, not on every scroll step.
                int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                if (position == 0) {
                    quickMenuBBL.setVisibility(View.GONE);
                } else {
                    quickMenuBBL.setVisibility(View.VISIBLE);

                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // se agrega un item de progreso y se carga la siguiente pagina con un pequeño retardo
        listDelegate.getmAdapter().setOnLoadMoreListener(new VehiclesRecycleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                //add progress item
                if (pager.hasNextPage()) {
                    vehiclesList.add(null);
                    pager.passPage();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            listDelegate.getmAdapter().notifyItemInserted(vehiclesList.size() - 1);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The guard stops remove(-1) from throwing on an empty list.
                                    if (vehiclesList.size() > 0) {
                                        vehiclesList.remove(vehiclesList.size() - 1);
                                        SelectOldOrNewCatalogActivity.this.listDelegate.getmAdapter().notifyItemRemoved(vehiclesList.size());
                                    }
                                    listDelegate.loadPage();
                                }
                            }, 900);
                        }
                    }, 100);
                }
            }
        });
        // Loads the first page once the adapter and listeners are in place.
        listDelegate.loadPage();

    }

    private View.OnClickListener selectedFeaturedBrand() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's tag must be an Integer holding the brand's index in brandsList.
                int i = (int) v.getTag();
                // Clears the static year, price and mileage limits in VehiclesSearchFragment, so
                // the brand search starts without limits left over from an earlier search.
                VehiclesSearchFragment.setMinYear(null);
                VehiclesSearchFragment.setMaxYear(null);
                VehiclesSearchFragment.setMinPrice(null);
                VehiclesSearchFragment.setMaxPrice(null);
                VehiclesSearchFragment.setMaxMileage(null);
                VehiclesSearchFragment.setMinMileage(null);

                String brand = brandsList.get(i).getName();
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("brand", brand);
                // selectedType can be null here if the types response has not arrived.
                intent.putExtra("type", selectedType);
                startActivity(intent);
            }
        };
    }

    @Override
    public void setMenuFavoriteTextAndColor(boolean isFavorite) {
        // The favorite icon turns red with the "remove" label, or gray with the "add" label.
        if (isFavorite) {
            ((FontAwesomeTextView) findViewById(R.id.iconFav)).setTextColor(ContextCompat.getColor(this, R.color.main_red));
            ((TextView) findViewById(R.id.textFav)).setText(getResources().getString(R.string.remove_favorite));
        } else {
            ((FontAwesomeTextView) findViewById(R.id.iconFav)).setTextColor(ContextCompat.getColor(this, R.color.gray_bg_equipment));
            ((TextView) findViewById(R.id.textFav)).setText(getResources().getString(R.string.add_favorite));
        }
    }

    @Override
    public Handler getHandler() {
        // Returns baseHandler, while getBaseHandler below returns handler; the two getters give
        // different fields.
        return this.baseHandler;
    }


    @Override
    public RecyclerView getRecycleView() {
        return vehiclesRV;
    }

    @Override
    public void setModifiedVehiclePosition(int position) {
        this.modifiedVehiclePosition = position;
    }

    @Override
    public View getEditContextualRL() {
        return editContextualRL;
    }

    private void rateApp() {
        // Sets the rating prompt's conditions (3 install days, 5 launches, a remind interval of
        // 2). The dialog below appears only when the library finds them met.
        AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(5)
                .setRemindInterval(2)
                .setDebug(false)
                .monitor();

        AppRate.showRateDialogIfMeetsConditions(this);
    }

    public void favoritos(View view) {
        // Writes 0 as the stored user id, the same value checkExtraToken writes when there is no
        // login.
        Util.saveLongInSharedPreferences(this, "loggedUserId", 0L);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated here; returning true still reports the call as handled.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen directly; it asks for confirmation first. Accepting
        // clears the adapter's observer before the process is killed and the home screen is
        // launched.
        AlertDialog aMessageDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setMessage(Html.fromHtml("<font color='#888888'>" + getString(R.string.exit_app) + "</font>"))
                .setPositiveButton(getString(R.string.aceptar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SelectOldOrNewCatalogActivity.this.listDelegate.getmAdapter().cleanObserver();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        finishAffinity();
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        startActivity(intent);
                        System.exit(0);

                    }
                })
                .setNegativeButton(getString(R.string.cancelar), null)
                .create();
        aMessageDialog.show();
        // AlertDialog creates its buttons only in show(), so they are looked up afterwards to
        // recolor them.
        Button positive = aMessageDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positive.setTextColor(getResources().getColor(R.color.main_red));
        Button negative = aMessageDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negative.setTextColor(getResources().getColor(R.color.main_text_secondary));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from any screen resets the options panel and the delegate's submenu flag.
        optionsLL.setVisibility(View.INVISIBLE);
        listDelegate.setShowSubmenu(true);
        super.onActivityResult(requestCode, resultCode, data);
        // Checks resultCode, not requestCode. The vehicle at modifiedVehiclePosition takes the
        // "estado" extra, and keeps its current flag when that extra is missing.
        if (resultCode == Constants.REQUEST_CODE_DESTACADOS) {
            if (data != null) {
                vehiclesList.get(modifiedVehiclePosition).setIsFavorite(data.getBooleanExtra("estado", vehiclesList.get(modifiedVehiclePosition).isFavorite()));
                listDelegate.getmAdapter().notifyItemChanged(modifiedVehiclePosition);
            }
        }
    }

    public void shareByPosition(View view) {
        listDelegate.shareByPosition(view);
    }


    @Override
    protected void onResume() {

        // onCreate already set the active icon, so only later resumes set it again.
        if (!isOncreate) {
            setActiveMenuIcon(1);
        }

        if (requestFavorite) {
            listDelegate.saveFavorites(true, requestFavoriteId);
        }

        // Favorite ids are reloaded only on later resumes, with a logged-in user and no pending
        // favorite. With no login, even on the first resume, the global ids are cleared after 600
        // ms, every vehicle is unmarked, and rows from position 2 on are redrawn.
        if (!isOncreate && getLoggedUserId() != 0L && !requestFavorite) {    // solo cargo los ids cuando ya estoy en el activity && estoy logueado
            loadFavoriteIds();
        } else if (getLoggedUserId() == 0L) { //desloguearme
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PatioTuercaApp.getFavoriteIds().clear();
                    for (Vehicle v : vehiclesList) {
                        if (v != null) {
                            v.setIsFavorite(false);
                        }
                    }
                    listDelegate.getmAdapter().notifyItemRangeChanged(2, vehiclesList.size());
                }
            }, 600);
        }
        // Cleared after the branches above, so the first resume still sees it as true.
        isOncreate = false;
        super.onResume();
    }

    @Override
    public void setRequestFavorite(boolean requestFavorite) {
        this.requestFavorite = requestFavorite;
    }

    /**
     * Carga los tipos de vehiculo desde un servicio rest
     */
    private void loadTypes() {
        // Replaced before the request is queued. A JSONException partway through leaves the list
        // partly filled and selectedType unchanged, because the assignment comes after the loop.
        types = new ArrayList<>();
        String url = PatioTuercaApp.typesUrl();

        JsonObjectPTTokenizedRequest jsObjRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            types.clear();
                            JSONArray vehicles = (JSONArray) response.getJSONArray("data");
                            for (int i = 0; i < vehicles.length(); i++) {
                                JSONObject vehicle = (JSONObject) vehicles.getJSONObject(i);
                                Long id = vehicle.getLong("id");
                                String name = vehicle.getString("name");
                                String icon = vehicle.getString("icon");
                                IdIconValue type = new IdIconValue(id, icon, name);
                                if (i == 0) {
                                    type.setSelected(true);
                                }
                                types.add(type);
                            }
                            selectedType = types.isEmpty() ? null : types.get(0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("error", error.toString());
                        error.printStackTrace();
                    }
                }, true
        );

        // HIGH priority lets the shared Volley queue dispatch this request ahead of
        // normal-priority ones.
        jsObjRequest.setPriority(Request.Priority.HIGH);
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    /**
     * Guarda el simbolo de cada moneda en las preferencias ("currencySymbol" + id), donde lo leen los precios.
     */
    private void loadCurrencies() {
        JsonObjectPTTokenizedRequest jsObjRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                PatioTuercaApp.currenciesUrl(),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Keys are built from the id: id 3 is stored as "currencySymbol3". A
                            // JSONException stops the loop and keeps the symbols already written,
                            // and a network error is only logged.
                            JSONArray currencies = response.getJSONArray("data");
                            for (int i = 0; i < currencies.length(); i++) {
                                JSONObject currency = currencies.getJSONObject(i);
                                Util.saveStringInSharedPreferences(getApplicationContext(), "currencySymbol" + currency.getLong("id"), currency.getString("symbol"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i("error", error.toString());
                    }
                }, true
        );
        AppSingletonQueue.getInstance(this).addToRequestQueue(jsObjRequest);
    }

    @Override
    protected void onDestroy() {
        // Releases the adapter's observer before the activity is destroyed.
        listDelegate.getmAdapter().cleanObserver();
        super.onDestroy();
    }

    /*=========================================================================================================================
    IMPLEMENTS ListDelegate.ActivityWithVehicleList
    =========================================================================================================================*/

    @Override
    public ArrayList<Vehicle> getVehiclesList() {
        // Returns this activity's list, header placeholders included, so ListDelegate and this
        // class work on the same entries.
        return vehiclesList;
    }

    @Override
    public LinearLayout getFavoriteLayout() {
        return favoriteLayout;
    }

    @Override
    public VehicleUriFilter getVehicleUriFilter() {
        return vehicleUriFilter;
    }

    @Override
    public Context getContext() {
        // Callers receive the application context, not this activity.
        return getApplicationContext();
    }

    @Override
    public VehicleService getRepository() {
        return repository;
    }

    @Override
    public View getOptionsLL() {
        return this.optionsLL;
    }

    @Override
    public ImageButton getSearchIB(){
        return this.searchIB;
    }

    @Override
    public ArrayList<TypeNameCount> getTypeNameCountList() {
        // This mutable list starts with the "TOP" entry added in initialize.
        return typeNameCountList;
    }

    @Override
    public boolean isRequestFavorite() {
        return requestFavorite;
    }

    @Override
    public void setRequestFavoriteId(Long favoriteId) {
        // Read by onResume together with requestFavorite.
        this.requestFavoriteId = favoriteId;
    }

    @Override
    public ImageButton getFilterIB() {
        return filterIB;
    }

    @Override
    public Pager getPager() {
        // The same pager advances both in onLoadMore and through ListDelegate.
        return pager;
    }

    @Override
    public ProgressBar getProgressBar() {
        // Made visible in onCreate.
        return progressBar;
    }

    @Override
    public Handler getBaseHandler() {
        // Returns handler, the field the list callbacks in this class post to.
        return handler;
    }

}
