package Q1;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import f2.Z_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.adapters.CardHolder;
import app.adapters.IconHolder;
import app.adapters.ItemClickListener;
import app.adapters.LongClickListener;
import app.adapters.PosterHolder;
import app.listeners.ActionHandler;
import app.listeners.CatchUpLiveItemClickListener;
import app.listeners.PermissionResultHandler;

import app.obroto.AppUtils;

import app.models.CategoryItem;
import app.models.ChannelItem;
import app.models.VideoItem;

import melnevik.galtaza.utils.helper.DatabaseHelper;

import w0.V_2;

public final class r extends f2.A_2 {
    public final int a;
    public Object e;
    public Object b;
    public Object c;
    public Object d;

    public r(ArrayList arrayList, PermissionResultHandler permissionResultHandler) {
        this.a = 3;
        this.c = arrayList;
        this.d = arrayList;
        this.b = permissionResultHandler;
    }

    // Whether the settings row at this position can be used with the current player.
    public boolean a(int i10) {
        w_2 playerInfo = (w_2) this.e;
        V_2 player = playerInfo.K0;
        if (player == null) {
            return false;
        }
        if (i10 == 0) {
            return player.m0(13);
        }
        if (i10 == 1) {
            return player.m0(30) && playerInfo.K0.m0(29);
        }
        return true;
    }

    @Override
    public final int getItemCount() {
        switch (this.a) {
            case 0:
                return ((String[]) this.b).length;
            case 1:
                return ((List) this.b).size();
            case 2:
                return ((List) this.c).size();
            default:
                return ((List) this.c).size();
        }
    }

    @Override
    public long getItemId(int i10) {
        switch (this.a) {
            case 0:
                return i10;
            default:
                return super.getItemId(i10);
        }
    }

    @Override
    public final void onBindViewHolder(Z_2 baseViewHolder, int i10) {
        switch (this.a) {
            case 0:
                q_2 textIconViewHolder = (q_2) baseViewHolder;
                if (a(i10)) {
                    textIconViewHolder.a_4.setLayoutParams(new f2.K_2(-1, -2));
                } else {
                    textIconViewHolder.a_4.setLayoutParams(new f2.K_2(0, 0));
                }
                TextView textView = textIconViewHolder.u;
                ImageView imageView = textIconViewHolder.w;
                TextView textView2 = textIconViewHolder.v;
                textView.setText(((String[]) this.b)[i10]);
                String str = ((String[]) this.c)[i10];
                if (str == null) {
                    textView2.setVisibility(8);
                } else {
                    textView2.setText(str);
                }
                Drawable drawable = ((Drawable[]) this.d)[i10];
                if (drawable == null) {
                    imageView.setVisibility(8);
                    return;
                } else {
                    imageView.setImageDrawable(drawable);
                    return;
                }
            case 1:
                IconHolder iconHolder = (IconHolder) baseViewHolder;
                ChannelItem channelItem = (ChannelItem) ((List) this.b).get(i10);
                TextView textView3 = iconHolder.titleView;
                ImageView imageView2 = iconHolder.iconView;
                textView3.setText(channelItem.name);
                try {
                    String str2 = channelItem.logoUrl;
                    if (str2 == null || str2.isEmpty()) {
                        imageView2.setImageResource(2131230888);
                    } else {
                        k7.D_2 request = k7.x_2.d().e(str2);
                        request.g(2131230888);
                        request.c(2131230888);
                        request.e(imageView2, null);
                    }
                } catch (Exception unused) {
                    Random random = AppUtils.random;
                }
                iconHolder.containerView.setOnClickListener(new n_2(this, i10, 3));
                return;
            case 2:
                PosterHolder posterHolder = (PosterHolder) baseViewHolder;
                VideoItem videoItem = (VideoItem) ((List) this.c).get(i10);
                String str3 = videoItem.title;
                String sb = ((Context) this.b).getString(2131886751) + " " + videoItem.detail;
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
                CategoryItem categoryItem = (CategoryItem) ((List) this.c).get(i10);
                String str4 = categoryItem.path;
                String str5 = categoryItem.name;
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
    public final Z_2 onCreateViewHolder(ViewGroup viewGroup, int i10) {
        Z_2 textIconViewHolder;
        switch (this.a) {
            case 0:
                w_2 playerInfo = (w_2) this.e;
                textIconViewHolder = new q_2(playerInfo, LayoutInflater.from(playerInfo.getContext()).inflate(2131558542, viewGroup, false));
                return textIconViewHolder;
            case 1:
                textIconViewHolder = new IconHolder(android.support.v4.media.session.o_2.f(viewGroup, 2131558654, viewGroup, false));
                return textIconViewHolder;
            case 2:
                textIconViewHolder = new PosterHolder(android.support.v4.media.session.o_2.f(viewGroup, 2131558682, viewGroup, false));
                return textIconViewHolder;
            default:
                textIconViewHolder = new CardHolder(android.support.v4.media.session.o_2.f(viewGroup, 2131558682, viewGroup, false));
                return textIconViewHolder;
        }
    }

    public r(Context context, ArrayList arrayList, ActionHandler actionHandler) {
        this.a = 2;
        this.c = arrayList;
        this.d = actionHandler;
        this.b = context;
        this.e = DatabaseHelper.getInstance(context);
    }

    public r(ArrayList arrayList, CatchUpLiveItemClickListener catchUpLiveItemClickListener) {
        this.a = 1;
        this.b = arrayList;
        this.c = arrayList;
        this.e = catchUpLiveItemClickListener;
    }

    public r(w_2 playerInfo, String[] strArr, Drawable[] drawableArr) {
        this.a = 0;
        this.e = playerInfo;
        this.b = strArr;
        this.c = new String[strArr.length];
        this.d = drawableArr;
    }
}
