/*
 * Autocomplete adapter over a two-level list of parent entries, each with child entries, shown
 * flattened so that each row is one child. setDataList supplies the data, and the filter calls
 * findBrandAndModel to build a reduced parent/child list into resultList. getCount, getItem and
 * getView all walk resultList the same way, adding up each parent's child count until the position
 * falls inside one parent. When nothing matches, the filter substitutes placeholder parents with
 * id -1 (not found) and, if enabled, -2 (suggestion), whose text comes from the setters; getView
 * colors those rows differently.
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
import com.daltelin.wizard.models.GenericObjectModelWithName;

import java.util.ArrayList;
import java.util.List;

public class ContainerAutoCompleteAdapter extends ArrayAdapter<GenericObjectModelWithName> {
    private List<GenericObjectModelWithName> resultList;
    private List<GenericObjectModelWithName> dataList;
    private Context mContext;
    /**
     * Normalized search text written by findBrandAndModel during filtering and read by getView to
     * place the highlight.
     */
    private String inputText = "";
    private static final int MAX_RESULTS = 10;
    private String failFindExtraText = "";
    private String failFindArticle = "";
    private boolean mailToSugestion = false;
    int resource, textViewResourceId;

    private boolean hasRightIcon = false;

    /**
     * dataList ends up as a new empty list, so the filter finds nothing until setDataList is
     * called.
     */
    public ContainerAutoCompleteAdapter(Context mContext, int resource, int textViewResourceId, List<GenericObjectModelWithName> dataList) {
        super(mContext, resource, textViewResourceId, dataList);
        this.mContext = mContext;
        this.resource = resource;
        this.textViewResourceId = textViewResourceId;
        this.dataList = dataList;
        this.resultList = new ArrayList<>();
        this.dataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        int count = 0;
        if (resultList != null)
            for (GenericObjectModelWithName model : resultList) {
                count += model.getChildList().size();
            }
        return count;
    }

    @Override
    public GenericObjectModelWithName getItem(int i) {
        int count = 0;
        for (int j = 0; j < resultList.size(); j++) {
            GenericObjectModelWithName item = resultList.get(j);
            if (item.getChildList().size() + count > i) {
                List<GenericObjectModelWithName> childList = new ArrayList<>();
                childList.add(item.getChildList().get(i - count));
                return new GenericObjectModelWithName(item.getId(), item.getName(), childList);
            } else {
                count += item.getChildList().size();
                continue;
            }
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The flattened position doubles as the id.
        return i;
    }

    public void setHasRightIcon(boolean hasRightIcon) {
        this.hasRightIcon = hasRightIcon;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int count = 0;
        String inputToFind = inputText;
        // textViewResourceId is inflated as the whole row layout, which must contain a TextView
        // with id text1.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(textViewResourceId, parent, false);
        }
        for (int j = 0; j < resultList.size(); j++) {
            GenericObjectModelWithName item = resultList.get(j);
            String brand = item.getName() + " - ";
            // Same walk as getItem, so the row shows the same child that getItem returns for this
            // position.
            if (item.getChildList().size() + count > position) {
                int inputDelta = position - count;
                // Ordinary parents get " - " before the child name; placeholder rows join their
                // name and child text with no separator.
                brand = item.getName();
                ForegroundColorSpan brandColor = new ForegroundColorSpan(Color.rgb(0, 0, 0));
                if (item.getId().equals(-1L)) {
                    brandColor = new ForegroundColorSpan(Color.rgb(243, 105, 29));
                    ((TextView) convertView.findViewById(R.id.text1)).setTextColor(Color.rgb(243, 105, 29));
                } else if (item.getId().equals(-2L)) {
                    brandColor = new ForegroundColorSpan(Color.rgb(0, 133, 130));
                    ((TextView) convertView.findViewById(R.id.text1)).setTextColor(Color.rgb(0, 133, 130));
                } else {
                    brand += " - ";
                    brandColor = new ForegroundColorSpan(Color.rgb(0, 0, 0));
                    ((TextView) convertView.findViewById(R.id.text1)).setTextColor(getContext().getResources().getColor(R.color.dark_gray));
                }
                brand += item.getChildList().get(inputDelta).getName();
                SpannableStringBuilder result = new SpannableStringBuilder(brand);
                StyleSpan style = new StyleSpan(Typeface.BOLD);
                // The highlight runs from the first occurrence of the first typed word to the end
                // of the first occurrence of the last word in the lowercased row text. For
                // example, with "ford fie" on "Ford - Fiesta", start is 0 and "fie" is found at 7,
                // so the span is 0 to 10, covering "Ford - Fie".
                String[] arrayInput = inputToFind.split(" ");
                String wordLess = arrayInput[0];
                String wordMore = arrayInput[arrayInput.length - 1];
                int startInput = brand.toLowerCase().indexOf(wordLess);
                int finishInput = brand.toLowerCase().indexOf(wordMore) + wordMore.length();

                if (finishInput > -1 & startInput > -1) {
                    // When the last word occurs before the first word, start is not below finish
                    // and the row stays unhighlighted.
                    if (startInput < finishInput) {
                        result.setSpan(style, startInput, finishInput, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                        result.setSpan(brandColor, startInput, finishInput, SpannableStringBuilder.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                }
                ((TextView) convertView.findViewById(R.id.text1)).setText(result);
                break;
            } else {
                count += item.getChildList().size();
                continue;
            }
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves count at 0, so the placeholder rows are shown.
                if (constraint != null) {
                    List<GenericObjectModelWithName> filterData = findBrandAndModel(constraint.toString());
                    filterResults.values = filterData;
                    int count = 0;
                    for (GenericObjectModelWithName data : filterData)
                        count += data.getChildList().size();
                    filterResults.count = count;
                }
                // Both placeholder parents share one child list holding a single entry whose name
                // is failFindExtraText.
                if (filterResults.count == 0) {
                    List<GenericObjectModelWithName> list = new ArrayList<>();
                    List<GenericObjectModelWithName> otherBrand = new ArrayList<>();
                    otherBrand.add(new GenericObjectModelWithName(-1L, failFindExtraText, null));
                    list.add(new GenericObjectModelWithName(-1L, mContext.getString(R.string.dont_find) + failFindArticle + " ", otherBrand));
                    if (mailToSugestion)
                        list.add(new GenericObjectModelWithName(-2L, mContext.getString(R.string.make_sugestion), otherBrand));
                    filterResults.values = list;
                    filterResults.count = 2;
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null && results.count > 0) {
                    resultList = (List<GenericObjectModelWithName>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
                notifyDataSetChanged();
            }
        };
        return filter;
    }

    /**
     * resultList is the same list as dataList, so the full data is shown until the first filter
     * result arrives.
     */
    public void setDataList(List<GenericObjectModelWithName> list) {
        dataList = list;
        resultList = dataList;
    }

    public void setFailFindExtraText(String failFindExtraText) {
        this.failFindExtraText = failFindExtraText;
    }

    public void setFailFindArticle(String failFindArticle) {
        this.failFindArticle = failFindArticle;
    }

    public void setMailToSugestion(boolean mailToSugestion) {
        this.mailToSugestion = mailToSugestion;
    }

    /**
     * A parent whose name contains the input is kept whole, with all its children. Otherwise each
     * child matches if the normalized input occurs in the child name, in "parent child" or in
     * "parent - child". For example, "ford   fie" collapses to "ford fie" and matches the child
     * "Fiesta" under "Ford".
     */
    private List<GenericObjectModelWithName> findBrandAndModel(String input) {
        inputText = input.toLowerCase().trim().replaceAll(" +", " ");
        List<GenericObjectModelWithName> findList = new ArrayList<>();
        for (GenericObjectModelWithName brand : dataList) {
            if (brand.getName().toLowerCase().contains(input.toLowerCase()))
                findList.add(brand);
            else
                for (GenericObjectModelWithName model : brand.getChildList()) {
                    if (model.getName().toLowerCase().contains(inputText.toLowerCase()) || brand.getName().toLowerCase().concat(" " + model.getName().toLowerCase()).contains(inputText.toLowerCase()) ||
                            brand.getName().toLowerCase().concat(" - " + model.getName().toLowerCase()).contains(inputText.toLowerCase())) {
                        if (findList.contains(brand)) {
                            findList.get(findList.indexOf(brand)).getChildList().add(model);
                        } else {
                            // Partially matched parents go into findList as new objects holding
                            // only the matching children, so the parent in dataList keeps its full
                            // child list.
                            List<GenericObjectModelWithName> childList = new ArrayList<>();
                            childList.add(model);
                            GenericObjectModelWithName bodyToFind = new GenericObjectModelWithName(brand.getId(), brand.getName(), childList);
                            bodyToFind.setName(brand.getName());
                            findList.add(bodyToFind);
                        }
                    }
                }
        }
        return findList;
    }
}
