package app.listeners;

import android.view.View;

import java.net.CookieManager;

import melnevik.galtaza.activity.FilterPlaylistActivity;
import melnevik.galtaza.activity.GalleryActivity;
import melnevik.galtaza.activity.GetActivity;
import melnevik.galtaza.activity.LiveTvActivity;
import melnevik.galtaza.activity.LocalStorageActivity;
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
public final class ActivityPaddingListener implements S.x_2 {

    /**
     * Chooses which branch runs; it is fixed at construction. Values 0 to 28 have their own
     * branch, and any other value, negative included, goes to the default branch.
     */
    public final int caseIndex;
    public ActivityPaddingListener(int index) { caseIndex = index; }

    /**
     * Overwrites the view's whole padding on every call rather than adding to it, so padding set
     * in the layout is lost once this runs. The insets object is returned exactly as received;
     * this method never builds a new one.
     */
    @Override
    public S.H0_2 k(View v, S.H0_2 insets) {
        // The branches differ only in which activity class's static field they read. The padding
        // step is the same in every branch, so a change to it must be made in all thirty of them.
        switch (caseIndex) {
            case 0:
                int requestCode0 = FilterPlaylistActivity.REQUEST_CODE;
                K.c_2 insets0 = insets.a.f(7);
                // setPadding takes left, top, right and bottom in that order, so a, b, c and d
                // land on those edges. Swapping any two of them moves padding onto the wrong side.
                v.setPadding(insets0.a, insets0.b, insets0.c, insets0.d);
                break;
            case 1:
                int requestCode1 = GalleryActivity.REQUEST_CODE;
                K.c_2 insets1 = insets.a.f(7);
                v.setPadding(insets1.a, insets1.b, insets1.c, insets1.d);
                break;
            case 2:
                int requestCode2 = GetActivity.REQUEST_CODE;
                K.c_2 insets2 = insets.a.f(7);
                v.setPadding(insets2.a, insets2.b, insets2.c, insets2.d);
                break;
            case 3:
                int requestCode3 = LiveTvActivity.defaultRequestCode;
                K.c_2 insets3 = insets.a.f(7);
                v.setPadding(insets3.a, insets3.b, insets3.c, insets3.d);
                break;
            case 4:
                int requestCode4 = LocalStorageActivity.defaultRequestCode;
                K.c_2 insets4 = insets.a.f(7);
                v.setPadding(insets4.a, insets4.b, insets4.c, insets4.d);
                break;
            case 5:
                int requestCode5 = MovieActivity.DEFAULT_ZERO;
                K.c_2 insets5 = insets.a.f(7);
                v.setPadding(insets5.a, insets5.b, insets5.c, insets5.d);
                break;
            case 6:
                int requestCode6 = NetworkSpeedActivity.REQUEST_CODE;
                K.c_2 insets6 = insets.a.f(7);
                v.setPadding(insets6.a, insets6.b, insets6.c, insets6.d);
                break;
            case 7:
                int requestCode7 = NotificationsActivity.DEFAULT_FLAGS;
                K.c_2 insets7 = insets.a.f(7);
                v.setPadding(insets7.a, insets7.b, insets7.c, insets7.d);
                break;
            case 8:
                int requestCode8 = NotificationsWebActivity.REQUEST_CODE;
                K.c_2 insets8 = insets.a.f(7);
                v.setPadding(insets8.a, insets8.b, insets8.c, insets8.d);
                break;
            case 9:
                int requestCode9 = OpenVPNActivity.DEFAULT_FLAGS;
                K.c_2 insets9 = insets.a.f(7);
                v.setPadding(insets9.a, insets9.b, insets9.c, insets9.d);
                break;
            case 10:
                int requestCode10 = PlaylistActivity.DEFAULT_FLAGS;
                K.c_2 insets10 = insets.a.f(7);
                v.setPadding(insets10.a, insets10.b, insets10.c, insets10.d);
                break;
            case 11:
                int requestCode11 = ProfileActivity.DEFAULT_FLAGS;
                K.c_2 insets11 = insets.a.f(7);
                v.setPadding(insets11.a, insets11.b, insets11.c, insets11.d);
                break;
            case 12:
                CookieManager requestCode12 = RadioActivity.COOKIE_MANAGER;
                K.c_2 insets12 = insets.a.f(7);
                v.setPadding(insets12.a, insets12.b, insets12.c, insets12.d);
                break;
            case 13:
                int requestCode13 = SearchActivity.ZERO_FLAG;
                K.c_2 insets13 = insets.a.f(7);
                v.setPadding(insets13.a, insets13.b, insets13.c, insets13.d);
                break;
            case 14:
                int requestCode14 = SelectPlayerActivity.FLAG_NONE;
                K.c_2 insets14 = insets.a.f(7);
                v.setPadding(insets14.a, insets14.b, insets14.c, insets14.d);
                break;
            case 15:
                int requestCode15 = SeriesActivity.DEFAULT_FLAG;
                K.c_2 insets15 = insets.a.f(7);
                v.setPadding(insets15.a, insets15.b, insets15.c, insets15.d);
                break;
            case 16:
                int requestCode16 = SettingActivity.INITIAL_VALUE;
                K.c_2 insets16 = insets.a.f(7);
                v.setPadding(insets16.a, insets16.b, insets16.c, insets16.d);
                break;
            case 17:
                int requestCode17 = SettingAutomationActivity.INITIAL_VALUE;
                K.c_2 insets17 = insets.a.f(7);
                v.setPadding(insets17.a, insets17.b, insets17.c, insets17.d);
                break;
            case 18:
                int requestCode18 = SettingClearDataActivity.INITIAL_VALUE;
                K.c_2 insets18 = insets.a.f(7);
                v.setPadding(insets18.a, insets18.b, insets18.c, insets18.d);
                break;
            case 19:
                int requestCode19 = SettingFormatActivity.INITIAL_VALUE;
                K.c_2 insets19 = insets.a.f(7);
                v.setPadding(insets19.a, insets19.b, insets19.c, insets19.d);
                break;
            case 20:
                int requestCode20 = SettingGeneralActivity.INITIAL_VALUE;
                K.c_2 insets20 = insets.a.f(7);
                v.setPadding(insets20.a, insets20.b, insets20.c, insets20.d);
                break;
            case 21:
                int requestCode21 = SettingLanguageActivity.INITIAL_VALUE;
                K.c_2 insets21 = insets.a.f(7);
                v.setPadding(insets21.a, insets21.b, insets21.c, insets21.d);
                break;
            case 22:
                int requestCode22 = SettingMultiScreenActivity.INITIAL_VALUE;
                K.c_2 insets22 = insets.a.f(7);
                v.setPadding(insets22.a, insets22.b, insets22.c, insets22.d);
                break;
            case 23:
                int requestCode23 = SettingPlayerActivity.UNSET;
                K.c_2 insets23 = insets.a.f(7);
                v.setPadding(insets23.a, insets23.b, insets23.c, insets23.d);
                break;
            case 24:
                int requestCode24 = SettingTimeFormatActivity.UNSET;
                K.c_2 insets24 = insets.a.f(7);
                v.setPadding(insets24.a, insets24.b, insets24.c, insets24.d);
                break;
            case 25:
                int requestCode25 = SettingUIActivity.UNSET;
                K.c_2 insets25 = insets.a.f(7);
                v.setPadding(insets25.a, insets25.b, insets25.c, insets25.d);
                break;
            case 26:
                int requestCode26 = SignInActivity.UNSET;
                K.c_2 insets26 = insets.a.f(7);
                v.setPadding(insets26.a, insets26.b, insets26.c, insets26.d);
                break;
            case 27:
                int requestCode27 = SignInCodeActivity.UNSET;
                K.c_2 insets27 = insets.a.f(7);
                v.setPadding(insets27.a, insets27.b, insets27.c, insets27.d);
                break;
            case 28:
                int requestCode28 = SignInDeviceActivity.NO_FLAGS;
                K.c_2 insets28 = insets.a.f(7);
                v.setPadding(insets28.a, insets28.b, insets28.c, insets28.d);
                break;
            // Covers index 29 and every value not matched above.
            default:
                int requestCode29 = SingleStreamActivity.NO_FLAGS;
                K.c_2 insets29 = insets.a.f(7);
                v.setPadding(insets29.a, insets29.b, insets29.c, insets29.d);
        }
        // Always passes the received insets on, whichever branch ran.
        return insets;
    }
}
