/*
 * Shows one new-vehicle model card: a 4:3 photo pager in a collapsing app bar, a starting price, a
 * summary, a list of versions and a contact button. onCreate takes the listing vehicle from the
 * intent extras, or first fetches it by brand and model, and then runs initialize(). initialize()
 * shows the listing photo and, after a delay, loadVehicle() builds the model-detail URL that
 * loadVehicleDetail() requests. The parsed ModelDetailDTO is kept in vehicleDetail, fills the text
 * views and is read later by the version rows, the gallery and the contact screen. The nested
 * fragment and adapter draw the pager pages, and a tap on a page records its index in the static
 * photoId before launchGallery opens the full-screen gallery.
 */
package com.daltelin.newVehiclesCatalog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.DraweeTransition;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.BaseActivity;
import com.daltelin.DescriptionActivity;
import com.daltelin.FullScreenViewActivity;
import com.daltelin.R;
import com.daltelin.VehicleService;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.TypeNameCount;
import com.daltelin.newVehiclesCatalog.Version.VersionPortraitActivity;
import com.daltelin.newVehiclesCatalog.model.MediaDTO;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.newVehiclesCatalog.model.VersionAttributeDTO;
import com.daltelin.newVehiclesCatalog.model.VersionDTO;
import com.daltelin.util.FloatingToolbarButton;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Pager;
import com.daltelin.util.Util;
import com.daltelin.util.VehicleUriFilter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewVehicleCardActivity extends BaseActivity{

    /**
     * Created in initialize() around a list that holds only the listing photo; setDataOnSlider()
     * later empties it and refills it with the detail media.
     */
    protected GalerryCollectionPagerAdapter mDemoCollectionPagerAdapter;
    private String url;
    /**
     * Filled by the detail response with one URL per media item, with the size placeholder already
     * substituted, and read once by setDataOnSlider().
     */
    private ArrayList<String> urlImageList = new ArrayList<>();
    /**
     * Version names from vehicleDetail.versionList(); only their count is used, to choose between
     * the singular and plural labels.
     */
    private List<String> versionList;
    private NewVehicleSimple vehicle;
    private ModelDetailDTO vehicleDetail;
    private int idActiveVersion = 0;
    private int versionLength = 0;

    protected boolean loadVersionTitles = true;
    protected Handler handler = new Handler();

    /**
     * Static, so it is shared by every instance: a gallery page writes its index here just before
     * launchGallery reads it as the starting position.
     */
    public static int photoId;
    private Pager pager = new Pager();

    private VehicleUriFilter vehicleUriFilter = new VehicleUriFilter();

    /**
     * Set only by setDataOnSlider(); it stays 0 until then, so the page counter stays empty while
     * only the listing photo is shown.
     */
    private int countImages;
    /**
     * Screen width in pixels; despite the name it is the image width used in the size parameter.
     */
    private int imageWeight;
    private int imageHeight;
    /**
     * Size token put in place of [SIZE_PLACEHOLDER] in photo URLs, built in onCreate from the
     * screen width and the 4:3 height.
     */
    private String image_Parameter;
    /**
     * Model id that loadVehicle() puts in the detail URL; when it is null the screen closes with a
     * notice.
     */
    private Long idVehicle;
    private int windowsHeight= 0;

    private SparseArray<TableGroupELV> tableGroupELV;
    private static boolean galeryVisible;
    private Toolbar toolbar;

    @BindView(R.id.contentLL)
    protected View contentLL;
    @BindView(R.id.progressBar)
    protected View progressBar;
    @BindView(R.id.from)
    protected TextView from;
    @BindView(R.id.versions)
    protected TextView versions;
    @BindView(R.id.price)
    protected TextView price;
    @BindView(R.id.currency)
    protected TextView currency;
    @BindView(R.id.pageNumberTV)
    protected TextView pageNumberTV;
    @BindView(R.id.descriptionTV)
    protected TextView descriptionTV;
    @BindView(R.id.allDescriptionTV)
    protected TextView allDescriptionTV;
    @BindView(R.id.vdCardTitleTV)
    protected TextView vdCardTitleTV;
    @BindView(R.id.vdDescripcionCard)
    protected CardView descripcionCard;
    @BindView(R.id.mainappbar)
    protected View appBar;
    @BindView(R.id.pager)
    protected ViewPager mViewPager;
    @BindView(R.id.versionListLL)
    protected LinearLayout versionListLL;
    @BindView(R.id.infoNCV)
    protected NestedScrollView infoNCV;
    @BindView(R.id.toolbar)
    protected Toolbar mActionBarToolbar;
    @BindView(R.id.collapsing)
    protected CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.container)
    protected LinearLayout mFabExpandLayout;
    @BindView(R.id.snackbarPosition)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.message_FAB)
    protected FloatingActionButton messageFAB;
    @BindView(R.id.pagerContainerRL)
    protected RelativeLayout pagerContainerRL;


    /**
     * Assigned at the end of onCreate, which can be after initialize() has already run; the scroll
     * listener reads it only when the user scrolls, by which time onCreate has returned.
     */
    private FloatingToolbarButton floatingToolbarButton;

    @Override
    protected void executeActivityAnimation() {
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        GoogleAnalyticsPusher.trackerSendEvent(handler, "DetalleNuevos","Activity Loaded", "Carga nuevos detalle");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vehicle_card);

        ButterKnife.bind(this);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Example: on a 1080-pixel-wide screen imageHeight is 1080 * 3 / 4 = 810 and
        // image_Parameter becomes "1080X810XC".
        windowsHeight = metrics.heightPixels;
        imageWeight = metrics.widthPixels;
        imageHeight = imageWeight * 3 / 4;
        image_Parameter = imageWeight + "X" + imageHeight + "XC";


        // The collapsing toolbar gets the same height as the 4:3 image, so the pager photo fills
        // the app bar.
        collapsingToolbarLayout.getLayoutParams().height = imageHeight;

        Bundle bundle = getIntent().getExtras();
        // Defaults to false; Bundle.getBoolean also returns false when "require_download" is
        // absent, so the listing parcel path is the default.
        Boolean requireDownload = false;
        setSupportActionBar(mActionBarToolbar);
        // With no extras the activity finishes and returns at once, so neither initialize() nor
        // the FAB helper is set up.
        if(bundle != null) {
            requireDownload = bundle.getBoolean("require_download");
            vehicle = bundle.getParcelable("vehicleBundle");

        }else{
            finish();
            return;
        }

        // The download path asks for new vehicles filtered by the brand and model names from the
        // extras, uses the first result and finishes when the result is null or empty.
        if(requireDownload) {
            pager = new Pager();
            ArrayList<TypeNameCount> filters = new ArrayList<>();
            filters.add(new TypeNameCount(bundle.getString("brand"), 1L, AttributeTypeEnum.BRAND));
            filters.add(new TypeNameCount(bundle.getString("model"), 1L, AttributeTypeEnum.MODEL));

            // The title is blanked while the request runs; initialize() sets the real one once a
            // vehicle arrives.
            setTitle("");
            VehicleService vehicleService = new VehicleService(getApplicationContext());
            vehicleService.getNewVehicleListFilter(new Response.Listener<List<NewVehicleSimple>>() {
                @Override
                public void onResponse(List<NewVehicleSimple> results) {
                    if (results != null){
                        if(results.size() > 0){
                            vehicle = results.get(0);
                            if(toolbar != null)
                                toolbar.setTitle("");
                            if (getActionBar()!= null)
                                getActionBar().setTitle("");
                            // Only this path runs initialize() without PreloadToTransition(), so
                            // it does not postpone the enter transition.
                            idVehicle = vehicle.getModelId();
                            initialize();
                        }else{
                            finish();
                        }
                    }else{
                        finish();
                    }
                }
            }, pager, bundle.getString("type"), filters, vehicleUriFilter);
        }else{
            // The listing parcel is already there, so the detail load starts at once behind a
            // postponed shared-element transition.
            idVehicle = vehicle.getModelId();
            PreloadToTransition();
        }

        floatingToolbarButton = new FloatingToolbarButton(this, messageFAB, mFabExpandLayout);

    }

    /**
     * Pospone la transicion de entrada y la inicia tras 500 milisegundos
     */
    private void PreloadToTransition(){
        // initialize() runs before the transition is postponed, so the pager already has its
        // adapter and first page when the delayed start fires.
        final int millisecondsWait = 500;
        initialize();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            postponeEnterTransition();
        }

        // Below Lollipop nothing is postponed and the method only initializes the screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            mViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startPostponedEnterTransition();
                    }
                }
            }, millisecondsWait);
    }

    /**
     * Draws the screen from the listing data alone and schedules the detail request, so the photo
     * and title appear before the network answer.
     */
    private void initialize() {
        setTitle(vehicle.getBrand() + " " + vehicle.getModel() + " (" + vehicle.getYear() + ")");

        // Page count given to the adapter; it matches the single URL in urlImages.
        int fotosMedia = 1;
        String image_Url = "";
        if (vehicle.getPhoto() != null && !vehicle.getPhoto().isEmpty()) {
            image_Url = vehicle.getPhoto().replaceAll("fotos_nginx", "fotosmobile");
            image_Url = image_Url.replaceAll("\\[SIZE_PLACEHOLDER\\]", image_Parameter);
        } else {
            image_Url = "res://drawable/" + R.drawable.no_pic;
        }

        List<String> urlImages = new ArrayList<>();
        urlImages.add(image_Url);

        mDemoCollectionPagerAdapter = new GalerryCollectionPagerAdapter(
                getSupportFragmentManager(), fotosMedia, urlImages);

        // The counter is set in onPageScrolled, so it also updates while the user drags; example:
        // at position 2 with 5 images it shows "3/5".
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float v, int i1) {

                if (countImages > 1) {
                    pageNumberTV.setText((position + 1) + "/" + countImages);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }


        });
        mViewPager.setAdapter(mDemoCollectionPagerAdapter);

        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(android.R.color.white));

        // The detail request starts 500 ms after initialize(), after the first photo has been set
        // up.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                loadVehicle();
            }
        }, 500);

        // The collapsed button and the expanded toolbar layout open the same contact screen.
        messageFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               contact();
            }
        });
        mFabExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });

        infoNCV.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Scrolling up (scrollY falling) expands a contracted FAB (type 0) and scrolling
                // down contracts an expanded one (type 1); the animation check keeps a second
                // animation from starting while one is running.
                if(scrollY < oldScrollY && floatingToolbarButton.getmFabType()==0 && !floatingToolbarButton.isFabAnimationExecuting()){
                    floatingToolbarButton.expandFab();
                }else if(scrollY > oldScrollY && floatingToolbarButton.getmFabType()==1 && !floatingToolbarButton.isFabAnimationExecuting()){
                    floatingToolbarButton.contractFab();
                }
            }
        });
    }

    /**
     * Builds the model-detail URL and starts the request. Example: with id 123 the URL is the base
     * URL, then "123/model-detail-with-schema?year=CURRENT&site=", the site value and the
     * lightweigt string, appended with no separator.
     */
    private void loadVehicle(){
        if(idVehicle == null){
            Toast.makeText(getApplicationContext(), "Información no disponible... vuelva a intentar en unos segundos", Toast.LENGTH_SHORT).show();
           finish();
           return;
        }

        String json = getString(R.string.lightweigt);

        String baseURL = PatioTuercaApp.newVehiclesModelDetailUrl();

        url = baseURL+idVehicle+"/model-detail-with-schema?year=CURRENT&site="+ PatioTuercaApp.newVehicleSite() + json;

        loadVehicleDetail();
    }

    /**
     * Sends a tokenized Volley GET at IMMEDIATE priority through the shared queue. On success it
     * parses the "data" object and fills the card; on a network error or a JSONException it shows
     * the loading notice and closes the screen.
     */
    private void loadVehicleDetail(){

        JsonObjectPTTokenizedRequest stringRequestVehicleDetail = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            // Lets Gson parse date strings such as 2020-01-31T10:00:00-0500 in the
                            // model detail.
                            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ"); //Format of incoming date string
                            Gson gson = gsonBuilder.create();
                            // The model detail sits under "data". A missing key throws
                            // JSONException, which shows a notice and closes the screen.
                            vehicleDetail = gson.fromJson(response.getString("data"), ModelDetailDTO.class);
                            // A detail with no id changes nothing: the progress bar stays visible
                            // and no version rows or gallery images are loaded.
                            if(vehicleDetail.getId()!=null) {
                                if(vehicleDetail.getMedias()!=null && !vehicleDetail.getMedias().isEmpty()){
                                    for (MediaDTO mdto:vehicleDetail.getMedias()){
                                        String link = mdto.getTreatedUrl();
                                        String feedUrl = link.replaceAll("\\[SIZE_PLACEHOLDER\\]", image_Parameter);
                                        urlImageList.add(feedUrl);
                                    }
                                }

                                // The headline price is the lowest version price, parsed with
                                // Long.valueOf before formatting.
                                price.setText(formatCurrency(Long.valueOf(vehicleDetail.getMinVersionPrice())));
                                String description = vehicleDetail.getSummary();

                                //Si existe una descripcion válida.
                                if(description.length()>10){
                                    descripcionCard.setVisibility(View.VISIBLE);
                                    if(description.length()>200){
                                        //se acorta la longitud de la descripcion
                                        allDescriptionTV.setText("Ver descripción completa");
                                        descriptionTV.setText(Html.fromHtml(description.substring(0, 200)+"..."));
                                        allDescriptionTV.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Intent descriptionIntent = new Intent(getApplicationContext(), DescriptionActivity.class);
                                                descriptionIntent.putExtra("titleBundle", "Descripción");
                                                descriptionIntent.putExtra("messageBundle", description);
                                                GoogleAnalyticsPusher.trackerSendEvent(handler, "DetalleNuevos","Button - Click - Ver descripción completa", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
                                                startActivity(descriptionIntent);
                                            }
                                        });
                                    }else{
                                        //No requiere abrir uno nuevo activity donde muestra más descripcion
                                        allDescriptionTV.setText("");
                                        descriptionTV.setText(Html.fromHtml(description));
                                    }
                                }else{
                                    descripcionCard.setVisibility(View.GONE);
                                    descriptionTV.setText("");
                                }
                                // The title is replaced with the brand, model and year from the
                                // detail, which may differ from the listing values shown by
                                // initialize().
                                NewVehicleCardActivity.this.setTitle(vehicleDetail.getBrand().getName()+" "+vehicleDetail.getModel().getName()+" ("+vehicleDetail.getYear()+")");
                                versionList = vehicleDetail.versionList();
                                idActiveVersion=0;
                                versionLength = versionList.size();

                                // Every count other than 1, zero included, gets the plural label
                                // and the "Desde" prefix; example: 3 gives "3 versiones". A single
                                // version leaves the from label unchanged.
                                if(versionLength !=1) {
                                    vdCardTitleTV.setText(versionLength+" versiones");
                                    versions.setText(versionLength +" versiones");
                                    from.setText("Desde");
                                }else{
                                    versions.setText(versionLength + " versión");
                                    vdCardTitleTV.setText(versionLength +" Versión");
                                }

                                // Both steps are posted to the handler, so they run after this
                                // callback returns; the version list comes after 10 ms and the
                                // gallery after 1000 ms.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        fillVersionCard();
                                    }
                                }, 10);

                                handler.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        setDataOnSlider();
                                    }
                                }, 1000);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            toastCargandoDatos();
                            finish();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Any Volley failure, such as a timeout or an error status, shows the loading
                // notice and closes the screen.
                volleyError.printStackTrace();
                toastCargandoDatos();
                finish();
            }
        }, false);
        stringRequestVehicleDetail.setPriority(Request.Priority.IMMEDIATE);
        AppSingletonQueue.getInstance(this).addToRequestQueue(stringRequestVehicleDetail);

    }
        /**
         * Metodo que se encarga de visualizar los datos de la version del vehiculo.
         */
        private void fillVersionCard(){
            // One intent is shared by all rows; each click overwrites "vehicleVersionsSelected"
            // before starting the activity, so the last row tapped decides the version shown.
            final Intent versionIntent = new Intent(getApplicationContext(), VersionPortraitActivity.class);
            versionIntent.putExtra("vehicleVersionsMap", vehicleDetail);
            // Old rows are removed first, so running this again does not add the versions twice.
            versionListLL.removeAllViews();
            // The progress bar is hidden and the content shown here, after the detail has loaded.
            progressBar.setVisibility(View.GONE);
            contentLL.setVisibility(View.VISIBLE);
            // The currency symbol is read from shared preferences under "currencySymbol" followed
            // by the vehicle's currency id.
            currency.setText( Util.obtainStringFromSharedPreferences(getApplicationContext(),"currencySymbol"+vehicle.getCurrencyId()));
            LinearLayout linearLayout = new LinearLayout(this);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            llp.setMargins(15, 15, 0, 0);
            // j counts the rows added across all categories and picks the alternating background;
            // i walks the schema categories.
            int j=0;
            int i=0;
            versionIntent.putExtra("vehicleBundle", vehicle);
            while(i < vehicleDetail.getSchemaVersions().size()){
                // Rows come only from a category named "Precio" whose first attribute is also
                // "Precio". Each map entry is one version: the key is its name and the first value
                // is its price.
                if("Precio".equals(vehicleDetail.getSchemaVersions().get(i).getCategoryName())){
                    VersionAttributeDTO versionAttribute = vehicleDetail.getSchemaVersions().get(i).getAttributes().get(0);
                    if("Precio".equals(versionAttribute.getAttributeName())) {
                        for (final Map.Entry<String, List<String>> entry : versionAttribute.getVersionValues().entrySet()) {
                            View versionRowCardView = getLayoutInflater().inflate(R.layout.version_row_card, null);
                            TextView versionName = versionRowCardView.findViewById(R.id.title);
                            versionName.setText(entry.getKey());

                            TextView price = versionRowCardView.findViewById(R.id.subtitle);
                            price.setText( Util.obtainStringFromSharedPreferences(getApplicationContext(),"currencySymbol"+vehicle.getCurrencyId()) + " " + formatCurrency(Long.valueOf(entry.getValue().get(0))));

                            versionRowCardView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    versionIntent.putExtra("vehicleVersionsSelected", entry.getKey());
                                    GoogleAnalyticsPusher.trackerSendEvent(handler,"DetalleNuevos","VersionList - Click - Ver Atributos de la Versión", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, entry.getKey()));
                                    startActivity(versionIntent);
                                }
                            });

                            // Example: with three versions, rows 0 and 2 get the f6 bottom border
                            // and row 1 gets the fa right-bottom border.
                            if(j%2==0){
                                versionRowCardView.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_bottom_f6);
                            }else{
                                versionRowCardView.setBackgroundResource(R.drawable.border_shadow_vehicle_detail_right_bottom_fa);
                            }
                            j++;
                            versionListLL.addView(versionRowCardView);
                        }
                    }
                }
                i++;
            }
        }

    /**
     * Metodo que pone las imagenes del vehiculo en el control de visualización.
     */
    private void setDataOnSlider() {

        // Runs only when the detail had media; otherwise the listing photo stays the only page.
        if (urlImageList!=null && !urlImageList.isEmpty()){

            List<String> images = new ArrayList<>();
            String tmpUrl;
            // Counted again from zero, so the page counter shows the number of detail images.
            countImages = 0;
            // clean() empties the same list that was passed to the adapter in initialize(), so the
            // listing photo shown first is dropped and only the detail media remain; an
            // empty urlImageList leaves the listing photo in place.
            mDemoCollectionPagerAdapter.clean();
            for (String s : urlImageList) {

                tmpUrl = s;
                // The same path segment swap that initialize() applies to the listing photo is
                // applied to each media URL.
                tmpUrl = tmpUrl.replace("fotos_nginx", "fotosmobile");
                s.replace("800x600xC", "300");
                tmpUrl = tmpUrl.replaceAll("fotos_nginx", "fotosmobile");

                images.add(tmpUrl);

                countImages++;
                mDemoCollectionPagerAdapter.addImage(tmpUrl);

            }
            // Tells the ViewPager that the adapter's count and URLs changed, so it rebuilds its
            // pages.
            mDemoCollectionPagerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Metodo que se encarga de cargar los datos del vehiculo en el activity para visiualizar la galeria.
     *
     * @param context actividad que muestra la ficha del vehiculo
     */
    public static void launchGallery(Context context){
        // Static so a gallery fragment can call it; the context is cast to this activity, so it
        // has to be a NewVehicleCardActivity.
        Handler handler = new Handler();
        Intent galleryIntent = new Intent(context, FullScreenViewActivity.class);
        galleryIntent.putExtra("position", photoId);

        NewVehicleCardActivity vehicleCardActivity = (NewVehicleCardActivity) context;

        Bundle bundle = new Bundle();

        // Both the model detail and the listing vehicle are required; before the detail has loaded
        // a tap only shows the loading notice.
        if(vehicleCardActivity.vehicleDetail != null) {
            bundle.putParcelable("vehicleDetailBundle", vehicleCardActivity.vehicleDetail);
            if(vehicleCardActivity.vehicle != null) {
                bundle.putParcelable("vehicleBundle", vehicleCardActivity.vehicle);
                galleryIntent.putExtras(bundle);
                GoogleAnalyticsPusher.trackerSendEvent(handler,"DetalleNuevos","Image - Click", "Abrir Galería");
                context.startActivity(galleryIntent);
            }else{
                Toast.makeText(context, R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(context, R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // From Lollipop on, going back runs the shared-element return transition instead of
        // closing the screen at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            supportFinishAfterTransition();
        }else{
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item other than share, the home button included, closes the screen the same
        // way as back; share logs an event and calls shareNewVehicleUrl with the listing vehicle.
        if (item.getItemId() != R.id.action_share) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                supportFinishAfterTransition();
            }else{
                finish();
            }
            return true;
        } else {
            GoogleAnalyticsPusher.trackerSendEvent(handler,"DetalleNuevos","Toolbar Button - Click - Compartir", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
            shareNewVehicleUrl(vehicle);
            return true;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.vehicle_detail_menu, menu);
        // The detail menu is shared with other screens; its favorite item is hidden here.
        MenuItem item = menu.findItem(R.id.favorite);
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Opens NewVehicleMessageActivity only once both the model detail and the listing vehicle
     * exist; otherwise it shows the loading notice.
     */
    private void contact(){
        Intent intent = new Intent(NewVehicleCardActivity.this, NewVehicleMessageActivity.class);
        if (vehicleDetail!=null) {
            intent.putExtra("vehicleDetailBundle", vehicleDetail);
            intent.putExtra("vehicleVersionsMap", getVersionsAsJsonString());
            if (vehicle!=null){
                intent.putExtra("vehicleBundle", vehicle);
                GoogleAnalyticsPusher.trackerSendEvent(handler,"DetalleNuevos","Button - Click - Ir a Mensaje", GoogleAnalyticsPusher.getGoogleAnalyticsLabel(vehicle, null));
                startActivity(intent);
            }else{
                toastCargandoDatos();
            }
        }else{
            toastCargandoDatos();
        }
    }

    /**
     * Maps each raw version id to its name, in the order of getVersionRaws(); a repeated id keeps
     * its first position but takes the later name. Example: ids 12 and 15 named GL and GLX give
     * {"12":"GL","15":"GLX"}, because Gson writes map keys as strings; no versions give "{}".
     */
    private String getVersionsAsJsonString(){
        Map<Long,String> versionMap = new LinkedHashMap<>();

        if(vehicleDetail.getVersionRaws()!=null && !vehicleDetail.getVersionRaws().isEmpty()) {
            for (VersionDTO versions : vehicleDetail.getVersionRaws()) {
                versionMap.put(versions.getId(), versions.getName());
            }
        }
        Gson gson = new Gson();
        return gson.toJson(versionMap);
    }

    private void toastCargandoDatos(){
        Toast.makeText(this, R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
    }





    /**
     * One pager page: it loads the URL in ARG_OBJECT and, on tap, opens the full-screen gallery at
     * the page index in NUMBER.
     */
    public static class GaleryObjectFragment extends Fragment {
        public static final String ARG_OBJECT = "object";
        public static final String NUMBER = "number";
        public static final String FIRST = "first";

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_section_gallery, container, false);
            final Bundle args = getArguments();

            SimpleDraweeView vehicleDrawee = rootView.findViewById(R.id.vehicleDrawee);
            final int photoNumber = args.getInt(NUMBER);

            // Only the first page carries the "vehicleImage" transition name and sets the window's
            // shared-element transitions: center-crop to fit-center on enter and back again on
            // return.
            if(args.getBoolean(FIRST)) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    vehicleDrawee.setTransitionName("vehicleImage");
                    getActivity().getWindow().setSharedElementEnterTransition(
                            DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.CENTER_CROP,
                                    ScalingUtils.ScaleType.FIT_CENTER));
                    getActivity().getWindow().setSharedElementReturnTransition(
                            DraweeTransition.createTransitionSet(ScalingUtils.ScaleType.FIT_CENTER,
                                    ScalingUtils.ScaleType.CENTER_CROP));
                }
                drawPhoto(args,vehicleDrawee,true);
            }else{
                drawPhoto(args,vehicleDrawee,false);
            }

           rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is kept in the static field because launchGallery takes only a
                    // context.
                    NewVehicleCardActivity.photoId = photoNumber;
                    NewVehicleCardActivity.launchGallery(getContext());
                }
            });

            return rootView;
        }

        /**
         * Decodes the image at a size of about 800x600. The first page is requested at HIGH
         * priority so the transition image loads first, and the other pages use the default
         * priority. The old controller is passed on so the view can reuse it.
         */
        private void drawPhoto(final Bundle args, SimpleDraweeView vehicleDrawee, boolean priorityHigh){
            ResizeOptions resizeOptions = new ResizeOptions(800, 600);
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(args.getString(ARG_OBJECT)))
                    .setResizeOptions(resizeOptions)
                    .setRequestPriority(Priority.HIGH)
                    .build();
            if(!priorityHigh)
                imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(args.getString(ARG_OBJECT)))
                    .setResizeOptions(resizeOptions)
                    .build();
            vehicleDrawee.setController(Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(vehicleDrawee.getController())
                    .build());
        }
    }

    /**
     * Keeps the page URLs and a separate count. The constructor takes both, so the count given has
     * to match the list size, and addImage and clean keep the two in step.
     */
    public static class GalerryCollectionPagerAdapter extends FragmentStatePagerAdapter {

        TextView txtvNumb;
        int count;
        List<String> images;

        public GalerryCollectionPagerAdapter(FragmentManager fm, int count,
                                             List<String> images) {
            super(fm);


            this.count = count;
            this.images = images;

        }

        /**
         * Adds to the same list object the adapter was given, so the caller's list grows too.
         */
        public void addImage(String url) {

            this.images.add(url);
            this.count++;

        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment from its arguments; index 0 is marked FIRST so that
            // only it sets up the shared-element transition.
            Fragment fragment = new GaleryObjectFragment();
            Bundle args = new Bundle();
            args.putString(GaleryObjectFragment.ARG_OBJECT, images.get(position));
            args.putInt(GaleryObjectFragment.NUMBER, position);
            Boolean itsFirst = position==0;
            args.putBoolean(GaleryObjectFragment.FIRST, itsFirst);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles count from 1; example: position 0 gives "1 ".
            return (position + 1) + " ";
        }

        /**
         * Empties the list the adapter was given and sets the count to 0; the caller has to call
         * notifyDataSetChanged after refilling it.
         */
        public void clean() {
            this.images.clear();
            this.count = 0;
        }

    }
}
