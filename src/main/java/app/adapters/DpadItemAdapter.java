/*
 * Shows ChannelItem rows with a logo and name, sizes them for TV or phone screens and draws the
 * selected row in pink. The constructor decides isTv once. onBindViewHolder picks text, logo,
 * padding and margin sizes from that flag and the screen density, loads the logo with Glide and
 * attaches click and key listeners. setSelectedPosition records the highlighted index and asks
 * RecyclerView to rebind the old and new rows, which recolours them.
 */
package app.adapters;

import melnevik.galtaza.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.nemosofts.utils.DeviceUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;



import app.listeners.EpgKeyListener;

import app.models.ChannelItem;


import java.util.ArrayList;
import java.util.List;

public final class DpadItemAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final Boolean isTv;
    public final DpadRecyclerView recyclerView;
    public final ItemSelectionListener listener;
    /**
     * Copy of daoAll when that list has entries, otherwise of items; binding does not read it.
     */
    public final ArrayList visibleItems;
    /**
     * Both start at -1, which means no row is selected.
     */
    public int previousPosition, selectedPosition;
    /**
     * Separate copy of items; getItemCount and onBindViewHolder both index into it, so adapter
     * positions refer to this list.
     */
    public final ArrayList allItems;
    public ArrayList tempItems;

    public DpadItemAdapter(Context context, ArrayList items, List daoAll, ItemSelectionListener listener, DpadRecyclerView recyclerView) {
        this.tempItems = new ArrayList<>();
        this.previousPosition = -1;
        this.context = context;
        if (daoAll != null && !daoAll.isEmpty()) {
            this.visibleItems = new ArrayList<>(daoAll);
        }else {
            this.visibleItems = new ArrayList<>(items);
        }
        this.allItems = new ArrayList<>(items);
        this.listener = listener;

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Gives the physical screen size in inches. A 1920x1080 display at 160 dpi on both axes
        // measures 12 by 6.75, a diagonal of about 13.8, so it counts as TV. A 1080x2400 phone at
        // 420 dpi has a diagonal of about 6.3, so it does not.
        float widthInches = displayMetrics.widthPixels / displayMetrics.xdpi;
        float heightInches = displayMetrics.heightPixels / displayMetrics.ydpi;
        double diagonalInches = Math.sqrt((widthInches * widthInches) + (heightInches * heightInches));

        this.isTv = DeviceUtils.isTvBox(context) || (diagonalInches >= 8);
        this.selectedPosition = -1;
        this.recyclerView = recyclerView;
    }

    public final int dpToPx(int dp) {
        // The cast truncates, so 4 dp at density 2.625 becomes 10 px rather than 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public final void setSelectedPosition(int position) {
        // The old and new rows are both rebound, so the old one turns white and the new one pink.
        // Indices outside allItems, such as -1, are skipped. After the call, previousPosition
        // equals selectedPosition.
        previousPosition = selectedPosition;
        selectedPosition = position;
        if (previousPosition >= 0 && previousPosition < allItems.size()) {
            notifyItemChanged(previousPosition);
        }
        if (selectedPosition >= 0 && selectedPosition < allItems.size()) {
            notifyItemChanged(selectedPosition);
        }
        previousPosition = selectedPosition;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one view type, so every row uses this layout and holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row_image2, parent, false);
        return new ImageItemHolder2(view);
    }

    @Override
    public final int getItemCount() {
        return allItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
        ImageItemHolder2 holder = (ImageItemHolder2) baseViewHolder;
        ChannelItem dataList = (ChannelItem) allItems.get(position);

        int margin, imageSize,padding;
        float textSize;
        int densityDpi = context.getResources().getDisplayMetrics().densityDpi;

        // Uses three density bands: below DENSITY_HIGH (240 dpi), DENSITY_400 and above, and the
        // range in between. For example, a phone at 320 dpi gets 21 sp text, a 33 dp logo, 2 dp
        // padding and a 5 dp bottom margin.
        if (isTv) {
            margin = 4;
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                textSize = 14;
                imageSize = 22;
                padding = 3;
            } else if (densityDpi >= DisplayMetrics.DENSITY_400) {
                textSize = 12;
                imageSize = 18;
                padding = 1;
                margin = 3;
            } else {
                textSize = 13;
                imageSize = 20;
                padding = 2;
                margin = 3;
            }
        } else {
            margin = 4;
            if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
                textSize = 22;
                imageSize = 35;
                padding = 2;
                margin = 5;
            } else if (densityDpi >= DisplayMetrics.DENSITY_400) {
                textSize = 16;
                imageSize = 24;
                padding = 1;
            } else {
                textSize = 21;
                imageSize = 33;
                padding = 2;
                margin = 5;
            }
        }

        // Row spacing is applied as a bottom margin on the item view's layout params, which are
        // cast to RecyclerView.LayoutParams.
        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        itemLayoutParams.bottomMargin = dpToPx(margin);
        holder.itemView.setLayoutParams(itemLayoutParams);

        // The logo view is a square imageSize dp wide, with the same padding on all four sides.
        holder.thumbnail.getLayoutParams().height = dpToPx(imageSize);
        holder.thumbnail.getLayoutParams().width  = dpToPx(imageSize);
        holder.thumbnail.setPadding(dpToPx(padding),dpToPx(padding),dpToPx(padding),dpToPx(padding));

        // Exactly one of the two info layouts is shown, chosen by isTv.
        holder.phoneInfoLayout.setVisibility(isTv ? View.GONE : View.VISIBLE);
        holder.tvInfoLayout.setVisibility(isTv ? View.VISIBLE: View.GONE);

        try{
            String imageUrl = dataList.streamIcon;
            if (imageUrl != null && !imageUrl.isEmpty()) {
                // Logos skip the disk cache, are decoded at 300x300 with a centre crop, and show
                // logo_placeholder while loading or on failure. A null or empty URL sets the
                // placeholder directly, so a reused row never keeps another channel's logo.
                Glide.with(context)
                        .load(imageUrl).diskCacheStrategy(DiskCacheStrategy.NONE).override(300, 300).centerCrop()
                        .placeholder(R.drawable.logo_placeholder).error(R.drawable.logo_placeholder)
                        .format(DecodeFormat.PREFER_ARGB_8888).into(holder.thumbnail);
            } else {
                holder.thumbnail.setImageResource(R.drawable.logo_placeholder);
            }
        }catch (Exception e){
        }

        String channelTitle = dataList.name;

        // Both text views get the channel name, kept to one line with a trailing ellipsis;
        // setTextSize reads the value as sp.
        holder.title.setText(channelTitle);
        holder.subtitle.setText(channelTitle);
        holder.title.setMaxLines(1);
        holder.title.setEllipsize(TextUtils.TruncateAt.END);
        holder.subtitle.setMaxLines(1);
        holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.title.setTextSize(textSize);
        holder.subtitle.setTextSize(textSize);
        holder.title.setPadding(dpToPx(2), holder.title.getPaddingTop(), holder.title.getPaddingRight(), holder.title.getPaddingBottom());
        holder.subtitle.setPadding(dpToPx(2), holder.subtitle.getPaddingTop(), holder.subtitle.getPaddingRight(), holder.subtitle.getPaddingBottom());

        // The content area and the whole row get separate ItemActionListener instances, told apart
        // by their last argument, 0 or 1.
        holder.contentLayout.setOnClickListener(new ItemActionListener(this, holder, 0));
        holder.itemView.setOnClickListener(new ItemActionListener(this, holder, 1));

        holder.itemView.setOnKeyListener(new EpgKeyListener(2, this, holder));

        // Colour is set on every bind, including white, because holders are reused and would
        // otherwise keep the pink of a row selected earlier.
        if (selectedPosition > -1) {
            if (selectedPosition == position) {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.primary_pink));
                holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.primary_pink));
            }else {
                holder.title.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
                holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
            }
        }else {
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
            holder.subtitle.setTextColor(ContextCompat.getColor(context, R.color.primary_white));
        }
    }
}
