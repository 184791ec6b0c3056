package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import java.util.List;

import app.models.Channel;
import app.models.Episode;
import app.models.RecentSeries;
import app.state.AppState;
import app.tasks.DispatchRunnable;
import app.timers.PlayerCountDownTimer;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * Type 0 expects an ExoPlayerActivity and any other type an ExoPlayerLiveActivity; a mismatch
 * throws ClassCastException at the first handled event. Events with empty bodies are ignored.
 */
public final class PlayerEventListener implements w0.T_2 {

    public final int type;

    public final ThemedActivity activity;


    public PlayerEventListener(ThemedActivity baseActivity, int type) {
        this.type = type;
        this.activity = baseActivity;
    }

    @Override
    public final void A(w0.H_2 h_) {
    }

    @Override
    public final void D(w0.N error) {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void F(boolean b2) {
    }

    @Override
    public final void G(List list) {
    }

    @Override
    public final void H(int n2, boolean b2) {
    }

    @Override
    public final void I(w0.k0_2 k0_) {
    }

    @Override
    public final void J(w0.N error) {
        switch (this.type) {


            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                // A closing screen gets no toast and no retry.
                if (exoPlayerActivity.isFinishing()) break;
                // The counter is reset to 1 elsewhere, so errors show 2/5 through 5/5. That gives
                // four retries, each 600 ms later on the main thread, before playback is stopped.
                if (exoPlayerActivity.retryCount < 5) {
                    ++exoPlayerActivity.retryCount;
                    Toast.makeText((Context)exoPlayerActivity, "Playback error - " + exoPlayerActivity.retryCount + "/5 ", Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 23), 600L);
                    break;
                }
                // The counter is reset to 1 so the next failure starts a fresh round of retries.
                exoPlayerActivity.retryCount = 1;
                exoPlayerActivity.player.stop();
                exoPlayerActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText((Context)exoPlayerActivity, "Failed : ".concat(error.a()), Toast.LENGTH_SHORT).show();
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                // The live screen uses epgStatus as its retry counter, with the same limit of 5.
                if (exoPlayerLiveActivity.epgStatus < 5) {
                    ++exoPlayerLiveActivity.epgStatus;
                    Toast.makeText((Context)exoPlayerLiveActivity, "Playback error - " + exoPlayerLiveActivity.epgStatus + "/5 ", Toast.LENGTH_SHORT).show();
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 25), 600L);
                    break;
                }
                exoPlayerLiveActivity.epgStatus = 1;
                exoPlayerLiveActivity.player.stop();
                exoPlayerLiveActivity.channelButton.setVisibility(View.VISIBLE);
                // Only visible buttons are hidden, and they become INVISIBLE rather than GONE, so
                // the layout keeps their space.
                if (exoPlayerLiveActivity.previousButton.getVisibility() == View.VISIBLE) {
                    exoPlayerLiveActivity.previousButton.setVisibility(View.INVISIBLE);
                }
                if (exoPlayerLiveActivity.nextButton.getVisibility() == View.VISIBLE) {
                    exoPlayerLiveActivity.nextButton.setVisibility(View.INVISIBLE);
                }
                exoPlayerLiveActivity.playButton.setImageResource(2131231485);
                exoPlayerLiveActivity.playButton.setVisibility(View.GONE);
                exoPlayerLiveActivity.progressBar.setVisibility(View.GONE);
                Toast.makeText((Context)exoPlayerLiveActivity, "Failed : ".concat(error.a()), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public final void K(int n2, int n3) {
    }

    @Override
    public final void L(w0.Q_2 q_) {
    }

    @Override
    public final void N(w0.J_2 j_) {
    }

    @Override
    public final void O(w0.S_2 s_) {
    }

    @Override
    public final void P(boolean bl) {
        switch (this.type) {

            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                // The screen stays on only while the flag passed in is true.
                if (exoPlayerActivity.isFinishing()) break;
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
    public final void a(w0.r0_2 videoSize) {
        // Only type 0 acts here. The surface buffer is fixed to the video size; zero or negative
        // sizes and any view other than a SurfaceView are skipped.
        switch (this.type) {

            case 0: {
                View videoSurfaceView = ((ExoPlayerActivity)this.activity).playerView.getVideoSurfaceView();
                if (!(videoSurfaceView instanceof SurfaceView)) break;
                SurfaceView surfaceView = (SurfaceView)videoSurfaceView;
                int width = videoSize.a;
                int height = videoSize.b;
                if (width <= 0 || height <= 0) break;
                surfaceView.getHolder().setFixedSize(videoSize.a, height);
                break;
            }
        }
    }

    @Override
    public final void b(int n2) {
    }

    @Override
    public final void c(boolean b2) {
    }

    @Override
    public final void d(int n2, w0.E_2 e_) {
    }

    @Override
    public final void e(int n2) {
    }

    @Override
    public final void f(int n2) {
    }

    @Override
    public final void h(boolean b2) {
    }

    @Override
    public final void j(int n2, boolean b2) {
    }

    @Override
    public final void k(float f2) {
    }

    @Override
    public final void l(w0.O_2 o_) {
    }

    @Override
    public final void m(int n2) {

        switch (this.type) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                exoPlayerActivity.onPlayerEvent(n2);
                break;
            }

            default: {
                ExoPlayerLiveActivity exoPlayerLiveActivity = (ExoPlayerLiveActivity)this.activity;
                if (exoPlayerLiveActivity.isFinishing()) break;
                exoPlayerLiveActivity.onPlayerEvent(n2);
            }
        }
    }

    @Override
    public final void n(int state) {
        switch (this.type) {
            case 0: {
                ExoPlayerActivity exoPlayerActivity = (ExoPlayerActivity)this.activity;
                if (exoPlayerActivity.isFinishing()) break;
                // State 3 hides the spinner and resets the retry count; state 2 shows the spinner.
                if (state == 3) {
                    exoPlayerActivity.progressBar.setVisibility(View.GONE);
                    exoPlayerActivity.retryCount = 1;
                    // The countDownTimer == null check stops a repeated state 3 from starting a
                    // second timer. The new timer starts from remainingMillis.
                    if (!exoPlayerActivity.isFinishing() && !exoPlayerActivity.timerDisabled && !exoPlayerActivity.isStopped
                            && !exoPlayerActivity.timerExpired && exoPlayerActivity.countDownTimer == null
                            && Boolean.TRUE.equals(AppState.timerEnabled)) {
                        exoPlayerActivity.countDownTimer = new PlayerCountDownTimer(exoPlayerActivity, exoPlayerActivity.remainingMillis, 1).start();
                    }
                    // A recent-series entry is written on every state 3 for episodes, capped by
                    // the recent limit setting.
                    if (exoPlayerActivity.contentType.equals("episodes")) {
                        RecentSeries recentSeries = new RecentSeries(exoPlayerActivity.seriesId, exoPlayerActivity.seriesName,
                                exoPlayerActivity.seriesImage, exoPlayerActivity.seriesCategory, "");
                        exoPlayerActivity.databaseHelper.addRecent("recent_series", recentSeries, exoPlayerActivity.settings.getRecentLimit());
                    }
                } else if (state == 2) {
                    exoPlayerActivity.progressBar.setVisibility(View.VISIBLE);
                } else {
                    // Any exception here is swallowed, including an episode index out of range,
                    // and in that case nothing is saved.
                    try {
                        // Remember the playback position once the stream has ended
                        if (state == 4 && exoPlayerActivity.databaseHelper != null) {
                            if (exoPlayerActivity.contentType.equals("movie")) {
                                exoPlayerActivity.databaseHelper.saveSeek("movie_seek", exoPlayerActivity.movieId, exoPlayerActivity.movieName);
                            } else if (exoPlayerActivity.contentType.equals("episodes")) {
                                Episode episode = (Episode) AppState.episodes.get(AppState.episodeIndex);
                                exoPlayerActivity.databaseHelper.saveSeek("epi_seek", episode.id, episode.title);
                                if (((SharedPreferences) exoPlayerActivity.settings.preferences).getBoolean("is_autoplay_epg", false)) {
                                    // Autoplay runs 30 ms later and only when "is_autoplay_epg" is
                                    // true; it defaults to false.
                                    new Handler(Looper.getMainLooper()).postDelayed(new ExoPlayerRunnable(exoPlayerActivity, 0), 30L);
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
                    if (!exoPlayerLiveActivity.isFinishing() && !exoPlayerLiveActivity.timerDisabled && !exoPlayerLiveActivity.isStopped
                            && !exoPlayerLiveActivity.timerExpired && exoPlayerLiveActivity.countDownTimer == null
                            && Boolean.TRUE.equals(AppState.timerEnabled)) {
                        exoPlayerLiveActivity.countDownTimer = new PlayerCountDownTimer(exoPlayerLiveActivity, exoPlayerLiveActivity.remainingMillis, 2).start();
                    }
                    // recentSaved limits this to one recent-channel write per screen, however
                    // often state 3 repeats, and only for the "one_ui" and "stream" layouts.
                    if (!exoPlayerLiveActivity.recentSaved && (exoPlayerLiveActivity.settings.getLayoutStyle().equals("one_ui")
                            || exoPlayerLiveActivity.settings.getLayoutStyle().equals("stream"))) {
                        Channel channel = (Channel) AppState.channels.get(AppState.channelIndex);
                        boolean empty = exoPlayerLiveActivity.settings.getLockPassword().isEmpty();
                        boolean contains = new AppHelper(exoPlayerLiveActivity).getLockedCategories().contains(channel.categoryId);
                        // The channel is saved when no lock password is set or when its category
                        // is not locked.
                        if (empty || !contains) {
                            try {
                                exoPlayerLiveActivity.databaseHelper.addRecentChannel(channel);
                            } catch (Exception e) {
                            }
                        }
                        // The flag is set even when the channel was locked or the save failed, so
                        // no second attempt follows.
                        exoPlayerLiveActivity.recentSaved = true;
                    }
                } else if (state == 2) {
                    exoPlayerLiveActivity.progressBar.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public final void o(w0.c_2 c_) {
    }

    @Override
    public final void q(int n2, w0.U_2 oldPosition, w0.U_2 newPosition) {
    }

    @Override
    public final void s(boolean b2) {
    }

    @Override
    public void t(w0.n0_2 tracks) {
        // Only the live screen reacts to track changes. A finishing screen returns without
        // touching the overlay.
        switch (this.type) {

            case 0: {
                break;

            }

            default: {
                boolean video = false;
                boolean subtitle = false;
                boolean audio = false;

                ExoPlayerLiveActivity playerActivity = (ExoPlayerLiveActivity)this.activity;
                if (playerActivity.isFinishing()) return;

                for (Y3.J_2 iterator = tracks.a.listIterator(0); iterator.hasNext(); ) {
                    w0.m0_2 track = (w0.m0_2)iterator.next();

                    // 3 = text, 2 = video, 1 = audio track type
                    if (!subtitle && track.b.c == 3) {
                        String val = track.a(0).n;
                        subtitle = val != null && val.startsWith("text");
                    }

                    if (!video && track.b.c == 2) {
                        video = track.a > 1;
                    }

                    if (!audio && track.b.c == 1) {
                        audio = track.a > 1;
                    }

                    // The scan stops early once all three flags are set, since none can be cleared
                    // again.
                    if (subtitle && video && audio)
                        break;
                }

                playerActivity.setOverlayVisibility(subtitle, video, audio);
            }
        }

    }

    @Override
    public final void w(y0.c_2 c_) {
    }

    @Override
    public final void x(w0.e0_2 e0_, int n2) {
    }

    @Override
    public final void z(w0.H_2 h_) {
    }

}
