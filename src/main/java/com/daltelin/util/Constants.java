/*
 * Gathers the string keys, int codes, Spanish labels and image-size fragments shared by other
 * classes; no member has behavior. FavoriteDateHandler reads AYER and the seven day names, and
 * DownloadImageUriTask rewrites image URLs with the FOTOS_SUBDOMAIN_BAD and FOTOS_SUBDOMAIN pair.
 * Most values serve as keys, so changing one changes what is stored and looked up under it
 * wherever it is used.
 */
package com.daltelin.util;

public class Constants {
    public static final String CLIENT = "mobileAndroid";
    public static final String MOBILE_ANDROID = "mobile-android";//mobile-android
    /**
     * One comma-separated string rather than an array; splitting on commas gives the three names
     * mobile, catalog and publish.
     */
    public static final String SCOPE = "mobile,catalog,publish";
    /**
     * FavoriteDateHandler returns AYER when the received date is one calendar day back, and LUNES
     * through DOMINGO, chosen by Calendar.DAY_OF_WEEK, when it is two to six days back; the labels
     * carry no accents (Miercoles, Sabado).
     */
    public static final String AYER = "ayer";
    public static final String LUNES = "Lunes";
    public static final String MARTES = "Martes";
    public static final String MIERCOLES = "Miercoles";
    public static final String JUEVES = "Jueves";
    public static final String VIERNES = "Viernes";
    public static final String SABADO = "Sabado";
    public static final String DOMINGO = "Domingo";
    /**
     * Names and values differ in case and wording (ACCESS_TOKEN_DATE_KEY holds accessTokenDate),
     * so code that writes and code that reads a key must share the constant rather than retype the
     * string.
     */
    public static final String ACCESS_TOKEN_DATE_KEY = "accessTokenDate";
    public static final String ACCESS_TOKEN_KEY = "accessToken";
    public static final String LOGGED_USER_TOKEN = "loggedUserToken";
    public static final String LOGGED_USER_LAST_NAME = "loggedUserLastName";
    public static final String LOGGED_USER_FIRST_NAME = "loggedUserFirstName";
    public static final String LOGGED_USER_CELLPHONE = "loggedUserCellphone";
    public static final String LOGGED_USER_EMAIL = "loggedUserEmail";
    public static final String LOGGED_USER_LOGIN = "loggedUserLogin";
    public static final String LOGGED_USER_ID = "loggedUserId";
    public static final String LOGGED_USER_FACEBOOK_ID = "loggedUserFacebookId";
    public static final String TUTORIAL_NEW = "tt24112015";
    public static final String TUTORIAL_OLD = "tt30071987";
    public static final String TUTORIAL_ID = "tutorialId";
    public static final String TUTORIAL_IMAGE = "tutorialImage";
    public static final String TUTORIAL_MESSAGE = "tutorialMessage";
    public static final String REQUIRE_DOWNLOAD = "require_download";
    public static final String IS_OWNER = "is_owner";
    public static final String IS_CREDIT_CARD = "is_credit_card";
    public static final String IS_NEW_FIREBASE = "is_new_firebase";
    public static final String HIDE_CHAT_BUTTON = "hideChatButton";
    public static final String PLAN = "plan";
    public static final String PLAN_COLOR = "plan_color";
    public static final String PLAN_POSITION = "plan_position";
    /**
     * BRANDTIMESTAMP holds brandsTimestamp, with an s, while CITYTIMESTAMP is all lower case;
     * these exact spellings are the keys.
     */
    public static final String BRANDTIMESTAMP = "brandsTimestamp";
    public static final String CITYTIMESTAMP = "citytimestamp";
    public static final String LOGGED_DEALER_HIGHLIGHTS_REMAINING = "loggedDealerHighlightsRemaining";
    public static final String LOGGED_DEALER = "loggedDealer";
    public static final String LOGGED_DEALER_ID = "loggedDealerId";
    public static final String VEHICLE_VERSIONS_MAP = "vehicleVersionsMap";
    public static final String VEHICLE_VERSIONS_SELECTED = "vehicleVersionsSelected";
    public static final String BRAND_DATA = "BrandData";
    public static final String USER_DTO_BUNDLE = "userDTOBundle";
    public static final String STATE_DATA = "StateData";
    public static final String CITY_DATA = "city_data";
    public static final String AVAILABLE_FILTERS = "available_filters";
    public static final String SELECTED_FILTERS_BUNDLE = "selectedFiltersBundle";
    public static final String FILTERS_BUNDLE = "filtersBundle";
    public static final String ATTRIBUTE_TYPE = "Attribute_type";
    public static final String FILTER_GROUP = "filter_group";
    public static final String TYPE_SELECTED_ICON = "type_selected_name";
    public static final String TYPE_ID = "type_id";
    public static final String TYPE_ID_INT = "type_id_long";
    public static final String MESSAGE = "mens";
    public static final String MESSAGE_BUNDLE = "messageBundle";
    public static final String TITLE_BUNDLE = "titleBundle";
    public static final String TOKEN = "token";
    public static final String SITE = "site";
    public static final String USER_MSN_ID = "user_msn_id";
    public static final String USER_MSN_TOKEN = "user_msn_token";
    public static final String CURRENCY_SYMBOL = "currencySymbol";
    public static final String CURRENCY_ABBREVIATION = "currencyAbbreviation";
    public static final String LOCATION_NAME_CONTACT_KEY = "locationNameContact";
    public static final String LOCATION_CODE_CONTACT_KEY = "locationCodeContact";
    public static final String TOTAL_VEHICLES_KEY = "totalVehicles";
    public static final String EMAIL_CONTACT_KEY = "emailContact";
    public static final String LAST_NAME_CONTACT_KEY = "lastnameContact";
    public static final String NAME_CONTACT_KEY = "nameContact";
    public static final String NUMBER_CONTACT_KEY = "numberContact";
    public static final String VEHICLE_BUNDLE = "vehicleBundle";
    public static final String USER_ID = "userId";
    public static final String LEAD_HASH_QUERY_STRING = "hash_query_string";
    public static final String SELLER_ID = "sellerId";
    public static final String BUYER_ID = "buyerId";
    public static final String IS_SELLER_ID = "isSellerDealer";
    public static final String IP = "ip";
    public static final String VEHICLE_ID = "vehicle_id";
    public static final String URI_PHOTO = "uri_photo";
    public static final String AUTOPUBLISH = "autopublish";
    public static final String INDICE = "indice";
    public static final String STATUS = "status";
    /**
     * Plain int codes with HOME through PROFILE taking values 1 to 5; being final compile-time
     * constants they can serve as switch case labels.
     */
    public static final int PROSPECTS = 2;
    public static final int HOME = 1;
    public static final int CHAT = 4;
    public static final int FAVORITE = 3;
    public static final int PUBLISH = 4;
    public static final int PROFILE = 5;
    public static final String CURRENT_USER_ID = "_USER_";
    public static final String CATALOG_DATA = "catalogData";
    public static final String SEARCH_RESULT = "searchResult";
    public static final String DETAIL_ACTIVITY = "detailActivity";
    /**
     * DONT_RELOAD and MUST_RELOAD hold different ints, so one int comparison tells them apart.
     */
    public static final int DONT_RELOAD = 1987;
    public static final String DONT_RETURN = "dont_return";
    public static final int MUST_RELOAD = 3006;
    /**
     * The request codes 1034, 1000, 101 and REQUEST_CODE_DESTACADOS's 306 are all distinct, so a
     * result can be matched to its request by code alone.
     */
    public static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 1034;
    public static final int PICK_IMAGE = 1000;
    public static final int FAVORITE_REQUEST_CODE = 101;
    public static final String MUST_RELOAD_VALUE = "must_reload_value";
    public static final String FAVORITE_RESULT_PAGE = "favoriteresultactivity";
    /**
     * The doubled backslashes leave \[SIZE_PLACEHOLDER\] in the string, a regular expression that
     * matches the bracketed text literally, so it fits String.replaceAll; String.replace would
     * instead look for the backslashes themselves.
     */
    public static final String NEW_VEHICLES_DEFAULT_IMG_PARAMS = "\\[SIZE_PLACEHOLDER\\]";
    /**
     * 300x198xC and SMALL_IMG_PARAMS 100x66xC keep the same 50:33 ratio (300/198 = 100/66), the
     * small one being a third of the default; IMG_PARAMETERS_URL 800x600xC has a different ratio.
     */
    public static final String DEFAULT_IMG_PARAMS = "300x198xC";
    public static final String FRAGMENT_TERMS_AND_CONDITIONS = "fragment_terms_and_conds";
    public static final String FRAGMENT_PRIVACY_POLICY = "fragment_privacy_policy";
    public static final String PUBLISH_ID = "publish_id";
    /**
     * Starts with a question mark, so it can only be appended to a URL that has no query yet;
     * IMG_PARAMETERS_URL carries the same 800 and 600 in compact form.
     */
    public static final String IMG_PARAMETERS = "?image_width=800&image_height=600&image_crop=true";
    public static final String IMG_PARAMETERS_URL = "800x600xC";
    public static final String SMALL_IMG_PARAMS = "100x66xC";
    public static final String KEY = "PLACEHOLDER_KEY1";
    public static final String SALT = "PLACEHOLDER_SALT";
    public static final String HEART = "heart";
    public static final String REAR_HEART = "rearHeart";
    public static final String SHARE = "share";
    public static final String COMPLETE_ACTIVITY = "complete_activity";
    /**
     * Unlike its neighbours this value contains spaces; as a key it is still matched character for
     * character.
     */
    public static final String BACK_FROM_WS4 = "back from wizard step 4";
    /**
     * Ends with an underscore, so appending text yields keys of the form wizard_vehicle_ followed
     * by that text.
     */
    public static final String WIZARD_VEHICLE = "wizard_vehicle_";
    public static final String PREVIOUS_PAGE = "previous_page";
    public static final String BACK_TO_PROFILE = "back_to_profile";
    /**
     * Not final, so it is not a compile-time constant: it cannot be a switch case label, and an
     * assignment anywhere changes the value every later reader sees.
     */
    public static int REQUEST_CODE_DESTACADOS = 306;
    public static final String PRICE = "price";
    public static final String NEXT_ACTIVITY = "NEXT_ACTIVITY";
    public static final String BACK_TO_SEARCH_ACTIVITY = "backToSearchActivity";
    public static final String BACK_TO_DETAIL_ACTIVITY = "backToDetailActivity";
    public static final String SKIP_ACTIVITIES_ON_BACK_BUTTON = "skipActivitiesOnBackButton";
    public static final String LOGIN_VERSION = "login_version";
    public static final String LOGGED_USER_VERSION = "loggedUserVersion";
    public static final String REMEMBER_COMPLETE = "remember_complete";
    public static final String EDIT = "editPublication";
    public static final String ORDER_REQUIRED = "order_required";
    public static final String PARTICULARES = "usuario";
    public static final String PATIOS = "patio";
    public static final String FOTOS_SUBDOMAIN = "fotosmobile";
    /**
     * DownloadImageUriTask passes this to replaceAll as a regular expression; it holds only
     * letters and an underscore, so it matches itself literally and every occurrence in a URL
     * becomes FOTOS_SUBDOMAIN.
     */
    public static final String FOTOS_SUBDOMAIN_BAD = "fotos_nginx";
    public static final String MODEL = "MODELOS";
    /**
     * The value contains the non-ASCII letter Ñ, so the source must be compiled with the encoding
     * it was saved in or this string changes.
     */
    public static final String YEAR = "AÑOS";
    public static final String BRAND = "MARCAS";
    public static final String NEW_PROFILE_IMAGE = "new_profile_image";
    public static final long AD_SECTION = 2;
    public static final String SUGGESTION_HISTORY = "suggestion_history";
    public static final String VEHICLE_DETAIL_BUNDLE = "vehicleDetailBundle";
    public static final String CALC = "calc";
    public static final String FAVORITE_REMOVE_ID = "favoriteRemoveId";
    public static final String UN_PUBLISH_REASON = "un_publishReason";
    public static final String SELECTED_IMAGES = "selected_images";
    public static final String FRAGMENT_USER_PHONE = "fragment_user_phone";
    public static final String JUMP_OLD = "jump_old";
    public static final String JUMP_NEW = "jump_new";
    public static final String TODOS = "todos";
    /**
     * Like REQUEST_CODE_DESTACADOS this field is not final, so an assignment anywhere changes the
     * value every later reader sees.
     */
    public static String PHOTO_PATH= "photo_path";
    /**
     * Slashes on both sides let it sit between a base URL and a size such as 300x198xC without
     * extra separators.
     */
    public static final String CUSTOM_SIZE = "/customesize/";
    public static final String FRAGMENT_ABOUT = "fragment_about";

}
