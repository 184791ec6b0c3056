/*
 * Animates one content-sync progress bar on a themed home screen by re-posting itself every 10 ms
 * on that screen's handler and raising a counter by one on each run until it reaches 100. The mode
 * picks the activity class, counter, bar and handler, and the activity passed in must be of that
 * mode's class for the cast to succeed. The counter is never reset here, so a run that starts with
 * the counter already at 100 does nothing.
 */
package melnevik.galtaza.activity.ui;

import android.view.View;
import android.widget.ProgressBar;

import app.listeners.ThemedActivity;

/**
 * Self-reposting progress tick of the themed home screens' content sync: it advances the bar by 1
 * every 10 ms up to 100 and hides it at 99. Mode 0 ChristmasActivity, 1 VUIActivity, 2
 * MovieUiActivity live TV, any other value MovieUiActivity series. The starter resets the counter.
 */
public final class ProgressTick implements Runnable {

    public final ThemedActivity activity;
    public final int mode;

    public ProgressTick(ThemedActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Each case re-posts only while its counter is below 100, so the chain ends by itself
        // after at most 100 ticks, about one second plus scheduling delay.
        switch (mode) {
            case 0: {
                ChristmasActivity christmas = (ChristmasActivity) activity;
                if (christmas.progressCount < 100) {
                    christmas.progressCount++;
                    step(christmas.progressBar, christmas.progressCount);
                    christmas.handler.postDelayed(this, 10L);
                }
                break;
            }
            case 1: {
                VUIActivity vui = (VUIActivity) activity;
                if (vui.progressCount < 100) {
                    vui.progressCount++;
                    step(vui.progressBar, vui.progressCount);
                    vui.handler.postDelayed(this, 10L);
                }
                break;
            }
            case 2: {
                MovieUiActivity movieUi = (MovieUiActivity) activity;
                if (movieUi.tvProgressValue < 100) {
                    movieUi.tvProgressValue++;
                    step(movieUi.tvProgress, movieUi.tvProgressValue);
                    movieUi.tvHandler.postDelayed(this, 10L);
                }
                break;
            }
            default: {
                MovieUiActivity movieUi = (MovieUiActivity) activity;
                if (movieUi.seriesProgressValue < 100) {
                    movieUi.seriesProgressValue++;
                    step(movieUi.seriesProgress, movieUi.seriesProgressValue);
                    movieUi.seriesHandler.postDelayed(this, 10L);
                }
                break;
            }
        }
    }

    private static void step(ProgressBar bar, int value) {
        bar.setProgress(value);
        // The bar is hidden at 99, not 100, so it disappears one tick before the counter stops;
        // the final run sets progress to 100 on the already hidden bar.
        if (value == 99) {
            bar.setVisibility(View.GONE);
        }
    }
}
