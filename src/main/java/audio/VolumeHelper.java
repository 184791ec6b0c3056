package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.audiofx.LoudnessEnhancer;

import melnevik.galtaza.utils.player.CustomPlayerView;

/**
 * Volume keys of the players: system music volume, and past the maximum a loudness boost on the
 * player's audio session. The level is shown on the player view's indicator.
 */
public final class VolumeHelper {

    /** Boost steps above the system maximum, 0 to MAX_BOOST. */
    public static int boostLevel = 0;
    public static final int MAX_BOOST = 10;

    private VolumeHelper() {
    }

    public static int getVolume(Context context, boolean max, AudioManager audioManager) {
        return max ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /** One volume step up or down; lowering first removes any boost, from the enhancer too. */
    public static void adjustVolume(Context context, AudioManager audioManager, CustomPlayerView playerView,
                                    LoudnessEnhancer enhancer, boolean raise, int currentVolume) {
        if (!raise && boostLevel > 0) {
            boostLevel--;
            if (enhancer != null) {
                applyBoost(enhancer);
            }
            playerView.setCustomErrorMessage(" " + (currentVolume + boostLevel));
            return;
        }
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                raise ? AudioManager.ADJUST_RAISE : AudioManager.ADJUST_LOWER, 0);
        int volume = getVolume(context, false, audioManager);
        playerView.setCustomErrorMessage(volume != 0 ? " " + volume : "");
    }

    /** At full volume: raises the boost one step when allowed, and shows the level. */
    public static void adjustLoudness(CustomPlayerView playerView, LoudnessEnhancer enhancer, boolean raise,
                                      boolean canBoost, int maxVolume) {
        if (canBoost && enhancer != null) {
            if (raise && boostLevel < MAX_BOOST) {
                boostLevel++;
            }
            applyBoost(enhancer);
        }
        playerView.setCustomErrorMessage(" " + (maxVolume + boostLevel));
        playerView.setHighlight(boostLevel > 0);
    }

    /** The enhancer at the current boost level: 200 mB a step, off at level 0. */
    private static void applyBoost(LoudnessEnhancer enhancer) {
        enhancer.setTargetGain(boostLevel * 200);
        enhancer.setEnabled(boostLevel > 0);
    }
}
