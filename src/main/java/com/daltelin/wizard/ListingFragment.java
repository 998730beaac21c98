/*
 * Shows one status's vehicles (published, unpublished or pending) as a paged RecyclerView, with a
 * dropdown of vehicle types above it and a popup menu per row for edit and share.
 * requestTypesByStatus asks CatalogHandler for the type list. Its callback picks typeSelected and
 * calls requestDealerPublications, whose callback copies the handler's vehicles into vehiclesList
 * for ListingRecyclerAdapter. Row clicks, menus and result callbacks mostly reach state through
 * getCurrentListingFragment(), the fragment the host ProfileListingActivity reports as current, so
 * they act on that fragment's list and views. Load-more marks a pending page by appending a null
 * row to vehiclesList.
 */
package com.daltelin.wizard;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IntDef;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.ProfileListingActivity;
import com.daltelin.R;
import com.daltelin.VehicleDetailActivity;
import com.daltelin.util.Convert;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.wizard.adapters.ListingRecyclerAdapter;
import com.daltelin.wizard.adapters.StatusWithTypesAdapter;
import com.daltelin.wizard.adapters.implementations.VehicleUriFilter;
import com.daltelin.wizard.handler.CatalogHandler;
import com.daltelin.wizard.handler.VehicleHandler;
import com.daltelin.wizard.interfaces.HandlerCallback;
import com.daltelin.wizard.models.StatusWithTypes;
import com.daltelin.wizard.models.Vehicle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives every row click from ListingRecyclerAdapter through onItemClicked and dispatches on the
 * clicked view's id; the host activity must be a ProfileListingActivity because of the cast in
 * getParentListingActivity.
 */
public class ListingFragment extends Fragment implements ListingRecyclerAdapter.VehicleViewHolder.ClickListener {
    /**
     * Status codes checked by the Status IntDef and compared with getStatus(); the same value is
     * sent to CatalogHandler as the publication status.
     */
    public static final int PUBLISHED = 1;
    public static final int UNPUBLISHED = 2;
    public static final int PENDING = 3;
    /**
     * Whether the row options popup was last toggled open by an optionsLL click; edit and share
     * set it back to false, while hideContextMenus leaves it unchanged.
     */
    private boolean isContextualMenuVisible;
    /**
     * Publish button height read once in onCreateView; it is one end of the vertical offset in
     * both FAB translate animations.
     */
    private int fabInitialHeight;


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Chooses the empty-state text, the adapter's mode, the CatalogHandler status filter and which
     * row actions apply; set only through setStatus, normally from newInstance.
     */
    private int status;

    /**
     * Request code shared by the edit and detail screens started from row clicks and from the edit
     * menu item.
     */
    public static final int REQUEST_PUBLICATIONS = 3030;

    @BindView(R.id.typeTV)
    protected TextView typeTV;

    /**
     * Empty-state panel, toggled only by showContent.
     */
    @BindView(R.id.no_content)
    protected LinearLayout noContent;
    /**
     * Shown in place of content while a request runs; loading() always keeps exactly one of the
     * two visible.
     */
    @BindView(R.id.loading)
    protected LinearLayout loading;
    @BindView(R.id.content)
    protected LinearLayout content;

    @BindView(R.id.editTV)
    protected TextView editTV;
    @BindView(R.id.shareTV)
    protected TextView shareTV;

    @BindView(R.id.noContentText)
    protected TextView noContentText;

    @BindView(R.id.typesListLV)
    protected ListView typesListLV;

    @BindView(R.id.header)
    protected CardView header;

    @BindView(R.id.listingsRecyclerView)
    protected RecyclerView listingsRecyclerView;
    /**
     * Type dropdown; typeTV's click handler places it at the right edge under the label.
     */
    @BindView(R.id.listingTypeOptionsLL)
    protected View typeOptionsLL;
    /**
     * Row popup holding editTV and shareTV; placed beside the clicked row's options button.
     */
    @BindView(R.id.listingRowOptionsLL)
    protected View rowOptionsLL;


