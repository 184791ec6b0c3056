/*
 * Lists EpgEntry items as a title over a start–stop time line, with margins and text sizes scaled
 * to the screen. The constructor picks one of six fixed size sets from TV-box status and a density
 * band (below 240, below 400, or higher), and onCreateViewHolder applies them through dpToPx, so
 * every row of one adapter looks the same. Binding then only decodes the Base64 title and formats
 * the two times.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.nemosofts.utils.DeviceUtils;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.nemosofts.utils.FormatUtils;

import java.util.List;

import app.listeners.ThemedActivity;
import models.EpgEntry;
import recycler.BaseRecyclerAdapter;
import recycler.BaseViewHolder;

public final class TimeRangeAdapter extends BaseRecyclerAdapter {

    /**
     * Kept to read the display density in dpToPx.
     */
    public final Context        context;
    public final List           items;
    public final Boolean        showTimestamp;
    /**
     * In dp; converted to pixels only when a holder is created.
     */
    public final int            horizontalPadding;
    public final int            verticalPadding;
    /**
     * Passed to setTextSize(float), which treats the value as sp.
     */
    public final float          titleTextSize;
    public final float          subtitleTextSize;

    public TimeRangeAdapter(ThemedActivity context, Boolean showTimestamp, List items) {
        this.context       = context;
        this.items         = items;
        this.showTimestamp = showTimestamp;
        // Bands by densityDpi: a 320-dpi phone falls in the middle band and gets 17 and 5 dp
        // margins with 16 and 14 sp text.
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        // In every band a TV box gets margins and text no larger than a phone.
        if (DeviceUtils.isTvBox(context)) {
            if (densityDpi < 240) {
                horizontalPadding = 13;
                verticalPadding   = 4;
                this.titleTextSize        = 13;
                this.subtitleTextSize     = 11;
            } else if (densityDpi < 400) {
                horizontalPadding = 12;
                verticalPadding   = 4;
                this.titleTextSize        = 12;
                this.subtitleTextSize     = 10;
            } else {
                horizontalPadding = 11;
                verticalPadding   = 4;
                this.titleTextSize        = 12;
                this.subtitleTextSize     = 10;
            }
        } else {
            if (densityDpi < 240) {
                horizontalPadding = 22;
                verticalPadding   = 7;
                this.titleTextSize        = 20;
                this.subtitleTextSize     = 18;
            } else if (densityDpi < 400) {
                horizontalPadding = 17;
                verticalPadding   = 5;
                this.titleTextSize        = 16;
                this.subtitleTextSize     = 14;
            } else {
                horizontalPadding = 15;
                verticalPadding   = 4;
                this.titleTextSize        = 14;
                this.subtitleTextSize     = 12;
            }
        }
    }

    public int dpToPx(int dp) {
        // Truncates toward zero: 13 dp at density 1.5 is 19.5, giving 19 px.
        return (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseHolder, int position) {

        TitleSubtitleHolder holder = (TitleSubtitleHolder) baseHolder;
        EpgEntry epgEntry = (EpgEntry) this.items.get(position);

        String          moviesName    = epgEntry.title;
        String          start_time    = epgEntry.startTime;
        String          stop_time     = epgEntry.stopTime;

        // The stored title is Base64 and is decoded on each bind.
        holder.titleView.setText(EncrypterUtils.decodeBase64(moviesName));
        // Both times go through the same formatter with the showTimestamp flag and are joined by "
        // - ".
        holder.subtitleView.setText(FormatUtils.getTimestamp(start_time, showTimestamp) + " - " + FormatUtils.getTimestamp(stop_time, showTimestamp));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558661, parent, false);
        TextView titleView = itemView.findViewById(2131362274);
        // The cast needs the view to sit directly in a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title gets no bottom margin; the subtitle below adds a 2 dp top gap and takes the
        // vertical padding at its bottom.
        titleParams.setMargins(dpToPx(horizontalPadding), dpToPx(verticalPadding), dpToPx(horizontalPadding), 0);
        titleView.setLayoutParams(titleParams);
        titleView.setTextSize(titleTextSize);

        TextView subtitleView = itemView.findViewById(2131362273);
        RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
        subtitleParams.setMargins(dpToPx(horizontalPadding), dpToPx(2), dpToPx(horizontalPadding), dpToPx(verticalPadding));
        subtitleView.setLayoutParams(subtitleParams);
        subtitleView.setTextSize(subtitleTextSize);

        // The holder's fields start null, so the two views are looked up again by id and assigned.
        TitleSubtitleHolder holder = new TitleSubtitleHolder(itemView);
        holder.titleView = itemView.findViewById(2131362274);
        holder.subtitleView = itemView.findViewById(2131362273);

        return holder;
    }
}
