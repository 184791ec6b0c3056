/*
 * Animates a loading bar on NeoClassicUIActivity one step per run, reposting itself on the
 * content's Handler every 10 ms until the counter reaches 100. Mode picks the bar, counter,
 * handler and views: 0 and 3 are movies, 1 and 2 are TV, and 4 and any other value are series.
 * Modes 2, 3 and 4 also write the current date and redraw the date label on each step. The counter
 * lives on the activity, so callers reset it to 0 before posting to restart, and every runnable
 * for the same content advances the same value.
 */
package app.ui.callbacks;

import android.view.View;

import utils.ListUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

public final class ProgressRunnable implements Runnable {

    public final int mode;
    public final NeoClassicUIActivity activity;

    public ProgressRunnable(NeoClassicUIActivity neoClassicUIActivity, int mode) {
        this.mode = mode;
        this.activity = neoClassicUIActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.mode) {
            case 0: {
                int count = this.activity.moviesProgressCount;
                // Stops without reposting once the counter is 100. From 0 this takes 100
                // increments at 10 ms each, about one second plus scheduling delay, and then one
                // extra run that only returns.
                if (count < 100) {
                    int next = count + 1;
                    this.activity.moviesProgressCount = next;
                    this.activity.moviesProgress.setProgress(next);
                    // The views are hidden when the counter hits 99, one step before the end, so
                    // the last increment to 100 happens on the hidden bar.
                    if (this.activity.moviesProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_loading_movies_count).setVisibility(View.GONE);
                        this.activity.moviesProgress.setVisibility(View.GONE);
                    }
                    // Posting this same instance keeps the mode and activity for every tick.
                    this.activity.moviesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 1: {
                // Modes 1 and 2 share tvProgressCount and tvHandler; mode 1 only animates.
                int count = this.activity.tvProgressCount;
                if (count < 100) {
                    int next = count + 1;
                    this.activity.tvProgressCount = next;
                    this.activity.tvProgress.setProgress(next);
                    if (this.activity.tvProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_text_mute).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.tv_loading_count).setVisibility(View.GONE);
                        this.activity.tvProgress.setVisibility(View.GONE);
                    }
                    this.activity.tvHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 2: {
                int count = this.activity.tvProgressCount;
                if (count < 100) {
                    int next = count + 1;
                    this.activity.tvProgressCount = next;
                    this.activity.tvProgress.setProgress(next);
                    if (this.activity.tvProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_text_mute).setVisibility(View.GONE);
                        this.activity.findViewById(R.id.tv_loading_count).setVisibility(View.GONE);
                        this.activity.tvProgress.setVisibility(View.GONE);
                    }
                    // The date is written and the label redrawn on every tick, always with the
                    // flag false, so a full run from 0 stores the date 100 times.
                    this.activity.prefsManager.putCurrentDate("date_tv");
                    this.activity.updateDateLabel(ListUtils.readDateFlag(this.activity.prefsManager, "date_tv"), "date_tv", false);
                    this.activity.tvHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 3: {
                int count = this.activity.moviesProgressCount;
                if (count < 100) {
                    int next = count + 1;
                    this.activity.moviesProgressCount = next;
                    this.activity.moviesProgress.setProgress(next);
                    if (this.activity.moviesProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_loading_movies_count).setVisibility(View.GONE);
                        this.activity.moviesProgress.setVisibility(View.GONE);
                    }
                    this.activity.prefsManager.putCurrentDate("date_movies");
                    this.activity.updateDateLabel(ListUtils.readDateFlag(this.activity.prefsManager, "date_movies"), "date_movies", false);
                    this.activity.moviesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            case 4: {
                int count = this.activity.seriesProgressCount;
                if (count < 100) {
                    int next = count + 1;
                    this.activity.seriesProgressCount = next;
                    this.activity.seriesProgress.setProgress(next);
                    if (this.activity.seriesProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_loading_series).setVisibility(View.GONE);
                        this.activity.seriesProgress.setVisibility(View.GONE);
                    }
                    this.activity.prefsManager.putCurrentDate("date_series");
                    this.activity.updateDateLabel(ListUtils.readDateFlag(this.activity.prefsManager, "date_series"), "date_series", false);
                    this.activity.seriesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
            default: {
                // Mode 5, which DataLoadCallback posts for series, lands here and only animates.
                int count = this.activity.seriesProgressCount;
                if (count < 100) {
                    int next = count + 1;
                    this.activity.seriesProgressCount = next;
                    this.activity.seriesProgress.setProgress(next);
                    if (this.activity.seriesProgressCount == 99) {
                        this.activity.findViewById(R.id.tv_loading_series).setVisibility(View.GONE);
                        this.activity.seriesProgress.setVisibility(View.GONE);
                    }
                    this.activity.seriesHandler.postDelayed(this, 10L);
                    return;
                }
                return;
            }
        }
    }
}
