package app.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import app.adapters.CategoryRefresher;
import app.adapters.ChannelSelectListener;
import app.callbacks.ChannelStateListener;
import app.callbacks.ChannelListCallback;
import models.CategoryItem2;
import models.StreamItem;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.MovieActivity;

/**
 * Several callback interfaces are bundled in one object. mode only changes onIndexChanged: 0
 * forwards to the ApiClient (apiClient), and any other value runs the full category switch.
 */
@SuppressWarnings("unused")
public final class ActivityCallbacks implements
        CategoryRefresher,
        ChannelSelectListener,
        ChannelStateListener,
        ActivityResultCallback<ActivityResult>,
        ChannelListCallback {
    public final int mode;

    public final MovieActivity activity;

    public ActivityCallbacks(MovieActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onIndexChanged(int position) {
        switch (mode) {
            case 0: {
                activity.apiClient.select(position);
                return;
            }
            default: {
                CategoryItem2 selectedCategory = (CategoryItem2) activity.categoryListAdapter.items.get(position);
                String newCategoryId = selectedCategory.id;
                // A null id, or the category already selected, returns early, so repeat selections
                // do not reload the list.
                if (newCategoryId == null || newCategoryId.equals(activity.currentCategoryId)) {
                    return;
                }

                activity.currentCategoryId = newCategoryId;
                // The id "00" is stored as an empty currentCategoryId. The catFilter switch below
                // therefore reads "" for it and takes the default branch.
                if ("00".equals(newCategoryId)) {
                    activity.currentCategoryId = "";
                }
                int newIndex = -1;
                for (int i = 0; i < activity.categoryList.size(); i++) {
                    if (activity.categoryList.get(i).id.equals(newCategoryId)) {
                        newIndex = i;
                        break;
                    }
                }

                // If the id is not found in categoryList, selectedCategoryIndex keeps its previous value,
                // and the title below comes from that category.
                if (newIndex != -1) {
                    activity.selectedCategoryIndex = newIndex;
                }
                activity.categoryListAdapter.setQuery(newCategoryId);

                CategoryItem2 category = activity.categoryList.get(activity.selectedCategoryIndex);
                activity.headerTitle.setText(category.name.isEmpty() ? activity.getString(2131886745) : category.name);

                // The list is detached and both pending tasks are cancelled before reloading. This
                // stops old results from landing in the cleared list.
                activity.mainRecyclerView.setAdapter(null);
                activity.cardGridAdapter = null;

                if (activity.contentPageLoader != null) {
                    activity.contentPageLoader.cancel();
                }
                if (activity.categoryMoviePager != null) {
                    activity.categoryMoviePager.cancel();
                }

                activity.isLimitReached = true;
                activity.runOnUiThread(new MovieActivityTask(activity, 5));

                switch (activity.currentCategoryId) {
                    case "00" -> activity.catFilter = 0;
                    case "01" -> activity.catFilter = 1;
                    case "02" -> activity.catFilter = 2;
                    case "03" -> activity.catFilter = 3;
                    default -> activity.catFilter = 0;
                }

                activity.updateModeVariant();
                activity.currentPageNumber = 1;
                activity.pendingRefresh = false;
                activity.shouldScrollOnLoad = true;
                // The page state is only reset and loaded while the activity is alive. The delayed
                // task below is posted either way.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.isLimitReached = false;
                    activity.isSkipLoading = false;
                    activity.isPaused = false;
                    activity.currentPage = 1;
                    activity.totalPages = 1;
                    activity.refreshCategory();
                }
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new MovieActivityTask(activity, 6), 100);
            }
        }
    }

    @Override
    public void onItemClick(int index) {
        // index must be valid for movieList, and pageType must be non-null. "playlist" items open
        // the player directly, with the stream id sent as the video URL. Other items open the
        // details screen.
        Intent intent;
        if (activity.pageType.equals("playlist")) {
            intent = new Intent(activity, ExoPlayerActivity.class);
            intent.putExtra("player_type", "single");
            intent.putExtra("video_name", ((StreamItem) activity.movieList.get(index)).name);
            intent.putExtra("video_url", ((StreamItem) activity.movieList.get(index)).streamId);
        } else {
            intent = new Intent(activity, DetailsMovieActivity.class);
            intent.putExtra("stream_id", ((StreamItem) activity.movieList.get(index)).streamId);
            intent.putExtra("stream_name", ((StreamItem) activity.movieList.get(index)).name);
            intent.putExtra("stream_icon", ((StreamItem) activity.movieList.get(index)).streamIcon);
            intent.putExtra("stream_rating", ((StreamItem) activity.movieList.get(index)).rating);
            intent.putExtra("cat_id", ((StreamItem) activity.movieList.get(index)).categoryId);
        }
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        // The activity is recreated only when the result code is RESULT_OK and the data intent is
        // non-null. Any other outcome is ignored.
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (result.getData() != null) {
                activity.recreate();
            }
        }
    }

    @Override
    public void onStateChanged() {
        activity.loadContent();
    }
}
