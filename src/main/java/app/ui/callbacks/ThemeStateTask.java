/*
 * Loads the live, movie and series counts for one of the themed home screens and writes them into
 * that screen's three count views. doInBackground casts the activity according to activityType,
 * reads the three counts from its appHelper into the shared fields, and returns "1", or "0" if any
 * read throws. onPostExecute casts the same way and shows the fields. The returned string is
 * ignored there, so after a failure each count shows whatever its field holds: 0 unless that count
 * was read before the exception.
 */
package app.ui.callbacks;

import helpers.UiHelper;
import app.listeners.ThemedActivity;
import app.obroto.BaseTask;

import melnevik.galtaza.activity.ui.ChristmasActivity;
import melnevik.galtaza.activity.ui.HalloweenActivity;
import melnevik.galtaza.activity.ui.NeoClassicUIActivity;
import melnevik.galtaza.activity.ui.OneUIActivity;
import melnevik.galtaza.activity.ui.RamadanActivity;
import melnevik.galtaza.activity.ui.SportsActivity;
import melnevik.galtaza.activity.ui.VUIActivity;

public final class ThemeStateTask extends BaseTask {

    /**
     * Must be the concrete class that activityType names, or the casts below throw
     * ClassCastException.
     */
    public final ThemedActivity activity;
    /**
     * 0 is Christmas, 1 Halloween, 2 NeoClassicUI, 3 OneUI, 4 Ramadan and 5 Sports; any other
     * value is treated as VUIActivity in both methods.
     */
    public final int activityType;

    /**
     * These three fields carry the live, movie and series counts from doInBackground to
     * onPostExecute. They start at 0 and keep any value read before a failing call.
     */
    public int primaryValue = 0;
    public int secondaryValue = 0;
    public int tertiaryValue = 0;

    public ThemeStateTask(ThemedActivity activity, int activityType) {
        this.activityType = activityType;
        this.activity = activity;
    }

    @Override
    public final Object doInBackground() {
        // Starts as failure and becomes "1" only after all three reads in the chosen branch have
        // returned.
        String success = "0";
        switch (activityType) {
            case 0:
                // The cast sits outside the try, so a mismatched activity throws out of the method
                // instead of producing "0".
                ChristmasActivity christmasActivity = (ChristmasActivity) activity;
                try {
                    // Reads run in the order live, movie, series. If getMovieCount throws,
                    // primaryValue has already changed, while the other two keep their previous
                    // values.
                    this.primaryValue = christmasActivity.appHelper.getLiveCount();
                    secondaryValue = christmasActivity.appHelper.getMovieCount();
                    tertiaryValue = christmasActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            case 1:
                HalloweenActivity halloweenActivity = (HalloweenActivity) activity;
                try {
                    this.primaryValue = halloweenActivity.appHelper.getLiveCount();
                    secondaryValue = halloweenActivity.appHelper.getMovieCount();
                    tertiaryValue = halloweenActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            case 2:
                NeoClassicUIActivity neoClassicActivity = (NeoClassicUIActivity) activity;
                try {
                    this.primaryValue = neoClassicActivity.appHelper.getLiveCount();
                    secondaryValue = neoClassicActivity.appHelper.getMovieCount();
                    tertiaryValue = neoClassicActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            case 3:
                OneUIActivity oneUIActivity = (OneUIActivity) activity;
                try {
                    this.primaryValue = oneUIActivity.appHelper.getLiveCount();
                    secondaryValue = oneUIActivity.appHelper.getMovieCount();
                    tertiaryValue = oneUIActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            case 4:
                RamadanActivity ramadanActivity = (RamadanActivity) activity;
                try {
                    this.primaryValue = ramadanActivity.appHelper.getLiveCount();
                    secondaryValue = ramadanActivity.appHelper.getMovieCount();
                    tertiaryValue = ramadanActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            case 5:
                SportsActivity sportsActivity = (SportsActivity) activity;
                try {
                    this.primaryValue = sportsActivity.appHelper.getLiveCount();
                    secondaryValue = sportsActivity.appHelper.getMovieCount();
                    tertiaryValue = sportsActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
            default:
                // Every type outside 0 to 5, negative values included, lands here.
                VUIActivity vuiActivity = (VUIActivity) activity;
                try {
                    this.primaryValue = vuiActivity.appHelper.getLiveCount();
                    secondaryValue = vuiActivity.appHelper.getMovieCount();
                    tertiaryValue = vuiActivity.appHelper.getSeriesCount();
                    success = "1";
                } catch (Exception e) {
                    // result stays "0"
                }
                break;
        }
        return success;
    }

    @Override
    public final void onPostExecute(Object result) {
        // Casts with the same activityType as doInBackground, so both methods work on the same
        // screen.
        switch (activityType) {
            case 0:
                ChristmasActivity christmasActivity = (ChristmasActivity) activity;
                // A finishing activity gets no view updates; the counts simply stay in the fields.
                if (christmasActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(christmasActivity.primaryText, primaryValue);
                UiHelper.setCountText(christmasActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(christmasActivity.tertiaryText, tertiaryValue);
                break;
            case 1:
                HalloweenActivity halloweenActivity = (HalloweenActivity) activity;
                if (halloweenActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(halloweenActivity.primaryText, primaryValue);
                UiHelper.setCountText(halloweenActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(halloweenActivity.tertiaryText, tertiaryValue);
                break;
            case 2:
                NeoClassicUIActivity neoClassicUIActivity = (NeoClassicUIActivity) activity;
                if (neoClassicUIActivity.isFinishing()) {
                    return;
                }
                // NeoClassicUI uses its title text fields as count views, filled in the same live,
                // movie, series order.
                UiHelper.setCountText(neoClassicUIActivity.tvTitleText, primaryValue);
                UiHelper.setCountText(neoClassicUIActivity.moviesTitleText, secondaryValue);
                UiHelper.setCountText(neoClassicUIActivity.seriesTitleText, tertiaryValue);
                break;
            case 3:
                OneUIActivity oneUIActivity = (OneUIActivity) activity;
                if (oneUIActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(oneUIActivity.primaryText, primaryValue);
                UiHelper.setCountText(oneUIActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(oneUIActivity.tertiaryText, tertiaryValue);
                break;
            case 4:
                RamadanActivity ramadanActivity = (RamadanActivity) activity;
                if (ramadanActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(ramadanActivity.primaryText, primaryValue);
                UiHelper.setCountText(ramadanActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(ramadanActivity.tertiaryText, tertiaryValue);
                break;
            case 5:
                SportsActivity sportsActivity = (SportsActivity) activity;
                if (sportsActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(sportsActivity.primaryText, primaryValue);
                UiHelper.setCountText(sportsActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(sportsActivity.tertiaryText, tertiaryValue);
                break;
            default:
                // As in doInBackground, any unmatched type is treated as VUIActivity.
                VUIActivity vuiActivity = (VUIActivity) activity;
                if (vuiActivity.isFinishing()) {
                    return;
                }
                UiHelper.setCountText(vuiActivity.primaryText, primaryValue);
                UiHelper.setCountText(vuiActivity.secondaryText, secondaryValue);
                UiHelper.setCountText(vuiActivity.tertiaryText, tertiaryValue);
                break;
        }
    }
}
