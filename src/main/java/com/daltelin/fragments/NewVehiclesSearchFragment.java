/*
 * Builds a new-vehicle search screen where the user narrows a catalog by type, then brand, then
 * model, and then opens either a results list or a single vehicle card. Each pick updates the
 * selected fields and calls requestFilterData, whose response rebuilds the shared types, brands
 * and models lists in place and notifies their adapters. Header rows above the brand and model
 * lists show the current pick and, when tapped, clear it and fetch again. Views must be bound in
 * onCreateView before onViewCreated runs initializeActivity, which wires the lists and sends the
 * first request filtered by the app's default type.
 */
package com.daltelin.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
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
import com.google.gson.Gson;
import com.daltelin.R;
import com.daltelin.SearchActivity;
import com.daltelin.adapter.BrandModelAdapter;
import com.daltelin.adapter.TypeListAdapter;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.IdIconValue;
import com.daltelin.model.IdValue;
import com.daltelin.newVehiclesCatalog.NewVehicleCardActivity;
import com.daltelin.newVehiclesCatalog.NewVehicleSearchResultActivity;
import com.daltelin.newVehiclesCatalog.enums.CatalogTypeEnum;
import com.daltelin.newVehiclesCatalog.model.FiltersDTO;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

public class NewVehiclesSearchFragment extends Fragment {
    /**
     * Backing list of the brand RecyclerView; requestFilterData clears and refills whatever list
     * this field points to, so the adapter built over it sees the new rows after
     * notifyDataSetChanged.
     */
    private ArrayList<IdValue> brands;
    private BrandModelAdapter brandAdapter;
    private RecyclerView.LayoutManager brandLayoutManager;
    @BindView(R.id.listViewBrands)
    protected RecyclerView brandsRV;
    @BindView(R.id.brands_progress)
    protected ProgressBar brandsProgressBar;

    /**
     * Header row above the brand list: it shows either the all-brands label or the picked brand,
     * with the close icon visible only while a brand is picked.
     */
    @BindView(R.id.selectedBrandLL)
    protected LinearLayout selectedBrandLL;
    @BindView(R.id.closeBrandIV)
    protected ImageView closeBrandIV;
    @BindView(R.id.textSelectedBrand)
    protected TextView selectedBrandTV;

    /**
     * Backing list of the model RecyclerView, refilled in place by each filter response just like
     * brands.
     */
    private ArrayList<IdValue> models;
    private BrandModelAdapter modelAdapter;
    private RecyclerView.LayoutManager modelLayoutManager;
    @BindView(R.id.listViewModels)
    protected RecyclerView modelsRV;
    @BindView(R.id.models_progress)
    protected ProgressBar modelsProgressBar;

    /**
     * Header row above the model list, handled like the brand header by insertSelectedModel and
     * clearSelectedModel.
     */
    @BindView(R.id.selectedModelLL)
    protected LinearLayout selectedModelLL;
    @BindView(R.id.closeModelIV)
    protected ImageView closeModelIV;
    @BindView(R.id.textSelectedModel)
    protected TextView selectedModelTV;

    /**
     * Types shown in the horizontal TwoWayView; the list instance is shared with typeAdapter, so
     * rebuilding it in the response only needs a notify.
     */
    private ArrayList<IdIconValue> types;
    private TypeListAdapter typeAdapter;

    /**
     * Last parsed filter response; each successful reply overwrites it.
     */
    private FiltersDTO filters;
    private boolean autoLoadFirst = true;

    /**
     * Whether the next response slides the brand list in: brand and model taps set it false so the
     * brand list stays put, a type tap sets it true.
     */
    private boolean animateBrands = true;
    /**
     * False while a brand slide is running, so a response arriving mid-slide does not start a
     * second one.
     */
    private boolean animateBrandsFinish = true;
    /**
     * Whether the next response slides the model list in: false after a model tap, true after a
     * brand or type tap.
     */
    private boolean animateModels = true;

    /**
     * Current picks, read both when building the query in requestFilterData and when filling
     * extras in search; null means no filter at that level.
     */
    private IdIconValue selectedType;
    private IdValue selectedBrand;
    private IdValue selectedModel;

