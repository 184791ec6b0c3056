/*
 * Loads one 50-item page of movies or series for a screen and hands it back on the main thread.
 * The constructor chosen fixes the mode: the movie mode writes its page straight into
 * MovieActivity's list, grid and pagination through the MovieHolder, while the series mode only
 * forwards the count, result code and items to a CallbackDispatcher. In both modes listType picks
 * the source: 1 favourites and 2 recent entries from the database, 3 the latest list capped by the
 * server setting's movie limit, and anything else one category or, for movies, all of them.
 * doInBackground fills items and totalCount, which onPostExecute then reads.
 */
package app.iptv.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.listeners.DeferredActionRunnable;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import app.prefs.AppSettings;

import holder.MovieHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class ContentPageLoader extends BaseTask {
    // 0 loads a movie page for MovieActivity, 1 loads a series page for SeriesActivity
    public final int mode;
    /**
     * For mode 0 a MovieHolder, whose activity, page and categoryId let onPostExecute tell whether
     * the result is still wanted; for mode 1 a CallbackDispatcher.
     */
    public final Object callbackTarget;
    /**
     * Filled by doInBackground and read in onPostExecute; it is a raw list so the loaders' result
     * lists can be added without casts.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Size of the whole list, not of the page; onPostExecute derives the page count from it.
     */
    public int totalCount = 0;
    public final int listType;
    public final String categoryId;
    public final int page;
    /**
     * Ids to leave out of category and latest queries; null means none, and in that case the movie
     * branch calls the non-excluding helpers.
     */
    public final Set excludedIds;
    public final AppHelper preferences;
    public final DatabaseHelper store;
    public final AppSettings serverConfig;

    public ContentPageLoader(SeriesActivity activity, int page, String categoryId, int listType, HashSet excludedIds, CallbackDispatcher listener) {
        this.mode = 1;
        this.callbackTarget = listener;
        this.listType = listType;
        this.categoryId = categoryId;
        this.page = page;
        this.excludedIds = excludedIds;
        this.preferences = new AppHelper(activity);
        this.store = DatabaseHelper.getInstance(activity);
        this.serverConfig = new AppSettings(activity, 9);
    }

    /**
     * Movie mode; the holder's activity must be a MovieActivity, since onPreExecute and
     * onPostExecute cast it.
     */
    public ContentPageLoader(MovieActivity activity, int page, String categoryId, int listType, HashSet excludedIds, MovieHolder listener) {
        this.mode = 0;
        this.callbackTarget = listener;
        this.listType = listType;
        this.categoryId = categoryId;
        this.page = page;
        this.excludedIds = excludedIds;
        this.preferences = new AppHelper(activity);
        this.store = DatabaseHelper.getInstance(activity);
        this.serverConfig = new AppSettings(activity, 9);
    }

    @Override
    public final void onPreExecute() {
        switch (mode) {
            case 0: {
                // Progress is shown only over an empty list, so a later page load keeps the
                // current cards on screen until the new ones arrive.
                MovieActivity activity = (MovieActivity) ((MovieHolder) callbackTarget).activity;
                if (activity.movieList.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyStateLayout.setVisibility(View.GONE);
                }
                break;
            }
            default:
                ((CallbackDispatcher) callbackTarget).onStart();
                break;
        }
    }

    @Override
    public final String doInBackground() {
        switch (mode) {
            case 0:
                try {
                    // Cancellation is checked between query steps, so a cancelled load returns
                    // null without reading further.
                    if (isCancelled) return null;

                    // Page numbers start at 1: page 3 starts at item 100.
                    int offset = (page - 1) * 50;
                    boolean reversed = preferences.getBoolean("movie_order");
                    Set exclude = excludedIds;

                    int count;
                    switch (listType) {
                        case 1:
                            count = store.countItems("fav_movie", null);
                            if (isCancelled) return null;
                            if (count > 0) {
                                // For favourites and recent lists the order flag goes to the
                                // database, which applies its own ordering.
                                items.addAll(store.loadMovies("fav_movie", reversed, offset, 50, exclude));
                                if (isCancelled) return null;
                            }
                            break;

                        case 2:
                            count = store.countItems("recent_movie", null);
                            if (isCancelled) return null;
                            if (count > 0) {
                                items.addAll(store.loadMovies("recent_movie", reversed, offset, 50, exclude));
                                if (isCancelled) return null;
                            }
                            break;

                        case 3:
                            if (isCancelled) return null;
                            int limit = serverConfig.getMovieLimit();
                            count = (exclude != null)
                                    ? preferences.getLatestMovieCountExcluding(limit, exclude)
                                    : preferences.getLatestMovieCount(limit, null);
                            if (isCancelled) return null;
                            if (count > 0) {
                                // Reversed, the page is read from the end of the whole list and
                                // then flipped, so page 1 holds its last 50 items, last first.
                                int from = reversed ? Math.max(0, count - offset - 50) : offset;
                                items.addAll(exclude != null
                                        ? preferences.getLatestMoviesExcluding(from, limit, exclude)
                                        : preferences.getLatestMovies(from, 50, limit));
                                if (isCancelled) return null;
                                if (reversed) {
                                    while (items.size() > count - offset - from) items.remove(items.size() - 1);
                                    Collections.reverse(items);
                                }
                            }
                            break;

                        default:
                            if (isCancelled) return null;
                            // "00" selects every category
                            String catId = categoryId.equals("00") ? "" : categoryId;
                            if (catId.isEmpty()) {
                                // With no category the total is the sum of the per-category
                                // counts. Categories rejected by AppUtils.isReservedCategoryId and
                                // ids in the exclusion set are left out. A count that is not an
                                // Integer throws, and the load then reports "0".
                                HashMap counts = serverConfig.getMovieCatCounts();
                                Set skipped = (exclude != null) ? exclude : new HashSet<>();
                                count = 0;
                                for (Object o : counts.entrySet()) {
                                    Map.Entry entry = (Map.Entry) o;
                                    if (!AppUtils.isReservedCategoryId((String) entry.getKey()) && !skipped.contains(entry.getKey())) {
                                        count += ((Integer) entry.getValue()).intValue();
                                    }
                                }
                            } else {
                                count = (exclude != null)
                                        ? preferences.getMovieCountExcluding(catId, exclude)
                                        : preferences.getMovieCount(catId);
                            }
                            if (isCancelled) return null;
                            if (count > 0) {
                                // Same reversed paging as the latest list: with 70 items, page 2
                                // has offset 50, reads from max(0, 70 - 100) = 0 and keeps 70 - 50
                                // - 0 = 20.
                                int from = reversed ? Math.max(0, count - offset - 50) : offset;
                                items.addAll(exclude != null
                                        ? preferences.getMoviesExcluding(catId, from, exclude)
                                        : preferences.getMovies(from, catId));
                                if (isCancelled) return null;
                                if (reversed) {
                                    while (items.size() > count - offset - from) items.remove(items.size() - 1);
                                    Collections.reverse(items);
                                }
                            }
                            break;
                    }

                    // A positive count alone gives "1", even when the page came back empty;
                    // onPostExecute treats that case as the end of the list.
                    this.totalCount = count;
                    return count > 0 ? "1" : "0";

                } catch (Exception e) {
                    // totalCount keeps its initial 0 here, because it is only assigned after every
                    // query has succeeded.
                    return "0";
                }

            default:
                try {
                    // Series paging passes only the offset to the helpers, which decide how many
                    // items a page holds.
                    int offset = (page - 1) * 50;
                    ArrayList target = items;
                    AppHelper prefs = preferences;
                    DatabaseHelper db = store;
                    Set exclude = excludedIds;
                    String catId = categoryId;

                    switch (listType) {
                        case 1:
                            // Series order is read from series_order and used only for the
                            // favourite and recent lists.
                            target.addAll(db.loadSeries("fav_series", offset, prefs.getBoolean("series_order")));
                            totalCount = db.countItems("fav_series", null);
                            break;

                        case 2:
                            target.addAll(db.loadSeries("recent_series", offset, prefs.getBoolean("series_order")));
                            totalCount = db.countItems("recent_series", null);
                            break;

                        case 3:
                            int limit = serverConfig.getMovieLimit();
                            // The latest-series helpers receive the exclusion set whether or not
                            // it is null.
                            target.addAll(prefs.getLatestSeries(offset, limit, exclude));
                            totalCount = prefs.getLatestSeriesCount(limit, exclude);
                            break;

                        default:
                            if (exclude != null) {
                                target.addAll(prefs.getSeriesExcluding(catId, offset, exclude));
                                totalCount = prefs.getSeriesCountExcluding(catId, exclude);
                            } else {
                                target.addAll(prefs.getSeries(offset, catId));
                                totalCount = prefs.getSeriesCount(catId);
                            }
                            break;
                    }

                    // Series success depends on items actually loaded, not on the count, so an
                    // empty page reports "0".
                    if (!target.isEmpty()) {
                        return "1";
                    }

                } catch (Exception e) {
                    // a failed load reports no items
                }
                return "0";
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0: {
                String resultCode = (String) result;
                MovieHolder holder = (MovieHolder) callbackTarget;
                int total = this.totalCount;
                MovieActivity activity = (MovieActivity) holder.activity;

                // ignore results for a page or category that is no longer shown
                if (!activity.isFinishing() && !activity.isDestroyed() && activity.isLoading
                        && holder.page == activity.currentPage
                        && ((String) holder.categoryId).equals(activity.currentCategoryId)) {
                    activity.progressBar.setVisibility(View.GONE);
                    // Once the end is reached, later results no longer change the list, though the
                    // loading flag below is still cleared.
                    if (!Boolean.TRUE.equals(activity.isLimitReached)) {
                        if (resultCode.equals("1")) {
                            if (items.isEmpty()) {
                                activity.isLimitReached = true;
                                activity.updateEmptyState();
                            } else {
                                // 120 items give ceil(2.4) = 3 pages.
                                activity.totalPages = (int) Math.ceil(total / 50.0);
                                activity.movieList.clear();
                                activity.movieList.addAll(items);

                                int offset = (activity.currentPage - 1) * 50;
                                // Marks the last page: with 120 items, page 3 starts at 100 and
                                // its 20 items reach 120.
                                if (items.size() + offset >= total) {
                                    activity.isLimitReached = true;
                                }

                                if (activity.cardGridAdapter != null) {
                                    activity.cardGridAdapter.notifyDataSetChanged();
                                }
                                activity.showMovies();
                            }
                        } else {
                            activity.updateEmptyState();
                        }

                        activity.isPaused = false;

                        if (activity.cardGridAdapter != null) {
                            // The pagination view is created only when none exists yet; a single
                            // page resets the layout instead.
                            if (activity.totalPages > 1) {
                                if (activity.paginationScrollView == null) {
                                    activity.showPagination();
                                }
                            } else {
                                activity.resetLayout();
                            }

                            // The holder's follow-up action 2 runs 100 ms later on the main
                            // looper, after the grid has been given the new data.
                            new Handler(Looper.getMainLooper()).postDelayed(
                                    new DeferredActionRunnable(holder, 2),
                                    100L
                            );
                        }
                    }
                    activity.isLoading = false;
                }
                break;
            }
            default:
                ((CallbackDispatcher) callbackTarget).onItemsLoaded(this.totalCount, (String) result, this.items);
                break;
        }
    }
}
