package app.listeners;

import android.app.Activity;

import app.fragments.ContentFragment;

import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.neoplayer.activity.LiveTvActivity;

/**
 * Deferred step posted by PaginationScrollListener once its list is scrolled to the end: kind 0
 * loads the next live page, 4 the next movie page and 14 the next series page. The scroll listener
 * set the screen's busy flag before posting; the page's result clears it again. Kind 17, posted by
 * SettingGeneralSaveListener after the settings are saved, closes that screen. Kind 7 loads the next
 * page of a ContentFragment.
 */
public final class ActivityTask implements Runnable {

    public final Object target;
    public final int kind;

    public ActivityTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                LiveTvActivity activity = (LiveTvActivity) ((PaginationScrollListener) target).target;
                // pageNumber was already advanced when the previous page arrived.
                activity.loadChannels();
                break;
            }
            case 4: {
                MovieActivity activity = (MovieActivity) ((PaginationScrollListener) target).target;
                if (activity.currentPage < activity.totalPages) {
                    activity.currentPage++;
                    activity.currentPageNumber = activity.currentPage;
                    activity.loadContent();
                } else {
                    activity.isPaused = false;
                }
                break;
            }
            case 14: {
                SeriesActivity activity = (SeriesActivity) ((PaginationScrollListener) target).target;
                if (activity.pageIndex < activity.pageCount) {
                    activity.pageIndex++;
                    activity.requestPage = activity.pageIndex;
                    activity.startLoading();
                } else {
                    activity.isBusy = false;
                }
                break;
            }
            case 7: {
                ContentFragment fragment = (ContentFragment) ((PaginationScrollListener) target).target;
                fragment.loadNextPage();
                break;
            }
            default:
                ((Activity) target).finish();
                break;
        }
    }
}
