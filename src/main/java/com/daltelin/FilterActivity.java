/*
 * Builds a search-filter screen from a parcelled list of attribute entries sent by the caller and
 * hands the chosen filters to SearchResultActivity. Numeric PRICE, YEAR and MILEAGE entries become
 * min/max range boxes. Other attributes, except brand, model, type and subtype, become tappable
 * chips. Typing in filterET reorders the chips after a 300 ms pause. Tapping a chip moves it
 * between the suggestion list and the selected list, and both rows are redrawn each time. A type
 * list is fetched over the network into a horizontal list. filter() adds the range values to the
 * selected list and starts the results screen.
 */
package com.daltelin;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.daltelin.adapter.TypeListAdapter;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.IdIconValue;
import com.daltelin.model.TypeNameCount;
import com.daltelin.util.FlowLayoutPT;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.wefika.flowlayout.FlowLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lucasr.twowayview.TwoWayView;

/**
 * State shared across callbacks: typeNameCountFilterList holds the chips offered and
 * typeNameCountSelectedFilterList holds the chips chosen. pickSuggestion and removeSuggestion move
 * an entry from one list to the other, so it is not kept in both.
 */
public class FilterActivity extends BaseActivity {

    /**
     * Scrolled to its end 1200 ms after filterET gains focus.
     */
    @BindView(R.id.contentSV)
    protected ScrollView contentSV;

    @BindView(R.id.filterMileageLL)
    protected LinearLayout mileageLL;
    @BindView(R.id.filterPriceLL)
    protected LinearLayout priceLL;
    @BindView(R.id.filterYearLL)
    protected LinearLayout yearLL;

    @BindView(R.id.priceFATV)
    protected FontAwesomeTextView priceFATV;
    @BindView(R.id.yearFATV)
    protected FontAwesomeTextView yearFATV;
    @BindView(R.id.mileageFATV)
    protected FontAwesomeTextView mileageFATV;

    @BindView(R.id.filterTitlePriceLL)
    protected LinearLayout priceTitleLL;
    @BindView(R.id.filterTitleYearLL)
    protected LinearLayout yearTitleLL;
    @BindView(R.id.filterTitleMileageLL)
    protected LinearLayout mileageTitleLL;

    @BindView(R.id.selectedSuggestionFL)
    protected FlowLayout selectedSuggestionFL;

    @BindView(R.id.textSelectedBrand)
    protected TextView selectedBrandTV;
    @BindView(R.id.textSelectedModel)
    protected TextView selectedModelTV;
    @BindView(R.id.textSelectedSubtype)
    protected TextView selectedSubtypeTV;

    @BindView(R.id.minPriceTV)
    protected TextView minPriceTV;
    @BindView(R.id.leftIndexPriceValue)
    protected EditText minPriceET;
    @BindView(R.id.maxPriceTV)
    protected TextView maxPriceTV;
    @BindView(R.id.rightIndexPriceValue)
    protected EditText maxPriceET;
    /**
     * Null until the first PRICE entry is seen, then the smallest and largest numeric PRICE names;
     * the year and mileage pairs below follow the same rule.
     */
    private Long minPrice;
    private Long maxPrice;

    @BindView(R.id.minYearTV)
    protected TextView minYearTV;
    @BindView(R.id.leftIndexYearValue)
    protected EditText minYearET;
    @BindView(R.id.maxYearTV)
    protected TextView maxYearTV;
    @BindView(R.id.rightIndexYearValue)
    protected EditText maxYearET;
    private Long minYear;
    private Long maxYear;

    @BindView(R.id.minMileageTV)
    protected TextView minMileageTV;
    @BindView(R.id.leftIndexMileageValue)
    protected EditText minMileageET;
    @BindView(R.id.maxMileageTV)
    protected TextView maxMileageTV;
    @BindView(R.id.rightIndexMileageValue)
    protected EditText maxMileageET;
    private Long minMileage;
    private Long maxMileage;

    @BindView(R.id.filterET)
    protected EditText filterET;

    @BindView(R.id.suggestionFL)
    protected FlowLayoutPT suggestionFL;

