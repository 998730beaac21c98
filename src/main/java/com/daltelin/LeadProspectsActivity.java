/*
 * Shows the prospect lists as ViewPager pages with linked tabs, fed by LeadProspectsPagerAdapter
 * for the logged-in user id stored in shared preferences. onCreate first checks the stored hash
 * query string; if it is empty, the session values are reset and a start screen is launched. The
 * pager is refreshed through notifyDataSetChanged on every resume, and again when a child returns
 * RESULT_OK for REQUEST_RELOAD.
 */
package com.daltelin;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.daltelin.adapter.LeadProspectsPagerAdapter;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.util.Util;

public class LeadProspectsActivity extends BaseActivity {
    private static final String TAG = "LeadProspectsActivity";
    /**
     * onActivityResult matches this code to decide whether to reload the lists.
     */
    public static final int REQUEST_RELOAD = 666;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.container)
    protected ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;

    /**
     * Read once in onCreate and given to the pager adapter.
     */
    private Long loggedInUserId;
    private String leadHashQueryString;

    private LeadProspectsPagerAdapter leadProspectsPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_lead_prospects);
        setActiveMenuIcon(2);
        this.setTitle(getString(R.string.prospects));

        ButterKnife.bind(this);
        loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");
        leadHashQueryString = Util.obtainStringFromSharedPreferences(this, "hash_query_string");

        // Runs before the pager is built, with the values read just above.
        validateIfLeadHashQueryStringIsSet();
        initializeComponents();
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both the request code and RESULT_OK must match; any other result leaves the pages
        // unchanged.
        if(requestCode == REQUEST_RELOAD && resultCode == RESULT_OK) {
            // se pide recargar leads
            leadProspectsPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs each time this screen returns to the foreground, so the lists are refreshed
        // even without a result.
        leadProspectsPagerAdapter.notifyDataSetChanged();
    }

    private void initializeComponents() {
        leadProspectsPagerAdapter = new LeadProspectsPagerAdapter(getSupportFragmentManager(), loggedInUserId);
        viewPager.setAdapter(leadProspectsPagerAdapter);
        // Swiping moves the tab indicator, and the tab listener below switches pages on a tap, so
        // the two stay in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The adapter is told the selected page index on each page change.
                leadProspectsPagerAdapter.setCurrentPage(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
    }

    private void validateIfLeadHashQueryStringIsSet() {
        // An empty stored string clears the stored user id, token, email, first name and the hash
        // string itself.
        if(leadHashQueryString.length() == 0) {
            // se borran los parámetros de sesión

            Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", 0L );
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", "" );
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", "" );
            Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", "" );

            Util.saveStringInSharedPreferences(getApplicationContext(), "hash_query_string", "");

            // se redirige a la página inicial
            Intent intent;
            // The start screen depends on the app class's newVehicleSite(): "BOLIVIA" opens
            // SearchActivity and any other value opens SelectOldOrNewCatalogActivity.
            if(PatioTuercaApp.newVehicleSite().equals("BOLIVIA")) {
                intent = new Intent(getApplicationContext(), SearchActivity.class);
            } else {
                intent = new Intent(getApplicationContext(), SelectOldOrNewCatalogActivity.class);
            }
            startActivity(intent);
        }
    }
}
