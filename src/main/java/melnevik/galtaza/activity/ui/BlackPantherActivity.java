package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Black Panther-themed home screen.
 */
public class BlackPantherActivity extends ThemedActivity {

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_black_panther;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 17));
    }
}
