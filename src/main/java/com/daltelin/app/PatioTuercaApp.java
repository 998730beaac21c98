/*
 * Holds the app's process-wide configuration. On startup the Application subclass brings up crash
 * reporting, the Facebook SDK and Fresco, plus OneSignal for one country build. It then reads two
 * asset property files and stores every backend endpoint as a static string. Base addresses come
 * from server.properties and endpoint paths from serviceUrl.properties, joined by plain string
 * concatenation. Most static accessors check their field for null and, if it is null, re-run the
 * whole load through the stored application context. The class also shares mutable session values
 * across screens: favorite ids, selected search filters and two lazily cached banner flags.
 */
package com.daltelin.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.daltelin.R;
import com.daltelin.model.TypeNameCount;
import com.daltelin.util.AssetsPropertyReader;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PatioTuercaApp extends Application {

    /**
     * Endpoints from here through termsAndConditionsUrl are all the secure server base followed by
     * a path from serviceUrl.properties; they stay null until initializeDataFromProperties runs.
     */
    private static String typesUrl;
    private static String searchUrl;
    private static String vehicleDetailUrl;
    private static String brandsUrl;
    private static String subtypesUrl;
    private static String modelsUrl;
    private static String secureObtainTokenUrl;
    private static String contactUrl;
    private static String wizardUrl;
    private static String vehicleDetailWebUrl;
    private static String countTotalVehiclesUrl;
    private static String currencyUrl;
    private static String currenciesUrl;
    private static String yearRangeUrl;
    private static String termsAndConditionsUrl;

    /**
     * The first three of these are taken as-is from server.properties. The rest are built on the
     * new-vehicle, leads or admin base addresses, or on the plain server address for the web
     * detail page.
     */
    private static String newVehicleCatalog;
    private static String newVehicleSite;
    private static String newVehicleDefaultType;
    private static String newVehiclesFiltersUrl;
    private static String newVehiclesSearchUrl;
    private static String newVehiclesModelDetailUrl;
    private static String newVehiclesGenerateLeadUrl;
    private static String newVehiclesSearchLocationsUrl;
    private static String newVehiclesDetailWebUrl;

    private static String checkEmailUrl;
    private static String userSignUpUrl;
    private static String retrieveUserUrl;
    private static String userEditUrl;
    private static String userUpdateCellphoneUrl;
    private static String userUploadImageUrl;
    private static String userChangePasswordUrl;
    private static String recoverPasswordUrl;
    private static String userSignInUrl;
    private static String userSignInFacebook;
    private static String userRefreshToken;
    private static String userFindEmailByFacebookId;
    private static String userSignInGoogle;
    private static String userFindEmailByGoogleId;
    private static String dashboardUrl;
    /**
     * Base addresses read directly from server.properties; the endpoint fields are built on them,
     * so they must be assigned first in initializeDataFromProperties.
     */
    private static String serverUrl;
    private static String serverSecureUrl;
    private static String newVehiclesServerUrl;
    private static String newVehiclesLeadsServerUrl;
    private static String newVehiclesAdminServerUrl;
    private static String saveFavoriteUrl;
    private static String deleteFavoriteUrl;
    private static String searchFavoriteUrl;
    private static String saveFavoriteBulkUrl;
    private static String deleteFavoriteBulkUrl;
    private static String searchDealersByUserDealerIdUrl;
    /**
     * Shared mutable list, created empty in onCreate and not reassigned anywhere else here, so it
     * is null before onCreate and every caller sees the same instance afterwards.
     */
    private static List<Long> favoriteIds;
    private static String userMessages;
    private static String gcmProjectNumber;
    /**
     * Application context saved in onCreate; initializeValues and the banner flags dereference it,
     * so they throw NullPointerException if called before onCreate.
     */
    private static Context context;
    private static String suggestedBrands;
    /**
     * Search filters shared across screens; null until setSelectedFilters is called.
     */
    private static ArrayList<TypeNameCount> selectedFilters;
    private static String allTypesUrl;
    private static String brandWithModel;
    private static String stateWithCity;
    private static String catalogUrl;
    private static String vehicleUnpublishedUrl;
    private static String vehicleVerifyUrl;
    private static String vehicleHighlightUrl;
    private static String vehicleRepublishedUrl;
    /**
     * Second vehicle detail endpoint, built from the key service.vehicle.detail.url2 and returned
     * by getVehicleDetailUrl, which is separate from vehicleDetailUrl().
     */
    private static String vehicleDetailUrl2;
    private static String uploadPhotoUrl;
    private static String searchPublicationslUrl;
    private static String searchVehicleUrl;
    private static String findYearRangeByStatusUrl;
    private static String listTypeByStatusUrl;
    private static String findBrandByStatusUrl;
    private static String findModelByStatusUrl;
    private static String vehicleSubtypeByModelUrl;
    private static String editPhotoUrl;
    private static String deletePhotoUrl;
    private static String publishVehicleUrl;
    private static String userPlan;
    private static String userPayPlan;
    private static String searchAutoComplete;
    private static String searchOpenText;
    private static String similarListUrl;
    /**
     * Lazily cached flags read from string resources; null means the resource has not been read
     * yet.
     */
    private static Boolean hasBanners;
    private static Boolean isHomeBannerActivated;
    private static String callTrackingUrl;

    /**
     * Server URL, prefix and country come straight from server.properties, and each endpoint in
     * this group is server URL + prefix + path.
     */
    private static String motorleadServerUrl;
    private static String motorleadServerPrefix;
    private static String motorleadCountry;
    private static String motorleadDealerConfigUrl;
    private static String motorleadCreateLeadUrl;
    private static String motorleadLeadsInterestedUrl;
    private static String motorleadLeadsContactedUrl;
    private static String motorleadArchiveUrl;
    private static String motorleadLeadViewsUrl;

    /**
     * Plain getter with no null check, unlike userSignInGoogle(), so it returns null if the
     * properties have not been loaded.
     */
    public static String getUserSignInGoogle() {
        return userSignInGoogle;
    }

    /**
     * Overwrites the built endpoint in memory; any later run of initializeDataFromProperties
     * replaces it again with the value built from the properties.
     */
    public static void setUserSignInGoogle(String userSignInGoogle) {
        PatioTuercaApp.userSignInGoogle = userSignInGoogle;
    }

    /**
     * Reads the same field as userFindEmailByGoogleId() but skips the reload check.
     */
    public static String getUserFindEmailByGoogleId() {
        return userFindEmailByGoogleId;
    }

    public static void setUserFindEmailByGoogleId(String userFindEmailByGoogleId) {
        PatioTuercaApp.userFindEmailByGoogleId = userFindEmailByGoogleId;
    }

    /**
     * Saves the context first, then initializes the SDKs and loads all endpoint fields, so the
     * rest of the process can read them statically.
     */
    @Override
    public void onCreate() {

        super.onCreate();

        // Stored before anything else so that initializeValues and the resource-backed flags can
        // reach this Application.
        PatioTuercaApp.context = getApplicationContext();

        // Registers the Crashlytics kit with Fabric before the other SDKs and the property load,
        // so failures in those later steps can be reported.
        Fabric.with(this, new Crashlytics());

        // Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Starts logging app activation events; this needs the Facebook SDK initialized on the
        // line above.
        AppEventsLogger.activateApp(this);

        // Initializes the static vars
        initializeDataFromProperties();

        // Use Fresco.initialize to initialize the library.
        Fresco.initialize(this);

        // Assigned on every onCreate, so the favorite ids start empty each time the process
        // starts.
        favoriteIds = new ArrayList<>();

        // Initialize OneSignal
        if (getString(R.string.country).equals(getString(R.string.ecuador))) {
            // Push setup runs only when the country resource equals the ecuador resource; other
            // builds start no OneSignal subscription. In-focus messages are shown as system
            // notifications, and the device is unsubscribed when the user turns notifications off.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .init();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex while the base context is attached, which happens before onCreate.
        // This makes classes in secondary dex files loadable by the time the SDKs start.
        MultiDex.install(this);
    }

    /**
     * Returns null before onCreate has run.
     */
    public static Context getAppContext() {
        return PatioTuercaApp.context;
    }

    /**
     * Rebuilds every endpoint field from the two asset files. It can run more than once, since
     * initializeValues calls it again when a field it checks is null. Each run overwrites all
     * fields, including values changed through setters.
     */
    private void initializeDataFromProperties() {

        AssetsPropertyReader assetsPropertyReader = new AssetsPropertyReader(this);

        // Both property sets come from AssetsPropertyReader, and each getProperty below returns
        // null when its key is missing.
        Properties appProperties = assetsPropertyReader.getProperties("server.properties");
        Properties serviceUrlProperties = assetsPropertyReader.getProperties("serviceUrl.properties");

        // These must be assigned before the endpoint lines, which read these bases; reordering
        // would build endpoints on a null base.
        serverUrl = appProperties.getProperty("server.url");
        serverSecureUrl = appProperties.getProperty("server.secure.url");
        newVehiclesServerUrl = appProperties.getProperty("server.new.vehicles.url");
        newVehiclesLeadsServerUrl = appProperties.getProperty("server.leads.url");
        newVehiclesAdminServerUrl = appProperties.getProperty("server.admin.url");

        // Each endpoint is base + path with no separator added, so base "A" and path "/b" give
        // "A/b". Java concatenation turns a null part into the text "null". A missing key
        // therefore yields a non-null string ending in "null" rather than a null field, and
        // initializeValues will not reload for it.
        typesUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.types.url");
        searchUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.search.url");
        vehicleDetailUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.detail.url");
        brandsUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.brand.url");
        subtypesUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.subtype.url");
        modelsUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.model.url");
        // The token endpoint is built the same way as the others, on the secure base.
        secureObtainTokenUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.access_token.url");
        contactUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.contact_seller.url");
        wizardUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.wizard.url");
        vehicleDetailWebUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle_detail_web.url");
        countTotalVehiclesUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.count_total_vehicles.url");
        recoverPasswordUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.recover.password.url");
        currencyUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.currency.url");
        currenciesUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.currencies.url");
        yearRangeUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.year_range.url");
        termsAndConditionsUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.terms.and.conditions.url");

        checkEmailUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.check.email.url");
        userSignUpUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.create.url");
        retrieveUserUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.retrieve.url");
        userEditUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.edit.url");
        userUploadImageUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.upload.image.url");
        userUpdateCellphoneUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.update.cellphone.url");
        userChangePasswordUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.change.password.url");
        userSignInUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.sign_in.url");
        userSignInFacebook = serverSecureUrl + serviceUrlProperties.getProperty("service.user.sign_in.facebook");
        userRefreshToken = serverSecureUrl + serviceUrlProperties.getProperty("service.user.refresh_token.url");
        userFindEmailByFacebookId = serverSecureUrl + serviceUrlProperties.getProperty("service.user.find.email.by.facebook.id");
        userSignInGoogle = serverSecureUrl + serviceUrlProperties.getProperty("service.user.sign_in.google");
        userFindEmailByGoogleId = serverSecureUrl + serviceUrlProperties.getProperty("service.user.find.email.by.google.id");
        userMessages = serverSecureUrl + serviceUrlProperties.getProperty("service.user.messages");

        // These three values are plain properties, not concatenated, so they remain null when
        // their key is missing.
        newVehicleCatalog = appProperties.getProperty("service.new.vehicles.catalog");
        newVehicleSite = appProperties.getProperty("server.new.vehicles.site");
        newVehicleDefaultType = appProperties.getProperty("server.new.vehicles.default.type");
        // Search, filters and model detail use the new-vehicle server base rather than the secure
        // server base.
        newVehiclesFiltersUrl = newVehiclesServerUrl + serviceUrlProperties.getProperty("service.new.vehicles.filters.url");
        newVehiclesSearchUrl = newVehiclesServerUrl + serviceUrlProperties.getProperty("service.new.vehicles.search.url");
        newVehiclesModelDetailUrl = newVehiclesServerUrl + serviceUrlProperties.getProperty("service.new.vehicles.model_detail.url");
        // Lead generation uses the leads server base, while the search location endpoint below
        // uses the admin server base.
        newVehiclesGenerateLeadUrl = newVehiclesLeadsServerUrl + serviceUrlProperties.getProperty("service.new.vehicles.generate_lead.url");
        newVehiclesSearchLocationsUrl = newVehiclesAdminServerUrl + serviceUrlProperties.getProperty("service.new.vehicles.search_locations.url");
        // Built on the plain server address rather than the secure one used by most endpoints.
        newVehiclesDetailWebUrl =  serverUrl + serviceUrlProperties.getProperty("service.new.vehicles.detail_web.url");

        saveFavoriteUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.favorite.save.url");
        deleteFavoriteUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.favorite.delete.url");
        searchFavoriteUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.favorite.search.url");
        saveFavoriteBulkUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.favorite.save.bulk.url");
        deleteFavoriteBulkUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.favorite.delete.bulk.url");

        suggestedBrands = serverSecureUrl + serviceUrlProperties.getProperty("service.suggested.brands.url");

        // Raw project number from server.properties, with nothing prepended.
        gcmProjectNumber = appProperties.getProperty("google.gcm.project_number");

        searchOpenText = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.open_seach");
        searchAutoComplete = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.autocomplete");
        allTypesUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.all.types.url");
        brandWithModel = serverSecureUrl + serviceUrlProperties.getProperty("brand.with.mode");
        stateWithCity = serverSecureUrl + serviceUrlProperties.getProperty("state.with.city");
        catalogUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.catalog");
        vehicleUnpublishedUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.unpublished.url");
        vehicleHighlightUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.togglehighlight.url");
        vehicleVerifyUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.verify.url");
        vehicleRepublishedUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.republished.url");
        vehicleDetailUrl2 = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.detail.url2");
        uploadPhotoUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.upload.image");
        searchPublicationslUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.dealer.search.publications.url");
        searchVehicleUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.dealer.search.type.url");
        findYearRangeByStatusUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.id.find.year.range");
        listTypeByStatusUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.id.find.types.autocomplete");
        findBrandByStatusUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.id.find.brands");
        findModelByStatusUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.id.find.models");
        vehicleSubtypeByModelUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.subtype.by.model.url");
        editPhotoUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.edit.image");
        deletePhotoUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.remove.image");
        publishVehicleUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.publish.vehicle");
        userPlan = serverSecureUrl + serviceUrlProperties.getProperty("service.user.plan");
        userPayPlan = serverSecureUrl + serviceUrlProperties.getProperty("service.user.pay.plan");
        similarListUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.vehicle.similar");
        callTrackingUrl = serverSecureUrl + serviceUrlProperties.getProperty("service.user.call.tracking");

        // Assigned before the endpoints below, which concatenate server URL, prefix and path in
        // that order.
        motorleadServerUrl = appProperties.getProperty("server.motorlead.url");
        motorleadServerPrefix = appProperties.getProperty("server.motorlead.prefix");
        motorleadCountry = appProperties.getProperty("server.motorlead.country");
        motorleadDealerConfigUrl = motorleadServerUrl + motorleadServerPrefix + serviceUrlProperties.getProperty("service.motorlead.dealer_config.url");
        motorleadCreateLeadUrl = motorleadServerUrl + motorleadServerPrefix + serviceUrlProperties.getProperty("service.motorlead.lead_create.url");
        motorleadLeadsInterestedUrl = motorleadServerUrl + motorleadServerPrefix + serviceUrlProperties.getProperty("service.motorlead.leads_interested.url");
        motorleadLeadsContactedUrl = motorleadServerUrl + motorleadServerPrefix + serviceUrlProperties.getProperty("service.motorlead.leads_contacted.url");
        // Derived from motorleadCreateLeadUrl with a trailing slash appended, so it must stay
        // after that assignment; a create URL "X" gives the archive URL "X/".
        motorleadArchiveUrl = motorleadCreateLeadUrl + "/";
        motorleadLeadViewsUrl = motorleadServerUrl + motorleadServerPrefix + serviceUrlProperties.getProperty("service.motorlead.lead_views.url");
    }

    /**
     * Accessors of this shape check their own field, trigger a full reload when it is null, then
     * return the field. Callers therefore get a built value as long as onCreate has run.
     */
    public static String searchUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.searchUrl);
        return PatioTuercaApp.searchUrl;
    }

    public static String typesUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.typesUrl);
        return PatioTuercaApp.typesUrl;
    }

    public static String vehicleDetailUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.vehicleDetailUrl);
        return PatioTuercaApp.vehicleDetailUrl;
    }

    public static String brandsUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.brandsUrl);
        return PatioTuercaApp.brandsUrl;
    }

    public static String subtypesUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.subtypesUrl);
        return PatioTuercaApp.subtypesUrl;
    }

    public static String modelsUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.modelsUrl);
        return PatioTuercaApp.modelsUrl;
    }

    public static String secureObtainTokenUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.secureObtainTokenUrl);
        return PatioTuercaApp.secureObtainTokenUrl;
    }

    public static String contactUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.contactUrl);
        return PatioTuercaApp.contactUrl;
    }

    public static String wizardUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.wizardUrl);
        return PatioTuercaApp.wizardUrl;
    }

    public static String vehicleDetailWebUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.vehicleDetailWebUrl);
        return PatioTuercaApp.vehicleDetailWebUrl;
    }

    public static String countTotalVehiclesUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.countTotalVehiclesUrl);
        return PatioTuercaApp.countTotalVehiclesUrl;
    }

    public static String currencyUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.currencyUrl);
        return PatioTuercaApp.currencyUrl;
    }

    public static String currenciesUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.currenciesUrl);
        return PatioTuercaApp.currenciesUrl;
    }

    public static String yearRangeUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.yearRangeUrl);
        return PatioTuercaApp.yearRangeUrl;
    }

    public static String termsAndConditionsUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.termsAndConditionsUrl);
        return PatioTuercaApp.termsAndConditionsUrl;
    }

    /**
     * This value is copied straight from a property, so a missing key leaves it null after the
     * reload, and each such call re-reads both files.
     */
    public static String newVehicleCatalog(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehicleCatalog);
        return PatioTuercaApp.newVehicleCatalog;
    }

    public static String newVehicleSite(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehicleSite);
        return PatioTuercaApp.newVehicleSite;
    }

    public static String newVehicleDefaultType(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehicleDefaultType);
        return PatioTuercaApp.newVehicleDefaultType;
    }

    public static String newVehiclesFiltersUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesFiltersUrl);
        return PatioTuercaApp.newVehiclesFiltersUrl;
    }

    public static String newVehiclesSearchUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesSearchUrl);
        return PatioTuercaApp.newVehiclesSearchUrl;
    }

    public static String newVehiclesModelDetailUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesModelDetailUrl);
        return PatioTuercaApp.newVehiclesModelDetailUrl;
    }

    public static String newVehiclesGenerateLeadUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesGenerateLeadUrl);
        return PatioTuercaApp.newVehiclesGenerateLeadUrl;
    }

    public static String newVehiclesSearchLocationsUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesSearchLocationsUrl);
        return PatioTuercaApp.newVehiclesSearchLocationsUrl;
    }

    public static String newVehiclesDetailWebUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.newVehiclesDetailWebUrl);
        return PatioTuercaApp.newVehiclesDetailWebUrl;
    }

    public static String checkEmailUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.checkEmailUrl);
        return PatioTuercaApp.checkEmailUrl;
    }

    public static String userSignUpUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userSignUpUrl);
        return PatioTuercaApp.userSignUpUrl;
    }

    public static String retrieveUserUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.retrieveUserUrl);
        return PatioTuercaApp.retrieveUserUrl;
    }

    public static String userEditUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userEditUrl);
        return PatioTuercaApp.userEditUrl;
    }

    public static String userUploadImageUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userUploadImageUrl);
        return PatioTuercaApp.userUploadImageUrl;
    }

    public static String userUpdateCellphoneUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userUpdateCellphoneUrl);
        return PatioTuercaApp.userUpdateCellphoneUrl;
    }

    public static String userChangePasswordUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userChangePasswordUrl);
        return PatioTuercaApp.userChangePasswordUrl;
    }

    public static String recoverPasswordUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.recoverPasswordUrl);
        return PatioTuercaApp.recoverPasswordUrl;
    }

    /**
     * Review if a static value is null to initialize it again
     * @param valueToCheck
     */
    private static void initializeValues(String valueToCheck){
        // Reload happens only on null. The cast assumes the application context is this class, and
        // a null context throws NullPointerException. The reload recomputes every field, not just
        // the one checked.
        if (valueToCheck == null){
            ((PatioTuercaApp) PatioTuercaApp.context.getApplicationContext()).initializeDataFromProperties();
        }
    }

    public static String userSignInUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userSignInUrl);
        return PatioTuercaApp.userSignInUrl;
    }

    public static String userSignInFacebook(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userSignInFacebook);
        return PatioTuercaApp.userSignInFacebook;
    }

    public static String userRefreshToken(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userRefreshToken);
        return PatioTuercaApp.userRefreshToken;
    }

    public static String userFindEmailByFacebookId(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userFindEmailByFacebookId);
        return PatioTuercaApp.userFindEmailByFacebookId;
    }

    public static String userSignInGoogle() {
        PatioTuercaApp.initializeValues(PatioTuercaApp.userSignInGoogle);
        return PatioTuercaApp.userSignInGoogle;
    }

    public static String userFindEmailByGoogleId() {
        PatioTuercaApp.initializeValues(PatioTuercaApp.userFindEmailByGoogleId);
        return PatioTuercaApp.userFindEmailByGoogleId;
    }

    public static String saveFavoriteUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.saveFavoriteUrl);
        return PatioTuercaApp.saveFavoriteUrl;
    }

    public static String deleteFavoriteUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.deleteFavoriteUrl);
        return PatioTuercaApp.deleteFavoriteUrl;
    }

    public static String searchFavoriteUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.searchFavoriteUrl);
        return PatioTuercaApp.searchFavoriteUrl;
    }

    public static String saveFavoriteBulkUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.saveFavoriteBulkUrl);
        return PatioTuercaApp.saveFavoriteBulkUrl;
    }

    public static String deleteFavoriteBulkUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.deleteFavoriteBulkUrl);
        return PatioTuercaApp.deleteFavoriteBulkUrl;
    }

    /**
     * No reload check: returns null before onCreate and the live shared list after it, so a caller
     * changing the list changes it for every other reader.
     */
    public static List<Long> getFavoriteIds(){
        return favoriteIds;
    }

    public static ArrayList<TypeNameCount> getSelectedFilters(){
        // When nothing has been set, a fresh empty list is returned but not stored. Items added to
        // it are lost unless the list is passed back through setSelectedFilters.
        return selectedFilters == null ? new ArrayList<TypeNameCount>() : selectedFilters;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes are seen
     * through getSelectedFilters.
     */
    public static void setSelectedFilters(ArrayList<TypeNameCount> selectedFilters) {
        PatioTuercaApp.selectedFilters = selectedFilters;
    }

    public static String getUserMessages(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.userMessages);
        return PatioTuercaApp.userMessages;
    }

    /**
     * Goes through the null check like the URL accessors, even though the value is a project
     * number taken directly from server.properties.
     */
    public static String getGcmProjectNumber(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.gcmProjectNumber);
        return PatioTuercaApp.gcmProjectNumber;
    }

    /**
     * Returns the raw field without the reload check, unlike getServerSecureUrl below.
     */
    public static String getServerUrl() {
        return serverUrl;
    }

    public static String getSuggestedBrands() {
        PatioTuercaApp.initializeValues(PatioTuercaApp.suggestedBrands);
        return PatioTuercaApp.suggestedBrands;
    }

    /**
     * A null secure base triggers a reload, which also rebuilds every endpoint that is
     * concatenated onto it.
     */
    public static String getServerSecureUrl() {
        PatioTuercaApp.initializeValues(PatioTuercaApp.serverSecureUrl);
        return serverSecureUrl;
    }

    public static String dashboardUrl(){
        return dashboardUrl;
    }

    public static String searchDealersByUserDealerIdUrl() {
        return searchDealersByUserDealerIdUrl;
    }

    /**
     * Accessors from here through getSimilarListUrl return their field without the null check, so
     * they return null if called before the properties are loaded.
     */
    public static String getAllTypesUrl(){
        return allTypesUrl;
    }

    public static String getBrandWithModel(){
        return brandWithModel;
    }

    public static String getStateWithCity(){
        return stateWithCity;
    }

    public static String getCatalogUrl(){
        return catalogUrl;
    }

    public static String getVehicleUnpublishedUrl(){
        return vehicleUnpublishedUrl;
    }

    public static String getVehicleVerifyUrl(){
        return vehicleVerifyUrl;
    }

    public static String getVehicleHighlightUrl() {
        return vehicleHighlightUrl;
    }

    public static String getVehicleRepublishedUrl(){
        return vehicleRepublishedUrl;
    }

    /**
     * Returns vehicleDetailUrl2, not the field returned by vehicleDetailUrl().
     */
    public static String getVehicleDetailUrl() {
        return vehicleDetailUrl2;
    }

    public static String uploadPhotoUrl() {
        return uploadPhotoUrl;
    }

    public static String searchPublicationslUrl() {
        return searchPublicationslUrl;
    }

    /**
     * Returns searchVehicleUrl, which is built from the key service.dealer.search.type.url.
     */
    public static String getDealerPublicationsUrl() {
        return searchVehicleUrl;
    }

    public static String findYearRangeByStatusUrl() {
        return findYearRangeByStatusUrl;
    }

    public static String listTypeByStatusUrl() {
        return listTypeByStatusUrl;
    }

    public static String findBrandByStatusUrl() {
        return findBrandByStatusUrl;
    }

    public static String findModelByStatusUrl() {
        return findModelByStatusUrl;
    }

    public static String getVehicleSubtypeByModelUrl() {
        return vehicleSubtypeByModelUrl;
    }

    public static String editPhotoUrl() {
        return editPhotoUrl;
    }

    public static String deletePhotoUrl() {
        return deletePhotoUrl;
    }

    public static String publishVehicleUrl() {
        return publishVehicleUrl;
    }

    public static String getUserPlan() {
        return userPlan;
    }

    /**
     * Replaces the stored plan endpoint in memory; the next run of initializeDataFromProperties
     * rebuilds it from the properties.
     */
    public static void setUserPlan(String plan) {
        userPlan = plan;
    }

    public static String getUserPayPlan() {
        return userPayPlan;
    }

    public static String getSearchAutoComplete(){
        return searchAutoComplete;
    }

    public static String getSearchOpenText(){
        return searchOpenText;
    }

    public static String getSimilarListUrl(){
        return similarListUrl;
    }

    public static Boolean getHasBanners() {
        // Read once from a string resource and then cached. Boolean.valueOf gives true only for
        // "true" in any letter case, so "TRUE" yields true and "yes" or "1" yields false.
        if (hasBanners == null){
            hasBanners = Boolean.valueOf(PatioTuercaApp.context.getResources().getString(R.string.has_banners_activated));
        }
        return hasBanners;
    }

    /**
     * Same caching and parsing rule as getHasBanners, using the home banner resource.
     */
    public static Boolean isHomeBannerActivated() {
        if (isHomeBannerActivated == null){
            isHomeBannerActivated = Boolean.valueOf(PatioTuercaApp.context.getResources().getString(R.string.home_banner_is_activated));
        }
        return isHomeBannerActivated;
    }

    public static String getCallTrackingUrl(){

        PatioTuercaApp.initializeValues(PatioTuercaApp.callTrackingUrl);
        return PatioTuercaApp.callTrackingUrl;
    }

    public static String getMotorleadServerUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadServerUrl);
        return PatioTuercaApp.motorleadServerUrl;
    }

    public static String getMotorleadServerPrefix(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadServerPrefix);
        return PatioTuercaApp.motorleadServerPrefix;
    }

    public static String getMotorleadCountry(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadCountry);
        return PatioTuercaApp.motorleadCountry;
    }

    public static String getMotorleadDealerConfigUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadDealerConfigUrl);
        return PatioTuercaApp.motorleadDealerConfigUrl;
    }

    public static String getMotorleadCreateLeadUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadCreateLeadUrl);
        return PatioTuercaApp.motorleadCreateLeadUrl;
    }

    public static String getMotorleadLeadsInterestedUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadLeadsInterestedUrl);
        return PatioTuercaApp.motorleadLeadsInterestedUrl;
    }

    public static String getMotorleadLeadsContactedUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadLeadsContactedUrl);
        return PatioTuercaApp.motorleadLeadsContactedUrl;
    }

    /**
     * Appending "/" never gives null, so once the fields are loaded this check only reloads when
     * the whole set has not been loaded yet.
     */
    public static String getMotorleadArchiveUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadArchiveUrl);
        return PatioTuercaApp.motorleadArchiveUrl;
    }

    public static String getMotorleadLeadViewsUrl(){
        PatioTuercaApp.initializeValues(PatioTuercaApp.motorleadLeadViewsUrl);
        return PatioTuercaApp.motorleadLeadViewsUrl;
    }
}
