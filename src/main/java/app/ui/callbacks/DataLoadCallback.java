/*
 * Drives the main screen's movie and series downloads and the expiration check: mode 0 is movies,
 * 1 is the expiration date and anything else is series. onStart shows the progress dialog and
 * starts a ProgressRunnable animation on the matching handler. onResult then dismisses the dialog
 * and takes one of two paths. On success it records a load date, shows a success toast and
 * rebuilds the per-category item counts kept in preferences. On failure it clears the date and
 * reports the error. NavClickListener later checks these date keys to decide whether content has
 * been loaded, so both outcomes must keep them in step.
 */
package app.ui.callbacks;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;

import interfaces.ClickListener;
import interfaces.ResultListener;
import models.CategoryItem2;
import utils.ListUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.utils.helper.AppHelper;

public final class DataLoadCallback implements ResultListener, ClickListener {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public DataLoadCallback(NeoClassicUIActivity neoClassicUIActivity, int mode) {
        this.mode = mode;
        this.activity = neoClassicUIActivity;
    }

    @Override
    public final void onStart() {
        // Only mode 0 sets up the movie indicators; every other mode, 1 included, resets and shows
        // the series ones.
        switch (this.mode) {
            case 0: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                neoClassicUIActivity.progressDialog.show();
                neoClassicUIActivity.findViewById(R.id.tv_loading_movies_count).setVisibility(View.VISIBLE);
                neoClassicUIActivity.moviesProgress.setVisibility(View.VISIBLE);
                // Resetting the shared count to 0 before posting makes the runnable climb from 0
                // to 100 in 10 ms steps. Without the reset, a count left at 100 by an earlier load
                // would stop the runnable at once.
                neoClassicUIActivity.moviesProgressCount = 0;
                neoClassicUIActivity.moviesProgress.setProgress(0);
                neoClassicUIActivity.moviesHandler.postDelayed(new ProgressRunnable(neoClassicUIActivity, 0), 20L);
                return;
            }
            default: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                neoClassicUIActivity.progressDialog.show();
                neoClassicUIActivity.findViewById(R.id.tv_loading_series).setVisibility(View.VISIBLE);
                neoClassicUIActivity.seriesProgress.setVisibility(View.VISIBLE);
                neoClassicUIActivity.seriesProgressCount = 0;
                neoClassicUIActivity.seriesProgress.setProgress(0);
                neoClassicUIActivity.seriesHandler.postDelayed(new ProgressRunnable(neoClassicUIActivity, 5), 20L);
                return;
            }
        }
    }

    @Override
    public final void onResult(String statusCode, String str) {
        switch (this.mode) {
            case 0: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                // A result that arrives after the activity has started finishing is dropped
                // without touching views or preferences, and the dialog is not dismissed in that
                // case.
                if (neoClassicUIActivity.isFinishing()) {
                    return;
                }
                neoClassicUIActivity.progressDialog.dismiss();
                // statusCode must not be null here, since equals is called on it. "1" is success;
                // on "3", str is passed on as the message; anything else gets the generic failure
                // text.
                if (statusCode.equals("1")) {
                    // A fresh runnable is posted to keep the bar moving. If the count has already
                    // reached 100, it returns at once without reposting.
                    neoClassicUIActivity.moviesHandler.postDelayed(new ProgressRunnable(neoClassicUIActivity, 0), 10L);
                    neoClassicUIActivity.prefsManager.putCurrentDate("date_movies");
                    neoClassicUIActivity.updateDateLabel(
                            ListUtils.readDateFlag(neoClassicUIActivity.prefsManager, "date_movies"), "date_movies", false);
                    Toast.makeText(neoClassicUIActivity,
                            neoClassicUIActivity.getString(R.string.data_successfully),
                            Toast.LENGTH_SHORT).show();
                    // The old counts are removed with commit(), which writes synchronously, before
                    // the new ones are computed. So if neither save below runs, no counts from the
                    // previous load remain.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) neoClassicUIActivity.prefsManager.editor;
                    editor.remove("movie_cat_counts");
                    editor.commit();
                    AppHelper appHelper = neoClassicUIActivity.appHelper;
                    String string = appHelper.getString("json_movie", null);
                    // Tallies how many stored movies carry each category_id. For example, entries
                    // with ids "5", "5" and "7" give {"5": 2, "7": 1}, and an entry without the
                    // field is counted under "".
                    if (string != null) {
                        HashMap hashMap = new HashMap<String, Integer>();
                        try {
                            JSONArray jsonArray = new JSONArray(string);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String optString = jsonArray.getJSONObject(i).optString("category_id", "");
                                hashMap.put(optString, Integer.valueOf(((Integer) hashMap.getOrDefault(optString, 0)).intValue() + 1));
                            }
                            // This save runs only when the whole array parsed; any exception jumps
                            // past it and is ignored.
                            neoClassicUIActivity.prefsManager.saveMovieCatCounts(hashMap);
                        } catch (Exception e) {
                        }
                    }
                    // When the category list is empty, the tally above stays as the saved counts.
                    // Otherwise the map built below is saved after it.
                    ArrayList categoryList = appHelper.getCategoryList("json_movie_cat");
                    if (!categoryList.isEmpty()) {
                        HashMap countMap = new HashMap<String, Integer>();
                        // Parental control counts as on when an adult PIN is stored. The ids of the
                        // adult categories are loaded only then. Otherwise an empty set is used and
                        // null is passed to the three count calls.
                        boolean parental = !neoClassicUIActivity.prefsManager.getAdultPassword().isEmpty();
                        HashSet recentIds = parental ? appHelper.getHiddenMovieCategories() : new HashSet();
                        int limit = neoClassicUIActivity.prefsManager.getMovieLimit();
                        // Reserved keys: "01" holds the fav_movie count, "02" the recent_movie
                        // count, "03" the count of the newest movie_limit movies and "00" the
                        // total. Category ids share the same map.
                        countMap.put("01", neoClassicUIActivity.dbHelper.countItems("fav_movie", parental ? recentIds : null));
                        countMap.put("02", neoClassicUIActivity.dbHelper.countItems("recent_movie", parental ? recentIds : null));
                        countMap.put("03", appHelper.getLatestMovieCount(limit, parental ? recentIds : null));
                        int total = 0;
                        for (Object obj : categoryList) {
                            String categoryId = ((CategoryItem2) obj).id;
                            boolean contains = recentIds.contains(categoryId);
                            // Per-category counts come from appHelper.getMovieCount, not from the
                            // tally above, and hidden categories are stored as well.
                            int categoryCount = appHelper.getMovieCount(categoryId);
                            countMap.put(categoryId, Integer.valueOf(categoryCount));
                            // Locked categories are left out of the total while parental control is on
                            if (!parental || !contains) {
                                total += categoryCount;
                            }
                        }
                        // For example, with categories of 10, 4 and 0 items where the 4 is hidden,
                        // parental control on gives "00" = 10 and off gives 14.
                        countMap.put("00", Integer.valueOf(total));
                        neoClassicUIActivity.prefsManager.saveMovieCatCounts(countMap);
                        // Records whether hidden categories were left out of this total.
                        neoClassicUIActivity.prefsManager.setMovieCatParental(parental);
                        return;
                    }
                    return;
                }
                // On failure the load date is cleared, so the date-dependent tiles treat movies as
                // not loaded, and the label is redrawn with the flag set to true.
                neoClassicUIActivity.prefsManager.clearPref("date_movies");
                neoClassicUIActivity.updateDateLabel(
                        ListUtils.readDateFlag(neoClassicUIActivity.prefsManager, "date_movies"), "date_movies", true);
                neoClassicUIActivity.moviesProgress.setVisibility(View.GONE);
                if (statusCode.equals("3")) {
                    Toasty.makeText(neoClassicUIActivity, true, str, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(neoClassicUIActivity, neoClassicUIActivity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            case 1: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                if ("1".equals(statusCode)) {
                    // Mode 1 stores the returned string as the expiration date only on "1", using
                    // apply(), which writes asynchronously. updateExpirationText runs on every result.
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) neoClassicUIActivity.prefsManager.editor;
                    editor.putString("app_expiration_date", str);
                    editor.apply();
                }
                int zeroValue = NeoClassicUIActivity.ZERO_VALUE;
                neoClassicUIActivity.updateExpirationText();
                return;
            }
            default: {
                NeoClassicUIActivity neoClassicUIActivity = this.activity;
                if (neoClassicUIActivity.isFinishing()) {
                    return;
                }
                neoClassicUIActivity.progressDialog.dismiss();
                if (statusCode.equals("1")) {
                    // Series success mirrors the movie branch, using date_series,
                    // series_cat_counts and ProgressRunnable mode 5.
                    neoClassicUIActivity.seriesHandler.postDelayed(new ProgressRunnable(neoClassicUIActivity, 5), 10L);
                    neoClassicUIActivity.prefsManager.putCurrentDate("date_series");
                    neoClassicUIActivity.updateDateLabel(
                            ListUtils.readDateFlag(neoClassicUIActivity.prefsManager, "date_series"), "date_series", false);
                    Toast.makeText(neoClassicUIActivity,
                            neoClassicUIActivity.getString(R.string.data_successfully),
                            Toast.LENGTH_SHORT).show();
                    SharedPreferences.Editor editor = (SharedPreferences.Editor) neoClassicUIActivity.prefsManager.editor;
                    editor.remove("series_cat_counts");
                    editor.commit();
                    AppHelper appHelper = neoClassicUIActivity.appHelper;
                    String string = appHelper.getString("json_series", null);
                    // Unlike the movie branch, this map is declared outside the null check and
                    // reused below. Category counts therefore default to 0 when json_series is
                    // missing, and a parse error midway keeps the counts tallied so far.
                    HashMap hashMap = new HashMap<String, Integer>();
                    if (string != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(string);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String optString = jsonArray.getJSONObject(i).optString("category_id", "");
                                hashMap.put(optString, Integer.valueOf(((Integer) hashMap.getOrDefault(optString, 0)).intValue() + 1));
                            }
                            neoClassicUIActivity.prefsManager.saveSeriesCatCounts(hashMap);
                        } catch (Exception e) {
                        }
                    }
                    ArrayList arrayList = appHelper.getCategoryList("json_series_cat", "");
                    if (!arrayList.isEmpty()) {
                        HashMap countMap = new HashMap<String, Integer>();
                        boolean parental = !neoClassicUIActivity.prefsManager.getAdultPassword().isEmpty();
                        HashSet hashSet = parental ? appHelper.getHiddenSeriesCategories() : new HashSet();
                        countMap.put("01", neoClassicUIActivity.dbHelper.countItems("fav_series", parental ? hashSet : null));
                        countMap.put("02", neoClassicUIActivity.dbHelper.countItems("recent_series", parental ? hashSet : null));
                        countMap.put("03", appHelper.getLatestSeriesCount(neoClassicUIActivity.prefsManager.getMovieLimit(), parental ? hashSet : null));
                        int total = 0;
                        for (Object obj : arrayList) {
                            String categoryId = ((CategoryItem2) obj).id;
                            // Each series category takes its count from the tally above, or 0 when
                            // no series names it.
                            Integer count = (Integer) hashMap.getOrDefault(categoryId, 0);
                            int intValue = count;
                            countMap.put(categoryId, count);
                            boolean contains = hashSet.contains(categoryId);
                            // Locked categories are left out of the total while parental control is on
                            if (!parental || !contains) {
                                total += intValue;
                            }
                        }
                        countMap.put("00", Integer.valueOf(total));
                        neoClassicUIActivity.prefsManager.saveSeriesCatCounts(countMap);
                        // The parental state is written directly under series_cat_counts_parental
                        // and committed synchronously.
                        SharedPreferences.Editor parentalEditor = (SharedPreferences.Editor) neoClassicUIActivity.prefsManager.editor;
                        parentalEditor.putBoolean("series_cat_counts_parental", parental);
                        parentalEditor.commit();
                        return;
                    }
                    return;
                }
                // Failure clears date_series and hides the series bar, with the same message rules
                // as the movie branch.
                neoClassicUIActivity.prefsManager.clearPref("date_series");
                neoClassicUIActivity.updateDateLabel(
                        ListUtils.readDateFlag(neoClassicUIActivity.prefsManager, "date_series"), "date_series", true);
                neoClassicUIActivity.seriesProgress.setVisibility(View.GONE);
                if (statusCode.equals("3")) {
                    Toasty.makeText(neoClassicUIActivity, true, str, Toast.LENGTH_SHORT);
                    return;
                } else {
                    Toast.makeText(neoClassicUIActivity, neoClassicUIActivity.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
    }
}
