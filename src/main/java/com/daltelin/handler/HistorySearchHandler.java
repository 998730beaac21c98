/*
 * Keeps a per-user list of search suggestions in shared preferences as JSON, stored under
 * "suggestion_history-U" plus the logged user id, with id 0 used for searches made while nobody is
 * logged in. getHistory is the single read path, and when a user is logged in it also moves any
 * anonymous entries into that user's list and empties the anonymous key. addHistory and remove
 * read through getHistory and write back through saveHistory, so each of them can trigger that
 * merge. SuggestionContainer wraps the list so Gson writes an object holding a "list" field rather
 * than a bare array.
 */
package com.daltelin.handler;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.model.SuggestionAutoComplete;
import com.daltelin.util.Util;

import java.util.ArrayList;
import java.util.List;

public class HistorySearchHandler {
    private Context context;

    public HistorySearchHandler(Context context) {
        this.context = context;
    }

    /**
     * Appends the item only if no stored entry has an equal feed, so a repeated search is not
     * stored twice and keeps its first position; when the feed already exists nothing is written.
     */
    public void addHistory(SuggestionAutoComplete itemToAdd) {
        List<SuggestionAutoComplete> historysearchList = getHistory();
        boolean itemDontExist = true;
        for (SuggestionAutoComplete sug : historysearchList)
            if (sug.getFeed().equals(itemToAdd.getFeed())) {
                itemDontExist = false;
                break;
            }
        if (itemDontExist) {
            historysearchList.add(itemToAdd);
            saveHistory(historysearchList);
        }
    }

    /**
     * Always writes under the key of the user logged in now, for example uid 42 gives
     * "suggestion_history-U42". The date format must stay the same as the one in
     * getSuggestionAutoCompletes so that stored dates parse back.
     */
    private void saveHistory(List<SuggestionAutoComplete> historysearchList) {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .create();

        SuggestionContainer container = new SuggestionContainer();
        container.setList(historysearchList);

        String s = gson.toJson(container);
        Long uid = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        Util.saveStringInSharedPreferences(context, "suggestion_history".concat("-U" + uid), s);
    }

    public List<SuggestionAutoComplete> getHistory() {
        String notLoggedHistory;
        String userHistory;
        Long uid = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        notLoggedHistory = Util.obtainStringFromSharedPreferences(context, "suggestion_history".concat("-U" + 0));
        List<SuggestionAutoComplete> suggestionList = new ArrayList<>();
        // A uid of 0 reads only the anonymous key and returns without merging.
        if (uid.equals(0l)) {
            suggestionList = getSuggestionAutoCompletes(notLoggedHistory);
            return suggestionList;
        }

        userHistory = Util.obtainStringFromSharedPreferences(context, "suggestion_history".concat("-U" + uid));
        // Anonymous entries go first and the user's follow, joined as they are without the feed
        // check that addHistory makes.
        if (notLoggedHistory != null && notLoggedHistory.length() > 0) {
            // Merge the anonymous history into the logged user's history
            suggestionList.addAll(getSuggestionAutoCompletes(notLoggedHistory));
            suggestionList.addAll(getSuggestionAutoCompletes(userHistory));
            saveHistory(suggestionList);
            // Emptying the anonymous key makes later calls take the else branch, because its
            // length is then 0.
            Util.saveStringInSharedPreferences(context, "suggestion_history".concat("-U" + 0), "");
        } else {
            List<SuggestionAutoComplete> userHistList = getSuggestionAutoCompletes(userHistory);
            if (userHistList != null) {
                return userHistList;
            }
        }
        return suggestionList;
    }


    /**
     * A null or empty string gives a new empty mutable list, so callers can add to the result or
     * remove from it directly.
     */
    private List<SuggestionAutoComplete> getSuggestionAutoCompletes(String suggestionHistory) {
        if (suggestionHistory != null && suggestionHistory.length() > 0) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                    .create();

            return gson.fromJson(suggestionHistory, SuggestionContainer.class).getList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Clears only the key of the current uid, so with uid 0 it clears the anonymous history, and
     * otherwise the anonymous key is left as it is.
     */
    public void clean() {
        Long uid = Util.obtainLongFromSharedPreferences(context, "loggedUserId");
        Util.saveStringInSharedPreferences(context, "suggestion_history".concat("-U" + uid), "");
    }

    /**
     * The position indexes the list in the order getHistory returns it; a position outside that
     * list throws IndexOutOfBoundsException and nothing is saved.
     */
    public void remove(int position) {
        List<SuggestionAutoComplete> suggestionAutoCompleteList = getHistory();
        suggestionAutoCompleteList.remove(position);
        saveHistory(suggestionAutoCompleteList);
    }

    /**
     * Parcelable holder for the suggestion list; Gson serializes it through its "list" field.
     */
    public static class SuggestionContainer implements Parcelable {

        public static final Creator<SuggestionContainer> CREATOR = new Creator<SuggestionContainer>() {
            @Override
            public SuggestionContainer createFromParcel(Parcel in) {
                return new SuggestionContainer(in);
            }

            @Override
            public SuggestionContainer[] newArray(int size) {
                return new SuggestionContainer[size];
            }
        };
        List<SuggestionAutoComplete> list;

        /**
         * Reads the list with SuggestionAutoComplete.CREATOR, mirroring writeTypedList in
         * writeToParcel.
         */
        protected SuggestionContainer(Parcel in) {
            list = in.createTypedArrayList(SuggestionAutoComplete.CREATOR);
        }

        public SuggestionContainer() {
            list = new ArrayList<>();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeTypedList(list);
        }

        public List<SuggestionAutoComplete> getList() {
            return list;
        }

        public void setList(List<SuggestionAutoComplete> list) {
            this.list = list;
        }
    }
}
