/*
 * Shows one vehicle version at a time in portrait: its name and price on top, and its technical
 * data as category groups in a RecyclerView with sticky, collapsible headers. onCreate reads the
 * model detail, the selected version name and the vehicle from the intent. inicialize then wires
 * the adapter to a shared SparseArray of TableGroupELV and calls loadVersionToScreen, which fills
 * that array in place. The previous and next buttons move idActiveVersion and reload, and a
 * floating button and its expanded layout open the contact form with the current version. The
 * firstLoad flag decides whether groups are created or only their values are rewritten.
 */
package com.daltelin.newVehiclesCatalog.Version;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.newVehiclesCatalog.NewVehicleMessageActivity;
import com.daltelin.newVehiclesCatalog.TableGroupELV;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;
import com.daltelin.newVehiclesCatalog.model.NewVehicleSimple;
import com.daltelin.newVehiclesCatalog.model.VersionDTO;
import com.daltelin.util.FloatingToolbarButton;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.Util;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VersionPortraitActivity extends BaseActivity {

    private List<String> versionList;
    private int idActiveVersion = 1;
    @BindView(R.id.priceTV)
    protected TextView priceTV;
    @BindView(R.id.versionNameTV)
    protected TextView versionNameTV;
    @BindView(R.id.versionRV)
    protected RecyclerView mRecyclerView;
    private VersionRecycleView mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Maps group position to category group; the adapter receives this same instance, so
     * loadVersionToScreen changes what is shown by editing this array instead of passing a new
     * one.
     */
    private SparseArray<TableGroupELV> groups;
    private ModelDetailDTO vehicleDetail = null;

    @BindView(R.id.previousTV)
    protected TextView previousTV;
    @BindView(R.id.nextTV)
    protected TextView nextTV;

    private int versionLength;
    /**
     * Stays true until the first loadVersionToScreen finishes; groups and attribute names are
     * created only while it holds.
     */
    private boolean firstLoad = true;
    private FloatingToolbarButton floatingToolbarButton;
    @BindView(R.id.container)
    protected LinearLayout mFabExpandLayout;
    @BindView(R.id.message_FAB)
    protected FloatingActionButton message_FAB;


    private NewVehicleSimple vehicle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_portrait);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Bundle extras = getIntent().getExtras();
        String versionSelected = "";
        if (extras != null) {
            vehicleDetail = extras.getParcelable("vehicleVersionsMap");
            versionSelected = extras.getString("vehicleVersionsSelected");
            vehicle = extras.getParcelable("vehicleBundle");
        } else {
            finish();
        }
        // With no extras vehicleDetail stays null, so this check also ends onCreate in that case;
        // finish on its own does not stop the rest of the method from running.
        if (vehicleDetail == null) {
            finish();
            return;
        }
        firstLoad = true;
        inicialize(versionSelected);
        floatingToolbarButton = new FloatingToolbarButton(this, message_FAB, mFabExpandLayout);
    }

    private void inicialize(final String versionSelected) {
        // inicialize the adapter elements !!!
        groups = new SparseArray<>();
        // The adapter keeps the groups array handed to it here, so it must exist before loading
        // fills that array.
        mAdapter = new VersionRecycleView(this, groups, mRecyclerView);
        mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Kept in a final local because the touch listener below needs the same decoration to find
        // the header views.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(headersDecor);
        versionList = vehicleDetail.versionList();
        versionLength = versionList.size();
        // Replaces the field's initial value with the position of the version chosen in the
        // intent.
        idActiveVersion = versionList.indexOf(versionSelected);
        loadVersionToScreen();
        setTitle(vehicleDetail.getBrand().getName() + " " + vehicleDetail.getModel().getName() + " (" + vehicleDetail.getYear().toString() + ")");
        // Uses the singular subtitle only for exactly one version; zero and two or more use the
        // plural.
        if (versionLength != 1) {
            setActivitySubtitle(versionLength + " versiones");
        } else {
            setActivitySubtitle(versionLength + " versi\u00f3n");
        }
        /******Buttons listener*******/
        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing at the last index; a forward move sets the adapter's static
                // direction flag to true, while previous sets it to false, and both raise the
                // transition flag before reloading.
                if (idActiveVersion < versionLength - 1) {
                    VersionRecycleView.setDirection(true);
                    VersionRecycleView.setTransition(true);
                    idActiveVersion += 1;
                    loadVersionToScreen();
                }
            }
        });

        previousTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (idActiveVersion > 0) {
                    VersionRecycleView.setDirection(false);
                    VersionRecycleView.setTransition(true);
                    idActiveVersion -= 1;
                    loadVersionToScreen();
                }
            }
        });
        /*******sticky header********/
        StickyRecyclerHeadersTouchListener touchListener =
                new StickyRecyclerHeadersTouchListener(mRecyclerView, headersDecor) {
                    // Once this listener takes a touch that starts on a header, the list hands the rest of
                    // it here; the tap detector is fed only through the interception, so pass it on.
                    @Override
                    public void onTouchEvent(RecyclerView view, MotionEvent e) {
                        onInterceptTouchEvent(view, e);
                    }
                };
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        // Tapping a header toggles its category; the header's symbol view switches
                        // to the minus icon when expanded and to the plus icon when collapsed.
                        if (mAdapter.isHeaderCollapsed(headerId)) {
                            mAdapter.expand(headerId);
                            FontAwesomeTextView simbolTV = (FontAwesomeTextView) header.findViewById(R.id.simbolTV);
                            simbolTV.setText(getApplicationContext().getString(R.string.fa_minus));
                        } else {
                            mAdapter.collapse(headerId);
                            FontAwesomeTextView simbolTV = (FontAwesomeTextView) header.findViewById(R.id.simbolTV);
                            simbolTV.setText(getApplicationContext().getString(R.string.fa_plus));
                        }
                    }
                });

        mRecyclerView.addOnItemTouchListener(touchListener);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // direction up
                if (dy < 0 && floatingToolbarButton.getmFabType() == 0 && !floatingToolbarButton.isFabAnimationExecuting()) {
                    // Runs only for fab type 0 with no animation running, so continued upward
                    // scrolling does not restart it; contraction likewise needs type 1.
                    floatingToolbarButton.expandFab();
                    // direction down
                } else if (dy > 0 && floatingToolbarButton.getmFabType() == 1 && !floatingToolbarButton.isFabAnimationExecuting()) {
                    floatingToolbarButton.contractFab();
                }

            }
        });

        /***********Send Forms************/
        message_FAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contact();
            }
        });

        // The expanded layout leads to the same contact flow as the floating button.
        mFabExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact();
            }
        });
    }

    /**
     * Fills groups for the version at idActiveVersion, updates the name, the price and the button
     * colors, and then notifies the adapter. The static transition flag stays raised for 400 ms
     * after the refresh, until baseHandler lowers it.
     */
    private void loadVersionToScreen() {
        VersionRecycleView.setTransition(true);
        if (groups == null) {
            groups = new SparseArray<>();
        }
        if (idActiveVersion == 0) {
            previousTV.setTextColor(Color.GRAY);
        } else {
            previousTV.setTextColor(Color.DKGRAY);
        }
        // Next is grayed only at the last index, for example index 4 of 5 versions.
        if (idActiveVersion == versionLength - 1) {
            nextTV.setTextColor(Color.GRAY);
        } else {
            nextTV.setTextColor(Color.DKGRAY);
        }
        String version;
        if (versionList.size() > idActiveVersion) {
            version = versionList.get(idActiveVersion);
            //load the version and the version price
            versionNameTV.setText(version);
            // The price text is the currency symbol stored in shared preferences under
            // "currencySymbol" plus the vehicle's currency id, then a space, then this version's
            // formatted price.
            priceTV.setText(Util.obtainStringFromSharedPreferences(getApplicationContext(), "currencySymbol" + vehicle.getCurrencyId())
                    + " " + formatCurrency(vehicleDetail.getVersionPrice(version)));


            TableGroupELV group = null;
            int groupPosition = 0;
            int attributePosition;
            // index counts the skipped categories, so groupPosition + index is the schema position
            for (int index = 0; groupPosition + index < vehicleDetail.getSchemaVersions().size(); ) {
                // Categories named versionNames or Precio are left out; for example,
                // [versionNames, Motor, Precio, Confort] puts Motor at group 0 and Confort at
                // group 1.
                if ("versionNames".equals(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName())
                        || "Precio".equals(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName())
                ) {
                    index++;
                    continue;
                }
                if (firstLoad) {
                    group = new TableGroupELV(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName());
                }
                for (attributePosition = 0; attributePosition < vehicleDetail.getSchemaVersions().get(groupPosition + index).count(); attributePosition++) {
                    if (firstLoad) {
                        if (group != null) {
                            // Each attribute adds one blank placeholder, so text and value reach
                            // attributePosition + 1 entries and the set calls below are in range.
                            group.text.add(" ");
                            group.value.add(" ");
                            // Appending again under the same key replaces the entry with the same
                            // object, so each group position ends up holding one group.
                            groups.append(groupPosition, group);
                        }
                        String attributeName =
                                vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getAttributeName();
                        groups.get(groupPosition).text.set(attributePosition, attributeName);
                        groups.get(groupPosition).value.set(attributePosition,
                                vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getValuesToString(version));
                    }
                    // Runs on every load and rewrites only the values, so a version change leaves
                    // the names and the list structure as they are.
                    groups.get(groupPosition).value.set(attributePosition,
                            vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getValuesToString(version));
                }
                groupPosition++;
            }
        }
        mAdapter.notifyDataSetChanged();
        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                VersionRecycleView.setTransition(false);
            }
        }, 400);
        // Cleared after the first fill, so every later load only rewrites values.
        firstLoad = false;
    }

    /**
     * Sends an analytics event, then opens the message screen with the model detail, the version
     * map as JSON and the current version name. The screen opens only when both vehicleDetail and
     * vehicle are present; otherwise a toast asks the user to wait and retry.
     */
    private void contact() {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Buttons", "Click", "newCatalog-contactForm");
        Intent contactForm = new Intent(VersionPortraitActivity.this, NewVehicleMessageActivity.class);
        if (vehicleDetail != null) {
            contactForm.putExtra("vehicleDetailBundle", vehicleDetail);
            contactForm.putExtra("vehicleVersionsMap", getVersionsAsJsonString());
            contactForm.putExtra("vehicleVersionsSelected", versionList.get(idActiveVersion));
            if (vehicle != null) {
                contactForm.putExtra("vehicleBundle", vehicle);
                startActivity(contactForm);
            } else {
                toastCargandoDatos();
            }
        } else {
            toastCargandoDatos();
        }
    }

    /**
     * Maps each raw version id to its name, and LinkedHashMap keeps the given order. Gson writes
     * the Long keys as strings, for example {"12":"Base"}, and a null or empty list gives {}.
     */
    private String getVersionsAsJsonString() {
        Map<Long, String> versionMap = new LinkedHashMap<>();
        if (vehicleDetail.getVersionRaws() != null && !vehicleDetail.getVersionRaws().isEmpty()) {
            for (VersionDTO version : vehicleDetail.getVersionRaws()) {
                versionMap.put(version.getId(), version.getName());
            }
        }
        return new Gson().toJson(versionMap);
    }

    private void toastCargandoDatos() {
        Toast.makeText(this, R.string.loading_wait_and_retry_again, Toast.LENGTH_SHORT).show();
    }
}
