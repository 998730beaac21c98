/*
 * Shows a swipeable full-screen image gallery, either for a used vehicle or for a new-vehicle
 * model. The mode depends on whether the "vehicleDetailBundle" extra is a VehicleDetail. onCreate
 * builds the list of image URLs, gives it to a FullScreenImageAdapter on the ViewPager, and opens
 * at the "position" extra. Only the used-vehicle mode fills in the title and price labels and may
 * load a banner ad. The close button, back and onStop clear each image URL from the cache, and
 * close, back and onDestroy call freeMemory.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.daltelin.adapter.FullScreenImageAdapter;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.Vehicle;
import com.daltelin.newVehiclesCatalog.NewVehicleMessageActivity;
import com.daltelin.newVehiclesCatalog.model.MediaDTO;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.models.VehicleDetail;

import java.util.ArrayList;

public class FullScreenViewActivity extends BaseActivity {
	private Bundle bundle;
	Vehicle vehicle;
	VehicleDetail vehicleDetail;
	private ModelDetailDTO newVehicleDetail;
	private NewVehicleSimple newVehicle;
	private Boolean isOwner;
	/**
	 * Set only in new-vehicle mode; contact() passes it on to the message screen.
	 */
	private String versionsMap;
	private PublisherAdView adView;

	/**
	 * Filled only in new-vehicle mode. The close button, back and onStop walk it to clear the
	 * cached images.
	 */
	private ArrayList<String> urlImageList = new ArrayList<>();

	private FullScreenImageAdapter adapter;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		
		Intent intent = getIntent();
		// When extras are absent the activity finishes at once; everything below assumes bundle is
		// non-null.
		bundle = getIntent().getExtras();
		
		if (bundle != null) {
			// Each mode logs its own analytics category, so the loaded event tells the two
			// galleries apart.
			if (isVehicle(bundle)) {
				GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "GaleriaFullScreenUsados", "Activity Loaded", "Carga galería usados");
				vehicle = (Vehicle) bundle.getParcelable("vehicleBundle");
				vehicleDetail = (VehicleDetail) bundle.getParcelable("vehicleDetailBundle");
			} else {
				GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "GaleriaFullScreenNuevos", "Activity Loaded", "Carga galería nuevos");
				versionsMap = bundle.getString("vehicleVersionsMap");
			}
		} else {
			finish();
			// finish() does not end onCreate, so the return keeps the code below from reading a
			// null bundle.
			return;
		}

		isOwner = intent.getBooleanExtra("is_owner", false);
		int position = intent.getIntExtra("position", 0);

		if(isVehicle(bundle)) {
			// The cast requires the image list to be an ArrayList at runtime; any other List type
			// fails here.
			initializeAdapter(position, (ArrayList<String>)vehicleDetail.getImageList(), adapter);
			final ImageView btnClose = (ImageView) findViewById(R.id.btnClose);
			final TextView titleTV = (TextView) findViewById(R.id.titleTV);
			final TextView subtitleTV = (TextView) findViewById(R.id.subtitleTV);
			final TextView priceTV = (TextView) findViewById(R.id.priceTV);
			final TextView negotiableTV = (TextView) findViewById(R.id.negotiableTV);

			RelativeLayout adRL = (RelativeLayout) findViewById(R.id.adRL);

			// Clears the ad slot first, so it stays empty when banners are off.
			adRL.removeAllViews();
			if(PatioTuercaApp.getHasBanners()) {
				// Assumes the ad slot's parent is a LinearLayout. 5dp is converted to pixels for
				// the top and bottom margins, for example 10px at a display density of 2.0.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) adRL.getLayoutParams();
				int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
				lp.setMargins(0, px, 0, px);
				adRL.setLayoutParams(lp);
				adView = new PublisherAdView(this);

				adView.setAdSizes(AdSize.BANNER);
				adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id_photos));

				adRL.addView(adView);

				PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the cached images before finishing, the same as back and onStop, and
					// frees memory only on this path and on back.
					if(vehicleDetail!=null && vehicleDetail.getImageList()!=null) {
						for(String imgUrl:vehicleDetail.getImageList()) {
							clearImgFromCache(imgUrl);
						}
					}
					freeMemory();
					FullScreenViewActivity.this.finish();
				}
			});
			
			titleTV.setText(vehicleDetail.getBrand() + " " + vehicleDetail.getModel());
			subtitleTV.setText(vehicleDetail.getYear() + " " + vehicleDetail.getSubtype());
			// The price goes through formatCurrency and is prefixed with the currency symbol and a
			// space.
			priceTV.setText(vehicleDetail.getCurrencySymbol() + " " + formatCurrency(vehicleDetail.getPrice()));
			negotiableTV.setText(vehicleDetail.getNegotiable());
		} else {
			newVehicleDetail = (ModelDetailDTO)bundle.getParcelable("vehicleDetailBundle");
			newVehicle = (NewVehicleSimple)bundle.getParcelable("vehicleBundle");
			String treatedUrl;
			// If there are no media, the list stays empty and the pager opens with no pages.
			if(newVehicleDetail.getMedias() != null && !newVehicleDetail.getMedias().isEmpty())
				for (MediaDTO img: newVehicleDetail.getMedias()) {
					// replaceAll takes a regex, so the brackets are escaped to match the literal
					// token. For example ".../[SIZE_PLACEHOLDER]/a.jpg" becomes
					// ".../800x600xC/a.jpg".
					treatedUrl = img.getTreatedUrl().replaceAll("\\[SIZE_PLACEHOLDER\\]", "800x600xC");
					urlImageList.add(treatedUrl);
				}
			initializeAdapter(position, urlImageList, adapter);
			final ImageView btnClose = (ImageView) findViewById(R.id.btnClose);
			final TextView titleTV = (TextView) findViewById(R.id.titleTV);
			final TextView subtitleTV = (TextView) findViewById(R.id.subtitleTV);
			final TextView priceTV = (TextView) findViewById(R.id.priceTV);
			final TextView negotiableTV = (TextView) findViewById(R.id.negotiableTV);
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// urlImageList is created at declaration and so is never null here; whether
					// images are cleared depends on newVehicleDetail.
					if(newVehicleDetail!=null && urlImageList!=null) {
						for(String imgUrl:urlImageList) {
							clearImgFromCache(imgUrl);
						}
					}
					freeMemory();
					FullScreenViewActivity.this.finish();
				}
			});
			// New vehicles have no negotiable flag, so that label is blanked; the other labels
			// keep their layout text.
			negotiableTV.setText("");
		}
	}
	
	/**
	 * The adapter must be set before setCurrentItem, so that the requested page exists when the
	 * pager jumps to it. A missing "position" extra gives 0, the first image.
	 */
	private void initializeAdapter(int currentPosition, ArrayList<String> list, FullScreenImageAdapter
			adapter) {
		adapter = new FullScreenImageAdapter(getSupportFragmentManager(), FullScreenViewActivity.this, list);
		viewPager.setAdapter(adapter);
		
		// displaying selected image first
		viewPager.setCurrentItem(currentPosition);
	}
	
	/**
	 * Only a non-null VehicleDetail selects used-vehicle mode. Any other value, including a
	 * missing key, is treated as a new vehicle.
	 */
	private Boolean isVehicle(Bundle bundle) {
		return (bundle.getParcelable("vehicleDetailBundle") != null) && (bundle.getParcelable("vehicleDetailBundle") instanceof VehicleDetail);
	}

	/**
	 * In used-vehicle mode this only logs the click. In new-vehicle mode it opens
	 * NewVehicleMessageActivity with whichever of the detail and vehicle are present, plus the
	 * versions map, which may be null.
	 */
	public void contact() {
		if (vehicleDetail != null) {
			GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "GaleriaFullScreenUsados","Button - Click", "Ir a Mensaje");
		} else {
			GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "GaleriaFullScreenNuevos","Button - Click", "Ir a Mensaje");
			Intent messageIntent = new Intent(FullScreenViewActivity.this, NewVehicleMessageActivity.class);
			if (newVehicleDetail != null) {
				messageIntent.putExtra("vehicleDetailBundle", newVehicleDetail);
			}
			if (newVehicle != null) {
				messageIntent.putExtra("vehicleBundle", newVehicle);
			}
			messageIntent.putExtra("vehicleVersionsMap", versionsMap);
			startActivity(messageIntent);
		}

	}

	@Override
	protected void onStop() {
		// Clears cached images for whichever mode is active, but does not call freeMemory, unlike
		// back and close.
		if(vehicleDetail!=null && vehicleDetail.getImageList()!=null) {
			for(String imgUrl:vehicleDetail.getImageList()) {
				clearImgFromCache(imgUrl);
			}
		}
		if(newVehicleDetail!=null && urlImageList!=null) {
			for(String imgUrl:urlImageList) {
				clearImgFromCache(imgUrl);
			}
		}
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if(vehicleDetail!=null && vehicleDetail.getImageList()!=null) {
			for(String imgUrl:vehicleDetail.getImageList()) {
				clearImgFromCache(imgUrl);
			}
		}
		if(newVehicleDetail!=null && urlImageList!=null) {
			for(String imgUrl:urlImageList) {
				clearImgFromCache(imgUrl);
			}
		}
		// Memory is freed before super, because super.onBackPressed() finishes the activity.
		freeMemory();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		freeMemory();
		// adView exists only in used-vehicle mode with banners on, hence the null check.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
}
