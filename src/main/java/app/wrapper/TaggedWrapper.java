package app.wrapper;

import android.widget.TextView;

import androidx.nemosofts.utils.EncrypterUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import interfaces.EpgCallback;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import models.EpgEntry;

/**
 * A screen (or task) tagged with the job it is handed to, picked by kind. As the short-EPG
 * callback of ApiTask it shows the programme on air: 28 in EPGTwoActivity's header (title and
 * start - end time), 29 in ExoPlayerLiveActivity (now playing and the next programme). Kinds 25, 27 and 30 only
 * carry their target (DetailsSeriesActivity for ChannelLoader, the EPG ScreenLoadTask for
 * SelectableTrackAdapter, CatchUpEpgActivity for ApiTask mode 1).
 */
public final class TaggedWrapper implements EpgCallback {

    public final Object target;
    public final int kind;

    public TaggedWrapper(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(ArrayList list) {
        EpgEntry now = currentEntry(list);
        switch (kind) {
            case 28: {
                EPGTwoActivity activity = (EPGTwoActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                if (now == null) {
                    activity.epgTitleView.setText(R.string.time_placeholder);
                    activity.epgTimeView.setText("-");
                } else {
                    activity.epgTitleView.setText(EncrypterUtils.decodeBase64(now.title));
                    activity.epgTimeView.setText(formatTime(now.startTime, activity.userSession.isTimeFormat())
                            + " - " + formatTime(now.stopTime, activity.userSession.isTimeFormat()));
                }
                break;
            }
            case 29: {
                // The first listed programme is the one on air, the second the next one.
                ExoPlayerLiveActivity activity = (ExoPlayerLiveActivity) target;
                if (activity.isFinishing()) {
                    return;
                }
                activity.nowPlaying.setText(list != null && list.size() > 0
                        ? EncrypterUtils.decodeBase64(((EpgEntry) list.get(0)).title) : "");
                activity.programDescription.setText(list != null && list.size() > 1
                        ? EncrypterUtils.decodeBase64(((EpgEntry) list.get(1)).title) : "");
                break;
            }
            default:
                break;
        }
    }

    /** The programme running now, else the first one listed, null for an empty list. */
    private static EpgEntry currentEntry(ArrayList list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        long nowSeconds = System.currentTimeMillis() / 1000L;
        for (Object item : list) {
            EpgEntry entry = (EpgEntry) item;
            try {
                if (Long.parseLong(entry.startTime) <= nowSeconds && nowSeconds < Long.parseLong(entry.stopTime)) {
                    return entry;
                }
            } catch (NumberFormatException ignored) {
                // an entry without timestamps is not the current one
            }
        }
        return (EpgEntry) list.get(0);
    }

    /** Epoch seconds as a clock time, 24-hour or 12-hour as set. */
    private static String formatTime(String epochSeconds, boolean is24Hour) {
        try {
            Date date = new Date(Long.parseLong(epochSeconds) * 1000L);
            return new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm a", Locale.getDefault()).format(date);
        } catch (NumberFormatException e) {
            return "-";
        }
    }
}
