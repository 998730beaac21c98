package com.daltelin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.TypeNameCount;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.VehiclesRecycleAdapter;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Pager;
import com.daltelin.util.VehicleUriFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Muestra la lista de vehiculos usados que cumplen la busqueda recibida: tipo, marca, modelo,
 * subtipo y filtros ("selectedFiltersBundle"), o el texto libre de "vehicleVersionsSelected".
 * Carga una pagina mas al llegar al final de la lista.
 */
public class SearchResultActivity extends BaseActivity {

    @BindView(R.id.listViewVehicles)
    protected RecyclerView recyclerView;
    @BindView(R.id.no_results_ll)
    protected TextView noResultsTV;
    @BindView(R.id.filter_FAB)
    protected View filterFAB;

    private VehiclesRecycleAdapter mAdapter;
    private ArrayList<Vehicle> vehiclesList;
    private VehicleService vehicleService;
    private Pager pager;
    private VehicleUriFilter vehicleUriFilter;

    private String type;
    private String brand;
    private String model;
    private String subtype;
    private String openText;
    private int typePosition;

    /**
     * Filtros que se envian al servidor.
     */
    private ArrayList<TypeNameCount> filters;
    /**
     * Filtros posibles de la ultima respuesta, para refinar en FilterActivity.
     */
    private ArrayList<TypeNameCount> posiblesFilters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaUsados", "Activity Loaded", "Carga usados resultado búsqueda");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);

        getDataFromIntent();
        setActivityTittle(openText != null ? openText : generateTitle());

        vehicleService = new VehicleService(getApplicationContext());
        pager = new Pager();
        vehicleUriFilter = new VehicleUriFilter();
        initializeList();

        // El texto libre no tiene tipo ni filtros que refinar.
        filterFAB.setVisibility(openText == null ? View.VISIBLE : View.GONE);
        filterFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToFilterActivity();
            }
        });

        loadPage();
    }

    /**
     * Lee la busqueda del intent. Los rangos de año ya ordenados ("minYearRange", "maxYearRange")
     * reemplazan a los años de la lista de filtros. Marca, modelo y subtipo se agregan como
     * filtros si la lista no los trae, y los filtros sin valor se omiten.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        brand = intent.getStringExtra("brand");
        model = intent.getStringExtra("model");
        subtype = intent.getStringExtra("subtype");
        typePosition = intent.getIntExtra("position", 0);
        openText = intent.getStringExtra("vehicleVersionsSelected");

        ArrayList<TypeNameCount> selectedFilters = intent.getParcelableArrayListExtra("selectedFiltersBundle");
        boolean hasYearRange = intent.hasExtra("minYearRange") || intent.hasExtra("maxYearRange");

        filters = new ArrayList<>();
        if (selectedFilters != null) {
            for (TypeNameCount tnc : selectedFilters) {
                if (tnc != null && tnc.getName() != null && !tnc.getName().isEmpty()
                        && !(hasYearRange && AttributeTypeEnum.YEAR.equals(tnc.getTypeEnum()))) {
                    filters.add(tnc);
                }
            }
        }
        if (hasYearRange) {
            filters.add(new TypeNameCount(intent.getSerializableExtra("minYearRange") + "", 1L, AttributeTypeEnum.YEAR));
            filters.add(new TypeNameCount(intent.getSerializableExtra("maxYearRange") + "", 1L, AttributeTypeEnum.YEAR));
        }
        addFilter(brand, AttributeTypeEnum.BRAND);
        addFilter(model, AttributeTypeEnum.MODEL);
        addFilter(subtype, AttributeTypeEnum.SUBTYPE);

        // Al volver, el buscador recibe sus filtros; la busqueda por marca destacada vuelve sin
        // datos para que el buscador abra sus filtros avanzados.
        Intent result = new Intent();
        if (selectedFilters != null && !intent.getBooleanExtra("isFeatured", false)) {
            result.putParcelableArrayListExtra("selectedFiltersBundle", selectedFilters);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_OK);
        }
    }

    private void addFilter(String name, AttributeTypeEnum typeEnum) {
        if (name == null) {
            return;
        }
        for (TypeNameCount tnc : filters) {
            if (typeEnum.equals(tnc.getTypeEnum()) && name.equals(tnc.getName())) {
                return;
            }
        }
        filters.add(new TypeNameCount(name, 1L, typeEnum));
    }

    /**
     * @return la concatenación type / brand / model / subtype de los que existan
     */
    private String generateTitle() {
        StringBuilder titulo = new StringBuilder();
        for (String part : new String[]{type, brand, model, subtype}) {
            if (part != null) {
                titulo.append(titulo.length() > 0 ? " " : "").append(part);
            }
        }
        return titulo.toString();
    }

    /**
     * Un toque en la ficha abre su detalle; el icono de compartir comparte el vehiculo.
     */
    private void initializeList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        vehiclesList = new ArrayList<>();
        mAdapter = new VehiclesRecycleAdapter(this, recyclerView, vehiclesList);
        mAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List tags = (List) view.getTag();
                if (tags == null) {
                    VehiclesRecycleAdapter.VehicleViewHolder holder = (VehiclesRecycleAdapter.VehicleViewHolder) recyclerView.getChildViewHolder((View) view.getParent());
                    Vehicle vehicle = vehiclesList.get(holder.getAdapterPosition());
                    GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaUsados", "Vehicle List - Click - Ver Detalle de vehículo",
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle));
                    Intent intent = new Intent(SearchResultActivity.this, VehicleDetailActivity.class);
                    intent.putExtra("vehicleBundle", vehicle);
                    startActivity(intent);
                } else if ("share".equals(tags.get(1))) {
                    shareVehicleUrl(vehiclesList.get(Integer.parseInt((String) tags.get(0))));
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new VehiclesRecycleAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (pager.hasNextPage()) {
                    pager.passPage();
                    loadPage();
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
    }

    /**
     * Pide la pagina actual del pager y la agrega a la lista.
     */
    private void loadPage() {
        vehicleService.getVehicleListFilter(new Response.Listener<FilterVehicles>() {
            @Override
            public void onResponse(FilterVehicles filterVehicles) {
                if (filterVehicles != null) {
                    pager.setTotalPages(filterVehicles.getTotalPages());
                    posiblesFilters = filterVehicles.getPosiblesFilters();
                    mAdapter.addAll(filterVehicles.getVehicleslist());
                    mAdapter.notifyDataSetChanged();
                    mAdapter.setLoaded();
                }
                noResultsTV.setVisibility(vehiclesList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, pager, type, filters, vehicleUriFilter, openText);
    }

    /**
     * Abre el filtro rapido con los filtros posibles de esta busqueda.
     */
    private void goToFilterActivity() {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "ResultadoBusquedaUsados", "Button - Click", "Filtrar");
        Intent intent = new Intent(this, FilterActivity.class);
        intent.putParcelableArrayListExtra("filtersBundle", posiblesFilters);
        intent.putExtra("type", type);
        intent.putExtra("position", typePosition);
        intent.putExtra("brand", brand);
        intent.putExtra("model", model);
        intent.putExtra("subtype", subtype);
        startActivity(intent);
    }
}
