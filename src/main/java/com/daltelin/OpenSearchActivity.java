/*
 * Runs a vehicle search screen: a SearchView in the toolbar offers remote suggestions while the
 * user types, and stored past searches when the field is empty or just opened. Keystrokes are
 * debounced through a Handler, then updateList either asks VehicleService for suggestions or calls
 * loadHistory. Both paths toggle between the suggestion list and a message panel. Submitting a
 * query saves it in the history and opens SearchResultActivity. The adapter is switched between
 * history and suggestion modes before each new list is given to it.
 */
package com.daltelin;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.daltelin.adapter.SuggestionRecycleAdapter;
import com.daltelin.handler.HistorySearchHandler;
import com.daltelin.model.SuggestionAutoComplete;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.List;

public class OpenSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener {
    /**
     * Fetches suggestion lists asynchronously; results arrive through a Volley Response.Listener.
     */
    VehicleService service;
    /**
     * Stores and returns past queries; loadHistory reads it and onQueryTextSubmit writes to it.
     */
    HistorySearchHandler historySearchHandler;
    @BindView(R.id.suggestionRV)
    protected RecyclerView suggestionRV;
    @BindView(R.id.messageLL)
    protected LinearLayout messageLL;
    @BindView(R.id.titleTV)
    protected TextView titleTV;
    @BindView(R.id.iconIV)
    protected ImageView iconIV;
    @BindView(R.id.descriptionTV)
    protected TextView descriptionTV;
    @BindView(R.id.toolbarCustom)
    protected Toolbar toolbarCustom;
    private SearchView searchView;
    SuggestionRecycleAdapter adapter;
    private MenuItem searchMenuItem;
    /**
     * Carries the delayed suggestion task; its queue is cleared on each keystroke, so only one run
     * is ever pending.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_search);
        ButterKnife.bind(this);
        // The toolbar becomes the action bar only when present, and gets the white back arrow used
        // while search is closed.
        if (toolbarCustom != null) {
            setSupportActionBar(toolbarCustom);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbarCustom.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white));
        }
        adapter = new SuggestionRecycleAdapter(getApplicationContext());
        service = new VehicleService(getApplicationContext());
        suggestionRV.setAdapter(adapter);
        suggestionRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Sticky headers are drawn from the same adapter that supplies the rows.
        suggestionRV.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));
        mHandler = new Handler();
        historySearchHandler = new HistorySearchHandler(getApplicationContext());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_open_text, menu);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.search);
        searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
        // Opening the search field shows the history at once and switches the bar to a white
        // background with a dark back icon.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadHistory();
                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                toolbarCustom.setNavigationIcon(R.drawable.back_icon);
            }
        });
        // Closing restores the prompt panel, the dark red bar and the white back arrow.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                messageLL.setVisibility(View.VISIBLE);
                suggestionRV.setVisibility(View.GONE);
                if (getSupportActionBar() != null)
                    getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getApplicationContext(), R.color.dark_red)));
                toolbarCustom.setNavigationIcon(R.drawable.ic_arrow_back_white);
                // Returning false leaves SearchView to run its default close handling after these
                // changes.
                return false;
            }
        });
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setSubmitButtonEnabled(false);
        // This activity receives every text change and submit through onQueryTextChange and
        // onQueryTextSubmit.
        searchView.setOnQueryTextListener(this);
        searchView.setDrawingCacheBackgroundColor(Color.WHITE);
        // The inner views are reached by the appcompat SearchView's own ids so the hint, text,
        // icons and background plate can be restyled.
        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
        searchAutoComplete.setHint(getString(R.string.search_vehicles));
        searchAutoComplete.setHintTextColor(ContextCompat.getColor(this, R.color.gray_66));
        searchAutoComplete.setTextColor(ContextCompat.getColor(this, R.color.black_33));
        ImageView button = searchView.findViewById(R.id.search_button);
        button.setImageResource(R.drawable.ic_search_white);
        ImageView close = searchView.findViewById(R.id.search_close_btn);
        close.setImageResource(R.drawable.ic_close_66);
        searchView.findViewById(R.id.search_plate).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        MenuItemCompat.setActionView(searchMenuItem, searchView);
        // Expanding the view right away opens the search field as soon as the menu is built, and
        // SearchView also runs the search click listener above, so history loads immediately.
        searchView.setIconified(false);
        Log.e(toString(), "requeset focus");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu selection, including the up arrow, first resets the message panel to its
        // default prompt.
        loadFailMessage("", false);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each submitted query is stored with empty extra fields before the results screen opens.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        historySearchHandler.addHistory(new SuggestionAutoComplete(query, "", ""));
        Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
        intent.putExtra("vehicleVersionsSelected", query);
        // The activity is started from the application context, which has no task of its own, so
        // the new-task flag is needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        // Returning false also lets SearchView carry out its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Debounce: cancel any pending run, then wait 500 ms. If a, ab and abc are typed 200 ms
        // apart, the first two runs are cancelled and only abc is looked up, 500 ms after the last
        // key.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            public void run() {
                // An emptied field switches the adapter back to history mode before updateList
                // reloads the history.
                if (newText.length() == 0) {
                    adapter.enableHistoryOptions(true);
                }
                updateList(newText);
            }
        }, 500);
        return true;
    }

    /**
     * Text of one or more characters goes to the suggestion service, and empty text shows history;
     * the second branch covers exactly the remaining case.
     */
    public void updateList(String newText) {
        if (newText.length() > 0) {
            service.getVehicleSuggestionList(new Response.Listener<List<SuggestionAutoComplete>>() {
                @Override
                public void onResponse(List<SuggestionAutoComplete> response) {
                    // A null or empty reply shows the default prompt instead of an empty list.
                    if (response != null && response.size() > 0) {
                        messageLL.setVisibility(View.GONE);
                        suggestionRV.setVisibility(View.VISIBLE);
                        // Suggestion mode is set before the list is handed over.
                        adapter.enableHistoryOptions(false);
                        adapter.setList(response);
                    } else {
                        messageLL.setVisibility(View.VISIBLE);
                        suggestionRV.setVisibility(View.GONE);
                        loadFailMessage("", false);
                    }
                }
            }, newText);
        } else if (newText.length() == 0) {
            loadHistory();
        }
    }

    /**
     * History mode is set first, and the list is passed to the adapter even when empty so that
     * earlier suggestions do not stay visible.
     */
    private void loadHistory() {
        adapter.enableHistoryOptions(true);
        List<SuggestionAutoComplete> list = historySearchHandler.getHistory();
        if (list.size() == 0) {
            messageLL.setVisibility(View.VISIBLE);
            suggestionRV.setVisibility(View.GONE);
            loadFailMessage("", false);
        } else {
            messageLL.setVisibility(View.GONE);
            suggestionRV.setVisibility(View.VISIBLE);
        }
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * With isFail, the title reads as the fail text, then the search term and a closing quote, and
     * a sad icon shows; otherwise the default prompt appears with the search icon. Every call here
     * passes an empty term and false.
     */
    private void loadFailMessage(String search, boolean isFail) {
        titleTV.setText(isFail ? getString(R.string.fail_search_text) + search + "”" : getString(R.string.find_dream_vehicle));
        descriptionTV.setText(isFail ? R.string.review_text : R.string.find_in_thousand);
        iconIV.setImageResource(isFail ? R.drawable.ic_mood_bad_gray_48dp : R.drawable.ic_search_gray_48dp);
    }
}
