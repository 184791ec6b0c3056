/*
 * Lists categories with a name and an item count, and highlights the row whose id equals
 * selectedId. The layout mode isTv is fixed at construction from the device type or the screen
 * diagonal. It decides which of two title boxes is visible and, together with densityDpi, selects
 * a table of dp and sp sizes. A tap goes through ItemClickListener mode 0, which calls selectItem
 * and reports an index to listener. items is not final so it can be swapped, while originalItems
 * keeps the list given to the constructor.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.List;

import models.CategoryItem2;

import melnevik.galtaza.R;

public final class CategoryAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final boolean isTv;
    public List items;
    public final List originalItems;
    public ItemFilter filter;
    public String selectedId = "";
    public final ChannelSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        CategoryItem2 item = (CategoryItem2) this.items.get(position);

        // There are three density buckets: below 240, 400 and above, and everything in between.
        // For example, a phone at 320 dpi gets title 21, count 19, icon 33, padding 2 and margin
        // 5, while a TV at 320 dpi gets 13, 11, 20, 2 and 3.
        int density = this.context.getResources().getDisplayMetrics().densityDpi;
        int marginBottom;
        int crossIcon;
        int titleSize;
        int countSize;
        int padding;
        if (this.isTv) {
            marginBottom = 4; padding = 1;
            titleSize = 14; countSize = 12;
            crossIcon = 22;
            if (density < 240) { padding = 3; crossIcon = 22;
            } else if (density >= 400) { marginBottom = 3; titleSize = 12; countSize = 10; crossIcon = 18;
            } else { marginBottom = 3; titleSize = 13; countSize = 11; crossIcon = 20; padding = 2; }
        } else {
            marginBottom = 4; padding = 1;
            titleSize = 14; countSize = 12;
            crossIcon = 24;
            if (density < 240) { padding = 2; marginBottom = 5; titleSize = 22; countSize = 20; crossIcon = 35;
            } else if (density >= 400) { titleSize = 16; countSize = 14; crossIcon = 24;
            } else { padding = 2; marginBottom = 5; titleSize = 21; countSize = 19; crossIcon = 33; }
        }

        View rootView = categoryHolder.itemView;
        View iconView = categoryHolder.logoView;
        TextView rightSubtitle = categoryHolder.countView;
        TextView rightTitle = categoryHolder.detailView;
        TextView leftSubtitle = categoryHolder.subtitleView;
        TextView leftTitle = categoryHolder.titleView;

        // The cast holds because rows are laid out by a RecyclerView. The bottom margin separates
        // consecutive rows.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.bottomMargin = dpToPx(marginBottom);
        rootView.setLayoutParams(layoutParams);
        iconView.getLayoutParams().height = dpToPx(crossIcon);
        iconView.getLayoutParams().width = dpToPx(crossIcon);
        iconView.setPadding(dpToPx(padding), dpToPx(padding), dpToPx(padding), dpToPx(padding));

        // Only one box shows at a time: the left box on phones and the right box on TV. Both get
        // identical texts, so the mode alone decides what is seen.
        categoryHolder.leftBox.setVisibility(this.isTv ? View.GONE : View.VISIBLE);
        categoryHolder.rightBox.setVisibility(this.isTv ? View.VISIBLE : View.GONE);

        String title = item.name;
        // An empty name shows "Uncategorized". The count is wrapped in parentheses, so a count of
        // 12 shows "(12)".
        String text = !title.isEmpty() ? title : "Uncategorized";
        leftTitle.setText(text);
        leftSubtitle.setText(text);
        rightTitle.setText("(" + item.count + ")");
        rightSubtitle.setText("(" + item.count + ")");
        // setTextSize with a plain number uses sp units, so these sizes scale with the user's font
        // setting.
        leftTitle.setTextSize(titleSize);
        leftSubtitle.setTextSize(titleSize);
        rightTitle.setTextSize(countSize);
        rightSubtitle.setTextSize(countSize);
        // Only the start padding is set, to 2dp; the other three sides keep their current values.
        leftTitle.setPadding(dpToPx(2), leftTitle.getPaddingTop(), leftTitle.getPaddingRight(), leftTitle.getPaddingBottom());
        leftSubtitle.setPadding(dpToPx(2), leftSubtitle.getPaddingTop(), leftSubtitle.getPaddingRight(), leftSubtitle.getPaddingBottom());

        // The selected row gets the onError color on all four texts. Every other row is reset to
        // inverseOnSurface, which clears any color left on a recycled view.
        if (item.id.equals(this.selectedId)) {
            leftTitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_onError));
            leftSubtitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_onError));
            rightTitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_onError));
            rightSubtitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_onError));
        } else {
            leftTitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_inverseOnSurface));
            leftSubtitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_inverseOnSurface));
            rightTitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_inverseOnSurface));
            rightSubtitle.setTextColor(ContextCompat.getColor(this.context, R.color.md_theme_dark_inverseOnSurface));
        }

        // A new listener is built on each bind and captures this position and item at bind time.
        categoryHolder.itemView.setOnClickListener(new ItemClickListener((CategoryAdapter) this, position, item));
    }

    /**
     * The cast truncates rather than rounds. For example, 5dp at density 2.625 gives 13.125, which
     * becomes 13px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * this.context.getResources().getDisplayMetrics().density);
    }

    public CategoryAdapter(Context context, List list, ChannelSelectListener listener) {
        this.context = context;
        this.items = list;
        this.originalItems = list;
        this.listener = listener;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Inches come from pixels divided by the physical dpi. For example, 1920x1080 at 160 dpi
        // gives 12 by 6.75 inches, a diagonal of about 13.8.
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        // Screens with a diagonal of 8 inches or more use the TV layout
        this.isTv = DeviceUtils.isTvBox(context) || Math.sqrt((heightInches * heightInches) + (widthInches * widthInches)) >= 8.0d;
        // Stable ids come from the hash of each item's id string, so RecyclerView treats two items
        // with equal hashes as the same item.
        setHasStableIds(true);
    }

    public void selectItem(int position) {
        // The id is stored rather than the position, so the highlight follows the item if the list
        // is replaced.
        this.selectedId = ((CategoryItem2) items.get(position)).id;
        notifyDataSetChanged();
    }

    public void setQuery(String query) {
        // The query string itself becomes selectedId, so a row stays highlighted only if its id
        // equals that string.
        selectedId = query;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_category, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return ((CategoryItem2) this.items.get(position)).id.hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Filter getFilter() {
        if (this.filter == null) {
            // The filter is created on first use with code 2 and is reused afterwards.
            this.filter = new ItemFilter(this, 2);
        }
        return this.filter;
    }
}
