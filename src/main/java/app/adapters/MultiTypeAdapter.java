/*
 * One adapter class serves six different lists, chosen by which constructor is used. Each
 * constructor fixes viewType, and getItemCount, onCreateViewHolder and onBindViewHolder all branch
 * on it to pick the layout, holder class and model type. Types 0, 1, 2 and 4 draw the row at
 * selectedPosition in white, dim the others, and on TV boxes request focus for the selected row.
 * Several fields change meaning by type. In type 3, context holds the action listener and extra
 * holds the TV flag. In type 5, isTvBox holds a DatabaseHelper and selectedPosition holds a column
 * width. Clicks are handed to listener objects built from the adapter, the holder and a numeric
 * code.
 */
package app.adapters;

import androidx.recyclerview.widget.RecyclerView;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.nemosofts.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import app.listeners.ActionHandler;
import app.listeners.EpgHolder;
import app.listeners.LiveControllerVisibilityListener;
import app.listeners.PlayerVisibilityListener;
import app.listeners.SeriesPlayCallback;
import app.models.ChannelItem;
import app.models.DateGroup;
import app.models.DnsEntry;
import models.ThemeItem;
import app.items.UserItem;
import app.galtaza.listeners.ClickDispatcher;
import actions.ActionListener;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.utils.helper.DatabaseHelper;

public final class MultiTypeAdapter extends RecyclerView.Adapter
{
	public final List items;
	/**
	 * This is typed Object so each constructor can store its own activity or listener. Each bind
	 * branch casts it back to the type that its own constructor stored.
	 */
	public final Object context;

	/**
	 * Set once by each constructor, this value alone decides the branch in every callback.
	 */
	public final int viewType;
	/**
	 * This is the row drawn as selected; any value below 0 leaves every row dimmed. It is public
	 * and mutable, unlike the list and type fields.
	 */
	public int selectedPosition;
	public Object isTvBox;
	public final Object extra;

	/**
	 * Type 4 lists DateGroup labels in menu rows.
	 */
	public MultiTypeAdapter(Context context, ArrayList items, EpgHolder epgListener){
		this.viewType = 4;
		this.selectedPosition = 1;
		this.items = items;
		this.context = context;
		this.extra = epgListener;
		this.isTvBox = DeviceUtils.isTvBox(context);
		// The last item starts selected, so five items select position 4. A null or empty list
		// leaves the selection at 1.
		if (items != null && !items.isEmpty()) {
			this.selectedPosition = items.size()-1;
		}
	}

	/**
	 * Type 5 lists UserItem accounts.
	 */
	public MultiTypeAdapter(Context context, ArrayList items, ActionHandler actionHandler){
		this.items = items;
		this.extra = actionHandler;
		this.context = context;
		// This holds the DatabaseHelper instance, not a Boolean, so Boolean.TRUE.equals checks on
		// this field are false for type 5.
		this.isTvBox = DatabaseHelper.getInstance(context);
		// The column width is stored here; the type 5 bind uses it as both the width and the
		// height of the avatar image.
		this.selectedPosition = DeviceUtils.getColumnWidth(context, 6, 0);
		viewType = 5;
	}

	/**
	 * Type 1 binds ThemeItem rows with a logo; position 0 starts selected.
	 */
	public MultiTypeAdapter(ExoPlayerActivity context, List items, PlayerVisibilityListener listener) {
		this.viewType = 1;
		this.selectedPosition = 0;
		this.items = items;
		this.context = context;
		this.extra = listener;
		this.isTvBox = DeviceUtils.isTvBox(context);
	}

	/**
	 * Type 0 binds ChannelItem rows; position 0 starts selected.
	 */
	public MultiTypeAdapter(ExoPlayerLiveActivity context, List items, LiveControllerVisibilityListener listener) {
		this.viewType = 0;
		this.selectedPosition = 0;
		this.items = items;
		this.context = context;
		this.extra = listener;
		this.isTvBox = DeviceUtils.isTvBox(context);
	}

