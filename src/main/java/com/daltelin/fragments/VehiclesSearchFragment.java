/*
 * Drives a vehicle search screen. It loads vehicle types, then the brands of the chosen type, then
 * the models of the chosen brand, each through a request on the shared request queue. Every change
 * of type, brand or model calls getFiltersList. The response to that call recomputes the price,
 * year and mileage bounds and rebuilds the advanced filter panel. The chosen filters live in
 * typeNameCountFilterListSelectedElements, which goes to BubbleActivity and SearchResultActivity
 * as the "selectedFiltersBundle" extra and comes back in onActivityResult. The range bounds are
 * static, so every instance shares them, and static setters can overwrite them.
 */
package com.daltelin.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.BubbleActivity;
import com.daltelin.R;
import com.daltelin.SearchActivity;
import com.daltelin.SearchResultActivity;
import com.daltelin.VehicleService;
import com.daltelin.adapter.AdvancedSearchOptionsAdapter;
import com.daltelin.adapter.BrandModelAdapter;
import com.daltelin.adapter.TypeListAdapter;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.dialog.PriceFilterDialog;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.AdvancedSearchFilterElement;
import com.daltelin.model.FilterVehicles;
import com.daltelin.model.IdIconValue;
import com.daltelin.model.IdValue;
import com.daltelin.model.TypeNameCount;
import com.daltelin.newVehiclesCatalog.enums.CatalogTypeEnum;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.util.VehicleUriFilter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * Views are bound in onCreateView, so everything that touches a bound view or getView() runs from
 * onViewCreated or later. onActivityCreated and the network callbacks only run after that point.
 */
public class VehiclesSearchFragment extends Fragment {

    /**
     * Created when the fragment object is constructed. It posts the delayed hide in
     * dismissfilterScreen, and every analytics event is sent through it.
     */
    private Handler handler = new Handler();

    @BindView(R.id.listViewBrands)
    protected RecyclerView brandsRV;

    @BindView(R.id.listViewModels)
    protected RecyclerView modelsRV;
    @BindView(R.id.brands_progress)
    protected ProgressBar brandsProgressBar;
    @BindView(R.id.models_progress)
    protected ProgressBar modelsProgressBar;
    @BindView(R.id.textSelectedBrand)
    protected TextView selectedBrandTV;
    @BindView(R.id.textSelectedModel)
    protected TextView selectedModelTV;
    @BindView(R.id.selectedBrandLL)
    protected LinearLayout selectedBrandLL;
    @BindView(R.id.selectedModelLL)
    protected LinearLayout selectedModelLL;
    @BindView(R.id.closeBrandIV)
    protected ImageView closeBrandIV;
    @BindView(R.id.closeModelIV)
    protected ImageView closeModelIV;
    @BindView(R.id.progressBarAdvancedFilters)
    protected ProgressBar progressBarAdvancedFilters;

    /**
     * Replaced, not cleared, by each initializeModelAdapter call. The loadModels response reads
     * this field when it arrives, so it fills whichever list is current at that moment.
     */
    private ArrayList<IdValue> models;
    private BrandModelAdapter modelAdapter;
    private final LinearLayoutManager modelLayoutManager = new LinearLayoutManager(getContext());

    /**
     * Created once in initializeBrandAdapter, then cleared and refilled in place by each
     * loadBrands response, so brandAdapter keeps pointing at the same list.
     */
    private ArrayList<IdValue> brands;
    private BrandModelAdapter brandAdapter;
    private final LinearLayoutManager brandLayoutManager = new LinearLayoutManager(getContext());

    /**
     * A null brand or model means no narrowing. search, setSearchFilterData and the getFiltersList
     * arguments only add a brand or model entry when these are non-null.
     */
    private IdValue selectedBrand;
    private IdValue selectedModel;
    /**
     * Rebuilt by setAdvancedFilterElements on every filter response. The row click listener is
     * attached again each time through executeAdvancedOptionsItems.
     */
    private AdvancedSearchOptionsAdapter mAdapter;

    @BindView(R.id.advancedFilterList)
    protected RecyclerView advancedFilterRecycleView;
    private LinearLayoutManager mLayoutManager;

    /**
     * search refuses to run while this is null or has a null value. loadBrands and loadModels read
     * its id without a null check, so they must only run after a type is set.
     */
    private IdIconValue selectedType;
    private ArrayList<IdIconValue> types;
    private TypeListAdapter typeAdapter;
    /**
     * Null until the first filter response arrives, and the "more filters" button shows a waiting
     * toast until then. Once built it holds six rows in a fixed order: price, year, mileage,
     * subtype, city and extras at indexes 0 to 5. getCountFilterElements depends on that order.
     */
    List<AdvancedSearchFilterElement> advancedFilterElementList;

    @BindView(R.id.moreFilters)
    protected TextView moreFiltersButton;

    /**
     * Kept so initializeModelAdapter can remove the previous sticky-header decoration before
     * adding one for the new adapter. Otherwise one decoration per old adapter would pile up on
     * modelsRV.
     */
    StickyRecyclerHeadersDecoration decoration;

    /**
     * Non-range filters from the last response, leaving out brand, model, type and subtype
     * entries.
     */
    private ArrayList<TypeNameCount> typeNameCountFilterList;
    /**
     * The user's current selection. Each filter response clears it, and onActivityResult replaces
     * it with the list returned from a launched activity.
     */
    private ArrayList<TypeNameCount> typeNameCountFilterListSelectedElements;
    /**
     * Every possible filter from the last response. Its PRICE, YEAR and MILEAGE entries feed the
     * bound computation.
     */
    private ArrayList<TypeNameCount> typeNameCountList;
    /**
     * Snapshot of the selection taken just before the trash action strips it.
     */
    private List<TypeNameCount> deletedFilterList;

    private String countSubtypes ,countExtras , countCities;

    /**
     * Static, so all instances in the process read and write the same bounds. processFilterData
     * resets them to null before each recomputation, and the public static setters can overwrite
     * them at any time.
     */
    private static Long minPrice, maxPrice, minYear, maxYear, minMileage, maxMileage;

    /**
     * Copies of the bounds, taken at the end of getMinAndMaxValues, and only when a filter list
     * was present.
     */
    public static Long minMileageBackUp, maxMileageBackup, minPriceBackUp,
            maxPriceBackUp, minYearBackUp, maxYearBackUp;

    /**
     * Static copy of the brand. onActivityResult restores it into selectedBrand when an OK result
     * comes back without data, and clearing the brand also clears this copy.
     */
    private static IdValue savedSelectedBrand;


    /**
     * Assigned in onCreateOptionsMenu and null before that, which is why every use checks for
     * null. It is shown only while the advanced filter panel is visible.
     */
    private MenuItem trashButton;
    /**
     * Holds the most recently created instance until that instance is destroyed.
     */
    public static VehiclesSearchFragment parentDialogFragment;

