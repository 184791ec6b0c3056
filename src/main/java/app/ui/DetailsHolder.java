package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The AppCompatActivity base of the app's screens (ThemedActivity and LauncherActivity extend it).
 */
public class DetailsHolder extends AppCompatActivity {
}
