/*
 * A Glide target that shows a blurred copy of a loaded bitmap in the given ImageView. The host is
 * cast to DetailsMovieActivity when mode is 0 and to DetailsSeriesActivity for any other mode, so
 * mode must match the real host or the cast throws. Both callbacks do nothing once the host is
 * finishing. When the load is cleared, the view falls back to the host's themeColorRes.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.nemosofts.material.BlurImage;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;


import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;

public final class BlurPosterTarget extends CustomTarget<Bitmap> {

    /**
     * 0 means the host is DetailsMovieActivity, and every other value means DetailsSeriesActivity.
     */
    public final int mode;
    public final ThemedActivity host;
    public final ImageView imageView;

    public BlurPosterTarget(ThemedActivity host, ImageView imageView, int mode) {
        this.mode = mode;
        this.host = host;
        this.imageView = imageView;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        // Glide calls this when the bitmap is released. Swapping in a resource image keeps the
        // view from holding the cleared bitmap.
        switch (mode) {
            case 0 -> {
                    if(((DetailsMovieActivity) host).isFinishing()){
                        return;
                    }
                    imageView.setImageResource(((DetailsMovieActivity) host).themeColorRes);
            }
            default -> {
                    if(((DetailsSeriesActivity) host).isFinishing()){
                        return;
                    }
                    imageView.setImageResource(((DetailsSeriesActivity) host).themeColorRes);
            }
        }
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        switch (mode) {
            case 0 ->{
                    // A null bitmap or a finishing host leaves the view as it is.
                    if(((DetailsMovieActivity) host).isFinishing() || resource == null){
                        return;
                    }
                    try {
                        // Blurs at scale 1f with the radius from the host's apiHelper. Any
                        // exception from the blur is swallowed, so the view keeps its previous
                        // image.
                        imageView.setImageBitmap(BlurImage.fastBlur(resource, 1f, ((DetailsMovieActivity) host).apiHelper.getBlurRadius()));
                    }catch (Exception e){
                    }
            }
            default -> {
                    if(((DetailsSeriesActivity) host).isFinishing() || resource == null){
                        return;
                    }
                    try {
                        imageView.setImageBitmap(BlurImage.fastBlur(resource, 1f, ((DetailsSeriesActivity) host).apiHelper.getBlurRadius()));
                    }catch (Exception e){
                    }

            }
        }
    }
}
