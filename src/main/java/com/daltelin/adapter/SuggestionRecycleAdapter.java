/*
 * Shows search suggestions in a RecyclerView grouped under sticky headers, with one header for
 * each distinct type value, and handles taps on the rows. setList fills the rows and the group
 * order used for header ids. With history options on, a trailing clean-history row is added and
 * the arrow becomes a remove button. Each tap reads a two-number tag, action then position, that
 * onBindViewHolder stores on the clickable views. REMOVE deletes one history entry, or all history
 * on the last row; NAVIGATE opens SearchResultActivity and records the chosen text as a history
 * row.
 */
package com.daltelin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daltelin.R;
import com.daltelin.SearchResultActivity;
import com.daltelin.handler.HistorySearchHandler;
import com.daltelin.model.SuggestionAutoComplete;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuggestionRecycleAdapter extends RecyclerView.Adapter<SuggestionRecycleAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter, View.OnClickListener {
    /**
     * Action codes stored at index 0 of each view tag and read back in onClick.
     */
    public static final int REMOVE = 0;
    public static final int NAVIGATE = 1;
    private List<SuggestionAutoComplete> list = new ArrayList<>();
    /**
     * Distinct type values in first-seen order; a header id is an index into this list.
     */
    private List<String> groups = new ArrayList<>();
    private Context context;

    private boolean enableHistoryOptions = false;

    HistorySearchHandler historySearchHandler;

    public SuggestionRecycleAdapter(Context context) {
        this.context = context;

        historySearchHandler = new HistorySearchHandler(this.context);
    }

    /**
     * Copies the given rows into its own list, so removals in onClick leave the caller's list as
     * it was. Types are only ever added to groups, so a type keeps its header id across calls.
     */
    public void setList(List<SuggestionAutoComplete> list) {
        if (this.list == null) {
            this.list = new ArrayList<>();
        }
        this.list.clear();
        this.list.addAll(list);
        this.notifyDataSetChanged();
        for (SuggestionAutoComplete row :
                this.list) {
            if (!groups.contains(row.getTypeValue())) {
                groups.add(row.getTypeValue());
            }
        }

        // The clean-history row goes last, which is how onBindViewHolder and onClick recognise it
        // by position. It is not added for an empty input.
        if (enableHistoryOptions && list.size() > 0) {
            this.list.add(new SuggestionAutoComplete(context.getString(R.string.cleanHistory), "", ""));
        }

    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView suggestion;
        public ImageView arrowIV;

        public View container;

        public ViewHolder(View v) {
            super(v);
            suggestion = (TextView) v.findViewById(R.id.text1);
            arrowIV = (ImageView) v.findViewById(R.id.arrowIV);
            container = v.findViewById(R.id.linearLayout1);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_suggestion_autocomplete, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Only the last row counts as the clean button, and only when history options are on.
        boolean isCleanButton = enableHistoryOptions && (list.size() == position + 1);

        holder.suggestion.setText(list.get(position).getFeed());

        Spannable textSpan = new SpannableString(list.get(position).getFeed());

        StyleSpan bisSpan = new StyleSpan(Typeface.BOLD);
        // The colored range is taken from the highlight markup. Example: highlight
        // "Fo<strong>rd</strong>" gives start 2 and a closing index of 12, which becomes 4, so
        // "rd" of the feed "Ford" is colored. With no tags both indices are -1, end becomes -9,
        // and no span is set.
        int start = list.get(position).getHighlight().lastIndexOf("<strong>");
        int end = list.get(position).getHighlight().lastIndexOf("</strong>");
        // shift the end back by the opening tag, which is not part of the plain text
        end = end - "<strong>".length();

        // These guards keep the span inside the feed text, since the indices come from the
        // highlight string and not from the feed.
        if (end > start && end > 0 && end <= textSpan.length()) {
            textSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black_33)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        holder.suggestion.setTextColor(context.getResources().getColor(isCleanButton ? R.color.orange_f3 : R.color.black));
        holder.suggestion.setText(textSpan);

        List<Integer> tag = new ArrayList<>();
        // Tapping the row removes only when it is the clean row; otherwise it navigates.
        tag.add(0, isCleanButton ? REMOVE : NAVIGATE);
        tag.add(1, position);

        holder.container.setTag(tag);
        holder.container.setOnClickListener(this);

        holder.arrowIV.setImageResource(enableHistoryOptions ? R.drawable.close_icon : R.drawable.ic_arrow_forward_black_24dp);
        holder.arrowIV.setVisibility(isCleanButton ? View.GONE : View.VISIBLE);

        // The arrow always carries REMOVE, but onClick acts on it only with history options on;
        // otherwise an arrow tap navigates like a row tap.
        List<Integer> selectVehicleTag = new ArrayList<>();
        selectVehicleTag.add(0, REMOVE);
        selectVehicleTag.add(1, position);

        holder.arrowIV.setTag(selectVehicleTag);
        holder.arrowIV.setOnClickListener(this);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with equal type values share a header; a type not found in groups gives -1.
        return groups.indexOf(list.get(position).getTypeValue());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers reuse the suggestion row layout, restyled with smaller gray text, margins, a
        // gray background and no arrow.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_suggestion_autocomplete, parent, false);

        ((TextView) v.findViewById(R.id.text1)).setTextSize(14);
        ((TextView) v.findViewById(R.id.text1)).setTextColor(context.getResources().getColor(R.color.gray_66));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(16, 16, 0, 16);
        ((TextView) v.findViewById(R.id.text1)).setLayoutParams(params);
        v.setBackgroundColor(context.getResources().getColor(R.color.bg_gray_two_table));
        v.findViewById(R.id.arrowIV).setVisibility(View.GONE);
        return new ViewHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder headerViewHolder = ((ViewHolder) holder);
        headerViewHolder.suggestion.setText(list.get(position).getTypeValue().toUpperCase());

        // History rows are saved with an empty type value, so their header is hidden.
        if (list.get(position).getTypeValue().equals("")) {
            ((ViewHolder) holder).container.setVisibility(View.GONE);
            ((ViewHolder) holder).suggestion.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onClick(View v) {
        // The tag is the two-element list set in onBindViewHolder: the action at index 0 and the
        // position at index 1.
        List<Integer> tag = (ArrayList<Integer>) v.getTag();

        int position = tag.get(1);
        int actionType = tag.get(0);


        if (enableHistoryOptions && actionType == REMOVE) {

            // With history options on, the last position is the clean-history row, so tapping it
            // wipes both the shown list and the stored history.
            if (position == (list.size() - 1)) {
                list = new ArrayList<>();
                historySearchHandler.clean();
                notifyDataSetChanged();
            } else {
                list.remove(position);
                // The stored history entry is removed at the same index, so the shown rows and the
                // stored history must stay in the same order.
                historySearchHandler.remove(position);
                notifyItemRemoved(position);
                // Rebinding the rows after the removed one refreshes their position tags, which
                // would otherwise point one past their new index.
                notifyItemRangeChanged(position, list.size());
            }

        } else {
            Intent i = new Intent(context, SearchResultActivity.class);
            String selectedText = "";

            if (list.get(position).getTypeValue() != null && !list.get(position).getTypeValue().equals("")) {
                // Example: feed "Corolla" with type "autos" gives "Corolla en autos"; a null or
                // empty type gives just the feed.
                selectedText = list.get(position).getFeed().concat(" en ").concat(list.get(position).getTypeValue());
            } else {
                selectedText = list.get(position).getFeed();
            }

            i.putExtra("vehicleVersionsSelected", selectedText);

            SuggestionAutoComplete addHistoryRow = new SuggestionAutoComplete();
            addHistoryRow.setFeed(selectedText);
            addHistoryRow.setTypeValue("");

            historySearchHandler.addHistory(addHistoryRow);

            // Needed because startActivity is called on a plain Context, which may not be an
            // Activity.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }


    /**
     * Call this before setList, since the clean row is added only when the flag is already on.
     */
    public void enableHistoryOptions(boolean enableHistoryOptions) {
        this.enableHistoryOptions = enableHistoryOptions;
    }
}
