/*
 * Shows the logged-in user's profile header above three listing tabs and keeps those tabs in step
 * with edits made elsewhere. onCreate reads the user id from shared preferences, binds the views,
 * sizes the app bar, starts an asynchronous profile fetch and builds a ViewPager of three
 * ListingFragment pages for statuses 1, 2 and 3. Tab selection, the launching intent's "status"
 * extra and results from the settings or edit screens all go through the pager adapter to reset a
 * page and make it request its listings again. An app bar offset listener shows the user's name as
 * the title only when the bar is nearly collapsed, and records the visible bar height for
 * getExpandedToolbarSize.
 */
package com.daltelin;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.model.UserDTO;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;
import com.daltelin.wizard.ListingFragment;
import com.daltelin.wizard.WizardStep1Activity;
import com.daltelin.wizard.adapters.ListingsPagerAdapter;
import com.daltelin.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListingActivity extends BaseActivity {

    @BindView(R.id.collapse_toolbar)
    protected CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.profilePhoto)
    protected SimpleDraweeView profilePhoto;

    @BindView(R.id.mainCL)
    protected CoordinatorLayout mainCL;

    @BindView(R.id.mainBL)
    protected AppBarLayout mainBL;

    @BindView(R.id.nameTV)
    protected TextView nameTV;

    @BindView(R.id.emailTV)
    protected TextView emailTV;

    @BindView(R.id.phoneTV)
    protected TextView phoneTV;

    @BindView(R.id.cityTV)
    protected TextView cityTV;

    @BindView(R.id.profileToolbar)
    protected Toolbar profileToolbar;

    @BindView(R.id.container)
    protected ViewPager viewPager;

    @BindView(R.id.tabs)
    protected TabLayout tabLayout;

    @BindView(R.id.publishFAB)
    protected FloatingActionButton publishFAB;

    /**
     * Created in setupViewPager, so getCurrentListingFragment and every page helper below depend
     * on onCreate having run that method first.
     */
    private ListingsPagerAdapter listingsPagerAdapter;

    private int fabInitialHeight;

    /**
     * Visible height of the app bar in pixels, refreshed on every offset change; it stays 0 until
     * the first offset callback.
     */
    private int expandedToolbarSize;

    /**
     * The "status" extra, 0 when absent; 1.5 s after setup it selects page recoveredStatus-1, so
     * status 3 opens page 2 and a missing extra opens page 0.
     */
    private int recoveredStatus;

    private Long loggedInUserId;

    /**
     * First and last name joined; it stays null until the profile response arrives, so a collapse
     * before then sets a null title.
     */
    private String name;

    private UserDTO user;

    /**
     * The settings and edit screens share this code; onActivityResult ignores requestCode and
     * decides by resultCode alone.
     */
    private final int request_code = 11;

    /**
     * True only from onCreate until the first onResume, so the resume that directly follows
     * creation skips the refresh that later resumes do.
     */
    private boolean isOncreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_listing);
        // Read before loadProfile, which appends this id to the profile URL.
        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        // Must run before any annotated field is used; the lines below all rely on the bound
        // views.
        ButterKnife.bind(this);
        this.isOncreate = true;
        setSupportActionBar(profileToolbar);
        publishFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), WizardStep1Activity.class);
                startActivity(intent);
            }
        });
        Intent intent = getIntent();
        recoveredStatus = intent.getIntExtra("status", 0);
        setActiveMenuIcon(5);
        getPhotoHeigth();
        setTitle("");
        loadProfile();
        setAppBarOffset();
        setupViewPager();
        fabInitialHeight = publishFAB.getHeight();
    }

    public ListingFragment getCurrentListingFragment(){
        return listingsPagerAdapter.getCurrentListingFragment();
    }

    /**
     * Sets the app bar height to 0.54444 of getPxHeight(); for 1920 px that is (int) 1045.32 =
     * 1045.
     */
    private void getPhotoHeigth() {
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) mainBL.getLayoutParams();
        params.height = (int) (getPxHeight() * 0.54444f);
        mainBL.setLayoutParams(params);
    }

    /**
     * Three pages are added in status order 1, 2, 3, so page index is always status minus one in
     * the helpers below.
     */
    private void setupViewPager() {
        listingsPagerAdapter = new ListingsPagerAdapter(getSupportFragmentManager(), this);
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(1));
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(2));
        listingsPagerAdapter.addFragment(ListingFragment.newInstance(3));
        listingsPagerAdapter.notifyDataSetChanged();
        viewPager.setAdapter(listingsPagerAdapter);
        // A limit of 2 keeps all three pages alive, because from any page the other two are at
        // most two positions away.
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Sends an analytics event labelled with the selected tab's title before
                // refreshing that page.
                GoogleAnalyticsPusher.trackerSendEvent(baseHandler, getString(R.string.listing),
                        getString(R.string.button_click), listingsPagerAdapter.getPageTitle(position).toString());
                updateFragment(position);
                if(getCurrentListingFragment() != null) {
                    getCurrentListingFragment().hideContextMenus();
                }
            }

        });
        tabLayout.setupWithViewPager(viewPager);
        // The delay leaves time for the pages to be created before the requested tab is selected
        // and refreshed.
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateFragment(recoveredStatus-1);
            }
        }, 1500);
    }

    /**
     * Maps -1, from a missing status extra, to page 0, then selects the page and clears its
     * first-page-loaded flag. For pages whose status is 1, 2 or 3 it also asks the fragment to
     * request its listings; any other status only selects the page.
     */
    private void updateFragment(int position) {
        if (position == -1) {
            position = 0;
        }
        viewPager.setCurrentItem(position);
        int status = ((ListingFragment) listingsPagerAdapter.getItem(position)).getStatus();
        ((ListingFragment) listingsPagerAdapter.getItem(position)).setFirstPageLoaded(false);
        if(status == 1){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true);
        } else if(status == 2){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true);
        } else if(status == 3){
            ((ListingFragment) listingsPagerAdapter.getItem(position)).requestTypesByStatus(true);
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and -scrollRange when fully collapsed.
     * With a range of 800 and an offset of -750, 800 - 750 = 50 ≤ 100, so the name becomes the
     * title; isShow makes the title blank only once on the way back down.
     */
    private void setAppBarOffset() {
            mainBL.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The scroll range is cached from the first callback and never read again.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    expandedToolbarSize = scrollRange + verticalOffset;
                    if (scrollRange + verticalOffset <= 100) {
                        collapsingToolbarLayout.setTitle(name);
                        isShow = true;
                    } else if (isShow) {
                        collapsingToolbarLayout.setTitle("");
                        isShow = false;
                    }
                }
            });
    }

    /**
     * Sends an authenticated GET for the user's profile; the handlers below fill the header views
     * when it returns.
     */
    private void loadProfile() {
        String url = PatioTuercaApp.retrieveUserUrl() + loggedInUserId;
        // The URL with the OAuth token is built by Util from the saved preferences.
        JsonObjectPTTokenizedRequest profileRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET,
                Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), url),
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The "data" member is read as a string and parsed a second time into a JSON
                    // object before Gson maps it.
                    JSONObject data = new JSONObject(response.getString("data"));
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
                    user = gson.fromJson(data.toString(),
                            com.daltelin.model.UserDTO.class);
                    // Names are joined as first + " " + last; with only a last name the result
                    // starts with a space, and with neither it is empty.
                    name = "";
                    if (user.getFirstName() != null) {
                        name = name.concat(user.getFirstName());
                    }
                    if (user.getLastName() != null) {
                        name = name.concat(" " + user.getLastName());
                    }
                    nameTV.setText(name);
                    emailTV.setText(user.getEmail());
                    phoneTV.setText(user.getCellPhone());
                    // The city and its dot separator appear only for a non-blank city; INVISIBLE
                    // keeps their layout space so the row does not shift.
                    if (user.getCityName() != null && !user.getCityName().trim().equals("")) {
                        cityTV.setText(user.getCityName());
                        cityTV.setVisibility(View.VISIBLE);
                        findViewById(R.id.dotTV).setVisibility(View.VISIBLE);
                    } else {
                        cityTV.setVisibility(View.INVISIBLE);
                        findViewById(R.id.dotTV).setVisibility(View.INVISIBLE);
                    }
                    // The literal string "null" counts as no photo, and a placeholder drawable URI
                    // is built from the resource prefix string plus its id.
                    if (user.getPhotoLarge() != null && !user.getPhotoLarge().equals("null")) {
                        Uri uri = Uri.parse(user.getPhotoLarge());
                        loadPhoto(uri);
                    } else {
                        Uri uri = Uri.parse(getString(R.string.drawable_resource) + R.drawable.ic_action_account_255);
                        loadPhoto(uri);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request errors are only logged; the header stays empty and nothing is retried.
                Log.i("error", error.toString());
            }

        }, false);
        AppSingletonQueue.getInstance(this).addToRequestQueue(profileRequest);
    }

    private void loadPhoto(Uri uri) {
        // Passing the old controller lets Fresco reuse it when the photo is replaced after a
        // profile reload.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequest.fromUri(uri))
                .setOldController(profilePhoto.getController())
                .build();
        profilePhoto.setController(controller);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is cleared and inflated again each time it is prepared, so items never pile up;
        // the return value comes from the superclass's onCreateOptionsMenu.
        menu.clear();
        getMenuInflater().inflate(R.menu.profile_listing_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Status 1 resets page 0 and status 2 resets page 1; any other value, including 3, changes
     * nothing.
     */
    public void updateFragmentOnVehicleChanged(int vehicleStatus) {
        if (vehicleStatus == 1) {
            restartAffectedFragment(0);
        } else if (vehicleStatus == 2) {
            restartAffectedFragment(1);
        }
    }

    /**
     * Empties the page and clears its loaded flag without requesting data, so it refills when next
     * refreshed.
     */
    private void restartAffectedFragment(int fragmentNo) {
        ((ListingFragment) listingsPagerAdapter.getItem(fragmentNo)).cleanPager();
        ((ListingFragment) listingsPagerAdapter.getItem(fragmentNo)).setFirstPageLoaded(false);
    }

    /**
     * Both screens are opened for a result, so their outcome arrives in onActivityResult.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.settings:
                Intent intent = new Intent(this, SettingsActivity.class);
                startActivityForResult(intent, request_code);
                return true;
            case R.id.edit:
                Intent intent2 = new Intent(this, EditUserActivity.class);
                startActivityForResult(intent2, request_code);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes highlight the menu icon again and ask the current page to move the FAB up.
        if(!this.isOncreate) {
            setActiveMenuIcon(5);
            getCurrentListingFragment().translateUpFAB();
        }
        this.isOncreate = false;
    }

    public void startButtonBarHiddingAnimation() {
        // The bottom bar is looked up on every call, before the animation that uses it starts.
        buttonBar = (LinearLayout) findViewById(R.id.bottomBar);
        startHidingAnimation();
    }

    public void startButtonBarShowingAnimation() {
        buttonBar = (LinearLayout) findViewById(R.id.bottomBar);
        startShowingAnimation();
    }

    public boolean isButtonBarHidden() {
        return isHidden;
    }

    public boolean isAnimationRunning(){
        return isAnimationRunning;
    }

    /**
     * Reload results pick a page by the returned status, and a plain RESULT_OK without data
     * fetches the profile again after an edit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 3006: an edited vehicle asks to reload the listing tab of its status
        if (resultCode == Constants.MUST_RELOAD) {
            if (data != null) {
                int vehicleStatus = data.getIntExtra("status", 0);
                // A missing status is treated as 1, so page 0 is reloaded; statuses 1 to 3 reload
                // pages 0 to 2 and other values do nothing.
                if (vehicleStatus == 0) {
                    vehicleStatus = 1;
                }
                if (vehicleStatus == 1) {
                    reloadFragmentOnCompleteVehicleEdition(0);
                } else if (vehicleStatus == 2) {
                    reloadFragmentOnCompleteVehicleEdition(1);
                } else if (vehicleStatus == 3) {
                    reloadFragmentOnCompleteVehicleEdition(2);
                }
            }
        } else if (resultCode == RESULT_OK) {
            if (data == null) {
                loadProfile();
            }
        }
    }

    /**
     * Selects the page, empties it and clears its loaded flag, then for ids 0 to 2, the only ones
     * onActivityResult passes, requests its listings again.
     */
    private void reloadFragmentOnCompleteVehicleEdition(int fragmentId) {
        viewPager.setCurrentItem(fragmentId);
        ((ListingFragment) listingsPagerAdapter.getItem(fragmentId)).cleanPager();
        ((ListingFragment) listingsPagerAdapter.getItem(fragmentId)).setFirstPageLoaded(false);
        if(fragmentId == 0){
            ((ListingFragment) listingsPagerAdapter.getItem(fragmentId)).requestTypesByStatus(true);
        } else if(fragmentId == 1){
            ((ListingFragment) listingsPagerAdapter.getItem(fragmentId)).requestTypesByStatus(true);
        } else if(fragmentId == 2){
            ((ListingFragment) listingsPagerAdapter.getItem(fragmentId)).requestTypesByStatus(true);
        }
    }

    public FloatingActionButton getPublishFAB() {
        return publishFAB;
    }

    public int getExpandedToolbarSize() {
        return expandedToolbarSize;
    }

    /**
     * Has the public View-parameter form that a layout onClick attribute needs, and opens the same
     * wizard as the FAB.
     */
    public void navigateToPublishActivity(View view) {
        startActivity(new Intent(getApplicationContext(), WizardStep1Activity.class));
    }
}
