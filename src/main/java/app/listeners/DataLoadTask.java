/*
 * Runs one of nine loading or saving jobs, picked by the mode fixed in the constructor that built
 * it. Each constructor stores its inputs in the shared owner, primary and secondary fields, and
 * each lifecycle override switches on mode to read them back with the right casts. onPreExecute
 * shows a progress indicator or signals a start callback. doInBackground does the database,
 * preference or network work and returns a status string, usually "1" for success and "0" for
 * failure. onPostExecute reads that string and updates the screen or forwards results to the
 * caller's callback.
 */
package app.listeners;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.ThemoviedbAPI;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapters.DpadItemAdapter;
import app.adapters.ItemFilter;
import app.adapters.PosterAdapter;
import androidx.recyclerview.widget.DefaultItemAnimator;
import app.callbacks.PlaylistLoadCallback;
import app.callbacks.PlaylistLoader;
import app.comparators.SortComparator;
import core.StringCipher;
import app.fragments.MoviesFragment;
import app.fragments.SeriesFragment;
import app.models.CastMember;
import models.CategoryItem2;
import app.models.Channel;
import app.models.ChannelItem;
import app.models.Poster;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import okhttp3.RequestBody;
import app.prefs.AppSettings;
import state.AppState;
import app.tasks.DispatchRunnable;
import actions.ClickListener;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.SettingClearDataActivity;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.neoplayer.activity.LauncherActivity;
import utils.ActivityUtils;
import melnevik.galtaza.utils.helper.AppHelper;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class DataLoadTask extends BaseTask {

    /**
     * The meaning of these four fields depends on mode: owner is usually the screen or callback
     * holder, primary and secondary are its inputs or its output lists, and every switch casts
     * them to the types its own constructor stored.
     */
    public final int mode;
    public final Object owner;
    public final Object primary;
    public final Object secondary;

    /**
     * Used for mode 0, where owner must be an AddSingleURLActivity, and for mode 3, where owner
     * must be a SettingClearDataActivity; for mode 3, primary is the data key to clear and
     * secondary is the label shown in the success toast.
     */
    public DataLoadTask(ThemedActivity mView, String tempUrl, String tempName, int mode) {
        this.mode = mode; this.owner = mView; this.primary = tempUrl; this.secondary = tempName;
    }

    /**
     * Mode 4 keeps the dispatcher as owner, so the launcher screen is reached through its target,
     * and holds two preference helpers used by isUpdateDue and the three update methods.
     */
    public DataLoadTask(LauncherActivity mView, CallbackDispatcher callback) {
        this.mode = 4; owner = callback; secondary = new AppSettings(mView, 9); primary = new AppHelper(mView);
    }

    /**
     * Mode 5 collects posters into the list held in owner and passes that list to the loader
     * callback when the task finishes.
     */
    public DataLoadTask(PlaylistLoader callback, RequestBody apiRequest) {
        this.mode = 5; owner = new ArrayList<Poster>(); secondary = callback; primary = apiRequest;
    }

    /**
     * Mode 6 works like mode 5 but builds Channel entries for the playlist callback.
     */
    public DataLoadTask(PlaylistLoadCallback callback, RequestBody apiRequest) {
        this.mode = 6; owner = new ArrayList<Channel>(); secondary = callback; primary = apiRequest;
    }

    /**
     * Mode 7 uses primary for the category list and secondary for the item list; both start empty
     * and are filled in doInBackground.
     */
    public DataLoadTask(MoviesFragment mView) {
        this.mode = 7; owner = mView; primary = new ArrayList<>(); secondary = new ArrayList<>();
    }

    public DataLoadTask(SeriesFragment mView) {
        this.mode = 8; owner = mView; primary = new ArrayList<>(); secondary = new ArrayList<>();
    }

    /**
     * Mode 1 fills the cast list in secondary for the given movie id.
     */
    public DataLoadTask(DetailsMovieActivity stats, String movieId) {
        this.mode = 1; owner = stats; primary = movieId; secondary = new ArrayList<CastMember>();
    }

    /**
     * Mode 2 collects channels into secondary; the activity's loadStage decides which set is
     * loaded, and primary is only read for a single category.
     */
    public DataLoadTask(EPGTwoActivity stats, String categoryId) {
        this.mode = 2; owner = stats; primary = categoryId; secondary = new ArrayList<ChannelItem>();
    }

    private final void reset() { }

    @Override
    public final void onPreExecute() {
        // The default branch serves mode 8, and also any mode value no constructor sets.
        switch (mode) {
            // Turns the form's progress state off and shows the blocking dialog until
            // onPostExecute dismisses it.
            case 0:
                AddSingleURLActivity.toggleProgress((AddSingleURLActivity) owner, false);
                ((AddSingleURLActivity) owner).progressDialog.show();
                break;
            // Shows the cast section with its placeholder view while the list itself stays hidden;
            // onPostExecute swaps them once it has data.
            case 1:
                ((DetailsMovieActivity) owner).findViewById(R.id.rel_casts).setVisibility(View.VISIBLE);
                ((DetailsMovieActivity) owner).findViewById(R.id.layel_offline_view).setVisibility(View.VISIBLE);
                ((DetailsMovieActivity) owner).findViewById(R.id.recycler_movie_casts).setVisibility(View.GONE);
                break;
            case 2:
                ((EPGTwoActivity) owner).loadingBar.setVisibility(View.VISIBLE);
                break;
            case 3:
                break;
            // The launcher activity is reached through the dispatcher's target because this
            // constructor stores the dispatcher, not the activity, in owner.
            case 4:
                ((LauncherActivity) ((CallbackDispatcher) owner).target)
                        .progressBar.setVisibility(View.VISIBLE);
                break;
            case 5: ((PlaylistLoader) secondary).onStart(); break;
            case 6: ((PlaylistLoadCallback) secondary).onStart(); break;
            case 7: ((MoviesFragment) owner).progressBar.setVisibility(View.VISIBLE); break;
            default: ((SeriesFragment) owner).progressBar.setVisibility(View.VISIBLE); break;
        }
    }

    @Override
    public final String doInBackground() {
        // Starts at "1" (success); each branch lowers it to "0" on failure, and mode 4 can also
        // return "2" when no update is due.
        String resp = "1";
        switch (mode) {
            case 0:
                try {
                    DatabaseHelper database = ((AddSingleURLActivity) owner).database;
                    String name = (String) secondary;
                    String url = (String) primary;
                    StringCipher cipher = database.cipher;
                    try {
                        String encryptedName = cipher.encrypt(name);
                        // Spaces in the URL become %20 before encryption, so the stored value is
                        // already escaped when it is decrypted later.
                        String encryptedUrl = cipher.encrypt(url.replace(" ", "%20"));
                        ContentValues values = new ContentValues();
                        values.put("any_name", encryptedName);
                        values.put("single_url", encryptedUrl);
                        // Both values are stored encrypted in the "single" table under the columns
                        // any_name and single_url.
                        database.database.insert("single", null, values);
                    } catch (Exception e) {
                        // a failed insert is reported as an error
                        resp = "0";
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
            case 1:
                try {
                    String response = "";
                    // An absent key reads as an empty string rather than null, so the check below
                    // passes and the request is still made with that empty key.
                    String tmdbAPIKey = ((SharedPreferences) ((DetailsMovieActivity) owner).apiHelper.sharedPreferences)
                            .getString("tmdb_key", "");
                    if (primary != null && tmdbAPIKey != null) {
                        response = AppUtils.fetchTmdbJson(ThemoviedbAPI.getMovieCredits((String) primary), tmdbAPIKey);
                    }
                    // If no request was made the response is empty and this parse throws, which
                    // turns the result into "0".
                    JSONObject mainJson = new JSONObject(response);
                    JSONArray jsonArray = mainJson.getJSONArray("cast");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // The value is not kept, but getString throws when "id" is missing, which
                        // stops the loop and reports "0" while keeping any members already added.
                        objJson.getString("id");
                        String name = objJson.getString("name");
                        // An empty profile path is stored as the literal text "null"; any other
                        // path has its spaces escaped as %20.
                        String propic = objJson.getString("profile_path").isEmpty() ? "null" : objJson.getString("profile_path").replace(" ", "%20");
                        ((ArrayList<CastMember>) secondary).add(new CastMember(name, propic));
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
            case 2: {
                ArrayList<ChannelItem> output = (ArrayList<ChannelItem>) secondary;
                EPGTwoActivity activity = (EPGTwoActivity) owner;
                try {
                    // Stage 1 loads favourite channels and reverses them, so the last stored
                    // favourite appears first.
                    if (activity.loadStage == 1) {
                        output.addAll(activity.favoritesHelper.getChannels("fav_live",
                                activity.settingsHelper.getBoolean("live_order")));
                        // The emptiness guard makes no difference to reversing; an empty result
                        // later becomes "0" through the check after the stages.
                        if (!output.isEmpty())
                            Collections.reverse(output);
                    } else if (activity.loadStage == 2) {
                        output.addAll(activity.favoritesHelper.getChannels("recent_live",
                                activity.settingsHelper.getBoolean("live_order")));
                        // Hidden-channel filtering only runs when an adult password is set; with
                        // no password every recent channel is shown.
                        if (!activity.userSession.getAdultPassword().isEmpty()) {
                            ArrayList filteredList = EPGTwoActivity.filterHiddenChannels(activity, output);
                            output.clear();
                            output.addAll(filteredList);
                        }
                        if (!output.isEmpty())
                            Collections.reverse(output);
                    } else if (activity.loadStage == 3) {
                        // Stage 3 copies every stored channel, sorts them with comparator 20 and
                        // reverses the order, then keeps at most liveLimit of them.
                        ArrayList<ChannelItem> allChannels = new ArrayList<ChannelItem>(activity.settingsHelper.getChannels());
                        if (allChannels.isEmpty()) return "0";

                        Collections.sort(allChannels, new SortComparator(20));
                        Collections.reverse(allChannels);

                        ArrayList<ChannelItem> input = new ArrayList<ChannelItem>();
                        int liveLimit = activity.userSession.getLiveLimit();

                        // With a password set, channels in hidden categories are skipped and the
                        // loop stops once liveLimit channels are kept, so with a limit of 50 and
                        // 120 channels only the first 50 visible ones are taken in sorted order.
                        if (!activity.userSession.getAdultPassword().isEmpty()) {
                            HashSet hiddenChannelIds = new AppHelper(activity).getHiddenLiveCategories();
                            int count = 0;
                            for (ChannelItem item : allChannels) {
                                if (!hiddenChannelIds.contains(item.categoryId)) {
                                    input.add(item);
                                    count++;
                                    if (count == liveLimit) break;
                                }
                            }
                        } else {
                            // Without a password the first liveLimit sorted channels are taken
                            // directly; min guards against a list shorter than the limit.
                            input.addAll(allChannels.subList(0, Math.min(liveLimit, allChannels.size())));
                        }
                        output.addAll(input);
                    } else if (activity.loadStage == 4) {
                        // Stage 4 is the "All" view: it gathers channels from every category into
                        // the activity's pendingChannels and shows only the first page.
                        List<CategoryItem2> categories = activity.settingsHelper.getCategoryList("json_live_cat", "");
                        ArrayList<CategoryItem2> allCategories = (categories != null)
                                ? new ArrayList<CategoryItem2>(categories)
                                : new ArrayList<CategoryItem2>();

                        // pendingChannels is shared with the activity and the adapter built in
                        // onPostExecute, so it is rebuilt from scratch on every stage 4 load.
                        activity.pendingChannels.clear();
                        boolean noAdultPassword = activity.userSession.getAdultPassword().isEmpty();

                        for (CategoryItem2 cat : allCategories) {
                            if (!AppUtils.isReservedCategoryId(cat.id)) {
                                // Reserved category ids are always skipped, and adult-named
                                // categories are skipped only when an adult password is set.
                                if (noAdultPassword || !AppUtils.isAdult(cat.name)) {
                                    ArrayList catChannels = activity.settingsHelper.getChannelsByCategory(cat.id);
                                    activity.pendingChannels.addAll(catChannels);
                                }
                            }
                        }

                        // The list is replaced, not changed in place, so the activity's field
                        // points at the filtered copy from here on.
                        if (!noAdultPassword) {
                            activity.pendingChannels = EPGTwoActivity.filterHiddenChannels(activity, activity.pendingChannels);
                        }

                        if (Boolean.TRUE.equals(activity.settingsHelper.getBoolean("live_order"))) {
                            Collections.reverse(activity.pendingChannels);
                        }

                        // At most 200 channels go into the first page: with 350 pending, output
                        // gets indexes 0 to 199 and the full 350 remain in pendingChannels for the
                        // adapter.
                        int initialCount = Math.min(200, activity.pendingChannels.size());
                        // An empty pending list ends stage 4 with "0" before anything is copied
                        // into output.
                        if (activity.pendingChannels.isEmpty()) return "0";

                        output.addAll(activity.pendingChannels.subList(0, initialCount));
                        // Marks stage 4 as handled; onPostExecute sets this flag again from
                        // loadStage.
                        activity.keyHandled = true;
                    } else {
                        // Any other stage loads the single category whose id is in primary, and
                        // looks up that category's name so it can be tested as adult.
                        ArrayList liveList = activity.settingsHelper
                                .getChannelsByCategory((String) primary);
                        String catName = "";
                        for (Object item : activity.menuItems) {
                            CategoryItem2 cat = (CategoryItem2) item;
                            if (cat.id.equals(primary)) {
                                catName = cat.name;
                                break;
                            }
                        }
                        boolean is18 = AppUtils.isAdult(catName);
                        boolean toEmpty = activity.userSession.getAdultPassword().isEmpty();

                        output.addAll(liveList);
                        // Hidden channels are filtered out only when a password is set and the
                        // category itself is not adult-named.
                        if (!toEmpty && !is18) {
                            ArrayList filteredList = EPGTwoActivity.filterHiddenChannels(activity, output);
                            output.clear();
                            output.addAll(filteredList);
                        }
                        if (Boolean.TRUE.equals(activity.settingsHelper.getBoolean("live_order")))
                            Collections.reverse(output);
                    }

                    // Every stage ends here: a non-empty output gives "1"; an empty output or any
                    // exception falls through to "0".
                    if (!output.isEmpty())
                        return resp;
                } catch (Exception e) {
                    // any failure is reported as no content
                }
                return "0";
            }
            case 3:
                try {
                    String sortBy = (String) primary;
                    SettingClearDataActivity activity = (SettingClearDataActivity) owner;
                    activity.storage.clearData(sortBy);

                    // Clearing recent live data also removes the live_cat_counts entry from the
                    // named preferences file; commit writes it before the method returns.
                    if ("recent_live".equals(sortBy)) {
                        SharedPreferences.Editor editor = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE).edit();
                        editor.remove("live_cat_counts");
                        editor.commit();
                    } else if ("recent_movie".equals(sortBy)) {
                        AppSettings settings = new AppSettings(activity, 9);
                        HashMap movieCounts = settings.getMovieCatCounts();

                        if (!movieCounts.isEmpty()) {
                            // Moves the count under "02" out of the total under "00" and sets "02"
                            // to zero, never letting "00" go below zero: with 00=40 and 02=12 the
                            // result is 00=28, while 00=5 and 02=12 gives 00=0.
                            int recentToRemove = (Integer) movieCounts.getOrDefault("02", 0);
                            movieCounts.put("02", 0);
                            movieCounts.put("00", Math.max(0, ((Integer) movieCounts.getOrDefault("00", 0)) - recentToRemove));
                            settings.saveMovieCatCounts(movieCounts);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                    resp = "0"; // Signals error
                }
                return resp;
            case 4:
                try {
                    // When an update is due, a new timestamp is saved first and then series, movie
                    // and live streams are refreshed in that order; each update method handles its
                    // own failures.
                    if (isUpdateDue()) {
                        ((AppHelper) primary).putString("update_date",
                                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
                        updateSeriesStreams();
                        updateMovieStreams();
                        updateLiveStreams();
                    } else {
                        // "2" tells the caller the update was skipped; onPostExecute moves to the
                        // home screen for every result, "2" included.
                        resp = "2"; // Signals skipped update
                    }
                } catch (Exception e) {
                    resp = "0"; // Signals runtime error
                }
                return resp;
            case 5:
                try {
                    // Posts the prepared request body and expects a JSON object whose
                    // NEMOSOFTS_APP array holds one entry per item.
                    String result = AppUtils.postRequest("https://media-panel.example/panel/api", (RequestBody) primary);
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("NEMOSOFTS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        // Entries without a "success" key are posters; entries with one must also
                        // contain "MSG", because getString throws on a missing key and the loop
                        // then ends with "0".
                        if (!objJson.has("success")) {
                            ((ArrayList<Poster>) owner).add(new Poster(objJson.getString("poster_image")));
                        } else {
                            objJson.getString("success");
                            objJson.getString("MSG");
                        }
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
            case 6:
                try {
                    String result = AppUtils.postRequest("https://media-panel.example/panel/api", (RequestBody) primary);
                    JSONObject mainJson = new JSONObject(result);
                    JSONArray jsonArray = mainJson.getJSONArray("NEMOSOFTS_APP");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);

                        if (!objJson.has("success")) {
                            objJson.getString("id");
                            String type = objJson.getString("user_type");
                            // A missing or empty playlist name both fall back to "Unnamed
                            // Playlist"; status defaults to "1" and pin_enable to "0".
                            String title = objJson.optString("playlist_name", "Unnamed Playlist");
                            if (title.isEmpty()) title = "Unnamed Playlist";
                            String userName = objJson.getString("user_name");
                            String userPassword = objJson.getString("user_password");
                            String url = objJson.getString("dns_base");
                            String status = objJson.optString("status", "1");

                            // device_id and activation_code are read but not stored in the
                            // Channel, and a missing key is allowed here because has() is checked
                            // first.
                            if (objJson.has("device_id")) {
                                objJson.getString("device_id");
                            } else if (objJson.has("activation_code")) {
                                objJson.getString("activation_code");
                            }

                            String pinEnable = objJson.optString("pin_enable", "0");

                            ((ArrayList<Channel>) owner).add(new Channel(type, title, userName, userPassword, url, status, pinEnable
                            ));
                        } else {
                            objJson.getString("success");
                            objJson.getString("MSG");
                        }
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
            case 7:
                try {
                    MoviesFragment fragment = (MoviesFragment) owner;
                    ArrayList data = (ArrayList) primary;
                    ArrayList items = (ArrayList) secondary;
                    ArrayList mItems = fragment.categoryRows;
                    // Fills the category list and the full movie list, then sorts the movies with
                    // comparator 22 and reverses them before they are grouped into rows.
                    data.addAll(fragment.helper.getCategoryList("json_movie_cat"));
                    items.addAll(fragment.helper.getAllMovies());
                    if (!items.isEmpty()) {
                        Collections.sort(items, new SortComparator(22));
                        Collections.reverse(items);
                    }
                    // Without categories or movies there is nothing to show, so "0" is returned
                    // and onPostExecute shows the no-content message.
                    if (data.isEmpty() || items.isEmpty()) return "0";
                    fragment.prepareRows(mItems, items);
                    // The fragment's rows are prepared and then filled from the categories and the
                    // sorted movies; the same categoryRows list is read back below.
                    MoviesFragment.buildCategoryRows(data, mItems, items);
                    if (!mItems.isEmpty()) {
                        // Each page shows five rows: page 1 takes rows 0 to 4 and page 2 takes
                        // rows 5 to 9, and min keeps the last page within the row count.
                        int start = (fragment.page - 1) * 5;
                        int end = Math.min(start + 5, mItems.size());
                        for (int i = start; i < end; i++) {
                            fragment.visibleRows.add((CategoryItem2) mItems.get(i));
                        }
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
            default:
                try {
                    SeriesFragment fragment = (SeriesFragment) owner;
                    ArrayList data = (ArrayList) primary;
                    ArrayList items = (ArrayList) secondary;
                    ArrayList mItems = fragment.categoryRows;
                    // Same steps as the movie branch, using series data, comparator 23 and the
                    // series fragment's rows.
                    data.addAll(fragment.helper.getCategoryList("json_series_cat"));
                    items.addAll(fragment.helper.getSeries());
                    if (!items.isEmpty()) {
                        Collections.sort(items, new SortComparator(23));
                        Collections.reverse(items);
                    }
                    if (data.isEmpty() || items.isEmpty()) return "0";
                    fragment.prepareRows(mItems, items);
                    SeriesFragment.buildCategoryRows(data, mItems, items);
                    if (!mItems.isEmpty()) {
                        int start = (fragment.page - 1) * 5;
                        int end = Math.min(start + 5, mItems.size());
                        for (int i = start; i < end; i++) {
                            fragment.visibleRows.add((CategoryItem2) mItems.get(i));
                        }
                    }
                } catch (Exception e) {
                    resp = "0";
                }
                return resp;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // Nothing is touched once the activity is finishing, so a late result cannot
                // update a closed screen.
                if (!((AddSingleURLActivity) owner).isFinishing()) {
                    ((AddSingleURLActivity) owner).progressDialog.dismiss();
                    if (((String) result).equals("1")) {
                        ((AddSingleURLActivity) owner).prefs.setLoginType("single_stream");
                        // On success the login type is saved as single_stream and the next screen
                        // step runs on the main looper after 500 ms.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new AddSingleURLUiTask((AddSingleURLActivity) owner, 1), 500);
                    } else {
                        // On failure the form's progress state is restored so the user can try
                        // again, and an error toast is shown.
                        AddSingleURLActivity.toggleProgress((AddSingleURLActivity) owner, true);
                        Toasty.makeText((AddSingleURLActivity) owner, ((AddSingleURLActivity) owner).getString(R.string.err_data), 0);
                    }
                }
                break;
            case 1:
                if (!((DetailsMovieActivity) owner).isFinishing()) {
                    ((DetailsMovieActivity) owner).findViewById(R.id.layel_offline_view).setVisibility(View.GONE);
                    // On "0" only the placeholder is hidden, and the cast section keeps the
                    // visibility set in onPreExecute.
                    if (((String) result).equals("1")) {
                        ArrayList<CastMember> castsListItems = (ArrayList<CastMember>) secondary;
                        // An empty cast list hides the whole section instead of showing an empty
                        // horizontal list.
                        if (castsListItems != null && !castsListItems.isEmpty()) {
                            RecyclerView casts = ((DetailsMovieActivity) owner).findViewById(R.id.recycler_movie_casts);
                            casts.setLayoutManager(new LinearLayoutManager(
                                    ((DetailsMovieActivity) owner), RecyclerView.HORIZONTAL, false));
                            casts.setItemAnimator(new DefaultItemAnimator());
                            casts.setAdapter(new PosterAdapter(castsListItems, new ClickListener(27,
                                    (DetailsMovieActivity) owner, castsListItems), 1));
                            ((DetailsMovieActivity) owner).findViewById(R.id.rel_casts).setVisibility(View.VISIBLE);
                            ((DetailsMovieActivity) owner).findViewById(R.id.recycler_movie_casts).setVisibility(View.VISIBLE);
                        } else {
                            ((DetailsMovieActivity) owner).findViewById(R.id.rel_casts).setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case 2:
                if (!((EPGTwoActivity) owner).isFinishing()) {
                    ((EPGTwoActivity) owner).loadingBar.setVisibility(View.GONE);
                    // Only stage 4 keeps pendingChannels, because the adapter built below pages
                    // through that full list.
                    if (((EPGTwoActivity) owner).loadStage != 4) {
                        ((EPGTwoActivity) owner).pendingChannels.clear();
                    } else {
                        Log.d("EPGTwoActivity", "Kept masterChannels for All: size=" + ((EPGTwoActivity) owner).pendingChannels.size());
                    }

                    ((EPGTwoActivity) owner).keyHandled = ((EPGTwoActivity) owner).loadStage == 4;
                    ((EPGTwoActivity) owner).channelList.clear();
                    ((EPGTwoActivity) owner).channelList.addAll((ArrayList<ChannelItem>) secondary);

                    // An empty list shows the empty view, and the player's progress indicator
                    // depends on the player's state: it is hidden while the player is playing or
                    // in state 2.
                    if (((EPGTwoActivity) owner).channelList.isEmpty()) {
                        ((EPGTwoActivity) owner).emptyView.setVisibility(View.VISIBLE);
                        ((EPGTwoActivity) owner).findViewById(R.id.progress_bar_centered).setVisibility(View.GONE);

                        if (((EPGTwoActivity) owner).player != null && (((EPGTwoActivity) owner).player.isPlaying() ||
                                ((EPGTwoActivity) owner).player.getPlaybackState() == 2)) {
                            ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                        } else {
                            // It is also hidden for any state other than 1 and 4; for those
                            // states, or with no player, it is shown and any existing player is
                            // stopped.
                            if (((EPGTwoActivity) owner).player != null && ((EPGTwoActivity) owner).player.getPlaybackState() != 1 &&
                                    ((EPGTwoActivity) owner).player.getPlaybackState() != 4) {
                                ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                            } else {
                                ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.VISIBLE);
                                if (((EPGTwoActivity) owner).player != null) {
                                    ((EPGTwoActivity) owner).player.stop();
                                }
                            }
                        }

                    } else {
                        ((EPGTwoActivity) owner).emptyView.setVisibility(View.GONE);
                        ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                    }

                    // The old adapter is dropped and a new one built on every load, so it always
                    // matches the current channelList.
                    if (((EPGTwoActivity) owner).liveAdapter != null) {
                        ((EPGTwoActivity) owner).liveAdapter = null;
                    }

                    // Stage 4 with pending channels gives the adapter the full pending list and
                    // listener variant 0; every other case passes null and variant 1.
                    if (((EPGTwoActivity) owner).loadStage == 4 && !((EPGTwoActivity) owner).pendingChannels.isEmpty()) {
                        ((EPGTwoActivity) owner).liveAdapter = new DpadItemAdapter(((EPGTwoActivity) owner), ((EPGTwoActivity) owner).channelList,
                                ((EPGTwoActivity) owner).pendingChannels,
                                new ItemClickListener((EPGTwoActivity) owner, 0),
                                ((EPGTwoActivity) owner).liveList);
                    } else {
                        ((EPGTwoActivity) owner).liveAdapter = new DpadItemAdapter(((EPGTwoActivity) owner), ((EPGTwoActivity) owner).channelList,
                                null,
                                new ItemClickListener((EPGTwoActivity) owner, 1),
                                ((EPGTwoActivity) owner).liveList);
                    }

                    ((EPGTwoActivity) owner).liveAdapter.tempItems.clear();
                    ((EPGTwoActivity) owner).liveList.setAdapter(((EPGTwoActivity) owner).liveAdapter);
                    ((EPGTwoActivity) owner).liveList.setFocusableInTouchMode(true);
                    ((EPGTwoActivity) owner).liveList.setFocusable(true);
                    ((EPGTwoActivity) owner).findViewById(R.id.btnLeftArrow).setOnClickListener(new EpgNavigationListener((EPGTwoActivity) owner, 3));
                    // In touch mode the list gives up focus; otherwise it stays focusable for key
                    // navigation.
                    if (((EPGTwoActivity) owner).liveList.isInTouchMode()) {
                        ((EPGTwoActivity) owner).liveList.clearFocus();
                    }

                    ((EditText) ((EPGTwoActivity) owner).findViewById(R.id.edt_search)).setText("");
                    // The search box is emptied and an empty filter is run, so the new list starts
                    // unfiltered.
                    new ItemFilter(((EPGTwoActivity) owner).liveAdapter, 4).filter("");

                    // The short EPG is reloaded only when a channel is currently selected.
                    if (((EPGTwoActivity) owner).currentChannel != null) {
                        ((EPGTwoActivity) owner).loadShortEpg();
                    }

                    if (!((EPGTwoActivity) owner).channelList.isEmpty()) {
                        ((EPGTwoActivity) owner).emptyView.setVisibility(View.GONE);
                        ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                        // Looks for the current stream in the displayed list; -1 means not found,
                        // including when no stream id is set.
                        int foundIndex = -1;
                        String targetStreamId = ((EPGTwoActivity) owner).currentStreamId;

                        if (!targetStreamId.isEmpty()) {
                            for (int i = 0; i < ((EPGTwoActivity) owner).channelList.size(); i++) {
                                if (((ChannelItem) ((EPGTwoActivity) owner).channelList.get(i)).streamId.equals(targetStreamId)) {
                                    foundIndex = i;
                                    break;
                                }
                            }
                        }
                        ((EPGTwoActivity) owner).currentIndex = foundIndex;

                        // For the "All" category, look the channel up in the adapter's full or filtered list
                        if (foundIndex == -1 && ((EPGTwoActivity) owner).loadStage == 4) {
                            // For stage 4 the search falls back to the adapter's filtered list, or
                            // its visible list when nothing is filtered.
                            ArrayList currentFilteredList = ((EPGTwoActivity) owner).liveAdapter.tempItems.isEmpty()
                                    ? ((EPGTwoActivity) owner).liveAdapter.visibleItems
                                    : ((EPGTwoActivity) owner).liveAdapter.tempItems;

                            int fallbackIndex = -1;
                            for (int i = 0; i < currentFilteredList.size(); i++) {
                                if (((ChannelItem) currentFilteredList.get(i)).streamId.equals(((EPGTwoActivity) owner).currentStreamId)) {
                                    fallbackIndex = i;
                                    break;
                                }
                            }

                            // Only use the position if it lies within the displayed page
                            if (fallbackIndex != -1 && fallbackIndex < ((EPGTwoActivity) owner).channelList.size()) {
                                ((EPGTwoActivity) owner).currentIndex = fallbackIndex;
                            } else if (fallbackIndex != -1) {
                                // A position past the first page is only logged, so currentIndex
                                // stays -1 and nothing is auto-focused.
                                Log.d("EPGTwoActivity", "Channel not in initial page (pos " + fallbackIndex + " >= " +
                                    ((EPGTwoActivity) owner).channelList.size() + "), skipping auto-focus - avoid OOM");
                            }
                        }
                        // A found channel is selected; otherwise, when a load is pending or no
                        // stream is set, the first channel is selected and opened.
                        if (((EPGTwoActivity) owner).currentIndex != -1) {
                            ((EPGTwoActivity) owner).liveAdapter.setSelectedPosition(((EPGTwoActivity) owner).currentIndex);
                        } else if (((EPGTwoActivity) owner).pendingLoad || ((EPGTwoActivity) owner).currentStreamId.isEmpty()) {
                            ((EPGTwoActivity) owner).currentIndex = 0;
                            ((EPGTwoActivity) owner).liveAdapter.setSelectedPosition(0);
                            // currentIndex was just set to 0 and the list is non-empty, so the
                            // bounds check passes and channel 0 is selected.
                            int lastIndex = ((EPGTwoActivity) owner).currentIndex;
                            if (lastIndex >= 0 && lastIndex < ((EPGTwoActivity) owner).channelList.size()) ((EPGTwoActivity) owner).selectChannel(
                                    (ChannelItem) ((EPGTwoActivity) owner).channelList.get(lastIndex));
                        }
                    } else {
                        ((EPGTwoActivity) owner).currentIndex = -1;
                        ((EPGTwoActivity) owner).emptyView.setVisibility(View.VISIBLE);
                        ((EPGTwoActivity) owner).findViewById(R.id.progress_bar_centered).setVisibility(View.GONE);

                        // Repeats the empty-list player handling above, then posts a follow-up
                        // dispatch on the category list after 100 ms.
                        if (((EPGTwoActivity) owner).player != null && (((EPGTwoActivity) owner).player.isPlaying() ||
                                ((EPGTwoActivity) owner).player.getPlaybackState() == 2)) {
                            ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                        } else {
                            if (((EPGTwoActivity) owner).player != null && ((EPGTwoActivity) owner).player.getPlaybackState() != 1 &&
                                    ((EPGTwoActivity) owner).player.getPlaybackState() != 4) {
                                ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.GONE);
                            } else {
                                ((EPGTwoActivity) owner).findViewById(R.id.live_player_progress_bar).setVisibility(View.VISIBLE);
                                if (((EPGTwoActivity) owner).player != null) {
                                    ((EPGTwoActivity) owner).player.stop();
                                }
                            }
                        }

                        ((EPGTwoActivity) owner).categoryList.postDelayed(new DispatchRunnable(this, 22), 100);
                    }

                    // A pending load moves focus to the date control before the pending and media
                    // flags are cleared.
                    if (((EPGTwoActivity) owner).pendingLoad) {
                        ((EPGTwoActivity) owner).findViewById(R.id.calendar_date).requestFocus();
                    }

                    ((EPGTwoActivity) owner).pendingLoad = false;
                    ((EPGTwoActivity) owner).mediaReady = false;
                    // Restores normal focus for the live layout's children once loading is done.
                    ViewGroup container = ((EPGTwoActivity) owner).findViewById(R.id.livetv_layout);
                    if (container != null) {
                        container.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    }
                }
                break;
            case 3:
                // Handle clear data result
                String clearResult = (String) result;
                // The activity is only touched if it is not finishing; the success toast adds "
                // Success" to the label held in secondary.
                SettingClearDataActivity activity = (SettingClearDataActivity) owner;
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();
                    if ("1".equals(clearResult)) {
                        Toasty.makeText(activity, (String) secondary + " Success", 1);
                    } else {
                        Toasty.makeText(activity, "Error during clear", 0);
                    }
                }
                break;
            case 4:
                // The launcher goes home for every result, and shutdown() runs whether or not the
                // activity is still alive.
                LauncherActivity launcher = (LauncherActivity) ((CallbackDispatcher) owner).target;
                if (!launcher.isFinishing()) {
                    launcher.progressBar.setVisibility(View.GONE);
                    ActivityUtils.goHome(launcher);
                }
                shutdown();
                break;
            // The callback gets the status and the poster list even on "0", so it may receive a
            // partly filled list.
            case 5:
                // Pass result to callback
                ((PlaylistLoader) secondary).onEnd((String) result, (ArrayList<Poster>) owner);
                break;
            case 6:
                ((PlaylistLoadCallback) secondary).onPlaylistsLoaded((String) result, (ArrayList<Channel>) owner);
                break;
            // On failure the date_movies preference is cleared; updateMovieStreams skips its
            // refresh while that preference is empty.
            case 7:
                if (((MoviesFragment) owner).getActivity() != null) {
                    if (((String) result).equals("1")) {
                        ((MoviesFragment) owner).displayRows();
                    } else {
                        ((MoviesFragment) owner).progressBar.setVisibility(View.GONE);
                        ((MoviesFragment) owner).settings.clearPref("date_movies");
                        Toasty.makeText(((MoviesFragment) owner).getActivity(), ((MoviesFragment) owner).getString(R.string.err_no_content), 0);
                    }
                }
                break;
            default:
                // Same as the movie case, and it also records whether content exists in
                // hasContent.
                SeriesFragment fragment = (SeriesFragment) owner;
                if (fragment.getActivity() != null) {
                    if (((String) result).equals("1")) {
                        fragment.displayRows();
                        fragment.hasContent = true;
                    } else {
                        fragment.hasContent = false;
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.settings.clearPref("date_series");
                        Toasty.makeText(fragment.getActivity(), fragment.getString(R.string.err_no_content), 0);
                    }
                }
        }
    }

    /**
     * On the first run there is no saved date, so the current time is saved and an update is due
     * at once. After that an update is due only when more whole hours than the add_data setting
     * (default 5) have passed.
     */
    public boolean isUpdateDue() {
        boolean isAutoUpdate;
        if (((AppHelper) primary).getString("update_date", "").isEmpty()) {
            ((AppHelper) primary).putString("update_date",
                    new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(Calendar.getInstance().getTime()));
            isAutoUpdate = true;
        } else {
            String updateDate = ((AppHelper) primary).getString("update_date", "");
            int updateHours = ((SharedPreferences) ((AppSettings) secondary).sharedPreferences).getInt("add_data", 5);
            try {
                isAutoUpdate = false;
                if (!updateDate.isEmpty()) {
                    Date date = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(updateDate);
                    // Whole hours are truncated: saved at 10:00 and checked at 16:30 gives 6 > 5,
                    // so it is due; at 15:59 it gives 5, so it is not.
                    int hoursPassed = (int) ((new Date().getTime() - date.getTime()) / 1000L / 3600L);
                    isAutoUpdate = hoursPassed > updateHours;
                }
            } catch (Exception e) {
                isAutoUpdate = false;
            }
        }
        return isAutoUpdate;
    }

    /**
     * Refreshes live streams only when live data has been loaded before (date_tv is set) and
     * auto_update_live is on, which it is by default.
     */
    public void updateLiveStreams() {
        try {
            if (!((AppSettings) secondary).getStringPref("date_tv").isEmpty()) {
                String currentTime = ((AppSettings) secondary).getStringPref("date_tv");
                if (((SharedPreferences) ((AppSettings) secondary).sharedPreferences).getBoolean("auto_update_live", true) && !currentTime.isEmpty()) {
                    String result = AppUtils.postRequest(((AppSettings) secondary).buildUrl("player_api.php"),
                            AppUtils.buildStreamsRequest("get_live_streams",
                                    ((AppSettings) secondary).getUsername(),
                                    ((AppSettings) secondary).getPassword()));
                    if (!result.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(result);
                        boolean isDataExist = jsonArray.length() != 0;
                        // The stored streams are replaced only when the server returns a non-empty
                        // array whose length differs from the stored count; the new count is saved
                        // with them and the shared flag marks live data as updated.
                        if (isDataExist && jsonArray.length() != ((AppHelper) primary).getLiveCount()) {
                            ((AppHelper) primary).putInt("live_size_all", jsonArray.length());
                            ((AppHelper) primary).saveLiveStreams(result);
                            AppState.liveUpdated = "1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // update failures are ignored
        }
    }

    /**
     * Same rules as updateLiveStreams, using the date_movies and auto_update_movies preferences,
     * the vod stream request and the movie count.
     */
    public void updateMovieStreams() {
        try {
            if (!((AppSettings) secondary).getStringPref("date_movies").isEmpty()) {
                String currentTime = ((AppSettings) secondary).getStringPref("date_movies");
                if (((SharedPreferences) ((AppSettings) secondary).sharedPreferences).getBoolean("auto_update_movies", true) && !currentTime.isEmpty()) {
                    String result = AppUtils.postRequest(((AppSettings) secondary).buildUrl("player_api.php"),
                            AppUtils.buildStreamsRequest("get_vod_streams",
                                    ((AppSettings) secondary).getUsername(),
                                    ((AppSettings) secondary).getPassword()));
                    if (!result.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(result);
                        boolean isDataExist = jsonArray.length() != 0;
                        // A non-empty array whose length differs from the stored movie count
                        // replaces the saved movies and sets the shared movies flag to "1".
                        if (isDataExist && jsonArray.length() != ((AppHelper) primary).getMovieCount()) {
                            ((AppHelper) primary).putInt("movie_size_all", jsonArray.length());
                            ((AppHelper) primary).saveMovieStreams(result);
                            AppState.moviesUpdated = "1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // update failures are ignored
        }
    }

    /**
     * Same rules as updateLiveStreams, using the date_series and auto_update_series preferences,
     * the series request and the series count.
     */
    public void updateSeriesStreams() {
        try {
            if (!((AppSettings) secondary).getStringPref("date_series").isEmpty()) {
                String currentTime = ((AppSettings) secondary).getStringPref("date_series");
                if (((SharedPreferences) ((AppSettings) secondary).sharedPreferences).getBoolean("auto_update_series", true) && !currentTime.isEmpty()) {
                    String result = AppUtils.postRequest(((AppSettings) secondary).buildUrl("player_api.php"),
                            AppUtils.buildStreamsRequest("get_series",
                                    ((AppSettings) secondary).getUsername(),
                                    ((AppSettings) secondary).getPassword()));
                    if (!result.isEmpty()) {
                        JSONArray jsonArray = new JSONArray(result);
                        boolean isDataExist = jsonArray.length() != 0;
                        // A non-empty array whose length differs from the stored series count
                        // replaces the saved series and sets the shared series flag to "1".
                        if (isDataExist && jsonArray.length() != ((AppHelper) primary).getSeriesCount()) {
                            ((AppHelper) primary).putInt("series_size_all", jsonArray.length());
                            ((AppHelper) primary).saveSeriesStreams(result);
                            AppState.seriesUpdated = "1";
                        }
                    }
                }
            }
        } catch (Exception e) {
            // update failures are ignored
        }
    }
}
