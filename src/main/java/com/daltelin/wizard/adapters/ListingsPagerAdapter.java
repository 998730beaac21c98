/*
 * Gives a ViewPager the listing fragments in the order they were added with addFragment. Each tab
 * is titled from its fragment's status: 1 is published, 2 unpublished, 3 pending, and any other
 * value gives an empty title. It also keeps the fragment the pager last made primary, so callers
 * can reach the visible one.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.daltelin.R;
import com.daltelin.wizard.ListingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Adaptador para administrar los fragments de regular, pending y unpublished
 */
public class ListingsPagerAdapter extends FragmentPagerAdapter {

    /**
     * getItem returns these instances by position; no fragment is created here.
     */
    private final List<ListingFragment> fragmentList = new ArrayList<>();
    private ListingFragment currentListingFragment;
    private Context context;

    public ListingsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return this.fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Looks up the status on each call, so the title follows the fragment's current status.
        switch (this.fragmentList.get(position).getStatus()) {

            case 1:
                return context.getString(R.string.title_published);

            case 2:
                return context.getString(R.string.title_unpublished);

            case 3:
                return context.getString(R.string.title_pending);
        }
        return "";
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the fragment currently shown, after letting super update it. getCurrentListingFragment
        // returns null until the pager first calls this.
        super.setPrimaryItem(container, position, object);
        currentListingFragment = (ListingFragment) object;
    }

    public void addFragment(ListingFragment fragment) {
        this.fragmentList.add(fragment);
    }

    public ListingFragment getCurrentListingFragment() {
        return currentListingFragment;
    }
}
