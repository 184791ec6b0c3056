/*
 * Turns Media3 player events into changes on the owning player activity's fields and views. Errors
 * are retried up to a limit through a counter on the activity, and a DispatchRunnable is posted
 * 600 ms later for each retry. Reaching the ready state resets that counter, hides the spinner,
 * starts a single hide timer and records a recent entry. Reaching the ended state saves the seek
 * position. Track changes tell the live screen which track menus to offer. Every handler returns
 * early once the activity is finishing.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.ListIterator;

import androidx.media3.common.C;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;

import app.models.ChannelItem;
import app.models.RecentSeries;
import models.ThemeItem;
import state.AppState;
import app.tasks.DispatchRunnable;
import app.timers.PlayerCountDownTimer;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Type 0 expects an ExoPlayerActivity and any other type an ExoPlayerLiveActivity; a mismatch
 * throws ClassCastException at the first handled event. Events it does not override are ignored.
 */
public final class PlayerEventListener implements Player.Listener {

    public final int type;

    /**
     * The field is cast to the concrete activity inside each callback, not in the constructor.
     */
    public final ThemedActivity activity;


    public PlayerEventListener(ThemedActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }








    @Override
    public final void onPlayerError(PlaybackException error) {
        switch (this.type) {


            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                // The counter stays at 1 after a successful ready or a give-up. From 1, four
                // errors in a row show "2/5" up to "5/5" and each schedules a retry. The fifth
                // error finds 5 < 5 false and falls through to the give-up path.
                if (exoPlayerActivity.retryCount < 5) {
                    ++exoPlayerActivity.retryCount;
                    Toast.makeText((Context)exoPlayerActivity, "Playback error - " + exoPlayerActivity.retryCount + "/5 ", Toast.LENGTH_SHORT).show();
                    // DispatchRunnable code 23 runs on the main looper 600 ms after the error, not
                    // inside this callback.
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 23), 600L);
                    break;
                }
                // Resetting to 1 means the next error starts a fresh round of retries instead of
                // failing at once.
                exoPlayerActivity.retryCount = 1;
                exoPlayerActivity.player.stop();
                exoPlayerActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText((Context)exoPlayerActivity, "Failed : ".concat(error.getErrorCodeName()), Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                // The live screen uses epgStatus as its retry counter, with the same limit of 5
                // and the same reset to 1. Its delayed retry uses code 25.
                if (exoPlayerLiveActivity.epgStatus < 5) {
                    ++exoPlayerLiveActivity.epgStatus;
                    Toast.makeText((Context)exoPlayerLiveActivity, "Playback error - " + exoPlayerLiveActivity.epgStatus + "/5 ", Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 25), 600L);
                    break;
                }
                exoPlayerLiveActivity.epgStatus = 1;
                exoPlayerLiveActivity.player.stop();
                exoPlayerLiveActivity.channelButton.setVisibility(View.VISIBLE);
                // Previous and next are hidden only if they are showing. INVISIBLE keeps their
                // layout space, while the play button below is set to GONE.
                if (exoPlayerLiveActivity.previousButton.getVisibility() == View.VISIBLE) {
                    exoPlayerLiveActivity.previousButton.setVisibility(View.INVISIBLE);
                }
                if (exoPlayerLiveActivity.nextButton.getVisibility() == View.VISIBLE) {
                    exoPlayerLiveActivity.nextButton.setVisibility(View.INVISIBLE);
                }
                exoPlayerLiveActivity.playButton.setImageResource(2131231485);
                exoPlayerLiveActivity.playButton.setVisibility(View.GONE);
                exoPlayerLiveActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText((Context)exoPlayerLiveActivity, "Failed : ".concat(error.getErrorCodeName()), Toast.LENGTH_SHORT).show();
            }

        }
    }





    @Override
    public final void onIsPlayingChanged(boolean bl) {
        switch (this.type) {

            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                // The screen stays awake only while playback is actually running. Pausing,
                // buffering or an error clears the flag.
                exoPlayerActivity.playerView.setKeepScreenOn(bl);
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                exoPlayerLiveActivity.playerView.setKeepScreenOn(bl);
                break;
            }
        }
    }

    @Override
    public final void onVideoSizeChanged(VideoSize videoSize) {
        switch (this.type) {

            case 0: {
                View videoSurfaceView = ((ExoPlayerActivity)this.activity).playerView.getVideoSurfaceView();
                // Only a SurfaceView holder accepts a fixed buffer size, so other surface types
                // are left alone. The live type has no branch here and ignores size changes.
                if (!(videoSurfaceView instanceof SurfaceView)) break;
                SurfaceView surfaceView = (SurfaceView)videoSurfaceView;
                int width = videoSize.width;
                int height = videoSize.height;
                // The player reports 0x0 while the size is unknown, and setting that as a fixed
                // size would break the surface.
                if (width <= 0 || height <= 0) break;
                surfaceView.getHolder().setFixedSize(videoSize.width, height);
                break;
            }
        }
    }










    @Override
    public final void onAudioSessionIdChanged(int n2) {
        // The loudness enhancer follows the player's audio session.

        switch (this.type) {
            // The gain effect is rebuilt for each new session id the player reports.
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                exoPlayerActivity.setLoudnessGain(n2);
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                exoPlayerLiveActivity.setLoudnessGain(n2);
            }
        }
    }

    @Override
    public final void onPlaybackStateChanged(int state) {
        switch (this.type) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                // The states are Player constants: 2 = buffering, 3 = ready, 4 = ended, 1 = idle.
                if (state == 3) {
                    exoPlayerActivity.progressBar.setVisibility(View.GONE);
                    // Ready resets the retry counter, so later errors get the full number of
                    // retries again.
                    exoPlayerActivity.retryCount = 1;
                    // The hideTimer == null check stops a repeated state 3 from starting a
                    // second timer. The new timer starts from timeoutMillis.
                    if (!exoPlayerActivity.isFinishing() && exoPlayerActivity.hideTimer == null
                            && Boolean.TRUE.equals(AppState.timerEnabled)) {
                        exoPlayerActivity.hideTimer = new PlayerCountDownTimer(exoPlayerActivity, exoPlayerActivity.timeoutMillis, 1).start();
                    }
                    // This branch runs on every ready transition, including those after
                    // rebuffering. Unlike the live branch, there is no saved flag here. The list
                    // is capped by the movie limit chosen in general settings.
                    if (exoPlayerActivity.playerType.equals("episodes")) {
                        RecentSeries recentSeries = new RecentSeries(exoPlayerActivity.seriesId, exoPlayerActivity.seriesName,
                                exoPlayerActivity.seriesCover, exoPlayerActivity.catId, "");
                        exoPlayerActivity.dbHelper.addToFavorite("recent_series", recentSeries, exoPlayerActivity.settings.getMovieLimit());
                    }
                } else if (state == 2) {
                    exoPlayerActivity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    // The idle state also reaches this branch but does nothing. Any exception,
                    // such as episodeIndex being outside AppState.episodes, is swallowed, and the
                    // seek is not saved.
                    try {
                        // Remember the playback position once the stream has ended
                        if (state == 4 && exoPlayerActivity.dbHelper != null) {
                            if (exoPlayerActivity.playerType.equals("movie")) {
                                exoPlayerActivity.dbHelper.saveSeek("movie_seek", exoPlayerActivity.movieId, exoPlayerActivity.title);
                            } else if (exoPlayerActivity.playerType.equals("episodes")) {
                                // The current episode comes from the shared AppState list, not
                                // from the activity. Its id and title are the keys for the saved
                                // seek.
                                ThemeItem episode = (ThemeItem) AppState.episodes.get(AppState.episodeIndex);
                                exoPlayerActivity.dbHelper.saveSeek("epi_seek", episode.id, episode.title);
                                if (((SharedPreferences) exoPlayerActivity.settings.sharedPreferences).getBoolean("is_autoplay_epg", false)) {
                                    // Autoplay of the next episode runs 30 ms later and only when
                                    // "is_autoplay_epg" is true; it defaults to false.
                                    new Handler(Looper.getMainLooper()).postDelayed(exoPlayerActivity::playNextOrFinish, 30L);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                if (state == 3) {
                    exoPlayerLiveActivity.playButton.setImageResource(2131231479);
                    exoPlayerLiveActivity.progressBar.setVisibility(View.GONE);
                    exoPlayerLiveActivity.epgStatus = 1;
                    if (!exoPlayerLiveActivity.isFinishing() && exoPlayerLiveActivity.hideTimer == null
                            && Boolean.TRUE.equals(AppState.timerEnabled)) {
                        exoPlayerLiveActivity.hideTimer = new PlayerCountDownTimer(exoPlayerLiveActivity, exoPlayerLiveActivity.hideTimeoutMillis, 2).start();
                    }
                    // recentSaved makes the live channel be recorded at most once while the flag
                    // stays true, even though ready fires again after each buffering. Only the
                    // "one_ui" and "stream" login types record channels.
                    if (!exoPlayerLiveActivity.recentSaved && (exoPlayerLiveActivity.settings.getLoginType().equals("one_ui")
                            || exoPlayerLiveActivity.settings.getLoginType().equals("stream"))) {
                        ChannelItem channel = (ChannelItem) AppState.channelList.get(AppState.channelPosition);
                        // The channel is skipped only when an adult password is set and its
                        // category is in the hidden list. With an empty password, every channel is
                        // saved.
                        boolean empty = exoPlayerLiveActivity.settings.getAdultPassword().isEmpty();
                        boolean contains = new AppHelper(exoPlayerLiveActivity).getHiddenLiveCategories().contains(channel.categoryId);
                        if (empty || !contains) {
                            try {
                                // The list is capped by the live limit chosen in general settings.
                                // A failure here is swallowed.
                                exoPlayerLiveActivity.appPrefs.addToFavorite("recent_live", channel, exoPlayerLiveActivity.settings.getLiveLimit());
                            } catch (Exception e) {
                            }
                        }
                        // The flag is set even when saving was skipped or failed, so no second
                        // attempt is made.
                        exoPlayerLiveActivity.recentSaved = true;
                    }
                } else if (state == 2) {
                    // The live branch ignores the idle and ended states.
                    exoPlayerLiveActivity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }




    @Override
    public void onTracksChanged(Tracks tracks) {
        switch (this.type) {

            // The on-demand player does not change its controls when tracks change.
            case 0: {
                break;

            }

            default: {
                boolean video = false;
                boolean subtitle = false;
                boolean audio = false;

                ExoPlayerLiveActivity playerActivity = (ExoPlayerLiveActivity)this.activity;
                if (playerActivity.isFinishing()) return;

                // Each flag is set at most once, and the loop stops early once all three are true.
                for (ListIterator<Tracks.Group> iterator = tracks.getGroups().listIterator(0); iterator.hasNext(); ) {
                    Tracks.Group track = (Tracks.Group)iterator.next();

                    // 3 = text, 2 = video, 1 = audio track type
                    if (!subtitle && track.getType() == C.TRACK_TYPE_TEXT) {
                        // Only the first format of a text group is checked. A MIME type such as
                        // "text/vtt" counts, while one under "application/" does not.
                        String val = track.getTrackFormat(0).sampleMimeType;
                        subtitle = val != null && val.startsWith("text");
                    }

                    if (!video && track.getType() == C.TRACK_TYPE_VIDEO) {
                        // Video and audio count only when a group offers more than one track,
                        // meaning there is a choice. For example, a group with three audio tracks
                        // sets audio, while a single-track group leaves it false for later groups
                        // to decide.
                        video = track.length > 1;
                    }

                    if (!audio && track.getType() == C.TRACK_TYPE_AUDIO) {
                        audio = track.length > 1;
                    }

                    if (subtitle && video && audio)
                        break;
                }

                // Arguments go in the order subtitle, video, audio.
                playerActivity.setOverlayVisibility(subtitle, video, audio);
            }
        }

    }




}
