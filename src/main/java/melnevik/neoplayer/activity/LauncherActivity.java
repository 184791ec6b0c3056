/*
 * Runs the landscape launch screen. onCreate settles the app language, styles the splash title,
 * picks a background from stored theme values and derives a colon-separated device identifier and
 * a four-digit device key. It then starts a DeviceRegistrationTask on a background thread, with
 * argument 1 on first install and 0 otherwise. As the VerificationListener, onStartPairing shows
 * the loader, onError hides it and opens an error dialog, and onConnected hides it and calls
 * routeToNextScreen. That method checks upgrade, maintenance, developer options and VPN before
 * routing by login type. The steps share state through the preferences held in prefs.
 */
package melnevik.neoplayer.activity;

import app.prefs.AppSettings;

import common.ErrorDialogTask;

import fonts.FontLoader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.nemosofts.VerificationListener;
import androidx.nemosofts.VerificationTask;
import androidx.nemosofts.theme.ThemeEngine;
import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.xrdapps.neoplayer.material.CustomShimmerEffects;

import app.ui.DetailsHolder;

import com.bumptech.glide.e_2;

import java.security.SecureRandom;
import java.util.Locale;

import utils.ActivityUtils;

import app.listeners.TypefaceSpan;
import app.listeners.DataLoadTask;
import app.listeners.DeviceRegistrationTask;
import app.listeners.PlaylistCheckCallback;

import state.AppState;

import api.PlaylistCheckTask;

import melnevik.galtaza.callback.CallbackDispatcher;

import melnevik.neoplayer.R;
import melnevik.galtaza.activity.DialogActivity;
import melnevik.galtaza.activity.PlaylistActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SingleStreamActivity;
import melnevik.galtaza.utils.helper.ApiClient;

public class LauncherActivity extends DetailsHolder implements VerificationListener {

