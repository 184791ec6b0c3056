/*
 * Routes the results of list loaders, EPG loads, Cast session events, speed samples, sign-in
 * attempts and image loads to one screen object held in target, with kind fixed at construction.
 * Several callbacks switch on kind to pick the screen type; the speed, Cast, expiry and playlist
 * callbacks assume a single screen type whatever kind is. A load usually calls onStart first,
 * which shows a spinner or dialog, and then one result method, which hides it again. The result
 * methods work directly on the screen's public fields: they fill lists and adapters, set selection
 * and paging state, and write login data to preferences.
 */
package melnevik.galtaza.callback;

import app.prefs.UserDeviceRequest;

import app.tasks.DelayedAction;

import com.google.gson.GsonBuilder;

import utils.ActivityUtils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.squareup.picasso.Callback;

import recycler.BaseRecyclerAdapter;

import holders.ActivityHolder;

import androidx.media3.common.Player;

import runnables.PostLayoutRunnable;

import speedtest.SpeedSample;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import app.listeners.NetworkSpeedRefresher;
import app.listeners.SearchResultListener;
import app.listeners.SeriesCallbacks;
import app.listeners.FilterItemListener;
import app.listeners.FilterPlaylistListener;
import app.listeners.ActionHandler;
import app.listeners.DeferredActionRunnable;
import app.listeners.FilterTextWatcher;
import app.listeners.ActivityCallbacks;
import app.listeners.EditorActionListener;

import org.json.JSONArray;

import app.adapters.PosterAdapter;
import app.adapters.CardGridAdapter;
import app.adapters.CategoryRefresher;
import app.adapters.CategoryAdapter;

import app.callbacks.ListLoadCallback;
import app.callbacks.PlaylistLoadCallback;
import interfaces.UserDeviceLoader;
import interfaces.ItemClickListener2;
import interfaces.EpgCallback;
import interfaces.ClickListener;

import models.Session;
import models.Credentials;
import models.CategoryItem2;
import models.StreamItem;
import app.items.UserItem;

import app.obroto.AppUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddPlaylistActivity;
import melnevik.galtaza.activity.EPGOneActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.NetworkSpeedActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.activity.TrialAccountActivity;
import melnevik.galtaza.activity.UsersListActivity;

