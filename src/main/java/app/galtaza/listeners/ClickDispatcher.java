/*
 * Routes clicks from many screens through one View.OnClickListener. Each instance is built with an
 * integer kind plus a target and a source object, and onClick switches on kind, casts both objects
 * back to the types that case expects, and acts on them. Settings cases write a preference, swap
 * the save view for a success view and post a delayed DeferredActionRunnable. List cases read the
 * clicked holder's position at click time and forward it to a listener or activity. Player cases
 * update static AppState indexes before calling into the player activity and restore them if that
 * throws; kinds outside 0 to 28 run the DNS-list handler.
 */
package app.galtaza.listeners;

import epg.ChannelSelectCallback;

import app.wrapper.TaggedWrapper;

import actions.ActionListener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.EncrypterUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

import recycler.BaseViewHolder;

import app.prefs.AppSettings;

import app.obroto.AppUtils;

import actions.ClickListener;

import melnevik.galtaza.callback.CallbackDispatcher;

import holders.ActivityHolder;

import state.AppState;

import utils.ActivityUtils;

import java.net.CookieManager;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.listeners.DeferredActionRunnable;
import app.listeners.EpgHolder;
import app.listeners.LiveControllerVisibilityListener;
import app.listeners.PlayerVisibilityListener;
import app.listeners.ScreenLoadTask;
import app.listeners.SeriesPlayCallback;

import app.adapters.CardGridAdapter;
import app.adapters.CardItemHolder;
import app.adapters.CatchUpClickListener;
import app.adapters.CategoryItemListener;
import app.adapters.CategoryNavigator;
import app.adapters.CategoryRefresher;
import app.adapters.ChannelAdapterHolder;
import app.adapters.ChannelItemListener;
import app.adapters.DetailViewHolder;
import app.adapters.EpisodeListAdapter;
import app.adapters.GridAdapter;
import app.adapters.GridItemHolder;
import app.adapters.ImageHelperHolder;
import app.adapters.ImageItemHolder;
import app.adapters.ImageTextViewHolder;
import app.adapters.IndexListener;
import app.adapters.ItemBinding;
import app.adapters.ItemPositionListener;
import app.adapters.LabelViewHolder;
import app.adapters.MediaListAdapter;
import app.adapters.MenuItemViewHolder;
import app.adapters.MovieCardHolder;
import app.adapters.MovieClickListener;
import app.adapters.MultiTypeAdapter;
import app.adapters.PositionBinding;
import app.adapters.PositionListener;
import app.adapters.PositionListener2;
import app.adapters.PosterAdapter;
import app.adapters.PosterCardViewHolder;
import app.adapters.PosterGridAdapter;
import app.adapters.PosterViewHolder;
import app.adapters.RadioClickListener;
import app.adapters.RadioViewHolder;
import app.adapters.SelectableTrackAdapter;
import app.adapters.SelectionAdapter;
import app.adapters.SeriesCardHolder;
import app.adapters.SeriesItemHolder;

import app.models.CastMember;
import models.CatchUpEntry;
import models.CategoryItem2;
import app.models.DateGroup;
import app.models.DnsEntry;
import app.models.DownloadItem;
import app.items.FavoriteSeries;
import app.models.ChannelItem;
import models.Option;
import models.PlayerOption;
import app.models.SignInItem;
import models.StreamItem;
import models.ThemeItem;

import melnevik.galtaza.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import melnevik.galtaza.activity.AddPlaylistActivity;
import melnevik.galtaza.activity.AddSingleURLActivity;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.DetailsMovieActivity;
import melnevik.galtaza.activity.DetailsSeriesActivity;
import melnevik.galtaza.activity.DownloadActivity;
import melnevik.galtaza.activity.EPGTwoActivity;
import melnevik.galtaza.activity.ExoPlayerActivity;
import melnevik.galtaza.activity.ExoPlayerLiveActivity;
import melnevik.galtaza.activity.NotificationsActivity;
import melnevik.galtaza.activity.NotificationsWebActivity;
import melnevik.galtaza.activity.RadioActivity;
import melnevik.galtaza.activity.SelectPlayerActivity;
import melnevik.galtaza.activity.SettingClearDataActivity;
import melnevik.galtaza.activity.SettingFormatActivity;
import melnevik.galtaza.activity.SettingLanguageActivity;
import melnevik.galtaza.activity.SettingMultiScreenActivity;
import melnevik.galtaza.activity.SettingPlayerActivity;
import melnevik.galtaza.activity.SettingTimeFormatActivity;
import melnevik.galtaza.activity.SignInActivity;
import melnevik.galtaza.activity.SignInCodeActivity;
import melnevik.galtaza.activity.SignInDeviceActivity;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.neoplayer.activity.LocalStorageActivity;

