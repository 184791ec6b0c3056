/*
 * Lists CategoryItem2 entries with their counts in track rows. Icon, text and margin sizes come
 * from whether the device is treated as a TV and from its screen density. visibleItems drives
 * binding and counting, while allItems is the unchanged source that ItemFilter type 1 matches
 * before writing results into visibleItems. selectedIndex marks one row to tint in the primary
 * colour; setSelectedIndex rebinds only the old and new rows, and the filter remaps the index by
 * id.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.DeviceUtils;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import java.util.ArrayList;

import app.galtaza.listeners.ClickDispatcher;
import app.wrapper.TaggedWrapper;
import models.CategoryItem2;
import melnevik.galtaza.R;

public final class SelectableTrackAdapter extends RecyclerView.Adapter {
    public final ArrayList visibleItems;
    public final TaggedWrapper listener;
    public final Context context;
    public final ArrayList allItems;
    public final DpadRecyclerView recyclerView;
    public final Boolean isTv;

    public SelectableTrackAdapter(Context context, ArrayList instBoxList, DpadRecyclerView recyclerView, TaggedWrapper listener) {
        this.context = context;
        // Both lists are separate copies of the input, so filtering visibleItems never changes
        // allItems or the caller's list.
        this.allItems = new ArrayList<>(instBoxList);
        this.visibleItems = new ArrayList<>(instBoxList);
        this.recyclerView = recyclerView;
        this.listener = listener;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Physical size in inches is pixels over dots per inch: a 1920 by 1200 screen at 240 dpi
        // on both axes is 8 by 5 inches, a diagonal near 9.43, so it counts as a tablet and gets
        // TV sizing.
        float width = metrics.widthPixels / metrics.xdpi;
        float height = metrics.heightPixels / metrics.ydpi;
        double diagonal = Math.sqrt((width * width) + (height * height));
        boolean isTablet = diagonal >= 8;
        this.isTv = DeviceUtils.isTvBox(context) || isTablet;
    }

    public final int dpToPx(int dp) {
        // Multiplies by density and truncates: at density 1.5, 3 dp is 4.5 and becomes 4 pixels.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * -1 means no row is selected; an index outside visibleItems highlights nothing.
     */
    public int selectedIndex = -1;
    public int previousIndex = -1;

    public final void setSelectedIndex(int index) {
        // Rebinds the row losing and the row gaining the highlight, skipping any index outside the
        // list: moving from 2 to 5 refreshes rows 2 and 5, and clearing to -1 refreshes only the
        // old row.
        previousIndex = selectedIndex;
        selectedIndex = index;

        // Notify changes
        if (previousIndex >= 0 && previousIndex < visibleItems.size()) {
            notifyItemChanged(previousIndex);
        }
        if (selectedIndex >= 0 && selectedIndex < visibleItems.size()) {
            notifyItemChanged(selectedIndex);
        }
        // previousIndex ends equal to selectedIndex after every call.
        previousIndex = selectedIndex;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View ret_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_track, parent, false);
        DetailViewHolder viewHolder = new DetailViewHolder(ret_view);
        // The views are looked up here because DetailViewHolder's constructor leaves them unset.
        viewHolder.titlePrimary = ret_view.findViewById(R.id.upper_text_1);
        viewHolder.subtitlePrimary = ret_view.findViewById(R.id.upper_text);
        viewHolder.leftContainer = ret_view.findViewById(R.id.left_container);
        viewHolder.titleSecondary = ret_view.findViewById(R.id.upper_text_2);
        viewHolder.subtitleSecondary = ret_view.findViewById(R.id.lower_text);
        viewHolder.rightContainer = ret_view.findViewById(R.id.right_container);
        viewHolder.icon = ret_view.findViewById(R.id.image);
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DetailViewHolder viewHolder = (DetailViewHolder) holder;

        CategoryItem2 instBox = (CategoryItem2) visibleItems.get(position);

        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
        int iconPadding;
        float titleSize;
        float subtitleSize;
        int iconSize;
        int defaultItemMarginBottom = 4;

        // Each branch has three density bands: below DENSITY_HIGH (240 dpi), 400 dpi and above,
        // and the range between. A 320 dpi phone takes the middle phone band: a 33 dp icon with 2
        // dp padding, 21 and 19 sp text and a 5 dp bottom margin. The default 4 dp margin stays
        // only in the low-density TV band and the high-density phone band.
        if (isTv) {
            // --- Scaled-down dimensions for TVs and large screens ---
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                iconSize = 22;
                iconPadding = 3;
                titleSize = 14;
                subtitleSize = 12;
            } else if (densityDpi >= DisplayMetrics.DENSITY_400) {
                iconSize = 18;
                iconPadding = 1;
                titleSize = 12;
                subtitleSize = 10;
                defaultItemMarginBottom = 3;
            } else {
                iconSize = 20;
                iconPadding = 2;
                titleSize = 13;
                subtitleSize = 11;
                defaultItemMarginBottom = 3;
            }
        } else {
            // --- Dimensions for other devices based on screen density ---
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                iconSize = 35;
                iconPadding = 2;
                titleSize = 22;
                subtitleSize = 20;
                defaultItemMarginBottom = 5;
            } else if (densityDpi >= DisplayMetrics.DENSITY_400) {
                iconSize = 24;
                iconPadding = 1;
                titleSize = 16;
                subtitleSize = 14;
            } else {
                iconSize = 33;
                iconPadding = 2;
                titleSize = 21;
                subtitleSize = 19;
                defaultItemMarginBottom = 5;
            }
        }

        // Apply calculated dimension values
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // Every bind sets margin, icon size and padding, so a recycled row never keeps another
        // band's values.
        layoutParams.bottomMargin = dpToPx(defaultItemMarginBottom);
        viewHolder.itemView.setLayoutParams(layoutParams);

        viewHolder.icon.getLayoutParams().height = dpToPx(iconSize);
        viewHolder.icon.getLayoutParams().width = dpToPx(iconSize);
        viewHolder.icon.setPadding(dpToPx(iconPadding), dpToPx(iconPadding), dpToPx(iconPadding), dpToPx(iconPadding));

        // Show appropriate container based on device type
        viewHolder.leftContainer.setVisibility(isTv? View.GONE : View.VISIBLE);
        viewHolder.rightContainer.setVisibility(isTv? View.VISIBLE : View.GONE);

        // Set texts (same for both layouts)
        viewHolder.titlePrimary.setText(instBox.name);
        viewHolder.titleSecondary.setText(instBox.name);
        // The count is wrapped in parentheses, so a count of 12 shows as (12).
        viewHolder.subtitlePrimary.setText("(" + instBox.count + ")");
        viewHolder.subtitleSecondary.setText("(" + instBox.count + ")");

        // Set text size based on device type
        viewHolder.titlePrimary.setTextSize(titleSize);
        viewHolder.titleSecondary.setTextSize(titleSize);
        viewHolder.subtitlePrimary.setTextSize(subtitleSize);
        viewHolder.subtitleSecondary.setTextSize(subtitleSize);

        // Only the left padding changes, to 2 dp; top, right and bottom keep their layout values.
        viewHolder.titlePrimary.setPadding(dpToPx(2), viewHolder.titlePrimary.getPaddingTop(), viewHolder.titlePrimary.getPaddingRight(), viewHolder.titlePrimary.getPaddingBottom());
        viewHolder.titleSecondary.setPadding(dpToPx(2), viewHolder.titleSecondary.getPaddingTop(), viewHolder.titleSecondary.getPaddingRight(), viewHolder.titleSecondary.getPaddingBottom());

        // Set selection state (configuration is shared)
        if (selectedIndex == position) {
            viewHolder.titlePrimary.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
            viewHolder.titleSecondary.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
            viewHolder.subtitlePrimary.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
            viewHolder.subtitleSecondary.setTextColor(ContextCompat.getColor(context, R.color.color_primary));
            viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.color_primary));
        } else {
            viewHolder.titlePrimary.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
            viewHolder.titleSecondary.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
            viewHolder.subtitlePrimary.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
            viewHolder.subtitleSecondary.setTextColor(ContextCompat.getColor(context, R.color.color_text_white));
            viewHolder.icon.setColorFilter(ContextCompat.getColor(context, R.color.color_text_white));
        }

        // A new listener is attached on each bind, carrying this adapter and the holder.
        viewHolder.itemView.setOnClickListener(new ClickDispatcher(12, this, viewHolder));
    }

    @Override
    public final int getItemCount() {
        return visibleItems.size();
    }
}
