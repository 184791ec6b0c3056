/*
 * Routes UI callbacks from loaders, image loads, activity results and screen pickers to one host
 * object. The host is chosen by an integer kind fixed at construction. Each callback casts the
 * stored target to the type its kind expects, so a kind paired with the wrong target fails with a
 * ClassCastException at the first callback. List results drive paging and empty-state updates on
 * filter, playlist and live TV screens. For series screens, the handler builds the category bar
 * with cached or recomputed item counts. Sign-in results either start a channel load or store an
 * expiration value.
 */
package app.listeners;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.squareup.picasso.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.RequestBody;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.FilterActivity;
import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.galtaza.activity.MultipleScreenActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingMultiScreenActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;

import app.adapters.CategoryAdapter;
import app.adapters.SelectionAdapter;
import app.callbacks.ListLoadCallback;
import app.callbacks.PlaylistLoadCallback;
import interfaces.ClickListener;
import interfaces.ResultListener;
import app.callbacks.StartCallback;
import app.fragments.SeriesFragment;
import app.iptv.api.ChannelLoader;
import models.CategoryItem2;
import app.models.Channel;
import app.obroto.AppUtils;
import app.prefs.ConnectionTask;
import app.tasks.DelayedAction;

/**
 * One instance serves a single host, but it implements every interface so the same class can be
 * handed to any loader; only the methods matching the kind are meant to be reached.
 */
