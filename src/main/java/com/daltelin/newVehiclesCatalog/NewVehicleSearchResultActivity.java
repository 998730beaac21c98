package com.daltelin.newVehiclesCatalog;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.TutorialActivity;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTPriorityRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Muestra una lista de vehiculos de acuerdo al tipo de vehiculo buscado
 *
 */
public class NewVehicleSearchResultActivity extends BaseActivity {

    @BindView(R.id.spinnerOptionsLL)
    protected View optionsLL;
    @BindView(R.id.listViewVehicles)
    protected RecyclerView recyclerView;
    @BindView(R.id.no_results_ll)
    protected TextView noResultsTV;

    private VehiclesRecycleAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String type;
    private String model;
    private String brand;
    private String subtype;
    private String searchUrl;
    private String orderBy;
    private boolean showSubmenu;
    private int selectedVehicle;
    private int lastPage = 1;
    private int totalPages = 0;
    private long minPriceRange;
    private long maxPriceRange;

    /**
     * Lista que contiene los datos de los vehiculos desplegados
     */
    private ArrayList<NewVehicleSimple> vehiclesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Activity Loaded", "Carga nuevos resultado búsqueda");
        super.onCreate(savedInstanceState);
        // Clears Fresco's image caches every time this screen is created, so the list images are
        // fetched again rather than served from cache.
        Fresco.getImagePipeline().clearCaches();

        setContentView(R.layout.activity_new_vehicle_search_result);
        ButterKnife.bind(this);

        // Must run before generateTitle and initializeActivity, which both read the fields it
        // fills.
        getDataFromIntent();
        setActivityTittle(generateTitle());
        initializeActivity();

