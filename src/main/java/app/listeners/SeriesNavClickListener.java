/*
 * Handles clicks on the series screen's paging and navigation controls, with the action chosen by
 * the mode given at construction. Modes 0 and 1 step pageIndex down or up within 1 to pageCount,
 * copy it into requestPage and post SeriesTask mode 5 on the UI thread. Mode 2 opens search. Mode
 * 3 switches to another UI screen and finishes this one. Mode 4 opens the TV guide. Any other mode
 * opens the movie screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;

/** Click handlers for the SeriesActivity header/footer/navigation,
 *  selected by {@link #mode}. */
public final class SeriesNavClickListener implements View.OnClickListener {

    public final int mode;
    public final SeriesActivity activity;

    public SeriesNavClickListener(
            SeriesActivity screen, int action) {
        mode = action;
        activity = screen;
    }

    @Override
    public final void onClick(View view) {
        final SeriesActivity screen = activity;
        switch (mode) {
            case 0: {
                // At page 1 the click does nothing, so pageIndex never drops below 1. For example,
                // pageIndex 3 becomes 2, and requestPage is also set to 2.
                if (screen.pageIndex > 1) { // Go to previous page
                    int newPageIndex = screen.pageIndex - 1;
                    screen.requestPage = newPageIndex;
                    screen.pageIndex = newPageIndex;
                    screen.runOnUiThread(new SeriesTask(screen, 5));
                }
                break;
            }
            case 1: {
                // pageCount caps the step: with pageIndex 4 and pageCount 4, nothing happens.
                if (screen.pageIndex < screen.pageCount) { // Go to next page
                    int newPageIndex = screen.pageIndex + 1;
                    screen.requestPage = newPageIndex;
                    screen.pageIndex = newPageIndex;
                    screen.runOnUiThread(new SeriesTask(screen, 5));
                }
                break;
            }
            case 2: { // Search event
                Intent intent = new Intent(screen, SearchActivity.class);
                intent.putExtra("page", "Series");
                screen.startActivity(intent);
                break;
            }
            case 3: { // Switch UI action
                final SeriesActivity target = screen;
                target.startActivity(new Intent(target,
                        NeoClassicUIActivity.class));
                // finish takes this screen off the back stack, so Back from the new UI screen does
                // not return here.
                target.finish();
                break;
            }
            case 4: { // EPG TV guide action
                final SeriesActivity target = screen;
                target.startActivity(new Intent(target,
                        EPGTwoActivity.class));
                break;
            }
            default: { // Movie action
                final SeriesActivity target = screen;
                Intent intent = new Intent(target, MovieActivity.class);
                intent.putExtra("pageType", "online");
                target.startActivity(intent);
            }
        }
    }
}