    /**
     * Backing list of typesListAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same instance.
     */
    private List<StatusWithTypes> typesList;
    /**
     * Same instance handed to ListingRecyclerAdapter; while a further page loads, its last element
     * is null as a placeholder row.
     */
    private List<Vehicle> vehiclesList;
    private CatalogHandler catalogHandler;
    private VehicleHandler vehicleHandler;
    private VehicleUriFilter vehicleUriFilter;
    /**
     * Type whose vehicles are listed; when types reload it is matched again by name.
     * requestDealerPublications reads its name, so it must be set first.
     */
    private StatusWithTypes typeSelected;
    private StatusWithTypesAdapter typesListAdapter;
    private ListingRecyclerAdapter listingRecyclerAdapter;
    /**
     * False until a publication load succeeds; while false, requestTypesByStatus always sends its
     * request.
     */
    private boolean isFirstPageLoaded;
    /**
     * Pager page number stored on each load-more; requestTypesByStatus compares it with the
     * pager's current page.
     */
    private int actualPage = 1;


    /**
     * Adapter position of the row whose options popup was last opened; editTV and shareTV read the
     * vehicle at this index.
     */
    private int positionToShare;

    /**
     * Source-only retention: lint checks values passed to newInstance against the three constants,
     * and nothing remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({
            PUBLISHED,
            PENDING,
            UNPUBLISHED
    })
    public @interface Status {
    }

    /**
     * The status goes into a field through the setter rather than into an arguments Bundle.
     */
    public static ListingFragment newInstance(@Status int status) {
        ListingFragment listingFragment = new ListingFragment();
        listingFragment.setStatus(status);
        return listingFragment;
    }

