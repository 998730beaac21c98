/*
 * Shows grouped specification rows as one flat RecyclerView list with sticky group headers. Every
 * position-based method walks the groups in key order from 0 to size()-1, adding up each group's
 * value count until the running total passes the position. That maps a row to a group and an index
 * within it, and makes a group's header id the flat position of its first row. collapse and expand
 * record header ids and the flat positions they hide, and onBindViewHolder renders those rows at
 * zero height. The static transition and direction flags, shared by every instance, choose whether
 * a rebind animates the description and which way it slides.
 */
package com.daltelin.newVehiclesCatalog.Version;

import android.app.Activity;
import android.text.Html;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.newVehiclesCatalog.TableGroupELV;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class VersionRecycleView extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter, View.OnClickListener {
    public Activity activity;
    public LayoutInflater inflater;
    private final SparseArray<TableGroupELV> groups;
    private List<Integer> originalHeight;
    /**
     * Static, so setTransition and setDirection affect every instance, and each new instance
     * resets both to false.
     */
    private static boolean transition, direction;
    /**
     * Header ids, meaning first-row positions, of collapsed groups; collapsing a group twice
     * stores its id twice.
     */
    private List<Long> colapsed;
    /**
     * Flat row positions hidden by collapse; onBindViewHolder gives these rows zero height.
     */
    private List<Integer> colapsedPosition;
    private RecyclerView recycle;
    /**
     * Reloaded on every onCreateViewHolder, so binding uses the set loaded by the latest holder
     * creation.
     */
    private Animation slide_in_left, slide_in_right, slide_out_left, slide_out_right;


    public VersionRecycleView(Activity act, SparseArray<TableGroupELV> groups, RecyclerView recycle) {

        activity = act;
        this.groups = groups;
        inflater = act.getLayoutInflater();
        transition = false;
        direction = false;
        this.recycle = recycle;

        originalHeight = new ArrayList<Integer>();
        colapsed = new ArrayList<Long>();
        colapsedPosition = new ArrayList<Integer>();
    }

    public static void setTransition(boolean transition) {
        VersionRecycleView.transition = transition;
    }

    public static void setDirection(boolean direction) {
        VersionRecycleView.direction = direction;
    }

    public static class ViewHolderRow extends RecyclerView.ViewHolder {
        public TextView nameTV;
        public LinearLayout baseLL;
        public TextSwitcher descriptionTV;

        public ViewHolderRow(View view) {
            super(view);
            nameTV = (TextView) view.findViewById(R.id.nameTV);
            descriptionTV = (TextSwitcher) view.findViewById(R.id.descriptionTV);
            baseLL = (LinearLayout) view.findViewById(R.id.baseLL);
        }
    }

    public static class ViewHolderHead extends RecyclerView.ViewHolder {
        public TextView nameTV;

        public ViewHolderHead(View view) {
            super(view);
            nameTV = (TextView) view.findViewById(R.id.nameTV);
        }
    }

    /**
     * The same row layout is inflated for every viewType. The factory supplies the two TextViews
     * the TextSwitcher alternates between, and onBindViewHolder replaces the default in/out pair
     * set here on every bind.
     */
    @Override
    public ViewHolderRow onCreateViewHolder(final ViewGroup parent, int viewType) {
        // inflate the item Layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.listrow_details_version, parent, false);
        TextSwitcher descriptionTS = (TextSwitcher) v.findViewById(R.id.descriptionTV);
        slide_in_left = AnimationUtils.loadAnimation(parent.getContext(),
                android.R.anim.slide_in_left);
        slide_in_right = AnimationUtils.loadAnimation(parent.getContext(),
                R.anim.slide_in_right);
        slide_out_right = AnimationUtils.loadAnimation(parent.getContext(),
                android.R.anim.slide_out_right);
        slide_out_left = AnimationUtils.loadAnimation(parent.getContext(),
                R.anim.slide_out_left);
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

        ViewHolderRow viewHolder = new ViewHolderRow(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // get element from your dataset at this position
        // replace the contents of the view with that element
        int groupPos = 0;
        int index = 0;
        int amtboth = 0;
        int amtgoups = 0;

        // Example with group sizes 3 and 4 and position 5: at c=0 the total 3 is not above 5, so
        // amtgoups becomes 3; at c=1 the total 7 is above 5, giving groupPos 1 and index 5-3=2.
        for (int c = 0; c < groups.size(); c++) {
            amtboth += groups.get(c).value.size();
            if (amtboth > position) {
                groupPos = c;
                index = position - amtgoups;
                break;
            } else {
                amtgoups += groups.get(c).value.size();
            }
        }
        // Lookups go by SparseArray key, so groups are expected to be keyed 0 to size()-1, and
        // each group's text list must reach every index its value list has.
        String description = groups.get(groupPos).value.get(index).toString();
        String name = groups.get(groupPos).text.get(index).toString();

        // "si" and "no", ignoring case and surrounding spaces, become a check-mark entity and a
        // dash; Html.fromHtml below renders the entity.
        if (description.trim().toLowerCase().equals("si"))
            description = "&#x2714;";
        else if (description.trim().toLowerCase().equals("no")) {
            description = " - ";
        }

        // A "precio" row is parsed as a number and shown through formatCurrency. A non-numeric
        // value, or an activity that is not a BaseActivity, throws; the exception is swallowed and
        // the text is shown as is.
        try {
            if ("precio".equals(name.toLowerCase())) {
                description = ((BaseActivity) activity).formatCurrency(Double.valueOf(description.trim()));
            }
        } catch (Exception e) {
        }
        final ViewHolderRow viewHolderRow = (ViewHolderRow) holder;
        viewHolderRow.nameTV.setText(name);
        TextSwitcher descriptionTS = viewHolderRow.descriptionTV;

        // true slides the old text out to the right and the new one in from the left; false slides
        // the other way.
        if (direction) {

            descriptionTS.clearAnimation();
            descriptionTS.setOutAnimation(slide_out_right);
            descriptionTS.setInAnimation(slide_in_left);
        } else {
            descriptionTS.clearAnimation();
            descriptionTS.setOutAnimation(slide_out_left);
            descriptionTS.setInAnimation(slide_in_right);
        }

        // Rows are recycled, so the height is set in both branches; otherwise a reused view would
        // keep a collapsed zero height.
        if (colapsedPosition.contains(position)) {
            viewHolderRow.baseLL.getLayoutParams().height = 0;
        } else {
            viewHolderRow.baseLL.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // setText animates the old text out and the new text in, while setCurrentText swaps them
        // with no animation.
        if (transition) {
            descriptionTS.setText(Html.fromHtml(description));
        } else {
            descriptionTS.setCurrentText(Html.fromHtml(description));
        }

    }

    // The header id is the position of the group's first row
    @Override
    public long getHeaderId(int position) {
        // With sizes 3 and 4, positions 0 to 2 give 0 and positions 3 to 6 give 3; a position past
        // the end gives 0.
        int amt = 0;
        int index = 0;
        for (int c = 0; c < groups.size(); c++) {
            amt += groups.get(c).value.size();
            if (amt > position) {
                return index;
            } else {
                index += groups.get(c).value.size();
            }
        }
        return 0;
    }

    @Override
    public ViewHolderHead onCreateHeaderViewHolder(ViewGroup parent) {
        // inflate the item Layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.listrow_group_version, parent, false);
        ViewHolderHead viewHolder = new ViewHolderHead(v);

        return viewHolder;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // get element from your dataset at this position
        // replace the contents of the view with that element
        int groupPos = 0;
        // position is a row position; the header shows the title of the group holding that row, or
        // of group 0 if no group holds it.
        int amt = 0;
        for (int c = 0; c < groups.size(); c++) {
            amt += groups.get(c).value.size();
            if (amt > position) {
                groupPos = c;
                break;
            }
        }
        ViewHolderHead viewHolderRow = (ViewHolderHead) viewHolder;
        viewHolderRow.nameTV.setText(groups.get(groupPos).title);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        int total = 0;
        for (int c = 0; c < groups.size(); c++)
            total += groups.get(c).value.size();
        return total;
    }

    /**
     * Returns the size of the group containing this flat position, not of the group with this key;
     * returns 0 past the end.
     */
    public int getGroupSize(int position) {
        int total = 0;
        for (int c = 0; c < groups.size(); c++) {
            total += groups.get(c).value.size();
            if (total > position) {
                return groups.get(c).value.size();
            }
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * id must be a header id, since the hidden positions are counted from it. The loop drops every
     * copy of id because collapse may have added it more than once, and removeAll likewise clears
     * every copy of the group's positions.
     */
    public void expand(final long id) {
        while (colapsed.remove(id)) {
        }
        List<Integer> ids = new ArrayList<Integer>();
        for (int c = 0; c < getGroupSize((int) id); c++)
            ids.add((int) id + c);
        colapsedPosition.removeAll(ids);
        notifyDataSetChanged();
    }

    public boolean isHeaderCollapsed(long groupId) {
        if (colapsed == null)
            colapsed = new ArrayList<Long>();
        return colapsed.contains(groupId);
    }

    public void collapse(long id) {
        if (colapsed == null)
            colapsed = new ArrayList<Long>();
        if (originalHeight == null)
            originalHeight = new ArrayList<Integer>();
        // With sizes 3 and 4, collapse(3) hides positions 3, 4, 5 and 6; collapsing again adds the
        // same entries once more.
        colapsed.add(id);
        for (int c = 0; c < getGroupSize((int) id); c++)
            colapsedPosition.add((int) id + c);
        // Rebinds every row, so the new zero heights take effect.
        notifyDataSetChanged();
    }
}