	/**
	 * Type 2 binds DateGroup labels; position 0 starts selected.
	 */
	public MultiTypeAdapter(Context context, ArrayList list, SeriesPlayCallback callback) {
		this.viewType = 2;
		this.selectedPosition = 0;
		this.items = list;
		this.context = context;
		this.extra = callback;
		this.isTvBox = DeviceUtils.isTvBox(context);
	}

	/**
	 * Type 3 binds DnsEntry rows. isTvBox is fixed to FALSE here, so its bind reads extra for the
	 * TV flag instead.
	 */
	public MultiTypeAdapter(SignInActivity context, ArrayList items, ActionListener actionListener) {
		this.viewType = 3;
		this.selectedPosition = 0;
		this.isTvBox = Boolean.FALSE;
		this.items = items;
		this.context = actionListener;
		this.extra = DeviceUtils.isTvBox(context);
	}

	/**
	 * Types 2, 3 and 4 use the position as the id; types 0, 1 and 5 defer to the base class.
	 */
	@Override
	public long getItemId(int position) {
		if (3 == viewType){
			return position;
		} else if (2 == viewType) {
			return position;
		} else if (4 == viewType) {
			return position;
		} else {
			return super.getItemId(position);
		}
	}

	/**
	 * Every branch returns the list size, and type 3 reads it through an ArrayList cast. A null
	 * list, which the type 5 constructor does not check for, makes this throw.
	 */
	@Override
	public int getItemCount() {
		if (viewType == 0){
			return items.size();
		} else if (viewType == 1){
			return items.size();
		} else if (viewType == 2){
			return items.size();
		} else if (viewType == 3){
			return ((ArrayList)items).size();
		} else if (viewType == 4){
			return items.size();
		} else {
			return items.size();
		}
	}

