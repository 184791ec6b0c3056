package app.iptv.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.listeners.DeferredActionRunnable;
import app.obroto.BaseTask;

import java.util.ArrayList;
import java.util.Collections;

import models.StreamItem;

import holder.MovieHolder;

import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Pages the movies of one group of the saved M3U playlist (MovieActivity's playlist pages), filtering in memory.
 */
public final class CategoryMoviePager extends BaseTask {

    public final MovieHolder state;
    public final ArrayList items = new ArrayList<>();
    public final int page;
    public final String categoryId;
    public final AppHelper preferences;
    public int totalCount = 0;

    public CategoryMoviePager(MovieActivity activity, int page, String catId, MovieHolder result) {
        this.state = result;
        this.categoryId = catId;
        this.page = page;
        this.preferences = new AppHelper(activity);
    }

    @Override
    public final String doInBackground() {
        try {
            AppHelper prefs = preferences;
            // The playlist's entries as movies: a group-title is the category id, the stream URL the stream id.
            ArrayList sourceList = playlistMovies(prefs);

            // An empty catalogue reports "0". A category with no matches still reports "1" with no
            // items, which onPostExecute treats as the last page.
            if (sourceList.isEmpty()) {
                return "0";
            }

            ArrayList filteredList = new ArrayList<>();
            for (Object o : sourceList) {
                StreamItem item = (StreamItem) o;
                // The match ignores case. An item with a null category id throws, and the load
                // reports "0".
                if (item.categoryId.equalsIgnoreCase(categoryId)) {
                    filteredList.add(item);
                }
            }

            // The whole filtered list is reversed before slicing, so reversed page 1 holds the
            // last items of the category.
            Boolean isReversed = prefs.getBoolean("movie_order");
            if (Boolean.TRUE.equals(isReversed)) {
                Collections.reverse(filteredList);
            }

            // Pages are 50 long, as onPostExecute counts them: page 2 takes items 50 to 99, and a start past the end yields
            // no items.
            int start = (page - 1) * 50;
            int end = start + 50;

            for (int i = start; i < Math.min(end, filteredList.size()); i++) {
                items.add(filteredList.get(i));
            }

            // The whole category's size, from which onPostExecute counts the pages.
            totalCount = filteredList.size();
            return "1";

        } catch (Exception e) {
            // a failed load reports no items
        }
        return "0";
    }

    /** The saved M3U playlist (json_playlist) as StreamItems: name, stream URL, logo, group-title as category id. */
    public static ArrayList playlistMovies(AppHelper prefs) throws org.json.JSONException {
        ArrayList list = new ArrayList<>();
        org.json.JSONArray array = new org.json.JSONArray(prefs.getString("json_playlist", "[]"));
        for (int i = 0; i < array.length(); i++) {
            org.json.JSONObject obj = array.getJSONObject(i);
            list.add(new StreamItem(obj.optString("name"), obj.optString("stream_id"), obj.optString("stream_icon"),
                    "0", "", obj.optString("category_name")));
        }
        return list;
    }

    @Override
    public final void onPreExecute() {
        MovieActivity activity = (MovieActivity) state.activity;
        // loadContent's playlist branch leaves isLoading alone, and onPostExecute drops a result
        // that arrives while it is false.
        activity.isLoading = true;

        if (activity.movieList.isEmpty()) {
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.emptyStateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        String resultCode = (String) result;
        int total = totalCount;

        MovieHolder holder = state;
        MovieActivity a = (MovieActivity) holder.activity;

        // A closing activity only has its loading flag cleared.
        if (a.isFinishing()) {
            a.isLoading = false;
            return;
        }

        a.shouldScrollOnLoad = !a.isSkipLoading;
        a.progressBar.setVisibility(View.GONE);

        if (Boolean.TRUE.equals(a.isLimitReached)) {
            a.isLoading = false;
            return;
        }

        // A result for a page other than the current one is dropped, and isLoading is left to the
        // load that replaced it.
        if (!a.isLoading || holder.page != a.currentPage) {
            return;
        }

        if (resultCode.equals("1")) {
            if (items.isEmpty()) {
                a.isLimitReached = true;
                a.updateEmptyState();
            } else {
                a.totalPages = (int) Math.ceil(total / 50.0);
                a.movieList.clear();
                a.movieList.addAll(items);

                int offset = (a.currentPage - 1) * 50;
                if (offset + items.size() >= total) {
                    a.isLimitReached = true;
                }

                if (a.cardGridAdapter != null) {
                    a.cardGridAdapter.notifyDataSetChanged();
                }
                a.showMovies();
            }
        } else {
            a.updateEmptyState();
        }

        a.isPaused = false;
        // Cleared before the deferred action is posted.
        a.isLoading = false;

        if (a.cardGridAdapter != null) {
            if (a.totalPages > 1 && !a.movieList.isEmpty() && total > 50) {
                if (a.paginationScrollView == null) {
                    a.showPagination();
                }
                a.buildPagination();
            } else {
                a.resetLayout();
            }

            new Handler(Looper.getMainLooper()).postDelayed(
                    new DeferredActionRunnable(holder, 3),
                    100L
            );
        }
    }
}