/**
 * Shared click listener; {@code kind} selects which handler runs, and
 * {@code target} / {@code source} carry the objects that handler works on.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the switch case in onClick. Values 0 through 28 each have their own case, and any
     * other value runs the default DNS-list handler.
     */
    public final int kind;
    /**
     * The object the handler acts on, usually an activity or a RecyclerView adapter. Each case
     * casts it to one fixed type, so a mismatch throws ClassCastException only when the view is
     * clicked, not when the dispatcher is built.
     */
    public final Object target;
    /**
     * The second object a case needs, such as the clicked ViewHolder, a CheckBox, an ImageView or
     * a settings object. Like target, it is cast without any check.
     */
    public final Object source;

    /**
     * Stores the three values as given with no validation, so the caller must pair kind with
     * target and source objects of the types that case casts to.
     */
    public ClickDispatcher(int kind, Object target, Object source) {
        this.kind = kind;
        this.target = target;
        this.source = source;
    }

    @Override
    public final void onClick(View view) {
        // Set by the case 11 search. It stays -1 when no id matches, and that -1 is passed on to
        // the listener unchanged.
        int foundIndex = -1;
        // Case 12 fills this with the matched category name. It stays empty when no category
        // matches, which makes the header fall back to the live schedules label.
        String categoryName = "";
        // 8 is View.GONE; only the default case uses it, to hide the sign-in form.
        int hiddenVisibility = 8;
        // Serves as the loop counter in case 11 and as the resolved category position in case 12.
        // Because it starts at 0, case 12 stores 0 as categoryPosition when the selected id is not
        // among the menu items.
        int index = 0;
        // Every case ends in a return, so no case falls through into the next one.
        switch (this.kind) {
            case 0:
                YouTubePlayerHolder hostActivity = (YouTubePlayerHolder) this.target;
                ImageView imageView = (ImageView) this.source;
                // Only the playing state makes the click pause; every other state resumes playback. The
                // icon shown is the action the next click will perform.
                if (hostActivity.playerListener.getState() == PlayerConstants.PlayerState.PLAYING) {
                    imageView.setImageResource(R.drawable.ic_play);
                    hostActivity.playlistListener.pause();
                    return;
                } else {
                    imageView.setImageResource(R.drawable.ic_pause);
                    hostActivity.playlistListener.play();
                    return;
                }
            case 1:
                DetailsSeriesActivity detailsSeriesActivity = (DetailsSeriesActivity) this.target;
                FavoriteSeries liveItem = (FavoriteSeries) this.source;
                int seriesDefaultIndex = DetailsSeriesActivity.defaultIndex;
                // Builds the title as "Series - " followed by the item name, so a series named
                // Dark gives "Series - Dark", and hands it to ActivityHolder.show.
                new ActivityHolder(detailsSeriesActivity).show("Series - " + liveItem.name);
                return;
            case 2:
                SettingFormatActivity settingFormatActivity = (SettingFormatActivity) this.target;
                AppSettings formatSettings = (AppSettings) this.source;
                // Saves formatMode, then swaps views: 8 is View.GONE and 0 is View.VISIBLE, so the
                // save view hides and the success view shows.
                formatSettings.setLiveFormat(settingFormatActivity.formatMode);
                settingFormatActivity.findViewById(R.id.screen_save).setVisibility(8);
                settingFormatActivity.findViewById(R.id.screen_save_success).setVisibility(0);
                // A Handler built without a Looper uses the current thread's, here the UI thread
                // that delivered the click, so the runnable runs there 500 ms later while the
                // success view is on screen.
                new Handler().postDelayed(new DeferredActionRunnable(settingFormatActivity, 16), 500L);
                return;
            case 3:
                SettingLanguageActivity settingLanguageActivity = (SettingLanguageActivity) this.target;
                AppSettings languageSettings = (AppSettings) this.source;
                int languageIndex = settingLanguageActivity.selectedLanguageIndex;
                // Index 1 maps to "pt" and 2 to "es". Any other value, including 0 or an
                // out-of-range index, maps to "en".
                String code = languageIndex == 1 ? "pt" : languageIndex == 2 ? "es" : "en";
                Log.d("LanguageDebug", "Saving new lang: ".concat(code));

                SharedPreferences.Editor languageEditor = (SharedPreferences.Editor) languageSettings.editor;
                languageEditor.putString("app_language", code);
                // commit() writes synchronously and returns only after the write, unlike the
                // apply() calls in the other settings cases, so the new language is stored before
                // the delayed runnable runs.
                languageEditor.commit();

                settingLanguageActivity.findViewById(R.id.screen_save).setVisibility(8);
                settingLanguageActivity.findViewById(R.id.screen_save_success).setVisibility(0);
                // This screen waits 1000 ms before the runnable, against the 500 ms used by the
                // other settings cases.
                new Handler().postDelayed(new DeferredActionRunnable(settingLanguageActivity, 18), 1000L);
                return;
            case 4:
                SettingMultiScreenActivity settingMultiScreenActivity = (SettingMultiScreenActivity) this.target;
                CheckBox checkBox = (CheckBox) this.source;
                AppSettings multiScreenSettings = settingMultiScreenActivity.settings;
                // The checkbox state at click time is saved unchanged, so a checked box stores
                // true under "is_screen".
                boolean isChecked = checkBox.isChecked();
                SharedPreferences.Editor multiScreenEditor = (SharedPreferences.Editor) multiScreenSettings.editor;
                multiScreenEditor.putBoolean("is_screen", isChecked);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, so the value is already readable when the delayed runnable runs.
                multiScreenEditor.apply();
                settingMultiScreenActivity.findViewById(R.id.screen_save).setVisibility(8);
                settingMultiScreenActivity.findViewById(R.id.screen_save_success).setVisibility(0);
                new Handler().postDelayed(new DeferredActionRunnable(settingMultiScreenActivity, 19), 500L);
                return;
            case 5:
                SettingPlayerActivity settingPlayerActivity = (SettingPlayerActivity) this.target;
                AppSettings playerSettings = (AppSettings) this.source;
                // The value is read from the activity's field, not from a view, so whatever the
                // activity last set is what gets saved.
                boolean hardwareDecoding = settingPlayerActivity.hardwareDecodingEnabled;
                SharedPreferences.Editor playerEditor = (SharedPreferences.Editor) playerSettings.editor;
                playerEditor.putBoolean("hardware_decoding", hardwareDecoding);
                playerEditor.apply();
                settingPlayerActivity.findViewById(R.id.screen_save).setVisibility(8);
                settingPlayerActivity.findViewById(R.id.screen_save_success).setVisibility(0);
                new Handler().postDelayed(new DeferredActionRunnable(settingPlayerActivity, 21), 500L);
                return;
            case 6:
                SettingTimeFormatActivity settingTimeFormatActivity = (SettingTimeFormatActivity) this.target;
                AppSettings timeSettings = (AppSettings) this.source;
                // The activity's flag is stored unchanged under "time_format", using the same
                // save, swap and delayed-runnable steps as the other settings cases.
                boolean use24Hour = settingTimeFormatActivity.use24HourFormat;
                SharedPreferences.Editor timeEditor = (SharedPreferences.Editor) timeSettings.editor;
                timeEditor.putBoolean("time_format", use24Hour);
                timeEditor.apply();
                settingTimeFormatActivity.findViewById(R.id.screen_save).setVisibility(8);
                settingTimeFormatActivity.findViewById(R.id.screen_save_success).setVisibility(0);
                new Handler().postDelayed(new DeferredActionRunnable(settingTimeFormatActivity, 22), 500L);
                return;
            case 7:
                SignInActivity signInActivity = (SignInActivity) this.target;
                ImageView toggleIcon = (ImageView) this.source;
                // The flag is flipped first, but the icon is picked from the old value. Going from
                // shown to hidden sets eye_fill_24, and going from hidden to shown sets
                // eye_slash_fill_24.
                boolean wasVisible = signInActivity.passwordVisible;
                signInActivity.passwordVisible = !wasVisible;
                toggleIcon.setImageResource(wasVisible ? R.drawable.eye_fill_24 : R.drawable.eye_slash_fill_24);
                // HideReturnsTransformationMethod shows the text plainly and
                // PasswordTransformationMethod masks it. The field masked and unmasked here is
                // urlField.
                signInActivity.urlField.setTransformationMethod(signInActivity.passwordVisible ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
                return;
            case 8:
                CardGridAdapter streamFavoritesAdapter = (CardGridAdapter) this.target;
                ChannelAdapterHolder channelAdapterHolder = (ChannelAdapterHolder) this.source;
                // The adapter's listener carries the row position fixed when this grid was bound,
                // and the clicked holder gives the column position. Both go to onStreamClick, so
                // the receiver can locate the item in a nested list.
                PositionBinding positionBinding = (PositionBinding) streamFavoritesAdapter.listener;
                // The position is read when the click happens, so it reflects inserts or removals
                // made after the row was bound.
                StreamItem streamItem = (StreamItem) streamFavoritesAdapter.items.get(channelAdapterHolder.getPosition());
                int streamPosition = channelAdapterHolder.getPosition();
                positionBinding.listener.onStreamClick(positionBinding.rowPosition, streamPosition);
                return;
            case 9:
                CardGridAdapter seriesFavoritesAdapter = (CardGridAdapter) this.target;
                ChannelItemListener channelItemListener = (ChannelItemListener) this.source;
                // Uses the same two-index scheme as the stream case, routed to onSeriesClick
                // instead.
                PositionBinding seriesBinding = (PositionBinding) seriesFavoritesAdapter.listener;
                FavoriteSeries favoriteSeries = (FavoriteSeries) seriesFavoritesAdapter.items.get(channelItemListener.getPosition());
                int seriesPosition = channelItemListener.getPosition();
                seriesBinding.listener.onSeriesClick(seriesBinding.rowPosition, seriesPosition);
                return;
            case 10:
                CategoryNavigator categoryNavigator = (CategoryNavigator) this.target;
                ItemPositionListener itemPositionListener = (ItemPositionListener) this.source;
                // The listener is an EpgHolder, whose activity owns the programme list that is
                // indexed with this adapter position.
                EpgHolder epgHolder = (EpgHolder) categoryNavigator.listener;
                CatchUpEntry catchUpEntry = (CatchUpEntry) categoryNavigator.items.get(itemPositionListener.getPosition());
                int programPosition = itemPositionListener.getPosition();
                CatchUpEpgActivity catchUpEpgActivity = epgHolder.activity;
                // Only entries whose archiveFlag equals 1 can be replayed; any other value makes
                // the click do nothing.
                if (((CatchUpEntry) catchUpEpgActivity.programs.get(programPosition)).archiveFlag == 1) {
                    CatchUpEntry program = (CatchUpEntry) catchUpEpgActivity.programs.get(programPosition);
                    try {
                        // Start and end are parsed with the full date pattern, then reformatted to
                        // clock-only strings and parsed again. Both times therefore land on the
                        // same day, and the duration depends only on time of day.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        DateFormat startFormat = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss", Locale.getDefault());
                        DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                        Date startDate = dateFormat.parse(program.start);
                        Date endDate = dateFormat.parse(program.end);
                        if (startDate != null && endDate != null) {
                            String startClock = timeFormat.format(startDate);
                            String endClock = timeFormat.format(endDate);
                            // The start parameter keeps the date but puts a colon between date and
                            // time, where the stored value has a space.
                            String startParam = startFormat.format(startDate);
                            Date startTime = timeFormat.parse(startClock);
                            Date endTime = timeFormat.parse(endClock);
                            if (startTime != null && endTime != null) {
                                long startMillis = startTime.getTime();
                                long endMillis = endTime.getTime();
                                // For example, start 22:15:00 and end 23:45:00 give 5400000 ms,
                                // and dividing by 60000 gives 90 minutes.
                                long durationMinutes = (endMillis - startMillis) / 60000;
                                // A programme that runs past midnight ends on the next day
                                if (durationMinutes < 0) {
                                    // For example, start 23:30:00 and end 00:45:00 give -1365
                                    // minutes, and adding 1440 yields 75.
                                    durationMinutes += 24 * 60;
                                }
                                String duration = String.valueOf(durationMinutes);
                                StringBuilder urlBuilder = new StringBuilder();
                                // The URL is the base from buildUrl("") followed by the timeshift
                                // path. Username, password, stream id, start and duration are
                                // appended as plain query text.
                                urlBuilder.append(catchUpEpgActivity.settings.buildUrl(""));
                                urlBuilder.append("streaming/timeshift.php?username=");
                                urlBuilder.append(catchUpEpgActivity.settings.getUsername());
                                urlBuilder.append("&password=");
                                urlBuilder.append(catchUpEpgActivity.settings.getPassword());
                                urlBuilder.append("&stream=");
                                // streamId comes from the activity, not from the programme, so
                                // every programme on this screen replays the same stream.
                                urlBuilder.append(catchUpEpgActivity.streamId);
                                urlBuilder.append("&start=");
                                urlBuilder.append(startParam);
                                urlBuilder.append("&duration=");
                                urlBuilder.append(duration);
                                String url = urlBuilder.toString();
                                Intent intent = new Intent(catchUpEpgActivity, (Class<?>) ExoPlayerActivity.class);
                                intent.putExtra("player_type", "single");
                                // The programme title is held Base64 encoded and is decoded only
                                // for the player's display name.
                                intent.putExtra("video_name", EncrypterUtils.decodeBase64(program.title));
                                intent.putExtra("video_url", url);
                                catchUpEpgActivity.startActivity(intent);
                            }
                        }
                    } catch (Exception e) {
                        // A ParseException from a malformed start or end, or any other exception
                        // while building the URL or launching the player, ends here with a toast
                        // and no playback.
                        Toasty.makeText(catchUpEpgActivity, "Unexpected error", 0);
                    }
                }
                return;
            case 11:
                MediaListAdapter mediaListAdapter = (MediaListAdapter) this.target;
                CategoryItem2 categoryItem = (CategoryItem2) this.source;
                PositionListener positionListener = mediaListAdapter.listener;
                String categoryId = categoryItem.id;
                List categoryList = mediaListAdapter.allItems; // the full list: the listeners index it
                // Linear search for the clicked category's id. If ids repeat, the first match
                // wins.
                for (; index < categoryList.size(); index++) {
                    if (categoryId.equals(((CategoryItem2) categoryList.get(index)).id)) {
                        foundIndex = index;
                        break;
                    }
                }
                // The index is a position in allItems. For example, if allItems holds ids a, b, c
                // and the clicked item has id c, the listener gets 2; an id not in allItems gives
                // -1.
                positionListener.onPositionSelected(foundIndex);
                return;
            case 12:
                SelectableTrackAdapter selectableTrackAdapter = (SelectableTrackAdapter) this.target;
                DetailViewHolder baseViewHolder = (DetailViewHolder) this.source;
                DpadRecyclerView dpadRecyclerView = selectableTrackAdapter.recyclerView;
                int trackPosition = baseViewHolder.getPosition();
                // -1 is RecyclerView.NO_POSITION, returned when the holder is no longer bound to a
                // row; such clicks are ignored.
                if (trackPosition != -1) {
                    // The clicked row is marked and scrolled into view before any category is
                    // loaded.
                    selectableTrackAdapter.setSelectedIndex(trackPosition);
                    dpadRecyclerView.scrollToPosition(trackPosition);
                    TaggedWrapper taggedWrapper = selectableTrackAdapter.listener;
                    // The id is taken from visibleItems, the list the holder position refers to.
                    // It is then looked up by id in the activity's menuItems, because positions in
                    // the two lists can differ.
                    String selectedId = ((CategoryItem2) selectableTrackAdapter.visibleItems.get(trackPosition)).id;
                    ScreenLoadTask screenLoadTask = (ScreenLoadTask) taggedWrapper.target;
                    int categoryIndex = 0;
                    EPGTwoActivity epgActivity;
                    ArrayList categories;
                    // Finds the first menu item with the selected id. If none matches,
                    // categoryIndex becomes -1 and categoryName stays empty.
                    while (true) {
                        epgActivity = (EPGTwoActivity) screenLoadTask.target;
                        categories = epgActivity.menuItems;
                        if (categoryIndex >= categories.size()) {
                            categoryIndex = -1;
                            break;
                        }
                        if (((CategoryItem2) categories.get(categoryIndex)).id.equals(selectedId)) {
                            categoryName = ((CategoryItem2) categories.get(categoryIndex)).name;
                            break;
                        }
                        categoryIndex++;
                    }
                    if (categoryIndex != -1) {
                        // The match position is passed through AppUtils.resolveIndex, and the
                        // result is what is later stored as categoryPosition.
                        index = AppUtils.resolveIndex(categoryIndex, categories);
                    }
                    TextView textView = epgActivity.headerTitle;
                    if (textView != null) {
                        // A matched category whose name is empty also falls back to the live
                        // schedules label.
                        textView.setText(categoryName.isEmpty() ? epgActivity.getString(R.string.label_live_schedules) : categoryName);
                    }
                    // An id absent from menuItems is loaded directly without the protection check,
                    // since there is no category name to test.
                    if (categoryIndex == -1) {
                        epgActivity.selectedCategoryKey = selectedId;
                        epgActivity.channelList.clear();
                        epgActivity.loadCategory(selectedId);
                        epgActivity.categoryPosition = index;
                    } else if (AppUtils.isProtected(categoryName)) {
                        // For a protected category nothing is loaded here. The index, wrapper and
                        // id go to ChannelSelectCallback instead, and selectedCategoryKey and
                        // categoryPosition stay unchanged.
                        ActivityUtils.requestAccess(epgActivity, categoryIndex, new ChannelSelectCallback(index, taggedWrapper, selectedId));
                    } else {
                        // Runs the same steps as the not-found branch: store the key, empty
                        // channelList, load the category, then store the position.
                        epgActivity.selectedCategoryKey = selectedId;
                        epgActivity.channelList.clear();
                        epgActivity.loadCategory(selectedId);
                        epgActivity.categoryPosition = index;
                    }
                    // Focus is cleared only in touch mode. Under D-pad or remote navigation the
                    // list keeps focus on the clicked row.
                    if (view.isInTouchMode()) {
                        dpadRecyclerView.clearFocus();
                    }
                    return;
                }
                return;
            case 13:
                SelectionAdapter selectionAdapter = (SelectionAdapter) this.target;
                GridItemHolder gridItemHolder = (GridItemHolder) this.source;
                // The field named isTvBox holds the listener here and is cast to
                // PositionListener2. Only the holder position is passed on.
                PositionListener2 selectionListener = (PositionListener2) selectionAdapter.isTvBox;
                ChannelItem mediaEntry = (ChannelItem) selectionAdapter.items.get(gridItemHolder.getPosition());
                selectionListener.onIndexChanged(gridItemHolder.getPosition());
                return;
            case 14:
                MultiTypeAdapter multiTypeAdapter = (MultiTypeAdapter) this.target;
                CardItemHolder cardItemHolder = (CardItemHolder) this.source;
                // The current position is remembered so that a failure below can restore it.
                int previousChannelPosition = AppState.channelPosition;
                try {
                    LiveControllerVisibilityListener liveControllerVisibilityListener = (LiveControllerVisibilityListener) multiTypeAdapter.extra;
                    int channelIndex = cardItemHolder.getPosition();
                    ExoPlayerLiveActivity exoPlayerLiveActivity = liveControllerVisibilityListener.activity;
                    CookieManager liveCookieManager = ExoPlayerLiveActivity.cookieManager;
                    // The new index is written to AppState before playCurrentChannel() is called.
                    // The selection is redrawn only after that call returns without throwing.
                    AppState.channelPosition = channelIndex;
                    exoPlayerLiveActivity.playCurrentChannel();
                    multiTypeAdapter.selectedPosition = cardItemHolder.getPosition();
                    multiTypeAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    // Puts the old index back so AppState is not left on a channel whose playback
                    // threw, then logs the error and shows a toast.
                    AppState.channelPosition = previousChannelPosition;
                    Log.e("ClickDispatcher", "Channel playback failed", e);
                    Toasty.makeText(view.getContext(), "Unexpected error", 0);
                    return;
                }
            case 15:
                PosterAdapter posterAdapter = (PosterAdapter) this.target;
                ImageTextViewHolder imageTextViewHolder = (ImageTextViewHolder) this.source;
                // The adapter's context field is cast to ActionListener, whose host is the
                // clear-data activity that owns the option titles.
                ActionListener actionListener = (ActionListener) posterAdapter.context;
                int optionPosition = imageTextViewHolder.getPosition();
                SettingClearDataActivity settingClearDataActivity = (SettingClearDataActivity) actionListener.host;
                String optionTitle = ((SignInItem) settingClearDataActivity.items.get(optionPosition)).title;
                // Titles are compared with localized string resources, so the matching follows the
                // current language. A null title does nothing.
                if (optionTitle != null) {
                    if (optionTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_live))) {
                        // Each clear option has its own flag: the first click sets it and starts
                        // the task, and later clicks only show the cache_clean toast.
                        // Boolean.TRUE.equals treats a null flag as not yet cleared.
                        if (Boolean.TRUE.equals(settingClearDataActivity.clearTaskFlag1)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                            return;
                        } else {
                            settingClearDataActivity.clearTaskFlag1 = Boolean.TRUE;
                            settingClearDataActivity.startClearTask("recent_live", settingClearDataActivity.getResources().getString(R.string.recent_live));
                            return;
                        }
                    } else if (optionTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_movie))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.clearTaskFlag2)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                            return;
                        } else {
                            settingClearDataActivity.clearTaskFlag2 = Boolean.TRUE;
                            settingClearDataActivity.startClearTask("recent_movie", settingClearDataActivity.getResources().getString(R.string.recent_movie));
                            return;
                        }
                    } else if (optionTitle.equals(settingClearDataActivity.getResources().getString(R.string.recent_series))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.clearTaskFlag3)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                            return;
                        } else {
                            settingClearDataActivity.clearTaskFlag3 = Boolean.TRUE;
                            settingClearDataActivity.startClearTask("recent_series", settingClearDataActivity.getResources().getString(R.string.recent_series));
                            return;
                        }
                    } else if (optionTitle.equals(settingClearDataActivity.getResources().getString(R.string.movie_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.clearTaskFlag4)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                            return;
                        } else {
                            settingClearDataActivity.clearTaskFlag4 = Boolean.TRUE;
                            settingClearDataActivity.startClearTask("movie_seek", settingClearDataActivity.getResources().getString(R.string.movie_seek));
                            return;
                        }
                    } else if (optionTitle.equals(settingClearDataActivity.getResources().getString(R.string.epi_seek))) {
                        if (Boolean.TRUE.equals(settingClearDataActivity.clearTaskFlag5)) {
                            Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                            return;
                        } else {
                            settingClearDataActivity.clearTaskFlag5 = Boolean.TRUE;
                            settingClearDataActivity.startClearTask("epi_seek", settingClearDataActivity.getResources().getString(R.string.epi_seek));
                            return;
                        }
                    } else if (settingClearDataActivity.cacheSize.equals("0 MB")) {
                        Toasty.makeText(settingClearDataActivity, settingClearDataActivity.getResources().getString(R.string.cache_clean), 2);
                        return;
                    } else {
                        new ScreenLoadTask(settingClearDataActivity, 8).execute();
                        return;
                    }
                }
                return;
            case 16:
                GridAdapter gridAdapter = (GridAdapter) this.target;
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.source;
                CallbackDispatcher callbackDispatcher = gridAdapter.callback;
                DownloadItem downloadItem = (DownloadItem) gridAdapter.items.get(posterViewHolder.getPosition());
                int downloadPosition = posterViewHolder.getPosition();
                // The callback's target is the download activity, which is used both to build the
                // intent and to start the player.
                DownloadActivity downloadActivity = (DownloadActivity) callbackDispatcher.target;
                Intent playIntent = new Intent(downloadActivity, (Class<?>) ExoPlayerActivity.class);
                playIntent.putExtra("player_type", "download");
                // Title and file come from the activity's downloads list at the adapter position,
                // which must therefore match the adapter's item order.
                playIntent.putExtra("video_name", ((DownloadItem) downloadActivity.downloads.get(downloadPosition)).title);
                playIntent.putExtra("video_url", ((DownloadItem) downloadActivity.downloads.get(downloadPosition)).filePath);
                downloadActivity.startActivity(playIntent);
                return;
            case 17:
                EpisodeListAdapter episodeListAdapter = (EpisodeListAdapter) this.target;
                SeriesItemHolder seriesItemHolder = (SeriesItemHolder) this.source;
                SeriesPlayCallback seriesPlayCallback = episodeListAdapter.listener;
                ThemeItem themeItem = (ThemeItem) episodeListAdapter.episodes.get(seriesItemHolder.getPosition());
                int episodePosition = seriesItemHolder.getPosition();
                seriesPlayCallback.onItemClick(episodePosition);
                return;
            case 18:
                MultiTypeAdapter playerAdapter = (MultiTypeAdapter) this.target;
                ImageHelperHolder imageHelperHolder = (ImageHelperHolder) this.source;
                // Uses the same save-and-restore pattern as the live channel case, applied to
                // AppState.episodeIndex.
                int previousEpisodeIndex = AppState.episodeIndex;
                try {
                    PlayerVisibilityListener playerVisibilityListener = (PlayerVisibilityListener) playerAdapter.extra;
                    int itemIndex = imageHelperHolder.getPosition();
                    ExoPlayerActivity exoPlayerActivity = playerVisibilityListener.activity;
                    CookieManager playerCookieManager = ExoPlayerActivity.cookieManager;
                    // Same order as the live case: the item index goes into AppState first, then
                    // startPlayback() runs, then the selected row is redrawn.
                    AppState.episodeIndex = itemIndex;
                    exoPlayerActivity.startPlayback();
                    playerAdapter.selectedPosition = imageHelperHolder.getPosition();
                    playerAdapter.notifyDataSetChanged();
                    return;
                } catch (Exception e) {
                    // Puts the previous episode index back when startPlayback() or the redraw
                    // throws, then logs the error and shows a toast.
                    AppState.episodeIndex = previousEpisodeIndex;
                    Log.e("ClickDispatcher", "Episode playback failed", e);
                    Toasty.makeText(view.getContext(), "Unexpected error", 0);
                    return;
                }
            case 19:
                CardGridAdapter cardGridAdapter = (CardGridAdapter) this.target;
                MovieCardHolder movieCardHolder = (MovieCardHolder) this.source;
                ItemBinding itemBinding = (ItemBinding) cardGridAdapter.listener;
                StreamItem movieItem = (StreamItem) cardGridAdapter.items.get(movieCardHolder.getPosition());
                int moviePosition = movieCardHolder.getPosition();
                // The row adapter and row holder come from the binding. The row position is read
                // from the holder when the click happens, not fixed at bind time as in the
                // PositionBinding cases.
                CategoryNavigator rowAdapter = itemBinding.adapter;
                BaseViewHolder rowHolder = itemBinding.rowHolder;
                rowAdapter.onStreamClick(rowHolder.getPosition(), moviePosition);
                return;
            case 20:
                CardGridAdapter seriesGridAdapter = (CardGridAdapter) this.target;
                SeriesCardHolder seriesCardHolder = (SeriesCardHolder) this.source;
                ItemBinding seriesItemBinding = (ItemBinding) seriesGridAdapter.listener;
                FavoriteSeries seriesItem = (FavoriteSeries) seriesGridAdapter.items.get(seriesCardHolder.getPosition());
                int seriesItemPosition = seriesCardHolder.getPosition();
                // Series counterpart of the previous case: the same row and column lookup, routed
                // to onSeriesClick.
                CategoryNavigator seriesRowAdapter = seriesItemBinding.adapter;
                BaseViewHolder seriesRowHolder = seriesItemBinding.rowHolder;
                seriesRowAdapter.onSeriesClick(seriesRowHolder.getPosition(), seriesItemPosition);
                return;
            case 21:
                CardGridAdapter categoryGridAdapter = (CardGridAdapter) this.target;
                CategoryItemListener categoryItemListener = (CategoryItemListener) this.source;
                CategoryRefresher categoryRefresher = (CategoryRefresher) categoryGridAdapter.listener;
                StreamItem categoryStream = (StreamItem) categoryGridAdapter.items.get(categoryItemListener.getPosition());
                // Like the other grid cases, the position is read from the holder at click time
                // and is the only value forwarded.
                categoryRefresher.onIndexChanged(categoryItemListener.getPosition());
                return;
            case 22:
                PosterAdapter castAdapter = (PosterAdapter) this.target;
                MovieClickListener movieClickListener = (MovieClickListener) this.source;
                // The adapter context is a ClickListener holding the activity and the cast list.
                // The name shown is read from that list at the holder position.
                ClickListener clickListener = (ClickListener) castAdapter.context;
                CastMember castMember = (CastMember) castAdapter.items.get(movieClickListener.getPosition());
                int castPosition = movieClickListener.getPosition();
                DetailsMovieActivity detailsMovieActivity = (DetailsMovieActivity) clickListener.host;
                ArrayList castList = (ArrayList) clickListener.items;
                int movieDefaultIndex = DetailsMovieActivity.defaultIndex;
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(detailsMovieActivity, ((CastMember) castList.get(castPosition)).name, 0).show();
                return;
            case 23:
                PosterAdapter notificationAdapter = (PosterAdapter) this.target;
                CatchUpClickListener catchUpClickListener = (CatchUpClickListener) this.source;
                ActionListener notificationListener = (ActionListener) notificationAdapter.context;
                int notificationPosition = catchUpClickListener.getPosition();
                NotificationsActivity notificationsActivity = (NotificationsActivity) notificationListener.host;
                int notificationsDefaultIndex = NotificationsActivity.DEFAULT_FLAGS;
                // The intent carries no extras. The clicked position is passed only through the
                // static AppState.notificationIndex, which is set before the activity starts.
                AppState.notificationIndex = notificationPosition;
                notificationsActivity.startActivity(new Intent(notificationsActivity, (Class<?>) NotificationsWebActivity.class));
                return;
            case 24:
                PosterGridAdapter posterGridAdapter = (PosterGridAdapter) this.target;
                RadioClickListener radioClickListener = (RadioClickListener) this.source;
                ActionListener radioListener = posterGridAdapter.listener;
                ChannelItem radioEntry = (ChannelItem) posterGridAdapter.items.get(radioClickListener.getPosition());
                int radioPosition = radioClickListener.getPosition();
                RadioActivity radioActivity = (RadioActivity) radioListener.host;
                CookieManager radioCookieManager = RadioActivity.cookieManager;
                // Both the index and the list go into AppState before playRadio() runs.
                AppState.radioIndex = radioPosition;
                ArrayList radioList = AppState.radioList;
                if (!radioList.isEmpty()) {
                    // Replaces the shared list's contents with the activity's current radio list.
                    // addAll copies the element references, so both lists hold the same objects.
                    radioList.clear();
                }
                radioList.addAll(radioActivity.radioList);
                radioActivity.playRadio();
                return;
            case 25:
                SelectionAdapter optionAdapter = (SelectionAdapter) this.target;
                RadioViewHolder radioViewHolder = (RadioViewHolder) this.source;
                // Stores the option's value, not its position, as the selection. Redrawing the
                // whole list updates both the previously selected row and the new one.
                optionAdapter.selection = ((Option) ((ArrayList) optionAdapter.items).get(radioViewHolder.getPosition())).value;
                optionAdapter.notifyDataSetChanged();
                return;
            case 26:
                MultiTypeAdapter seasonAdapter = (MultiTypeAdapter) this.target;
                LabelViewHolder labelViewHolder = (LabelViewHolder) this.source;
                List seasonItems = seasonAdapter.items;
                // Rows whose key is "0" ignore clicks entirely.
                if (((DateGroup) seasonItems.get(labelViewHolder.getPosition())).key.equals("0")) {
                    return;
                }
                SeriesPlayCallback seasonCallback = (SeriesPlayCallback) seasonAdapter.extra;
                DateGroup dateGroup = (DateGroup) seasonItems.get(labelViewHolder.getPosition());
                int seasonPosition = labelViewHolder.getPosition();
                DetailsSeriesActivity seriesActivity = seasonCallback.activity;
                // The season key is read from the activity's seasonList at the holder position, so
                // seasonList must follow the adapter's order. It becomes categoryId before
                // updateEpisodeList() runs.
                seriesActivity.categoryId = ((DateGroup) seriesActivity.seasonList.get(seasonPosition)).key;
                seriesActivity.updateEpisodeList();
                seasonAdapter.selectedPosition = labelViewHolder.getPosition();
                seasonAdapter.notifyDataSetChanged();
                return;
            case 27:
                PosterAdapter playerOptionAdapter = (PosterAdapter) this.target;
                MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) this.source;
                ClickListener playerClickListener = (ClickListener) playerOptionAdapter.context;
                PlayerOption playerOption = (PlayerOption) ((ArrayList) playerOptionAdapter.items).get(menuItemViewHolder.getPosition());
                int optionIndex = menuItemViewHolder.getPosition();
                SelectPlayerActivity selectPlayerActivity = (SelectPlayerActivity) playerClickListener.host;
                ArrayList playerOptions = (ArrayList) playerClickListener.items;
                int selectDefaultIndex = SelectPlayerActivity.DEFAULT_VALUE;
                // Labels are matched against localized strings in a fixed order. A null label, or
                // one matching none of them, does nothing.
                String optionName = ((PlayerOption) playerOptions.get(optionIndex)).label;
                if (optionName != null) {
                    if (optionName.equals(selectPlayerActivity.getString(R.string.select_xui))) {
                        // The xui and player options both open SignInActivity and differ only in
                        // the "from" extra, "xtream" or "stream".
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) SignInActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "xtream");
                        selectPlayerActivity.startActivity(intent);
                        // Each login route finishes this chooser after starting the next screen.
                        // The downloads entry and the settings entry do not finish it.
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_player))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) SignInActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "stream");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_file))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) AddPlaylistActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_empty_server))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) SignInDeviceActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_xtream))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) AddSingleURLActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.saved_accounts))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) UsersListActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.downloaded_videos))) {
                        // This chooser is not finished here, so going back from downloads returns
                        // to it.
                        selectPlayerActivity.startActivity(new Intent(selectPlayerActivity, (Class<?>) DownloadActivity.class));
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_local_storage))) {
                        // Writes login_type "videos" to the named preferences file before opening
                        // local storage. apply() updates the in-memory value at once, so it is
                        // readable as soon as the next screen starts.
                        SharedPreferences.Editor storageEditor = selectPlayerActivity.getSharedPreferences("APPLICATION_ID_sp_streambox5", 0).edit();
                        storageEditor.putString("login_type", "videos");
                        storageEditor.apply();
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) LocalStorageActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_server))) {
                        Intent intent = new Intent(selectPlayerActivity, (Class<?>) SignInCodeActivity.class);
                        intent.setFlags(67108864);
                        intent.putExtra("from", "");
                        selectPlayerActivity.startActivity(intent);
                        selectPlayerActivity.finish();
                        return;
                    } else if (optionName.equals(selectPlayerActivity.getString(R.string.select_settings))) {
                        // Settings opens on top without finishing, as the home screens open it.
                        selectPlayerActivity.startActivity(new Intent(selectPlayerActivity, melnevik.galtaza.activity.SettingActivity.class));
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 28:
                CardGridAdapter favoriteGridAdapter = (CardGridAdapter) this.target;
                PosterCardViewHolder favoriteSeriesHolder = (PosterCardViewHolder) this.source;
                IndexListener indexListener = (IndexListener) favoriteGridAdapter.listener;
                FavoriteSeries favoriteSeriesItem = (FavoriteSeries) favoriteGridAdapter.items.get(favoriteSeriesHolder.getPosition());
                // The holder position is read at click time and passed on, as in the other grid
                // cases.
                indexListener.onIndexChanged(favoriteSeriesHolder.getPosition());
                return;
            default:
                // Handles kind 29 and every other value not listed above: the DNS list on the
                // sign-in screen.
                MultiTypeAdapter dnsListAdapter = (MultiTypeAdapter) this.target;
                ImageItemHolder imageItemHolder = (ImageItemHolder) this.source;
                ActionListener signInListener = (ActionListener) dnsListAdapter.context;
                DnsEntry dnsItem = (DnsEntry) ((ArrayList) dnsListAdapter.items).get(imageItemHolder.getPosition());
                int dnsPosition = imageItemHolder.getPosition();
                SignInActivity dnsSignInActivity = (SignInActivity) signInListener.host;
                // The PIN field is emptied only when moving from a hidden form to the first entry.
                // Clicking the first entry again while the form is already visible keeps what was
                // typed.
                if (dnsSignInActivity.formLayout.getVisibility() == 8 && dnsPosition == 0) {
                    dnsSignInActivity.pinField.setText("");
                }
                // Position 0 shows the form (0 is View.VISIBLE), and every other position hides it
                // with View.GONE.
                dnsSignInActivity.formLayout.setVisibility(dnsPosition == 0 ? 0 : hiddenVisibility);
                MultiTypeAdapter dnsAdapter = dnsSignInActivity.dnsAdapter;
                // The sign-in activity's own dnsAdapter is updated with the flag and the selected
                // position, then redrawn so the highlight moves.
                dnsAdapter.isTvBox = Boolean.TRUE;
                dnsAdapter.selectedPosition = dnsPosition;
                dnsAdapter.notifyDataSetChanged();
                return;
        }
    }

    /**
     * Binds a click to an adapter row: the adapter becomes target and the holder becomes source,
     * the pairing the adapter-based cases cast back. The extra argument is not stored.
     */
    public ClickDispatcher(RecyclerView.Adapter adapter, Object extra, RecyclerView.ViewHolder holder, int kind) {
        this.kind = kind;
        this.target = adapter;
        this.source = holder;
    }
}
