package melnevik.galtaza.activity.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.viewpager.widget.ViewPager;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.ui.callbacks.VibePageListener;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Vibe home screen: pages (home, live TV, series) in a ViewPager, switched by the tab buttons
 * (VibeClickListener).
 */
public class VibeUIActivity extends ThemedActivity {

    public ViewPager viewPager;
    /** The page shown now. */
    public int currentPage = 0;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_vibe_ui;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        viewPager = findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new VibePageListener(this));

        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this, 27));
    }

    /**
     * Called when the pager settles on a page.
     */
    public final void selectPage(int position) {
        currentPage = position;
    }
}
