package melnevik.galtaza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.AppSettings;
import melnevik.galtaza.R;
import start.Fixtures;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends Fixtures {

    SettingActivity grid() {
        loggedIn("");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity grid = grid();
        String[][] rows = {{"General", SettingGeneralActivity.class.getName()}, {"Clear data", SettingClearDataActivity.class.getName()},
                {"Multi-screen", SettingMultiScreenActivity.class.getName()}, {"Live stream format", SettingFormatActivity.class.getName()},
                {"Speed test", NetworkSpeedActivity.class.getName()}, {"Time format", SettingTimeFormatActivity.class.getName()},
                {"Player", SettingPlayerActivity.class.getName()}, {"User interface", SettingUIActivity.class.getName()},
                {"About us", AboutUsActivity.class.getName()}};
        for (String[] row : rows) {
            clickText(grid.findViewById(R.id.rv_setting), row[0]);
            assertEquals(row[1], shadowOf(grid).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void pinDialogSetsThenChecksThePin() {
        SettingActivity grid = grid();
        clickText(grid.findViewById(R.id.rv_setting), "Parental PIN");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_password_new)).setText("1234");
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText("1234");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("1234", new AppSettings(grid, 9).getAdultPassword());
        assertFalse(dialog.isShowing());

        clickText(grid.findViewById(R.id.rv_setting), "Parental PIN");
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.et_password_old).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_password_old)).setText("9999");
        ((EditText) dialog.findViewById(R.id.et_password_new)).setText("5678");
        ((EditText) dialog.findViewById(R.id.et_password_confirm)).setText("5678");
        dialog.findViewById(R.id.bt_ok).performClick();
        assertEquals("1234", new AppSettings(grid, 9).getAdultPassword());
    }
}
