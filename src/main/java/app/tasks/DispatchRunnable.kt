/*
 * Runs one of several deferred UI or network actions. The action is chosen by the kind code given
 * at construction and acts on a target cast to the type that kind expects. A target of the wrong
 * type throws ClassCastException inside run. Some kinds reach the actual screen through a
 * listener's activity, owner or target field. The two pagination kinds set refreshing before
 * calling loadFilters, and kind 19 starts an asynchronous OkHttp download whose result goes to
 * ResponseCallback.
 */
package app.tasks

import android.app.Dialog
import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.nemosofts.material.Toasty
import app.listeners.EpgSearchWatcher
import app.listeners.PaginationScrollListener
import app.listeners.PlayerEventListener
import app.listeners.DataLoadTask
import app.loader.BackgroundLoader
import app.response.ResponseCallback
import melnevik.galtaza.callback.CallbackDispatcher
import melnevik.galtaza.R
import melnevik.galtaza.activity.AddPlaylistActivity
import melnevik.galtaza.activity.DetailsMovieActivity
import melnevik.galtaza.activity.DownloadService
import melnevik.galtaza.activity.EPGTwoActivity
import melnevik.galtaza.activity.ExoPlayerActivity
import melnevik.galtaza.activity.ExoPlayerLiveActivity
import melnevik.galtaza.activity.FilterActivity
import melnevik.galtaza.activity.FilterPlaylistActivity
import okhttp3.OkHttpClient
import okhttp3.Request

class DispatchRunnable(target: Any?, kind: Int) :
    Runnable {
    /**
     * Fixed at construction. Kinds 6 and 17 to 28 each have their own branch, and every other
     * value runs the FilterPlaylistActivity pagination branch.
     */
    val kind: Int
    val target: Any?

    init {
        this.kind = kind
        this.target = target
    }

    override fun run() {

        when (kind) {
            6 -> (target as Dialog).show()
            17 -> {
                val activity = target as AddPlaylistActivity
                val message = activity.getString(R.string.playlist_error)
                Toasty.makeText(
                    activity,  /* context */
                    message,  /* text */
                    Toast.LENGTH_SHORT  /* duration */
                )
            }

            18 -> {
                val activity = target as DetailsMovieActivity
                activity.updateDownloadProgress()
            }

            19 -> {
                val service = target as DownloadService
                // Each run of this kind replaces the service's client and call with new ones and
                // resets isComplete to false for the new download.
                service.isComplete = false
                service.client = OkHttpClient()
                val builder = Request.Builder()
                // Only the first entry of DownloadService.downloadUrls is fetched; an empty
                // collection throws here, before any request is built.
                builder.url(DownloadService.downloadUrls[0] as String)
                // The identity encoding asks the server for an uncompressed body, so OkHttp
                // delivers it without gzip decoding.
                builder.header("Accept-Encoding", "identity")
                builder.method("GET", null)
                // The request is tagged "c_tag" under the Any type.
                builder.tag(Any::class.java, "c_tag")
                val client = service.client
                val request = builder.build()
                val call = client.newCall(request)
                // The call is stored on the service before enqueue, so it can be reached while the
                // request is still in flight.
                service.call = call
                // enqueue returns at once, and the response or failure is later delivered to
                // ResponseCallback with code 26.
                call.enqueue(ResponseCallback(service, 26))
            }

            20 -> {
                // Focus moves to the category search field of the activity held by the watcher.
                val activity: EPGTwoActivity = (target as EpgSearchWatcher).activity
                activity.categorySearchField.requestFocusFromTouch()
            }

            21 -> {
                val activity: EPGTwoActivity = (target as EpgSearchWatcher).activity
                // The channel list is cleared of focus first so that focus can move to the search
                // field. SHOW_FORCED then forces the soft keyboard open.
                activity.liveList.clearFocus()
                run {
                    activity.channelSearchField.requestFocusFromTouch()
                    val imm =
                        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(
                        activity.channelSearchField,
                        InputMethodManager.SHOW_FORCED
                    )
                }
            }

            22 -> {
                val epgActivity = (target as DataLoadTask).owner as EPGTwoActivity
                // A category missing from scrollPositions maps to -1, and in that case nothing
                // happens.
                val position: Int? = epgActivity.scrollPositions[epgActivity.selectedCategoryKey] as Int?
                val currentChannelPos: Int = position ?: -1
                if (currentChannelPos != -1) {
                    epgActivity.menuAdapter.setSelectedIndex(currentChannelPos)
                    epgActivity.menuAdapter.notifyItemChanged(currentChannelPos)
                    // findViewHolderForAdapterPosition returns null when the row is not laid out,
                    // for example when it is scrolled off screen; the whole list then takes focus
                    // instead. For example, a saved position of 5 selects and redraws row 5, then
                    // focuses that row if its view exists.
                    val holder = epgActivity.categoryList.findViewHolderForAdapterPosition(currentChannelPos)
                    if (holder != null) {
                        val itemView = holder.itemView
                        if (itemView != null) {
                            itemView.requestFocus()
                            return
                        }
                    }
                    epgActivity.categoryList.requestFocus()
                }
            }

            23 -> {
                val activity = (target as PlayerEventListener).activity as ExoPlayerActivity
                // Playback is skipped if the activity is already finishing by the time this runs.
                if (!activity.isFinishing) {
                    activity.startPlayback()
                }
            }

            // Unlike kind 25, this kind makes no lifecycle check before playing.
            24 -> (target as ExoPlayerLiveActivity).playCurrentChannel()
            25 -> {
                val activity = (target as PlayerEventListener).activity as ExoPlayerLiveActivity
                // A zap recreates the screen: a retry that the old one posted finds it destroyed.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.playCurrentChannel()
                }
            }

            26 -> {
                val activity = target as FilterActivity
                // Kinds 26 and 28 differ only in the screen, the CallbackDispatcher code (12 or
                // 13) and the BackgroundLoader code (1 or 4).
                val dispatchRunnable = CallbackDispatcher(activity, 12)
                BackgroundLoader(activity, 1, dispatchRunnable).execute()
            }

            27 -> {
                // Posted by PaginationScrollListener type 0, whose target is the FilterActivity.
                val filterActivity = (target as PaginationScrollListener).target as FilterActivity
                // refreshing is set before loadFilters runs, so the next page is appended to the
                // existing adapter.
                filterActivity.refreshing = true
                filterActivity.loadFilters()
            }

            28 -> {
                val activity = target as FilterPlaylistActivity
                val dispatchRunnable2 = CallbackDispatcher(activity, 13)
                BackgroundLoader(activity, 4, dispatchRunnable2).execute()
            }

            else -> {
                // This branch is reached by kind 29 and by any kind not listed above.
                // Posted by PaginationScrollListener type 1, whose target is the FilterPlaylistActivity.
                val filterPlaylistActivity = (target as PaginationScrollListener).target as FilterPlaylistActivity
                // Same order as kind 27: refreshing is set first, then loadFilters is called.
                filterPlaylistActivity.refreshing = true
                filterPlaylistActivity.loadFilters()
            }
        }
    }
}
