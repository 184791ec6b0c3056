package Q1;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import java.util.ArrayList;
import java.util.List;

import app.adapters.CardHolder;
import app.adapters.IconHolder;
import app.adapters.ItemClickListener;
import app.adapters.LongClickListener;
import app.adapters.PosterHolder;
import app.listeners.ActionHandler;
import app.listeners.CatchUpLiveItemClickListener;
import app.listeners.PermissionResultHandler;


import models.CategoryItem2;
import app.models.ChannelItem;
import app.models.VideoItem;

import melnevik.galtaza.utils.helper.DatabaseHelper;

public class r extends RecyclerView.Adapter {
    public final int a;
    // Named as callers read them: items (was b), list (was c), extra (was d), host (was e).
    public Object host;
    public Object items;
    public Object list;
    public Object extra;

    public r(ArrayList arrayList, PermissionResultHandler permissionResultHandler) {
        this.a = 3;
        this.list = arrayList;
        this.extra = arrayList;
        this.items = permissionResultHandler;
    }

    @Override
    public final int getItemCount() {
        switch (this.a) {
            case 1:
                return ((List) this.items).size();
            case 2:
                return ((List) this.list).size();
            default:
                return ((List) this.list).size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i10) {
        switch (this.a) {
            case 1:
                IconHolder iconHolder = (IconHolder) baseViewHolder;
                ChannelItem channelItem = (ChannelItem) ((List) this.items).get(i10);
                TextView textView3 = iconHolder.titleView;
                ImageView imageView2 = iconHolder.iconView;
                textView3.setText(channelItem.name);
                try {
                    String str2 = channelItem.streamIcon;
                    if (str2 == null || str2.isEmpty()) {
                        Picasso.get().cancelRequest(imageView2);
                        imageView2.setImageResource(2131230888);
                    } else {
                        RequestCreator request = Picasso.get().load(str2);
                        request.placeholder(2131230888);
                        request.error(2131230888);
                        request.into(imageView2, null);
                    }
                } catch (Exception unused) {
                    Picasso.get().cancelRequest(imageView2);
                    imageView2.setImageResource(2131230888);
                }
                iconHolder.containerView.setOnClickListener(new n_2(this, i10, 3));
                return;
            case 2:
                PosterHolder posterHolder = (PosterHolder) baseViewHolder;
                VideoItem videoItem = (VideoItem) ((List) this.list).get(i10);
                String str3 = videoItem.name;
                String sb = ((Context) this.items).getString(2131886751) + " " + videoItem.url;
                posterHolder.titleView.setText(str3);
                posterHolder.subtitleView.setText(sb);
                View view = posterHolder.container;
                view.setOnClickListener(new ItemClickListener(this, posterHolder, i10, 1));
                int i11 = i10 % 7;
                int[] iArr = {2131099729, 2131099730, 2131099731, 2131099732, 2131099733, 2131099734, 2131099735};
                posterHolder.poster.setImageResource(iArr[i11]);
                view.setOnLongClickListener(new LongClickListener(this, posterHolder, 2));
                return;
            default:
                CardHolder cardHolder = (CardHolder) baseViewHolder;
                CategoryItem2 categoryItem = (CategoryItem2) ((List) this.list).get(i10);
                String str4 = categoryItem.path;
                String str5 = categoryItem.title;
                if (str4.contains("/storage/emulated/0/")) {
                    cardHolder.subtitleView.setText(str4.replace("/storage/emulated/0/", ""));
                } else {
                    cardHolder.subtitleView.setText(categoryItem.path);
                }
                cardHolder.titleView.setText(str5);
                int i12 = i10 % 7;
                int[] iArr2 = {2131099729, 2131099730, 2131099731, 2131099732, 2131099733, 2131099734, 2131099735};
                cardHolder.posterView.setImageResource(iArr2[i12]);
                cardHolder.container.setOnClickListener(new n_2(this, i10, 6));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i10) {
        RecyclerView.ViewHolder textIconViewHolder;
        switch (this.a) {
            case 1:
                textIconViewHolder = new IconHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558654, viewGroup, false));
                return textIconViewHolder;
            case 2:
                textIconViewHolder = new PosterHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558682, viewGroup, false));
                return textIconViewHolder;
            default:
                textIconViewHolder = new CardHolder(LayoutInflater.from(viewGroup.getContext()).inflate(2131558682, viewGroup, false));
                return textIconViewHolder;
        }
    }

    public r(Context context, ArrayList arrayList, ActionHandler actionHandler) {
        this.a = 2;
        this.list = arrayList;
        this.extra = actionHandler;
        this.items = context;
        this.host = DatabaseHelper.getInstance(context);
    }

    public r(ArrayList arrayList, CatchUpLiveItemClickListener catchUpLiveItemClickListener) {
        this.a = 1;
        this.items = arrayList;
        this.list = arrayList;
        this.host = catchUpLiveItemClickListener;
    }
}
