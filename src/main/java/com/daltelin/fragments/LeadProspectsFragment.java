/*
 * Lists a seller's leads for one section, interested (0) or contacted (1), and lets the user
 * filter them by archived state. newInstance stores the section, owner type and seller id as
 * arguments. onCreateView reads them and, only for a non-zero seller id, creates the service, sets
 * up the spinner and empty texts, and loads data. getData requests the section's leads, parses the
 * JSON reply with Gson and passes the list and counts to setComponentsVisibility, which shows
 * either the empty panel or a freshly built list. Reloads also happen on spinner changes, when the
 * page becomes visible, and when update is called with this section's number.
 */
package com.daltelin.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.daltelin.R;
import com.daltelin.adapter.LeadProspectsRecyclerViewAdapter;
import com.daltelin.interfaces.Updatable;
import com.daltelin.model.Lead;
import com.daltelin.model.LeadSeller;
import com.daltelin.services.LeadService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LeadProspectsFragment extends Fragment implements Updatable {

    private static final String TAG = "LeadProspectsFragment";
    private static final String FRAGMENT_SECTION_NUMBER = "fragmentSectionNumber";
    private static final String FRAGMENT_SECTION = "fragmentSection";
    private static final String SELLER_ID = TAG + "sellerId";

    /**
     * Chooses both the request and the empty texts: 0 means interested and 1 means contacted. Any
     * other value loads nothing and leaves the empty texts unset.
     */
    private int fragmentSectionNumber;
    private LeadSeller.OwnerType ownerType = LeadSeller.OwnerType.PARTICULAR;
    private LeadService leadService;
    /**
     * 0 means no seller, and getData skips all loading in that case. The value stays 0L until
     * onCreateView reads the arguments.
     */
    private Long sellerId = 0L;
    /**
     * The current filter, set from the spinner. It is passed both to the request and to the
     * adapter.
     */
    private boolean isArchived = false;

    @BindView(R.id.emptyLL)
    protected LinearLayout emptyLL;

    @BindView(R.id.emptyTitleTV)
    protected TextView emptyTitleTV;

    @BindView(R.id.emptyDescriptionTV)
    protected TextView emptyDescriptionTV;

    @BindView(R.id.filterSpinner)
    protected Spinner filterSpinner;

    @BindView(R.id.listLL)
    protected LinearLayout listLL;

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;

    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    /**
     * Factory method to create an instance of the fragment.
     * @param sectionNumber The fragment section number to know which fragment represents in the application
     * @param ownerType The fragment section (PARTICULAR OR DEALER)
     * @param sellerId The seller whose leads are shown
     * @return A instance of the fragment {@link LeadProspectsFragment}.
     */
    public static LeadProspectsFragment newInstance(int sectionNumber, LeadSeller.OwnerType ownerType, Long sellerId) {
        LeadProspectsFragment fragment = new LeadProspectsFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_SECTION_NUMBER, sectionNumber);
        bundle.putSerializable(FRAGMENT_SECTION, ownerType);
        // putLong unboxes sellerId, so passing a null Long throws NullPointerException here.
        bundle.putLong(SELLER_ID, sellerId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void update(int seccionNumber) {
        // Every Updatable receives the same section number, and only the fragment whose section
        // matches reloads, keeping its current owner type, seller and filter.
        if (seccionNumber == fragmentSectionNumber) {
            getData(ownerType, sellerId, isArchived);
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /*
         * Configure view
         */
        View view = inflater.inflate(R.layout.fragment_lead_prospects, container, false);
        ButterKnife.bind(this, view);
        fragmentSectionNumber = getArguments().getInt(FRAGMENT_SECTION_NUMBER);
        // Read back from the Serializable that newInstance stored under FRAGMENT_SECTION.
        ownerType = (LeadSeller.OwnerType) getArguments().get(FRAGMENT_SECTION);
        sellerId = getArguments().getLong(SELLER_ID);
        // With a seller id of 0 the service is never created and no data is loaded, leaving the
        // layout as inflated.
        if (sellerId != 0) {
            leadService = new LeadService(inflater.getContext());
            initializeFragment();
            getData(ownerType, sellerId, isArchived);
        }

        /*
         * Return the view
         */
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads every time the page becomes visible. If this runs before onCreateView, sellerId
        // is still 0L and getData returns without touching the null service.
        if (isVisibleToUser) {
            getData(ownerType, sellerId, isArchived);
        }
    }

    /**
     * Initialize the filter and the empty texts of the view.
     */
    private void initializeFragment() {
        // The spinner is set up before the first load, so isArchived still holds its initial false
        // when getData is called from onCreateView.
        initializeFilter();

        /*
         * Set empty text according to section.
         */
        switch (fragmentSectionNumber) {
            // These texts are the defaults. setComponentsVisibility later overwrites the
            // description depending on which empty case it hits.
            case 0:
                emptyTitleTV.setText(R.string.interested);
                emptyDescriptionTV.setText(R.string.empty_interested_description);
                break;
            case 1:
                emptyTitleTV.setText(R.string.contacted);
                emptyDescriptionTV.setText(R.string.empty_contacted_description);
                break;
        }
    }

    /**
     * The ownerType and sellerId parameters shadow the fields. The guard reads this.sellerId while
     * the request uses the parameters. Every caller passes the fields themselves, so the two
     * always agree.
     */
    private void getData(LeadSeller.OwnerType ownerType, Long sellerId, boolean isArchived) {
        /*
         * Get the data from server
         */
        if (this.sellerId != 0) {
            switch (fragmentSectionNumber) {
                case 0:
                    leadService.getProspectsInterested(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                if (result != null) {
                                    Gson gson = new Gson();
                                    // getInt throws JSONException when "count" or "totalCount" is
                                    // missing or not numeric, which moves control to the catch
                                    // below with an empty list. A missing "leadsGrouped" array is
                                    // instead treated as zero leads.
                                    long count = result.getInt("count");
                                    long totalCount = result.getInt("totalCount");
                                    Lead[] leads = result.optJSONArray("leadsGrouped") != null ? gson.fromJson(result.optJSONArray("leadsGrouped").toString(), Lead[].class) : new Lead[0];
                                    setComponentsVisibility(Arrays.asList(leads), count, totalCount, Lead.GroupEnum.INTERESTED);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.lead_error_getting_data), Toast.LENGTH_SHORT).show();

                                    // A null result is handled as a failed request: a toast, then
                                    // the empty state with both counts at 0.
                                    setComponentsVisibility(new ArrayList<Lead>(), 0, 0, Lead.GroupEnum.INTERESTED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setComponentsVisibility(new ArrayList<Lead>(), 0, 0, Lead.GroupEnum.INTERESTED);
                            }
                        }
                    }, sellerId, ownerType, isArchived);
                    break;
                case 1:
                    leadService.getProspectsContacted(new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject result) {
                            try {
                                if (result != null) {
                                    Gson gson = new Gson();
                                    // Parsed exactly as in the interested case. Only the request
                                    // and the CONTACTED group passed on differ.
                                    long count = result.getInt("count");
                                    long totalCount = result.getInt("totalCount");
                                    Lead[] leads = result.optJSONArray("leadsGrouped") != null ? gson.fromJson(result.optJSONArray("leadsGrouped").toString(), Lead[].class) : new Lead[0];
                                    setComponentsVisibility(Arrays.asList(leads), count, totalCount, Lead.GroupEnum.CONTACTED);
                                } else {
                                    Toast.makeText(getContext(), getString(R.string.lead_error_getting_data), Toast.LENGTH_SHORT).show();

                                    setComponentsVisibility(new ArrayList<Lead>(), 0, 0, Lead.GroupEnum.CONTACTED);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                setComponentsVisibility(new ArrayList<Lead>(), 0, 0, Lead.GroupEnum.CONTACTED);
                            }
                        }
                    }, sellerId, ownerType, isArchived);
                    break;
            }
        }
    }

    /**
     * Set the visibility of the components according to the leads list size.
     *
     * @param leads Leads to show.
     */
    private void setComponentsVisibility(final List<Lead> leads, long count, long totalCount, Lead.GroupEnum groupEnum) {
        // The progress bar is hidden in every branch, whatever the outcome of the load.
        progressBar.setVisibility(View.GONE);
        /*
         * Lead list empty.
         */
        if (leads.isEmpty() && totalCount == 0) {
            // In this branch the recycler keeps its previous adapter and is simply hidden.
            emptyDescriptionTV.setText(groupEnum == Lead.GroupEnum.INTERESTED ? R.string.empty_interested_description : R.string.empty_contacted_description);
            emptyLL.setVisibility(View.VISIBLE);
            listLL.setVisibility(View.GONE);
        }
        /*
         * Lead list has filtered by archived or unarchived but we have records for another filter.
         */
        else if (leads.isEmpty() && count == 0) {
            /*
             * Clean the list
             */
            initRecyclerView(leads);
            /*
             * Set layout visibilities
             */
            emptyDescriptionTV.setText(getString(R.string.empty_filtered_description));
            emptyLL.setVisibility(View.VISIBLE);
            listLL.setVisibility(View.GONE);
        }
        /*
         * We have data to show
         */
        else {
            // Reached whenever the list is non-empty, or when the list is empty but count is not
            // 0. In the second case an empty list is shown.
            initRecyclerView(leads);

            /*
             * Set layout visibilities
             */
            emptyLL.setVisibility(View.GONE);
            listLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initialize recycler view with the given leads.
     *
     * @param leads Leads to show.
     */
    private void initRecyclerView(List<Lead> leads) {
        // A new adapter and layout manager are built on every load, so the whole list is replaced
        // rather than updated in place. isArchived goes to the adapter so it matches the active
        // filter.
        LeadProspectsRecyclerViewAdapter adapter = new LeadProspectsRecyclerViewAdapter(getContext(), leads, isArchived);
        recyclerView.setClickable(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * Initialize filter and set click listener.
     */
    private void initializeFilter() {
        final String[] filterLeads = getResources().getStringArray(R.array.filter_leads);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_with_title_container, R.id.filterSelectedTV, filterLeads);
        adapter.setDropDownViewResource(R.layout.spinner_with_title_item);
        filterSpinner.setAdapter(adapter);
        // Passing false selects the first entry without animating. This happens before the
        // listener is attached below.
        filterSpinner.setSelection(0, false);
        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.d(TAG, "filterSpinner: onItemSelected: " + adapterView.getItemAtPosition(i));
                // isArchived is true only when the chosen entry's text equals the second string of
                // filter_leads. For example, index 1 gives true, while index 0 or any other
                // distinct entry gives false.
                isArchived = filterLeads[1].equals(adapterView.getItemAtPosition(i));
                // Each selection triggers a fresh request with the new filter.
                // setComponentsVisibility then rebuilds the list from the reply.
                getData(ownerType, sellerId, isArchived);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { /* do nothing */ }
        });
    }
}