    /**
     * Created with the looper of the thread that builds the fragment and passed to every analytics
     * call.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A LayoutManager can be attached to only one RecyclerView at a time, so each list gets
        // its own.
        brandLayoutManager = new LinearLayoutManager( getContext() );
        modelLayoutManager = new LinearLayoutManager( getContext() );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaced on every view creation so a recreated view never receives a manager still
        // attached to the previous RecyclerView.
        brandLayoutManager = new LinearLayoutManager( getContext() );
        modelLayoutManager = new LinearLayoutManager( getContext() );

        (( SearchActivity )getActivity()).getSupportActionBar()
                .setTitle(getResources().getString(R.string.buscando_en ) + " " + PatioTuercaApp.newVehicleDefaultType());

        // Runs only after onCreateView returned, so the ButterKnife-bound views and getView() are
        // available.
        initializeActivity();

        // Replaces all flags on the host's own intent object with NEW_TASK and CLEAR_TASK; the
        // running activity itself is not restarted.
        getActivity().getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate( R.layout.fragment_new_vehicle_search, container, false );
        ButterKnife.bind(this, view);
        return view;
    }

    private void initializeActivity()
    {
        // The lists must exist before loadTypes, which builds typeAdapter over types.
        types = new ArrayList<>();
        brands = new ArrayList<>();
        models = new ArrayList<>();

        // Must precede requestFilterData, because the response calls
        // typeAdapter.notifyDataSetChanged.
        loadTypes();

        // A placeholder holding only the default type name, so the first request already filters
        // by type. The first response replaces it with the catalog entry whose name matches,
        // ignoring case, or clears it when none matches.
        selectedType = new IdIconValue( null, null, PatioTuercaApp.newVehicleDefaultType() );

        // Queued before the brand and model adapters exist; the response refills whatever lists
        // brands and models point to at that time and notifies their adapters only when they are
        // non-null.
        requestFilterData();

        getView().findViewById( R.id.search_FAB ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        } );

        // Replaces the list created above; from here the adapter and the response handler both use
        // this new instance.
        brands = new ArrayList<>(  );
        brandAdapter = new BrandModelAdapter( brands, 5 );
        brandsRV.setLayoutManager( brandLayoutManager );
        brandsRV.setAdapter( brandAdapter );
        // Brand tap: marks the brand, drops any model, refetches filters for type and brand, and
        // shows the pick in the header.
        brandAdapter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empties the model list and shows its spinner at once, so the previous brand's
                // models disappear until the response refills the list.
                models.clear();
                modelAdapter.notifyDataSetChanged();
                modelsProgressBar.setVisibility( ProgressBar.VISIBLE );


                // The tapped view is expected to be an item root of brandsRV; its adapter position
                // indexes brands because the adapter was built over that same list.
                BrandModelAdapter.ViewHolder vh = ( BrandModelAdapter.ViewHolder ) brandsRV.getChildViewHolder( v );
                selectedBrand = brands.get( vh.getPosition() );

                brandAdapter.setSelectedElement(selectedBrand.getValue());

                GoogleAnalyticsPusher.trackerSendEvent( handler, "BuscadorNuevos",
                        "ListView - Click - Marca seleccionada",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel( CatalogTypeEnum.BRAND,selectedBrand.getValue() ) );
                // Clearing the model first keeps the query to type and brand, e.g. type SUV plus a
                // brand tap yields ...&types=SUV&brands=<brand>.
                selectedModel = null;
                animateBrands = false;
                animateModels = true;
                // The request goes out first; insertSelectedBrand then updates the header and
                // calls clearSelectedModel, which resets the model header too.
                requestFilterData();
                insertSelectedBrand();
            }
        } );

        models = new ArrayList<>(  );
        modelAdapter = new BrandModelAdapter( models, 5 );
        modelsRV.setLayoutManager( modelLayoutManager );
        modelsRV.setAdapter( modelAdapter );
        // Model tap: marks the model, refetches filters with all three parameters and shows the
        // pick in the model header.
        modelAdapter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                BrandModelAdapter.ViewHolder vh = ( BrandModelAdapter.ViewHolder ) modelsRV.getChildViewHolder( v );
                selectedModel = models.get( vh.getPosition() );

                modelAdapter.setSelectedElement(selectedModel.getValue());

                GoogleAnalyticsPusher.trackerSendEvent( handler, "BuscadorNuevos",
                        "ListView - Click - Modelo seleccionado",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel( CatalogTypeEnum.MODEL,selectedModel.getValue() ) );
                // Neither list slides, but the response still refills both lists with data
                // narrowed by the model.
                animateBrands = false;
                animateModels = false;
                requestFilterData();
                insertSelectedModel();
            }
        } );

    }

    /**
     * Opens the next screen from the current picks; without a type it only shows a toast.
     */
    private void search()
    {
        if( selectedType != null ){



            // Default target is the results list, used when neither model branch below applies.
            Intent sri = new Intent( getContext(), NewVehicleSearchResultActivity.class );

            // A picked model opens its card, passing the model name and require_download set to
            // true.
            if( selectedModel != null ) {

                sri = new Intent( getContext(), NewVehicleCardActivity.class );
                sri.putExtra( "model", selectedModel.getValue() );
                sri.putExtra( "require_download", true );
            }

            // A single remaining model opens its card directly
            if( models.size() == 1){

                sri = new Intent( getContext(), NewVehicleCardActivity.class );
                sri.putExtra( "model", models.get( 0 ).getValue() );
                sri.putExtra( "require_download", true );

            }

            // Type and brand extras are added to whichever intent was chosen; the model extra is
            // set only in the card cases.
            if( selectedType != null )
                sri.putExtra( "type", selectedType.getValue() );
            if( selectedBrand != null )
                sri.putExtra( "brand", selectedBrand.getValue() );

            GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                    "Button - Click",
                    "Buscar");
            startActivity( sri );
        } else {
            Toast.makeText( getContext(), "Elija un tipo.", Toast.LENGTH_SHORT ).show();
        }
    }


    /**
     * Builds the filter URL from the current picks, fetches it, and rebuilds the type, brand and
     * model lists from the reply.
     */
    private void requestFilterData()
    {

        String formattedQuery = "";

        // Each parameter is appended only when its pick is non-null, so the query carries just the
        // levels chosen so far.
        String typeParam = selectedType != null ? "&types=" +  Uri.encode(selectedType.getValue()) : "";
        String brandParam = selectedBrand != null ? "&brands=" + Uri.encode(selectedBrand.getValue()) : "";
        String modelParam = selectedModel != null ? "&models=" + Uri.encode(selectedModel.getValue()) : "";

        // Result has the form base?site=S&types=T&brands=B&models=M, with any missing level simply
        // absent.
        String query = PatioTuercaApp.newVehiclesFiltersUrl()
                + "?site=" + PatioTuercaApp.newVehicleSite()
                + typeParam + brandParam + modelParam;

        // Uri.encode already turned spaces in the values into %20, so this replacement only
        // affects spaces in the base URL or the site value, turning them into plus signs.
        formattedQuery = query.replaceAll(" ","+");

        // GET with no request body; the listeners below handle the decoded JSON object or the
        // Volley error.
        JsonObjectPTTokenizedRequest filtersRequest = new JsonObjectPTTokenizedRequest( Request.Method.GET,
                formattedQuery,
                null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {

                    // The value under the data key is parsed by Gson into FiltersDTO; a missing
                    // key throws JSONException, which ends in showFilterError.
                    filters = new Gson().fromJson(response.getString("data"), FiltersDTO.class);
                    // The type list is rebuilt only while autoLoadFirst is true. It stays true
                    // until a response leaves selectedType non-null or the user picks a type, so
                    // later requests keep the types already shown.
                    if( autoLoadFirst ){
                        // Clearing selectedType here drops the placeholder, so only a real catalog
                        // entry can become the selection.
                        types.clear();
                        selectedType = null;
                        for (int i = 0; i < filters.getTypes().size(); i++) {
                            // Entries without a catalog object are skipped; the brand and model
                            // loops below do the same.
                            if( filters.getTypes().get( i ).getCatalog() != null ){
                                Long idType =  filters.getTypes().get( i ).getCatalog().getId();
                                String type = filters.getTypes()
                                        .get( i ).getCatalog().getName();
                                String icon = filters.getTypes()
                                        .get( i ).getCatalog().getIcon();
                                IdIconValue typeValue = new IdIconValue(idType, icon, type);
                                // Match ignores case, e.g. a default of autos selects an entry
                                // named Autos; setSelected lets the adapter highlight it.
                                if( typeValue.getValue().equalsIgnoreCase(PatioTuercaApp.newVehicleDefaultType()) ) {
                                    typeValue.setSelected(true);
                                    selectedType = typeValue;
                                }
                                types.add( typeValue);
                            }
                        }
                        typeAdapter.notifyDataSetChanged();
                        // With no match the handler stops here: brands and models keep their old
                        // contents and their spinners stay as they were, while autoLoadFirst stays
                        // true so the next reply rebuilds the types again.
                        if( selectedType == null ) {
                            Toast.makeText( getActivity(), "No existen datos", Toast.LENGTH_LONG ).show();
                            return;
                        } else autoLoadFirst = false;
                    }

                    // Brands are rebuilt from every reply, so they always reflect the current
                    // type, brand and model filter.
                    brands.clear();
                    for (int i = 0; i < filters.getBrands().size(); i++) {

                        if( filters.getBrands().get(i).getCatalog() != null ){
                            Long idBrand =  filters.getBrands().get( i ).getCatalog().getId();
                            String brand = filters.getBrands()
                                    .get( i ).getCatalog().getName();
                            brands.add( new IdValue(idBrand, brand) );
                        }
                    }
                    if( brandAdapter != null )
                        brandAdapter.notifyDataSetChanged();

                    brandsProgressBar.setVisibility(ProgressBar.GONE);

                    // Slides the brands in only when requested and when no earlier slide is still
                    // running.
                    if(animateBrands & animateBrandsFinish ){
                        // Starts the list brandsRV.getHeight() pixels below its place, e.g. 600 px
                        // for a 600 px list, and moves it to 0 over 800 ms; fill-after keeps it at
                        // its end position.
                        Animation animation = new TranslateAnimation(
                                Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, brandsRV.getHeight(),
                                Animation.ABSOLUTE, 0f );
                        animation.setDuration(800);
                        animation.setFillAfter(true);
                        animation.setAnimationListener( new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                animateBrandsFinish = false;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                animateBrandsFinish = true;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        } );
                        brandsRV.startAnimation( animation );
                    }

                    // Models are rebuilt from every reply; after a brand tap this replaces the
                    // list emptied in the click handler.
                    models.clear();
                    for ( int i = 0; i < filters.getModels().size(); i++) {

                        if( filters.getModels().get(i).getCatalog() != null ){
                            Long idModel =  filters.getModels().get( i ).getCatalog().getId();
                            String model = filters.getModels()
                                    .get( i ).getCatalog().getName();
                            models.add( new IdValue( idModel, model ) );
                        }
                    }
                    if( modelAdapter != null )
                        modelAdapter.notifyDataSetChanged();

                    modelsProgressBar.setVisibility( ProgressBar.GONE );

                    // Same slide as the brands but over 500 ms and without a running-animation
                    // guard.
                    if( animateModels ){
                        Animation animation = new TranslateAnimation(
                                Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, 0f,
                                Animation.ABSOLUTE, modelsRV.getHeight(),
                                Animation.ABSOLUTE, 0f );
                        animation.setDuration(500);
                        animation.setFillAfter(true);
                        modelsRV.startAnimation( animation );
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showFilterError();
                }
            }
        }, new Response.ErrorListener() {
            // Network or server failures only hide the spinners and show a toast; the lists keep
            // their previous contents.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("error", error.toString());
                error.printStackTrace();
                showFilterError();
            }
        }, true);

        // HIGH priority lets the queue dispatch this request ahead of lower-priority ones waiting
        // in the same queue.
        filtersRequest.setPriority(Request.Priority.HIGH);

        AppSingletonQueue.getInstance(getContext()).addToRequestQueue( filtersRequest );

    }

    /**
     * Hides both spinners; the toast is skipped when the fragment no longer has an activity by the
     * time the reply arrives.
     */
    private void showFilterError()
    {
        brandsProgressBar.setVisibility( ProgressBar.GONE );
        modelsProgressBar.setVisibility( ProgressBar.GONE );
        if( getActivity() != null )
            Toast.makeText( getActivity(), "No se pudieron cargar los datos.", Toast.LENGTH_LONG ).show();
    }

    /**
     * Creates typeAdapter over the shared types list and wires type taps; getView() is non-null
     * because this runs from onViewCreated.
     */
    private void loadTypes()
    {
        types.clear();
        typeAdapter = new TypeListAdapter( getContext(), types );

        TwoWayView lvItems = (TwoWayView) getView().findViewById(R.id.lvItems);
        lvItems.setAdapter(typeAdapter);
        lvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The item comes from the adapter, so it is the IdIconValue built by the response,
                // not the initial placeholder.
                selectedType = (IdIconValue) parent.getAdapter().getItem( position );

                GoogleAnalyticsPusher.trackerSendEvent( handler, "BuscadorNuevos",
                        "ListView - Click - Tipo seleccionado",
                        GoogleAnalyticsPusher.getGoogleAnalyticsLabel( CatalogTypeEnum.TYPE,selectedType.getValue() ) );

                typeAdapter.setSelected( position );
                // Stops later replies from rebuilding the type list or overriding the user's
                // choice.
                autoLoadFirst = false;
                // clearSelectedBrand also clears the model; the explicit model call afterwards
                // leaves the same state.
                clearSelectedBrand();
                clearSelectedModel();
                // A new type changes both lists, so both slide in when the reply arrives.
                animateBrands = true;
                animateModels = true;
                requestFilterData();

                // Updates the action bar title to the chosen type; any exception while setting it
                // is ignored.
                if ((( SearchActivity )getActivity()).getSupportActionBar() != null) {

                    try {
                        ((SearchActivity) getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.buscando_en) + " " + selectedType.getValue());
                    } catch( Exception e ){}
                }
            }
        });
    }

    /**
     * Shows the brand spinner and installs a fresh adapter over the emptied brands list; its tap
     * handler sends no analytics event and does not mark the element in the adapter.
     */
    private void loadBrands(){

        brandsProgressBar.setVisibility(ProgressBar.VISIBLE);
        brands.clear();

        brandAdapter = new BrandModelAdapter( brands, 5 );

        brandsRV.setLayoutManager( brandLayoutManager );
        brandsRV.setAdapter( brandAdapter );
        brandAdapter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandModelAdapter.ViewHolder vh = ( BrandModelAdapter.ViewHolder ) brandsRV.getChildViewHolder( v );
                selectedBrand = brands.get( vh.getPosition() );
                selectedModel = null;
                animateBrands = false;
                animateModels = true;
                requestFilterData();
                insertSelectedBrand();
            }
        } );

    }

    /**
     * Same reset for models; here the tap listener is set before the adapter is attached to
     * modelsRV.
     */
    private void loadModels()
    {
        modelsProgressBar.setVisibility( ProgressBar.VISIBLE );
        models.clear();

        modelAdapter = new BrandModelAdapter( models, 5 );

        modelsRV.setLayoutManager( modelLayoutManager );

        modelAdapter.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrandModelAdapter.ViewHolder vh = ( BrandModelAdapter.ViewHolder ) modelsRV.getChildViewHolder( v );
                selectedModel = models.get( vh.getPosition() );
                animateBrands = false;
                animateModels = false;
                requestFilterData();
                insertSelectedModel();
            }
        } );

        modelsRV.setAdapter( modelAdapter );
    }

    /**
     * Shows the picked brand in bold primary color with the close icon, and makes the row, the
     * label and the icon each clear the brand when tapped.
     */
    private void insertSelectedBrand(){

        selectedBrandTV.setText(selectedBrand.getValue());
        closeBrandIV.setVisibility( View.VISIBLE );
        selectedBrandTV.setTextColor( getResources().getColor( R.color.search_primary ));
        selectedBrandTV.setTypeface( null, Typeface.BOLD );
        // The row, label and icon handlers are identical: send the all-brands event, hide the
        // icon, reset the header and models, unmark the adapter element and refetch with type
        // only.
        selectedBrandLL.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todas las Marcas");
                closeBrandIV.setVisibility( View.GONE );
                clearSelectedBrand( );
                brandAdapter.setSelectedElement(null);
                brandAdapter.notifyDataSetChanged();
                requestFilterData();
            }
        } );

        selectedBrandTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todas las Marcas");
                closeBrandIV.setVisibility( View.GONE );
                clearSelectedBrand( );
                brandAdapter.setSelectedElement(null);
                brandAdapter.notifyDataSetChanged();
                requestFilterData();
            }
        } );

        closeBrandIV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todas las Marcas");
                closeBrandIV.setVisibility( View.GONE );
                clearSelectedBrand( );
                brandAdapter.setSelectedElement(null);
                brandAdapter.notifyDataSetChanged();
                requestFilterData();
            }
        } );

        // Fades the label in over 500 ms; fill-after keeps it fully opaque.
        Animation animation = new AlphaAnimation(0.0f, 1.0f  );
        animation.setDuration( 500 );
        animation.setFillAfter(true);
        selectedBrandTV.startAnimation(animation);
        selectedBrandLL.setBackgroundResource( R.drawable.bottom_red );
        // A new brand makes any model pick stale, so the model header is reset here as well.
        clearSelectedModel();
    }

    /**
     * Mirrors insertSelectedBrand for the model header; its handlers refetch with type and brand
     * before unmarking the model in the adapter.
     */
    private void insertSelectedModel(){

        selectedModelTV.setText(selectedModel.getValue());
        closeModelIV.setVisibility( View.VISIBLE );
        selectedModelTV.setTextColor( getResources().getColor( R.color.search_primary ));
        selectedModelTV.setTypeface( null, Typeface.BOLD );
        selectedModelLL.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todos los Modelos");
                closeModelIV.setVisibility( View.GONE );
                clearSelectedModel( );
                requestFilterData();
                modelAdapter.setSelectedElement(null);
                modelAdapter.notifyDataSetChanged();
            }
        } );

        selectedModelTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todos los Modelos");
                closeModelIV.setVisibility( View.GONE );
                clearSelectedModel( );
                requestFilterData();
                modelAdapter.setSelectedElement(null);
                modelAdapter.notifyDataSetChanged();
            }
        } );

        closeModelIV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalyticsPusher.trackerSendEvent(handler, "BuscadorNuevos",
                        "ListView - Click",
                        "Todos los Modelos");
                closeModelIV.setVisibility( View.GONE );
                clearSelectedModel( );
                requestFilterData();
                modelAdapter.setSelectedElement(null);
                modelAdapter.notifyDataSetChanged();
            }
        } );

        Animation animation = new AlphaAnimation(0.0f, 1.0f  );
        animation.setDuration( 500 );
        animation.setFillAfter(true);
        selectedModelTV.startAnimation(animation);
        selectedModelLL.setBackgroundResource( R.drawable.bottom_red );

    }

    /**
     * Resets the brand pick and header to the all-brands state, and empties and resets the models
     * too since they depended on the brand.
     */
    private void clearSelectedBrand( ){
        selectedBrand = null;
        selectedBrandTV.setText( R.string.all_brands );
        selectedBrandTV.setTextColor( getResources().getColor( R.color.search_secondary ));
        selectedBrandTV.setTypeface( null, Typeface.NORMAL );
        // The label's clear handler is replaced by a no-op, so tapping the all-brands label does
        // nothing; the row and icon listeners remain set.
        selectedBrandTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        } );
        // Resource id 0 removes the background drawable set while a brand was picked.
        selectedBrandLL.setBackgroundResource( 0 );
        // The model list is emptied without a notify; the next filter response refills it and
        // notifies the adapter.
        models.clear();
        clearSelectedModel();
    }

    /**
     * Needs modelAdapter to exist, which holds once initializeActivity has run; before that this
     * would throw NullPointerException.
     */
    private void clearSelectedModel(){
        selectedModel = null;
        modelAdapter.setSelectedElement(null);
        selectedModelTV.setText( R.string.all_models );
        selectedModelTV.setTextColor( getResources().getColor( R.color.search_secondary ));
        selectedModelTV.setTypeface( null, Typeface.NORMAL );
        selectedModelTV.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        } );
        selectedModelLL.setBackgroundResource( 0 );
    }

    /**
     * Can return the placeholder with a null id before the first reply, null when no type matched,
     * or the entry chosen from the catalog.
     */
    public IdIconValue getSelectedType(){
        return this.selectedType;
    }

}
