package melnevik.galtaza.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.nemosofts.material.ProgressDialog;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.iptv.api.ApiTask;
import app.listeners.ThemedActivity;
import app.obroto.AppUtils;
import app.prefs.AppSettings;
import app.wrapper.TaggedWrapper;
import utils.ActivityUtils;
import com.bumptech.glide.e_2;

import melnevik.galtaza.R;

/**
 * Catch-up (timeshift) listings of one channel. The channel arrives as the intent extras
 * "stream_id", "stream_name" and "stream_icon" (CatchUpLiveItemClickListener). The archive
 * (get_simple_data_table) loads into epgList (ApiTask mode 1), ScreenLoadTask kind 1 groups it
 * into the days of dateList, and picking a day fills programs (DataLoadTask2 mode 0).
 */
public class CatchUpEpgActivity extends ThemedActivity {

    public AppSettings settings;
    public ProgressDialog progressDialog;
    public String streamId = "";
    public String streamName = "";
    public String streamIcon = "";
    /** Archive entries of the channel. */
    public final ArrayList epgList = new ArrayList<>();
    /** One entry per day found in epgList, shown as the day strip. */
    public final ArrayList dateList = new ArrayList<>();
    /** The archive entries of the chosen day. */
    public final ArrayList programs = new ArrayList<>();
    /** Format of the entries' start and end, e.g. "2024-05-01 20:00:00". */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    public View progressView;
    public FrameLayout emptyView;

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_catch_up_epg;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        e_2.S(this);
        e_2.D(this);
        e_2.E(this);

        streamId = getIntent().getStringExtra("stream_id");
        streamName = getIntent().getStringExtra("stream_name");
        streamIcon = getIntent().getStringExtra("stream_icon");

        settings = new AppSettings(this, 9);
        progressDialog = new ProgressDialog(this);
        progressView = findViewById(R.id.progress_view);
        emptyView = findViewById(R.id.empty_view);

        ((TextView) findViewById(R.id.tv_action_bar_title)).setText(streamName);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        if (NetworkUtils.isConnected(this)) {
            new ApiTask(this, new TaggedWrapper(this, 30), AppUtils.buildRequest("get_simple_data_table",
                    "stream_id", streamId, settings.getUsername(), settings.getPassword())).execute();
        } else {
            Toasty.makeText(this, getString(R.string.connect_to_the_internet), 0);
            setContentVisible(false);
        }
    }

    /** Shows the lists, or in their place the not-found view. */
    public final void setContentVisible(boolean visible) {
        findViewById(R.id.recView).setVisibility(visible ? View.VISIBLE : View.GONE);
        findViewById(R.id.listViewDate).setVisibility(visible ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (!visible) {
            emptyView.removeAllViews();
            View notFound = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.row_empty, null);
            emptyView.addView(notFound);
        }
    }

    /** The chosen day's list, or in its place the not-found view. */
    public final void setEmpty(boolean empty) {
        findViewById(R.id.listViewDate).setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        return ActivityUtils.closeOrGoHome(this, keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
