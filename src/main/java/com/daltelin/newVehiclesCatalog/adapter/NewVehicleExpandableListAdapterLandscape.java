/*
 * Landscape variant of the expandable list, in which each child row shows one label and, side by
 * side, the matching value from each of several versions. groups holds one SparseArray per
 * version. The version field selects which one getChild, getChildDescription, getChildrenCount,
 * getGroup and getGroupCount read. getChildView steps version through each column and then resets
 * it to 0, so counts and titles come from the first version. The value columns are TextSwitchers
 * created in code, with ids equal to their column index.
 */
package com.daltelin.newVehiclesCatalog.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.daltelin.R;
import com.daltelin.newVehiclesCatalog.TableGroupELV;

import java.util.List;

public class NewVehicleExpandableListAdapterLandscape extends BaseExpandableListAdapter {

    public Activity activity;
    private final List<SparseArray<TableGroupELV>> groups;
    public LayoutInflater inflater;
    private static boolean transition, direction;
    /**
     * Static and set to 2, so groups must hold at least two versions, each with the same groups
     * and rows.
     */
    private static int numColums = 2;
    /**
     * Index into groups for the version-dependent getters; it is 0 except while getChildView fills
     * the columns.
     */
    private int version;
    private Animation slide_in_left, slide_in_right, slide_out_left, slide_out_right;
    private ViewSwitcher.ViewFactory viewFactory;

    public NewVehicleExpandableListAdapterLandscape(Activity act, List<SparseArray<TableGroupELV>> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
        version = 0;
    }

    public static void setTransition(boolean transition) {
        NewVehicleExpandableListAdapterLandscape.transition = transition;
    }

    public static void setDirection(boolean direction) {
        NewVehicleExpandableListAdapterLandscape.direction = direction;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(version).get(groupPosition).text.get(childPosition);
    }

    public Object getChildDescription(int groupPosition, int childPosition) {
        return groups.get(version).get(groupPosition).value.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * Columns are added only when a row is first inflated, so a recycled row already has them.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_details_version_landscape, null);
            addRowToLandscape((ViewGroup) convertView, parent);
        }

        String description;
        version = 0;
        String children = (String) getChild(groupPosition, childPosition);
        TextView child = (TextView) convertView.findViewById(R.id.nameTV);
        child.setText(children);
        // one column per version; the column views use the version index as id
        for (int c = 0; c < numColums; c++) {
            // For column 1, version becomes 1, so the value is read from groups.get(1) at the same
            // group and child position and goes to the view with id 1.
            version = c;
            description = (String) getChildDescription(groupPosition, childPosition);
            TextView text = (TextView) convertView.findViewById(c);
            text.setText(description);
        }
        // Reset so the count and group getters that the list calls next read the first version.
        version = 0;

        // While transition is set, the view with id 0 is hidden; otherwise it is made visible
        // again so a recycled row does not stay hidden.
        if (transition) {
            View temp = convertView.findViewById(0);
            temp.setVisibility(View.GONE);
        } else {
            convertView.findViewById(0).setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Appends numColums equal-weight TextSwitchers that all share one LayoutParams object, each
     * with its column index as id so getChildView can find it with findViewById(c).
     */
    private void addRowToLandscape(final ViewGroup view, final ViewGroup parent) {
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        for (int c = 0; c < numColums; c++) {
            TextSwitcher myTextSwitcher = new TextSwitcher(parent.getContext());
            myTextSwitcher.setId(c);
            ViewSwitcher.ViewFactory viewFactory = new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    // create new textView and set its properties
                    TextView myText = new TextView(parent.getContext());
                    myText.setGravity(Gravity.CENTER_HORIZONTAL);
                    myText.setTextSize(14);
                    return myText;
                }
            };
            myTextSwitcher.setFactory(viewFactory);

            view.addView(myTextSwitcher, mLayoutParams);
        }

    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(version).get(groupPosition).text.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(version).get(groupPosition);
    }

    public int getGroupCount() {
        return groups.get(version).size();
    }

    /**
     * Expanding or collapsing clears transition, so redrawn rows show the id-0 column.
     */
    public void onGroupCollapsed(int groupPosition) {
        transition = false;
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        transition = false;
        super.onGroupExpanded(groupPosition);
    }

    public long getGroupId(int groupPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_group_version, null);
        }
        TextView tvGroup = (TextView) convertView.findViewById(R.id.nameTV);
        TextView simbolTV = convertView.findViewById(R.id.simbolTV);
        // The title is always read from the first version, whatever version holds.
        TableGroupELV group = (TableGroupELV) groups.get(0).get(groupPosition);
        tvGroup.setText(group.title);
        if (isExpanded) {
            simbolTV.setText("-");
        } else {
            simbolTV.setText("+");
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
