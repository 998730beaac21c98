/*
 * Feeds an ExpandableListView with grouped data: each group's title is a header row with a plus or
 * minus symbol, and each child row pairs a text entry with its value shown in a TextSwitcher.
 * Groups are looked up by the SparseArray key equal to the group position. The static transition
 * and direction flags, shared by all instances, decide whether a child's value animates and which
 * way it slides. Expanding or collapsing any group turns transition off, so rows redrawn by that
 * change appear without animation.
 */
package com.daltelin.newVehiclesCatalog.adapter;

import android.app.Activity;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.daltelin.R;
import com.daltelin.newVehiclesCatalog.TableGroupELV;
import com.daltelin.util.FontAwesomeTextView;

public class NewVehicleExpandableListAdapter extends BaseExpandableListAdapter {

    public Activity activity;
    private final SparseArray<TableGroupELV> groups;
    public LayoutInflater inflater;
    /**
     * Static, so setTransition and setDirection affect every instance.
     */
    private static boolean transition, direction;
    /**
     * Loaded from the parent's context on the first child view and then reused.
     */
    private Animation slide_in_left, slide_in_right, slide_out_left, slide_out_right;

    public NewVehicleExpandableListAdapter(Activity act, SparseArray<TableGroupELV> groups) {
        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
    }

    public static void setTransition(boolean transition) {
        NewVehicleExpandableListAdapter.transition = transition;
    }

    public static void setDirection(boolean direction) {
        NewVehicleExpandableListAdapter.direction = direction;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).text.get(childPosition);
    }

    public Object getChildDescription(int groupPosition, int childPosition) {
        return groups.get(groupPosition).value.get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {

        String description;
        // The label comes from the text list and the value from the value list at the same index;
        // both are cast to String.
        String children = (String) getChild(groupPosition, childPosition);
        description = (String) getChildDescription(groupPosition, childPosition);
        boolean initialLoad = false;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_details_version, null);
            initialLoad = true;
        }
        TextView child = (TextView) convertView.findViewById(R.id.nameTV);
        child.setText(children);
        TextSwitcher descriptionTS = (TextSwitcher) convertView.findViewById(R.id.descriptionTV);

        if (slide_in_left == null) {
            slide_in_left = AnimationUtils.loadAnimation(parent.getContext(),
                    android.R.anim.slide_in_left);
            slide_in_right = AnimationUtils.loadAnimation(parent.getContext(),
                    R.anim.slide_in_right);
            slide_out_right = AnimationUtils.loadAnimation(parent.getContext(),
                    android.R.anim.slide_out_right);
            slide_out_left = AnimationUtils.loadAnimation(parent.getContext(),
                    R.anim.slide_out_left);
        }

        // "si" and "no", ignoring case and surrounding spaces, become a check-mark entity and a
        // dash, which Html.fromHtml renders below.
        if (description.trim().toLowerCase().equals("si"))
            description = "&#x2714;";
        else if (description.trim().toLowerCase().equals("no")) {
            description = " - ";
        }
        // The factory is set only on a freshly inflated row, because setFactory adds two children
        // and a ViewSwitcher throws when given more than two.
        if (initialLoad) {
            descriptionTS.setInAnimation(slide_in_left);
            descriptionTS.setOutAnimation(slide_out_right);
            descriptionTS.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    // create new textView and set the properties like colour, size etc
                    TextView myText = new TextView(parent.getContext());
                    myText.setGravity(Gravity.CENTER);
                    myText.setTextSize(14);
                    myText.setLayoutParams(new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
                    myText.setTextColor(activity.getResources().getColor(R.color.main_text_primary));
                    return myText;
                }
            });
        }
        // true slides the old value out to the right and the new one in from the left; false
        // slides the other way.
        if (direction) {

            descriptionTS.clearAnimation();
            descriptionTS.setOutAnimation(slide_out_right);
            descriptionTS.setInAnimation(slide_in_left);
        } else {
            descriptionTS.clearAnimation();
            descriptionTS.setOutAnimation(slide_out_left);
            descriptionTS.setInAnimation(slide_in_right);
        }

        // setText animates the change, while setCurrentText replaces the value with no animation.
        if (transition) {
            descriptionTS.setText(Html.fromHtml(description));
        } else {
            descriptionTS.setCurrentText(Html.fromHtml(description));
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * The count comes from the text list; getChildDescription uses the same index into value, so
     * value must be at least as long.
     */
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).text.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    /**
     * Expanding or collapsing redraws rows, so transition is cleared first to show them without
     * sliding; it stays false until setTransition is called again.
     */
    public void onGroupCollapsed(int groupPosition) {
        transition = false;
        super.onGroupCollapsed(groupPosition);
    }

    public void onGroupExpanded(int groupPosition) {
        transition = false;
        super.onGroupExpanded(groupPosition);
    }

    /**
     * Every group and child id is 0, and hasStableIds reports false.
     */
    public long getGroupId(int groupPosition) {
        return 0;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * The symbol switches between the minus and plus strings according to isExpanded.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listrow_group_version, null);
        }
        TextView tvGroup = (TextView) convertView.findViewById(R.id.nameTV);
        FontAwesomeTextView simbolTV = convertView.findViewById(R.id.simbolTV);
        TableGroupELV group = (TableGroupELV) getGroup(groupPosition);
        tvGroup.setText(group.title);
        if (isExpanded) {
            simbolTV.setText(activity.getString(R.string.fa_minus));
        } else {
            simbolTV.setText(activity.getString(R.string.fa_plus));
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