    /**
     * Shown by onStartPairing and hidden by onConnected and onError; it is only looked up near the
     * end of onCreate, so those callbacks need it assigned before they arrive.
     */
    public ProgressBar progressBar;
    public AppSettings prefs;
    /**
     * Builds the get_device_user request that routeToNextScreen sends for auto-login.
     */
    public ApiClient deviceHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_launcher);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        e_2.D(this);
        e_2.E(this);
        e_2.x(this);
        e_2.F(this);

        deviceHelper = new ApiClient(this);
        // Every later step reads or writes preferences through prefs, casting its
        // sharedPreferences and editor fields, so it must exist before the language check below.
        prefs = new AppSettings(this, 9);

        String appLang = ((SharedPreferences) prefs.sharedPreferences).getString("app_language", "en");
        // The saved language is kept only when first_open is already false and the stored value is
        // non-empty; otherwise the system locale decides and the result is saved.
        if (!((SharedPreferences) prefs.sharedPreferences).getBoolean("first_open", true) && !appLang.isEmpty()) {
            Log.d("LanguageDebug", "Using saved app language: " + appLang);
        } else {
            Locale systemLocale = Locale.getDefault();
            String systemLanguageTag = systemLocale.toLanguageTag();
            String systemLanguage = systemLocale.getLanguage();
            String systemCountry = systemLocale.getCountry();
            String systemLocaleString = systemLocale.toString();
            String systemDisplayName = systemLocale.getDisplayName();

            Log.d("LanguageDebug", "System language detected: " + systemLanguage +
                    " (tag: " + systemLanguageTag + ", country: " + systemCountry +
                    ", locale: " + systemLocaleString + ", display: " + systemDisplayName + ")");

            // Only three languages can come out. A locale whose tag starts with pt or whose
            // language is pt gives pt, the same rule gives es, and anything else gives en. For
            // example a pt-BR device has tag pt-BR and gets pt, while de-DE gets en.
            if (systemLanguageTag.startsWith("pt") || systemLanguage.equals("pt")) {
                appLang = "pt";
            } else if (systemLanguageTag.startsWith("es") || systemLanguage.equals("es")) {
                appLang = "es";
            } else {
                appLang = "en";
            }

            Log.d("LanguageDebug", "Setting initial app language: " + appLang);
            // Saving the language and clearing first_open makes later launches take the
            // saved-language branch; routeToNextScreen also reads first_open when deciding on
            // auto-login.
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            editor.putString("app_language", appLang);
            editor.commit();
            editor.putBoolean("first_open", false);
            editor.apply();
        }

        TextView splashText = findViewById(R.id.splash_text);
        FrameLayout shimmerContainer = findViewById(R.id.shimmer_container);

        // If either view is missing from the layout, title styling and shimmer are skipped and
        // only an error is logged; the rest of onCreate still runs.
        if (splashText != null && shimmerContainer != null) {
            // Usar SpannableStringBuilder para fontes diferentes em runtime
            SpannableStringBuilder builder = new SpannableStringBuilder("GALTAZA");

            Typeface neoFont = FontLoader.load(this, R.font.neo);
            Typeface playerFont = FontLoader.load(this, R.font.player);

            // Verificar se as fontes foram carregadas (fallback para Typeface.DEFAULT se null)
            if (neoFont == null) {
                Log.e("LauncherActivity", "Font NEO não carregada!");
                neoFont = Typeface.DEFAULT;
            }
            if (playerFont == null) {
                Log.e("LauncherActivity", "Font PLAYER não carregada!");
                playerFont = Typeface.DEFAULT;
            }

            // Aplicar fonts via TypefaceSpan customizado
            // NEO para primeiras 3 letras
            builder.setSpan(new TypefaceSpan(neoFont), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // PLAYER para as letras restantes (índices 3 até o fim, 3-7)
            builder.setSpan(new TypefaceSpan(playerFont), 3, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The span ranges are 0–3 and 3–7 (the end of the 7-character "GALTAZA"). The second
            // span ends at the string's length, so setSpan never gets an out-of-range end.
            splashText.setText(builder);
            Log.d("LauncherActivity", "Texto com fonts aplicado: " + splashText.getText());

            // first_install is cleared further down in this same onCreate, so the very first
            // launch shows the static title and every later launch wraps it in the shimmer.
            boolean isFirstInstall = ((SharedPreferences) prefs.sharedPreferences).getBoolean("first_install", true);
            if (!isFirstInstall) {
                // Se não é primeira instalação, envolver e iniciar shimmer customizado
                CustomShimmerEffects dynamicShimmer = new CustomShimmerEffects(this);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;  // Centralizar
                dynamicShimmer.setLayoutParams(params);

                // Remover TextView do container e adicionar ao shimmer
                shimmerContainer.removeView(splashText);
                dynamicShimmer.addView(splashText);
                shimmerContainer.addView(dynamicShimmer);

                // Ativar shimmer dinamicamente
                dynamicShimmer.showShimmer(true);
                dynamicShimmer.startShimmer();

                Log.d("LauncherActivity", "Custom shimmer iniciado dinamicamente (não first install).");
            } else {
                Log.d("LauncherActivity", "First install: Usando TextView estático sem shimmer.");
            }
        } else {
            Log.e("LauncherActivity", "IDs não encontrados no layout. Verifique XML.");
        }

        // Background depends on the selected theme, then on the theme page
        View themeBackground = findViewById(R.id.main_container);
        // is_theme 2 or 3 selects its own drawable. Any other value, including the default 0,
        // falls back to the ThemeEngine page: pages 1 to 3 have their own drawables and any other
        // page gets the default one.
        int theme = ((SharedPreferences) prefs.sharedPreferences).getInt("is_theme", 0);
        if (theme == 2) {
            themeBackground.setBackgroundResource(R.drawable.bg_theme_2);
        } else if (theme == 3) {
            themeBackground.setBackgroundResource(R.drawable.bg_theme_3);
        } else {
            int themePage = new ThemeEngine(this).getThemePage();
            if (themePage == 1) {
                themeBackground.setBackgroundResource(R.drawable.bg_page_1);
            } else if (themePage == 2) {
                themeBackground.setBackgroundResource(R.drawable.bg_page_2);
            } else if (themePage == 3) {
                themeBackground.setBackgroundResource(R.drawable.bg_page_3);
            } else {
                themeBackground.setBackgroundResource(R.drawable.bg_page_default);
            }
        }

        progressBar = findViewById(R.id.loader);

        // Build a MAC-like identifier from the first 12 characters of the device ID
        String androidId = DeviceUtils.getDeviceID(this);
        // The characters are upper-cased and split into six pairs joined by colons, the loop
        // stepping two at a time and adding a colon before every pair but the first. For example
        // an ID starting a1b2c3d4e5f6 becomes A1:B2:C3:D4:E5:F6. A null ID, or one shorter than 12
        // characters, gets the fixed fallback string instead.
        if (androidId != null && androidId.length() >= 12) {
            String cleanMac = androidId.substring(0, 12).toUpperCase();

            StringBuilder mac = new StringBuilder();
            for (int i = 0; i < cleanMac.length(); i += 2) {
                if (i > 0) mac.append(":");
                mac.append(cleanMac, i, i + 2);
            }
            deviceMac = mac.toString();
        } else {
            deviceMac = "00:00:00:00:00:00";
        }

        if (((SharedPreferences) prefs.sharedPreferences).getString("device_key", "").isEmpty()) {
            // The key is made once and kept while non-empty. nextInt(9000) yields 0 to 8999, so
            // adding 1000 gives 1000 to 9999, which is always four digits.
            int randomCode = new SecureRandom().nextInt(9000) + 1000;
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            editor.putString("device_key", String.valueOf(randomCode));
            editor.apply();
        }

        // Registration starts only when connected, yet first_install is cleared and install_date
        // recorded either way. A first launch without network therefore shows just a toast, and
        // the next launch takes the fetchDeviceData path.
        if (((SharedPreferences) prefs.sharedPreferences).getBoolean("first_install", true)) {

            // Check network connection
            if (!NetworkUtils.isConnected(this)) {
                Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new DeviceRegistrationTask(this, 1)).start();
            }

            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            editor.putBoolean("first_install", false);
            editor.apply();
            editor.putLong("install_date", System.currentTimeMillis());
            editor.apply();

        } else {
            fetchDeviceData();
        }
    }

    /**
     * Overwritten in onCreate before any request uses it; it is sent as the device argument of the
     * get_device_user request.
     */
    public String deviceMac = "N/A";

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only a back press on ACTION_DOWN finishes the launcher; every other key and action goes
        // to the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Handle back button event
                finish(); // Close the current activity
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onError(String msg) {
        progressBar.setVisibility(View.GONE);
        // A null or empty message gets the no-server title with fixed detail text; any other
        // message is shown under the server-connect title.
        if (msg != null && !msg.isEmpty()) {
            showErrorDialog(getString(R.string.err_server_connect_error), msg);
        } else {
            showErrorDialog(getString(R.string.err_no_server_connection), "Server not connected lib");
        }
    }

    @Override
    public final void onStartPairing() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void fetchDeviceData() {
        // Check network connection
        if (!NetworkUtils.isConnected(this)) {
            Toast.makeText(this, getString(R.string.err_internet_not_connected), Toast.LENGTH_SHORT).show();
        } else {
            new Thread(new DeviceRegistrationTask(this, 0)).start();
        }
    }

    public final void showErrorDialog(String title, String errorMsg){
        // Does nothing once the activity is finishing. The dialog task is posted through
        // runOnUiThread, so this may be called from a background thread.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new ErrorDialogTask(this, title, errorMsg, 14));
    }

    public static final int defaultRequestCode = 0;

    @Override
    public final void onConnected() {
        // Hides the loader and continues to routeToNextScreen whatever splash_audio holds.
        progressBar.setVisibility(View.GONE);

        boolean isSplashAudio = ((SharedPreferences) prefs.sharedPreferences).getBoolean("splash_audio", true);

        // Both cases continue to the next screen
        if (Boolean.FALSE.equals(isSplashAudio)) {
            routeToNextScreen();
        } else {
            routeToNextScreen();
        }
    }


    public final void routeToNextScreen() {
        // On the first routing, while is_about is false, the dark theme is forced and auto_start
        // is set to whether the device is a TV box. is_about is then set to true so this block
        // runs once; checkConnectionAndVerify also reads is_about.
        boolean notIsAbout = Boolean.FALSE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_about", false));

        if (notIsAbout) {
            // Set default configuration if it's the first time
            new ThemeEngine(this).setDark(true);
            SharedPreferences.Editor editor = (SharedPreferences.Editor) prefs.editor;
            editor.putBoolean("auto_start", DeviceUtils.isTvBox(this));
            editor.apply();
            editor.putBoolean("is_about", true);
            editor.apply();
        }

        // 1. Check for upgrades
        if (Boolean.TRUE.equals(AppState.upgradeAvailable) && AppState.versionCode != 10) {
            openDialog("upgrade");
            return;
        }

        // 2. Check for maintenance mode
        if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_maintenance", false))) {
            openDialog("maintenance");
            return;
        }

        // 3. Check security (Developer options & VPN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                int devSetting = Settings.Global.getInt(getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0);
                if (devSetting == 1 && Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_apk", false))) {
                    openDialog("developer");
                    return;
                }
            } catch (SecurityException ignored) {}
        }

        // 4. Check for active VPN
        if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_vpn", false))) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork != null) {
                    NetworkCapabilities capabilities = cm.getNetworkCapabilities(activeNetwork);
                    if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        openDialog("vpn");
                        return;
                    }
                }
            }
        }

        // 5. Open destination activity based on login type
        String loginType = prefs.getLoginType();
        // single_stream, videos and playlist open their screens directly, and one_ui and stream
        // may auto-login. Any other value, including null, goes to player selection.
        if ("single_stream".equals(loginType)) {
            startScreen(SingleStreamActivity.class, null);
        } else if ("videos".equals(loginType)) {
            startScreen(LocalStorageActivity.class, null);
        } else if ("playlist".equals(loginType)) {
            startScreen(PlaylistActivity.class, null);
        } else if ("one_ui".equals(loginType) || "stream".equals(loginType)) {
            boolean isFirstOpen = Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("first_open", true));
            // autoLogin ends up equal to the stored autologin flag, which defaults to false.
            boolean autoLogin = !Boolean.FALSE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("autologin", false));

            if (!isFirstOpen && autoLogin) {
                // Offline, retryConnection is called, and it shows the no-connection screen while
                // still offline. Online, the device user is requested with deviceMac and
                // PlaylistCheckCallback handles the reply.
                if (!NetworkUtils.isConnected(this)) {
                    retryConnection();
                } else {
                    new DataLoadTask(
                            new PlaylistCheckCallback(this),
                            deviceHelper.buildRequest("get_device_user", "", "", "", deviceMac)
                    ).execute();
                }
            } else {
                openPlayerSelection();
            }
        } else {
            openPlayerSelection();
        }
    }

    public final void openDialog(String type) {
        // The type reaches DialogActivity under the from extra; the values used here are upgrade,
        // maintenance, developer and vpn.
        Bundle args = new Bundle();
        args.putString("from", type);
        startScreen(DialogActivity.class, args);
    }

    public final void openPlayerSelection() {
        Bundle args = new Bundle();
        args.putString("from", "");
        startScreen(SelectPlayerActivity.class, args);
    }

    public final void startScreen(Class<?> targetActivity, @Nullable Bundle extras) {
        // setFlags replaces any flags with FLAG_ACTIVITY_CLEAR_TOP, and extras are added only when
        // given. finish then removes the launcher, so going back from the target does not return
        // here.
        Intent intent = new Intent(this, targetActivity);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

    public final void checkConnectionAndVerify() {
        // Offline with is_about set, a VerificationTask runs with this activity as its listener,
        // so its callbacks drive the loader and routing. Offline without is_about, an error dialog
        // is shown; online, a PlaylistCheckTask starts.
        if (!NetworkUtils.isConnected(this)) {
            if (Boolean.TRUE.equals(((SharedPreferences) prefs.sharedPreferences).getBoolean("is_about", false))) {
                new VerificationTask(this, this).execute();
            } else {
                showErrorDialog(getString(R.string.err_internet_not_connected), getString(R.string.err_connect_internet));
            }
        } else {
            // Proceed with connection if everything is fine
            new PlaylistCheckTask(this, new PlaylistCheckCallback(this)).execute();
        }
    }

    /**
     * Each step returns early: a finishing activity does nothing and an offline device sees the
     * no-connection screen, so a DataLoadTask is started only when the activity is live and
     * connected.
     */
    public final void retryConnection() {
        // Check if the activity is finishing
        if (isFinishing()) {
            return;
        }

        // Check network connection
        if (!NetworkUtils.isConnected(this)) {
            // If no internet connection, show no connection screen
            ActivityUtils.showNoConnection(this);
            return;
        }

        // Start data load for configuration details
        DataLoadTask dataLoadTask = new DataLoadTask(this, new CallbackDispatcher(this, 15));
        dataLoadTask.execute();
    }
}
