/*
 * Each button of the movie details screen gets its own listener, and the mode fixed at
 * construction selects what onClick does with the activity's current movie fields. Downloads go
 * through DownloadService's static lists: queue and downloadUrls are appended together and trimmed
 * at the same index, while downloads is removed by object. Recent and favourite rows are written
 * through the activity's preference helper.
 */
package screens;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.PlayerAPI;

import app.models.DownloadItem;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DownloadService;
import melnevik.galtaza.activity.ExoPlayerActivity;
import models.StreamItem;

/**
 * Buttons of DetailsMovieActivity, chosen by mode: 2 download, 3 cancel the download, 4 play,
 * 5 toggle the favourite, 6 mark as watched; 1, 7 and any other mode close the screen.
 */
public final class MovieClickListener implements View.OnClickListener {

    public final DetailsMovieActivity activity;
    public final int mode;

    /**
     * Set while this movie is queued in DownloadService (download button, mode 2).
     */
    public Boolean downloading = false;

    public MovieClickListener(DetailsMovieActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        DetailsMovieActivity activity = this.activity;
        switch (mode) {
            case 2: {
                // Without the storage permission the request is launched and nothing is queued.
                if (!activity.checkStoragePermission()) {
                    return;
                }
                // The flag belongs to this listener alone, so only a second tap on the same button
                // is refused; a new listener starts at false.
                if (Boolean.TRUE.equals(downloading)) {
                    Toasty.makeText(activity, activity.getString(R.string.downloading), 0);
                    return;
                }
                // The URL comes from PlayerAPI.getMovieURL, given the server base, username,
                // password, stream id and container extension; streamId is passed twice to the
                // item.
                String url = PlayerAPI.getMovieURL(activity.apiHelper.buildUrl(""), activity.apiHelper.getUsername(),
                        activity.apiHelper.getPassword(), activity.streamId, activity.containerExtension);
                DownloadItem item = new DownloadItem(activity.streamName, activity.streamId, activity.streamIcon, url, activity.streamId);
                // All three lists grow by one entry, so queue index i and downloadUrls index i
                // name the same movie, which the cancel branch relies on.
                DownloadService.downloads.add(item);
                DownloadService.queue.add(item);
                DownloadService.downloadUrls.add(url);
                activity.startService(new Intent(activity, DownloadService.class));
                downloading = true;
                activity.updateDownloadProgress();
                break;
            }
            case 3: {
                // Linear search by streamId: only the first match is removed before the loop
                // breaks, so further entries for the same movie stay queued.
                for (int i = 0; i < DownloadService.queue.size(); i++) {
                    if (activity.streamId.equals(DownloadService.queue.get(i).streamId)) {
                        // The first entry is the running request; stopping the service cancels it.
                        if (i == 0) {
                            activity.stopService(new Intent(activity, DownloadService.class));
                        }
                        // The item is read from queue before queue.remove(i); doing it the other
                        // way round would take the next entry.
                        DownloadService.downloads.remove(DownloadService.queue.get(i));
                        DownloadService.queue.remove(i);
                        // The size check keeps a shorter URL list from throwing
                        // IndexOutOfBoundsException.
                        if (i < DownloadService.downloadUrls.size()) {
                            DownloadService.downloadUrls.remove(i);
                        }
                        break;
                    }
                }
                // Clears the download flag held by favoriteHelper when that helper exists.
                if (activity.favoriteHelper != null) {
                    activity.favoriteHelper.downloading = false;
                }
                activity.updateDownloadProgress();
                break;
            }
            case 4: {
                // The movie is kept in the recent list, trimmed to the stored limit.
                activity.preferenceHelper.addToFavorite("recent_movie", currentMovie(), activity.apiHelper.getMovieLimit());
                Intent intent = new Intent(activity, ExoPlayerActivity.class);
                intent.putExtra("player_type", "movie");
                intent.putExtra("movie_id", activity.streamId);
                intent.putExtra("movie_title", activity.streamName);
                intent.putExtra("movie_container", activity.containerExtension);
                intent.putExtra("movie_rating", activity.streamRating);
                intent.putExtra("movie_poster", activity.streamIcon);
                intent.putExtra("cat_id", activity.categoryId);
                activity.startActivity(intent);
                break;
            }
            case 5: {
                // The check runs before the write, so favorite holds the old state: true means the
                // row is deleted and the icon turns to the outline.
                boolean favorite = activity.preferenceHelper.isFavorite("fav_movie", activity.streamId);
                if (favorite) {
                    // Deletes only the row of the current user with this stream id.
                    activity.preferenceHelper.database.delete("fav_movie", "user_id=? AND stream_id=?",
                            new String[]{activity.preferenceHelper.settings.getUserId(), activity.streamId});
                    Toasty.makeText(activity, activity.getString(R.string.done_favorite), 1);
                } else {
                    activity.preferenceHelper.addToFavorite("fav_movie", currentMovie(), 0);
                    Toasty.makeText(activity, activity.getString(R.string.done_add_favorite), 1);
                }
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageResource(favorite ? R.drawable.ic_favorite_outline : R.drawable.ic_favorite);
                }
                // The favourites count of the movie categories changes with it.
                activity.refreshCategoryCounts();
                break;
            }
            case 6:
                // Stored as watched to the end, so the resume position is cleared.
                activity.preferenceHelper.saveSeek("movie_seek", activity.streamId, activity.streamName);
                Toasty.makeText(activity, activity.getString(R.string.done_watched), 1);
                break;
            default:
                activity.finish();
                break;
        }
    }

    /**
     * Builds a fresh StreamItem from the activity's fields on each call, so the saved row matches
     * the movie shown at click time.
     */
    private StreamItem currentMovie() {
        return new StreamItem(activity.streamName, activity.streamId, activity.streamIcon, activity.streamRating,
                activity.containerExtension, activity.categoryId);
    }
}
