/*
 * Base activity that other screens extend. It sets up the toolbar from the title, subtitle and
 * displayHomeUp fields, asks UserService for a client-credentials token when the stored one is not
 * active, and applies slide transitions when screens open and close. It also holds shared helpers:
 * sharing vehicle links through a chooser, a currency formatter with dot grouping and comma
 * decimals, loading favorite ids over a Volley queue, and creating photo files with FileProvider
 * URIs. A five-button bottom bar draws its active item 100 dp wide and splits the rest of the
 * screen width among the others. Clicks on the bar update the bar first, then navigate in a
 * runnable posted on baseHandler.
 */
package com.daltelin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.interfaces.ICallable;
import com.daltelin.model.FavoriteVehicle;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.Constants;
import com.daltelin.util.FX;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;
import com.daltelin.wizard.adapters.enums.UserFilterEnum;
import com.daltelin.wizard.adapters.implementations.UriAndBodyUserImpl;
import com.daltelin.wizard.models.UserFilter;
import com.daltelin.wizard.models.UserToken;
import com.daltelin.wizard.services.UserService;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
	/**
	 * Static, so all activities share one value. checkloggedUser rewrites it from the stored user
	 * id.
	 */
	protected static boolean isLoggedUser;
	protected String title;
	protected String subtitle;
	protected Toolbar toolbar;
	/**
	 * Read from the intent extra in onCreate. When true, both back and the toolbar up arrow clear
	 * the task and open SelectOldOrNewCatalogActivity instead of simply finishing.
	 */
	protected boolean skipActivitiesOnBackButton;
	protected boolean isVehicleDetailActivity;
	protected boolean isNewCatalogActivity;
	/**
	 * Shows the up arrow in initView, and decides whether onOptionsItemSelected consumes the home
	 * item or passes it to super.
	 */
	protected boolean displayHomeUp = true;
	/**
	 * Set to true when startHidingAnimation ends and to false when startShowingAnimation ends.
	 */
	protected boolean  isHidden;
	/**
	 * True from the start to the end of either bottom-bar slide animation, so callers can see that
	 * one is in progress.
	 */
	protected boolean isAnimationRunning;
	/**
	 * Read by executeActivityAnimation. animateJustIn wins over animateActivityVertical when both
	 * are true.
	 */
	protected boolean animateActivityVertical = false;
	protected boolean animateJustIn = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, which is
	 * the main thread, so every delayed runnable posted here may touch views.
	 */
	protected Handler baseHandler = new Handler();
	/**
	 * One formatter shared by all instances and threads, configured once in the static block
	 * below.
	 */
	static DecimalFormatSymbols symbols;
	static DecimalFormat formatter;
	/**
	 * Cache filled by getScreenDimensions. The getters refill it on every call, so the values
	 * follow rotation.
	 */
	private float dpHeight, dpWidth;
	private int pxHeight, pxWidth;
	/**
	 * Looked up lazily by setActiveMenuIcon. startHidingAnimation and startShowingAnimation use it
	 * directly, so it must be found first.
	 */
	protected LinearLayout buttonBar;
	/**
	 * When set, loadFavoriteIds calls update() on it after it has refilled the favorite ids.
	 */
	protected ICallable iCallable;
	/**
	 * Must match a FileProvider authority declared for the app, or FileProvider.getUriForFile
	 * throws IllegalArgumentException.
	 */
	public static final String AUTHORITY = "com.daltelin.patiotuercaPA.fileprovider";

	/**
	 * Both are requested together whenever either one is missing.
	 */
	private static String[] PERMISSIONS_STORAGE = {
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE
	};

	static {
		// Grouping '.' and decimal ',' with pattern "#,###.##" turn 12000 into "12.000" and 1234.5
		// into "1.234,5", with at most two decimals.
		symbols = new DecimalFormatSymbols();
		symbols.setGroupingSeparator('.');
		symbols.setDecimalSeparator(',');
		formatter = new DecimalFormat("#,###.##", symbols);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Running this during onCreate overrides the pending transition that brought this activity
		// in.
		executeActivityAnimation();
		// findViewById finds nothing until a content view exists, so this call only finds a
		// toolbar if the subclass set its layout before calling super.onCreate. onResume runs
		// initView again in any case.
		initView();
		// The app's OAuth token (the Authorization header) is fetched when missing or expired.
		UserService userService = new UserService(this);
		// The listener ignores the returned token. The request is sent only when isTokenActive
		// reports false, with grant type, client id, secret and scope passed as filters.
		if (!userService.isTokenActive()) {
			userService.getUserToken(new Response.Listener<UserToken>() {
				@Override
				public void onResponse(UserToken userToken) {
				}
			}, Arrays.asList(new UserFilter("client_credentials", UserFilterEnum.GRANTTYPE), new UserFilter(Constants.CLIENT, UserFilterEnum.CLIENTID),
					new UserFilter(Constants.KEY, UserFilterEnum.CLIENTSECRET), new UserFilter(Constants.SCOPE, UserFilterEnum.SCOPE)), new UriAndBodyUserImpl());
		}

		Intent intent = getIntent();
		try {
			// Defaults to false. Any exception while reading the extras also falls back to false,
			// so back and up behave normally.
			skipActivitiesOnBackButton = intent.getBooleanExtra("skipActivitiesOnBackButton", false);
		} catch (Exception ignore){
			skipActivitiesOnBackButton = false;
		}
	}

	protected void checkloggedUser() {
		// A stored id of 0 counts as logged out; any other value counts as logged in. The result
		// goes into the static flag.
		if( getLoggedUserId()==0 ) isLoggedUser=false;
		else isLoggedUser=true;
	}

	public Long getLoggedUserId(){
		return Util.obtainLongFromSharedPreferences(this,"loggedUserId");
	}

	private void initView(){
		toolbar = (Toolbar) findViewById(R.id.toolbar);

		// When the layout has no toolbar, nothing is configured and the subtitle and navigation
		// changes do nothing.
		if (toolbar != null) {
			toolbar.setTitle(title);
			toolbar.setSubtitle(subtitle);
			setSupportActionBar(toolbar);
			// setSupportActionBar has just installed the toolbar, so getSupportActionBar returns
			// it here.
			getSupportActionBar().setDisplayHomeAsUpEnabled(displayHomeUp);
			// Without an up arrow, a transparent color resource is used as the icon, so nothing
			// shows but the slot is still set.
			toolbar.setNavigationIcon(displayHomeUp ? R.drawable.ic_arrow_back_white : android.R.color.transparent);

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs initView again so that title, subtitle and displayHomeUp values changed after
		// onCreate reach the toolbar.
		initView();
	}

	public void setActivityTittle(String title){
		// Only stores the value. It reaches the toolbar on the next initView, which runs in
		// onResume.
		this.title = title;
	}

	public void setActivitySubtitle(String subtitle){
		this.subtitle = subtitle;
	}

	public void setDisplayHomeUp(boolean displayHomeUp){
		this.displayHomeUp = displayHomeUp;
	}

	public void refreshSubtitle(){
		// Pushes a changed subtitle at once, without waiting for onResume.
		if(toolbar!=null) toolbar.setSubtitle(subtitle);
	}

	public void setIsNewCatalogActivity(boolean isNewCatalogActivity) {
		this.isNewCatalogActivity = isNewCatalogActivity;
	}

	public void freeMemory() {
		// Requests finalization and garbage collection. The runtime treats these calls as hints.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// The home item is consumed only while the up arrow is enabled. Otherwise it falls
			// through to super.
			if (displayHomeUp) {
				if (skipActivitiesOnBackButton) {
					clearActivitiesStackAndGoTo(SelectOldOrNewCatalogActivity.class);
				} else {
					this.finish();
					// Called after finish so the chosen transition applies to closing this screen.
					executeActivityAnimation();
				}

				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	public void loadVehicleDetail(Vehicle vehicle){
		// Only a null vehicle has an effect here: a short "loading" toast asking the user to
		// retry.
		if(vehicle==null) showLoadingToast();
	}

	private void showLoadingToast() {
		Toast.makeText(this, "Cargando datos... vuelva a intentar en unos segundos", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed(){
		// The flag set from the launching intent sends back to a fresh catalog chooser task
		// instead of the previous screen.
		if (skipActivitiesOnBackButton) {
			clearActivitiesStackAndGoTo(SelectOldOrNewCatalogActivity.class);
		} else {
			super.onBackPressed();
			this.finish();
			executeActivityAnimation();
		}
	}

	public void toggle_contents(final View v){
		// isShown is true only when the view and all its ancestors are visible, so a visible view
		// inside a hidden parent takes the show branch.
		if(v.isShown()){
			FX.slide_up(this, v);
			// The view stays VISIBLE for 300 ms so the slide-up can play, then becomes GONE and
			// frees its layout space.
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.GONE);
				}
			}, 300);
		}
		else{
			// Made visible before sliding down, because an animation on a GONE view would not be
			// seen.
			v.setVisibility(View.VISIBLE);
			FX.slide_down(this, v);
		}
	}

	public void toggle_contents_bottom(final View v){
		// Same toggle as toggle_contents, but sliding toward and from the bottom edge.
		if(v.isShown()){
			FX.slide_out_bottom(this, v);
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.GONE);
				}
			}, 300);
		}
		else{
			v.setVisibility(View.VISIBLE);
			FX.slide_in_bottom(this, v);
		}
	}

	public void slide_out_bottom(final View v){
			// Always hides, whatever the current visibility, with the same 300 ms delay before
			// GONE.
			FX.slide_out_bottom(this, v);
			baseHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.setVisibility(View.GONE);
				}
			}, 300);
	}

	public void changeAngleIcon(FontAwesomeTextView faText) {
		// Any text other than the angle-down glyph, including the up glyph, becomes angle-down.
		// Only angle-down becomes angle-up.
		if (faText.getText().equals(getResources().getString(R.string.fa_angle_down)))
			faText.setText(R.string.fa_angle_up);
		else faText.setText(R.string.fa_angle_down);
	}

	// ==== Share vehicle methods

	public void shareVehicleUrl(Vehicle vehicle){
		// Subject is "title - symbol price", for example "X - $ 15.000" for price 15000. The text
		// adds the detail web URL with the vehicle id appended.
		if(vehicle!=null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, vehicle.getVehicleTitle() + " - " + vehicle.getCurrencySymbol() + " " + formatCurrency(vehicle.getPrice()));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, vehicle.getVehicleTitle() + " - " + vehicle.getCurrencySymbol() + " " + formatCurrency(vehicle.getPrice()) + " " + PatioTuercaApp.vehicleDetailWebUrl() + vehicle.getId());
			startActivity(Intent.createChooser(sharingIntent, "Comparte el enlace!"));
		}
		else{
			Toast.makeText(BaseActivity.this, "Cargando datos... vuelva a intentar en unos segundos", Toast.LENGTH_LONG).show();
		}
	}

	public void shareWizardVehicleUrl(com.daltelin.wizard.models.Vehicle vehicle){
		// Same as shareVehicleUrl, for the wizard's own Vehicle model.
		if(vehicle!=null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, vehicle.getVehicleTitle() + " - " + vehicle.getCurrencySymbol() + " " + formatCurrency(vehicle.getPrice()));
			sharingIntent.putExtra(Intent.EXTRA_TEXT, vehicle.getVehicleTitle() + " - " + vehicle.getCurrencySymbol() + " " + formatCurrency(vehicle.getPrice()) + " " + PatioTuercaApp.vehicleDetailWebUrl() + vehicle.getId());
			startActivity(Intent.createChooser(sharingIntent, "Comparte el enlace!"));
		}
		else{
			Toast.makeText(BaseActivity.this, "Cargando datos... vuelva a intentar en unos segundos", Toast.LENGTH_LONG).show();
		}
	}

	public void shareNewVehicleUrl(NewVehicleSimple vehicle){
		// The currency symbol comes from shared preferences under "currencySymbol" plus the
		// vehicle's currency id, not from the vehicle itself.
		if(vehicle!=null) {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, vehicle.getBrand()+" - "+vehicle.getModel()+" - "+ Util.obtainStringFromSharedPreferences(getApplicationContext(),"currencySymbol"+vehicle.getCurrencyId()) + " " + formatCurrency(vehicle.getPrice()));
			// The path is brand/model/year. Spaces and lowercase accented vowels are then
			// percent-encoded, so "Gran Vía" becomes "Gran%20V%C3%ADa". Other characters are left
			// as they are.
			String completeUrl=PatioTuercaApp.newVehiclesDetailWebUrl()+vehicle.getBrand()+"/"+vehicle.getModel()+"/"+vehicle.getYear();
			completeUrl=completeUrl.replace(" ", "%20");
			completeUrl=completeUrl.replace("á", Uri.encode("á"));
			completeUrl=completeUrl.replace("é", Uri.encode("é"));
			completeUrl=completeUrl.replace("í", Uri.encode("í"));
			completeUrl=completeUrl.replace("ó", Uri.encode("ó"));
			completeUrl=completeUrl.replace("ú", Uri.encode("ú"));
			try{
				// Puts brand, model, year in parentheses, abbreviation and price in front of the
				// URL. If building that text throws, the bare URL is shared instead.
				completeUrl=vehicle.getBrand()+" "+vehicle.getModel()+" ("+vehicle.getYear()+") "+vehicle.getCurrencyAbbreviation()+" "+formatCurrency(vehicle.getPrice())+" \n "+completeUrl;
			}catch(Exception ignore){}
			sharingIntent.putExtra(Intent.EXTRA_TEXT,completeUrl);
			startActivity(Intent.createChooser(sharingIntent, "Comparte el enlace!"));
		}
		else{
			Toast.makeText(BaseActivity.this, "Cargando datos... vuelva a intentar en unos segundos", Toast.LENGTH_LONG).show();
		}
	}

	public void clearImgFromCache(String url){
		// Removes the image for that URL from Fresco's memory and disk caches, so the next load
		// fetches it again.
		Fresco.getImagePipeline().evictFromCache(Uri.parse(url));
	}
	
	public static String formatCurrency(Number value){
		// A null value formats as "0". Otherwise the shared dot-grouped formatter is used.
		if(value!=null){
			return formatter.format(value);
		}
		return "0";
	}

	public void goToUsados(View view) {
		GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
				"Toolbar Button", "Click", "Ir a Usados");

		// Sets the flag on this activity before leaving it. The SearchActivity started next is a
		// separate instance.
		setIsNewCatalogActivity(false);

		Intent starter = new Intent(BaseActivity.this, SearchActivity.class);
		// CLEAR_TOP returns to an existing SearchActivity in the task, finishing the screens above
		// it, instead of stacking a new copy.
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(starter);
	}

	public void goToNuevos(View view) {
		GoogleAnalyticsPusher.trackerSendEvent(baseHandler,
				"Toolbar Button", "Click", "Ir a Nuevos");

		setIsNewCatalogActivity(true);

		Intent starter = new Intent(BaseActivity.this, SearchActivity.class);
		// Unlike goToUsados, this passes Constants.HOME as a string in the "orden" extra.
		starter.putExtra("orden", String.valueOf(Constants.HOME));
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(starter);
	}

	public void setIsVehicleDetailActivity(boolean isVehicleDetailActivity){
		this.isVehicleDetailActivity = isVehicleDetailActivity;
	}

	protected  void printInConsole(String message){
		Log.d("APP",message);
	}

	protected void requestFocus(View view) {
		// The soft keyboard is forced visible only when the view actually took focus.
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	public void loadFavoriteIds() {
		// When no user is stored, the request is still built below but never queued.
		Long searchUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
		final List vehiclesList = new ArrayList<>();
		// The random "tst" query value makes every URL different, so no cache can answer with an
		// earlier response.
		String url = PatioTuercaApp.searchFavoriteUrl() + searchUserId+"?tst="+Math.random();
		JsonObjectPTTokenizedRequest jsonObjReq = new JsonObjectPTTokenizedRequest(Request.Method.GET,
				Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(),url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The "data" field holds the array as a string, so it is parsed a
							// second time into a JSONArray.
							JSONArray searchResults = new JSONArray(response.getString("data"));
							Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
							for (int i = 0; i < searchResults.length(); i++) {
								FavoriteVehicle vehicle = gson.fromJson(
										searchResults.getJSONObject(i)
												.toString(),FavoriteVehicle.class);
								vehiclesList.add(vehicle);
							}
							// The shared id set is cleared only after every element has parsed. A
							// JSONException partway through leaves the previous ids in place.
							PatioTuercaApp.getFavoriteIds().clear();
							for (Object obj : vehiclesList) {
								FavoriteVehicle vehicle = (FavoriteVehicle) obj;
								PatioTuercaApp.getFavoriteIds().add(vehicle.getId());
							}
							// Listeners run only after a successful refresh. Failed requests reach
							// the empty error listener and leave the ids and the callback
							// untouched.
							if (iCallable != null) {
								iCallable.update();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				},false);

		// Only positive ids are sent. Null and 0 both mean no logged user.
		if (searchUserId != null && searchUserId > 0) {
			AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjReq);
		}
	}

	protected void executeActivityAnimation(){

		// Enter-only slide with no exit animation.
		if(animateJustIn) overridePendingTransition(R.anim.push_right_in, 0);
		else{
			if(animateActivityVertical) {
				// Vertical mode slides up from the bottom. One second later the toolbar gets a
				// close icon, a dark red background and, on API 21 and up where setElevation
				// exists, zero elevation.
				overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
				baseHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (toolbar != null) {
							toolbar.setNavigationIcon(R.drawable.ic_close_white);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								toolbar.setElevation(0);
							}
							toolbar.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.dark_red));
						}
					}
				}, 1000);
			}

			else overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
		}

	}

	protected void clearActivitiesStackAndGoTo(Class<? extends Activity> activity) {
		Intent starter = new Intent(BaseActivity.this, activity);
		// CLEAR_TASK with NEW_TASK makes the target the only activity in a fresh task. The
		// finish() below also closes this instance.
		starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(starter);
		finish();
		executeActivityAnimation();
	}

	public Handler getBaseHandler(){
		return baseHandler;
	}

	/**
	 * Checks if the app has permission to write to device storage
	 *
	 * If the app does not has permission then the user will be prompted to grant permissions
	 *
	 * @param requestCode the request code used when prompting for permissions
	 */
	protected  int verifyStoragePermissions(int requestCode) {
		// Check if we have write permission
		int permissionWRITE_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int permissionREAD_EXTERNAL_STORAGE = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

		// The prompt appears if either permission is missing. The user's answer arrives later in
		// onRequestPermissionsResult with this request code.
		if (permissionWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED ||
				permissionREAD_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
			// We don't have permission so prompt the user
			ActivityCompat.requestPermissions(
					this,
					PERMISSIONS_STORAGE,
					requestCode
			);
		}
		// Returns the write-permission state checked before the prompt, so a denied value is
		// returned even if the user grants access afterwards.
		return permissionWRITE_EXTERNAL_STORAGE;
	}

	private boolean isExternalStorageAvailable() {
		String state = Environment.getExternalStorageState();

		// Only read-write MEDIA_MOUNTED counts. Read-only media and every other state give false.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}
	/**
	 * Returns null when storage is not mounted, when the folder cannot be made (with a toast), or
	 * when createTempFile fails.
	 */
	protected File createImageFile(String prefix) {
		String imageFileName = prefix;
		File image = null;
		if (isExternalStorageAvailable()) {
			// App-specific folder under external storage, so no storage permission is needed on
			// API 19 and above.
			File storageDir = this.getExternalFilesDir("MOTOR_PICTURES");
			System.out.println(storageDir.getAbsolutePath());
			if (storageDir.exists() || storageDir.mkdirs()) {
				try {
					// createTempFile puts random digits between the prefix and ".jpg" so names
					// never clash. A prefix shorter than three characters throws
					// IllegalArgumentException.
					image = File.createTempFile(imageFileName, ".jpg", storageDir);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(BaseActivity.this, getResources().getString(R.string.cant_create_folder), Toast.LENGTH_LONG).show();
				return null;
			}
		}
		return image;
	}

	public Uri getPhotoFileUri(File file) {
		printInConsole(AUTHORITY);
		// Throws IllegalArgumentException if the file is not under a path configured for this
		// authority.
		Uri fileUri = FileProvider.getUriForFile(this, AUTHORITY, file);
		return fileUri;
	}

	private void getScreenDimensions(){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// dp equals px divided by density. For example, 1080 px wide at density 3 gives 360 dp.
		dpHeight = metrics.heightPixels / metrics.density;
		dpWidth = metrics.widthPixels / metrics.density;
		pxHeight = metrics.heightPixels;
		pxWidth = metrics.widthPixels;
	}

	public float getDpWidth(){
		getScreenDimensions();
		return dpWidth;
	}

	public float getDpHeight(){
		getScreenDimensions();
		return dpHeight;
	}

	public int getPxWidth(){
		getScreenDimensions();
		return pxWidth;
	}

	public int getPxHeight(){
		getScreenDimensions();
		return pxHeight;
	}

	public void setActiveMenuIcon(final int elementNumber){

		//GET BUTTONBAR FROM BASE CONTENT
		if(buttonBar==null) buttonBar = (LinearLayout) findViewById(R.id.bottomBar);

		if(buttonBar!=null) {
			// Refreshes the cached screen size before the width calculations that happen on later
			// clicks.
			getScreenDimensions();

			final LinearLayout homeBtn = (LinearLayout) buttonBar.findViewById(R.id.homeBtn);
			final LinearLayout prospectsBtn = (LinearLayout) buttonBar.findViewById(R.id.prospectsBtn);
			final LinearLayout favoriteBtn = (LinearLayout) buttonBar.findViewById(R.id.favoriteBtn);
			final LinearLayout publishBtn = (LinearLayout) buttonBar.findViewById(R.id.publishBtn);
			final LinearLayout profileBtn = (LinearLayout) buttonBar.findViewById(R.id.profileBtn);

			//SET THE ACTIVE ELEMENT
			setStartElementActive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

			//SET CLICK LISTENERS
			setButtonActions(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
		}
	}

	private void setStartElementActive(int elementNumber, LinearLayout homeBtn, LinearLayout prospectsBtn, LinearLayout favoriteBtn, LinearLayout publishBtn, LinearLayout profileBtn){

		//Hide layout. After setting everything correctly is shown again
		buttonBar.setVisibility(View.GONE);

		switch(elementNumber){
			case 1:
				showIconAndText(homeBtn.findViewById(R.id.homeTV), homeBtn.findViewById(R.id.homeIV), elementNumber);
				break;

			case 2:
				showIconAndText(prospectsBtn.findViewById(R.id.prospectsTV), prospectsBtn.findViewById(R.id.prospectsIV), elementNumber);
				break;

			case 3:
				showIconAndText(favoriteBtn.findViewById(R.id.favoriteTV), favoriteBtn.findViewById(R.id.favoriteIV), elementNumber);
				break;

			case 4:
				showIconAndText(publishBtn.findViewById(R.id.publishTV), publishBtn.findViewById(R.id.publishIV), elementNumber);
				break;

			case 5:
				showIconAndText(profileBtn.findViewById(R.id.profileTV), profileBtn.findViewById(R.id.profileIV), elementNumber);
				break;
		}

		// Grows the bar vertically from zero height to full height over 200 ms, anchored at its
		// bottom edge.
		scaleView(buttonBar, 0.0f, 1.0f, 200);
	}

	private void setPreviousElementInactive(int elementNumber, LinearLayout homeBtn, LinearLayout prospectsBtn, LinearLayout favoriteBtn, LinearLayout publishBtn, LinearLayout profileBtn){

		// Hides the bar, then restores the given item's plain icon and clears and hides its label.
		// The bar is not shown again here.
		buttonBar.setVisibility(View.GONE);

		switch(elementNumber){
			case 1:
				hideIconAndText(homeBtn.findViewById(R.id.homeTV), homeBtn.findViewById(R.id.homeIV), elementNumber);
				break;

			case 2:
				hideIconAndText(prospectsBtn.findViewById(R.id.prospectsTV), prospectsBtn.findViewById(R.id.prospectsIV), elementNumber);
				break;
			case 3:
				hideIconAndText(favoriteBtn.findViewById(R.id.favoriteTV), favoriteBtn.findViewById(R.id.favoriteIV), elementNumber);
				break;

			case 4:
				hideIconAndText(publishBtn.findViewById(R.id.publishTV), publishBtn.findViewById(R.id.publishIV), elementNumber);
				break;

			case 5:
				hideIconAndText(profileBtn.findViewById(R.id.profileTV), profileBtn.findViewById(R.id.profileIV), elementNumber);
				break;
		}
	}

	private void setButtonActions(final int elementNumber, final LinearLayout homeBtn, final LinearLayout prospectsBtn, final LinearLayout favoriteBtn, final LinearLayout publishBtn, final LinearLayout profileBtn) {
		homeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the item that is already active does nothing. Otherwise the tapped item
				// is highlighted at once and the rest waits for a post.
				if(elementNumber != 1){
					showIconAndText(homeBtn.findViewById(R.id.homeTV), homeBtn.findViewById(R.id.homeIV), 1);
					// The 1 ms post lets the highlighted icon draw before the layout changes and
					// the next activity starts.
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// Home widens first and then clears the old item. It sends no
							// analytics event and starts the catalog chooser directly, without the
							// login menu.
							setActiveButtonWidth(homeBtn);
							//Changes to next activity come after this view becomes active
							setPreviousElementInactive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

							setNormalButtonWidth(favoriteBtn, publishBtn, profileBtn, prospectsBtn);

							Intent intent = new Intent(getApplicationContext(), SelectOldOrNewCatalogActivity.class);
							startActivity(intent);
							// Returns the tapped item to its plain state after starting the next
							// screen, so this bar does not stay highlighted.
							setPreviousElementInactive(1, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
						}
					}, 1);
				}
			}
		});

		prospectsBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(elementNumber != 2){
					showIconAndText(prospectsBtn.findViewById(R.id.prospectsTV), prospectsBtn.findViewById(R.id.prospectsIV), 2);
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							//Changes to next activity come after this view becomes active
							setPreviousElementInactive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

							setActiveButtonWidth(prospectsBtn);

							setNormalButtonWidth(profileBtn, publishBtn, homeBtn, favoriteBtn);

							GoogleAnalyticsPusher.trackerSendEvent(baseHandler,"Home","Toolbar Button - Click","Ir a Prospectos");
							Intent intent = new Intent(getApplicationContext(), MenuLoginActivity.class);
							// Updates the shared login flag just before opening the login menu,
							// which receives the target class name in NEXT_ACTIVITY.
							checkloggedUser();
							intent.putExtra("NEXT_ACTIVITY", "com.daltelin.LeadProspectsActivity");
							startActivity(intent);
							setPreviousElementInactive(2, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
						}
					}, 1);
				}
			}
		});

		favoriteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(elementNumber != 3){
					showIconAndText(favoriteBtn.findViewById(R.id.favoriteTV), favoriteBtn.findViewById(R.id.favoriteIV), 3);
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							//Changes to next activity come after this view becomes active
							setPreviousElementInactive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

							setActiveButtonWidth(favoriteBtn);

							setNormalButtonWidth(profileBtn, publishBtn, homeBtn, prospectsBtn);

							GoogleAnalyticsPusher.trackerSendEvent(baseHandler,"Home","Toolbar Button - Click","Ir a Favoritos");
							Intent intent = new Intent(getApplicationContext(), MenuLoginActivity.class);
							checkloggedUser();
							intent.putExtra("NEXT_ACTIVITY", "com.daltelin.FavoriteResultActivity");
							startActivity(intent);
							setPreviousElementInactive(3, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
						}
					}, 1);
				}
			}
		});

		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(elementNumber != 4){
					showIconAndText(publishBtn.findViewById(R.id.publishTV), publishBtn.findViewById(R.id.publishIV), 4);
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							//Changes to next activity come after this view becomes active
							setPreviousElementInactive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

							setActiveButtonWidth(publishBtn);

							setNormalButtonWidth(profileBtn, favoriteBtn, homeBtn, prospectsBtn);

							GoogleAnalyticsPusher.trackerSendEvent(baseHandler,"Home","Toolbar Button - Click","Ir a Publicar");
							Intent intent = new Intent(getApplicationContext(), MenuLoginActivity.class);
							// Unlike prospects, favorites and profile, the publish branch does not
							// call checkloggedUser before launching.
							intent.putExtra("NEXT_ACTIVITY", "com.daltelin.wizard.WizardStep1Activity");
							startActivity(intent);
							setPreviousElementInactive(4, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
						}
					}, 1);
				}
			}
		});

		profileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(elementNumber != 5){
					showIconAndText(profileBtn.findViewById(R.id.profileTV), profileBtn.findViewById(R.id.profileIV), 5);
					baseHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							//Changes to next activity come after this view becomes active
							setPreviousElementInactive(elementNumber, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);

							setActiveButtonWidth(profileBtn);

							setNormalButtonWidth(publishBtn, favoriteBtn, homeBtn, prospectsBtn);

							GoogleAnalyticsPusher.trackerSendEvent(baseHandler,"Home","Toolbar Button - Click","Ir a Perfil");
							Intent intent = new Intent(getApplicationContext(), MenuLoginActivity.class);
							checkloggedUser();
							intent.putExtra("NEXT_ACTIVITY", "com.daltelin.ProfileListingActivity");
							startActivity(intent);
							setPreviousElementInactive(5, homeBtn, prospectsBtn, favoriteBtn, publishBtn, profileBtn);
						}
					}, 1);
				}
			}
		});
	}

	private void hideIconAndText(View text, View icon, int elementNumber) {
		// text must be a TextView and icon an ImageView, or the casts throw ClassCastException.
		text.setVisibility(View.GONE);
		((TextView) text).setText("");

		switch (elementNumber) {
			case 1:
				((ImageView) icon).setImageResource(R.drawable.home_icon_menu);
				break;

			case 2:
				((ImageView) icon).setImageResource(R.drawable.prospects_icon);
				break;

			case 3:
				((ImageView) icon).setImageResource(R.drawable.fav_icon);
				break;

			case 4:
				((ImageView) icon).setImageResource(R.drawable.publish_icon);
				break;

			case 5:
				((ImageView) icon).setImageResource(R.drawable.profile_icon);
				break;
		}
		// Starts the plain icon's animation when its drawable is Animatable.
		changeIconAnimation((ImageView) icon);
	}

	private void showIconAndText(View text, View icon, int elementNumber) {
		switch (elementNumber) {
			case 1:
				((ImageView) icon).setImageResource(R.drawable.home_icon_act);
				((TextView) text).setText(R.string.start);
				break;

			case 2:
				((ImageView) icon).setImageResource(R.drawable.prospects_icon_act);
				((TextView) text).setText(R.string.prospects);
				break;

			case 3:
				((ImageView) icon).setImageResource(R.drawable.fav_icon_act);
				((TextView) text).setText(R.string.go_to_favorites);
				break;

			case 4:
				((ImageView) icon).setImageResource(R.drawable.publish_icon_act);
				((TextView) text).setText(R.string.publish);
				break;

			case 5:
				((ImageView) icon).setImageResource(R.drawable.profile_icon_act);
				((TextView) text).setText(R.string.profile);
				break;
		}

		// Reveals the new label by growing it from the bottom over 100 ms.
		scaleView(text, 0.0f, 1.0f, 100);

		changeIconAnimation((ImageView) icon);
	}

	private void changeIconAnimation(ImageView icon) {
		Drawable drawable = icon.getDrawable();

		// Only Animatable drawables, such as animated vectors, are started. Static images are left
		// as they are.
		if (drawable instanceof Animatable) {
			((Animatable) drawable).start();
		}
	}

	public void scaleView(View view, float startScale, float endScale, int duration) {
		// Made visible first so the animation can be seen. Width stays at scale 1 and only the
		// height scales, pivoting on the view's bottom edge.
		view.setVisibility(View.VISIBLE);
		ScaleAnimation expand = new ScaleAnimation(1f, 1f, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		// fillAfter keeps the end scale once the animation stops, instead of snapping back to the
		// start state.
		expand.setFillAfter(true);
		expand.setDuration(duration);
		view.startAnimation(expand);
	}

	private void setActiveButtonWidth(LinearLayout btn){
		float density = getResources().getDisplayMetrics().density;
		// 100 dp in pixels. At density 2.75 this is 275 px. intValue truncates any fraction.
		float offset = 100 * density;
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) btn.getLayoutParams();
		layout.width = Float.valueOf(offset).intValue();
		btn.setLayoutParams(layout);
	}

	private void setNormalButtonWidth(LinearLayout... buttons){
		float density = getResources().getDisplayMetrics().density;
		float activeWidth = 100 * density;
		// The other four buttons share the rest of the screen. At 1080 px and density 3 the active
		// width is 300 px, so each of the four gets (1080 - 300) / 4 = 195 px, and the five fill
		// the width exactly.
		float normalWidth = (getPxWidth() - activeWidth) / 4;
		for (LinearLayout b: buttons) {
			LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) b.getLayoutParams();
			layout.width = Float.valueOf(normalWidth).intValue();
			b.setLayoutParams(layout);
		}
	}


	public void startHidingAnimation() {
		// Slides the bar down by its own height, taking it off screen at the bottom, over 200 ms.
		Animation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, buttonBar.getHeight());
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationRunning = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isHidden = true;
				// clearAnimation drops the kept translation before the bar becomes GONE, so its
				// end state does not linger.
				buttonBar.clearAnimation();
				buttonBar.setVisibility(View.GONE);
				isAnimationRunning = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		animation.setDuration(200);
		animation.setFillAfter(true);
		buttonBar.startAnimation(animation);
	}

	public void startShowingAnimation() {
		// Starts one bar height below the bar's resting place and slides up to it. On end the bar
		// is VISIBLE with no leftover transform.
		Animation animation = new TranslateAnimation(0.0f, 0.0f, buttonBar.getHeight(), 0.0f);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				isAnimationRunning = true;
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				isHidden = false;
				buttonBar.clearAnimation();
				buttonBar.setVisibility(View.VISIBLE);
				isAnimationRunning = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		animation.setDuration(200);
		animation.setFillAfter(true);
		buttonBar.startAnimation(animation);
	}


}
