/*
 * Supplies two lead-prospect pages for one seller and lets the owner refresh both without
 * recreating them. The owner sets the current page first. A later data-set change then makes
 * getItemPosition pass that page to each live fragment's update method.
 */
package com.daltelin.adapter;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltelin.fragments.LeadProspectsFragment;
import com.daltelin.model.LeadSeller;

public class LeadProspectsPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "LeadProspectsPagerAdapt";
    private Long sellerId;
    private int currentPage = 0;

    public LeadProspectsPagerAdapter(FragmentManager fm, Long sellerId) {
        super(fm);
        this.sellerId = sellerId;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return 2;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem: " + position);
        switch (position) {
            case 0:
                // Both pages use the PARTICULAR owner type and differ only in their index, 0 or 1.
                return LeadProspectsFragment.newInstance(0, LeadSeller.OwnerType.PARTICULAR, sellerId);
            case 1:
                return LeadProspectsFragment.newInstance(1, LeadSeller.OwnerType.PARTICULAR, sellerId);
            default:
                return null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        LeadProspectsFragment fragment  = (LeadProspectsFragment) object;
        // The cast holds because getItem creates only LeadProspectsFragment instances.
        if (fragment != null) fragment.update(getCurrentPage());

        // The default position keeps the existing fragments in place, so calling update is the
        // only refresh they get.
        return super.getItemPosition(object);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