public class CallbackDispatcher implements StartCallback, ActivityResultCallback<ActivityResult>, ListLoadCallback,
        PlaylistLoadCallback, ClickListener, Callback, ResultListener {

    /**
     * Chooses the branch in each switch; the switches use different default cases, so an unlisted
     * kind lands on a different host type per method.
     */
    public final int kind;

    /**
     * Cast freshly on every callback rather than typed once, which lets one field hold activities,
     * a fragment or a ProgressBar.
     */
    public Object target;

    public CallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void noop() {
    }

    /**
     * Handles the file picked from local storage and opens it in the player as a local video. This
     * path always casts to LocalStorageActivity, whatever the kind is.
     */
    @Override
    public void onActivityResult(ActivityResult result) {
        LocalStorageActivity activity = (LocalStorageActivity) target;
        // Returns unless the result code is -1 (RESULT_OK) and the activity is still live.
        if (activity.isFinishing() || result == null || result.getResultCode() != -1) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        Uri uri = data.getData();
        String path = null;
        // Resolves a filesystem path from the picked URI. With no cursor the URI's own path is
        // used; otherwise the first row's _data column is read. Any exception, such as a null URI,
        // leaves path null.
        try {
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                path = uri.getPath();
            } else {
                try {
                    cursor.moveToFirst();
                    path = cursor.getString(cursor.getColumnIndex("_data"));
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception ignored) {}
        // A null path (failed lookup or empty column) simply does nothing; no error is shown to
        // the user.
        if (path != null) {
            Intent intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "local");
            intent.putExtra("video_name", "video");
            intent.putExtra("video_url", path);
            activity.startActivity(intent);
        }
    }

    /**
     * Image-load success hides the spinner; here the target must be the ProgressBar itself.
     */
    @Override
    public void onSuccess() {
        ((ProgressBar) target).setVisibility(View.GONE);
    }

    /**
     * Failure hides the spinner too, so it never stays visible after a load ends either way.
     */
    @Override
    public void onError(Exception e) {
        ((ProgressBar) target).setVisibility(View.GONE);
    }

    /**
     * Runs before a load begins and shows the loading state the matching onResult later clears.
     */
    @Override
    public void onStart() {
        switch (this.kind) {
            case 0:
                FilterActivity activity = (FilterActivity) target;
                // The spinner appears only when nothing is listed yet, so loading a further page
                // does not hide already shown items behind the spinner and empty view.
                if (activity.filterList.isEmpty()) {
                    activity.progressBar.setVisibility(View.VISIBLE);
                    activity.emptyContainer.setVisibility(View.GONE);
                }
                break;

            case 1:
                FilterPlaylistActivity activity2 = (FilterPlaylistActivity) target;
                if (activity2.filterList.isEmpty()) {
                    activity2.progressBar.setVisibility(View.VISIBLE);
                    activity2.emptyContainer.setVisibility(View.GONE);
                }
                break;
            case 5:
                SeriesActivity seriesActivity = (SeriesActivity) target;
                // The dialog is skipped for a finishing activity, since showing a window on it can
                // fail.
                if (!seriesActivity.isFinishing())
                    seriesActivity.progressDialog.show();
                break;
            case 2:
                LiveTvActivity tvActivity = (LiveTvActivity) target;
                if (tvActivity.listItems.isEmpty()) {
                    tvActivity.loadingBar.setVisibility(View.VISIBLE);
                    tvActivity.emptyView.setVisibility(View.GONE);
                }
                break;
            case 7:
                SignInCodeActivity signInCodeActivity1 = (SignInCodeActivity) target;
                signInCodeActivity1.progressDialog.show();
                break;
            default:
                // Marks the fragment as loading; the string/string onResult clears this flag only
                // on a "1" status.
                SeriesFragment seriesFragment = (SeriesFragment) target;
                seriesFragment.progressDialog.show();
                SeriesFragment.setLoading(seriesFragment, true);
                break;
        }
    }

    /**
     * Receives a status ("1" means success) and a page of items; each branch first returns if its
     * host is finishing, so no views of a closing screen are touched.
     */
    @Override
    public void onResult(String str, ArrayList list) {
        switch (this.kind) {
            case 0:
                FilterActivity activity = (FilterActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                // A TRUE loading flag means an earlier empty page already ended paging; later
                // results are then dropped without hiding the spinner.
                if (Boolean.FALSE.equals(activity.loading)) {
                    activity.progressBar.setVisibility(View.GONE);
                    if (str.equals("1")) {
                        if (!list.isEmpty()) {
                            activity.filterList.addAll(list);
                            // pageNumber advances only for a non-empty page, so the next request
                            // asks for the following page.
                            activity.pageNumber++;
                            // On the first fill the adapter is created; on later pages only the
                            // new range is announced. Example: 20 items plus a page of 10 gives
                            // size 30, so insertion starts at 30 - 10 = 20 with count 10.
                            if (Boolean.FALSE.equals(activity.refreshing)) {
                                activity.adapter = new SelectionAdapter(activity, activity.filterList, new FilterItemListener(activity, 0));
                                activity.gridView.setAdapter(activity.adapter);
                                activity.refreshEmptyState();
                            } else {
                                activity.adapter.notifyItemRangeInserted(activity.filterList.size() - list.size(), list.size());
                            }
                        } else {
                            // An empty successful page marks the end of the list, which stops the
                            // gate above from accepting more.
                            activity.loading = true;
                            activity.refreshEmptyState();
                        }
                    } else {
                        activity.refreshEmptyState();
                    }
                    // Cleared after every handled result, success or not.
                    activity.sideLoaded = false;
                    return;
                }
                return;
            case 1:
                FilterPlaylistActivity activity2 = (FilterPlaylistActivity) target;
                if (activity2.isFinishing()) {
                    return;
                }
                // Same paging rules as kind 0, applied to the playlist filter screen with its own
                // item listener.
                if (Boolean.FALSE.equals(activity2.loading)) {
                    activity2.progressBar.setVisibility(View.GONE);
                    if (str.equals("1")) {
                        if (!list.isEmpty()) {
                            activity2.filterList.addAll(list);
                            activity2.pageNumber++;
                            if (Boolean.FALSE.equals(activity2.refreshing)) {
                                activity2.adapter = new SelectionAdapter(activity2, activity2.filterList, new FilterPlaylistListener(activity2, 0));
                                activity2.gridView.setAdapter(activity2.adapter);
                                activity2.refreshEmptyState();
                            } else {
                                activity2.adapter.notifyItemRangeInserted(activity2.filterList.size() - list.size(), list.size());
                            }
                        } else {
                            activity2.loading = true;
                            activity2.refreshEmptyState();
                        }
                    } else {
                        activity2.refreshEmptyState();
                    }
                    activity2.sideLoaded = false;
                    return;
                }
                return;
            case 2:
                LiveTvActivity liveTvActivity = (LiveTvActivity) target;
                if (liveTvActivity.isFinishing()) {
                    return;
                }
                // The bar is hidden before the refresh check, so it also disappears when the
                // result is discarded.
                liveTvActivity.loadingBar.setVisibility(View.GONE);
                if (Boolean.TRUE.equals(liveTvActivity.isRefreshing)) {
                    return;
                }
                if (str.equals("1")) {
                    if (!list.isEmpty()) {
                        liveTvActivity.listItems.addAll(list);
                        liveTvActivity.pageNumber++;
                        liveTvActivity.setupAdapter();
                    } else {
                        // An empty page sets isRefreshing, so every later result for this screen
                        // returns early above.
                        liveTvActivity.isRefreshing = true;
                        liveTvActivity.updateEmptyState();
                    }
                } else {
                    liveTvActivity.updateEmptyState();
                }
                // Reset after any non-discarded result, whether the status was success or not.
                liveTvActivity.isSearching = Boolean.FALSE;
                return;
            case 5:
                SeriesActivity activity3 = (SeriesActivity) target;
                if (activity3.isFinishing()) return;

                // A failed status or empty category list falls through to resetLayout below.
                activity3.progressDialog.dismiss();
                if (str.equals("1") && !list.isEmpty()) {
                    if (!activity3.episodes.isEmpty()) {
                        activity3.episodes.clear();
                    }
                    // Four fixed entries with ids "00" to "03" always lead the list ahead of the
                    // loaded categories; the loops below treat them by these ids.
                    activity3.episodes.add(new CategoryItem2("00", activity3.getString(2131886215)));
                    activity3.episodes.add(new CategoryItem2("01", activity3.getString(2131886382)));
                    activity3.episodes.add(new CategoryItem2("02", activity3.getString(2131886655)));
                    activity3.episodes.add(new CategoryItem2("03", activity3.getString(2131886656)));
                    activity3.episodes.addAll(list);
                    // A categoryId of "0" maps to an empty sort key; any other id is used as is.
                    activity3.sortKey = activity3.categoryId.equals("0") ? "" : activity3.categoryId;

                    HashMap<String, Integer> catCounts = activity3.dataManager.getSeriesCatCounts();
                    boolean cachedParental = ((SharedPreferences) activity3.dataManager.sharedPreferences).getBoolean("series_cat_counts_parental", false);
                    boolean empty = activity3.dataManager.getAdultPassword().isEmpty();
                    // hasHidden is true whenever an adult password is set, and it decides whether
                    // hidden categories are excluded.
                    boolean hasHidden = !empty;
                    // Cached counts are used when present and made with the same parental state.
                    // Ids missing from the cache get 0.
                    if (!catCounts.isEmpty() && cachedParental == hasHidden) {
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            Integer count = catCounts.get(cat.id);
                            cat.count = (count != null) ? count : 0;
                        }
                    } else {
                        // No cached counts for this parental state: count the series of every category
                        activity3.loadingBar.setVisibility(View.VISIBLE);
                        // Counts series per category_id from the cached series JSON. For items in
                        // categories "5", "5" and "7" this saves {"5": 2, "7": 1}. A parse error
                        // skips this save.
                        String cachedJson = activity3.sessionHelper.getString("json_series", null);
                        if (cachedJson != null) {
                            try {
                                HashMap<String, Integer> catMap = new HashMap<>();
                                JSONArray jsonArr = new JSONArray(cachedJson);
                                for (int j = 0; j < jsonArr.length(); j++) {
                                    String cId = jsonArr.getJSONObject(j).optString("category_id", "");
                                    catMap.put(cId, ((Integer) catMap.getOrDefault(cId, 0)).intValue() + 1);
                                }
                                activity3.dataManager.saveSeriesCatCounts(catMap);
                            } catch (Exception ignored) {}
                        }
                        // With no password the hidden set is empty, and the counting helpers below
                        // receive null instead of a set.
                        HashSet<String> hidden = hasHidden ? activity3.sessionHelper.getHiddenSeriesCategories() : new HashSet<>();
                        int totalCount = 0;
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            String catId = cat.id;
                            // "00" is skipped here and later receives the total of the real
                            // categories.
                            if ("00".equals(catId)) continue;
                            int itemCount = 0;
                            if ("01".equals(catId)) {
                                itemCount = activity3.settingsHelper.countItems("fav_series", hasHidden ? hidden : null);
                            } else if ("02".equals(catId)) {
                                itemCount = activity3.settingsHelper.countItems("recent_series", hasHidden ? hidden : null);
                            } else if ("03".equals(catId)) {
                                int realTotal = activity3.sessionHelper.countSeries(hasHidden ? hidden : null);
                                // The all-series entry shows the smaller of the counted series and
                                // the activity's totalCount.
                                itemCount = Math.min(realTotal, activity3.totalCount);
                            } else {
                                // Ordinary categories read their count from the series_cat_counts
                                // JSON in this preferences file; a missing or unparsable value
                                // gives 0.
                                SharedPreferences sharedPreferences = activity3.sessionHelper.context.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0);
                                sharedPreferences.edit();
                                HashMap<String, Integer> savedCounts = new HashMap<>();
                                String savedJson = sharedPreferences.getString("series_cat_counts", "");
                                if (!savedJson.isEmpty()) {
                                    try {
                                        JSONObject object = new JSONObject(savedJson);
                                        Iterator<String> keys = object.keys();
                                        while (keys.hasNext()) {
                                            String key = keys.next();
                                            savedCounts.put(key, object.getInt(key));
                                        }
                                    } catch (JSONException ignored) {}
                                }
                                itemCount = (Integer) savedCounts.getOrDefault(catId, 0);
                                boolean isHidden = hidden.contains(catId);
                                // A hidden category keeps its own count but is left out of the
                                // total. Example: "5" with 2 and hidden "7" with 1 give "00" a
                                // total of 2.
                                if (!hasHidden || !isHidden) totalCount += itemCount;
                            }
                            cat.count = itemCount;
                        }
                        ((CategoryItem2) activity3.episodes.get(0)).count = totalCount;
                        // The finished counts, including the fixed entries, are saved with the
                        // parental state they were built for, so the cache test above can reuse
                        // them.
                        HashMap<String, Integer> catMap = new HashMap<>();
                        for (Object element : activity3.episodes) {
                            CategoryItem2 cat = (CategoryItem2) element;
                            catMap.put(cat.id, cat.count);
                        }
                        activity3.dataManager.saveSeriesCatCounts(catMap);
                        SharedPreferences.Editor editor = (SharedPreferences.Editor) activity3.dataManager.editor;
                        editor.putBoolean("series_cat_counts_parental", hasHidden);
                        // commit writes synchronously, so the flag is stored before this method
                        // continues.
                        editor.commit();
                        activity3.loadingBar.setVisibility(View.GONE);
                    }
                    // The adapter is created before pinned items are moved; notifyDataSetChanged
                    // below refreshes it after the move.
                    activity3.loader = new CategoryAdapter(activity3, activity3.episodes, new SeriesCallbacks(activity3, 0));
                    ArrayList<CategoryItem2> pinned = new ArrayList<>();
                    // Walking backwards keeps unvisited indices valid while removing. Pinned items
                    // are re-added at the end in their original order: [A, P1, B, P2] becomes [A,
                    // B, P1, P2].
                    for (int k = activity3.episodes.size() - 1; k >= 0; k--) {
                        CategoryItem2 item = (CategoryItem2) activity3.episodes.get(k);
                        if (AppUtils.isPinned(item.name)) {
                            pinned.add(0, item);
                            activity3.episodes.remove(k);
                        }
                    }
                    activity3.episodes.addAll(pinned);
                    activity3.loader.notifyDataSetChanged();
                    activity3.horizontalList.setAdapter(activity3.loader);
                    // Category "0" selects the first entry; any other id is searched for by id,
                    // and if it is absent the first entry is used.
                    if (activity3.categoryId.equals("0")) {
                        activity3.selectedIndex = 0;
                        activity3.loader.selectItem(0);
                    } else {
                        activity3.selectedIndex = -1;
                        for (int k = 0; k < activity3.episodes.size() && activity3.selectedIndex == -1; k++) {
                            if (activity3.categoryId.equals(((CategoryItem2) activity3.episodes.get(k)).id)) activity3.selectedIndex = k;
                        }
                        if (activity3.selectedIndex == -1) activity3.selectedIndex = 0;
                        activity3.loader.setQuery(activity3.categoryId);
                    }
                    // The adapter query is set to the selected entry's id, which may differ from
                    // categoryId when the search fell back to 0.
                    activity3.loader.setQuery(((CategoryItem2) activity3.episodes.get(activity3.selectedIndex)).id);
                    CategoryItem2 currentCategory = (CategoryItem2) activity3.episodes.get(activity3.selectedIndex);
                    // An empty category name falls back to a fixed string for the page title.
                    activity3.pageInfo.setText(currentCategory.name.isEmpty() ? activity3.getString(2131886745) : currentCategory.name);
                    activity3.playSelected();
                    ((EditText) activity3.findViewById(R.id.et_search)).setText("");
                    // Clearing the search field and filtering with "" shows every category again.
                    activity3.loader.getFilter().filter("");
                    LinearLayoutManager layoutManager2 = (LinearLayoutManager) activity3.horizontalList.getLayoutManager();
                    // The position is scrolled on both the layout manager and the list. A
                    // DelayedAction then runs again after 100 ms with the same activity and layout
                    // manager.
                    layoutManager2.scrollToPosition(activity3.selectedIndex);
                    activity3.horizontalList.scrollToPosition(activity3.selectedIndex);
                    activity3.horizontalList.postDelayed(new DelayedAction(22, activity3, layoutManager2), 100L);
                } else {
                    activity3.resetLayout();
                }
                return;
            default:
                // Handles the sign-in-code result; the first returned Channel carries the server
                // URL and credentials.
                SignInCodeActivity signinActivity = (SignInCodeActivity) target;
                if (signinActivity.isFinishing()) {
                    return;
                }
                signinActivity.progressDialog.dismiss();
                // A failed status and an empty list show different messages and stop; no
                // connection is attempted in either case.
                if (!str.equals("1")) {
                    Toasty.makeText(signinActivity, signinActivity.getString(2131886287), 0);
                    return;
                }
                if (list.isEmpty()) {
                    Toasty.makeText(signinActivity, signinActivity.getString(2131886274), 0);
                    return;
                }
                Channel channel = (Channel) list.get(0);
                // Offline devices get a plain toast and no request is started.
                if (!NetworkUtils.isConnected(signinActivity)) {
                    Toast.makeText(signinActivity, signinActivity.getString(2131886279), 0).show();
                    return;
                }
                // Credentials go into the request body, and ChannelLoader posts it to the
                // channel's URL. The ConnectionTask handles the result for the same activity and
                // channel.
                RequestBody requestUrl = AppUtils.buildAuthUrl(channel.userName, channel.password);
                new ChannelLoader(
                    new ConnectionTask(signinActivity, channel, 16, false),
                    channel.url,
                    requestUrl
                ).execute();
                return;
        }
    }

    /**
     * The device's playlists (kind 7, SignInCodeActivity) arrive through PlaylistLoadCallback and
     * take the same path as any other loaded list.
     */
    @Override
    public void onPlaylistsLoaded(String status, ArrayList list) {
        onResult(status, list);
    }

    /**
     * Receives a status and one string value. Kind 8 is the device sign-in screen; every other
     * kind is treated as a SeriesFragment.
     */
    @Override
    public void onResult(String signInState, String value) {
        switch (this.kind) {
            case 8:
                SignInDeviceActivity signInDeviceActivity = (SignInDeviceActivity) target;
                // The value is saved as the expiration date only on status "1", but the device
                // info is shown in every case.
                if ("1".equals(signInState)) {
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) signInDeviceActivity.preferences.editor;
                    editor.putString("app_expiration_date", value);
                    editor.apply();
                }
                signInDeviceActivity.showDeviceInfo();
                return;
            default:
                SeriesFragment fragment = (SeriesFragment) target;
                // A fragment no longer attached to an activity is left untouched, since the calls
                // below need its activity and resources.
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.progressDialog.dismiss();
                // On success the loading flag is cleared and the series date is stamped before
                // DataLoadTask starts the reload.
                if (signInState.equals("1")) {
                    SeriesFragment.setLoading(fragment, false);
                    fragment.settings.putCurrentDate("date_series");
                    new DataLoadTask(fragment).execute();
                    Toast.makeText(fragment.requireActivity(), fragment.getString(2131886119), Toast.LENGTH_SHORT).show();
                } else {
                    Toasty.makeText(fragment.requireActivity(), fragment.getString(2131886287), 0);
                }
                return;
        }
    }

    /**
     * Called with the chosen screen layout; kind 4 applies it directly, any other kind saves it
     * from the settings screen.
     */
    public void onScreenSelected(int screen) {
        switch (this.kind) {
            case 4:
                MultipleScreenActivity multipleScreenActivity = (MultipleScreenActivity) target;
                multipleScreenActivity.selectScreen(screen);
                return;
            default:
                SettingMultiScreenActivity settingActivity = (SettingMultiScreenActivity) target;
                // The choice is stored as screen_data with apply, which writes in the background.
                SharedPreferences.Editor editor = (SharedPreferences.Editor) settingActivity.settings.editor;
                editor.putInt("screen_data", screen);
                editor.apply();
                // One view is hidden and another shown right after saving, before the deferred
                // step runs.
                settingActivity.findViewById(2131362990).setVisibility(View.GONE);
                settingActivity.findViewById(2131362649).setVisibility(View.VISIBLE);
                // A Handler created without a looper uses the calling thread's looper, so this
                // must run on a looper thread such as the UI thread; the follow-up runs after 500
                // ms.
                new Handler().postDelayed(new DeferredActionRunnable(this, 20), 500L);
                return;
        }
    }

}
