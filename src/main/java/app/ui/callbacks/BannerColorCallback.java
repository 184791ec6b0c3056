/*
 * A Glide bitmap target shared by three callers; index decides how the target object is cast and
 * which ActionHandler receives the colour palette. When a bitmap arrives, a Palette is generated
 * from it asynchronously and handed to an ActionHandler built with a matching mode. Failures are
 * logged under a per-caller tag and then swallowed. Clearing the load matters only to index 0,
 * where it ends a pending progress state on the movie screen.
 */
package app.ui.callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;


import app.adapters.ChannelAdapterHolder;
import app.adapters.ChannelItemListener;
import app.listeners.ActionHandler;

import melnevik.galtaza.activity.ui.MovieUiActivity;

public final class BannerColorCallback extends CustomTarget<Bitmap> {

    public final int index;
    /**
     * Cast to MovieUiActivity when index is 0, to ChannelAdapterHolder for index 1, and to
     * ChannelItemListener for any other index. A mismatched type fails only when that cast runs.
     */
    public final Object target;

    public BannerColorCallback(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    private void release() {
    }

    private void reset() {
    }

    @Override // Glide target: the load was cleared
    public final void onLoadCleared(Drawable placeholder) {
        switch (this.index) {
            case 1:
            case 2:
            default:
                break;
            case 0:
                MovieUiActivity movieUiActivity = (MovieUiActivity) this.target;
                // Boolean.TRUE.equals treats a null flag as false, so only a load marked pending
                // resets the progress. Clearing the flag first stops a second clear from resetting
                // again.
                if (Boolean.TRUE.equals(movieUiActivity.pendingLoad)) {
                    movieUiActivity.pendingLoad = false;
                    MovieUiActivity.resetProgress(movieUiActivity);
                    return;
                }
                return;
        }
    }

    @Override // Glide target: the bitmap is ready
    public final void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        switch (this.index) {
            case 0:
                // Index 0 has no null check. Any exception from palette generation is caught and
                // logged.
                try {
                    new Palette.Builder(bitmap).generate(new ActionHandler(this, 3));
                    return;
                } catch (Exception e) {
                    Log.e("MovieUiActivity", "Error in color", e);
                    return;
                }
            case 1:
                // For index 1 and above, a null bitmap skips palette work silently.
                if (bitmap != null) {
                    try {
                        new Palette.Builder(bitmap).generate(new ActionHandler((ChannelAdapterHolder) this.target, 5));
                        return;
                    } catch (Exception e) {
                        Log.e("AdapterMovieBanner", "Error in color", e);
                        return;
                    }
                }
                return;
            default:
                if (bitmap != null) {
                    try {
                        new Palette.Builder(bitmap).generate(new ActionHandler((ChannelItemListener) this.target, 6));
                        return;
                    } catch (Exception e) {
                        Log.e("AdapterSeriesBanner", "Error in color", e);
                        return;
                    }
                }
                return;
        }
    }
}