// One object serving many callbacks: kind selects the screen, target holds it.
public final class CallbackDispatcher
        implements UserDeviceLoader,
        EpgCallback,
        SessionManagerListener<CastSession>,
        ListLoadCallback,
        ClickListener,
        ItemClickListener2,
        PlaylistLoadCallback,
        Callback {

    /**
     * Chooses the branch in every switch. The target must be of the type that branch casts it to,
     * or the cast throws ClassCastException.
     */
    public final int kind;
    /**
     * The screen or helper object that the callbacks act on. It is public and not final, so it can
     * be reassigned after construction.
     */
    public Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 18 shows search results on a SearchActivity. Every other kind treats the call as one
     * page of series for a SeriesActivity.
     */
    public void onItemsLoaded(int count, String result, ArrayList items) {
        switch (kind) {
            case 18: {
                SearchActivity activity = (SearchActivity) target;
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    // Only the status string "1" counts as success. Any other status shows a
                    // message and the empty state, and the list is ignored.
                    if (result.equals("1")) {
                        // With a parental password set, results whose categoryId is in the hidden
                        // set are removed through the iterator. This changes the caller's own list
                        // in place without a ConcurrentModificationException.
                        if (!activity.loader.getAdultPassword().isEmpty()) {
                            HashSet lockedIds = activity.dataHelper.getHiddenMovieCategories();
                            Iterator iterator = items.iterator();
                            while (iterator.hasNext()) {
                                if (lockedIds.contains(((StreamItem) iterator.next()).categoryId)) {
                                    iterator.remove();
                                }
                            }
                        }
                        // The empty check comes after filtering, so a reply made only of hidden
                        // categories is shown as no results.
                        if (items.isEmpty()) {
                            activity.updateResultsVisibility(Boolean.TRUE);
                            Toasty.makeText(activity, activity.getString(2131886281), 0);
                        } else {
                            // The adapter gets the filtered list, and the click listener gets the
                            // same list in mode 1.
                            CardGridAdapter adapter = new CardGridAdapter((Context) activity, items, (CategoryRefresher) new SearchResultListener(activity, items, 1));
                            activity.resultsList.setAdapter(adapter);
                            activity.updateResultsVisibility(Boolean.FALSE);
                        }
                    } else {
                        Toasty.makeText(activity, activity.getString(2131886281), 0);
                        activity.updateResultsVisibility(Boolean.TRUE);
                    }
                }
                break;
            }
            default: {
                // Reached by every kind except 18, so any such kind needs a SeriesActivity target.
                SeriesActivity seriesActivity = (SeriesActivity) target;
                items.size();
                // only the answer to the page and category still requested is applied
                if (!seriesActivity.isFinishing() && !seriesActivity.isDestroyed() && seriesActivity.pendingRefresh
                        && seriesActivity.requestPage == seriesActivity.lastRequestedPage
                        && seriesActivity.sortKey.equals(seriesActivity.previousSortKey)) {
                    seriesActivity.loadingBar.setVisibility(View.GONE);
                    // TRUE is kept in a local so it can be compared with endReached and assigned
                    // to it.
                    Boolean last = Boolean.TRUE;
                    // Once endReached is TRUE, a response changes nothing: isLoading,
                    // pendingRefresh and lastRequestedPage are all left as they were.
                    if (!last.equals(seriesActivity.endReached)) {
                        if (result.equals("1")) {
                            if (items.isEmpty()) {
                                seriesActivity.endReached = last;
                                seriesActivity.updateEmptyState();
                            } else {
                                int mode = seriesActivity.filterType;
                                // In filter types 2 and 3 the total is capped at totalCount, so
                                // pageCount and the last-page test both use the capped total.
                                if (mode == 2 || mode == 3) {
                                    count = Math.min(count, seriesActivity.totalCount);
                                }
                                // pages hold 50 items
                                seriesActivity.pageCount = (int) Math.ceil(count / 50.0);
                                // The shown list is replaced rather than appended, because each
                                // response carries exactly one page.
                                seriesActivity.displayedItems.clear();
                                seriesActivity.displayedItems.addAll(items);
                                // For example, a total of 130 gives pageCount ceil(2.6) = 3. Page
                                // 3 starts at offset 100, and 30 items bring it to 130 >= 130, so
                                // endReached is set. Page 2 with 50 items reaches only 100, so it
                                // is not.
                                int offset = (seriesActivity.requestPage - 1) * 50;
                                if (items.size() + offset >= count) {
                                    seriesActivity.endReached = last;
                                }
                                Log.d("SeriesActivity",
                                        "Loaded " + items.size() + " series for catID " + seriesActivity.sortKey + ", totalSize " + count);
                                items.size();
                                // An existing adapter already wraps displayedItems, so notifying
                                // it is enough. The adapter is created only on the first page,
                                // over that same list, so later clear and addAll calls show
                                // through it.
                                BaseRecyclerAdapter currentAdapter = seriesActivity.dataHolder;
                                if (currentAdapter != null) {
                                    currentAdapter.notifyDataSetChanged();
                                }
                                if (seriesActivity.dataHolder == null) {
                                    CardGridAdapter adapter = seriesActivity.dataHolder = new CardGridAdapter(seriesActivity, seriesActivity.displayedItems, new SeriesCallbacks(seriesActivity, 2));
                                    seriesActivity.seriesGrid.setAdapter(adapter);
                                }
                                seriesActivity.dataHolder.notifyDataSetChanged();
                                // Both the grid and its scroll container are laid out again, so
                                // the new page size is measured before the page highlight is
                                // updated.
                                seriesActivity.seriesGrid.requestLayout();
                                seriesActivity.scrollContainer.requestLayout();
                                seriesActivity.highlightCurrentPage();
                                // When a reload is pending, PostLayoutRunnable mode 22 runs 100 ms
                                // later, after the layout pass requested above.
                                if (seriesActivity.pendingReload) {
                                    seriesActivity.seriesGrid.postDelayed(new PostLayoutRunnable(seriesActivity, 22), 100L);
                                }
                                seriesActivity.updateEmptyState();
                            }
                        } else {
                            seriesActivity.updateEmptyState();
                        }
                        // Loading is cleared whether the page succeeded, was empty or failed. This
                        // is not reached once endReached was already TRUE.
                        seriesActivity.isLoading = Boolean.FALSE;
                        if (seriesActivity.dataHolder != null) {
                            // Pagination is built once, while pagerScroll is null, and only when
                            // there is more than one page. A single page hides it.
                            if (seriesActivity.pageCount > 1) {
                                if (seriesActivity.pagerScroll == null) {
                                    seriesActivity.updatePagination();
                                }
                            } else {
                                seriesActivity.resetLayout();
                            }
                            // Runs this dispatcher's deferred action 13 on the main thread 100 ms
                            // later, and only once an adapter exists.
                            new Handler(Looper.getMainLooper()).postDelayed(new DeferredActionRunnable(this, 13), 100L);
                        }
                        // Clearing pendingRefresh and resetting lastRequestedPage to -1 makes the
                        // guard above reject any later answer to this same request.
                        seriesActivity.pendingRefresh = false;
                        seriesActivity.lastRequestedPage = -1;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onLoaded(ArrayList items) {
        // Kind 9 fills an EPGOneActivity and any other kind an EPGTwoActivity. In both, an empty
        // list is passed on as null rather than as the empty list.
        switch (kind) {
            case 9: {
                EPGOneActivity activity = (EPGOneActivity) target;
                if (!activity.isFinishing()) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (!items.isEmpty()) {
                        EPGOneActivity.showEpgListings(activity, items);
                    } else {
                        EPGOneActivity.showEpgListings(activity, null);
                    }
                }
                break;
            }
            default: {
                EPGTwoActivity activity = (EPGTwoActivity) target;
                if (!activity.isFinishing()) {
                    activity.loadingBar.setVisibility(View.GONE);
                    if (!items.isEmpty()) {
                        EPGTwoActivity.showEpgListings(activity, items);
                    } else {
                        EPGTwoActivity.showEpgListings(activity, null);
                    }
                }
                break;
            }
        }
    }

    /**
     * Ignores kind: the target must be a NetworkSpeedActivity. The refresher is posted with
     * runOnUiThread because samples may arrive off the UI thread.
     */
    public void onSpeedUpdate(SpeedSample sample) {
        // A running download reading (no upload figure yet) turns the needle and shows the
        // download speed (refresher mode 0); a complete sample shows the total (mode 1).
        if (sample.upload == null) {
            ((NetworkSpeedActivity) this.target).runOnUiThread(new NetworkSpeedRefresher(this, sample.download.doubleValue(), 0));
            return;
        }
        double upload = sample.upload.doubleValue();
        // For example, download 40,000,000 and upload 20,000,000 average to 30,000,000. That is
        // 30.0 after dividing by 1e6, which goes to toDisplaySpeed, while the refresher receives
        // the unscaled 30,000,000.
        double avgSpeed = (sample.download.doubleValue() + upload) / 2.0;
        double scaledSpeed = avgSpeed / 1e6;

        NetworkSpeedActivity activity = (NetworkSpeedActivity) this.target;
        activity.currentSpeed = NetworkSpeedActivity.toDisplaySpeed((float) scaledSpeed);
        activity.runOnUiThread(new NetworkSpeedRefresher(this, avgSpeed, 1));
        // previousSpeed takes the value just computed, so the next complete sample can compare
        // against it.
        activity.previousSpeed = activity.currentSpeed;
    }

    @Override
    public void onStart() {
        // Shows the loading indicator for the screen this kind serves, before the matching result
        // callback hides it.
        switch (kind) {
            case 6:
                // The loading state is switched off with false here; the result callback passes
                // true on failure or an empty reply.
                AddPlaylistActivity activity = (AddPlaylistActivity) target;
                String[] names = AddPlaylistActivity.MIME_TYPES;
                activity.showLoading(false);
                activity.progressDialog.show();
                break;
            case 9:
                ((EPGOneActivity) target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 10:
                ((EPGTwoActivity) target).loadingBar.setVisibility(View.VISIBLE);
                break;
            case 12:
                FilterActivity filterActivity = (FilterActivity) this.target;
                filterActivity.progressDialog.show();
                break;
            case 13:
                FilterPlaylistActivity filterActivity2 = (FilterPlaylistActivity) this.target;
                filterActivity2.progressDialog.show();
                break;
            case 16:
                ((MovieActivity) target).progressDialog.show();
                break;
            case 18:
                SearchActivity searchActivity = (SearchActivity) target;
                searchActivity.progressBar.setVisibility(View.VISIBLE);
                searchActivity.emptyContainer.setVisibility(View.GONE);
                searchActivity.resultsList.setVisibility(View.GONE);
                break;
            case 20:
                SeriesActivity seriesActivity = (SeriesActivity) this.target;
                // The spinner and the hidden empty view appear only before the first page. Loading
                // a later page keeps the current grid on screen.
                if (seriesActivity.displayedItems.isEmpty()) {
                    seriesActivity.loadingBar.setVisibility(View.VISIBLE);
                    seriesActivity.emptyContainer.setVisibility(View.GONE);
                }
                break;
            case 21:
                SignInActivity signInActivity = (SignInActivity) target;
                int flags = SignInActivity.UNSET;
                signInActivity.showProgress(true);
                signInActivity.progressDialog.show();
                break;
            case 22:
                SignInDeviceActivity deviceActivity = (SignInDeviceActivity) this.target;
                // As with series, the loading view replaces the list only while no devices have
                // been loaded yet.
                if (deviceActivity.items.isEmpty()) {
                    deviceActivity.recyclerView.setVisibility(View.GONE);
                    deviceActivity.progressBar.setVisibility(View.VISIBLE);
                    deviceActivity.contentFrame.setVisibility(View.GONE);
                }
                break;
            case 23:
                ((TrialAccountActivity) this.target).progressDialog.show();
                break;
            case 24:
                // Kind 24 holds a UserDeviceRequest rather than the screen; its activity field
                // must be a UsersListActivity.
                UserDeviceRequest userDeviceLoader = (UserDeviceRequest) this.target;
                UsersListActivity usersListActivity = (UsersListActivity) userDeviceLoader.activity;
                usersListActivity.loadingDialog.show();
                break;
            default:
                ((ProgressDialog) ((ActivityHolder) target).progressDialog).show();
                break;
        }
    }

    @Override
    public void onSuccess() {
        switch (kind) {
            // Kind 27 runs its DelayedAction on success and ignores errors. Every other kind
            // expects a ProgressBar and hides it.
            case 27:
                ((DelayedAction) target).run();
                break;
            default:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Failure hides the bar just as success does, so for every kind but 27 the bar is gone
        // once the image load ends.
        switch (kind) {
            case 27:
                break;
            default:
                ((ProgressBar) this.target).setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starting, suspension, resuming, ending and failure events only cast the session. Only start,
     * resume and end change the player screen.
     */
    @Override
    public void onSessionStarting(CastSession session) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        CastSession castSession = (CastSession) session;
        ExoPlayerActivity playerActivity = (ExoPlayerActivity) this.target;
        // A closing player ignores the event entirely, so the session is not stored on it either.
        if (playerActivity.isFinishing()) return;
        playerActivity.castSession = castSession;
        Player playerController = playerActivity.player;
        // The session is stored before the media is cast, so the cast can use it. A local player
        // that is ready is stopped first; a missing or unready one is left alone.
        if (playerController == null || playerController.getPlaybackState() != Player.STATE_READY) {
            playerActivity.castCurrentMedia();
            return;
        }
        playerActivity.player.stop();
        playerActivity.castCurrentMedia();
    }

    @Override
    public void onSessionSuspended(CastSession session, int cause) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        CastSession cs = (CastSession) session;
        ExoPlayerActivity playerActivity = (ExoPlayerActivity) this.target;
        if (playerActivity.isFinishing()) return;
        playerActivity.castSession = cs;
        // A resume casts the media again only after a suspension. Otherwise the session is just
        // stored.
        if (wasSuspended) {
            Player playerController = playerActivity.player;
            if (playerController == null || playerController.getPlaybackState() != Player.STATE_READY) {
                playerActivity.castCurrentMedia();
                return;
            }
            playerActivity.player.stop();
            playerActivity.castCurrentMedia();
        }
    }

    @Override
    public void onSessionEnded(CastSession session, int cause) {
        CastSession cs = (CastSession) session;
        ExoPlayerActivity playerActivity = (ExoPlayerActivity) this.target;
        if (playerActivity.isFinishing()) return;
        // Clearing the stored session tells the player that casting has stopped. The local player
        // is not restarted here.
        playerActivity.castSession = null;
    }

    @Override
    public void onSessionEnding(CastSession session) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
        CastSession s = (CastSession) session;
    }

    @Override
    public void onResult(String status, ArrayList items) {
        // Kind 12 fills FilterActivity, 13 FilterPlaylistActivity and 16 MovieActivity. Any other
        // kind, including device playlists, fills a SignInDeviceActivity.
        switch (kind) {
            case 12:
                FilterActivity filterActivity = (FilterActivity) this.target;
                if (filterActivity.isFinishing()) break;
                filterActivity.progressDialog.dismiss();
                if (status.equals("1")) {
                    if (items.isEmpty()) {
                        filterActivity.refreshEmptyState();
                    } else {
                        // Three fixed entries with ids "01", "02" and "03" go before the loaded
                        // categories. If sideItems was empty, the first loaded category lands at
                        // index 3, which is why selectItem(3) and categoryId agree. For example
                        // [01, 02, 03, A, B] selects A.
                        filterActivity.sideItems.add(new CategoryItem2("01", filterActivity.getString(2131886382)));
                        filterActivity.sideItems.add(new CategoryItem2("02", filterActivity.getString(2131886655)));
                        filterActivity.sideItems.add(new CategoryItem2("03", filterActivity.getString(2131886656)));
                        filterActivity.sideItems.addAll(items);
                        filterActivity.categoryId = ((CategoryItem2) items.get(0)).id;
                        filterActivity.menuAdapter = new CategoryAdapter(filterActivity, filterActivity.sideItems, new FilterItemListener(filterActivity, 1));
                        filterActivity.sideRecycler.setAdapter(filterActivity.menuAdapter);
                        filterActivity.menuAdapter.selectItem(3);
                        filterActivity.viewMode = 3;
                        // Filters load only after the menu and selection exist. The search box
                        // listeners are attached afterwards in mode 3.
                        filterActivity.loadFilters();
                        EditText searchInput = (EditText) filterActivity.findViewById(R.id.searchView);
                        searchInput.setOnEditorActionListener(new EditorActionListener(filterActivity, 3));
                        searchInput.addTextChangedListener(new FilterTextWatcher(filterActivity, 3));
                    }
                } else {
                    filterActivity.refreshEmptyState();
                }
                break;
            case 13:
                FilterPlaylistActivity filterPlaylistActivity = (FilterPlaylistActivity) this.target;
                if (filterPlaylistActivity.isFinishing()) break;
                filterPlaylistActivity.progressDialog.dismiss();
                if (status.equals("1")) {
                    if (items.isEmpty()) {
                        filterPlaylistActivity.refreshEmptyState();
                    } else {
                        // This screen has no fixed entries: categories are keyed by name rather
                        // than id, and index 0 is selected.
                        filterPlaylistActivity.sideItems.addAll(items);
                        filterPlaylistActivity.categoryId = ((CategoryItem2) items.get(0)).name;
                        filterPlaylistActivity.menuAdapter = new CategoryAdapter(filterPlaylistActivity, filterPlaylistActivity.sideItems, new FilterPlaylistListener(filterPlaylistActivity, 1));
                        filterPlaylistActivity.sideRecycler.setAdapter(filterPlaylistActivity.menuAdapter);
                        filterPlaylistActivity.menuAdapter.selectItem(0);
                        filterPlaylistActivity.categoryId = ((CategoryItem2) filterPlaylistActivity.sideItems.get(0)).name;
                        filterPlaylistActivity.selectedIndex = 0;
                        // If the first category's name is locked, access is requested through
                        // listener mode 2 instead of loading filters at once.
                        if (AppUtils.isLocked(((CategoryItem2) filterPlaylistActivity.sideItems.get(0)).name)) {
                            ActivityUtils.requestAccess(filterPlaylistActivity, filterPlaylistActivity.selectedIndex, new FilterPlaylistListener(filterPlaylistActivity, 2));
                        } else {
                            filterPlaylistActivity.loadFilters();
                        }
                        EditText searchInput = (EditText) filterPlaylistActivity.findViewById(R.id.searchView);
                        // The search box uses mode 4 here, against mode 3 for FilterActivity, so
                        // each watcher knows which screen it serves.
                        searchInput.setOnEditorActionListener(new EditorActionListener(filterPlaylistActivity, 4));
                        searchInput.addTextChangedListener(new FilterTextWatcher(filterPlaylistActivity, 4));
                    }
                    break;
                } else {
                    filterPlaylistActivity.refreshEmptyState();
                }
                break;
            case 16:
                MovieActivity movieActivity = (MovieActivity) this.target;
                if (movieActivity.isFinishing()) break;
                movieActivity.progressDialog.dismiss();
                // A failed status and an empty reply both end in the empty state.
                if (!status.equals("1") || items.isEmpty()) {
                    movieActivity.updateEmptyState();
                } else {
                    // The list is emptied before refilling, so a repeated reply does not duplicate
                    // categories.
                    if (!movieActivity.categoryList.isEmpty()) {
                        movieActivity.categoryList.clear();
                    }
                    // A playlist selects by the first category's name. A requested id of "0" means
                    // no specific category and gives an empty id; any other value keeps the
                    // requested id.
                    if (movieActivity.pageType.equals("playlist")) {
                        movieActivity.currentCategoryId = ((CategoryItem2) items.get(0)).name;
                    } else if (movieActivity.categoryId.equals("0")) {
                        movieActivity.currentCategoryId = "";
                    } else {
                        movieActivity.currentCategoryId = movieActivity.categoryId;
                    }
                    movieActivity.categoryList.addAll(items);
                    if (!movieActivity.pageType.equals("playlist")) {
                        // The fixed entries go in at indexes 1 to 3, after the first loaded item,
                        // so index 0 stays first and later receives the total. For example [A, X,
                        // Y] becomes [A, 01, 02, 03, X, Y].
                        movieActivity.categoryList.add(1, new CategoryItem2("01", movieActivity.getString(2131886382)));
                        movieActivity.categoryList.add(2, new CategoryItem2("02", movieActivity.getString(2131886655)));
                        movieActivity.categoryList.add(3, new CategoryItem2("03", movieActivity.getString(2131886656)));
                        HashMap categoryCounts = movieActivity.appSettings.getMovieCatCounts();
                        // The cached map is valid only for the parental state it was saved with.
                        // That state is read from a separate boolean in the same preferences.
                        boolean cachedParental = ((SharedPreferences) movieActivity.appSettings.sharedPreferences).getBoolean("movie_cat_counts_parental", false);
                        boolean noParentalCode = movieActivity.appSettings.getAdultPassword().isEmpty();
                        boolean parental = !noParentalCode;
                        // Counts are computed when no cached map exists or its parental state
                        // differs. Otherwise the cached values are reused, and ids missing from
                        // the cache get 0.
                        if (categoryCounts.isEmpty() || cachedParental != parental) {
                            movieActivity.progressBar.setVisibility(View.VISIBLE);
                            String movieJson = movieActivity.appHelper.getString("json_movie", null);
                            // Counts streams per category_id in the stored movie JSON, and a
                            // missing id is counted under an empty key. For example ids 5, 5, 7
                            // give {5: 2, 7: 1}. A parse error is swallowed and nothing is saved;
                            // when the parse succeeds, the map saved after the loop below replaces
                            // this one.
                            if (movieJson != null) {
                                HashMap counts = new HashMap<>();
                                try {
                                    JSONArray streams = new JSONArray(movieJson);
                                    for (int i = 0; i < streams.length(); i++) {
                                        String categoryId = streams.getJSONObject(i).optString("category_id", "");
                                        int oldCount = ((Integer) counts.getOrDefault(categoryId, 0)).intValue();
                                        counts.put(categoryId, oldCount + 1);
                                    }
                                    movieActivity.appSettings.saveMovieCatCounts(counts);
                                } catch (Exception e) {
                                }
                            }
                            // Without a parental code the locked set is empty, and the null passed
                            // to the loaders below means no exclusion.
                            Set lockedIds = noParentalCode ? new HashSet() : movieActivity.appHelper.getHiddenMovieCategories();
                            int total = 0;
                            for (Object entry : movieActivity.categoryList) {
                                CategoryItem2 cat = (CategoryItem2) entry;
                                // Entry "00" keeps the count it has. "01" counts all favourites,
                                // loaded over the full range 0 to Integer.MAX_VALUE. "02" counts
                                // recent movies minus locked categories. "03" counts latest movies
                                // up to the configured limit.
                                if (!"00".equals(cat.id)) {
                                    if ("01".equals(cat.id)) {
                                        cat.count = movieActivity.dbHelper.loadMovies("fav_movie", movieActivity.appHelper.getBoolean("movie_order"), 0, Integer.MAX_VALUE, null).size();
                                    } else if ("02".equals(cat.id)) {
                                        cat.count = movieActivity.dbHelper.loadMovies("recent_movie", movieActivity.appHelper.getBoolean("movie_order"), 0, Integer.MAX_VALUE, noParentalCode ? null : lockedIds).size();
                                    } else if ("03".equals(cat.id)) {
                                        int defaultOrder = movieActivity.appSettings.getMovieLimit();
                                        cat.count = noParentalCode ? movieActivity.appHelper.getLatestMovieCount(defaultOrder, null) : movieActivity.appHelper.getLatestMovieCount(defaultOrder, lockedIds);
                                    } else {
                                        cat.count = movieActivity.appHelper.getMovieCount(cat.id);
                                        // locked categories stay out of the total
                                        if (noParentalCode || !lockedIds.contains(cat.id)) {
                                            total += cat.count;
                                        }
                                    }
                                }
                            }
                            ((CategoryItem2) movieActivity.categoryList.get(0)).count = total;
                            // Every entry's count, the fixed ones included, is saved by id
                            // together with the current parental state, so the next load can take
                            // the cached branch.
                            HashMap newCounts = new HashMap();
                            for (Object entry : movieActivity.categoryList) {
                                CategoryItem2 cat2 = (CategoryItem2) entry;
                                newCounts.put(cat2.id, cat2.count);
                            }
                            movieActivity.appSettings.saveMovieCatCounts(newCounts);
                            movieActivity.appSettings.setMovieCatParental(parental);
                            movieActivity.progressBar.setVisibility(View.GONE);
                        } else {
                            for (Object entry : movieActivity.categoryList) {
                                CategoryItem2 cat = (CategoryItem2) entry;
                                Integer storedCount = (Integer) categoryCounts.get(cat.id);
                                if (storedCount != null) {
                                    cat.count = storedCount;
                                    continue;
                                }
                                cat.count = 0;
                            }
                        }
                    }
                    // The adapter wraps categoryList itself, so the reordering below shows once it
                    // is notified.
                    movieActivity.categoryListAdapter = new CategoryAdapter(movieActivity, movieActivity.categoryList, new ActivityCallbacks(movieActivity, 1));
                    // locked categories are moved to the end of the list
                    ArrayList lockedItems = new ArrayList<>();
                    // Walking backwards lets remove(i2) run without shifting entries not yet
                    // visited. Inserting at 0 keeps the locked items in their first order: [A, L1,
                    // B, L2] becomes [A, B, L1, L2].
                    int i2 = movieActivity.categoryList.size() - 1;
                    while (i2 >= 0) {
                        CategoryItem2 item = (CategoryItem2) movieActivity.categoryList.get(i2);
                        if (AppUtils.isLocked(item.name)) {
                            lockedItems.add(0, item);
                            movieActivity.categoryList.remove(i2);
                        }
                        i2--;
                    }
                    movieActivity.categoryList.addAll(lockedItems);
                    movieActivity.categoryListAdapter.notifyDataSetChanged();
                    movieActivity.sidebarRecyclerView.setAdapter(movieActivity.categoryListAdapter);
                    // A requested id of "0" or a playlist selects index 0. Otherwise the id is
                    // looked up after reordering, and an id that is not found falls back to 0.
                    if (movieActivity.categoryId.equals("0")) {
                        if (movieActivity.pageType.equals("playlist")) {
                            movieActivity.selectedCategoryIndex = 0;
                        } else {
                            movieActivity.selectedCategoryIndex = 0;
                        }
                        movieActivity.categoryListAdapter.selectItem(movieActivity.selectedCategoryIndex);
                    } else {
                        if (movieActivity.pageType.equals("playlist")) {
                            movieActivity.selectedCategoryIndex = 0;
                        } else {
                            movieActivity.selectedCategoryIndex = -1;
                            for (int i = 0; i < movieActivity.categoryList.size(); i++) {
                                if (movieActivity.categoryId.equals(((CategoryItem2) movieActivity.categoryList.get(i)).id)) {
                                    movieActivity.selectedCategoryIndex = i;
                                    break;
                                }
                            }
                        }
                        if (movieActivity.selectedCategoryIndex == -1) {
                            movieActivity.selectedCategoryIndex = 0;
                        }
                        movieActivity.categoryListAdapter.setQuery(movieActivity.categoryId);
                    }
                    // Replaces the query set just above with the selected entry's id, so the
                    // adapter highlights what is actually selected.
                    movieActivity.categoryListAdapter.setQuery(((CategoryItem2) movieActivity.categoryList.get(movieActivity.selectedCategoryIndex)).id);
                    CategoryItem2 selected = (CategoryItem2) movieActivity.categoryList.get(movieActivity.selectedCategoryIndex);
                    // An entry with an empty name shows a fallback string as the title instead.
                    movieActivity.headerTitle.setText(selected.name.isEmpty() ? movieActivity.getString(2131886745) : selected.name);
                    movieActivity.updateModeVariant();
                    ((EditText) movieActivity.findViewById(2131362080)).setText("");
                    movieActivity.categoryListAdapter.getFilter().filter("");
                    LinearLayoutManager layoutManager = (LinearLayoutManager) movieActivity.sidebarRecyclerView.getLayoutManager();
                    layoutManager.scrollToPosition(movieActivity.selectedCategoryIndex);
                    movieActivity.sidebarRecyclerView.scrollToPosition(movieActivity.selectedCategoryIndex);
                    // Scrolls both through the layout manager and the view, then hands the same
                    // manager to DelayedAction 19 after 100 ms, once the new adapter has been laid
                    // out.
                    movieActivity.sidebarRecyclerView.postDelayed(new DelayedAction(19, movieActivity, layoutManager), 100);
                    movieActivity.refreshCategory();
                    break;
                }
                break;
            default:
                SignInDeviceActivity deviceActivity = (SignInDeviceActivity) this.target;
                if (deviceActivity.isFinishing()) break;
                if (status.equals("1")) {
                    if (items.isEmpty()) {
                        int flags = SignInDeviceActivity.NO_FLAGS;
                        deviceActivity.updateVisibility();
                    } else {
                        // Devices are appended to the existing list, and the new PosterAdapter
                        // shares that list.
                        deviceActivity.items.addAll(items);
                        PosterAdapter adapter = new PosterAdapter(deviceActivity.items, new ActionHandler(deviceActivity, 0), 4);
                        deviceActivity.recyclerView.setAdapter(adapter);
                        // On a TV box the list takes focus, so the remote can move through it at
                        // once.
                        if (DeviceUtils.isTvBox(deviceActivity)) {
                            deviceActivity.recyclerView.requestFocus();
                        }
                        deviceActivity.updateVisibility();
                    }
                } else {
                    // On failure the toast is shown and visibility is updated; the list is left
                    // unchanged.
                    Toasty.makeText(deviceActivity, deviceActivity.getString(2131886287), 0);
                    int flags = SignInDeviceActivity.NO_FLAGS;
                    deviceActivity.updateVisibility();
                }
                break;
        }
    }

    /**
     * The device's playlists (kind 22) arrive through PlaylistLoadCallback and take the same path
     * as any other loaded list.
     */
    @Override
    public void onPlaylistsLoaded(String status, ArrayList items) {
        onResult(status, items);
    }

    @Override
    public void onResult(String status, String expiresOn) {
        // Ignores kind: the target must be a SelectPlayerActivity. The expiry string is stored
        // only on status "1", but the device info is refreshed in both cases.
        SelectPlayerActivity activity = (SelectPlayerActivity) this.target;
        if ("1".equals(status)) {
            SharedPreferences.Editor editor = (SharedPreferences.Editor) activity.preferences.editor;
            editor.putString("app_expiration_date", expiresOn);
            editor.apply();
        } else {
        }
        int flags = SelectPlayerActivity.DEFAULT_VALUE;
        activity.updateDeviceInfo();
    }

    @Override
    public void onLoginResult(String status, Credentials credentials, Session playbackInfo, String playbackUrl) {
        // Kind 21 finishes a sign-in from the form. Any other kind finishes a sign-in as a stored
        // user through a UserDeviceRequest.
        switch (kind) {
            case 21:
                SignInActivity signInActivity = (SignInActivity) target;
                if (signInActivity.isFinishing()) break;
                signInActivity.progressDialog.dismiss();
                if (!status.equals("1")) {
                    signInActivity.showProgress(false);
                    Toasty.makeText(signInActivity, signInActivity.getString(2131886280), 0);
                } else {
                    // The stored user keeps login type "xui" or "stream", while the preferences
                    // get "one_ui" or "stream". The server address (pinField) is stored with its spaces removed.
                    UserItem currentUser = new UserItem("", signInActivity.passwordField.getText().toString(), signInActivity.urlField.getText().toString(), signInActivity.pinField.getText().toString().replace(" ", ""), signInActivity.usernameField.getText().toString(), signInActivity.xuiLogin ? "xui" : "stream");
                    // The value addUser returns becomes the current user id in the preferences.
                    String serverUrl = signInActivity.sessionHelper.addUser(currentUser);
                    signInActivity.prefs.setUserId(serverUrl);
                    signInActivity.prefs.saveUserInfo(credentials, playbackInfo);
                    signInActivity.prefs.setLoginType(signInActivity.xuiLogin ? "one_ui" : "stream");
                    // The live format follows the playback URL: 2 if it contains "m3u8", 1 for any
                    // other non-empty URL, and 0 when it is empty.
                    if (!playbackUrl.isEmpty()) {
                        if (playbackUrl.contains("m3u8")) {
                            signInActivity.prefs.setLiveFormat(2);
                        } else {
                            signInActivity.prefs.setLiveFormat(1);
                        }
                    } else {
                        signInActivity.prefs.setLiveFormat(0);
                    }
                    signInActivity.prefs.setAnyName(signInActivity.usernameField.getText().toString());
                    // The three editors come from the same prefs.editor field and are each
                    // applied. Afterwards first_open is false, dns_base is the user's url, and
                    // islogged and autologin are true.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) signInActivity.prefs.editor;
                    editor.putBoolean("first_open", false);
                    editor.putString("dns_base", currentUser.url);
                    editor.apply();
                    SharedPreferences.Editor editor1 = (SharedPreferences.Editor) signInActivity.prefs.editor;
                    editor1.putBoolean("islogged", true);
                    editor1.apply();
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) signInActivity.prefs.editor;
                    editor2.putBoolean("autologin", true);
                    editor2.apply();
                    Toast.makeText(signInActivity, "Login successfully.", Toast.LENGTH_SHORT).show();
                    // Goes home only after every preference write above has been applied.
                    ActivityUtils.goHome(signInActivity);
                }
                break;
            default:
                UserDeviceRequest userDeviceLoader = (UserDeviceRequest) this.target;
                UserItem deviceItem = (UserItem) userDeviceLoader.user;
                UsersListActivity usersActivity = (UsersListActivity) userDeviceLoader.activity;
                if (usersActivity.isFinishing()) break;
                if (!status.equals("1")) {
                    usersActivity.loadingDialog.dismiss();
                    Toasty.makeText(usersActivity, usersActivity.getString(2131886287), 0);
                } else {
                    usersActivity.loadingDialog.dismiss();
                    usersActivity.preferences.saveUserInfo(credentials, playbackInfo);
                    // The stored type "xui" maps to login type "one_ui", and any other type to
                    // "stream".
                    if (deviceItem.type.equals("xui")) {
                        usersActivity.preferences.setLoginType("one_ui");
                    } else {
                        usersActivity.preferences.setLoginType("stream");
                    }
                    // The existing user's id is reused and no user is added, unlike the sign-in
                    // form.
                    usersActivity.preferences.setUserId(deviceItem.id);
                    if (!playbackUrl.isEmpty()) {
                        if (playbackUrl.contains("m3u8")) {
                            usersActivity.preferences.setLiveFormat(2);
                        } else {
                            usersActivity.preferences.setLiveFormat(1);
                        }
                    } else {
                        usersActivity.preferences.setLiveFormat(0);
                    }
                    usersActivity.preferences.setAnyName(deviceItem.username);
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) usersActivity.preferences.editor;
                    editor.putBoolean("first_open", false);
                    editor.putString("dns_base", deviceItem.url);
                    editor.apply();
                    SharedPreferences.Editor editor1 = (SharedPreferences.Editor) usersActivity.preferences.editor;
                    editor1.putBoolean("islogged", true);
                    editor1.apply();
                    SharedPreferences.Editor editor2 = (SharedPreferences.Editor) usersActivity.preferences.editor;
                    editor2.putBoolean("autologin", true);
                    editor2.apply();
                    Toast.makeText(usersActivity, "Login successfully.", Toast.LENGTH_SHORT).show();
                    ActivityUtils.goHome(usersActivity);
                }
                break;
        }
    }

    @Override
    public void onPlaylistResult(String status, String message, ArrayList categories) {
        // Ignores kind: the target must be an AddPlaylistActivity, and a closing screen ignores
        // the reply.
        AddPlaylistActivity activity = (AddPlaylistActivity) this.target;
        if (activity.isFinishing()) return;
        activity.progressDialog.dismiss();
        if ("1".equals(status)) {
            // A successful reply with no categories is handled like a failure: the form is shown
            // again with a message.
            if (categories.isEmpty()) {
                activity.showLoading(true);
                Toasty.makeText(activity, activity.getString(2131886281), 0);
                return;
            }
            GsonBuilder serializer = new GsonBuilder();
            serializer.disableHtmlEscaping();
            // Categories are stored as JSON with HTML escaping turned off, so characters such as <
            // and & are written as they are.
            activity.appHelper.putString("json_playlist", serializer.create().toJson(categories));
            // The server entry is written only for a new playlist, not while editing. The playlist's
            // source (the URL field, or the picked file's address in file mode, which the users
            // list reads again as a file) fills three of its fields.
            String source = Boolean.TRUE.equals(activity.fileMode) ? activity.filePath : activity.urlInput.getText().toString();
            if (Boolean.FALSE.equals(activity.isEditing)) {
                String serverUrl = activity.requestHelper.addUser(new UserItem("", source, source, source, activity.nameInput.getText().toString(), "playlist"));
                activity.preferences.setUserId(serverUrl);
            }
            activity.preferences.setLoginType("playlist");
            activity.preferences.setAnyName(source);
            Toast.makeText(activity, "Login successfully.", Toast.LENGTH_SHORT).show();
            // Opens the playlist screen and finishes this one, so going back does not return to
            // the form.
            activity.startActivity(new Intent(activity, PlaylistActivity.class).setFlags(67108864));
            activity.finish();
        } else {
            activity.showLoading(true);
            Toasty.makeText(activity, message, 0);
        }
    }

    private void noOp() {
    }


    /**
     * Kind 3 matches no case, so it falls to the default branch of every switch. The target must
     * be assigned before any callback that reads it.
     */
    public CallbackDispatcher() {
        this.kind = 3;
        this.target = null;
    }

}
