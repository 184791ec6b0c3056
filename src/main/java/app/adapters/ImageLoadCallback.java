package app.adapters;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;



/**
 * Load listener for category logos. A successful load must deliver a Drawable, and a failure may
 * pass a null exception. Both return false, so Glide still sets the image or the error drawable.
 */
public final class ImageLoadCallback implements RequestListener<Drawable> {

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = resource;
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException glideException, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (glideException != null) {
            glideException.getMessage();
        }
        return false;
    }
}
