/*
 * Handles clicks on DetailsSeriesActivity controls, with mode fixed per instance. Mode 0 toggles
 * the series in the "fav_series" favorites, updates playImage's heart icon and shows a toast. Mode
 * 1 opens YouTubePlayerActivity with sortOrder as the "stream_id" extra. Any other mode finishes
 * the activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.nemosofts.material.Toasty;


import app.items.FavoriteSeries;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.YouTubePlayerActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class DetailsClickListener implements View.OnClickListener {

    public final int mode;
    public final DetailsSeriesActivity activity;

    public DetailsClickListener(DetailsSeriesActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                    // The current favorite state picks the branch. A favorite is removed, and
                    // anything else is added.
                    if (activity.preferenceHelper.isFavorite("fav_series", activity.seriesId)) {
                        DatabaseHelper helper = activity.preferenceHelper;
                        String seriesId = activity.seriesId;
                        // With a null seriesId the delete is skipped, but the outline icon and the
                        // "done" toast below still run.
                        if (seriesId != null) {
                            // Errors from the recheck or the delete are caught and ignored, so the
                            // icon and toast switch to the removed state either way.
                            try {
                                if (helper.isFavorite("fav_series", seriesId)) {
                                    // Deletes only the current user's row for this series.
                                    helper.database.delete("fav_series", "user_id=? AND series_id=?",
                                            new String[]{String.valueOf(helper.settings.getUserId()), seriesId});
                                }
                            } catch (Exception e) {
                            }
                        }
                        activity.playImage.setImageResource(R.drawable.ic_favorite_outline);
                        Toasty.makeText(activity, activity.getResources().getString(R.string.done_favorite), 1);
                    } else {
                        // Builds the entry from the activity's name, id, cover and rating with an
                        // empty last field. It is stored under the same "fav_series" key that
                        // isFavorite reads.
                        FavoriteSeries addTo = new FavoriteSeries(activity.seriesName, activity.seriesId, activity.seriesCover, activity.seriesRating, "");
                        activity.preferenceHelper.addToFavorite("fav_series", addTo, 0);
                        activity.playImage.setImageResource(R.drawable.ic_favorite);
                        Toasty.makeText(activity, activity.getResources().getString(R.string.done_add_favorite), 1);
                    }
            }
            case 1 -> {
                    // Launches only while the webView is GONE and sortOrder is non-empty.
                    // Otherwise the click does nothing.
                    if (activity.findViewById(R.id.webView).getVisibility() == View.GONE) {
                        if (activity.sortOrder != null && !activity.sortOrder.isEmpty()) {
                            Intent intent = new Intent(activity, YouTubePlayerActivity.class);
                            intent.putExtra("stream_id", activity.sortOrder);
                            activity.startActivity(intent);
                        }
                    }
            }
            // Every mode other than 0 and 1 closes the activity.
            default -> activity.finish();
        }
    }
}
