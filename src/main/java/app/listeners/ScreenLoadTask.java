/*
 * Loads the data behind one of eleven list screens and shows it, with taskType choosing the screen
 * and the activity class that target must be. onPreExecute shows that screen's progress UI.
 * doInBackground fills lists held on the target activity, or for the settings screen deletes cache
 * files. onPostExecute dismisses the progress UI and builds an adapter over those same lists. The
 * activity's list fields are the state the steps share, so the post step relies on the load step
 * having filled them; most branches return "1" when they finish and "0" when a caught exception
 * stops them.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import app.adapters.CategoryNavigator;
import app.adapters.GridAdapter;
import app.adapters.MediaListAdapter;
import app.adapters.MultiTypeAdapter;
import app.adapters.SelectableTrackAdapter;
import melnevik.galtaza.callback.CallbackDispatcher;
import actions.ActionListener;
import utils.ListUtils;
import app.models.ChannelItem;
import app.models.DateGroup;
import app.models.DownloadItem;
import models.CatchUpEntry;
import models.CategoryItem2;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import storage.FileUtils;
import app.ui.adapters.MultiItemAdapter;
import app.wrapper.TaggedWrapper;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.CatchUpActivity;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.CatchUpLiveActivity;
import melnevik.galtaza.activity.CategoriesActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.FilterCategoriesActivity;
import melnevik.galtaza.activity.SettingClearDataActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;
import melnevik.neoplayer.activity.LocalStorageActivity;

/**
 * One task object serves one screen: code 0 is the catch-up list, 1 the catch-up EPG dates, 2
 * catch-up channels of one category, 3 categories, 4 downloads, 5 the EPG category menu, 6 filter
 * categories, 7 local videos, 8 cache clearing, 9 single streams and 10 users.
 */
public final class ScreenLoadTask extends BaseTask {

    /**
     * Selects the branch in all three steps. Values 0 to 10 are handled; any other value falls
     * into the users-list branch of doInBackground and onPostExecute, and does nothing in
     * onPreExecute.
     */
    public final int taskType;
    /**
     * Must be the activity class that taskType's branch casts to. In onPreExecute and
     * onPostExecute a mismatch throws ClassCastException, while in doInBackground most branches
     * catch it and return "0".
     */
    public final ThemedActivity target;

    public ScreenLoadTask(ThemedActivity target, int taskType) {
        this.taskType = taskType;
        this.target = target;
    }

    @Override
    public void onPreExecute() {

        // Codes 9 and 10 show no progress UI, so they fall to default like unknown codes.
        switch (taskType) {

            case 0:
                ((CatchUpActivity) target).progressDialog.show();
                break;

            case 1:
                CatchUpEpgActivity ema = (CatchUpEpgActivity) target;
                // Only this branch skips showing the dialog when the activity is already
                // finishing.
                if (!ema.isFinishing()) {
                    ema.progressDialog.show();
                }
                break;

            case 2:
                ((CatchUpLiveActivity) target).progressDialog.show();
                break;

            case 3:
                ((CategoriesActivity) target).progressDialog.show();
                break;

            case 4:
                DownloadActivity da = (DownloadActivity) target;
                // The previous download list is cleared here because doInBackground only appends
                // to it, and both views are hidden while loading.
                da.downloads.clear();
                da.emptyView.setVisibility(View.GONE);
                da.recyclerView.setVisibility(View.GONE);
                da.progressDialog.show();
                break;

            case 5:
                ((EPGTwoActivity) target).loadingBar.setVisibility(View.VISIBLE);
                break;

            case 6:
                ((FilterCategoriesActivity) target).progressDialog.show();
                break;

            case 7:
                LocalStorageActivity lsa = (LocalStorageActivity) target;
                lsa.recyclerView.setVisibility(View.GONE);
                lsa.progressDialog.show();
                break;

            case 8:
                ((SettingClearDataActivity) target).progressDialog.show();
                break;

            default:
                break;
        }
    }

