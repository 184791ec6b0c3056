/*
 * Click handler that opens the in-app web screen with a fixed address. Kind 0 and any other kind
 * each open a different page, with a title taken from string resources.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.WebActivity;

public final class SelectPlayerClickListener implements View.OnClickListener {

    public final SelectPlayerActivity activity;
    public final int kind;

    public SelectPlayerClickListener(SelectPlayerActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SelectPlayerActivity activity = this.activity;
        switch (kind) {
            case 0: {
                Intent intent = new Intent(activity, WebActivity.class);
                // The address goes in the web_url extra and the screen title in page_title; the
                // other kind fills the same two keys.
                intent.putExtra("web_url", "http://media-app.example/panel/terms");
                intent.putExtra("page_title", activity.getResources().getString(2131886716));
                // ContextCompat.startActivity with null options starts the intent without extra
                // launch options.
                ContextCompat.startActivity(activity, intent, null);
                break;
            }

            default: {
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("web_url", "https://www.media-app.example");
                intent.putExtra("page_title", activity.getResources().getString(2131886602));
                ContextCompat.startActivity(activity, intent, null);
                break;
            }

        }
    }

}
