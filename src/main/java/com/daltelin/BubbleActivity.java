/*
 * Lets the user choose filter values shown as tappable bubbles and returns the chosen ones to the
 * calling screen. loadData reads all filters and the preselected ones from the Intent and narrows
 * them with selectValidFilters. It then lays them out either in one flow layout sorted by count
 * or, for the extra-features group, in one inflated section per attribute label. Picking a bubble
 * moves its entry from typeNameCountFilterList to typeNameCountSelectedFilterList and into the
 * horizontal RecyclerView; tapping a chip there reverses this, putting the bubble back at its
 * index in typeNameCountList. The search view hides bubbles whose text does not contain the query,
 * ignoring accents and case, and the floating button returns the selected list with RESULT_OK.
 */
package com.daltelin;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.adapter.CustomLinearLayoutManager;
import com.daltelin.enums.AttributeTypeEnum;
import com.daltelin.model.TypeNameCount;
import com.daltelin.util.FlowLayoutPT;
import com.daltelin.util.FontAwesomeTextView;
import com.daltelin.wizard.adapters.FilterElementRecyclerAdapter;
import com.wefika.flowlayout.FlowLayout;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class BubbleActivity extends BaseActivity{
    @BindView(R.id.completeFAB)
    protected FloatingActionButton completeFAB;

    @BindView(R.id.selectedRV)
    protected RecyclerView selectedRV;

    @BindView(R.id.selectedFiltersRL)
    protected RelativeLayout selectedFiltersRL;

    /**
     * Result list: every entry currently selected, sent back under "selectedFiltersBundle" when
     * the floating button is pressed.
     */
    private ArrayList<TypeNameCount> typeNameCountSelectedFilterList;
    /**
     * Selection passed in by the caller; kept so that bubbles matching one of these entries by
     * geLabelWithName are picked as soon as they are drawn.
     */
    private ArrayList<TypeNameCount> typeNameCountPrefilter;

    /**
     * Backing list of the selected-chips RecyclerView; the adapter reads it directly, so every add
     * or remove here is followed by a notify call.
     */
    private ArrayList<TypeNameCount> elementsToRecycler;
    private FilterElementRecyclerAdapter recyclerAdapter;


    /**
     * Entries still offered as bubbles, that is the valid filters not yet selected.
     */
    private ArrayList<TypeNameCount> typeNameCountFilterList;
    private ArrayList<TypeNameCount> typeNameCountList;


    /**
     * Group requested by the caller through "filter_group"; an empty string when absent, so the
     * equals checks against it never see null.
     */
    private String visibleGroup;
    /**
     * Attribute labels never offered as bubbles on this screen; selectValidFilters compares them
     * ignoring case, isExtraFeature compares them exactly.
     */
    private String[] omitedFilter = new String[]{AttributeTypeEnum.YEAR.getLabel(), AttributeTypeEnum.PRICE.getLabel(), AttributeTypeEnum.MILEAGE.getLabel(), AttributeTypeEnum.BRAND.getLabel(), AttributeTypeEnum.MODEL.getLabel(), AttributeTypeEnum.TYPE.getLabel(), AttributeTypeEnum.OWNER_TYPE.getLabel()};
    /**
     * Labels that are shown only when they are the requested group; isExtraFeature also reads the
     * first two entries by index, so this array must keep at least two labels.
     */
    private String[] singleFilter = new String[]{AttributeTypeEnum.CITY.getLabel(), AttributeTypeEnum.SUBTYPE.getLabel()};

    @BindView(R.id.contentLayout)
    protected LinearLayout contentLayout;

    @BindView(R.id.titleLayoutTV)
    protected TextView titleLayoutTV;

    @BindView(R.id.filterET)
    protected EditText filterET;

    @BindView(R.id.suggestionFL)
    protected FlowLayoutPT suggestionFL;

    /**
     * One inflated section per extra-feature label, keyed by that label; filled only in the
     * extra-features group.
     */
    private Map<String, View> dynamicLayouts;
    private int nextAddView = 0;
    /**
     * Set to visibleGroup when that group is a single-filter label; selectValidFilters then keeps
     * only entries of that label.
     */
    private String showGroup = "";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so any read of this flag inside the base class's
        // onCreate already sees true.
        animateActivityVertical = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);

        // Binding has to follow setContentView, since the bound views are looked up in that
        // layout.
        ButterKnife.bind(this);

        // Both collections are created before loadData, which fills elementsToRecycler from the
        // preselection and dynamicLayouts from the extra-feature sections.
        elementsToRecycler  = new ArrayList<>();
        dynamicLayouts = new HashMap<>();

        loadData();
        initialize();
    }

    private void loadData() {
        Intent currentIntent = getIntent();
        //Bundles
        typeNameCountList = currentIntent.getParcelableArrayListExtra("filtersBundle");
        typeNameCountPrefilter = currentIntent.getParcelableArrayListExtra("selectedFiltersBundle");

        typeNameCountFilterList = new ArrayList<>();
        typeNameCountSelectedFilterList = new ArrayList<>();

        // No group extra means an empty group, which matches no label in isVisibleGroup.
        visibleGroup = currentIntent.getStringExtra("filter_group");
        if(visibleGroup == null)
            visibleGroup = "";


        if(typeNameCountPrefilter != null) {
            typeNameCountSelectedFilterList.addAll(typeNameCountPrefilter);

            // A preselected entry gets a chip when it belongs to the requested group, or when
            // isExtraFeature accepts its label, which is never the case when visibleGroup is a
            // single-filter group.
            for (TypeNameCount objTNC: typeNameCountSelectedFilterList) {
                if(isVisibleGroup(objTNC))
                    elementsToRecycler.add(objTNC);
                else if(isExtraFeature(objTNC.getTypeEnum().getLabel()))
                    elementsToRecycler.add(objTNC);

            }


        }

        // In the extra-features group this collects each extra-feature label of typeNameCountList
        // once, in order of first appearance; for labels X, Y, X it ends as [X, Y].
        ArrayList<String> elementsWithExtras = new ArrayList<>();
        boolean isExtraFeatures = visibleGroup.equals(getString(R.string.extra_features));
        boolean flagExtra = false;
        if(isExtraFeatures){

            for (int i = 0; i < typeNameCountList.size(); i++) {
                flagExtra = false;

                // flagExtra becomes true when the label is already collected, so duplicates are
                // skipped.
                for (int j = 0; j < elementsWithExtras.size(); j++) {
                    if(typeNameCountList.get(i).getTypeEnum().getLabel().equals(elementsWithExtras.get(j)))
                        flagExtra = true;
                }
                if(!flagExtra && isExtraFeature(typeNameCountList.get(i).getTypeEnum().getLabel())){
                    elementsWithExtras.add(typeNameCountList.get(i).getTypeEnum().getLabel());
                    flagExtra = false;
                }
                else
                    flagExtra = false;

            }

        }

        recyclerAdapter = new FilterElementRecyclerAdapter(elementsToRecycler, this);
        CustomLinearLayoutManager llm = new CustomLinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        // Tapping a selected chip deselects it: the chip leaves the recycler, the entry goes back
        // to the candidates and its bubble is drawn again.
        recyclerAdapter.setListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's row view carries its position as an Integer tag; the size check
                // drops taps on a row that no longer exists.
                int rowItemIndex = (int) view.getTag();
                if(elementsToRecycler!=null && elementsToRecycler.size() > rowItemIndex) {
                    TypeNameCount objTNC = elementsToRecycler.get(rowItemIndex);
                    // indexOf returns the first equal entry, which is rowItemIndex unless an equal
                    // entry sits earlier in the list.
                    int index = elementsToRecycler.indexOf(objTNC);
                    elementsToRecycler.remove(objTNC);
                    recyclerAdapter.notifyItemRemoved(index);
                    recyclerAdapter.notifyDataSetChanged();

                    if(objTNC != null){
                        int position = 0;
                        boolean isExtra = visibleGroup.equals(getString(R.string.extra_features));
                        // In the extra-features group the bubble goes back at the front of the
                        // section whose key equals the entry's label.
                        if(isExtra){
                            typeNameCountSelectedFilterList.remove(objTNC);
                            typeNameCountFilterList.add(objTNC);
                            for (String key: dynamicLayouts.keySet()) {
                                if(objTNC.getTypeEnum().getLabel().equals(key)){
                                    final FlowLayoutPT suggestLayout = dynamicLayouts.get(key).findViewById(R.id.suggestionFL);
                                    addViewtoSuggestion(objTNC,suggestLayout,true,0);
                                }
                            }



                        }else{
                            // position becomes the entry's index in the reference order of
                            // typeNameCountList, or its size when no label matches; e.g. with [A,
                            // B, C] and candidates [A, C], deselecting B gives position 1 and
                            // candidates [A, B, C].
                            for (TypeNameCount objTNC_: typeNameCountList) {
                                if(objTNC_.getLabelWithNameAndX().equals(objTNC.getLabelWithNameAndX()))
                                    break;
                                position++;
                            }
                            typeNameCountSelectedFilterList.remove(objTNC);
                            if(position < typeNameCountFilterList.size())
                                typeNameCountFilterList.add(position,objTNC);
                            else
                                typeNameCountFilterList.add(objTNC);


                            // Indexes past the current child count would make addView throw, so
                            // such bubbles are appended instead.
                            if(position < suggestionFL.getChildCount())
                                addViewtoSuggestion(objTNC, suggestionFL,true, position);
                            else
                                addViewtoSuggestion(objTNC, suggestionFL,true, -1);
                        }




                    }

                }

                // Runs on every tap, so the selected-chips strip is hidden as soon as its last
                // chip is removed.
                manageSelectedFiltersVisibility();

            }
        });
        selectedRV.setLayoutManager(llm);
        selectedRV.setAdapter(recyclerAdapter);
        manageSelectedFiltersVisibility();

        setTitle(getString(R.string.extra_characteristics));

        showGroup = "";

        // A single-filter group gets its own title and becomes showGroup; this has to happen
        // before selectValidFilters below, which reads showGroup.
        for (String stringSingle: singleFilter) {
            if(stringSingle.toLowerCase().equals(visibleGroup.toLowerCase())){
                setTitle(visibleGroup);
                showGroup = visibleGroup;
                break;
            }
        }


        // typeNameCountList is replaced in place by the valid filters and, outside the extra
        // features group, sorted by count like the bubbles. Its order is the reference that drop
        // and deselect use to put a bubble back in its old place. typeNameCountFilterList is that
        // same list minus the entries already selected.
        if (typeNameCountList != null) {
            typeNameCountFilterList = selectValidFilters(typeNameCountList);
            typeNameCountList.clear();
            typeNameCountList.addAll(typeNameCountFilterList);
            typeNameCountFilterList.removeAll(typeNameCountSelectedFilterList);

            // The extra-features group replaces the single flow layout and its title with the
            // inflated per-label sections.
            if(visibleGroup.equals(getString(R.string.extra_features))){

                titleLayoutTV.setVisibility(View.GONE);
                suggestionFL.setVisibility(View.GONE);

                drawDynamicLayouts(elementsWithExtras);

            }else {
                // Sorting typeNameCountList here makes it match the count order of the bubbles
                // drawn by updateFilterList, so deselected bubbles return to their slot.
                sortList(typeNameCountList);
                updateFilterList(suggestionFL);
            }
        }
    }

    /**
     * Builds one section per label from filter_dynamic_layout, with the label as title and that
     * label's candidates as bubbles.
     */
    private void drawDynamicLayouts(ArrayList<String> elementsWithExtras){

        for (String item: elementsWithExtras) {
            LayoutInflater inflater = getLayoutInflater();
            View currentView = inflater.inflate(R.layout.filter_dynamic_layout, null);
            TextView title = currentView.findViewById(R.id.titleLayoutTV);
            title.setText(item);
            addElementsToPick(item, (FlowLayoutPT) currentView.findViewById(R.id.suggestionFL));
            dynamicLayouts.put(item,currentView);

        }

        // Sections are added in the HashMap's key order, which need not match the order of
        // elementsWithExtras.
        for (String key: dynamicLayouts.keySet()) {
                contentLayout.addView(dynamicLayouts.get(key));
        }

    }

    /**
     * Draws a bubble for each candidate whose label equals group, and picks it at once when its
     * geLabelWithName matches a preselected entry.
     */
    private void addElementsToPick(String group, final FlowLayoutPT layoutPT) {

        View temp;
        for (int i = 0; i < typeNameCountFilterList.size(); i++) {
            final TypeNameCount tempTypeNameCount = typeNameCountFilterList.get(i);
            temp = null;
            if (tempTypeNameCount.getTypeEnum().getLabel().equals(group)) {
                temp = addViewtoSuggestion(tempTypeNameCount, layoutPT, true, -1);
            }
            // The prefilter check runs for every candidate, but pickSuggestion is called only when
            // this section drew a bubble for it.
            if (typeNameCountPrefilter != null) {
                for (int j = 0; j < typeNameCountPrefilter.size(); j++) {
                    if(typeNameCountPrefilter.get(j).geLabelWithName().equals(tempTypeNameCount.geLabelWithName())){
                        if(temp != null)
                            pickSuggestion(temp);
                        break;
                    }
                }
            }else
                nextAddView++;
        }

    }

    /**
     * Exact, case-sensitive comparison of the entry's type label with the requested group.
     */
    private boolean isVisibleGroup(TypeNameCount objTNC){
        return (visibleGroup.equals(objTNC.getTypeEnum().getLabel()))? true : false;
    }

    /**
     * Keeps the entries that have a name, whose label is not in omitedFilter (ignoring case) and
     * that fit showGroup.
     */
    private ArrayList<TypeNameCount> selectValidFilters(ArrayList<TypeNameCount> typeNameCountList) {
        ArrayList<TypeNameCount> typeNameCountValidFilters = new ArrayList<>();
        boolean isAddable;
        boolean isSingle;
        for (TypeNameCount objTNC : typeNameCountList) {
            if (objTNC.getName() != null) {
                isAddable = true;
                for (String element : omitedFilter) {
                    if (element.toLowerCase().equals(String.valueOf(objTNC.getTypeEnum().getLabel().toLowerCase()))) {
                        isAddable = false;
                        break;
                    }
                }
                // An empty showGroup accepts every label; otherwise only entries whose label
                // equals showGroup exactly are kept.
                isAddable = isAddable & ((showGroup.equals(String.valueOf(objTNC.getTypeEnum().getLabel())) || showGroup.equals(""))? true : false);
                if (isAddable) {
                    isSingle = false;
                    // Single-filter labels are removed only when no group is shown; e.g. with
                    // showGroup empty a CITY entry is dropped, with showGroup set to the CITY
                    // label it is kept.
                    if(showGroup.equals(""))
                    for (String strSingle : singleFilter) {
                        if (strSingle.toLowerCase().equals(objTNC.getTypeEnum().getLabel().toLowerCase())) {
                            isSingle = true;
                            break;
                        }
                    }
                    if (!isSingle)
                        typeNameCountValidFilters.add(objTNC);

                }
            }

        }

        return typeNameCountValidFilters;
    }


    /**
     * Builds a bubble: a horizontal LinearLayout holding the title TextView and, when isToPick, a
     * white rounded background, the coloured HTML name and a FontAwesome plus glyph. index >= 0
     * inserts it at that child position, otherwise it is appended; the bubble is returned, or null
     * for a null entry.
     */
    private View addViewtoSuggestion(final TypeNameCount par, final FlowLayoutPT suggestionFLPT, final boolean isToPick, final int index){
        if (par == null) {
            return null;
        }
        FlowLayout.LayoutParams itemParams = new FlowLayout.LayoutParams(new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT,
                FlowLayout.LayoutParams.WRAP_CONTENT));
        itemParams.setMargins(10, 10, 10, 10);

        LinearLayout childLayout = new LinearLayout(getApplicationContext());
        childLayout.setOrientation(LinearLayout.HORIZONTAL);

        TextView tvTitle = new TextView(getApplicationContext());
        // the title is found again by this id when filtering, picking and dropping
        tvTitle.setId(0);
        tvTitle.setLayoutParams(itemParams);

        // Without isToPick the title text is left empty and no background is set.
        if(isToPick) {
            tvTitle.setText(Html.fromHtml(par.getColoredName()));

            if (Build.VERSION.SDK_INT < 16)
                childLayout.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.rounded_corner_white));
            else
                childLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_white));
        }

        childLayout.addView(tvTitle);

        if(isToPick){
            FontAwesomeTextView tvPlus = new FontAwesomeTextView(getApplicationContext());
            tvPlus.setText("        " + getResources().getString(R.string.fa_plus));
            tvPlus.setTextColor(Color.BLACK);
            childLayout.addView(tvPlus, 1);
        }

        // A tap removes the bubble from its parent and then picks or drops it according to
        // isToPick.
        childLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_remove);
                v.startAnimation(animation);
                ViewGroup parent = (ViewGroup) v.getParent();
                parent.removeView(v);

                // Posting defers pick or drop until after the current click dispatch, when the
                // view has already left its parent.
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    if(isToPick)
                        pickSuggestion(v);
                    else
                        dropSuggestion(v);

                    }
                });
            }
        });
        if (index >= 0)
            suggestionFLPT.addView(childLayout,index);
        else
            suggestionFLPT.addView(childLayout);

        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bubble_add);
        childLayout.startAnimation(animation);
        return childLayout;
    }

    /**
     * In the extra-features group every section is filtered; otherwise only the main flow layout.
     */
    private void filterAllWithExtraString(String textChanged){
        boolean isExtra = visibleGroup.equals(getString(R.string.extra_features));
        if(isExtra){
            for(String key : dynamicLayouts.keySet()){
                filterInLayout(textChanged, (FlowLayoutPT) dynamicLayouts.get(key).findViewById(R.id.suggestionFL));
            }
        }else
            filterInLayout(textChanged, suggestionFL);
    }

    /**
     * Hides each bubble whose text, without diacritics and in lower case, does not contain the
     * query treated the same way; e.g. "Cámara" stays visible for "cam". An empty query is
     * contained in every text, so it shows all bubbles.
     */
    private void filterInLayout(String textChanged, FlowLayoutPT filterTarget){
        TextView tempTV;
        TextView childTextView;
        String childString;
        for (int i = 0; i < filterTarget.getChildCount(); i++) {
            // A child is either a bare TextView or a bubble layout whose title is found by id 0.
            tempTV = filterTarget.getChildAt(i) instanceof TextView ? (TextView) filterTarget.getChildAt(i): (TextView) filterTarget.getChildAt(i).findViewById(0);
            childTextView = tempTV;
            childString = childTextView.getText().toString();
            childString = removeDiacriticalMarks(childString);
            if(childString.toLowerCase().contains(removeDiacriticalMarks(textChanged).toLowerCase().toLowerCase()))
                filterTarget.getChildAt(i).setVisibility(View.VISIBLE);
            else
                filterTarget.getChildAt(i).setVisibility(View.GONE);

        }
    }

    /**
     * Redraws every candidate in count order, staggering the bubbles so they appear one after
     * another over roughly two seconds.
     */
    private void updateFilterList(final FlowLayoutPT layoutPT) {
        sortList(typeNameCountFilterList);
        // 2000 ms shared by the candidates: 10 of them give 200 ms steps, while 150 would give 13
        // ms, which is below 20 and becomes 0, so all appear at once.
        int delay = 20;

        if(typeNameCountFilterList.size() != 0) {
            delay = (2000 / typeNameCountFilterList.size());
            if(delay < 20)
                delay = 0;
        }

        // This always clears suggestionFL, whatever layout is passed in; the only caller passes
        // suggestionFL itself.
        suggestionFL.removeAllViews();
        for (int i = 0; i < typeNameCountFilterList.size(); i++) {
          final TypeNameCount tempTypeNameCount = typeNameCountFilterList.get(i);

            // Bubble i is drawn delay*i ms later; the runnable captures its entry, so later
            // changes to the list do not change what it draws.
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    View temp = addViewtoSuggestion(tempTypeNameCount, layoutPT,true, -1);
                    // A preselected entry is picked right after its bubble is drawn.
                    if(typeNameCountPrefilter != null) {
                        boolean flag = false;
                        for (int j = 0; j < typeNameCountPrefilter.size(); j++) {
                            flag = typeNameCountPrefilter.get(j).geLabelWithName().equals(tempTypeNameCount.geLabelWithName());
                            if (flag) {
                                pickSuggestion(temp);
                                break;
                            }
                        }
                    }else {
                        nextAddView++;
                    }
                }

            }, delay*i);


        }
    }



    /**
     * Reverse of pickSuggestion: finds the entry for the bubble's text in typeNameCountList, first
     * by getName and then by getLabelWithNameAndX, and returns it to the candidates and to
     * suggestionFL.
     */
    private void dropSuggestion(View view){
        String data =  view instanceof TextView ? ((TextView) view).getText().toString() : ((TextView) view.findViewById(0)).getText().toString();
        TypeNameCount objTNC = null;
        int position = 0;
        // position counts the entries before the match, so it is the entry's index in the
        // reference order, or the list size when nothing matches.
        for (TypeNameCount objTNC_: typeNameCountList) {
            if(objTNC_.getName().equals(data)) {
                objTNC = objTNC_;
                break;
            }
            position++;
        }
        if(objTNC == null) {
            position = 0;
            for (TypeNameCount objTNC_ : typeNameCountList) {
                if (objTNC_.getLabelWithNameAndX().equals(data)) {
                    objTNC = objTNC_;
                    break;
                }
                position++;
            }
        }
        if(objTNC != null){
            typeNameCountSelectedFilterList.remove(objTNC);
            // The same clamping as in the chip listener keeps both insertions inside the current
            // list and child count.
            if(position < typeNameCountFilterList.size())
            typeNameCountFilterList.add(position,objTNC);
            else
                typeNameCountFilterList.add(objTNC);

            if(position < suggestionFL.getChildCount())
                addViewtoSuggestion(objTNC, suggestionFL,true, position);
            else
                addViewtoSuggestion(objTNC, suggestionFL,true, -1);
        }
    }

    /**
     * Finds the candidate for the tapped bubble's text, first by trimmed getName and then by
     * geLabelWithName, and moves it to the selected list and the chip strip.
     */
    private void pickSuggestion(View view) {
        String data = view instanceof TextView ? ((TextView) view).getText().toString() : ((TextView) view.findViewById(0)).getText().toString();
        TypeNameCount objTNC = null;
        for (TypeNameCount objTNCFilter: typeNameCountFilterList) {
            if(objTNCFilter.getName().trim().equals(data.trim())) {
                objTNC = objTNCFilter;
                break;
            }
        }
        if(objTNC == null)
            for (TypeNameCount objTNCFilter: typeNameCountFilterList) {
                if(objTNCFilter.geLabelWithName().equals(data.trim())) {
                    objTNC = objTNCFilter;
                    break;
                }
            }

        // The chip is added before the candidate is moved, so the recycler already holds it when
        // it scrolls.
        elementsToRecycler.add(objTNC);


        RelativeLayout.LayoutParams selectedParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedParams.setMargins(0, 10, 0, 10);

        // Switches the strip's RecyclerView to wrap-content size with 10-pixel margins above and
        // below.
        selectedRV.setLayoutParams(selectedParams);
        selectedRV.smoothScrollToPosition(elementsToRecycler.size());
        // Moving the entry from the candidates to the selected list keeps the two lists disjoint.
        typeNameCountFilterList.remove(objTNC);
        typeNameCountSelectedFilterList.add(objTNC);

        recyclerAdapter.notifyItemInserted(elementsToRecycler.size());
        recyclerAdapter.notifyDataSetChanged();

        // The first chip shows the strip after 600 ms; later chips update it at once.
        if(elementsToRecycler.size() == 1) {
            int delay = 600;
            baseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    manageSelectedFiltersVisibility();
                }
            }, delay);

        }else {

            manageSelectedFiltersVisibility();
        }
    }



    /**
     * Wires the floating button that returns the selection and, one second later, restyles the
     * toolbar when it exists.
     */
    private void initialize(){
        completeFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Uses the same key as the incoming preselection, so the caller can pass the
                // result straight back on the next launch.
                intent.putExtra("selectedFiltersBundle", typeNameCountSelectedFilterList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        baseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
        if(toolbar!=null) {

            toolbar.setNavigationIcon(R.drawable.ic_close_white);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                toolbar.setElevation(0f);
            }
            }
        }
        },1000);

    }

    /**
     * Spawns nroDivisions black dots sized from the view's height around the view's screen
     * position, fades them out over 80 ms and then removes view from the last dot's parent;
     * nroDivisions must be non-zero, because 360 / 0 throws ArithmeticException.
     */
    private void divideToWin(final View view, int nroDivisions){
        int[] locations = new int[2];
        view.getLocationOnScreen(locations);
        final int x = locations[0];
        final int y = locations[1];

        // Angular step in degrees: 4 divisions give 90, 3 give 120.
        int delta = 360 / nroDivisions;
        int radio = view.getWidth() / 2;
        double dx, dy;
        int yFactor = 1, xFactor;
        for (int i = 0; i < nroDivisions; i++) {
            if(delta > 180)
                yFactor=-1;

            if((delta > 90) & (delta < 270))
                xFactor=-1;
            else
                xFactor = 1;

            dx = Math.cos(delta*i)*radio;
            dy = Math.sin(delta*i)*radio;

            ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
            mDrawable.setIntrinsicHeight(view.getHeight()/2);
            mDrawable.setIntrinsicWidth(view.getHeight()/2);
            mDrawable.getPaint().setColor(getResources().getColor(R.color.black));

            final ImageView mImageView =  new ImageView(getApplicationContext());
            mImageView.setImageDrawable(mDrawable);

            final int xAnimInit = x + view.getWidth()/2;
            final int yAnimInit = y - view.getHeight()/2;

            // Each dot starts offset horizontally from the view's centre by a cosine of its step
            // times half the view's width, at half the view's height above its top.
            mImageView.setX((int)dx*yFactor + xAnimInit);
            mImageView.setY(yAnimInit);
            addContentView(mImageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            mImageView.animate().translationY(yAnimInit).translationX(xAnimInit).alpha(0).setDuration(80).setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewGroup parent = (ViewGroup) mImageView.getParent();
                    parent.removeView(view);

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            }).start();

        }

    }

    /**
     * Sorts in place by getCount, largest first; e.g. counts 3, 7, 5 become 7, 5, 3, and equal
     * counts keep their order because Collections.sort is stable.
     */
    private void sortList(ArrayList<TypeNameCount> list){

        Collections.sort(list, new Comparator<TypeNameCount>() {
            @Override
            public int compare(TypeNameCount o1, TypeNameCount o2) {
                return o2.getCount().compareTo(o1.getCount());
            }
        });
    }

    /**
     * NFD splits accented letters into base letter plus combining mark, and the regex then drops
     * the marks, so "é" becomes "e".
     */
    private static String removeDiacriticalMarks(String string) {
        return Normalizer.normalize(string, Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
    }



    /**
     * True only for a label that is in neither omitedFilter nor singleFilter (exact match), and
     * never while visibleGroup equals one of the first two single-filter labels.
     */
    public boolean isExtraFeature(String checkExtra){
        for (String filter: omitedFilter)
            if(filter.equals(checkExtra)) return false;
        for (String filter: singleFilter)
            if(filter.equals(checkExtra)) return false;
        if(visibleGroup.equals(singleFilter[0]) || visibleGroup.equals(singleFilter[1])) return false;
        return true;

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite_vehicle_detail_menu, menu);

        // The search item's action view is restyled: white bar while searching, original bar
        // colour after closing.
        MenuItem menuItem = menu.findItem(R.id.search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                toolbar.setNavigationIcon(R.drawable.back_icon);
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(BubbleActivity.this.getApplicationContext(),R.color.dark_red)));
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
                // Returning false leaves the SearchView to run its own close handling.
                return false;
            }
        });

        /************************** dropdown ****************************/
        SearchView.SearchAutoComplete searchText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);

        // The hint names the current group; for an empty group it reads just the prefix.
        searchText.setHint("Buscar m\u00e1s " + visibleGroup);
        searchText.setHintTextColor(ContextCompat.getColor(this, R.color.gray_66));
        searchText.setTextColor(ContextCompat.getColor(this, R.color.black_33));

        ImageView icon = searchView.findViewById(R.id.search_button);
        icon.setImageResource(R.drawable.ic_search_white);

        icon = searchView.findViewById(R.id.search_close_btn);
        icon.setImageResource(R.drawable.ic_close_66);

        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit is left to the SearchView's default handling; filtering already happens
                // on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Bubbles are filtered at once; the posted runnable then hides each extra-feature
                // section with no visible bubble left, and hides the soft keyboard.
                filterAllWithExtraString(s);
                // A runnable is posted on every change, so fast typing queues several; each
                // recounts the current visibility. Outside the extra-features group the map is
                // empty and only the keyboard is hidden.
                baseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for(String key : dynamicLayouts.keySet()){
                            int visibleElements = 0;
                            FlowLayoutPT filterTarget = ((FlowLayoutPT) dynamicLayouts.get(key).findViewById(R.id.suggestionFL));
                            for (int i = 0; i < filterTarget.getChildCount(); i++) {
                                if(filterTarget.getChildAt(i).getVisibility() == View.VISIBLE)
                                    visibleElements++;
                            }

                           if(visibleElements == 0)
                               dynamicLayouts.get(key).setVisibility(View.GONE);
                            else
                               dynamicLayouts.get(key).setVisibility(View.VISIBLE);
                        }

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(filterET.getWindowToken(), 0);
                    }
                }, 500);

                return false;
            }
        });

        return true;
    }

    /**
     * The selected-chips strip is shown while at least one chip is in elementsToRecycler, and
     * hidden otherwise.
     */
    private void manageSelectedFiltersVisibility() {
        if (elementsToRecycler.size() > 0)
            selectedFiltersRL.setVisibility(View.VISIBLE);
        else
            selectedFiltersRL.setVisibility(View.GONE);
    }


}
