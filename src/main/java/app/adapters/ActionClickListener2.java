/*
 * One click listener serves three actions chosen by an int code. Action 0 is a day row in the
 * catch-up EPG list, action 1 is a gallery tile, and any other code applies a choice made in a
 * SelectionAdapter. owner and data are untyped and are cast per action, so the caller must pass
 * the matching pair: MultiTypeAdapter and LabelHolder for 0, PosterAdapter and EmptyHolder for 1,
 * LimitListener and SelectionAdapter otherwise. A wrong pair only fails, with a
 * ClassCastException, when the row is tapped. Action 1 keeps its preview dialog in the static
 * ActivityUtils.dialog field.
 */
package app.adapters;

import com.squareup.picasso.Picasso;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.nemosofts.material.ImageHelperView;

import java.util.List;

import app.interfaces.LimitListener;
import actions.ActionListener;
import app.listeners.CallbackDispatcher;
import app.listeners.DataLoadTask2;
import app.listeners.EpgHolder;
import app.listeners.PlaceholderClickListener;
import app.models.DateGroup;
import app.models.GalleryItem;
import utils.ActivityUtils;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.GalleryActivity;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;
    public final Object owner;
    public final Object data;

    public ActionClickListener2(int action, Object owner, Object data) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        switch (this.action) {
            case 0:
                MultiTypeAdapter adapter = (MultiTypeAdapter) this.owner;
                LabelHolder holder = (LabelHolder) this.data;
                List items = adapter.items;
                // A row whose DateGroup key equals "0" ignores taps. Any other row loads that
                // day's programs and becomes the selected row.
                if (!((DateGroup) items.get(holder.getAdapterPosition())).key.equals("0")) {
                    EpgHolder epgHolder = (EpgHolder) adapter.extra;
                    DateGroup item = (DateGroup) items.get(holder.getAdapterPosition());
                    int position = holder.getAdapterPosition();
                    CatchUpEpgActivity activity = epgHolder.activity;
                    // Programs load for the day at the tapped position of the activity's day list
                    // (the same list as the adapter's items).
                    new DataLoadTask2(activity, (DateGroup) activity.dateList.get(position)).execute();
                    // notifyDataSetChanged rebinds every row so all of them can reflect the new
                    // selectedPosition, not only the tapped one.
                    adapter.selectedPosition = holder.getAdapterPosition();
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 1:
                PosterAdapter adapter2 = (PosterAdapter) this.owner;
                EmptyHolder holder2 = (EmptyHolder) this.data;
                ActionListener actionListener = (ActionListener) adapter2.context;
                int position2 = holder2.getAdapterPosition();
                GalleryActivity activity2 = (GalleryActivity) actionListener.host;
                // The path is read from the activity's imageList at the holder's position, not
                // from the adapter, so both lists must keep the same order.
                String posterPath = ((GalleryItem) activity2.imageList.get(position2)).filePath;
                // No dialog is built when the activity is finishing or the path is empty.
                if (activity2.isFinishing()) {
                    return;
                }
                if (posterPath.isEmpty()) {
                    return;
                }
                if (ActivityUtils.dialog != null) {
                    ActivityUtils.dialog = null;
                }
                ActivityUtils.dialog = new Dialog(activity2);
                // Feature 1 is Window.FEATURE_NO_TITLE. Android requires window features to be
                // requested before setContentView, so these two calls cannot swap.
                ActivityUtils.dialog.requestWindowFeature(1);
                ActivityUtils.dialog.setContentView(R.layout.dialog_image_preview);
                ImageHelperView imageHelperView = (ImageHelperView) ActivityUtils.dialog.findViewById(R.id.iv_animation);
                ProgressBar progressBar = (ProgressBar) ActivityUtils.dialog.findViewById(R.id.pb_loading);
                // The path is appended directly to a base URL that has no trailing slash, so the
                // path must start with "/". The progress bar goes to the Picasso callback together
                // with code 13.
                Picasso.get().load("https://image.tmdb.org/t/p/original" + posterPath).into(imageHelperView, new CallbackDispatcher(progressBar, 13));
                ActivityUtils.dialog.findViewById(R.id.lyt_close).setOnClickListener(new PlaceholderClickListener(19));
                ActivityUtils.dialog.findViewById(R.id.lyt_exit).setOnClickListener(new PlaceholderClickListener(20));
                ActivityUtils.setDialogBackground(ActivityUtils.dialog, android.R.color.transparent);
                // The window animation is set before show() so that the slide-in plays when the
                // dialog opens.
                ActivityUtils.dialog.getWindow().getAttributes().windowAnimations = R.style.SlideInBottomAnimation;
                ActivityUtils.dialog.show();
                Window window = ActivityUtils.dialog.getWindow();
                if (window != null) {
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT in both directions, so the preview
                    // fills the screen. It is applied after show() on the live window.
                    window.setLayout(-1, -1);
                    return;
                }
                return;
            default:
                LimitListener handler = (LimitListener) this.owner;
                SelectionAdapter adapter3 = (SelectionAdapter) this.data;
                // The value last stored in the adapter's selection field goes to the listener, and
                // then the shared dialog is closed.
                handler.onLimitChanged(adapter3.selection);
                ActivityUtils.dismissDialog();
                return;
        }
    }
}