    /**
     * Lets only the first types response auto-select the first type. Later responses leave the
     * user's choice alone.
     */
    private boolean autoLoadFirst = true;

    /**
     * Index of the last type tapped in the type list, sent as the "position" extra. It stays 0
     * when the first type was auto-selected.
     */
    private int typePosition;
    /**
     * The "brand" argument, or "" when there are no arguments. loadBrands compares it without
     * regard to case against the "normal" brand names so that brand can be selected automatically.
     */
    private String brandOfIntent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance as the static reference. A newer instance replaces it.
        parentDialogFragment = this;
    }

    @Override
    public void onDestroy() {
        // The identity check keeps a newer instance's registration when an older instance is
        // destroyed later.
        super.onDestroy();
        if (parentDialogFragment == this) {
            parentDialogFragment = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reads the stored "totalVehicles" string and parses it when it is non-empty. Long.valueOf
        // throws NumberFormatException if the stored text is not a whole number.
        loadTotalPublishedVehicles();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset on every view creation, so a missing argument always yields "", never a value left
        // over from an earlier view.
        brandOfIntent = "";
        if(getArguments() != null) {
            brandOfIntent = getArguments().getString("brand", "");
        }
        // Order matters here. The click handlers and the type request need the bound views and
        // getView(). The labels must exist before the adapters. initializeModelAdapter must run
        // before searchResultsWithFeaturedBrand, because that path reaches clearSelectedModel,
        // which touches modelAdapter.
        setDefaultActionsBrandModelTextViews();
        initializeActivity();

        modelLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        brandLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        countCities = "Todas";
        countSubtypes = getResources().getString(R.string.todos);
        countExtras = "Todas";

        initializeBrandAdapter();
        initializeModelAdapter();
        // Replaces all flags on the Intent that started the host activity. This changes only that
        // Intent object; it starts and restarts nothing by itself.
        getActivity().getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        setAdvancedAdapter();
        setHasOptionsMenu(true);
        // Runs last because it may call insertSelectedBrand, which needs both adapters and the
        // label click handlers in place.
        searchResultsWithFeaturedBrand();
    }
    /**
     * When the arguments carry a parcelable "type" with a value, this opens SearchResultActivity
     * at once with that type, the argument brand and "isFeatured" set to true, skipping the manual
     * search. With arguments but no usable type, it still sets selectedBrand and
     * savedSelectedBrand to an IdValue that carries only the "brand" string and no id.
     */
    private void searchResultsWithFeaturedBrand(){
        if(getArguments() != null) {

            selectedType = getArguments().getParcelable("type");
            selectedBrand = new IdValue();
            selectedBrand.setValue(getArguments().getString("brand"));
            savedSelectedBrand = selectedBrand;
            if (selectedType != null && selectedType.getValue() != null) {
                Intent results = new Intent(getContext(), SearchResultActivity.class);
                //Brand search
                if (selectedType != null) {
                    results.putExtra("type", selectedType.getValue());
                }
                // tnModel is never filled on this path, so only the brand and the range entries go
                // into the selection list.
                TypeNameCount tnBrand = null;
                TypeNameCount tnModel = null;
                if (selectedBrand != null) {
                    results.putExtra("brand", selectedBrand.getValue());
                    tnBrand = new TypeNameCount(selectedBrand.getValue(), 0L, AttributeTypeEnum.BRAND);
                }



                // The static bounds may still be null here if no filter response has arrived yet.
                // In that case the year and price entries hold the text "null".
                setSearchFilterData(tnBrand, tnModel);
                //Insert brand in AdvancedSearch Calculate params
                if(getActivity() != null && isAdded()) {
                    insertSelectedBrand();
                }

                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "Button - Click", "Buscar");
                results.putParcelableArrayListExtra("selectedFiltersBundle", typeNameCountFilterListSelectedElements);
                results.putExtra("isFeatured", true);
                // Uses request code 0, the same code BubbleActivity uses. onActivityResult never
                // checks the request code, so results from either activity are handled the same
                // way.
                startActivityForResult(results, 0);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View searchView = inflater.inflate(R.layout.fragment_vehicle_search, container, false);
        // Fills every @BindView field from the inflated layout. Any bound field used before this
        // line is still null.
        ButterKnife.bind(this, searchView);
        return searchView;
    }

    /**
     * Se configura que ocurrirá al hacer clic sobre el TextView
     * Cambiará la dirección del panel de filtros avanzados desde arriba hacia abajo.
     */
    private void setDefaultActionsBrandModelTextViews() {
        // The brand row and its close icon do the same thing, as do the model row and its icon.
        // Clearing the brand also clears the model. onActivityResult calls this method again to
        // attach these handlers once more.
        selectedBrandLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelectedBrand();
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });
        closeBrandIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelectedBrand();
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });

        selectedModelLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelectedModel();
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });
        closeModelIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelectedModel();
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });

    }

    /**
     * Slides the panel down by its own height over 500 ms, and fillAfter keeps it there. At 501
     * ms, just after the animation ends, the panel is set to GONE. The isAdded check skips that
     * step if the fragment was detached during the delay. getView() must be non-null when this is
     * called.
     */
    private void dismissfilterScreen() {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                getView().findViewById(R.id.layoutFiltrosAvanzados).getHeight()); // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        getView().findViewById(R.id.layoutFiltrosAvanzados).startAnimation(animate);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    changeVisibilityAdvancedFilterPanel(View.GONE);
                }
            }
        }, 501);
    }

    /**
     * The reverse of dismissfilterScreen: the panel starts one panel-height down and slides back
     * to 0 over 500 ms. Because the dismiss animation kept its end state, this pass is what brings
     * the panel back into view.
     */
    private void returnFilterScreentoOriginalPosition() {
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                getView().findViewById(R.id.layoutFiltrosAvanzados).getHeight(),
                0); // toYDelta
        animate.setDuration(500);
        animate.setFillAfter(true);
        getView().findViewById(R.id.layoutFiltrosAvanzados).startAnimation(animate);
    }

    /**
     * Se setea el Adapter en la referencia advancedFilterRecycleView
     */
    private void setAdvancedAdapter() {

        // Declares that the list's own size does not depend on its contents.
        advancedFilterRecycleView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        advancedFilterRecycleView.setLayoutManager(mLayoutManager);

        // advancedFilterElementList is usually still null here. setAdvancedFilterElements replaces
        // this adapter once the first filter response arrives.
        mAdapter = new AdvancedSearchOptionsAdapter(getContext(), advancedFilterElementList);
        // Attaches the row click listener before the adapter goes onto the view, so no row is ever
        // shown without a handler.
        executeAdvancedOptionsItems();
        advancedFilterRecycleView.setAdapter(mAdapter);

    }

    private void initializeBrandAdapter() {
        brands = new ArrayList<>();
        brandAdapter = new BrandModelAdapter(brands, 5);
        brandsRV.setLayoutManager(brandLayoutManager);
        brandsRV.setAdapter(brandAdapter);
        // Added once, because the brand adapter is never replaced. The models view instead swaps
        // its decoration in initializeModelAdapter.
        brandsRV.addItemDecoration(new StickyRecyclerHeadersDecoration(brandAdapter));
        //Al hacer clic sobre la marca se cargan los modelos
        brandAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check drops clicks whose holder reports NO_POSITION (-1), such as an
                // item being removed, and positions past the end of a list that has just been
                // cleared.
                BrandModelAdapter.ViewHolder holder = (BrandModelAdapter.ViewHolder) brandsRV.getChildViewHolder(v);
                if (brands.size() > holder.getAdapterPosition() && holder.getAdapterPosition() >= 0) {
                    selectedBrand = brands.get(holder.getAdapterPosition());
                    brandAdapter.setSelectedElement(selectedBrand.getValue());
                    brandAdapter.notifyDataSetChanged();

                    GoogleAnalyticsPusher.trackerSendEvent(
                            handler,
                            "BuscadorUsados",
                            "ListView - Click - Marca seleccionada",
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel(CatalogTypeEnum.BRAND, selectedBrand.getValue()));
                    // loadModels first replaces the model list and starts its request.
                    // insertSelectedBrand then restyles the brand label, clears any model
                    // selection and requests filters narrowed to this brand.
                    loadModels();

                    //Insert brand in AdvancedSearch Calculate params
                    if(getActivity() != null && isAdded()){
                        insertSelectedBrand();
                    }
                }
            }
        });
    }


    private void initializeActivity() {
        // Needs getView(), which is why initializeActivity is only called from onViewCreated.
        loadTypes(brandOfIntent);
        getView().findViewById(R.id.search_FAB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        moreFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the panel. Hiding always animates. Showing only happens once
                // advancedFilterElementList exists; before that a toast asks the user to wait.
                if (isFilterLayoutVisible()) {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "Button - Click",
                            "Ocultar filtros avanzados");
                    dismissfilterScreen();
                    moreFiltersButton.setText(getResources().getString(R.string.more_filters));
                } else {
                    GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "Button - Click",
                            "Mostrar filtros avanzados");
                    if (advancedFilterElementList != null) {
                        changeVisibilityAdvancedFilterPanel(View.VISIBLE);
                        moreFiltersButton.setText(getResources().getString(R.string.less_filters));
                    }else{
                        Toast.makeText(getActivity(), "Cargando datos... vuelva a intentar en unos segundos", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Created here. deleteBubbleData clears and refills it, so it must exist before the trash
        // item can be used.
        deletedFilterList = new ArrayList<>();
    }

    /**
     * Opens the results screen for the current type, optional brand and model, year range and the
     * full selection list. Without a type it only shows a toast. Price and mileage are not sent as
     * separate extras; they travel only inside "selectedFiltersBundle".
     */
    private void search() {
        if (selectedType != null && selectedType.getValue() != null) {
            Intent results = new Intent(getContext(), SearchResultActivity.class);

            //Brand search
            if (selectedType != null) {
                results.putExtra("type", selectedType.getValue());
            }
            TypeNameCount tnBrand = null;
            TypeNameCount tnModel = null;
            if (selectedBrand != null) {
                results.putExtra("brand", selectedBrand.getValue());
                tnBrand = new TypeNameCount(selectedBrand.getValue(), 0L, AttributeTypeEnum.BRAND);
            }

            //Model search
            if (selectedModel != null) {
                results.putExtra("model", selectedModel.getValue());
                tnModel = new TypeNameCount(selectedModel.getValue(), 0L, AttributeTypeEnum.MODEL);
            }


            // Sent even when the type was auto-selected, in which case it is 0.
            results.putExtra("position", typePosition);
            //Checking lower years range
            if (minYear != null && maxYear != null && minYear > maxYear) {
                results.putExtra("minYearRange", maxYear);
                results.putExtra("maxYearRange", minYear);
            } else {
                results.putExtra("minYearRange", minYear);
                results.putExtra("maxYearRange", maxYear);
            }

            setSearchFilterData(tnBrand, tnModel);
            GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "Button - Click", "Buscar");
            results.putParcelableArrayListExtra("selectedFiltersBundle", typeNameCountFilterListSelectedElements);
            startActivityForResult(results, 0);

        } else {
            Toast.makeText(getContext(), "Elija un tipo.",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates the selection list if it is missing, removes the previous range, owner-type, brand
     * and model entries, and then appends fresh ones. The order is brand, model, min and max YEAR,
     * min and max MILEAGE only when both mileage bounds are set, then min and max PRICE. Brand and
     * model get count 0 and the range entries get count 1. Subtype, city and extra entries are
     * kept. A null year or price bound becomes the text "null".
     */
    private void setSearchFilterData(TypeNameCount tnBrand, TypeNameCount tnModel) {
        if (typeNameCountFilterListSelectedElements == null) {
            typeNameCountFilterListSelectedElements = new ArrayList<>();
        }
        deleteSearchFilterData();

        if(tnBrand != null){
            typeNameCountFilterListSelectedElements.add(tnBrand);
        }
        if(tnModel != null){
            typeNameCountFilterListSelectedElements.add(tnModel);
        }
        typeNameCountFilterListSelectedElements.add(new TypeNameCount(minYear + "", 1L, AttributeTypeEnum.YEAR));
        typeNameCountFilterListSelectedElements.add(new TypeNameCount(maxYear + "", 1L, AttributeTypeEnum.YEAR));
        if (minMileage != null && maxMileage != null) {
            typeNameCountFilterListSelectedElements.add(new TypeNameCount(minMileage + "", 1L, AttributeTypeEnum.MILEAGE));
            typeNameCountFilterListSelectedElements.add(new TypeNameCount(maxMileage + "", 1L, AttributeTypeEnum.MILEAGE));
        }
        typeNameCountFilterListSelectedElements.add(new TypeNameCount(minPrice + "", 1L, AttributeTypeEnum.PRICE));
        typeNameCountFilterListSelectedElements.add(new TypeNameCount(maxPrice + "", 1L, AttributeTypeEnum.PRICE));


    }

    /**
     * Filters a copy so that nothing is removed from the list while the loop iterates over it,
     * which would throw ConcurrentModificationException. List.remove(Object) on the copy drops the
     * first element equal to the entry. Null entries survive, and the original list is then
     * refilled from the copy.
     */
    private void deleteSearchFilterData() {
        List<TypeNameCount> typeNameCountFilterListSelectedElementsReserve = new ArrayList<>();
        typeNameCountFilterListSelectedElementsReserve.addAll(typeNameCountFilterListSelectedElements);
        for (TypeNameCount typeNameCount : typeNameCountFilterListSelectedElements) {
            if (typeNameCount != null) {
                if (isSearchFilterData(typeNameCount)) {
                    typeNameCountFilterListSelectedElementsReserve.remove(typeNameCount);
                }
            }
        }
        typeNameCountFilterListSelectedElements.clear();

        typeNameCountFilterListSelectedElements.addAll(typeNameCountFilterListSelectedElementsReserve);
    }

    /**
     * The reverse of deleteSearchFilterData. It keeps range, brand and model entries and removes
     * subtype, city, extra and owner-type ones. The full list is copied into deletedFilterList
     * first. getCountFilterElements then resets the three summary rows to their placeholders. The
     * selection list must be non-null when the trash item is used.
     */
    public void deleteBubbleData() {
        GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "Toolbar Button - Click",
                "Remover filtros avanzados");
        List<TypeNameCount> typeNameCountFilterListSelectedElementsReserve = new ArrayList<>();
        typeNameCountFilterListSelectedElementsReserve.addAll(typeNameCountFilterListSelectedElements);

        deletedFilterList.clear();
        deletedFilterList.addAll(typeNameCountFilterListSelectedElements);
        for (TypeNameCount typeNameCount : typeNameCountFilterListSelectedElements) {
            if (typeNameCount != null) {
                if (!isSearchFilterDataWithoutOwner(typeNameCount)) {
                    typeNameCountFilterListSelectedElementsReserve.remove(typeNameCount);
                }
            }
        }
        typeNameCountFilterListSelectedElements.clear();
        typeNameCountFilterListSelectedElements.addAll(typeNameCountFilterListSelectedElementsReserve);
        getCountFilterElements(true);
    }

    /**
     * Differs from isSearchFilterDataWithoutOwner only in OWNER_TYPE. Owner-type entries are
     * stripped when a search rebuilds its fixed entries.
     */
    private boolean isSearchFilterData(TypeNameCount typeNameCount) {
        if (typeNameCount.getTypeEnum().equals(AttributeTypeEnum.YEAR) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.MILEAGE) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.PRICE) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.OWNER_TYPE) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.BRAND) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.MODEL)) {

            return true;
        }

        return false;
    }

    /**
     * Without OWNER_TYPE, deleteBubbleData treats owner-type entries as removable, like subtype,
     * city and extras.
     */
    private boolean isSearchFilterDataWithoutOwner(TypeNameCount typeNameCount) {
        if (typeNameCount.getTypeEnum().equals(AttributeTypeEnum.YEAR) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.MILEAGE) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.PRICE) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.BRAND) ||
                typeNameCount.getTypeEnum().equals(AttributeTypeEnum.MODEL)) {

            return true;
        }

        return false;
    }


    private void loadTotalPublishedVehicles() {
        String total = Util.obtainStringFromSharedPreferences(getContext(), "totalVehicles");
        if (!total.isEmpty()) {
            Long totalLong = Long.valueOf(total);


        }
    }

    /**
     * Creates the horizontal type list and its click handler, then requests the types. The brand
     * argument is captured for both the click path and the first-response path, so every type
     * change tries to select that brand again.
     */
    private void loadTypes(final String brand) {
        types = new ArrayList<>();
        typeAdapter = new TypeListAdapter(getContext(), types);

        TwoWayView lvItems = (TwoWayView) getView().findViewById(R.id.lvItems);
        lvItems.setAdapter(typeAdapter);


        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching type resets the model list, the model selection and the brand
                // selection, and hides the panel. Each reset calls getFiltersList, and so does the
                // explicit call below. Whichever response arrives last decides the panel contents.
                selectedType = (IdIconValue) parent.getAdapter().getItem(position);
                GoogleAnalyticsPusher.trackerSendEvent(
                        handler, //handler
                        "BuscadorUsados", //pantalla
                        "ListView - Click - Tipo seleccionado",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel(CatalogTypeEnum.TYPE, selectedType.getValue())
                );

                typePosition = position;
                typeAdapter.setSelected(position);
                // clearSelectedModel runs while the old brand is still selected, so its filter
                // request still includes that brand. clearSelectedBrand then requests filters
                // again without it.
                clearModels();
                clearSelectedModel();
                clearSelectedBrand();

                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
                loadBrands(brand);
                getFiltersList(null);
                // The cast throws ClassCastException if the host is not a SearchActivity. The
                // catch ignores it and leaves the title unchanged.
                try{
                    if (((SearchActivity)getActivity()).getSupportActionBar() != null) {
                        ((SearchActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.buscando_en) + " "+ selectedType.getValue());
                    }
                }catch (Exception e){

                }


            }
        });

        String url = PatioTuercaApp.typesUrl();
        JsonObjectPTTokenizedRequest vehicleTypesRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Each response replaces the list. Every item needs "id", "name" and
                            // "icon", and any missing key throws JSONException, which is only
                            // printed. The first item is always marked selected.
                            types.clear();
                            JSONArray data = response.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject tempType = data.getJSONObject(i);
                                Long typeId = tempType.getLong("id");
                                String typeName = tempType.getString("name");
                                String icon = tempType.getString("icon");
                                IdIconValue type = new IdIconValue(typeId, icon, typeName);
                                if (i == 0) {
                                    type.setSelected(true);
                                }
                                types.add(type);
                            }
                            typeAdapter.notifyDataSetChanged();

                            //si autoLoadFirst= true cargara el primero tipo y sus marcas
                            if (autoLoadFirst) {
                                if (!types.isEmpty()) {
                                    selectedType = types.get(0);
                                } else {
                                    selectedType = null;
                                }
                                try{
                                    if (((SearchActivity)getActivity()).getSupportActionBar() != null) {
                                        ((SearchActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.buscando_en) + " "+ selectedType.getValue());
                                    }
                                }catch (Exception e){

                                }
                                if (selectedType != null) {
                                    loadBrands(brand);
                                    clearModels();
                                    getFiltersList(null);
                                    // These resets run before the brands response arrives. A brand
                                    // picked from the argument inside that later response is
                                    // therefore kept.
                                    typeNameCountFilterListSelectedElements = new ArrayList<>();
                                    selectedBrand = null;
                                    selectedModel = null;
                                }
                                autoLoadFirst = false;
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
                        error.printStackTrace();
                    }
                }, true
        );

        // HIGH priority makes the queue dispatch this request ahead of normal-priority ones that
        // are still waiting.
        vehicleTypesRequest.setPriority(Request.Priority.HIGH);
        AppSingletonQueue.getInstance(getContext()).addToRequestQueue(vehicleTypesRequest);
    }

    /**
     * VISIBLE also plays the slide-back animation, shows the trash item and sets the button to the
     * "less filters" text. Any other value hides the trash item and restores the "more filters"
     * text. Only the panel lookup checks getView(); the button text is always set.
     */
    private void changeVisibilityAdvancedFilterPanel(int visibilty) {

        if (getView() != null){
            getView().findViewById(R.id.layoutFiltrosAvanzados).setVisibility(visibilty);
        }

        if (visibilty == View.VISIBLE) {
            returnFilterScreentoOriginalPosition();
            if (trashButton != null) {
                trashButton.setVisible(true);
            }
            moreFiltersButton.setText(getResources().getString(R.string.less_filters));
        } else {
            if (trashButton != null) {
                trashButton.setVisible(false);
            }

            moreFiltersButton.setText(getResources().getString(R.string.more_filters));
        }
    }

    /**
     * Needs selectedType, whose id is appended to the brands URL. The response "data" object holds
     * a "top" array and a "normal" array, appended in that order. The brands view then slides in
     * from its own height over 800 ms.
     */
    private void loadBrands(final String extraForceName) {
        brandsProgressBar.setVisibility(View.VISIBLE);
        String url = PatioTuercaApp.brandsUrl() + selectedType.getId();
        JsonObjectPTTokenizedRequest brandsRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            brands.clear();
                            JSONObject data = response.getJSONObject("data");
                            JSONArray top = data.getJSONArray("top");
                            int i;

                            for (i = 0; i < top.length(); i++) {
                                JSONObject tempBrand = top.getJSONObject(i);
                                Long id = tempBrand.getLong("id");
                                String name = tempBrand.getString("name");
                                brands.add(new IdValue(id, name));
                            }

                            //Cambio el valor donde se tiene que mostrar la separacion entre
                            // top marcas y populares
                            brandAdapter.setIdChangeTitle(i);

                            JSONArray normal = data.getJSONArray("normal");
                            for (i = 0; i < normal.length(); i++) {
                                JSONObject tempBrand = normal.getJSONObject(i);
                                Long id = tempBrand.getLong("id");
                                String name = tempBrand.getString("name");
                                brands.add(new IdValue(id, name));
                                // Only "normal" brands are checked, and the comparison ignores
                                // case. Each match selects that brand, loads its models and
                                // requests filters narrowed to it. An empty force name skips the
                                // check.
                                if (!extraForceName.equals("") && extraForceName.toLowerCase().equals(tempBrand.get("name").toString().toLowerCase())) {
                                    selectedBrand = new IdValue(id, name);
                                    loadModels();

                                    //Insert brand in AdvancedSearch Calculate params
                                    if(getActivity() != null && isAdded()){
                                        insertSelectedBrand();
                                    }
                                }
                            }

                            brandAdapter.notifyDataSetChanged();
                            brandsProgressBar.setVisibility(View.GONE);
                            TranslateAnimation animate = new TranslateAnimation(
                                    0,
                                    0,
                                    brandsRV.getHeight(),
                                    0); // toYDelta
                            animate.setDuration(800);
                            animate.setFillAfter(true);
                            brandsRV.startAnimation(animate);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Hides the spinner in all cases. The toast is only shown while an
                        // activity is attached.
                        Log.i("error", error.toString());
                        error.printStackTrace();
                        brandsProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "No se pudieron cargar los datos.", Toast.LENGTH_LONG).show();
                    }
                }, true
        );
        brandsRequest.setPriority(Request.Priority.HIGH);
        AppSingletonQueue.getInstance(getContext()).addToRequestQueue(brandsRequest);
    }

    /**
     * selectedBrand must be non-null. This method requests filters narrowed to the brand, styles
     * the label as chosen and shows the close icon. A later tap on the label clears the brand and
     * requests unfiltered results.
     */
    private void insertSelectedBrand() {
        //Insert brand search filter requires
        ArrayList<TypeNameCount> brandFromFilter = new ArrayList<>();
        brandFromFilter.add(new TypeNameCount(selectedBrand.getValue(), 1L, AttributeTypeEnum.BRAND));
        getFiltersList(brandFromFilter);

        selectedBrandTV.setText(selectedBrand.getValue());
        selectedBrandTV.setTextColor(getResources().getColor(R.color.search_primary));
        selectedBrandTV.setTypeface(null, Typeface.BOLD);
        closeBrandIV.setVisibility(View.VISIBLE);
        selectedBrandTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "ListView - Click", "Todas las Marcas");
                clearSelectedBrand();
                getFiltersList(null);
            }
        });
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        selectedBrandTV.startAnimation(fadeIn);

        selectedBrandLL.setBackgroundResource(R.drawable.bottom_red);

        // Also resets the model label, and since a brand is set it requests filters for that brand
        // once more.
        clearSelectedModel();
    }

    /**
     * selectedBrand and selectedModel must both be non-null. This method requests filters narrowed
     * to the pair and styles the model label. A later tap on the label hides the open panel,
     * requests filters for the brand alone (or with no narrowing if there is no brand), and
     * finally clears the model. Clearing the model issues one more request.
     */
    private void insertSelectedModel() {
        //Insert brand + model search filter requires
        ArrayList<TypeNameCount> brandAndModelFromFilter = new ArrayList<>();
        brandAndModelFromFilter.add(new TypeNameCount(selectedBrand.getValue(), 1L, AttributeTypeEnum.BRAND));
        brandAndModelFromFilter.add(new TypeNameCount(selectedModel.getValue(), 1L, AttributeTypeEnum.MODEL));
        getFiltersList(brandAndModelFromFilter);


        selectedModelTV.setText(selectedModel.getValue());
        selectedModelTV.setTextColor(getResources().getColor(R.color.search_primary));
        closeModelIV.setVisibility(View.VISIBLE);

        selectedModelTV.setTypeface(null, Typeface.BOLD);
        selectedModelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                    if (selectedBrand != null) {
                        ArrayList<TypeNameCount> brandAndModelFromFilterLoop = new ArrayList<>();
                        brandAndModelFromFilterLoop.add(new TypeNameCount(selectedBrand.getValue(), 1L, AttributeTypeEnum.BRAND));
                        getFiltersList(brandAndModelFromFilterLoop);
                    } else {
                        getFiltersList(null);
                    }
                }
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorUsados", "ListView - Click", "Todos los Modelos");
                clearSelectedModel();
            }
        });
        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setDuration(500);
        fadeIn.setFillAfter(true);
        selectedModelTV.startAnimation(fadeIn);

        selectedModelLL.setBackgroundResource(R.drawable.bottom_red);
    }

    /**
     * Gives the model view a new, empty list and adapter. No click listener is attached here; only
     * loadModels attaches one.
     */
    private void clearModels() {
        initializeModelAdapter();
    }

    /**
     * Needs selectedBrand with an id and a selectedType. For brand id 12 and type id 3, the URL
     * ends in "12?type=3". The new adapter gets its click listener before the request, so taps are
     * handled as soon as rows appear. The response is parsed like the brands response, without any
     * forced selection.
     */
    private void loadModels() {
        modelsProgressBar.setVisibility(View.VISIBLE);
        initializeModelAdapter();
        modelAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandModelAdapter.ViewHolder holder = (BrandModelAdapter.ViewHolder) modelsRV.getChildViewHolder(v);

                if (models.size() > holder.getAdapterPosition() && holder.getAdapterPosition() >= 0) {
                    selectedModel = models.get(holder.getAdapterPosition());
                    modelAdapter.setSelectedElement(selectedModel.getValue());
                    modelAdapter.notifyDataSetChanged();
                    GoogleAnalyticsPusher.trackerSendEvent(
                            handler,
                            "BuscadorUsados",
                            "ListView - Click - Modelo seleccionado",
                            GoogleAnalyticsPusher.getGoogleAnalyticsLabel(CatalogTypeEnum.MODEL, selectedModel.getValue()));

                    insertSelectedModel();

                }
            }
        });
        // The request is built when this line runs. A brand chosen afterwards does not change a
        // request already in flight.
        String url = PatioTuercaApp.modelsUrl() + selectedBrand.getId() + "?type=" + selectedType.getId();
        JsonObjectPTTokenizedRequest modelsRequest = new JsonObjectPTTokenizedRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            models.clear();
                            JSONObject data = response.getJSONObject("data");
                            JSONArray top = data.getJSONArray("top");

                            int i;
                            for (i = 0; i < top.length(); i++) {
                                JSONObject tempModel = top.getJSONObject(i);
                                Long id = tempModel.getLong("id");
                                String name = tempModel.getString("name");

                                models.add(new IdValue(id, name));
                            }
                            //Cambio el valor donde se tiene que mostrar la separacion entre
                            // top marcas y populares
                            modelAdapter.setIdChangeTitle(i);

                            JSONArray normal = data.getJSONArray("normal");
                            for (i = 0; i < normal.length(); i++) {
                                JSONObject tempModel = normal.getJSONObject(i);
                                Long id = tempModel.getLong("id");
                                String name = tempModel.getString("name");

                                models.add(new IdValue(id, name));
                            }

                            modelAdapter.notifyDataSetChanged();
                            modelsProgressBar.setVisibility(View.GONE);
                            TranslateAnimation animate = new TranslateAnimation(
                                    0,
                                    0,
                                    modelsRV.getHeight(),
                                    0); // toYDelta
                            animate.setDuration(500);
                            animate.setFillAfter(true);
                            modelsRV.startAnimation(animate);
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
                        modelsProgressBar.setVisibility(View.GONE);
                        if (getActivity() != null)
                            Toast.makeText(getActivity(), "No se pudieron cargar los datos.", Toast.LENGTH_LONG).show();
                    }
                }, true
        );
        modelsRequest.setPriority(Request.Priority.HIGH);
        AppSingletonQueue.getInstance(getContext()).addToRequestQueue(modelsRequest);
    }

    /**
     * The sticky-header decoration is built for one specific adapter. A new adapter therefore
     * needs a new decoration, and the old one is removed first.
     */
    private void initializeModelAdapter() {

        models = new ArrayList<>();
        modelAdapter = new BrandModelAdapter(models, 5);

        if (decoration != null) {
            modelsRV.removeItemDecoration(decoration);
        }
        decoration = new StickyRecyclerHeadersDecoration(modelAdapter);
        modelsRV.setLayoutManager(modelLayoutManager);
        modelsRV.setAdapter(modelAdapter);
        modelsRV.addItemDecoration(decoration);
    }

    /**
     * Clears both the brand and its static saved copy, restyles the label as "all brands", and
     * removes the drawable before setting the plain background colour. The last two calls empty
     * the model list and then request filters again, this time with no brand.
     */
    private void clearSelectedBrand() {
        getFiltersList(null);
        selectedBrand = null;
        savedSelectedBrand = null;
        selectedBrandTV.setText(R.string.all_brands);
        selectedBrandTV.setTextColor(getResources().getColor(R.color.search_secondary));
        selectedBrandTV.setTypeface(null, Typeface.NORMAL);
        selectedBrandTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });
        selectedBrandLL.setBackgroundResource(0);
        selectedBrandLL.setBackgroundColor(getResources().getColor(R.color.bg_secondary));
        brandAdapter.setSelectedElement(null);
        brandAdapter.notifyDataSetChanged();

        closeBrandIV.setVisibility(View.GONE);
        clearModels();
        clearSelectedModel();
    }

    /**
     * Must run after initializeModelAdapter, because it updates modelAdapter. The filter request
     * is narrowed to the brand when one is still selected and left open otherwise.
     */
    private void clearSelectedModel() {
        selectedModel = null;
        selectedModelTV.setText(R.string.all_models);
        selectedModelTV.setTextColor(getResources().getColor(R.color.search_secondary));
        selectedModelTV.setTypeface(null, Typeface.NORMAL);

        if (selectedBrand != null) {
            ArrayList<TypeNameCount> brandFromFilter = new ArrayList<>();
            brandFromFilter.add(new TypeNameCount(selectedBrand.getValue(), 1L, AttributeTypeEnum.BRAND));
            getFiltersList(brandFromFilter);

        } else {
            getFiltersList(null);
        }

        selectedModelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFilterLayoutVisible()) {
                    dismissfilterScreen();
                }
            }
        });
        closeModelIV.setVisibility(View.GONE);

        selectedModelLL.setBackgroundResource(0);
        selectedModelLL.setBackgroundColor(getResources().getColor(R.color.bg_secondary));
        modelAdapter.setSelectedElement(null);
        modelAdapter.notifyDataSetChanged();


    }

    /**
     * Clears the non-range list and all six static bounds before recomputing them, so bounds
     * missing from the new data end up null. Because the bounds are static, other instances also
     * see the reset.
     */
    private void processFilterData() {
        typeNameCountFilterList = new ArrayList<>();
        minPrice = null;
        maxPrice = null;
        minYear = null;
        maxYear = null;
        minMileage = null;
        maxMileage = null;
        getMinAndMaxValues();
    }

    /**
     * PRICE, YEAR and MILEAGE names are parsed as Long. The first value seeds both min and max,
     * and later values widen them. For YEAR names "2018", "2012" and "2020", min becomes 2012 and
     * max becomes 2020. A non-numeric name throws NumberFormatException into the response
     * listener. Entries with a null name are skipped.
     */
    private void getMinAndMaxValues() {
        if (typeNameCountList != null) {
            for (TypeNameCount tnc : typeNameCountList) {
                if (tnc.getName() != null) {
                    if (AttributeTypeEnum.PRICE.equals(tnc.getTypeEnum())) {
                        if (minPrice == null && maxPrice == null) {
                            minPrice = Long.valueOf(tnc.getName());
                            maxPrice = Long.valueOf(tnc.getName());
                        }
                        if (minPrice > Long.valueOf(tnc.getName())) {
                            minPrice = Long.valueOf(tnc.getName());
                        }
                        if (maxPrice < Long.valueOf(tnc.getName())) {
                            maxPrice = Long.valueOf(tnc.getName());
                        }
                    } else if (AttributeTypeEnum.YEAR.equals(tnc.getTypeEnum())) {
                        if (minYear == null && maxYear == null) {
                            minYear = Long.valueOf(tnc.getName());
                            maxYear = Long.valueOf(tnc.getName());
                        }
                        if (minYear > Long.valueOf(tnc.getName())) {
                            minYear = Long.valueOf(tnc.getName());
                        }
                        if (maxYear < Long.valueOf(tnc.getName())) {
                            maxYear = Long.valueOf(tnc.getName());
                        }
                    } else if (AttributeTypeEnum.MILEAGE.equals(tnc.getTypeEnum())) {
                        if (minMileage == null && maxMileage == null) {
                            minMileage = Long.valueOf(tnc.getName());
                            maxMileage = Long.valueOf(tnc.getName());
                        }
                        if (minMileage > Long.valueOf(tnc.getName())) {
                            minMileage = Long.valueOf(tnc.getName());
                        }
                        if (maxMileage < Long.valueOf(tnc.getName())) {
                            maxMileage = Long.valueOf(tnc.getName());
                        }
                    } else {
                        // Other attribute types go into typeNameCountFilterList, except brand,
                        // model, type and subtype.
                        if (
                                !AttributeTypeEnum.BRAND.equals(tnc.getTypeEnum()) &&
                                        !AttributeTypeEnum.MODEL.equals(tnc.getTypeEnum()) &&
                                        !AttributeTypeEnum.TYPE.equals(tnc.getTypeEnum()) &&
                                        !AttributeTypeEnum.SUBTYPE.equals(tnc.getTypeEnum())
                                ) {
                            typeNameCountFilterList.add(tnc);
                        }

                    }
                }
            }
            // Only reached when the source list is non-null. A null list leaves the bounds null
            // while the backups keep their earlier values.
            minYearBackUp = minYear;
            maxYearBackUp = maxYear;
            minPriceBackUp = minPrice;
            maxPriceBackUp = maxPrice;
            minMileageBackUp = minMileage;
            maxMileageBackup = maxMileage;
        }
    }

    /**
     * Returns true only when the panel view exists and is VISIBLE, and in that case also shows the
     * trash item. Any exception during the lookup is swallowed and reported as false.
     */
    private boolean isFilterLayoutVisible() {
        try {
            if (getView() != null && getView().findViewById(R.id.layoutFiltrosAvanzados) != null && getView().findViewById(R.id.layoutFiltrosAvanzados).getVisibility() == View.VISIBLE) {
                if (trashButton != null) {
                    trashButton.setVisible(true);
                }
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Rebuilds the six rows with fixed ids 0 to 5. A null price or year bound shows as "null",
     * while null mileage shows as "0". Rows 3 to 5 show the summary text with no count. A new
     * adapter and click listener replace the old ones.
     */
    public void setAdvancedFilterElements() {

        advancedFilterElementList = new ArrayList<>();
        advancedFilterElementList.add(new AdvancedSearchFilterElement(0L, "Precio", minPrice + "", maxPrice + ""));
        advancedFilterElementList.add(new AdvancedSearchFilterElement(1L, "Año", minYear + "", maxYear + ""));
        advancedFilterElementList.add(new AdvancedSearchFilterElement(2L, "Kilometraje", minMileage == null ? "0" : minMileage + "", maxMileage == null ? "0" : maxMileage + ""));
        advancedFilterElementList.add(new AdvancedSearchFilterElement(3L, "Subtipo",countSubtypes, null));
        advancedFilterElementList.add(new AdvancedSearchFilterElement(4L, "Ciudad", countCities, null));
        advancedFilterElementList.add(new AdvancedSearchFilterElement(5L, "Características Extras", countExtras, null));

        mAdapter = new AdvancedSearchOptionsAdapter(getContext(), advancedFilterElementList);
        executeAdvancedOptionsItems();
        advancedFilterRecycleView.setAdapter(mAdapter);
    }

    private void executeAdvancedOptionsItems() {


        mAdapter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tag is a list, and goToBubbleActivity reads its element 1 as an Integer row
                // number from 0 to 5, matching the row ids above. A missing tag makes the tap do
                // nothing.
                List<Object> data = (List<Object>) v.getTag();
                if (data != null) {
                    goToBubbleActivity(data);
                }
            }
        });
    }


    /**
     * Removes null entries in place from both lists before they are sent. Stepping i back rechecks
     * the slot that just received the next element: [a, null, null, b] becomes [a, b]. Rows 0 to 2
     * open the range dialog with the current static bounds. Rows 3 to 5 launch BubbleActivity for
     * one filter group. Any other row number does nothing.
     */
    private void goToBubbleActivity(List<Object> data) {
        Intent filterDialog = new Intent(getActivity(), BubbleActivity.class);
        if (typeNameCountFilterListSelectedElements != null) {
            for (int i = 0; i < typeNameCountFilterListSelectedElements.size(); i++) {
                if (typeNameCountFilterListSelectedElements.get(i) == null) {
                    typeNameCountFilterListSelectedElements.remove(i);
                    i--;
                }
            }
        }
        if (typeNameCountList != null) {
            for (int i = 0; i < typeNameCountList.size(); i++) {
                if (typeNameCountList.get(i) == null) {
                    typeNameCountList.remove(i);
                    i--;
                }
            }
        }
        filterDialog.putParcelableArrayListExtra("filtersBundle", typeNameCountList);
        filterDialog.putParcelableArrayListExtra("selectedFiltersBundle", typeNameCountFilterListSelectedElements);

        switch ((Integer) data.get(1)) {
            case 0:
                startFilterDialog("Precio", minPrice, maxPrice);
                break;
            case 1:
                startFilterDialog("Año", minYear, maxYear);
                break;
            case 2:
                startFilterDialog("Kilometraje",  minMileage, maxMileage);
                break;
            case 3:
                filterDialog.putExtra("filter_group", AttributeTypeEnum.SUBTYPE.getLabel());
                startActivityForResult(filterDialog, 0);
                break;
            case 4:
                filterDialog.putExtra("filter_group", AttributeTypeEnum.CITY.getLabel());
                startActivityForResult(filterDialog, 0);
                break;
            case 5:
                filterDialog.putExtra("filter_group", getContext().getString(R.string.extra_features));
                startActivityForResult(filterDialog, 0);
                break;
        }

    }



    /**
     * Passes the bounds as strings, so a null bound arrives as "null". The dialog is shown through
     * getFragmentManager() and returns nothing to this method.
     */
    private void startFilterDialog(String title, Long minValue, Long maxValue) {
        PriceFilterDialog priceFilterDialog = new PriceFilterDialog();
        Bundle b = new Bundle();
        b.putString("minValue", minValue + "");
        b.putString("maxValue", maxValue + "");
        b.putString("titulo", title);
        priceFilterDialog.setArguments(b);
        priceFilterDialog.show(getFragmentManager(), "priceFilterDialog");
    }


    /**
     * An OK result with data replaces the selection with the returned list and refreshes the
     * summary rows. A missing list leaves an empty selection, and the rows are not refreshed. An
     * OK result without data reopens the panel, reattaches the label handlers and restores the
     * saved brand. Any other result code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<TypeNameCount> typeNameCountFilterListSelectedElementsAux = data.getParcelableArrayListExtra("selectedFiltersBundle");

            if (typeNameCountFilterListSelectedElementsAux == null) {
                typeNameCountFilterListSelectedElements = new ArrayList<>();
            } else {
                typeNameCountFilterListSelectedElements = data.getParcelableArrayListExtra("selectedFiltersBundle");
                getCountFilterElements(false);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            changeVisibilityAdvancedFilterPanel(View.VISIBLE);
            setDefaultActionsBrandModelTextViews();
            if (savedSelectedBrand != null) {
                selectedBrand = savedSelectedBrand;
            }
        }
    }

    private void getCountFilterElements(boolean fromTrash) {
        StringBuilder stringCities = new StringBuilder();
        StringBuilder stringExtras = new StringBuilder();
        StringBuilder stringSubtypes = new StringBuilder();

        int countExtra = 0;
        int countSubtype = 0;
        int countCitie  = 0;

        for (TypeNameCount typeNameCount : typeNameCountFilterListSelectedElements) {
            if (typeNameCount != null) {
                switch (typeNameCount.getTypeEnum()) {
                    case MILEAGE:
                        break;
                    case PRICE:
                        break;
                    case YEAR:
                        break;
                    case CITY:
                        countCitie++;
                        stringCities.append(stringCities.toString().equals("") ? typeNameCount.getName() : ", "+typeNameCount.getName());
                        break;
                    case SUBTYPE:
                        countSubtype++;
                        stringSubtypes.append(stringSubtypes.toString().equals("") ? typeNameCount.getName() : ", "+typeNameCount.getName());
                        break;
                    case MODEL:
                        break;
                    case BRAND:
                        break;
                    case OWNER_TYPE:
                        break;
                    default:
                        countExtra++;
                        stringExtras.append(stringExtras.toString().equals("") ? typeNameCount.getName() : ", "+typeNameCount.getName());
                        break;
                }
            }
        }

        countCities = countCitie == 0? "Todas" : stringCities.toString();
        countExtras = countExtra == 0? "Todas" : stringExtras.toString();
        countSubtypes = countSubtype == 0? "Todos" : stringSubtypes.toString();
        if(advancedFilterElementList != null) {
            // Removing index 3 three times removes the old rows 3, 4 and 5, since each removal
            // shifts the next row down. New rows are then inserted at 3, 4 and 5 with their
            // counts. This needs the six-row list that setAdvancedFilterElements builds.
            advancedFilterElementList.remove(3);
            advancedFilterElementList.remove(3);
            advancedFilterElementList.remove(3);
            advancedFilterElementList.add(3, new AdvancedSearchFilterElement(3L, "Subtipo          ", countSubtypes, countSubtype + ""));
            advancedFilterElementList.add(4, new AdvancedSearchFilterElement(4L, "Ciudad          ", countCities, countCitie + ""));
            advancedFilterElementList.add(5, new AdvancedSearchFilterElement(5L, "Características Extras          ", countExtras, countExtra + ""));

        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns at once when detached. Otherwise it asks VehicleService for the possible filters for
     * the current type name, narrowed by the optional brand or model list, where null means no
     * narrowing. On a response while still attached, it rebuilds the bounds and panel, resets the
     * summary labels and clears the selection. That means every reload drops chosen subtypes,
     * cities and extras. The selection list must be non-null when a response arrives.
     */
    public void getFiltersList(ArrayList<TypeNameCount> typeNameList) {

        Pager filterPagination = new Pager();
        VehicleUriFilter vehicleUriFilter = new VehicleUriFilter();

        final Activity activity = getActivity();
        if(activity == null || !isAdded()){
            return;
        }

        VehicleService vehicleService = new VehicleService(getContext());
        vehicleService.getVehicleListFilter(new Response.Listener<FilterVehicles>() {
            @Override
            public void onResponse(FilterVehicles fVehicles) {
                if (fVehicles != null && activity != null && isAdded()) {
                    typeNameCountList = fVehicles.getPosiblesFilters();
                    countCities = "Todas";
                    countSubtypes = "Todos";
                    countExtras = "Todas";
                    processFilterData();
                    setAdvancedFilterElements();
                    progressBarAdvancedFilters.setVisibility(View.GONE);
                    typeNameCountFilterListSelectedElements.clear();
                }

            }
        }, filterPagination, selectedType != null ? selectedType.getValue() : null, typeNameList, vehicleUriFilter, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_search_menu, menu);
            // MenuItem.setVisible returns the item itself, so this both stores the item and hides
            // it. It reappears here only if the panel is already open when the menu is built.
            trashButton = menu.findItem(R.id.trashButton).setVisible(false);
        if(isFilterLayoutVisible()){
            if(menu.findItem(R.id.trashButton) != null) {
                menu.findItem(R.id.trashButton).setVisible(true);
            }
            moreFiltersButton.setText(getResources().getString(R.string.less_filters));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.trashButton) {
            // Acts on this fragment, the one showing the menu.
            deleteBubbleData();
        }
        return super.onOptionsItemSelected(item);
    }

    /*Getters - Setters*/

    public IdIconValue getSelectedType() {
        return selectedType;
    }


    /**
     * These overwrite the shared bounds that search, setSearchFilterData and startFilterDialog
     * read. They do not rebuild the panel rows, which change only when setAdvancedFilterElements
     * runs again.
     */
    public static void setMinPrice(Long minPrice) {
        VehiclesSearchFragment.minPrice = minPrice;
    }

    public static void setMaxPrice(Long maxPrice) {
        VehiclesSearchFragment.maxPrice = maxPrice;
    }

    public static void setMinYear(Long minYear) {
        VehiclesSearchFragment.minYear = minYear;
    }

    public static void setMaxYear(Long maxYear) {
        VehiclesSearchFragment.maxYear = maxYear;
    }

    public static void setMinMileage(Long minMileage) {
        VehiclesSearchFragment.minMileage = minMileage;
    }

    public static void setMaxMileage(Long maxMileage) {
        VehiclesSearchFragment.maxMileage = maxMileage;
    }


}
