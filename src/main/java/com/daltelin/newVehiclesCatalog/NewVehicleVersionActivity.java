/*
 * Shows the technical data of vehicle versions side by side in two columns of an expandable list,
 * with a header row that names the version in each column. onCreate reads the model detail and the
 * version names from the intent, builds the header TextViews, and then calls loadVersionToScreen.
 * On its first run, loadVersionToScreen builds one SparseArray of TableGroupELV per column and
 * only then calls prepairVersionExpandibleListVIew, which attaches the adapter and the listeners.
 * Later loads come from the previous button: they move idActiveVersion and rewrite the value lists
 * in place before notifying the adapter. Both methods share the loadFirstTime flag, which is
 * cleared only once the adapter is set.
 */
package com.daltelin.newVehiclesCatalog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.model.VehicleAttribute;
import com.daltelin.newVehiclesCatalog.adapter.NewVehicleExpandableListAdapterLandscape;
import com.daltelin.newVehiclesCatalog.model.ModelDetailDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class NewVehicleVersionActivity extends BaseActivity {

    /**
     * Version names received under the "test" intent extra; idActiveVersion indexes into this
     * list.
     */
    private List<String> versionList;
    private JSONArray arrayVersion;
    private ArrayList<String> urlImageList = new ArrayList<>();
    private StringBuilder subtipos = new StringBuilder();
    private Long idVehicle;
    private String url;
    private ModelDetailDTO vehicleDetail;
    private int numColumns;
    private boolean loadFirstTime;
    /**
     * One SparseArray per column, keyed by group position; each column's TableGroupELV for a
     * category holds that column's attribute names and values in matching index order.
     */
    private List<SparseArray<TableGroupELV>> tableGroupELV;
    private ArrayList<VehicleAttribute> fichaTecnicaAttributeList;
    /**
     * Index in versionList of the version shown in the first column; column i shows
     * idActiveVersion + i.
     */
    private int idActiveVersion = 0;
    private int versionLength = 0;
    private ProgressBar progressBar;

    @BindView(R.id.versionELV)
    protected ExpandableListView versionELV;
    @BindView(R.id.previousTV)
    protected TextView previousTV;
    @BindView(R.id.nextTV)
    protected TextView nextTV;
    @BindView(R.id.headerLL)
    protected LinearLayout headerLL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_vehicle_version);
        ButterKnife.bind(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            vehicleDetail = extras.getParcelable("vehicleDetailBundle");
            versionList = getIntent().getStringArrayListExtra("test");
        }
        Log.e("Titulo", versionList.toString());
        // initializeActivity creates this many header views, and every load fills this many column
        // lists.
        numColumns = 2;
        // Must be true when loadVersionToScreen first runs so the groups get created;
        // prepairVersionExpandibleListVIew clears it.
        loadFirstTime = true;
        idActiveVersion = 0;
        // Headers must exist before loading, because loadVersionToScreen finds them by the ids 0
        // to numColumns - 1 that are set here.
        initializeActivity();
        loadVersionToScreen();
    }

    /**
     * Adds one header column per displayed version.
     */
    private void initializeActivity() {
        // Zero width with equal weights splits the header row evenly across the columns.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 2f);
        TextView columnTV;
        for (int i = 0; i < numColumns; i++) {
            columnTV = new TextView(this);
            // The loop index becomes the view id, which is how loadVersionToScreen finds column i
            // with findViewById(i).
            columnTV.setId(i);
            columnTV.setGravity(Gravity.CENTER_HORIZONTAL);
            columnTV.setText("");
            headerLL.addView(columnTV, params);
        }
    }

    /**
     * Attaches the adapter over tableGroupELV and the click listeners, but only while
     * loadFirstTime is true; any later call does nothing.
     */
    private void prepairVersionExpandibleListVIew() {
        if (loadFirstTime) {
            NewVehicleExpandableListAdapterLandscape newVehicleExpandableListAdapterLandscape =
                    new NewVehicleExpandableListAdapterLandscape(this, tableGroupELV);
            versionELV.setAdapter(newVehicleExpandableListAdapterLandscape);
            versionELV.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                // Returning true consumes the click, so the list's default handling does not
                // toggle the group a second time.
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    if (parent.isGroupExpanded(groupPosition)) {
                        parent.collapseGroup(groupPosition);
                    } else {
                        parent.expandGroup(groupPosition);
                    }
                    return true;
                }
            });

            nextTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            previousTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing at index 0; otherwise the window moves back by one version and
                    // all columns reload.
                    if (idActiveVersion > 0) {
                        idActiveVersion--;
                        loadVersionToScreen();
                    }
                }
            });
            // Cleared only after the adapter is set, which is also after the first
            // loadVersionToScreen has built the groups, because that method calls here at its end.
            loadFirstTime = false;
        }
    }

    /**
     * Rebuilds the header texts and column values for the window that starts at idActiveVersion.
     * The adapter's static transition flag is raised for the whole rebuild and lowered at the end.
     */
    private void loadVersionToScreen() {
        NewVehicleExpandableListAdapterLandscape.setTransition(true);
        if (tableGroupELV == null) {
            tableGroupELV = new ArrayList<>();
        }
        if (idActiveVersion == 0) {
            previousTV.setTextColor(Color.GRAY);
        } else {
            previousTV.setTextColor(Color.DKGRAY);
        }
        versionLength = versionList.size();
        // Next is grayed when the window already reaches the last version; for example, 5 versions
        // with the window at 3 covers indexes 3 and 4, and 3 + 2 = 5 >= 5.
        if (idActiveVersion + numColumns >= versionLength) {
            nextTV.setTextColor(Color.GRAY);
        } else {
            nextTV.setTextColor(Color.DKGRAY);
        }
        String version;
        // The header loop reads idActiveVersion + i and leaves a column blank when versionList
        // has no entry at that index.
        if (versionList.size() > idActiveVersion) {
            // This is the first column's version; it seeds the values during the first build, and
            // the per-column pass below then overwrites them.
            version = versionList.get(idActiveVersion);
            TableGroupELV group = null;
            //load table header
            for (int i = 0; i < numColumns; i++) {
                TextView tvHeader = headerLL.findViewById(i);
                // For example, 5 versions at idActiveVersion 4 put index 4 in column 0 and "" in
                // column 1.
                tvHeader.setText(idActiveVersion + i < versionList.size() ? versionList.get(idActiveVersion + i) : "");
            }

            for (int i = 0; i < numColumns; i++) {
                tableGroupELV.add(new SparseArray<TableGroupELV>());
            }

            int groupPosition = 0;
            int listPosition;
            int attributePosition;
            // index counts the skipped categories, so groupPosition + index is the schema position
            for (int index = 0; groupPosition + index < vehicleDetail.getSchemaVersions().size(); ) {
                // Categories named versionNames or versionPrices are left out; for example,
                // [versionNames, Motor, versionPrices, Seguridad] puts Motor at group 0 (index 1)
                // and Seguridad at group 1 (index 2), so the group keys stay consecutive.
                if ("versionNames".equals(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName())
                        || "versionPrices".equals(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName())
                        ) {
                    index++;
                    continue;
                }
                // On the first build one group object is made per category for column 0; the other
                // columns get their own objects below.
                if (loadFirstTime) {
                    group = new TableGroupELV(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName());
                }
                for (attributePosition = 0; attributePosition < vehicleDetail.getSchemaVersions().get(groupPosition + index).count(); attributePosition++) {
                    if (loadFirstTime) {
                        if (group != null) {
                            for (listPosition = 0; listPosition < numColumns; listPosition++) {
                                // Each column gets its own group for the category, so every
                                // column keeps its own text list and value list.
                                if (attributePosition == 0) {
                                    tableGroupELV.get(listPosition).append(groupPosition, listPosition == 0 ? group
                                            : new TableGroupELV(vehicleDetail.getSchemaVersions().get(groupPosition + index).getCategoryName()));
                                }
                                // Appending a blank placeholder grows both lists to
                                // attributePosition + 1 entries, so the set calls below land in
                                // range.
                                tableGroupELV.get(listPosition).get(groupPosition).text.add(" ");
                                tableGroupELV.get(listPosition).get(groupPosition).value.add(" ");
                            }
                        }
                        // Attribute names are written only on the first build; later loads change
                        // only the values.
                        for (int x = 0; x < numColumns; x++) {
                            String attributeName =
                                    vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getAttributeName();
                            tableGroupELV.get(x).get(groupPosition).text.set(attributePosition, attributeName);
                            tableGroupELV.get(x).get(groupPosition).value.set(attributePosition,
                                    vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getValuesToString(version));
                        }
                    }
                    // Runs on every load, including the first, so each column shows the values of
                    // the version named in its header.
                    for (int x = 0; x < numColumns; x++) {
                        tableGroupELV.get(x).get(groupPosition).value.set(attributePosition, idActiveVersion + x < versionList.size()
                                ? vehicleDetail.getSchemaVersions().get(groupPosition + index).getAttributes().get(attributePosition).getValuesToString(versionList.get(idActiveVersion + x))
                                : " ");
                    }
                }
                // Advances only for kept categories, since skipped ones continue before reaching
                // here.
                groupPosition++;
            }
            // Must follow the build, because the adapter is created from tableGroupELV and
            // loadFirstTime is cleared there, so later loads skip the creation branches.
            prepairVersionExpandibleListVIew();
            ((BaseAdapter) versionELV.getAdapter()).notifyDataSetChanged();
        }
        NewVehicleExpandableListAdapterLandscape.setTransition(false);
    }
}