	/**
	 * The viewType parameter shadows the field and is never read; only this.viewType picks the
	 * layout.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (0 == this.viewType){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_edit_video, parent, false);
			// The type 0 and type 1 holders get their view fields assigned here after
			// construction; the other holder classes are built from the inflated view alone.
			CardItemHolder cardItemHolder = new CardItemHolder(view);
			cardItemHolder.title 		= view.findViewById(R.id.tv_title);
			cardItemHolder.icon 		= view.findViewById(R.id.iv_image);
			cardItemHolder.subtitle 	= view.findViewById(R.id.tv_subtitle);
			cardItemHolder.container 	= view.findViewById(R.id.itemParent);
			return cardItemHolder;

		} else if (1 == this.viewType){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_logo, parent, false);
			ImageHelperHolder logoHolder = new ImageHelperHolder(view);
			logoHolder.logoView 		= view.findViewById(R.id.iv_logo);
			logoHolder.titleView 		= view.findViewById(R.id.tv_number);
			logoHolder.subtitleView 	= view.findViewById(R.id.tv_episode_title);
			logoHolder.container 		= view.findViewById(R.id.ll_episode);
			return logoHolder;

		} else if (2 == this.viewType){
			return new LabelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false));

		} else if (3 == this.viewType){
			return new ImageItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false));

		} else if (4 == this.viewType){
			return new LabelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_menu, parent, false));

		} else {
			return new ChannelHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_list_category, parent, false));
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (0 == viewType){
			CardItemHolder holder = (CardItemHolder) viewHolder;

			// This cast holds only because the type 0 constructor accepts just an
			// ExoPlayerLiveActivity.
			ExoPlayerLiveActivity liveActivity = (ExoPlayerLiveActivity) context;
			ChannelItem channel = (ChannelItem) items.get(position);
			try {
				String url = channel.streamIcon;
				if (url != null && !url.isEmpty()){
					RequestCreator request = Picasso.get().load(url);
					request.resize(300, 300);
					request.centerCrop();
					request.noFade();
					request.placeholder(R.color.white_opacity_10);
					request.error(R.color.white_opacity_10);
					request.into(holder.icon, null);
				} else {
					Picasso.get().cancelRequest(holder.icon);
					holder.icon.setImageResource(R.drawable.ic_epg_channel);
				}
			} catch (Exception ignored) {
				// The catch body shows the fallback icon; nothing is logged or rethrown.
				Picasso.get().cancelRequest(holder.icon);
				holder.icon.setImageResource(R.drawable.ic_epg_channel);
			}

			// The loop adds one for each row before this one, giving position + 1: position 2
			// shows 3.
			int channelNumber = 1;
			for (int i = 1; i < position + 1; i++) {
				channelNumber++;
			}
			holder.title.setText(String.valueOf(channelNumber));
			holder.subtitle.setText(channel.title);

			// Unlike the other branches, the channel itself is handed to the dispatcher, with code
			// 14.
			holder.container.setOnClickListener(new ClickDispatcher(this, channel, holder, 14));
			// Every bind sets both text colours, so a recycled row never keeps the highlight from
			// its previous position.
			if (selectedPosition > -1) {
				if (selectedPosition == position) {
					if (Boolean.TRUE.equals(isTvBox)) {
						holder.container.requestFocus();
					}
					holder.title.setTextColor(ContextCompat.getColor(liveActivity, R.color.white));
					holder.subtitle.setTextColor(ContextCompat.getColor(liveActivity, R.color.white));
				} else {
					holder.title.setTextColor(ContextCompat.getColor(liveActivity, R.color.white_opacity_70));
					holder.subtitle.setTextColor(ContextCompat.getColor(liveActivity, R.color.white_opacity_70));
				}
			} else {
				holder.title.setTextColor(ContextCompat.getColor(liveActivity, R.color.white_opacity_70));
				holder.subtitle.setTextColor(ContextCompat.getColor(liveActivity, R.color.white_opacity_70));
			}

		} else if (1 == viewType){
			ImageHelperHolder holder = (ImageHelperHolder) viewHolder;

			ExoPlayerActivity activity = (ExoPlayerActivity) context;
			ThemeItem theme = (ThemeItem) items.get(position);

			try {
				String url = theme.cover;
				if (url != null && !url.isEmpty()){
					RequestCreator request = Picasso.get().load(url);
					request.resize(300, 300);
					request.centerCrop();
					request.placeholder(R.drawable.ic_empty_image);
					request.error(R.drawable.ic_empty_image);
					request.into(holder.logoView, null);
				} else {
					Picasso.get().cancelRequest(holder.logoView);
					holder.logoView.setImageResource(R.drawable.ic_empty_image);
				}
			} catch (Exception ignored) {
				Picasso.get().cancelRequest(holder.logoView);
				holder.logoView.setImageResource(R.drawable.ic_empty_image);
			}

			// The number is computed directly as position + 1, the same value type 0 reaches with
			// its loop.
			holder.titleView.setText(String.valueOf(position + 1));
			holder.subtitleView.setText(theme.title);

			holder.container.setOnClickListener(new ClickDispatcher(this, theme, holder, 18));
			if (selectedPosition > -1) {
				if (selectedPosition == position) {
					if (Boolean.TRUE.equals(isTvBox)) {
						// On TV boxes, type 1 focuses the subtitle view rather than the row
						// container.
						holder.subtitleView.requestFocus();
					}
					holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
					holder.subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.white));
				} else {
					holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white_opacity_70));
					holder.subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.white_opacity_70));
				}
			} else {
				holder.titleView.setTextColor(ContextCompat.getColor(activity, R.color.white_opacity_70));
				holder.subtitleView.setTextColor(ContextCompat.getColor(activity, R.color.white_opacity_70));
			}

		} else if (2 == viewType){
			LabelViewHolder holder = (LabelViewHolder) viewHolder;
			// This local shadows the field with a Context cast, which the colour lookups below
			// need.
			Context context = (Context) this.context;
			DateGroup dateGroup = (DateGroup) items.get(position);
			holder.labelView.setText(dateGroup.label);

			// The dispatcher gets code 26 and no item.
			holder.layout.setOnClickListener(new ClickDispatcher(26, this, holder));
			if (selectedPosition > -1) {
				if (selectedPosition == position) {
					if (Boolean.TRUE.equals(isTvBox)) {
						holder.layout.requestFocus();
					}
					holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white));
				} else {
					holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white_opacity_70));
				}
			} else {
				holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white_opacity_70));
			}

		} else if (3 == viewType) {
			ImageItemHolder holder = (ImageItemHolder) viewHolder;

			// The ArrayList cast matches the type 3 constructor, which only accepts an ArrayList.
			ArrayList<?> arrayList = (ArrayList<?>) items;
			DnsEntry item = (DnsEntry) arrayList.get(position);
			holder.title.setText(item.name);

			if (selectedPosition > -1) {
				if (selectedPosition == position) {
					// Focus is requested only when extra, the TV-box flag, is TRUE. The selected
					// entry is marked by making its image visible.
					if (Boolean.TRUE.equals(extra)) {
						holder.container.requestFocus();
					}
					// There is no colour change here; the selection is shown only by image
					// visibility, and every other row hides its image.
					holder.image.setVisibility(View.VISIBLE);
				}else {
					holder.image.setVisibility(View.GONE);
				}
			}else {
				holder.image.setVisibility(View.GONE);
			}

			holder.container.setOnClickListener(new ClickDispatcher(29, this, holder));

		} else if (4 == viewType){
			LabelHolder holder = (LabelHolder) viewHolder;
			Context context = (Context) this.context;
			DateGroup dateGroup = (DateGroup) items.get(position);
			// The label is upper-cased with the default locale; a null label throws.
			holder.labelView.setText(dateGroup.label.toUpperCase());

			// Type 4 uses ActionClickListener2 with code 0 rather than a ClickDispatcher.
			holder.containerView.setOnClickListener(new ActionClickListener2(0, this, holder));
			if (selectedPosition > -1) {
				if (selectedPosition == position) {
					if (Boolean.TRUE.equals(isTvBox)) {
						holder.containerView.requestFocus();
					}
					holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white));
				} else {
					holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white_opacity_70));
				}
			} else {
				holder.labelView.setTextColor(ContextCompat.getColor(context, R.color.white_opacity_70));
			}

		} else {
			ChannelHolder holder = (ChannelHolder) viewHolder;

			UserItem userItem = (UserItem) items.get(position);
			String accountType = userItem.type;
			String accountName = userItem.username;
			// Any type other than stream, playlist or xui leaves the detail line empty, and a null
			// type makes the switch throw.
			String accountTypeDisplay = "";
			switch (accountType) {
				case "stream":
					accountTypeDisplay = "1-stream";
					break;
				case "playlist":
					accountTypeDisplay = "M3U Playlist";
					break;
				case "xui":
					accountTypeDisplay = "Xtream Codes / Xui";
					break;
			}

			holder.detailView.setText(accountTypeDisplay);
			// selectedPosition holds the column width here, so the avatar becomes a square of that
			// side.
			holder.posterView.setLayoutParams(new RelativeLayout.LayoutParams(selectedPosition, selectedPosition));
			int[] imageList = {
					R.drawable.ic_setting_bg_1,
					R.drawable.ic_setting_bg_2,
					R.drawable.ic_setting_bg_3,
					R.drawable.ic_setting_bg_4,
					R.drawable.ic_setting_bg_5,
					R.drawable.ic_setting_bg_6,
					R.drawable.ic_setting_bg_7
			};
			// The backgrounds cycle every seven rows: position 9 uses the third image, since 9 % 7
			// = 2.
			holder.posterView.setImageResource(imageList[position % 7]);

			// The avatar shows the first character of the upper-cased name; an empty name leaves
			// it blank, and a null name throws.
			if (!accountName.isEmpty()) {
				holder.subtitleView.setText(String.valueOf(accountName.toUpperCase().charAt(0)));
			} else {
				holder.subtitleView.setText("");
			}

			holder.titleView.setText(accountName);

			// Both boxes get the same two listener classes, told apart only by the trailing 0 or
			// 1.
			holder.secondBox.setOnClickListener(new ButtonClickListener(this, holder, 0));
			holder.secondBox.setOnLongClickListener(new LongClickListener(this, holder, 0));
			holder.firstBox.setOnClickListener(new ButtonClickListener(this, holder, 1));
			holder.firstBox.setOnLongClickListener(new LongClickListener(this, holder, 1));
		}
	}
}