        if (Util.obtainStringFromSharedPreferences(getApplicationContext(),"tt24112015").length() == 0) {
            Intent intent = new Intent(this, TutorialActivity.class);
            intent.putExtra("tutorialImage", "res://drawable/2131231188");
            intent.putExtra("tutorialMessage", "Manten presionada la ficha para ver mas opciones");
            intent.putExtra("tutorialId", "tt24112015");
            startActivity(intent);
        }
        setActiveMenuIcon(0);
    }


    /**
     * Obtiene los parametros desde el intent instanciado por la clase
     */
    private void getDataFromIntent() {
        Intent intentValue = getIntent();
        type = intentValue.getStringExtra("type");
        brand = intentValue.getStringExtra("brand");
        model = intentValue.getStringExtra("model");
        subtype = intentValue.getStringExtra("subtype");
        // A missing extra reads as 0, which means no price filter, so a bound of exactly 0 can
        // never be sent.
        minPriceRange = intentValue.getLongExtra("minPriceRange",0);
        maxPriceRange = intentValue.getLongExtra("maxPriceRange",0);
    }

    /**
     * Genera el titulo de la activity en base a los datos de busqueda recibidos
     * @return Regresa la concatenación type/ brand/ model / subtype segun corresponda
     */
    private String generateTitle() {
        // The "type" extra is required here: StringBuilder(null) throws NullPointerException,
        // while brand, model and subtype may be absent.
        StringBuilder titulo = new StringBuilder(type);
        if (brand != null) {
            titulo.append(" ");
            titulo.append(brand);
        }
        if (model != null) {
            titulo.append(" ");
            titulo.append(model);
        }
        if (subtype != null) {
            titulo.append(" ");
            titulo.append(subtype);
        }
        return titulo.toString();
    }

    /**
     * Inicializa la activity
     * Agrega listener a las diferentes opciones desplegadas al precionar un item de la lista
     */
    private void initializeActivity() {

        try {
            StringBuilder stringBuilder = new StringBuilder();
            // Builds the base query that every page request extends with "&page=N", so it must
            // already contain the "?". For type "Autos" and brand "Kia" it gives
            // "...?site=S&types=Autos&brands=Kia&order-by=brand.name,model.name".
            stringBuilder.append(PatioTuercaApp.newVehiclesSearchUrl());
            stringBuilder.append("?site=");
            stringBuilder.append(PatioTuercaApp.newVehicleSite());
            if (type != null) {
                stringBuilder.append("&types=");
                stringBuilder.append(URLEncoder.encode(type, "utf-8"));
            }
            if (brand != null) {
                stringBuilder.append("&brands=");
                stringBuilder.append(URLEncoder.encode(brand, "utf-8"));
            }
            if (model != null) {
                stringBuilder.append("&models=");
                stringBuilder.append(URLEncoder.encode(model, "utf-8"));
            }
            if (subtype != null) {
                stringBuilder.append("&subtypes=");
                stringBuilder.append(URLEncoder.encode(subtype, "utf-8"));
            }
            // orderBy holds the whole parameter including "&order-by=". Null falls back to the
            // same value the name option sets.
            if (orderBy != null) {
                stringBuilder.append(orderBy);
            } else {
                stringBuilder.append("&order-by=brand.name,model.name");
            }
            if (minPriceRange != 0) {
                stringBuilder.append("&minPriceRange=");
                stringBuilder.append(minPriceRange);
            }
            if (maxPriceRange != 0) {
                stringBuilder.append("&maxPriceRange=");
                stringBuilder.append(maxPriceRange);
            }
            searchUrl = stringBuilder.toString();
            // loadVehicles replaces the list and adapter and resets lastPage, so calling
            // initializeActivity again restarts the search from page 1.
            loadVehicles();
            setActivitySubtitle("");
        } catch (UnsupportedEncodingException e) {
            // "utf-8" is a charset every Java platform must support, so this branch is not
            // expected. If it ran, searchUrl would keep its previous value and nothing would load.
            e.printStackTrace();
        }

    }

    /**
     * Realiza la llamada via GET para obtener los datos y construir la lista de vehiculos
     *
     * @param pageToLoad número de página a cargar
     */
    public void customLoadMoreDataFromApi(final int pageToLoad) {

        final ArrayList<NewVehicleSimple> requestList = vehiclesList;
        JsonObjectPTPriorityRequest jsonObjectRequest = new JsonObjectPTPriorityRequest(Request.Method.GET, searchUrl + "&page=" + pageToLoad, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (requestList != vehiclesList) {
                    return;
                }

                try {
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - Load", "cargando", pageToLoad);
                    JSONArray vehiclesJSON = response.getJSONArray("data");
                    // totalPages must arrive as a JSON integer. A failed cast is a
                    // ClassCastException, which the JSONException catch does not cover.
                    totalPages = (Integer) response.get("totalPages");//Numero total de páginas

                    Bundle bundle;
                    Intent intent;

                    if (pageToLoad == 1) {
                        NewVehicleSearchResultActivity.this.overridePendingTransition(0, 0);

                        /* Si el resultado arroja un solo vehículo, se direcciona a la vista de detalle */
                        if (response.getInt("totalItems") == 1) {
                            bundle = new Bundle();

                            intent = new Intent(getApplicationContext(), NewVehicleCardActivity.class);
                            JSONObject vehicleObject = vehiclesJSON.getJSONObject(0);
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                            NewVehicleSimple vehicle = gson.fromJson(vehicleObject.toString(), NewVehicleSimple.class);
                            vehicle.setCurrencyAbbreviation(Util.obtainStringFromSharedPreferences(getApplicationContext(), "currencySymbol" + vehicle.getCurrencyId()));

                            bundle.putParcelable("vehicleBundle", vehicle);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 0);
                            NewVehicleSearchResultActivity.this.overridePendingTransition(0, 0);
                            finish();
                        }

                        // Still runs after finish(), so the single vehicle is also added to the
                        // list of the closing screen.
                        setVehicleListAdapterData(vehiclesJSON);
                        setSubtitle(response.getInt("totalItems"));
                        noResultsTV.setVisibility(vehiclesList.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        setVehicleListAdapterData(vehiclesJSON);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (requestList != vehiclesList) {
                    return;
                }
                // A failed request shows the no-results text only while nothing has been loaded.
                // If earlier pages are loaded, the list stays as it is.
                if (vehiclesList.size() == 0) {
                    noResultsTV.setVisibility(View.VISIBLE);
                } else {
                    noResultsTV.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setLoaded();
                }
            }
        });

        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjectRequest);
        // Requests the following page right away, before totalPages is known, so it is sent even
        // after the last page. The response is discarded.
        cacheNextPage(pageToLoad + 1);
    }

    /**
     * * Agrega al Adapter de la lista los datos traídos, y realiza el refresco de la lista
     *
     * @param vehiclesJSON datos traídos desde la llamada al Restful
     * @throws JSONException
     */
    private void setVehicleListAdapterData(JSONArray vehiclesJSON) throws JSONException {
        int offset;
        JSONObject vehicleObject;

        offset = vehiclesList.size() - 1;

        for (int i = 0; i < vehiclesJSON.length(); i++) {
            vehicleObject = vehiclesJSON.getJSONObject(i);
            // "Z" parses numeric zones such as "+0000".
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
            NewVehicleSimple vehicle = gson.fromJson(vehicleObject.toString(), NewVehicleSimple.class);
            // The currency symbol is read from preferences under "currencySymbol" plus the
            // currency id, e.g. id 3 gives "currencySymbol3".
            vehicle.setCurrencyAbbreviation(Util.obtainStringFromSharedPreferences(getApplicationContext(), "currencySymbol" + vehicle.getCurrencyId()));
            vehiclesList.add(vehicle);
        }

        mAdapter.notifyItemRangeChanged(offset, vehiclesList.size() - 1);
        mAdapter.notifyDataSetChanged();
        mAdapter.setLoaded();
    }

    /**
     * @param cant número de veículos cargados
     */
    private void setSubtitle(int cant) {
        // 1 gives "1 Resultado"; 5 gives "5 Resultados".
        setActivitySubtitle(cant + (cant == 1 ? " Resultado" : " Resultados"));
        refreshSubtitle();
    }

    /**
     * Solicita por adelantado la página indicada, sin procesar la respuesta
     *
     * @param pageToLoad página a cargar
     */
    public void cacheNextPage(int pageToLoad) {

        JsonObjectPTPriorityRequest jsonObjectRequest = new JsonObjectPTPriorityRequest(Request.Method.GET, searchUrl + "&page=" + pageToLoad, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", error.toString());
                error.printStackTrace();
            }
        });

        AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Instancia el adaptador de la lista, carga datos iniciales de vehiculos, y agrega listener a la lista
     */
    private void loadVehicles() {
        recyclerView.setHasFixedSize(true);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        vehiclesList = new ArrayList<>();
        lastPage = 1;
        mAdapter = new VehiclesRecycleAdapter(this, vehiclesList, recyclerView);

        getBaseContext().getResources().getDimension(R.dimen.new_list_item_image_width);

        //parametro que se le pasa al metodo para obtener el tamaño de la imagen través de URL
        mAdapter.setImageParameter(getBaseContext().getResources().getDimension(R.dimen.new_list_item_image_width) + "X" + getBaseContext().getResources().getDimension(R.dimen.new_list_item_image_height) + "XC");

        mAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Option buttons carry a List tag: element 0 is the position as a String, element
                // 1 the action. A view with no tag is the card itself.
                List holder = (List) v.getTag();
                if (holder != null) {
                    String tag = (String) holder.get(1);
                    int position = Integer.valueOf((String) holder.get(0));
                    selectedVehicle = position;
                    // Any tag other than "share" opens the message screen.
                    if ("share".equals(tag)) {
                        shareByPosition(v);
                    } else {
                        goToNewVehicleMessageActivity(v);
                    }
                }
                else {

                    // Expects the clicked view's parent to be the item view held directly by the
                    // RecyclerView.
                    VehiclesRecycleAdapter.NewVehicleViewHolder vehicleHolder = (VehiclesRecycleAdapter.NewVehicleViewHolder) recyclerView.getChildViewHolder((View) v.getParent());

                    NewVehicleSimple vehicle = vehiclesList.get(vehicleHolder.getPosition());
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(getApplicationContext(), NewVehicleCardActivity.class);
                    bundle.putParcelable("vehicleBundle", vehicle);
                    intent.putExtras(bundle);

                    SimpleDraweeView image = vehicleHolder.vehicleDrawee;
                    TextView title = vehicleHolder.modelo;

                    optionsLL.setVisibility(View.INVISIBLE);
                    showSubmenu = false;

                    // Shared-element transitions need API 21. "vehicleImage" must match the
                    // transition name used by the detail screen's image.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(NewVehicleSearchResultActivity.this, image, "vehicleImage");
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - Click - Ver Detalle de vehículo", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
                        startActivityForResult(intent, 0, options.toBundle());
                    } else {
                        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - Click - Ver Detalle de vehículo", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
                        startActivityForResult(intent, 0);
                    }
                }
            }
        });


        // Agrega un OnClick al boton de la derecha del item de la lista
        // Este boton contiene el submenu mencionado
        // El OnClick del submenu se declara aqui
        mAdapter.setOnClickListenerSubmenu(new View.OnClickListener() {


            @Override
            public void onClick(View submenuButton) {

                // Si el menu ya esta abierto le quita la visibilidad
                // De lo contrario lo muestra
                if (showSubmenu) {
                    // A second tap on any submenu button only closes the menu. It does not reopen
                    // it for the new row.
                    showSubmenu = false;
                    optionsLL.setVisibility(View.INVISIBLE);
                } else {
                    List tag = (List) submenuButton.getTag();
                    showSubmenu = true;
                    optionsLL.setVisibility(View.VISIBLE);
                    // Obtiene las coordenadas del dispositivo y realiza calculos de 0.5 de altura
                    // Esto se realiza para aparezca al centro del componente seleccionado
                    int[] location = new int[2];
                    submenuButton.getLocationOnScreen(location);
                    int x = location[0];
                    int submenuButtonY = location[1];
                    // Puts the menu's right edge at the button's left edge and its top half a
                    // button height above the button. A button at y=800 with height 100 gives
                    // y=750.
                    optionsLL.setX(x - optionsLL.getWidth());
                    optionsLL.setY((float) (submenuButtonY - submenuButton.getHeight() * 0.5));
                    // Later share and message actions use this index into vehiclesList.
                    selectedVehicle = Integer.parseInt((String) tag.get(0));
                }

            }
        });
        mAdapter.setOnLongClickListener(new View.OnLongClickListener() {
            // One counter is shared by every row, because a single listener serves the adapter.
            // Every long press slides the card aside.
            int check = 0;

            @Override
            public boolean onLongClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - LongClick", "Ver menú contextual");
                check++;
                if (check > 0) {
                    VehiclesRecycleAdapter.NewVehicleViewHolder vehicleHolder = (VehiclesRecycleAdapter.NewVehicleViewHolder) recyclerView.getChildViewHolder(view);
                    vehicleHolder.cardLL.animate().translationX(vehicleHolder.cardLL.getWidth());
                    vehicleHolder.subMenuLL.setVisibility(View.VISIBLE);
                }
                // Returning false leaves the long press unconsumed, so the view's click handling
                // can still run on release.
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnLongClickListener(new View.OnLongClickListener() {
            private int check = 0;

            @Override
            public boolean onLongClick(View view) {
                check++;
                if (check > 0) {
                    VehiclesRecycleAdapter.NewVehicleViewHolder vehicleHolder = (VehiclesRecycleAdapter.NewVehicleViewHolder) recyclerView.getChildViewHolder(view);
                    vehicleHolder.cardLL.animate().translationX(vehicleHolder.cardLL.getWidth());
                    vehicleHolder.subMenuLL.setVisibility(View.VISIBLE);
                }
                return true;
            }
        });

        // Listener que al hacer scroll en el recyclerview si el submenu se encuentra abierto lo cierra
        // Inicia animaciones de la vista al hacer scroll
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (showSubmenu) {
                    showSubmenu = false;
                    optionsLL.setVisibility(View.GONE);
                }
                // isHidden and isAnimationRunning keep a running animation from being restarted.
                // Scrolling down hides, scrolling up shows.
                if (dy > 0 && !isHidden && !isAnimationRunning) {
                    startHidingAnimation();
                } else if (dy < 0 && isHidden && !isAnimationRunning) {
                    startShowingAnimation();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        //Adds LoadListener to adapter
        mAdapter.setOnLoadMoreListener(new VehiclesRecycleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A null entry is the loading row. Code that reads vehiclesList must allow for
                // null items.
                vehiclesList.add(null);
                mAdapter.notifyItemInserted(vehiclesList.size() - 1);
                final ArrayList<NewVehicleSimple> loadList = vehiclesList;
                // The next page is requested only after a 2000 ms delay.
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadList != vehiclesList) {
                            return;
                        }
                        // The placeholder is removed only when other items exist. A list holding
                        // only the placeholder keeps it.
                        if (vehiclesList.size() > 1) {
                            if (vehiclesList.get(vehiclesList.size() - 1) == null) {
                                vehiclesList.remove(vehiclesList.size() - 1);
                            }
                        }
                        // Pages are requested one at a time in order (2, 3, ...) until lastPage
                        // reaches totalPages.
                        if (totalPages > lastPage) {
                            customLoadMoreDataFromApi(++lastPage);
                        }
                        // No more pages: notify removal of the placeholder
                        else if (vehiclesList.size() > 0) {
                            if (vehiclesList.get(vehiclesList.size() - 1) != null) {
                                mAdapter.notifyItemRemoved(vehiclesList.size());
                            }
                        }
                    }
                }, 2000);
            }
        });

        customLoadMoreDataFromApi(1);
    }

    //  Método que se comunica con el método de compartir de la super clase para compartir el vehículo a través de su posición
    //  Recibe la vista que contiene información del vehículo seleccionado.
    public void shareByPosition(View view) {
        // selectedVehicle is set by the click and submenu listeners. A null entry, the loading
        // row, does nothing but still closes the menu.
        NewVehicleSimple vehicle = vehiclesList.get(selectedVehicle);
        if (vehicle != null) {
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - ContextMenuClick - Compartir", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
            shareNewVehicleUrl(vehicle);
        }
        showSubmenu = false;
        optionsLL.setVisibility(View.INVISIBLE);
    }

    //  Método que es llamado cuando se toca la pantalla
    //  Recibe el objeto MotionEvent que contiene información del evento.
    //  Regresa el resultado de la superclase.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumes reach here. Each one closes the submenu.
        if (showSubmenu) {
            optionsLL.setVisibility(View.GONE);
        }
        showSubmenu = false;
        return super.onTouchEvent(event);
    }

    //  Método invocado desde el menú contextual de un vehículo para navegar a la vista para mandar mensaje.
    //  Usa el vehiculo de la posición selectedVehicle.
    public void goToNewVehicleMessageActivity(View view) {
        NewVehicleSimple vehicle = vehiclesList.get(selectedVehicle);
        if (vehicle != null) {
            Intent intent = new Intent(this, NewVehicleMessageActivity.class);
            intent.putExtra("vehicleBundle", vehicle);
            // Starts the message screen as a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Vehicle List - ContextMenuClick - Ir a Mensaje", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
            startActivity(intent);
        }
        showSubmenu = false;
        optionsLL.setVisibility(View.INVISIBLE);
    }

    //  Método invocado para inflar los items desplegados en la toolbar de la activity.
    //  Recibe el menú a inflar.
    //  Regresa el resultado de la superclase.
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_result_filter_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    //  Método llamado cuando un item en el menú ha sido seleccionado.
    //  Recibe el item seleccionado.
    //  Regresa la llamada a la superclase en caso de que no se intercepte el método.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Util.obtainLongFromSharedPreferences(this, "loggedUserId");

        switch (item.getItemId()) {
            case R.id.action_order:
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Toolbar Button - Click", "Ordenar");
                // Sorting needs at least two entries. A trailing loading placeholder counts as
                // one.
                if (vehiclesList == null || vehiclesList.size() <= 1) {
                    Toast.makeText(this, "No se puede ordenar con 1 solo vehículo", Toast.LENGTH_SHORT).show();
                } else {
                    View menuItemView = findViewById(R.id.action_order);
                    PopupMenu popup = new PopupMenu(this, menuItemView);
                    MenuInflater inflate = popup.getMenuInflater();
                    inflate.inflate(R.menu.new_vehicles_order_menu, popup.getMenu());

                    //Método listener para cuando se selecciona una opción del menú contextual.
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.order_name:
                                    orderBy = "&order-by=brand.name,model.name";
                                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Order by - ContextMenuClick", "nombre");
                                    break;

                                case R.id.order_price:
                                    orderBy = "&order-by=versionRaws.price";
                                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaNuevos", "Order by - ContextMenuClick", "precio");
                                    break;
                            }

                            // Reloads from page 1 with the new order. orderBy stays set for later
                            // reloads in this screen.
                            initializeActivity();

                            return true;
                        }
                    });
                    popup.show();
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    //  Método llamado cuando se ha presionado el botón atrás.
    //  Cierra el submenú si está abierto; de lo contrario cierra la activity.
    @Override
    public void onBackPressed() {
        if (showSubmenu) {
            showSubmenu = false;
            optionsLL.setVisibility(View.INVISIBLE);
        } else {
            super.onBackPressed();
            // Closes this screen after the default back handling.
            finish();
        }
    }

}
