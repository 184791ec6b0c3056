/*
 * Shows a web page in a WebView under a title bar, taking the address and title from the web_url
 * and page_title intent extras. JavaScript is on, page loads go through WebLinkClient, and load
 * progress drives a progress bar through ProgressChromeClient. The back key steps back through the
 * page history and finishes the activity only when there is no page to go back to.
 */
package melnevik.galtaza.activity;

import web.ProgressChromeClient;
import app.listeners.ActivityPaddingListener;


import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.core.view.ViewCompat;
import androidx.nemosofts.utils.DeviceUtils;

import utils.ActivityUtils;

import app.listeners.BackPressCallback;
import app.listeners.ThemedActivity;
import app.listeners.WebLinkClient;

import clicks.BackClickListener;

import melnevik.galtaza.R;

public class WebActivity extends ThemedActivity {

    public WebView webView;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_web;
    }

    @SuppressLint({"SetJavaScriptEnabled", "SourceLockedOrientationActivity"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        EdgeToEdge.enable(this);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById( R.id.rlMain ), new ActivityPaddingListener( 2 ) );

        com.bumptech.glide.e_2.S(this);
        com.bumptech.glide.e_2.D(this);
        com.bumptech.glide.e_2.E(this);

        findViewById( R.id.rlMain).setBackgroundResource(ActivityUtils.getBackgroundRes( this ));

        Intent intent = getIntent();
        String url = intent.getStringExtra("web_url");
        String title = intent.getStringExtra("page_title");

        // The on-screen back button gets its listener on all devices but is hidden on TV boxes,
        // where onKeyDown handles the remote's back key.
        View btnBackWebActivityLysApk = findViewById(R.id.ivBackWebActivityLysApk);
        btnBackWebActivityLysApk.setOnClickListener(new BackClickListener(this, 1));

        if (DeviceUtils.isTvBox(this)) {
            findViewById(R.id.ivBackWebActivityLysApk).setVisibility(View.GONE);
        }

        TextView textView = findViewById(R.id.tvTitleWebActivityLysApk);
        textView.setText(title);

        ProgressBar progressBar = findViewById(R.id.pbWebActivityLysApk);
        webView = findViewById(R.id.wvWebActivityLysApk);
        webView.setWebViewClient(new WebLinkClient());
        webView.setWebChromeClient(new ProgressChromeClient(progressBar, 1));
        webView.getSettings().setJavaScriptEnabled(true);
        // Without a web_url extra nothing is loaded and the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
        // On TV boxes the page takes focus so that remote keys reach it.
        if (DeviceUtils.isTvBox(this)) {
            webView.requestFocus();
        }

        OnBackPressedCallback callback = new BackPressCallback( this, 15 );
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return true, which consumes the key-down and skips the default handling in
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView != null && webView.canGoBack()){
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
