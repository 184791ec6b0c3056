package app.listeners;

import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;


import melnevik.galtaza.R;
import melnevik.galtaza.activity.SettingGeneralActivity;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * A {@link View.OnClickListener} for the save button.
 * <p>
 * This class implements {@link View.OnClickListener}
 * and handles the save button click event in {@link SettingGeneralActivity}.
 * It stores the agent name input and the checkbox states in the app settings,
 * and updates the user interface accordingly.
 * </p>
 * <p>
 * This listener is used to handle the click event for the save button in {@link SettingGeneralActivity}.
 * It ensures that the app settings are updated based on user input and changes to the UI.
 * </p>
 *
 * @see SettingGeneralActivity
 */
public final class SettingGeneralSaveListener implements View.OnClickListener {

    /**
     * These views are read only when save is clicked, so the stored values are the checkbox states
     * and field text at that moment.
     */
    public final EditText agentNameField;
    public final SettingGeneralActivity activity;
    public final CheckBox splashAudioCheckBox;
    public final CheckBox categoriesOrderCheckBox;
    public final CheckBox epgAutoplayCheckBox;
    public final CheckBox autoStartCheckBox;

    public SettingGeneralSaveListener(
            SettingGeneralActivity activity,
            EditText agentNameField,
            CheckBox epgAutoplayCheckBox,
            CheckBox categoriesOrderCheckBox,
            CheckBox splashAudioCheckBox,
            CheckBox autoStartCheckBox
    ) {
        this.activity = activity;
        this.agentNameField = agentNameField;
        this.epgAutoplayCheckBox = epgAutoplayCheckBox;
        this.categoriesOrderCheckBox = categoriesOrderCheckBox;
        this.splashAudioCheckBox = splashAudioCheckBox;
        this.autoStartCheckBox = autoStartCheckBox;
    }

    @Override
    public final void onClick(View view) {

        // The agent name is stored as typed, including an empty string; nothing is trimmed or
        // checked here.
        String agentName = agentNameField.getText().toString();
        // Every key below goes through the same settings editor and is applied on its own, so a
        // later failure does not undo earlier keys.
        SharedPreferences.Editor agentEditor = (SharedPreferences.Editor) activity.settings.editor;
        agentEditor.putString("agent_name", agentName);
        agentEditor.apply();
        // The EPG autoplay flag is written only for non-playlist logins; for playlist logins the
        // stored value stays as it was.
        if (!activity.settings.getLoginType().equals("playlist")) {
            boolean autoplayEpg = epgAutoplayCheckBox.isChecked();
            SharedPreferences.Editor epgEditor = (SharedPreferences.Editor) activity.settings.editor;
            epgEditor.putBoolean("is_autoplay_epg", autoplayEpg);
            epgEditor.apply();
        }
        AppHelper appHelper = activity.preferenceHelper;
        boolean categoriesOrder = categoriesOrderCheckBox.isChecked();
        try {
            // This flag is written through the helper's own preferences object, not the settings
            // editor. A failure here is swallowed so the remaining settings are still saved.
            appHelper.sharedPreferences.edit().putBoolean("is_categories_order", categoriesOrder).apply();
        } catch (Exception e) {
        }
        boolean splashAudio = splashAudioCheckBox.isChecked();
        SharedPreferences.Editor splashEditor = (SharedPreferences.Editor) activity.settings.editor;
        splashEditor.putBoolean("splash_audio", splashAudio);
        splashEditor.apply();
        boolean autoStart = autoStartCheckBox.isChecked();
        SharedPreferences.Editor autoStartEditor = (SharedPreferences.Editor) activity.settings.editor;
        autoStartEditor.putBoolean("auto_start", autoStart);
        autoStartEditor.apply();

        // secondValue is the live limit and firstValue the movie limit, matching
        // LimitChangeListener, where action 0 sets firstValue.
        SharedPreferences.Editor limitsEditor = (SharedPreferences.Editor) activity.settings.editor;
        limitsEditor.putInt("live_limit", activity.secondValue);
        limitsEditor.putInt("movie_limit", activity.firstValue);
        limitsEditor.apply();

        activity.findViewById(R.id.spin_kit).setVisibility(View.GONE);
        activity.findViewById(R.id.img_done).setVisibility(View.VISIBLE);

        // The 500 ms delay keeps the done icon visible before ActivityTask action 17 runs. onClick
        // runs on the main thread, so this Handler posts there.
        new Handler().postDelayed(
                new ActivityTask(activity, 17),
                500L
        );
    }
}
