/*
 * Autocomplete adapter for PublicationObject rows that shows each publication's text with the
 * typed part in bold, plus its status. Filtering compares getTextWithId against the typed text,
 * ignoring case, over tempItems, which is a copy of the starting list. publishResults then
 * replaces the adapter's contents through clear and add. Because items is the same list handed to
 * super, getView reads those replaced contents. textToFind is set during filtering and positions
 * the bold span in getHighlightedText.
 */
package com.daltelin.wizard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.daltelin.R;
import com.daltelin.wizard.models.PublicationObject;

import java.util.ArrayList;
import java.util.List;

public class ContainerAutoCompletePublicationAdapter extends ArrayAdapter<PublicationObject> {

    Context context;
    int resource, textViewResourceId;
    List<PublicationObject> items, tempItems, suggestions;
    private String textToFind;


    public ContainerAutoCompletePublicationAdapter(Context context, int resource, int textViewResourceId, List<PublicationObject> objects) {
        super(context, resource, textViewResourceId, objects);
        this.context = context;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.items = objects;
        // The copy keeps the full set searchable after clear() empties the shown list.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_publication_autocomplete, parent, false);
        }
        PublicationObject item = items.get(position);
        SpannableStringBuilder result = getHighlightedText(item);
        if (item != null) {
            TextView brandModel = (TextView) convertView.findViewById(R.id.brandModelTV);
            TextView statusStr = (TextView) convertView.findViewById(R.id.statusTV);
            if (brandModel != null) {
                brandModel.setText(result);
            }
            statusStr.setText(item.getStatus());
        }
        return convertView;
    }

    /**
     * Bolds the first occurrence of the last typed text in the lowercased text. If there
     * is no occurrence the text is left plain.
     */
    private SpannableStringBuilder getHighlightedText(PublicationObject item) {
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan brandColor = new ForegroundColorSpan(Color.rgb(0, 0, 0));
        int startInput = item.getText().toLowerCase().indexOf(textToFind);
        // For example, with textToFind "cor" and text "Toyota Corolla", start is 7 and finish is
        // 10.
        int finishInput = startInput + textToFind.length();
        SpannableStringBuilder result = new SpannableStringBuilder(item.getText());
        if (finishInput > -1 & startInput > -1) {
            result.setSpan(style, startInput, finishInput, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
            result.setSpan(brandColor, startInput, finishInput, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return result;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // The field receives getText, not the text with the id that filtering searched.
            String str = ((PublicationObject) resultValue).getText();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                // suggestions is replaced with a new list at the start of each pass.
                suggestions = new ArrayList<>();
                for (PublicationObject people : tempItems) {
                    // Stored lowercased so that the indexOf in getHighlightedText, which runs on
                    // lowercased text, can find it.
                    textToFind = constraint.toString().toLowerCase();
                    if (people.getTextWithId().toLowerCase().contains(constraint.toString().toLowerCase()))
                        suggestions.add(people);
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // Empty results have count 0, so publishResults leaves the shown list unchanged.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<PublicationObject> filterList = (ArrayList<PublicationObject>) results.values;
            // When there are no matches the previous list stays displayed, because nothing is
            // cleared.
            if (results != null && results.count > 0) {
                clear();
                for (PublicationObject people : filterList) {
                    add(people);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
