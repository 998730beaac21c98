/*
 * Shows every option of a catalog as a toggleable bubble in a flow layout and lets the user edit
 * which ones the passed attribute holds. The catalog and the attribute arrive as parcelable
 * extras. Each bubble's Boolean tag records whether it is selected, and each click adds or removes
 * the matching value in the attribute's list. A toolbar SearchView filters the bubbles by text.
 * The backActivity flag decides whether Home leaves the screen or only collapses the open search.
 * The commit button returns the edited attribute as the activity result.
 */
package com.daltelin.wizard;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.daltelin.BaseActivity;
import com.daltelin.R;
import com.daltelin.util.Convert;
import com.daltelin.util.FlowLayoutPT;
import com.daltelin.wizard.models.Attribute;
import com.daltelin.wizard.models.Catalog;
import com.daltelin.wizard.models.GenericObjectWithValue;
import com.daltelin.wizard.util.BubbleView;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class BubbleActivity extends BaseActivity {

    @BindView(R.id.optionsFL) FlowLayoutPT optionsFL;
    @BindView(R.id.commitFAB) FloatingActionButton commitFAB;

    private Catalog catalog;
    private Attribute attribute;
    private SearchView searchView;
    /**
     * False while the search field is expanded, true after rollbackToolbar.
     */
    private Boolean backActivity = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble_wizard);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }

        // A failed read also ends the activity. The null check below catches the missing-extra
        // case and stops setup with a return.
        try {
            this.catalog = (Catalog) intent.getExtras().getParcelable("catalogData");
            this.attribute = (Attribute) intent.getExtras().getParcelable("Attribute_type");
        }catch (Exception e){
            finish();
        }
        if(catalog == null || attribute == null ){
            finish();
            return;
        }

        initialize();

        String title = "";
        if (this.attribute.getAttribute_type().equals("EQUIPMENT")) {
            title = getResources().getString(R.string.EQUIPMENT);
        }
        if (this.attribute.getAttribute_type().equals("EXTRA")) {
            title = getResources().getString(R.string.EXTRAS);
        }
        if (this.attribute.getAttribute_type().equals("SPECIAL_TYPE")) {
            title = getResources().getString(R.string.SPECIAL_TYPES);
        }
        // Keeps only the first letter upper-case. For example, "EXTRAS" becomes "Extras". An
        // attribute type matching none of the three checks leaves the title "".
        if(title.length()>3) title = title.substring(0, 1).toUpperCase() + title.substring(1).toLowerCase();
        setTitle(title);

    }

    private void initialize() {
        commitFAB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The same attribute object the bubble listeners changed is sent back under the
                // key it arrived with.
                intent.putExtra("Attribute_type", attribute);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        DisplayMetrics metrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The screen width minus 60dp is handed to BubbleView.getbubble as the bubble width limit.
        int width = metrics.widthPixels - Convert.dpToPx(60,getApplicationContext());
        for (GenericObjectWithValue gowv : catalog.getAttributes()){
            Boolean switchOn = false;
            if(attribute.getValue() != null) {
                for (GenericObjectWithValue typeValue : attribute.getValue()) {
                    // A bubble starts selected when the attribute already holds a value equal to
                    // this catalog entry's value.
                    if (typeValue.getValue().equals(gowv.getValue())) {
                        switchOn = true;
                        break;
                    }
                }
            }else{
                // A null list is replaced once with an empty one, so the click listeners can add
                // to it.
                attribute.setValue(new ArrayList<GenericObjectWithValue>());
            }

            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GenericObjectWithValue attr = null;
                    // The tag holds the current state. Children with ids 0 and 1 are taken as the
                    // bubble's label TextView and icon ImageView, and the label text is what
                    // matches a bubble to its value.
                    if((Boolean)v.getTag()){
                        for (GenericObjectWithValue iteratorAttr : attribute.getValue()) {
                            if (((TextView)v.findViewById(0)).getText().toString().equals(iteratorAttr.getValue())) {
                                attr = iteratorAttr;
                                break;
                            }
                        }
                        v.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.gray_button));
                        ((TextView)v.findViewById(0)).setTextColor(Color.BLACK);
                        ((ImageView)v.findViewById(1)).setImageResource(R.drawable.add_icon);
                        ((ImageView)v.findViewById(1)).setColorFilter(Color.BLACK);
                        if (attr != null) {
                            // Deselecting removes the attribute's own matching entry and restores
                            // gray styling with the add icon.
                            attribute.getValue().remove(attr);
                        }
                    }else{
                        for (GenericObjectWithValue iteratorAttr : catalog.getAttributes()) {
                            if (((TextView)v.findViewById(0)).getText().toString().equals(iteratorAttr.getValue())) {
                                attr = iteratorAttr;
                                break;
                            }
                        }
                        v.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.turquoise_button));
                        ((TextView)v.findViewById(0)).setTextColor(Color.WHITE);
                        ((ImageView)v.findViewById(1)).setImageResource(R.drawable.check_icon);
                        ((ImageView)v.findViewById(1)).setColorFilter(Color.WHITE);
                        if (attr != null) {
                            // Selecting adds the catalog's entry to the attribute's list.
                            attribute.getValue().add(attr);
                        }
                    }

                    // The tag flips only after both branches have read it, so the next click takes
                    // the opposite branch.
                    v.setTag(!(Boolean)v.getTag());
                    if (searchView != null) {
                        searchView.clearFocus();
                        rollbackToolbar(searchView);
                        searchView.onActionViewCollapsed();
                    }
                }
            };

            LinearLayout bubble = BubbleView.getbubble(width, click, getApplicationContext(), gowv, (switchOn)? R.drawable.turquoise_button : R.drawable.gray_button,  (switchOn)? R.drawable.check_icon : R.drawable.add_icon, (switchOn)? Color.WHITE : Color.BLACK, (switchOn)? Color.WHITE : Color.BLACK);
            // The starting tag must match the starting styling, because the listener reads it to
            // decide the direction.
            bubble.setTag(switchOn);
            optionsFL.addView(bubble);
        }
    }

    /**
     * Inflate the menu; this adds items to the action bar if it is present.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_bubble_wizard, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchView = null;
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
        }

        if (searchView != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Reflection on SearchView's private fields tints its internal buttons.
                        // Any failure is ignored and the default look stays.
                        Field f2 = SearchView.class.getDeclaredField("mVoiceButton");
                        f2.setAccessible(true);
                        ImageView mVoiceButton = (ImageView) f2.get(searchView);
                        mVoiceButton.setColorFilter(Color.WHITE);
                    } catch (Exception e) {
                    }

                    try {
                        // Looks up the SearchView's text and close button ids within this app's
                        // package. If a lookup fails, the catch skips the rest, and backActivity
                        // stays true.
                        int editId = getResources().getIdentifier("com.daltelin.dealershub:id/search_src_text", null, null);
                        EditText txtSearch = ((EditText) view.findViewById(editId));
                        txtSearch.setTextColor(Color.rgb(51, 51, 51));
                        txtSearch.setHintTextColor(Color.rgb(51, 51, 51));
                        txtSearch.setBackgroundResource(R.drawable.ic_keyboard_arrow_right_black_18dp);
                        int cancelId = getResources().getIdentifier("com.daltelin.dealershub:id/search_close_btn", null, null);
                        ImageView closeButton = ((ImageView) view.findViewById(cancelId));
                        closeButton.setColorFilter(Color.rgb(102, 102, 102));
                        backActivity = false;
                    } catch (Exception e) {
                    }

                }
            });

            final SearchView closingSearchView = searchView;
            closingSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Returning false lets SearchView run its own close handling after the toolbar
                    // is restored.
                    rollbackToolbar(closingSearchView);
                    return false;
                }
            });


            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setQueryHint(getString(R.string.Search));

            SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newText) {
                    // Filtering runs on every keystroke as well as on submit.
                    filterBubbles(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    filterBubbles(query);
                    return true;
                }
            };

            searchView.setOnQueryTextListener(queryTextListener);

        }

        try {
            Field f1 = SearchView.class.getDeclaredField("mSearchButton");
            f1.setAccessible(true);
            ImageView mSearchButton = (ImageView) f1.get(searchView);
            mSearchButton.setColorFilter(Color.WHITE);
            Field f3 = SearchView.class.getDeclaredField("mSearchPlate");
            f3.setAccessible(true);
            // f3 is only made accessible. The search button gets the same white filter again.
            mSearchButton.setColorFilter(Color.WHITE);
        } catch (Exception e) {
        }

        return true;
    }

    /**
     * Clears the close button tint and re-arms Home to leave the activity. It is called when the
     * search closes, and also after a bubble click or Home press collapses it.
     */
    private void rollbackToolbar(SearchView searchView1) {
        try {
            int cancelId = getResources().getIdentifier("com.daltelin.dealershub:id/search_close_btn", null, null);
            ImageView closeButton = ((ImageView) searchView1.findViewById(cancelId));
            closeButton.setColorFilter(null);
            backActivity = true;
        } catch (Exception e) {
        }
    }

    public void filterBubbles(String query) {

        for (int i = 0; i < optionsFL.getChildCount(); i++) {
            View view = optionsFL.getChildAt(i);

            String text = ((TextView) view.findViewById(0)).getText().toString();
            // Case-insensitive substring match, so an empty query shows every bubble. GONE lets
            // the flow layout close the gaps left by hidden bubbles.
            if(text.toLowerCase().contains(query.toLowerCase())){
                view.setVisibility(View.VISIBLE);
            }else{
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // While the search is open, Home collapses it instead of leaving.
            if(backActivity) {
                super.onBackPressed();
            }else{
                rollbackToolbar(searchView);
                searchView.onActionViewCollapsed();
            }
        }
        return false;
    }
}
