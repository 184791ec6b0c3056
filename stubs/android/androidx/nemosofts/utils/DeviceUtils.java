// Stand-in for the maker's device helpers (androidx.nemosofts.utils.DeviceUtils), which no
// registry serves: TV detection, the Android ID, grid column widths.
package androidx.nemosofts.utils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.TypedValue;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTvBox(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public static String getDeviceID(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Width in pixels of one of {@code columns} columns, with {@code padding} dp around each. */
    public static int getColumnWidth(Context context, int columns, int padding) {
        float paddingPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding,
                context.getResources().getDisplayMetrics());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return (int) ((screenWidth - (columns + 1) * paddingPx) / columns);
    }

    public static boolean isLandscapeView(int width, int height) {
        return width > height;
    }
}