    /**
     * Binding must come before initializeFragment, which uses the bound views, and
     * initializeFragment must come before initializeListeners, which registers a load-more
     * listener on the adapter it creates.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_listing, container, false);
        ButterKnife.bind(this, rootView);
        // Changes the flags on the host activity's own Intent object, not on any intent started
        // here.
        getActivity().getIntent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        initializeFragment();
        initializeListeners();
        if (vehicleUriFilter == null) {
            vehicleUriFilter = new VehicleUriFilter();
        }
        // A view that has not been laid out yet reports height 0, so this value depends on when
        // the fragment view is created.
        fabInitialHeight = getParentListingActivity().getPublishFAB().getHeight();
        return rootView;
    }

    public void setFirstPageLoaded(boolean firstPageLoaded) {
        isFirstPageLoaded = firstPageLoaded;
    }

    /**
     * position indexes the current fragment's vehiclesList, and the holder comes from the clicked
     * view's tag.
     */
    @Override
    public void onItemClicked(View v, int position) {
        if (getParentListingActivity() != null && getCurrentListingFragment() != null) {
            getCurrentListingFragment().hideContextMenus();
            Vehicle vehicle = getCurrentListingFragment().vehiclesList.get(position);
            ListingRecyclerAdapter.VehicleViewHolder holder = (ListingRecyclerAdapter.VehicleViewHolder) v.getTag();
            if (vehicle != null || holder != null) {
                switch (v.getId()) {

                    // Only opens UnpublishOptionsActivity with the vehicle id and price; the list
                    // itself is not changed here.
                    case R.id.unpublishTV:
                        Intent unPublishOptionsIntent = new Intent(getContext(), UnpublishOptionsActivity.class);
                        unPublishOptionsIntent.putExtra("vehicle_id", vehicle.getId());
                        unPublishOptionsIntent.putExtra("price", vehicle.getPrice());
                        startActivity(unPublishOptionsIntent);
                        break;
                    // Published rows are marked verified in place by the unPublish(position,
                    // false) callback; unpublished rows are republished and removed by
                    // unPublish(position, true); pending rows only log the analytics event.
                    case R.id.verifyTV:
                        GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getBaseHandler(), getString(R.string.listing), getString(R.string.vehicle_click), getString(R.string.verify));

                        if (getCurrentListingFragment().getStatus() == PUBLISHED) {

                            startVerifyingAnimation(holder.verifyIV);
                            vehicleHandler.verified(vehicle.getId(), unPublish(position, false));

                        } else if (getCurrentListingFragment().getStatus() == UNPUBLISHED) {

                            vehicleHandler.republished(vehicle.getId(), unPublish(position, true));
                            // Runs right after the request is sent, without waiting for the
                            // republish callback.
                            getParentListingActivity().updateFragmentOnVehicleChanged(PUBLISHED);
                        }
                        break;

                    case R.id.closeRL:
                        holder.showCard(true);
                        break;
                    case R.id.highlightRL:
                        // The flag asks the server to highlight when the plan is not "GOLD" and to
                        // remove the highlight when it is; for example plan "STANDAR" sends true.
                        vehicleHandler.togglehighlighted(vehicle.getId(), !"GOLD".equals(vehicle.getPlan()), toggle(position));
                        break;
                    // The card and its edit button behave alike: pending vehicles open
                    // CompleteVehicleActivity with this fragment's own status, all others open
                    // VehicleDetailActivity.
                    case R.id.cardLL:
                    case R.id.editRL:
                        Intent i;
                        if (getCurrentListingFragment().getStatus() == PENDING) {
                            i = new Intent(getActivity(), CompleteVehicleActivity.class);
                            i.putExtra("status", status);
                        } else {
                            i = new Intent(getActivity(), VehicleDetailActivity.class);
                        }
                        i.putExtra("vehicle_id", vehicle.getId());
                        SimpleDraweeView sdv = holder.vehicleDrawee;

                        // Shared-element transitions need API 21; the name "vehicleImage" must
                        // match the transition name of the image in the started activity.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                            startActivityForResult(i, REQUEST_PUBLICATIONS, ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                    sdv, "vehicleImage").toBundle());

                        } else {
                            startActivityForResult(i, REQUEST_PUBLICATIONS);
                        }

                        break;

                    case R.id.optionsLL:

                        // Toggles the current fragment's row popup; opening it also records the
                        // row for the edit and share items.
                        if (getCurrentListingFragment().isContextualMenuVisible) {
                            getCurrentListingFragment().rowOptionsLL.setVisibility(View.GONE);
                        } else {
                            getCurrentListingFragment().rowOptionsLL.setVisibility(View.VISIBLE);
                            getCurrentListingFragment().setPositionToShare(position);

                            int[] loc = new int[2];
                            v.getLocationOnScreen(loc);
                            int clickPositionX = loc[0];
                            int clickPositionY = loc[1];

                            // Places the popup's right edge 20dp right of the button's left edge.
                            // With click (900,1200), popup 300x200, expanded toolbar 150 and
                            // density 2 (20dp=40px, 40dp=80px), the next two lines give
                            // X=900-300+40=640 and Y=1200-200-150-80=770.
                            getCurrentListingFragment().rowOptionsLL.setX((clickPositionX - getCurrentListingFragment().rowOptionsLL.getWidth()) + Convert.dpToPx(20, getContext()));
                            getCurrentListingFragment().rowOptionsLL.setY((clickPositionY - getCurrentListingFragment().rowOptionsLL.getHeight() - getParentListingActivity().getExpandedToolbarSize()) - Convert.dpToPx(40, getContext()));
                        }
                        // The flag flips after either branch, so it follows what the last click
                        // did.
                        getCurrentListingFragment().isContextualMenuVisible = !getCurrentListingFragment().isContextualMenuVisible;
                        break;

                    default:
                        break;

                }
            }
        }
    }

    /**
     * Hides both popups; called before scrolling, before selecting a type, and before the row
     * actions above.
     */
    public void hideContextMenus() {
        typeOptionsLL.setVisibility(View.GONE);
        rowOptionsLL.setVisibility(View.GONE);
    }

    /**
     * Picks the empty text for the status, shows loading scrolled to the top, creates both
     * handlers, and wires the recycler and the types list to lists that later code fills in place.
     */
    private void initializeFragment() {
        if (status == PUBLISHED) {
            noContentText.setText(R.string.no_content);
        } else if (status == UNPUBLISHED) {
            noContentText.setText(R.string.no_unpublished_vehicles);

        } else {
            noContentText.setText(R.string.no_pending_publications);

        }
        loading(true, true);
        catalogHandler = new CatalogHandler(getContext());
        vehicleHandler = new VehicleHandler(getContext());
        if (vehicleUriFilter == null) {
            vehicleUriFilter = new VehicleUriFilter();
        }

        // The list must exist before the adapter, which keeps this instance and shows whatever
        // loadDealerPublications puts into it.
        vehiclesList = new ArrayList<Vehicle>();
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        listingsRecyclerView.setLayoutManager(llm);
        listingRecyclerAdapter = new ListingRecyclerAdapter(getContext(), listingsRecyclerView, vehiclesList, getStatus(), this);
        listingsRecyclerView.setAdapter(listingRecyclerAdapter);
        listingsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Each direction starts only when the button bar is in the opposite state and no
                // bar animation runs, so continuous scrolling in one direction starts the bar and
                // FAB animation only once.
                if (dy > 0 && !getParentListingActivity().isButtonBarHidden() && !getParentListingActivity().isAnimationRunning()) {
                    //Scroll down
                    getParentListingActivity().startButtonBarHiddingAnimation();
                    translateDownFAB();

                } else if (dy < 0 && getParentListingActivity().isButtonBarHidden() && !getParentListingActivity().isAnimationRunning()) {
                    //Scroll UP
                    getParentListingActivity().startButtonBarShowingAnimation();
                    translateUpFAB();

                }
            }
        });
        typesList = new ArrayList<StatusWithTypes>();
        typesListAdapter = new StatusWithTypesAdapter(getContext(), typesList);
        typesListLV.setAdapter(typesListAdapter);
    }

    private void initializeListeners() {
        // Toggles the type dropdown, aligning its right edge with typeTV's width and its top 20dp
        // above typeTV's bottom, in coordinates relative to their shared parent.
        typeTV.setOnClickListener(new View.OnClickListener() {
            final int[] locations = new int[2];


            @Override
            public void onClick(View view) {

                if (typeOptionsLL.getVisibility() != View.VISIBLE) {
                    typeOptionsLL.setVisibility(View.VISIBLE);

                    typeTV.getLocationOnScreen(locations);
                    int pos = locations[1];

                    typeOptionsLL.setX(typeTV.getWidth() - typeOptionsLL.getWidth());
                    typeOptionsLL.setY(typeTV.getHeight() - Convert.dpToPx(20, getContext()));


                } else {
                    hideContextMenus();
                }
            }
        });


        // Picking a type shows loading without scrolling, bolds the choice, and resets the pager
        // so the new type starts from the first page before its publications are requested.
        typesListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                loading(true, false);
                hideContextMenus();
                setSelectedInTypesList(i);
                typeSelected = typesList.get(i);
                catalogHandler.getPager().reset();
                typeTV.setText(typeSelected.getFormattedTypeWithCountString());

                requestDealerPublications();
            }
        });

        // A second scroll listener, separate from the one in initializeFragment; any scroll closes
        // both popups.
        listingsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                hideContextMenus();

            }
        });

        listingRecyclerAdapter.setOnLoadMoreListener(new ListingRecyclerAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs only when the list is non-empty and its last element is not already the
                // null placeholder, so a repeat trigger during a page load adds no second
                // placeholder.
                if (vehiclesList.size() > 0 && vehiclesList.get(vehiclesList.size() - 1) != null) {
                    if (catalogHandler.getPager().hasNextPage()) {
                        catalogHandler.getPager().passPage();
                        actualPage = catalogHandler.getPager().getThisPage();

                        // The null row marks the page in flight; a successful load replaces the
                        // whole list, a failed one removes this row.
                        vehiclesList.add(null);
                        listingRecyclerAdapter.notifyItemInserted(vehiclesList.size() - 1);

                        requestDealerPublications();
                    }

                }

            }
        });

        // Opens CompleteVehicleActivity for the row remembered in the current fragment's
        // positionToShare and clears that fragment's menu flag.
        editTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideContextMenus();
                getCurrentListingFragment().isContextualMenuVisible = false;
                Intent i = new Intent(getActivity(), CompleteVehicleActivity.class);
                i.putExtra("vehicle_id", getCurrentListingFragment().vehiclesList.get(getCurrentListingFragment().getPositionToShare()).getId());
                startActivityForResult(i, REQUEST_PUBLICATIONS);
            }
        });

        // Logs the event with the Highlight label, closes the current fragment's menus and hands
        // the remembered vehicle to the activity's share action.
        shareTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoogleAnalyticsPusher.trackerSendEvent(getParentListingActivity().getBaseHandler(), getString(R.string.listing), getString(R.string.vehicle_click), getString(R.string.Highlight));

                getCurrentListingFragment().hideContextMenus();
                getCurrentListingFragment().isContextualMenuVisible = false;
                getParentListingActivity().shareWizardVehicleUrl(getCurrentListingFragment().vehiclesList.get(getCurrentListingFragment().getPositionToShare()));
            }
        });


    }

    /**
     * Does nothing before onCreateView has created catalogHandler. With isFirstPageLoaded true and
     * actualPage 2 equal to the pager's page 2, no request is sent; a changed page or an unloaded
     * first page sends one. The non-short-circuit | evaluates both sides but gives the same result
     * as ||.
     */
    public void requestTypesByStatus(boolean showTypesList) {
        if (catalogHandler != null) {
            boolean isAPageDiff = !isFirstPageLoaded;
            if (actualPage != catalogHandler.getPager().getThisPage() | isAPageDiff) {
                if (showTypesList) {
                    loading(true, false);
                }

                catalogHandler.pullTypesByStatus(new int[]{getStatus()}, setTypesByStatus(showTypesList));

            }
        }
    }

    public void requestDealerPublications() {
        // The default sort is set only once, while the filter has no order, and only when
        // catalogHandler exists; vehicleUriFilter must already be created.
        if (catalogHandler != null && vehicleUriFilter.getOrderBy() == null) {
            vehicleUriFilter.setOrderBy("&order_by=PUBLISHED&desc");
        }

        catalogHandler.getDealerPublications(getStatus(), typeSelected.getName(), vehicleUriFilter, loadDealerPublications(), null, null, null);

    }

    /**
     * toTop scrolls the recycler back to the first row; callers pass false when the current
     * position should be kept.
     */
    public void loading(boolean loading, boolean toTop) {
        this.loading.setVisibility(loading ? View.VISIBLE : View.GONE);
        this.content.setVisibility(!loading ? View.VISIBLE : View.GONE);
        if (toTop) {
            listingsRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * On result 1 with a non-empty type list in the first status entry, it picks typeSelected,
     * refills typesList and either loads publications or only checks for emptiness. An empty type
     * list hides the header and falls through into default, which ends loading and shows the empty
     * state, as any other result code does.
     */
    private HandlerCallback.listener setTypesByStatus(final boolean showTypesList) {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int resultCode) {
                switch (resultCode) {
                    case 1:
                        header.setVisibility(View.VISIBLE);

                        // Expects the handler's status list to hold at least one entry, the one
                        // for the status requested.
                        if (!catalogHandler.getStatusTypesList().get(0).getTypeList().isEmpty()) {
                            boolean typeExist = false;
                            // Check if the last type clicked is in this list of types (when moving between tabs)
                            if (typeSelected == null) {
                                typeSelected = catalogHandler.getStatusTypesList().get(0).getTypeList().get(0);
                            } else {

                                // The loop does not stop at the first match, so if names repeat
                                // the last matching entry becomes typeSelected.
                                for (StatusWithTypes statusWithTypes : catalogHandler.getStatusTypesList().get(0).getTypeList()) {
                                    if (statusWithTypes.getName().equals(typeSelected.getName())) {
                                        typeSelected = statusWithTypes;
                                        typeExist = true;
                                    }
                                }
                                if (!typeExist) { // The selected type doesn't exist for this status, so select the first type on the list
                                    typeSelected = catalogHandler.getStatusTypesList().get(0).getTypeList().get(0);
                                }
                            }

                            typeTV.setText(typeSelected.getFormattedTypeWithCountString());
                            typesList.clear();
                            typesList.addAll(catalogHandler.getStatusTypesList().get(0).getTypeList()); // Fill Type of the list of status.

                            // With a single type there is nothing to choose, so the selector
                            // header is hidden.
                            if (typesList.size() == 1) {
                                header.setVisibility(View.GONE); // Hide header (types selector)
                            }

                            typesListAdapter.notifyDataSetChanged();

                            // For example, when "SUV" was selected and still exists and
                            // showTypesList is false, only the label count is refreshed; if it
                            // vanished, the first type is taken and its publications loaded.
                            if (showTypesList || !typeExist) {

                                requestDealerPublications(); // Doesn't pull list if TypesByStatus was called from Load More and there is no type diff (Just refresh count)
                            } else {
                                checkEmptyLists();
                            }
                            break;

                        } else {
                            header.setVisibility(View.GONE);
                        }
                    default:
                        loading(false, false);
                        showContent(false);
                        break;
                }
            }
        };
    }


    /**
     * Only acts when vehiclesList is empty: it forces the label count to zero and shows the empty
     * state.
     */
    public void checkEmptyLists() {
        if (vehiclesList.size() == 0) {

            try {
                // "Cars (5)" splits at "(" into "Cars " and "5)", and the next line gives "Cars
                // (0)"; text without "(" gets "(0)" appended to the whole label.
                String[] splitTypeTV = typeTV.getText().toString().split("\\(");
                typeTV.setText(splitTypeTV[0].concat("(0)")); // Replace current type count to (0)
            } catch (Exception e) {
                e.printStackTrace();
            }

            showContent(false);
        }
    }

    /**
     * Loading is hidden for every result code. On success the list is replaced by the handler's
     * vehicle list, which also drops any placeholder, and the first page counts as loaded.
     */
    private HandlerCallback.listener loadDealerPublications() {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int resultCode) {
                loading(false, false);
                switch (resultCode) {
                    case 1:
                        showContent(true);
                        vehiclesList.clear();
                        vehiclesList.addAll(catalogHandler.getVehicleList());
                        listingRecyclerAdapter.notifyDataSetChanged();
                        listingRecyclerAdapter.setLoaded();
                        isFirstPageLoaded = true;
                        checkEmptyLists();
                        break;
                    default:
                        // Removing the trailing null placeholder first makes the size equal to the
                        // index it occupied, which is what notifyItemRemoved receives.
                        if (!vehiclesList.isEmpty() && vehiclesList.get(vehiclesList.size() - 1) == null) {
                            vehiclesList.remove(vehiclesList.size() - 1);
                            listingRecyclerAdapter.notifyItemRemoved(vehiclesList.size());
                        }
                        listingRecyclerAdapter.setLoaded();
                        checkEmptyLists();
                        showContent(false);
                        break;
                }
            }
        };
    }

    /**
     * The vehicle is captured when the request is sent so the callback can find it with indexOf
     * even if rows moved; a vehicle no longer in the list is not removed. On failure a toast is
     * shown and the list is unchanged.
     */
    private HandlerCallback.listener unPublish(final int vehiclePosition, final boolean unRepublish) {
        final Vehicle unPublishedVehicle = getCurrentListingFragment().vehiclesList.get(vehiclePosition);
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int resultCode) {
                switch (resultCode) {
                    case 1:
                        // Verifying a published vehicle keeps the row, sets the default verified
                        // text, turns verifying off and redraws the row at its original position.
                        if (getCurrentListingFragment().getStatus() == PUBLISHED && !unRepublish) {
                            getCurrentListingFragment().vehiclesList.get(vehiclePosition).setConfirmedAtString(getContext().getString(R.string.default_verified_state));
                            getCurrentListingFragment().vehiclesList.get(vehiclePosition).setVerifiable(false);
                            getCurrentListingFragment().listingRecyclerAdapter.notifyItemChanged(vehiclePosition);

                        } else {
                            int currentPosition = getCurrentListingFragment().vehiclesList.indexOf(unPublishedVehicle);
                            if (currentPosition >= 0) {
                                getCurrentListingFragment().vehiclesList.remove(currentPosition);
                                getCurrentListingFragment().listingRecyclerAdapter.notifyItemRemoved(currentPosition);
                            }
                            // Clearing the flag makes the following requestTypesByStatus call send
                            // its request, so type counts refresh after a removal.
                            isFirstPageLoaded = false;


                            getCurrentListingFragment().requestTypesByStatus(false);
                            checkEmptyLists();
                        }
                        break;
                    default:
                        Toast.makeText(getContext(), R.string.republish_error_text, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        };
    }

    /**
     * Result 1 flips the row's plan between "GOLD" and "STANDAR" locally and redraws that row;
     * result 3 reports that no highlights remain; any other code shows a retry message. The
     * position is the one captured at click time.
     */
    private HandlerCallback.listener toggle(final int vehiclePosition) {
        return new HandlerCallback.listener() {
            @Override
            public void onResponse(int resultCode) {
                switch (resultCode) {
                    case 1:

                        // UNDO PLAN HIGHLIGHT
                        if ("GOLD".equals(getCurrentListingFragment().vehiclesList.get(vehiclePosition).getPlan())) {
                            getCurrentListingFragment().vehiclesList.get(vehiclePosition).setPlan("STANDAR");

                        } else { // HIGHLIGHT
                            getCurrentListingFragment().vehiclesList.get(vehiclePosition).setPlan("GOLD");
                        }

                        getCurrentListingFragment().listingRecyclerAdapter.notifyItemChanged(vehiclePosition);
                        break;

                    case 3:
                        Toast.makeText(getContext(), R.string.highlighted_msg_remaining_none, Toast.LENGTH_SHORT).show();
                        break;

                    default:
                        Toast.makeText(getContext(), R.string.error_try_again, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        };
    }

    /**
     * Only the empty panel is toggled; the content panel's visibility is owned by loading().
     */
    public void showContent(boolean hasContent) {
        noContent.setVisibility(hasContent ? View.GONE : View.VISIBLE);
    }

    /**
     * Bolds the attached row whose adapter position equals filterNumber and sets all other
     * attached rows to normal; every child is cast to TextView.
     */
    private void setSelectedInTypesList(int filterNumber) {
        TextView currentFilterTV;
        for (int i = 0; i < typesListLV.getChildCount(); i++) {
            currentFilterTV = (TextView) typesListLV.getChildAt(i);
            // Child views are indexed from the first visible row, so the first visible position is
            // added to get the adapter position.
            currentFilterTV.setTypeface(null, typesListLV.getFirstVisiblePosition() + i == filterNumber ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    /**
     * Returns null when the fragment is not attached, since getActivity() is null then and the
     * cast passes null through.
     */
    private ProfileListingActivity getParentListingActivity() {
        return (ProfileListingActivity) getActivity();
    }

    /**
     * Most click handlers and callbacks go through this, so they act on the fragment the activity
     * reports as current.
     */
    private ListingFragment getCurrentListingFragment() {

        return getParentListingActivity().getCurrentListingFragment();

    }

    /**
     * Resets paging and empties the vehicle list, creating it if it was never made; the adapter is
     * not notified here.
     */
    public void cleanPager() {
        if (catalogHandler != null && catalogHandler.getPager() != null) {
            catalogHandler.getPager().reset();
        }
        if (vehiclesList != null) {
            vehiclesList.clear();
        } else {
            vehiclesList = new ArrayList<>();
        }
    }

    /**
     * Starts the icon's animation only when its drawable implements Animatable; any other drawable
     * is left as is.
     */
    private void startVerifyingAnimation(ImageView target) {

        Drawable pd = target.getDrawable();
        if (pd instanceof android.graphics.drawable.Animatable) {
            ((android.graphics.drawable.Animatable) pd).start();
        }
    }

    /**
     * Animates the Y offset from fabInitialHeight to the current height over 300 ms, fillAfter
     * keeps the end offset, then the button is set GONE; runs on upward scrolls. When both heights
     * are equal the offset is zero and only visibility changes.
     */
    public void translateUpFAB() {
        FloatingActionButton publishFAB = getParentListingActivity().getPublishFAB();
        Animation animate = new TranslateAnimation(
                0,
                0,
                fabInitialHeight,
                publishFAB.getHeight()
        );

        animate.setDuration(300);
        animate.setFillAfter(true);
        publishFAB.startAnimation(animate);
        publishFAB.setVisibility(View.GONE);
    }

    /**
     * Mirror of translateUpFAB, from the current height back to fabInitialHeight, leaving the
     * button VISIBLE; runs on downward scrolls.
     */
    private void translateDownFAB() {

        FloatingActionButton publishFAB = getParentListingActivity().getPublishFAB();
        Animation animate = new TranslateAnimation(
                0,
                0,
                publishFAB.getHeight(),
                fabInitialHeight
        );

        animate.setDuration(300);
        animate.setFillAfter(true);
        publishFAB.startAnimation(animate);
        publishFAB.setVisibility(View.VISIBLE);

    }

    public int getPositionToShare() {
        return positionToShare;
    }

    public void setPositionToShare(int positionToShare) {
        this.positionToShare = positionToShare;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listingRecyclerAdapter != null) {
            listingRecyclerAdapter.getItemCount();
        }
    }
}
