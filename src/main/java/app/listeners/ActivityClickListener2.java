/*
 * Handles clicks on MovieActivity's controls, with the constructor's mode fixing what each
 * instance does. Mode 0 opens SearchActivity with a page extra. Modes 1 and 2 step the page number
 * back or forward and post a MovieActivityTask with mode 3 to the UI thread to reload. Mode 3
 * opens NeoClassicUIActivity and closes this activity, and mode 4 opens EPGTwoActivity. Any other
 * value opens SeriesActivity. The clicked view is never read.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

public final class ActivityClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick and stays fixed for the listener's lifetime.
     */
    public final int mode;
    public final MovieActivity activity;

    public ActivityClickListener2(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 ->{
                    Intent intent = new Intent(activity, SearchActivity.class);
                    // A "playlist" type sends page "MoviePlaylist" to SearchActivity and anything
                    // else sends "Movie". pageType must be non-null or equals throws.
                    if (activity.pageType.equals("playlist")) {
                        intent.putExtra("page", "MoviePlaylist");
                    } else {
                        intent.putExtra("page", "Movie");
                    }
                    activity.startActivity(intent);
            }
            case 1 ->{
                    int iPageNo = activity.currentPageNumber;
                    // Paging back stops at page 1. currentPageNumber and currentPage are both set
                    // before the reload task is posted.
                    if (iPageNo > 1) {
                        iPageNo--;
                        activity.currentPageNumber = iPageNo;
                        activity.currentPage = iPageNo;
                        activity.runOnUiThread(new MovieActivityTask(activity, 3));
                    }
            }
            case 2 ->{
                    // Paging forward stops at totalPages. For example, page 4 of 5 moves to 5,
                    // while page 5 of 5 does nothing and posts no reload.
                    int iPageNo = activity.currentPageNumber;
                    if (iPageNo < activity.totalPages) {
                        iPageNo++;
                        activity.currentPageNumber = iPageNo;
                        activity.currentPage = iPageNo;
                        activity.runOnUiThread(new MovieActivityTask(activity, 3));
                    }
            }
            case 3 ->{
                    activity.startActivity(new Intent(activity, NeoClassicUIActivity.class));
                    // finish() runs after the launch, so MovieActivity is not left on the back
                    // stack under NeoClassicUIActivity.
                    activity.finish();
            }
            case 4 ->{
                    activity.startActivity(new Intent(activity, EPGTwoActivity.class));
            }
            // Catches every mode outside 0–4, negative values included.
            default ->{
                    activity.startActivity(new Intent(activity, SeriesActivity.class));
            }
        }
    }
}
