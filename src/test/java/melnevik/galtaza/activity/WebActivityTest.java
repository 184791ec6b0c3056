/*
 * Opens the settings grid as a logged-in user, taps its "Terms of use" row and builds WebActivity
 * from the intent that started. The web screen is expected to show the row's label as its title
 * and to have loaded the terms URL, as read from the shadow WebView.
 */
package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends Fixtures {

    @Test
    public void termsRowShowsItsPageAndTitle() {
        // The empty string adds no extra prefs to the logged-in state.
        loggedIn("");
        SettingActivity grid = Robolectric.buildActivity(SettingActivity.class).setup().get();
        clickText(grid.findViewById(R.id.rv_setting), "Terms of use");
        Intent opened = shadowOf(grid).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, opened).setup().get();
        assertEquals("Terms of use", ((TextView) web.findViewById(R.id.tvTitleWebActivityLysApk)).getText().toString());
        assertEquals("http://media-portal.example/panel/terms", shadowOf(web.webView).getLastLoadedUrl());
    }
}