    @Override
    public final String doInBackground() {
        // This stays "0" unless a branch reaches its last step, so an exception from a cast, a
        // helper call or parsing is reported as "0" instead of being thrown.
        String serverProcess = "0";
        switch (taskType) {

            case 0:
                try {
                    CatchUpActivity a = (CatchUpActivity) target;
                    // items is emptied first so that reloading does not append duplicates; if
                    // loadItems throws, the list stays empty and the result is "0".
                    if (!a.items.isEmpty()) {
                        a.items.clear();
                    }
                    a.items.addAll(a.dataHelper.loadItems());
                    if (!a.items.isEmpty()) {
                        // The "live_order" preference reverses the loaded order, so [A, B, C]
                        // becomes [C, B, A].
                        if (a.dataHelper.getBoolean("live_order")) {
                            Collections.reverse(a.items);
                        }
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 1:
                try {
                    CatchUpEpgActivity ep = (CatchUpEpgActivity) target;
                    DateFormat formatWithMonth = new SimpleDateFormat("MMM dd", Locale.getDefault());
                    DateFormat fullDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    // Groups EPG entries by calendar day. Each start time is parsed with the
                    // activity's dateFormat and labelled "MMM dd", and a label is kept only the
                    // first time it appears. Entries on day one, day one and day two therefore
                    // give two DateGroup rows, in the order first seen.
                    Set<String> uniqueDates = new HashSet<>();
                    for (int i = 0; i < ep.epgList.size(); i++) {
                        // A start string that dateFormat cannot parse throws, which ends the loop
                        // with the groups found so far and a result of "0".
                        Date date = ep.dateFormat.parse(((CatchUpEntry) ep.epgList.get(i)).start);
                        if (date != null) {
                            String formattedDate = formatWithMonth.format(date);
                            String fullDate = fullDateFormat.format(date);
                            if (!uniqueDates.contains(formattedDate)) {
                                uniqueDates.add(formattedDate);
                                // The yyyy-MM-dd form is passed in the first and third positions,
                                // and the short label in the second.
                                ep.dateList.add(new DateGroup(fullDate, formattedDate, fullDate));
                            }
                        }
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 2:
                try {
                    CatchUpLiveActivity a = (CatchUpLiveActivity) target;
                    if (!a.items.isEmpty()) {
                        a.items.clear();
                    }
                    // Same reload as case 0, but limited to the activity's categoryId.
                    a.items.addAll(a.dataHelper.loadItemsByCategory(a.categoryId));
                    if (!a.items.isEmpty()) {
                        if (a.dataHelper.getBoolean("live_order")) {
                            Collections.reverse(a.items);
                        }
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 3:
                try {
                    CategoriesActivity a = (CategoriesActivity) target;
                    // Categories are appended without clearing, so the list must be empty on entry
                    // to avoid duplicates; the order preference then reverses them as in case 0.
                    a.categories.addAll(a.preferenceHelper.getCategoryList("json_live_cat", ""));
                    if (!a.categories.isEmpty()) {
                        if (a.preferenceHelper.isCategoriesOrderEnabled()) {
                            Collections.reverse(a.categories);
                        }
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 4:
                try {
                    DownloadActivity da = (DownloadActivity) target;
                    // Matches downloads recorded in the database against files present in the temp
                    // folder under the app's external files directory; only downloads with a file
                    // there are listed.
                    ArrayList<DownloadItem> da_list = da.downloadDb.getDownloads();
                    File baseFolder = da.getExternalFilesDir("");
                    // getExternalFilesDir gives null when shared storage is unavailable; the throw
                    // here is caught and turned into "0".
                    Objects.requireNonNull(baseFolder);
                    String filePath = baseFolder.getAbsolutePath() + File.separator + "temp";
                    File directory = new File(filePath);
                    File[] files = directory.listFiles();
                    // listFiles gives null when temp does not exist or is not a directory, which
                    // leaves the list empty with a result of "1".
                    if (files != null) {
                        for (File file : files) {
                            for (int pos = 0; pos < da_list.size(); pos++) {
                                String fileName = new File(file.getAbsolutePath()).getName();
                                // A file is assigned to the first download whose key occurs
                                // anywhere in its file name. Downloads without a matching file are
                                // skipped, and the list follows listFiles order, which File does
                                // not sort.
                                if (fileName.contains(da_list.get(pos).key)) {
                                    DownloadItem downloadModel = da_list.get(pos);
                                    // filePath is set on the database record object itself before
                                    // it is added.
                                    downloadModel.filePath = file.getAbsolutePath();
                                    da.downloads.add(downloadModel);
                                    break;
                                }
                            }
                        }
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 5:
                try {
                    EPGTwoActivity aux = (EPGTwoActivity) target;
                    List<CategoryItem2> categories = aux.settingsHelper.getCategoryList("json_live_cat", "");
                    // A null list is logged and skipped and still gives "1". menuItems is only
                    // appended to here; the four fixed entries are added in onPostExecute.
                    if (categories != null) {
                        aux.menuItems.addAll(new ArrayList<>(categories));
                    } else {
                        Log.e("EPGTwoActivity", "jsHelper.getCategory retornou null");
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 6:
                try {
                    FilterCategoriesActivity a = (FilterCategoriesActivity) target;

                    // contentType picks the category JSON key and the saved filter. "movie" and
                    // "series" have their own, and any other value uses the live ones; a null
                    // contentType throws on the switch and yields "0".
                    switch (a.contentType) {
                        case "movie":
                            a.categories.addAll(a.dataHelper.getCategoryList("json_movie_cat", ""));
                            a.selectedFilter = a.prefHelper.getFilter("filter_movie");
                            break;
                        case "series":
                            a.categories.addAll(a.dataHelper.getCategoryList("json_series_cat", ""));
                            a.selectedFilter = a.prefHelper.getFilter("filter_series");
                            break;
                        default:
                            a.categories.addAll(a.dataHelper.getCategoryList("json_live_cat", ""));
                            a.selectedFilter = a.prefHelper.getFilter("filter_live");
                            break;
                    }

                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 7:
                try {
                    LocalStorageActivity a = (LocalStorageActivity) target;

                    // Queries the device's shared video collection for MP4 and AVI files only; the
                    // two ? placeholders are bound in order to the two MIME types, and a null
                    // cursor leaves the list empty with "1".
                    Uri collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = new String[]{
                            MediaStore.Video.Media._ID,
                            MediaStore.Video.Media.TITLE,
                            MediaStore.Video.Media.DATA
                    };
                    String selection = MediaStore.Video.Media.MIME_TYPE + "=? OR " +
                            MediaStore.Video.Media.MIME_TYPE + "=?";
                    String[] selectionArgs = new String[]{"video/mp4", "video/x-msvideo"};
                    Cursor cursor = a.getContentResolver().query(collection, projection, selection, selectionArgs, null);
                    if (cursor != null) {
                        // Each row becomes a CategoryItem2 carrying the title and the DATA file
                        // path; getColumnIndexOrThrow throws if a column is absent, which the
                        // catch turns into "0".
                        while (cursor.moveToNext()) {
                            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                            String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                            CategoryItem2 item = new CategoryItem2();
                            item.title = title;
                            item.path = path;
                            a.videoList.add(item);
                        }
                        cursor.close();
                    }
                    serverProcess = "1";
                } catch (Exception ignored) {
                }
                return serverProcess;

            case 8: {
                // This cast sits outside any try, so a wrong target throws here instead of
                // returning "0".
                SettingClearDataActivity sc = (SettingClearDataActivity) target;
                File externalCacheDir;
                // Empties and then deletes the internal cache directory. Each delete is wrapped on
                // its own, so a failure there does not stop the external cache from being cleared.
                try {
                    File cacheDir = sc.getCacheDir();
                    if (cacheDir != null) {
                        try {
                            if (cacheDir.isDirectory()) {
                                FileUtils.deleteContents(cacheDir);
                            }
                        } catch (Exception ignored) {
                        }
                        try {
                            cacheDir.delete();
                        } catch (Exception ignored) {
                        }
                    }
                    externalCacheDir = sc.getExternalCacheDir();
                } catch (Exception ignored) {
                    // Only a failure in getting the directories themselves ends this case early
                    // with "0"; failed deletes still give "1".
                    return serverProcess;
                }
                if (externalCacheDir != null) {
                    try {
                        if (externalCacheDir.isDirectory()) {
                            FileUtils.deleteContents(externalCacheDir);
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        externalCacheDir.delete();
                    } catch (Exception ignored) {
                    }
                }
                return "1";
            }

            case 9:
                try {
                    SingleStreamActivity ssa = (SingleStreamActivity) target;
                    // Appends without clearing, like case 3.
                    ssa.items.addAll(ssa.appHelper.getStreams());
                    serverProcess = "1";
                } catch (Exception ignored) {}
                return serverProcess;

            case 10:
            // Any code other than 0 to 9 reaches this branch, so target must then be a
            // UsersListActivity.
            default:
                try {
                    UsersListActivity a = (UsersListActivity) target;
                    a.items.addAll(a.appHelper.getUsers());
                    serverProcess = "1";
                } catch (Exception ignored) {}
                return serverProcess;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        String aux2;

        // Most branches check isFinishing before touching views, so a closing screen gets no
        // adapter; case 8 alone skips that check.
        switch (taskType) {

            case 0:
                aux2 = (String) result;

                CatchUpActivity a = (CatchUpActivity) target;
                if (!a.isFinishing()) {
                    a.progressDialog.dismiss();
                    // The search box is shown and wired only when there is something to filter.
                    // The number passed to both search listeners differs per screen (0 here, 1 and
                    // 2 in the next two cases). updateContentVisibility runs in both branches so
                    // the empty state follows the list.
                    if (!a.items.isEmpty()) {
                        a.presenter = new MediaListAdapter(false, a.items, new ListPresenter(a));
                        a.recyclerView.setAdapter(a.presenter);
                        EditText editText = a.findViewById(R.id.searchBox);
                        editText.setVisibility(View.VISIBLE);
                        editText.setOnEditorActionListener(new SearchActionListener(a, 0));
                        editText.addTextChangedListener(new ListSearchWatcher(a, 0));
                        a.updateContentVisibility();
                    } else {
                        a.updateContentVisibility();
                    }
                }
                break;

            case 1:
                aux2 = (String) result;

                CatchUpEpgActivity ep = (CatchUpEpgActivity) target;
                if (!ep.isFinishing()) {
                    ep.progressDialog.dismiss();
                    if (ep.dateList.isEmpty()) {
                        ep.setContentVisible(false);
                    } else {
                        RecyclerView recyclerView = ep.findViewById(R.id.recView);
                        // Dates are laid out horizontally. After binding, the entry that
                        // ListUtils.itemAt returns for position 1 of dateList is handed to
                        // DataLoadTask2, and execute is called on it at once.
                        recyclerView.setLayoutManager(new LinearLayoutManager(ep, RecyclerView.HORIZONTAL, false));
                        recyclerView.setNestedScrollingEnabled(false);
                        MultiTypeAdapter adapter = new MultiTypeAdapter(ep, ep.dateList, new EpgHolder(ep));
                        recyclerView.setAdapter(adapter);
                        DateGroup dateItem = (DateGroup) ListUtils.itemAt(1, ep.dateList);
                        new DataLoadTask2(ep, dateItem).execute();
                        // On TV devices focus is moved to the date row.
                        if (DeviceUtils.isTvBox(ep)) {
                            recyclerView.requestFocus();
                        }
                    }
                }
                break;

            case 2:
                aux2 = (String) result;

                CatchUpLiveActivity b = (CatchUpLiveActivity) target;
                if (!b.isFinishing()) {
                    b.progressDialog.dismiss();
                    if (b.items.isEmpty()) {
                        b.updateContentVisibility();
                    } else {
                        b.categoryHolder = new MultiItemAdapter(b.items, new CatchUpLiveItemClickListener(b));
                        b.recyclerView.setAdapter(b.categoryHolder);
                        EditText editText = b.findViewById(R.id.searchBox);
                        editText.setVisibility(View.VISIBLE);
                        editText.setOnEditorActionListener(new SearchActionListener(b, 1));
                        editText.addTextChangedListener(new ListSearchWatcher(b, 1));
                        b.updateContentVisibility();
                    }
                }
                break;

            case 3:
                aux2 = (String) result;

                CategoriesActivity c = (CategoriesActivity) target;
                if (!c.isFinishing()) {
                    c.progressDialog.dismiss();
                    if (!c.categories.isEmpty()) {
                        c.dataSource = new MediaListAdapter(true, c.categories, new CategoriesItemListener(c));
                        c.recyclerView.setAdapter(c.dataSource);
                        EditText editText = c.findViewById(R.id.searchBox);
                        editText.setVisibility(View.VISIBLE);
                        editText.setOnEditorActionListener(new SearchActionListener(c, 2));
                        editText.addTextChangedListener(new ListSearchWatcher(c, 2));
                        c.updateEmptyState();
                    } else {
                        c.updateEmptyState();
                    }
                }
                break;

            case 4:
                aux2 = (String) result;

                DownloadActivity da = (DownloadActivity) target;
                if (!da.isFinishing()) {
                    da.progressDialog.dismiss();
                    if (!da.downloads.isEmpty()) {
                        // CallbackDispatcher with code 8 receives the grid's item events.
                        GridAdapter gridAdapter = new GridAdapter(da, da.downloads, new CallbackDispatcher(da, 8));
                        da.recyclerView.setAdapter(gridAdapter);
                        if (DeviceUtils.isTvBox(da)) {
                            da.recyclerView.requestFocus();
                        }
                        da.updateEmptyState();
                    } else {
                        da.updateEmptyState();
                    }
                }
                break;

            case 5:
                aux2 = (String) result;

                EPGTwoActivity epg = (EPGTwoActivity) target;
                ArrayList<CategoryItem2> menuItems = epg.menuItems;
                if (!epg.isFinishing()) {
                    epg.loadingBar.setVisibility(View.GONE);

                    // Adiciona categorias fixas do topo
                    menuItems.add(0, new CategoryItem2("01", epg.getString(R.string.favourite_cate)));
                    // Together with the insert above, the two index-0 inserts leave the fixed
                    // entries first as 04, 01, 02, 03; for example, loaded [A, B] becomes [04, 01,
                    // 02, 03, A, B]. Their ids must not clash with loaded category ids, since
                    // counts and positions are keyed by id.
                    menuItems.add(1, new CategoryItem2("02", epg.getString(R.string.recent_cate)));
                    menuItems.add(2, new CategoryItem2("03", epg.getString(R.string.parental_cate)));
                    menuItems.add(0, new CategoryItem2("04", epg.getString(R.string.all_cate)));


                    // Reads per-category counts cached as a JSON object of id to integer; a
                    // malformed string keeps whatever keys were read before the error.
                    android.content.SharedPreferences prefs = epg.getSharedPreferences("APPLICATION_ID_sp_streambox5", android.content.Context.MODE_PRIVATE);
                    prefs.edit();
                    java.util.Map<String, Integer> counts = new java.util.HashMap<>();
                    String json = prefs.getString("live_cat_counts", "");
                    if (!json.isEmpty()) {
                        try {
                            org.json.JSONObject obj = new org.json.JSONObject(json);
                            java.util.Iterator<String> keys = obj.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                counts.put(key, obj.getInt(key));
                            }
                        } catch (org.json.JSONException ignored) {}
                    }
                    android.content.SharedPreferences prefs2 = epg.getSharedPreferences("APPLICATION_ID_sp_streambox5", android.content.Context.MODE_PRIVATE);
                    prefs2.edit();
                    // The flag stored with the cache records whether an adult password was set
                    // when the counts were computed.
                    boolean hiddenExistNow = prefs2.getBoolean("live_cat_counts_parental", false);
                    boolean hiddenExist = !epg.userSession.getAdultPassword().isEmpty();
                    // The cache is reused only if it has at least one entry per menu item and the
                    // password state is unchanged. For example, setting a password after caching
                    // forces a rebuild; items missing from a reused cache get 0.
                    if (!counts.isEmpty() && counts.size() >= menuItems.size() && hiddenExist == hiddenExistNow) {
                        for (CategoryItem2 item : menuItems) {
                            Integer c2 = counts.get(item.id);
                            item.count = c2 != null ? c2 : 0;
                        }
                    } else {
                        // Recomputing needs the stored "json_live" stream array. Without it, each
                        // item keeps the count it already had.
                        String jsonLive = epg.settingsHelper.getString("json_live", null);
                        if (jsonLive != null) {
                            Map<String, Integer> countsFull = new HashMap<>();
                            Map<String, Integer> countsFiltered = new HashMap<>();
                            try {
                                // A parse error part way through keeps the counts gathered up to
                                // that stream.
                                org.json.JSONArray arr = new org.json.JSONArray(jsonLive);
                                for (int i = 0; i < arr.length(); i++) {
                                    org.json.JSONObject obj = arr.getJSONObject(i);
                                    String streamType = obj.optString("stream_type", "");
                                    // Only streams typed "live" or "created_live" are counted.
                                    // countsFull counts every such stream per category_id.
                                    // countsFiltered counts the same streams when no adult
                                    // password is set; when one is, it counts only streams with a
                                    // non-blank category_name and name.
                                    if ("live".equals(streamType) || "created_live".equals(streamType)) {
                                        String catId = obj.optString("category_id", "");
                                        String catName = obj.optString("category_name", "");
                                        countsFull.put(catId, ((Integer) countsFull.getOrDefault(catId, 0)) + 1);
                                        if (!hiddenExist || (!AppUtils.isBlank(catName) && !AppUtils.isBlank(obj.optString("name", "")))) {
                                            countsFiltered.put(catId, ((Integer) countsFiltered.getOrDefault(catId, 0)) + 1);
                                        }
                                    }
                                }
                            } catch (Exception ignored) {}
                            Map<String, Integer> countsAll = new HashMap<>();
                            Set<String> blockedCategoriesIds = new HashSet<>();
                            // Menu items with a blank name are collected as blocked; with a
                            // password set, their streams are left out of the total for the all
                            // entry.
                            for (CategoryItem2 item : menuItems) {
                                if (AppUtils.isBlank(item.name)) {
                                    blockedCategoriesIds.add(item.id);
                                }
                            }
                            int allCount = 0;
                            // Example with a password set: a named category with 3 live streams,
                            // one of them nameless, has full 3 and filtered 2, so it shows 2 and
                            // adds 2 to allCount. A blank-named category shows its full count and
                            // adds nothing. Without a password both maps match, and allCount is
                            // the total over all listed categories.
                            for (CategoryItem2 item : menuItems) {
                                String catId = item.id;
                                // The four fixed ids are skipped because their counts come from
                                // other sources below.
                                if ("04".equals(catId) || "01".equals(catId) || "02".equals(catId) || "03".equals(catId)) continue;
                                Integer c2 = (hiddenExist && !AppUtils.isBlank(item.name))
                                        ? (Integer) countsFiltered.getOrDefault(catId, 0)
                                        : (Integer) countsFull.getOrDefault(catId, 0);
                                countsAll.put(catId, c2);
                                if (!hiddenExist || !blockedCategoriesIds.contains(catId)) {
                                    allCount += (Integer) countsFiltered.getOrDefault(catId, 0);
                                }
                            }
                            DatabaseHelper dbHelper = DatabaseHelper.getInstance(epg);
                            // Favourites and recents are counted from the database tables fav_live
                            // and recent_live.
                            countsAll.put("01", dbHelper.countItems("fav_live", null));
                            countsAll.put("02", dbHelper.countItems("recent_live", null));
                            List<ChannelItem> channels = epg.settingsHelper.getChannels();
                            // The parental entry counts eligible channels up to getLiveLimit: a
                            // limit of 5 with 8 eligible channels gives 5. A limit of 0 or less is
                            // never reached, so all eligible channels are counted. With a password
                            // set, channels with a blank name or title are not eligible.
                            int parentalCount = epg.userSession.getLiveLimit();
                            int foundCount = 0;
                            for (ChannelItem ch : channels) {
                                if (hiddenExist && (AppUtils.isBlank(ch.name) || AppUtils.isBlank(ch.title))) continue;
                                foundCount++;
                                if (foundCount == parentalCount) {
                                    break;
                                }
                            }
                            countsAll.put("03", foundCount);
                            Log.d("EPGTwoActivity", "Full counts total: " + countsFull.values().stream().mapToInt(Integer::intValue).sum());
                            Log.d("EPGTwoActivity", "Filtered counts total: " + countsFiltered.values().stream().mapToInt(Integer::intValue).sum());
                            Log.d("EPGTwoActivity", "allCount calculado: " + allCount);
                            countsAll.put("04", allCount);
                            // The HashMap cast holds because countsAll is created as one. The
                            // password state is committed through userSession's editor under the
                            // same key name read above, so the next cache check compares against
                            // it.
                            epg.userSession.saveLiveCatCounts((HashMap<String, Integer>) countsAll);
                            SharedPreferences.Editor spEditor = (SharedPreferences.Editor) epg.userSession.editor;
                            spEditor.putBoolean("live_cat_counts_parental", hiddenExist);
                            spEditor.commit();
                            // Every menu item, the fixed ones included, takes its count from
                            // countsAll, with 0 for absent ids.
                            for (CategoryItem2 item : menuItems) {
                                item.count = (Integer) countsAll.getOrDefault(item.id, 0);
                            }
                        }
                    }

                    // Maps each id to its row index for the selection below; if two items share an
                    // id, the later index wins.
                    for (int i = 0; i < menuItems.size(); i++) {
                        epg.scrollPositions.put(menuItems.get(i).id, i);
                    }

                    if (!menuItems.isEmpty()) {
                        epg.menuAdapter = new SelectableTrackAdapter(epg, menuItems, epg.categoryList, new TaggedWrapper(this, 27));
                        epg.categoryList.setAdapter(epg.menuAdapter);
                        epg.categoryList.setOnTouchListener(new TouchListener(3));

                        String selectedKey;
                        // A category that the screen was opened on (Categories' cat_id) is selected
                        // and loaded when the list holds it. Otherwise the four fixed entries make
                        // the list at least four long here, so "02" (recents, at index 2) is
                        // selected first. Its loading is posted 200 ms after the adapter is set.
                        Integer givenIndex = epg.categoryId == null ? null : (Integer) epg.scrollPositions.get(epg.categoryId);
                        if (givenIndex != null) {
                            epg.menuAdapter.setSelectedIndex(givenIndex);
                            epg.selectedCategoryKey = epg.categoryId;
                            epg.categoryList.postDelayed(() -> epg.loadCategory(epg.categoryId), 200L);
                        } else if (menuItems.size() > 2) {
                            epg.menuAdapter.setSelectedIndex(2);
                            selectedKey = "02";
                            epg.selectedCategoryKey = selectedKey;
                            epg.loadStage = 2;
                            epg.categoryList.postDelayed(new EpgTask(this, 0), 200L);
                        } else if (!menuItems.isEmpty()) {
                            epg.menuAdapter.setSelectedIndex(0);
                            epg.selectedCategoryKey = menuItems.get(0).id;
                            epg.loadStage = 0;
                            epg.categoryList.postDelayed(new EpgTask(this, 1), 200L);
                        }

                        // The header shows the selected item's name. It falls back to the
                        // R.string.epg text when no item's id equals selectedCategoryKey or that
                        // name is empty.
                        String selectedCategoryName = "";
                        for (CategoryItem2 item : menuItems) {
                            if (item.id.equals(epg.selectedCategoryKey)) {
                                selectedCategoryName = item.name;
                                break;
                            }
                        }

                        if (epg.headerTitle != null) {
                            epg.headerTitle.setText(selectedCategoryName.isEmpty() ? epg.getString(R.string.epg) : selectedCategoryName);
                        }
                    }
                }
                break;

            case 6:
                aux2 = (String) result;

                FilterCategoriesActivity f = (FilterCategoriesActivity) target;
                if (!f.isFinishing()) {
                    f.progressDialog.dismiss();
                    if (!f.categories.isEmpty()) {
                        // CategoryNavigator gets the categories and the filter read in
                        // doInBackground, and ActionListener code 20 receives its events.
                        CategoryNavigator navigator = new CategoryNavigator(f.categories, f.selectedFilter, new ActionListener(f, 20));
                        f.recyclerView.setAdapter(navigator);
                        f.updateEmptyState();
                    } else {
                        f.updateEmptyState();
                    }
                }
                break;

            case 7:
                aux2 = (String) result;

                LocalStorageActivity ls = (LocalStorageActivity) target;
                if (!ls.isFinishing()) {
                    ls.progressDialog.dismiss();
                    if (!ls.videoList.isEmpty()) {
                        ls.storageReader = new MultiItemAdapter(ls.videoList, new PermissionResultHandler(ls));
                        ls.recyclerView.setAdapter(ls.storageReader);
                        EditText editText = ls.findViewById(R.id.searchBox);
                        editText.setVisibility(View.VISIBLE);
                        editText.setOnEditorActionListener(new SearchActionListener(ls, 6));
                        editText.addTextChangedListener(new ListSearchWatcher(ls, 5));
                        ls.updateEmptyState();
                    } else {
                        ls.updateEmptyState();
                    }
                }
                break;

            case 8:
                aux2 = (String) result;

                SettingClearDataActivity s = (SettingClearDataActivity) target;
                // This branch reads neither isFinishing nor the result. It resets the displayed
                // size to "0 MB" and rebuilds the settings rows with populateItems before the
                // toast.
                s.progressDialog.dismiss();
                s.cacheSize = "0 MB";
                s.populateItems();
                Toasty.makeText(s, s.getResources().getString(R.string.cache_cleared) + " Success", 1);
                break;

            case 9:
                aux2 = (String) result;

                SingleStreamActivity ssa = (SingleStreamActivity) target;
                if (!ssa.isFinishing()) {
                    // No progress UI was shown for this screen, so only the adapter and visibility
                    // are updated.
                    if (!ssa.items.isEmpty()) {
                        MultiItemAdapter adapter = new MultiItemAdapter(ssa, ssa.items, new ActionHandler(ssa, 1));
                        ssa.recyclerView.setAdapter(adapter);
                        if (DeviceUtils.isTvBox(ssa)) {
                            ssa.recyclerView.requestFocus();
                        }
                        ssa.updateVisibility();
                    } else {
                        ssa.updateVisibility();
                    }
                }
                break;

            case 10:
            default:
                aux2 = (String) result;

                UsersListActivity a2 = (UsersListActivity) target;

                if (!a2.isFinishing()) {
                    // Only this branch also guards against a null items list.
                    if (a2.items != null && !a2.items.isEmpty()) {
                        MultiTypeAdapter adapter = new MultiTypeAdapter(a2, a2.items, new ActionHandler(a2, 2));
                        a2.recyclerView.setAdapter(adapter);
                        a2.updateVisibility();
                    } else {
                        a2.updateVisibility();
                    }
                }
        }
    }

}
