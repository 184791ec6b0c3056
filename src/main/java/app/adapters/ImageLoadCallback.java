package app.adapters;

import android.graphics.drawable.Drawable;

import java.util.Random;

import loading.LoadException;
import loadlisteners.LoadListener;
import app.obroto.AppUtils;

/**
 * Load listener for category logos. A successful load must deliver a Drawable, and a failure may
 * pass a null exception.
 */
public final class ImageLoadCallback implements LoadListener {

    @Override
    public final void onResourceReady(Object resource) {
        Drawable drawable = (Drawable) resource;
    }

    @Override
    public final void onLoadFailed(LoadException glideException) {
        if (glideException != null) {
            glideException.getMessage();
        }
        Random random = AppUtils.random;
    }
}
