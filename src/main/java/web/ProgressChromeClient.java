package web;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows a page's load progress on a bar, which is hidden once the page has loaded.
 */
public final class ProgressChromeClient extends WebChromeClient {

    public final ProgressBar progressBar;
    public final int mode;

    public ProgressChromeClient(ProgressBar progressBar, int mode) {
        this.progressBar = progressBar;
        this.mode = mode;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        super.onProgressChanged(view, newProgress);
    }
}
