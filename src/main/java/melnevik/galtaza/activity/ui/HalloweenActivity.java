package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.ui.callbacks.ThemeStateTask;
import melnevik.galtaza.utils.helper.AppHelper;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Halloween-themed home screen: the live, movies and series counts.
 */
public class HalloweenActivity extends ThemedActivity {

    public AppHelper appHelper;
    /** Live, movies and series counts, filled by ThemeStateTask. */
    public TextView primaryText;
    public TextView secondaryText;
    public TextView tertiaryText;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_halloween;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        appHelper = new AppHelper(this);
        primaryText = findViewById(R.id.tv_title_text);
        secondaryText = findViewById(R.id.movies_title_text);
        tertiaryText = findViewById(R.id.series_title_text);
        new ThemeStateTask(this, 1).execute();

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 20));
    }
}
