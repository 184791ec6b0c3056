/*
 * Supplies back-button behaviour for many screens through one OnBackPressedCallback whose mode
 * picks the screen. Each branch casts activity to one concrete class, so the mode must match the
 * activity passed in, or the cast throws ClassCastException. Most branches hand the activity to
 * ActivityUtils.finishActivity. Modes 3, 4 and 15 first check overlay or page-history state, mode
 * 5 only calls loadCategories, and mode 8 tears down playback before finishing.
 */
package app.listeners;

import android.os.Build;

import androidx.activity.OnBackPressedCallback;


import android.media.AudioManager;
import utils.ActivityUtils;
import state.AppState;
import melnevik.galtaza.activity.AboutUsActivity;
import melnevik.galtaza.activity.AddPlaylistActivity;
import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.FilterCategoriesActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.activity.WebActivity;
import melnevik.galtaza.activity.YouTubePlayerActivity;
import melnevik.galtaza.activity.ui.BlackPantherActivity;
import melnevik.galtaza.activity.ui.ChristmasActivity;
import melnevik.galtaza.activity.ui.GlossyActivity;
import melnevik.galtaza.activity.ui.HalloweenActivity;
import melnevik.galtaza.activity.ui.MovieUiActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.activity.ui.OneUIActivity;
import melnevik.galtaza.activity.ui.RamadanActivity;
import melnevik.galtaza.activity.ui.SportsActivity;
import melnevik.galtaza.activity.ui.VUIActivity;
import melnevik.galtaza.activity.ui.VibeUIActivity;

public final class BackPressCallback extends OnBackPressedCallback {

    /**
     * Typed as ThemedActivity so that one field can hold every screen; handleOnBackPressed
     * downcasts it according to mode.
     */
    public final ThemedActivity activity;
    public final int mode;

    public BackPressCallback(ThemedActivity activity, int mode) {
        // Passing true enables the callback at once, so once registered it receives back presses
        // in place of the default behaviour.
        super(true);
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        switch (mode) {
            // Like modes 16, 8 and 15, this branch calls finish directly instead of going through
            // ActivityUtils.finishActivity.
            case 0:
                ((AboutUsActivity) activity).finish();
                break;
            case 1:
                ActivityUtils.finishActivity((AddPlaylistActivity) activity);
                break;
            case 2:
                ActivityUtils.finishActivity((AddSingleURLActivity) activity);
                break;
            case 3:
                ExoPlayerActivity exopa = (ExoPlayerActivity) activity;
                // Back first closes the info or episode-list overlay. The player finishes only
                // when neither is shown.
                if (!exopa.infoShown && !exopa.episodeListShown) {
                    exopa.finish();
                } else {
                    exopa.handleBack();
                }
                break;
            case 4:
                ExoPlayerLiveActivity exopla = (ExoPlayerLiveActivity) activity;
                // Follows the same rule as mode 3, but checks channelListShown; while either flag
                // is set, back calls hideOverlays and the screen stays open.
                if (!exopla.infoShown && !exopla.channelListShown) {
                    exopla.finish();
                } else {
                    exopla.hideOverlays();
                }
                break;
            case 5:
                // This branch neither finishes the activity nor calls finishActivity; its only
                // action is loadCategories.
                FilterCategoriesActivity fca = (FilterCategoriesActivity) activity;
                int requestCode0 = FilterCategoriesActivity.REQUEST_CODE;
                fca.loadCategories();
                break;
            case 6:
                ActivityUtils.finishActivity((LocalStorageActivity) activity);
                break;
            case 7:
                ActivityUtils.finishActivity((PlaylistActivity) activity);
                break;
            case 8:
                RadioActivity ra = (RadioActivity) activity;
                // All teardown steps share one try block. The first exception, for example from a
                // null player or a receiver that is not registered, skips every later step. finish
                // still runs because it sits outside the try.
                try {
                    // Order matters here. The flag is cleared and playback stopped before release,
                    // and player is nulled afterwards. The activity finishes after these steps.
                    AppState.isRadioPlaying = false;
                    ra.player.setPlayWhenReady(false);
                    ra.setRadioState(false);
                    ra.player.stop();
                    ra.player.release();
                    ra.player = null;
                    // Audio focus is abandoned only on API 26 (O) and later, through a request for
                    // AUDIOFOCUS_GAIN that carries the activity's focus listener. Older versions
                    // skip this step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ApiCompat.doNothing();

                        ApiCompat.abandonAudioFocus(ra.audioManager, ApiCompat.newAudioFocusBuilder(AudioManager.AUDIOFOCUS_GAIN).setOnAudioFocusChangeListener(ra.audioFocusListener).build());
                    }
                    ra.unregisterReceiver(ra.noisyReceiver);
                    ra.unregisterReceiver(ra.callReceiver);
                } catch (Exception ignored) {
                }
                ra.finish();
                break;
            case 9:
                ActivityUtils.finishActivity((SelectPlayerActivity) activity);
                break;
            case 10:
                ActivityUtils.finishActivity((SignInActivity) activity);
                break;
            case 11:
                ActivityUtils.finishActivity((SignInCodeActivity) activity);
                break;
            case 12:
                ActivityUtils.finishActivity((SignInDeviceActivity) activity);
                break;
            case 13:
                ActivityUtils.finishActivity(((SingleStreamActivity) activity));
                break;
            case 14:
                ActivityUtils.finishActivity(((UsersListActivity) activity));
                break;
            case 15:
                WebActivity wa = (WebActivity) activity;
                // Back walks the page history first. After visiting page A and then page B, the
                // first press returns to A, and a later press with no earlier page, or with a null
                // webView, finishes the screen.
                if (wa.webView != null && wa.webView.canGoBack()) {
                    wa.webView.goBack();
                } else {
                    wa.finish();
                }
                break;
            case 16:
                ((YouTubePlayerActivity) activity).finish();
                break;
            case 17:
                ActivityUtils.finishActivity((BlackPantherActivity) activity);
                break;
            case 18:
                ActivityUtils.finishActivity((ChristmasActivity) activity);
                break;
            case 19:
                ActivityUtils.finishActivity((GlossyActivity) activity);
                break;
            case 20:
                ActivityUtils.finishActivity((HalloweenActivity) activity);
                break;
            case 21:
                ActivityUtils.finishActivity((MovieUiActivity) activity);
                break;
            case 22:
                ActivityUtils.finishActivity((NeoClassicUIActivity) activity);
                break;
            case 23:
                ActivityUtils.finishActivity((OneUIActivity) activity);
                break;
            case 24:
                ActivityUtils.finishActivity((RamadanActivity) activity);
                break;
            case 25:
                ActivityUtils.finishActivity((SportsActivity) activity);
                break;
            case 26:
                ActivityUtils.finishActivity((VUIActivity) activity);
                break;
            // Mode 27 and any unlisted value, negatives included, land here and cast to
            // VibeUIActivity.
            default:
                ActivityUtils.finishActivity((VibeUIActivity) activity);
        }
    }
}
