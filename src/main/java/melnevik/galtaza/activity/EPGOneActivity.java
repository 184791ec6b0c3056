package melnevik.galtaza.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.NetworkUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.adapters.DpadItemAdapter;
import app.iptv.api.ApiTask;
import app.listeners.DataLoadTask2;
import app.listeners.ThemedActivity;
import app.models.ChannelItem;
import app.obroto.AppUtils;
import app.prefs.AppSettings;
import models.EpgEntry;
import state.AppState;
import utils.ActivityUtils;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;
import melnevik.galtaza.callback.CallbackDispatcher;
import melnevik.galtaza.utils.helper.AppHelper;

/**
 * EPG screen, first theme (pref is_theme_epg 1): the live channels of the category in the intent
 * extra "cat_id" (DataLoadTask2 mode 1), and the next listing of the selected channel
 * (get_short_epg, CallbackDispatcher kind 9). The play button opens the live player at the
 * selected channel.
 */
public class EPGOneActivity extends ThemedActivity {

    public AppSettings settings;
    /** Source of the cached live streams (getLiveStreams). */
    public AppHelper dbHelper;
    public String catId = "0";
    public final ArrayList streamList = new ArrayList<>();
    public DpadItemAdapter adapter;
    public RecyclerView recyclerView;
    public int selectedPosition = 0;
    /** Spinner of the channel list. */
    public View progressView;
    /** Spinner of the EPG listing. */
    public ProgressBar progressBar;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_epg_one;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        String category = getIntent().getStringExtra("cat_id");
        if (category != null) {
            catId = category;
        }
        settings = new AppSettings(this, 9);
        dbHelper = new AppHelper(this);

        progressView = findViewById(R.id.progress_view);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.rvCategories);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.btnPlay).setOnClickListener(v -> playSelected());

        new DataLoadTask2(this).execute();
    }

    /** Called once the channels are listed: shows the listing of the selected channel. */
    public final void setupEpg() {
        if (selectedPosition >= 0 && selectedPosition < streamList.size()) {
            selectChannel((ChannelItem) streamList.get(selectedPosition), selectedPosition);
        }
    }

    /** A channel got selected in the list (ActionListener kind 19): load its listing. */
    public final void selectChannel(ChannelItem channel, int position) {
        selectedPosition = position;
        ((TextView) findViewById(R.id.channel_name)).setText(channel.name);
        if (NetworkUtils.isConnected(this)) {
            new ApiTask(this, new CallbackDispatcher(this, 9), AppUtils.buildRequest("get_short_epg",
                    "stream_id", channel.streamId, settings.getUsername(), settings.getPassword())).execute();
        } else {
            Toasty.makeText(this, getString(R.string.connect_to_the_internet), 0);
        }
    }

    /** Shows the first listing (titles come Base64-encoded), or the placeholder for null. */
    public static void showEpgListings(EPGOneActivity activity, ArrayList<EpgEntry> items) {
        TextView title = activity.findViewById(R.id.epg_title);
        if (items == null || items.isEmpty()) {
            title.setText(R.string.time_placeholder);
            return;
        }
        title.setText(EncrypterUtils.decodeBase64(items.get(0).title));
    }

    /** Opens the live player on the channel list at the selected channel. */
    public final void playSelected() {
        if (streamList.isEmpty()) {
            return;
        }
        AppState.channelPosition = selectedPosition;
        if (!AppState.channelList.isEmpty()) {
            AppState.channelList.clear();
        }
        AppState.addToPlaylist(streamList);
        startActivity(new Intent(this, ExoPlayerLiveActivity.class));
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActivityUtils.closeOrGoHome(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
