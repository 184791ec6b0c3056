package app.listeners;

import java.util.ArrayList;

import app.interfaces.LimitListener;
import models.Option;
import melnevik.galtaza.activity.SettingMultiScreenActivity;

/**
 * Applies the multi-screen layout picked for SettingMultiScreenActivity (1x1 to 5x5): the pick is
 * stored and shown through CallbackDispatcher.onScreenSelected.
 */
public final class SettingsHolder implements LimitListener {

    public final SettingMultiScreenActivity activity;
    public final int kind;

    public SettingsHolder(SettingMultiScreenActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The layouts offered: 1 (1x1) to 5 (5x5). */
    public static ArrayList<Option> screenOptions() {
        ArrayList<Option> options = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            options.add(new Option(i, i + "x" + i));
        }
        return options;
    }

    @Override
    public void onLimitChanged(int value) {
        new CallbackDispatcher(activity, kind).onScreenSelected(value);
    }
}