    /**
     * Raw list from the "filtersBundle" extra; it is null when the caller sent no such extra.
     */
    private ArrayList<TypeNameCount> typeNameCountList;
    /**
     * Chips not yet chosen; the order here is the display order, and only the first ten are shown.
     */
    private ArrayList<TypeNameCount> typeNameCountFilterList;
    /**
     * Chips the user picked; filter() also appends range entries here before sending it on.
     */
    private ArrayList<TypeNameCount> typeNameCountSelectedFilterList;

    /**
     * Last text typed in filterET, read by runnable when it fires rather than captured at posting
     * time.
     */
    private String suggestion;

    private String type;
    private String brand;
    private String model;
    private String subtype;

    private ArrayList<IdIconValue> types;

    private TypeListAdapter typeAdapter;

    /**
     * Comes from the "position" extra, 0 when absent; marks the highlighted type and is forwarded
     * unchanged by filter().
     */
    private int typePosition;
    private IdIconValue selectedType;

    /**
     * One shared instance, so removeCallbacks can cancel a pending run; that is what makes the
     * delay in the text watcher a debounce.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            changeSuggestions(suggestion);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        setActivityTittle(getResources().getString(R.string.title_activity_filter));

        // Must run before fillInitialSuggestions, which draws from typeNameCountFilterList; it
        // also fills the range views, so ButterKnife.bind has to come first.
        processFilterData();
        setToggle();

        // Sets type, brand, model, subtype and typePosition, which setTextFromSearch and the
        // loadTypes response read later.
        getDataFromIntent();

        fillInitialSuggestions(true);
        setButtonFunctions();
        loadTypes();

        setTextFromSearch();
    }


    private void setButtonFunctions() {
        findViewById(R.id.filter_FAB).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filter();
            }
        });


        // SRC_IN with a transparent colour makes the field's background drawable draw as
        // transparent.
        filterET.getBackground().setColorFilter(getResources().getColor(R.color.transparent), PorterDuff.Mode.SRC_IN);
        filterET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                suggestion = s.toString();
                // Each keystroke cancels the pending reorder and schedules a new one 300 ms later;
                // typing "r","o" quickly runs changeSuggestions once with "ro".
                baseHandler.removeCallbacks(runnable);
                baseHandler.postDelayed(runnable, 300);
            }
        });

        filterET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Each focus gain posts its own delayed runnable, and none is cancelled; after
                    // 1200 ms the content scrolls to its end and filterET asks for focus again.
                    baseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            contentSV.fullScroll(View.FOCUS_DOWN);
                            filterET.setFocusableInTouchMode(true);
                            filterET.requestFocus();
                        }
                    }, 1200);
                }
            }
        });
    }


    /**
     * With a null bound the pair of views keeps its layout text. The watchers are attached after
     * setText, so these first values do not trigger them.
     */
    private void setInitialValues(Long min, Long max, final EditText minET, final EditText maxET, final TextView minTV, final TextView maxTV) {
        if (min != null) {
            minET.setText(min.toString());
            minTV.setText(min.toString());
        }

        if (max != null) {
            maxET.setText(max.toString());
            maxTV.setText(max.toString());
        }


        minET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // The display views are updated only when both boxes hold text. With 5000/20000
                // shown, clearing the max box leaves both views at 5000/20000. filter() reads
                // these views, so the last complete pair is what gets sent. Neither watcher checks
                // that min is below max.
                if (minET.getText() != null && !minET.getText().toString().isEmpty()
                        && maxET.getText() != null && !maxET.getText().toString().isEmpty()) {
                    minTV.setText(minET.getText());
                    maxTV.setText(maxET.getText());
                }
            }
        });

        maxET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (minET.getText() != null && !minET.getText().toString().isEmpty()
                        && maxET.getText() != null && !maxET.getText().toString().isEmpty()) {
                    minTV.setText(minET.getText());
                    maxTV.setText(maxET.getText());
                }
            }
        });

    }

    /**
     * A missing string extra gives null, and filter() then leaves that extra off the outgoing
     * intent.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        typePosition = intent.getIntExtra("position", 0);

        brand = intent.getStringExtra("brand");
        model = intent.getStringExtra("model");

        subtype = intent.getStringExtra("subtype");
    }

    /**
     * The same styling helper serves all three selections, so an absent model or subtype keeps its
     * view's default look.
     */
    private void setTextFromSearch() {
        insertSelectedBrand(brand, selectedBrandTV);
        insertSelectedBrand(model, selectedModelTV);
        insertSelectedBrand(subtype, selectedSubtypeTV);
    }

    /**
     * Null or empty text changes nothing. Otherwise the text is set, bold, in the search colour,
     * over the bottom_red background.
     */
    private void insertSelectedBrand(String brand, TextView textView) {
        if (brand != null && !brand.isEmpty()) {
            textView.setText(brand);
            textView.setTextColor(getResources().getColor(R.color.search_primary));
            textView.setTypeface(null, Typeface.BOLD);
            textView.setBackgroundResource(R.drawable.bottom_red);
        }
    }

    /**
     * Reorders without dropping anything: matching entries go first, then addAll appends the rest,
     * and the set ignores entries already added. With "" every name matches, so the order stays
     * the same. Names and the typed text are both lowercased with marks removed.
     */
    private void changeSuggestions(String suggestion) {
        LinkedHashSet<TypeNameCount> newSet = new LinkedHashSet<TypeNameCount>();
        // Example: with chips [Rojo, Azul, Rosa] and "ro" typed, the matches Rojo and Rosa come
        // first and Azul is appended, giving [Rojo, Rosa, Azul].
        for (TypeNameCount tnc : typeNameCountFilterList) {
            if (removeDiacriticalMarks(tnc.getColoredName()).toLowerCase().contains(removeDiacriticalMarks(suggestion).toLowerCase())) {
                newSet.add(tnc);
            }
        }
        newSet.addAll(typeNameCountFilterList);
        typeNameCountFilterList.clear();
        typeNameCountFilterList.addAll(newSet);


        // False, so the count sort does not undo the match-first order just built.
        fillInitialSuggestions(false);
    }

    /**
     * NFD splits an accented letter into its base letter plus a combining mark, and the regex
     * removes the marks, so "Sedán" becomes "Sedan" and matches a typed "sedan".
     */
    private static String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }

    /**
     * Each title row, when tapped, passes its own section to toggle_contents and its own icon to
     * changeAngleIcon, so the three sections are independent.
     */
    private void setToggle() {
        priceTitleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle_contents(priceLL);
                changeAngleIcon(priceFATV);
            }
        });

        yearTitleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle_contents(yearLL);
                changeAngleIcon(yearFATV);
            }
        });

        mileageTitleLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggle_contents(mileageLL);
                changeAngleIcon(mileageFATV);
            }
        });
    }

    /**
     * Entries with a null name are skipped entirely. Range names are parsed with Long.valueOf,
     * which throws NumberFormatException on non-numeric text. An entry whose type is null fails
     * all the equals checks and ends up as a chip. BRAND, MODEL, TYPE and SUBTYPE entries are
     * dropped here because those values arrive as separate extras.
     */
    private void processFilterData() {
        typeNameCountList = getIntent().getParcelableArrayListExtra("filtersBundle");

        typeNameCountFilterList = new ArrayList<>();
        typeNameCountSelectedFilterList = new ArrayList<>();
        minPrice = null;
        maxPrice = null;
        minYear = null;
        maxYear = null;
        minMileage = null;
        maxMileage = null;
        if (typeNameCountList != null) {
            for (TypeNameCount tnc : typeNameCountList) {
                if (tnc.getName() != null) {
                    if (AttributeTypeEnum.PRICE.equals( tnc.getTypeEnum() ) ) {
                        // The first entry seeds both bounds, so the comparisons below never unbox
                        // a null. Example: PRICE names "8000","5000","12000" give 8000/8000, then
                        // min 5000, then max 12000.
                        if(minPrice == null && maxPrice == null) {
                            minPrice = Long.valueOf(tnc.getName());
                            maxPrice = Long.valueOf(tnc.getName());
                        }

                        if(minPrice > Long.valueOf(tnc.getName())) {
                            minPrice = Long.valueOf(tnc.getName());
                        }

                        if(maxPrice < Long.valueOf(tnc.getName())) {
                            maxPrice = Long.valueOf(tnc.getName());
                        }
                    } else if(AttributeTypeEnum.YEAR.equals( tnc.getTypeEnum() ) ) {
                        if(minYear == null && maxYear == null) {
                            minYear = Long.valueOf(tnc.getName());
                            maxYear = Long.valueOf(tnc.getName());
                        }

                        if(minYear > Long.valueOf(tnc.getName())) {
                            minYear = Long.valueOf(tnc.getName());
                        }

                        if(maxYear < Long.valueOf(tnc.getName())) {
                            maxYear = Long.valueOf(tnc.getName());
                        }
                    } else if(AttributeTypeEnum.MILEAGE.equals( tnc.getTypeEnum() ) ) {
                        if(minMileage == null && maxMileage == null) {
                            minMileage = Long.valueOf(tnc.getName());
                            maxMileage = Long.valueOf(tnc.getName());
                        }

                        if(minMileage > Long.valueOf(tnc.getName())) {
                            minMileage = Long.valueOf(tnc.getName());
                        }

                        if(maxMileage < Long.valueOf(tnc.getName())) {
                            maxMileage = Long.valueOf(tnc.getName());
                        }
                    } else if(!AttributeTypeEnum.BRAND.equals( tnc.getTypeEnum() )
                            && !AttributeTypeEnum.MODEL.equals( tnc.getTypeEnum() )
                            && !AttributeTypeEnum.TYPE.equals( tnc.getTypeEnum() )
                            && !AttributeTypeEnum.SUBTYPE.equals( tnc.getTypeEnum() ) ) {
                        typeNameCountFilterList.add(tnc);
                    }
                }
            }

            // Runs only when the extra was present; with no list, the range boxes get no watchers,
            // so typed values never reach the views that filter() reads.
            setInitialValues(minPrice, maxPrice, minPriceET, maxPriceET, minPriceTV, maxPriceTV);
            setInitialValues(minYear, maxYear, minYearET, maxYearET, minYearTV, maxYearTV);
            setInitialValues(minMileage, maxMileage, minMileageET, maxMileageET, minMileageTV, maxMileageTV);
        }

    }

    /**
     * Redraws the suggestion row from scratch, showing at most the first ten entries of
     * typeNameCountFilterList. With shouldOrder the list is first sorted by count, highest first.
     * Collections.sort is stable, so equal counts keep their current order. With false, the
     * current order, such as the match-first order from changeSuggestions, is kept.
     */
    private void fillInitialSuggestions(boolean shouldOrder) {
        // One LayoutParams object with margins of 10 on each side is shared by every chip made in
        // this call.
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(10, 10, 10, 10);
        suggestionFL.removeAllViews();

        if (shouldOrder) {
            Collections.sort(typeNameCountFilterList, new Comparator<TypeNameCount>() {
                public int compare(TypeNameCount o1, TypeNameCount o2) {
                    return o2.getCount().compareTo(o1.getCount());
                }
            });
        }



        for (int i = 0; i < 10 && i < typeNameCountFilterList.size(); i++) {
            TypeNameCount tnc = typeNameCountFilterList.get(i);

            final TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);

            // The label is HTML, rendered by Html.fromHtml; pickSuggestion later matches a chip by
            // this rendered plain text.
            String text = tnc.getColoredSuggestionLabel();

            textView.setText(Html.fromHtml(text));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickSuggestion(view);
                }
            });

            suggestionFL.addView(textView);
        }
    }

    /**
     * Finds the entry whose rendered label equals the tapped chip's text; when labels repeat, the
     * last match wins.
     */
    private void pickSuggestion(View view) {
        final String text = ((TextView) view).getText().toString();

        TypeNameCount selectedTypeNameCount = null;
        for (TypeNameCount tnc : typeNameCountFilterList) {

            if (Html.fromHtml(tnc.getColoredSuggestionLabel()).toString().equals(text)) {
                selectedTypeNameCount = tnc;
            }
        }
        typeNameCountFilterList.remove(selectedTypeNameCount);
        typeNameCountSelectedFilterList.add(selectedTypeNameCount);
        // The list is re-sorted by count. Clearing filterET then fires its watcher, so
        // changeSuggestions("") runs 300 ms later. Every entry matches an empty string, so the
        // count order just set is kept.
        fillInitialSuggestions(true);
        fillSelectedSuggestions();
        filterET.setText("");
    }

    /**
     * Looks up the selected entry by getNameWithX() compared with the chip's shown text; the last
     * match wins. The entry rejoins the suggestions and is sorted back into place by count.
     */
    private void removeSuggestion(View view) {
        final String text = ((TextView) view).getText().toString();

        TypeNameCount removeTypeNameCount = null;
        for (TypeNameCount tnc : typeNameCountSelectedFilterList) {
            if (tnc.getNameWithX().equals(text)) {
                removeTypeNameCount = tnc;
            }
        }
        typeNameCountSelectedFilterList.remove(removeTypeNameCount);
        typeNameCountFilterList.add(removeTypeNameCount);
        fillInitialSuggestions(true);
        fillSelectedSuggestions();
        filterET.setText("");
    }

    /**
     * Unlike the suggestion row, this row is not capped: every selected entry gets a chip, in
     * selection order, and tapping one calls removeSuggestion.
     */
    private void fillSelectedSuggestions() {
        FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layoutParams.setMargins(10, 10, 10, 10);
        selectedSuggestionFL.removeAllViews();
        for (TypeNameCount tnc : typeNameCountSelectedFilterList) {
            final TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);
            textView.setText(Html.fromHtml(tnc.getColoredNameWithX()));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corner_white));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeSuggestion(view);
                }
            });
            selectedSuggestionFL.addView(textView);
        }
    }

    private void loadTypes() {
        types = new ArrayList<>();

        // The adapter wraps the same types list object, so the response below refills that list in
        // place and calls notifyDataSetChanged instead of building a new adapter.
        typeAdapter = new TypeListAdapter(this, types);
        TwoWayView lvTest = (TwoWayView) findViewById(R.id.lvItems);
        lvTest.setAdapter(typeAdapter);
        lvTest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        String url = PatioTuercaApp.typesUrl();
        JsonObjectPTTokenizedRequest request = new JsonObjectPTTokenizedRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Volley delivers this callback on the main thread, so editing the
                            // adapter's list here is in step with the UI.
                            types.clear();
                            JSONArray data = response.getJSONArray("data");

                            for (int i = 0; i < data.length(); i++) {

                                JSONObject type = data.getJSONObject(i);
                                Long id = type.getLong("id");
                                String valueStr = type.getString("name");
                                String icon = type.getString("icon");
                                IdIconValue idIconValue = new IdIconValue(id, icon, valueStr);
                                // The first item is marked selected, and then
                                // typeAdapter.setSelected(typePosition) applies the position
                                // passed in by the caller.
                                if (i == 0) {
                                    idIconValue.setSelected(true);
                                }

                                types.add(idIconValue);
                            }

                            typeAdapter.setSelected(typePosition);
                            typeAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        }, true);
        AppSingletonQueue.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Price and year bounds are always appended, even when the text is empty; mileage bounds only
     * when they have text. Each is added with count 0. The values come from the display views, not
     * the edit boxes.
     */
    public void filter() {
        GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "Buttons", "Click", "filter-search");

        typeNameCountSelectedFilterList.add(new TypeNameCount(minPriceTV.getText().toString(), 0L, AttributeTypeEnum.PRICE));
        typeNameCountSelectedFilterList.add(new TypeNameCount(maxPriceTV.getText().toString(), 0L, AttributeTypeEnum.PRICE));

        if (!minMileageTV.getText().toString().isEmpty()) {
            typeNameCountSelectedFilterList.add(new TypeNameCount(minMileageTV.getText().toString(), 0L, AttributeTypeEnum.MILEAGE));
        }
        if (!maxMileageTV.getText().toString().isEmpty()) {
            typeNameCountSelectedFilterList.add(new TypeNameCount(maxMileageTV.getText().toString(), 0L, AttributeTypeEnum.MILEAGE));
        }

        typeNameCountSelectedFilterList.add(new TypeNameCount(minYearTV.getText().toString(), 0L, AttributeTypeEnum.YEAR));
        typeNameCountSelectedFilterList.add(new TypeNameCount(maxYearTV.getText().toString(), 0L, AttributeTypeEnum.YEAR));

        Intent intent = new Intent(this, SearchResultActivity.class);
        if (type != null) {
            intent.putExtra("type", type);
        }

        if (brand != null) {
            intent.putExtra("brand", brand);
        }

        if (model != null) {
            intent.putExtra("model", model);
        }

        if (subtype != null) {
            intent.putExtra("subtype", subtype);
        }

        // The position is always sent, unlike the string extras, and the caller's default of 0
        // carries through.
        intent.putExtra("position", typePosition);
        intent.putExtra("selectedFiltersBundle", typeNameCountSelectedFilterList);
        startActivity(intent);

        // This screen is closed, so the selected list with the appended ranges is not reused here.
        finish();
    }
}
