/*
 * Turns window insets into padding on the view it is attached to. onApplyWindowInsets reads the
 * insets of one fixed type mask and copies their four edges onto v's padding, then hands the same
 * insets object back to the caller. The constructor fixes caseIndex, which picks one of thirty
 * switch branches. Every branch does the same inset-to-padding step and differs only in which
 * static field of some activity it first reads into a local. Any index outside 0 to 28, negatives
 * included, falls to the default branch, so no value makes the method skip the padding.
 */
package app.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.net.CookieManager;

import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.galtaza.activity.GalleryActivity;
import melnevik.neoplayer.activity.LiveTvActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;
import melnevik.galtaza.activity.MovieActivity;
import melnevik.galtaza.activity.NetworkSpeedActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.NotificationsWebActivity;
import melnevik.galtaza.activity.OpenVPNActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.ProfileActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SearchActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SeriesActivity;
import melnevik.galtaza.activity.SettingActivity;
import melnevik.galtaza.activity.SettingAutomationActivity;
import melnevik.galtaza.activity.SettingClearDataActivity;
import melnevik.galtaza.activity.SettingFormatActivity;
import melnevik.galtaza.activity.SettingGeneralActivity;
import melnevik.galtaza.activity.SettingLanguageActivity;
import melnevik.galtaza.activity.SettingMultiScreenActivity;
import melnevik.galtaza.activity.SettingPlayerActivity;
import melnevik.galtaza.activity.SettingTimeFormatActivity;
import melnevik.galtaza.activity.SettingUIActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.activity.SingleStreamActivity;

// Pads the view by the insets of type mask 7.
public final class ActivityPaddingListener implements OnApplyWindowInsetsListener {

    /**
     * Set once in the constructor and final, so a given listener always takes the same branch;
     * reaching a different branch needs a new instance.
     */
    public final int caseIndex;
    /**
     * No range check is made here; any int is accepted, and values the switch does not list are
     * handled by its default branch.
     */
    public ActivityPaddingListener(int index) { caseIndex = index; }

