/*
 * Applies a new history limit from the general settings screen to the activity's counters, the
 * stored recent-history tables and the cached per-category counts. Action 0 governs movie and
 * series history through firstValue, and every other action governs live history through
 * secondValue. A lowered limit trims the matching tables. The cached count keys are then removed
 * and a local broadcast goes out. The chosen values are only held on the activity here;
 * SettingGeneralSaveListener writes them to preferences when the user saves.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.nemosofts.material.Toasty;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.interfaces.LimitListener;
import melnevik.galtaza.activity.SettingGeneralActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;

/**
 * LimitChangeListener is responsible for handling changes in limits within the application.
 * It performs various actions based on the specified action type.
 */
public final class LimitChangeListener implements LimitListener {

    public final int action;
    public final SettingGeneralActivity activity;

    public LimitChangeListener(SettingGeneralActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onLimitChanged(int limit) {
        switch (action) {
            case 0:
                // Update movie value
                int firstValue = activity.firstValue;
                Toasty.makeText(activity, "Changed limit (" + limit + ")", 1);

                // The field is overwritten only after its old value was kept in a local, because
                // the trim check below compares the new limit against that old value.
                activity.firstValue = limit;
                activity.updateValueViews();

                // Remove the oldest recent entries beyond the new limit
                if (limit < firstValue) {

                    final DatabaseHelper helper1 = DatabaseHelper.getInstance(activity);
                    // A limit of zero skips this trim, so lowering the movie limit to 0 leaves the
                    // stored history as it is.
                    if (limit > 0) {
                        String userId1 = helper1.settings.getUserId();
                        int count1 = helper1.countItems("recent_movie", null);
                        if (count1 > limit) {
                            // The user id fills both the outer delete's placeholder and the
                            // subquery's, and the third argument is the surplus; with 30 counted
                            // rows and a limit of 20, the subquery picks this user's 10 rows with
                            // the smallest ids and they are deleted.
                            String[] whereArgs1 = {userId1, userId1, String.valueOf(count1 - limit)};
                            helper1.database.execSQL("DELETE FROM recent_movie WHERE user_id=? AND id IN (SELECT id FROM recent_movie WHERE user_id=? ORDER BY id ASC LIMIT ?)", whereArgs1);
                        }
                    }

                    // Series history is trimmed against the same first value, so this one setting
                    // caps both tables.
                    final DatabaseHelper helper2 = DatabaseHelper.getInstance(activity);
                    if (limit > 0) {
                        String userId2 = helper2.settings.getUserId();
                        int count2 = helper2.countItems("recent_series", null);
                        if (count2 > limit) {
                            String[] whereArgs2 = {userId2, userId2, String.valueOf(count2 - limit)};
                            helper2.database.execSQL("DELETE FROM recent_series WHERE user_id=? AND id IN (SELECT id FROM recent_series WHERE user_id=? ORDER BY id ASC LIMIT ?)", whereArgs2);
                        }
                    }

                }

                // commit writes synchronously, so the removed count key is already gone when the
                // broadcast below is sent.
                SharedPreferences movieSP = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
                SharedPreferences.Editor movieEdit = movieSP.edit();
                movieEdit.remove("movie_cat_counts");
                movieEdit.commit();
                Intent intent = new Intent("movie_cache_updated");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);

                SharedPreferences seriesSP = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
                SharedPreferences.Editor seriesEdit = seriesSP.edit();
                seriesEdit.remove("series_cat_counts");
                seriesEdit.commit();
                Intent intentSee = new Intent("series_cache_updated");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(intentSee);

                break;
            default:
                // Update live value
                int secondValue = activity.secondValue;
                Toasty.makeText(activity, "Changed limit (" + limit + ")", 1);

                activity.secondValue = limit;
                activity.updateValueViews();

                // The live history is trimmed only when the live limit goes down.
                if (limit < secondValue) {
                    // Unlike the movie branch, trimming is handed to DatabaseHelper.trim with the
                    // limit as given, with no separate check for zero here.
                    DatabaseHelper.getInstance(activity).trim("recent_live", limit);
                }

                SharedPreferences liveSP = activity.getSharedPreferences("APPLICATION_ID_sp_streambox5", Context.MODE_PRIVATE);
                SharedPreferences.Editor liveEdit = liveSP.edit();
                liveEdit.remove("live_cat_counts");
                liveEdit.commit();
                // Live uses its own broadcast action, separate from the movie and series cache
                // actions.
                Intent liveIntent = new Intent("live_limits_updated");
                LocalBroadcastManager.getInstance(activity).sendBroadcast(liveIntent);

                break;
        }
    }
}