    /**
     * Runs each time insets are dispatched to v, so the padding is recomputed on every dispatch.
     * setPadding replaces v's earlier padding rather than adding to it, so repeated calls never
     * accumulate.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Worked example: caseIndex 12 reads RadioActivity.cookieManager, a CookieManager rather
        // than an int, and then pads exactly like case 0. caseIndex 29 or -1 runs the default
        // branch.
        switch (caseIndex) {
            case 0:
                int requestCode0 = FilterPlaylistActivity.REQUEST_CODE;
                // getInsets yields pixel values per edge. For example, insets of 0, 63, 0 and 126
                // give v a top padding of 63 and a bottom padding of 126, so its content sits
                // clear of those areas.
                Insets insets0 = insets.getInsets(7);
                // setPadding takes left, top, right and bottom in that order, so the insets' left,
                // top, right and bottom land on those edges. Swapping any two of them moves padding onto the wrong side.
                v.setPadding(insets0.left, insets0.top, insets0.right, insets0.bottom);
                break;
            case 1:
                int requestCode1 = GalleryActivity.REQUEST_CODE;
                Insets insets1 = insets.getInsets(7);
                v.setPadding(insets1.left, insets1.top, insets1.right, insets1.bottom);
                break;
            // Unlike its neighbours, this branch reads no static field before padding; the padding
            // step itself is identical.
            case 2:
                // No screen in this source reads this branch (its class is not part of the app).
                Insets insets2 = insets.getInsets(7);
                v.setPadding(insets2.left, insets2.top, insets2.right, insets2.bottom);
                break;
            case 3:
                int requestCode3 = LiveTvActivity.defaultRequestCode;
                Insets insets3 = insets.getInsets(7);
                v.setPadding(insets3.left, insets3.top, insets3.right, insets3.bottom);
                break;
            case 4:
                int requestCode4 = LocalStorageActivity.defaultRequestCode;
                Insets insets4 = insets.getInsets(7);
                v.setPadding(insets4.left, insets4.top, insets4.right, insets4.bottom);
                break;
            case 5:
                int requestCode5 = MovieActivity.DEFAULT_VALUE;
                Insets insets5 = insets.getInsets(7);
                v.setPadding(insets5.left, insets5.top, insets5.right, insets5.bottom);
                break;
            case 6:
                int requestCode6 = NetworkSpeedActivity.DEFAULT_FLAGS;
                Insets insets6 = insets.getInsets(7);
                v.setPadding(insets6.left, insets6.top, insets6.right, insets6.bottom);
                break;
            case 7:
                int requestCode7 = NotificationsActivity.DEFAULT_FLAGS;
                Insets insets7 = insets.getInsets(7);
                v.setPadding(insets7.left, insets7.top, insets7.right, insets7.bottom);
                break;
            case 8:
                int requestCode8 = NotificationsWebActivity.REQUEST_CODE;
                Insets insets8 = insets.getInsets(7);
                v.setPadding(insets8.left, insets8.top, insets8.right, insets8.bottom);
                break;
            case 9:
                int requestCode9 = OpenVPNActivity.DEFAULT_FLAGS;
                Insets insets9 = insets.getInsets(7);
                v.setPadding(insets9.left, insets9.top, insets9.right, insets9.bottom);
                break;
            case 10:
                int requestCode10 = PlaylistActivity.DEFAULT_FLAGS;
                Insets insets10 = insets.getInsets(7);
                v.setPadding(insets10.left, insets10.top, insets10.right, insets10.bottom);
                break;
            case 11:
                int requestCode11 = ProfileActivity.DEFAULT_FLAGS;
                Insets insets11 = insets.getInsets(7);
                v.setPadding(insets11.left, insets11.top, insets11.right, insets11.bottom);
                break;
            case 12:
                CookieManager requestCode12 = RadioActivity.cookieManager;
                Insets insets12 = insets.getInsets(7);
                v.setPadding(insets12.left, insets12.top, insets12.right, insets12.bottom);
                break;
            case 13:
                int requestCode13 = SearchActivity.ZERO_FLAG;
                Insets insets13 = insets.getInsets(7);
                v.setPadding(insets13.left, insets13.top, insets13.right, insets13.bottom);
                break;
            case 14:
                int requestCode14 = SelectPlayerActivity.DEFAULT_VALUE;
                Insets insets14 = insets.getInsets(7);
                v.setPadding(insets14.left, insets14.top, insets14.right, insets14.bottom);
                break;
            case 15:
                int requestCode15 = SeriesActivity.DEFAULT_FLAG;
                Insets insets15 = insets.getInsets(7);
                v.setPadding(insets15.left, insets15.top, insets15.right, insets15.bottom);
                break;
            case 16:
                int requestCode16 = SettingActivity.INITIAL_VALUE;
                Insets insets16 = insets.getInsets(7);
                v.setPadding(insets16.left, insets16.top, insets16.right, insets16.bottom);
                break;
            case 17:
                int requestCode17 = SettingAutomationActivity.INITIAL_VALUE;
                Insets insets17 = insets.getInsets(7);
                v.setPadding(insets17.left, insets17.top, insets17.right, insets17.bottom);
                break;
            case 18:
                int requestCode18 = SettingClearDataActivity.INITIAL_VALUE;
                Insets insets18 = insets.getInsets(7);
                v.setPadding(insets18.left, insets18.top, insets18.right, insets18.bottom);
                break;
            case 19:
                int requestCode19 = SettingFormatActivity.INITIAL_VALUE;
                Insets insets19 = insets.getInsets(7);
                v.setPadding(insets19.left, insets19.top, insets19.right, insets19.bottom);
                break;
            case 20:
                int requestCode20 = SettingGeneralActivity.INITIAL_VALUE;
                Insets insets20 = insets.getInsets(7);
                v.setPadding(insets20.left, insets20.top, insets20.right, insets20.bottom);
                break;
            case 21:
                int requestCode21 = SettingLanguageActivity.INITIAL_VALUE;
                Insets insets21 = insets.getInsets(7);
                v.setPadding(insets21.left, insets21.top, insets21.right, insets21.bottom);
                break;
            case 22:
                int requestCode22 = SettingMultiScreenActivity.INITIAL_VALUE;
                Insets insets22 = insets.getInsets(7);
                v.setPadding(insets22.left, insets22.top, insets22.right, insets22.bottom);
                break;
            case 23:
                int requestCode23 = SettingPlayerActivity.UNSET;
                Insets insets23 = insets.getInsets(7);
                v.setPadding(insets23.left, insets23.top, insets23.right, insets23.bottom);
                break;
            case 24:
                int requestCode24 = SettingTimeFormatActivity.UNSET;
                Insets insets24 = insets.getInsets(7);
                v.setPadding(insets24.left, insets24.top, insets24.right, insets24.bottom);
                break;
            case 25:
                int requestCode25 = SettingUIActivity.UNSET;
                Insets insets25 = insets.getInsets(7);
                v.setPadding(insets25.left, insets25.top, insets25.right, insets25.bottom);
                break;
            case 26:
                int requestCode26 = SignInActivity.UNSET;
                Insets insets26 = insets.getInsets(7);
                v.setPadding(insets26.left, insets26.top, insets26.right, insets26.bottom);
                break;
            case 27:
                int requestCode27 = SignInCodeActivity.UNSET;
                Insets insets27 = insets.getInsets(7);
                v.setPadding(insets27.left, insets27.top, insets27.right, insets27.bottom);
                break;
            case 28:
                int requestCode28 = SignInDeviceActivity.NO_FLAGS;
                Insets insets28 = insets.getInsets(7);
                v.setPadding(insets28.left, insets28.top, insets28.right, insets28.bottom);
                break;
            // Catches 29 and every index not listed above, negatives included. It reads
            // SingleStreamActivity.NO_FLAGS and then pads the same way.
            default:
                int requestCode29 = SingleStreamActivity.NO_FLAGS;
                Insets insets29 = insets.getInsets(7);
                v.setPadding(insets29.left, insets29.top, insets29.right, insets29.bottom);
        }
        // The insets are returned as received, not consumed, so the caller keeps the full values
        // for any further dispatch.
        return insets;
    }
}
