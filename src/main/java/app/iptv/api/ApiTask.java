/*
 * Runs one of five network jobs, chosen by the mode that each constructor fixes, through a
 * three-step task lifecycle. Modes 0 and 1 post a request to the player API and parse EPG
 * listings, modes 2 and 3 post to a panel API and read a status and message, and mode 4 loads
 * movie backdrops and posters with a stored TMDB key. onPreExecute shows progress or signals a
 * start, doInBackground fills result or payload and returns "1" or "0", and onPostExecute hands
 * the data to the owning screen or callback. The shared fields hold different types per mode, so
 * every cast in the three steps relies on the mode set at construction.
 */
package app.iptv.api;

import actions.ActionListener;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.ThemoviedbAPI;

import app.adapters.PosterAdapter;
import app.listeners.ScreenLoadTask;
import app.listeners.ThemedActivity;
import app.obroto.AppUtils;
import app.obroto.BaseTask;
import app.prefs.AppSettings;
import app.wrapper.TaggedWrapper;

import holders.ActivityHolder;

import java.io.Serializable;
import java.util.ArrayList;

import interfaces.ClickListener;
import interfaces.EpgCallback;

import models.CatchUpEntry;
import models.EpgEntry;

import app.models.GalleryItem;

import melnevik.galtaza.R;
import melnevik.galtaza.activity.CatchUpEpgActivity;
import melnevik.galtaza.activity.GalleryActivity;
import melnevik.galtaza.activity.TrialAccountActivity;
import melnevik.galtaza.callback.CallbackDispatcher;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.RequestBody;

public final class ApiTask extends BaseTask {

    /**
     * Picks the branch in all three lifecycle steps: 0 EPG callback, 1 catch-up EPG screen, 2
     * click listener, 3 dispatcher, 4 gallery.
     */
    public final int mode;
    /**
     * Holds the RequestBody posted in modes 0 to 3, but in mode 4 the CallbackDispatcher whose
     * target is the GalleryActivity.
     */
    public final Object context;
    /**
     * Not final because modes 2 and 3 replace the constructor value with data read from the
     * response; modes 0, 1 and 4 keep the callback, wrapper or movie id passed in.
     */
    public Object payload;
    /**
     * The list filled in doInBackground for modes 0, 1 and 4, or a message string for modes 2 and
     * 3.
     */
    public Serializable result;
    /**
     * AppSettings in modes 0, 1 and 4, used to build the request URL or read preferences; in modes
     * 2 and 3 the object notified of the outcome.
     */
    public final Object source;

    /**
     * Mode 1: the wrapper's target must be a CatchUpEpgActivity, since both onPreExecute and
     * onPostExecute cast it to one.
     */
    public ApiTask(CatchUpEpgActivity act, TaggedWrapper r, RequestBody apiRequest) {
        this.mode = 1;
        this.result = new ArrayList<CatchUpEntry>();
        this.payload = r;
        this.context = apiRequest;
        
        this.source = new AppSettings(act, 9);
    }

    // Constructor for GalleryActivity, r is the movie id
    public ApiTask(GalleryActivity act, String r, CallbackDispatcher apiRequest) {
        this.mode = 4;
        this.result = new ArrayList<GalleryItem>();
        this.payload = r;
        this.context = apiRequest;
        
        this.source = new AppSettings(act, 9);
    }

    /**
     * Mode 3: payload starts as "0" and result as "", so an empty response array lets these
     * defaults reach onPostExecute.
     */
    public ApiTask(CallbackDispatcher dispatcher, RequestBody apiRequest) {
        this.mode = 3;
        this.payload = "0";
        this.result = "";
        this.source = dispatcher;
        this.context = apiRequest;
    }

    /**
     * Mode 2: payload stays "" unless the panel reports success.
     */
    public ApiTask(ClickListener listener, RequestBody apiRequest) {
        this.mode = 2;
        this.payload = "";
        this.result = "";
        this.source = listener;
        this.context = apiRequest;
    }

    public ApiTask(ThemedActivity screen, EpgCallback callback, RequestBody apiRequest) {
        this.mode = 0;
        this.result = new ArrayList<EpgEntry>();
        this.payload = callback;
        this.context = apiRequest;

        this.source = new AppSettings(screen, 9);
    }

    @Override
    public final void onPreExecute() {
        // Case order does not matter here; mode 4 has no case of its own and takes the default
        // branch.
        switch (this.mode) {
            case 1:  // CatchUpEpgActivity
                ((CatchUpEpgActivity) ((TaggedWrapper) this.payload).target).progressDialog.show();
                break;
            case 2:
                // nothing to prepare
                break;
            case 3:
                ((CallbackDispatcher) this.source).onStart();
                break;
            // The progress bar replaces the empty view only on a first load; an already filled
            // gallery stays visible.
            default:  // GalleryActivity
                GalleryActivity activity = (GalleryActivity) ((CallbackDispatcher) this.context).target;
                if (activity.imageList.isEmpty()) {
                    activity.emptyLayout.setVisibility(View.GONE);
                    activity.progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                ((EpgCallback) this.payload).onStart();
                break;
        }
    }

    @Override
    public final String doInBackground() {
        switch (this.mode) {
            case 0:
                // onPostExecute in mode 0 hands over the list whatever status is returned here.
                try {
                    JSONObject obj = new JSONObject(AppUtils.postRequest(((AppSettings) this.source).buildUrl("player_api.php"),
                            (RequestBody) this.context));

                    if (obj.has("epg_listings")) {
                        JSONArray epglist = obj.getJSONArray("epg_listings");

                        for (int i = 0; i < epglist.length(); ++i) {
                            JSONObject epgListName = epglist.getJSONObject(i);

                            // These values are discarded, but getString throws JSONException when
                            // a key is missing, so an entry without "start" or "end" ends the loop
                            // and the task returns "0", keeping the entries parsed before it.
                            epgListName.getString("start");
                            epgListName.getString("end");

                            String stitle = epgListName.getString("title");
                            String sstart = epgListName.getString("start_timestamp");
                            String sstop = epgListName.getString("stop_timestamp");

                            //noinspection unchecked
                            ((ArrayList<EpgEntry>) this.result).add(
                                    new EpgEntry(stitle, sstart, sstop));
                        }
                    }
                    // A response without "epg_listings" still counts as success, with an empty
                    // list.
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 1:  // CatchUpEpgActivity
                try {
                    JSONObject obj = new JSONObject(AppUtils.postRequest(((AppSettings) this.source).buildUrl("player_api.php"),
                            (RequestBody) this.context));

                    if (obj.has("epg_listings")) {
                        JSONArray epglist = obj.getJSONArray("epg_listings");

                        for (int i = 0; i < epglist.length(); ++i) {
                            JSONObject epgListName = epglist.getJSONObject(i);

                            epgListName.getString("id");
                            String start = epgListName.getString("start");
                            String end = epgListName.getString("end");

                            String stitle = epgListName.getString("title");
                            String sstart = epgListName.getString("start_timestamp");
                            String sstop = epgListName.getString("stop_timestamp");
                            int archive = epgListName.getInt("has_archive");

                            // Only entries with has_archive equal to 1 are kept, e.g. three
                            // entries with 1, 0, 1 give two catch-up entries; archive is therefore
                            // always 1 in the list.
                            if (epgListName.getInt("has_archive") == 1) {

                                CatchUpEntry catchUpEntry = new CatchUpEntry(start, end, stitle, sstart, sstop, archive);

                                //noinspection unchecked
                                ((ArrayList<CatchUpEntry>) this.result).add(catchUpEntry);
                            }
                        }
                    }
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            case 2:
                try {
                    String jsonResult = AppUtils.postRequest("https://panel.example/panel/api", (RequestBody) this.context);

                    JSONObject mainObject  = new JSONObject(jsonResult);
                    JSONArray dbArray = mainObject.getJSONArray("NEMOSOFTS_APP");
                    // Only the first element of the array is read.
                    JSONObject jsonObject = dbArray.getJSONObject(0);

                    // On success the expiration date replaces payload; otherwise the server
                    // message goes to result and payload keeps "".
                    if ("success".equals(jsonObject.getString("status"))) {
                        this.payload = jsonObject.getString("expiration_date");
                        return "1";
                    } else {
                        this.result = jsonObject.getString("message");
                        return "0";
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                return "0";
            case 3:
                try {
                    String jsonResult = AppUtils.postRequest("https://panel.example/panel/api", (RequestBody) this.context);

                    JSONObject mainObject  = new JSONObject(jsonResult);
                    JSONArray dbArray = mainObject.getJSONArray("NEMOSOFTS_APP");

                    // Each element overwrites payload and result, so with two elements only the
                    // second one's "success" and "MSG" reach onPostExecute.
                    for(int i=0; i<dbArray.length(); i++){
                        JSONObject jsonObject = dbArray.getJSONObject(i);
                        this.payload = jsonObject.getString("success");
                        this.result = jsonObject.getString("MSG");
                    }
                    return "1";
                } catch (Exception e) {
                    return "0";
                }
            default:  // (GalleryActivity)
                try {
                    ArrayList<GalleryItem> items = (ArrayList<GalleryItem>) this.result;
                    // Reads the key from the preferences held by AppSettings, falling back to an
                    // empty string.
                    String apiKey = ((SharedPreferences) ((AppSettings) this.source).sharedPreferences).getString("tmdb_key", "");
                    String imageResponse = "";
                    // When payload is null no request is made, imageResponse stays empty, the
                    // JSONObject parse below throws, and the task returns "0".
                    if ((this.payload != null) && (apiKey != null)) {
                        imageResponse = AppUtils.getWithApiKey(ThemoviedbAPI.getMovieImages((String) this.payload), apiKey);
                    }
                    JSONObject rootObj = new JSONObject(imageResponse);

                    // 1. Handle the "backdrops" array
                    JSONArray backdrops = rootObj.getJSONArray("backdrops");

                    // Backdrops are added before posters, so they come first in the gallery; a
                    // missing "posters" array still fails the whole task after backdrops were
                    // added.
                    for (int i = 0; i < backdrops.length(); i++) {
                        JSONObject imgObj = backdrops.getJSONObject(i);
                        GalleryItem item = new GalleryItem(
                                imgObj.getInt("height"),
                                imgObj.getInt("width"),
                                imgObj.getString("file_path")
                        );
                        items.add(item);
                    }

                    // 2. Handle the "posters" array
                    JSONArray posters = rootObj.getJSONArray("posters");

                    for (int i = 0; i < posters.length(); i++) {
                        JSONObject imgObj = posters.getJSONObject(i);
                        GalleryItem item = new GalleryItem(
                                imgObj.getInt("height"),
                                imgObj.getInt("width"),
                                imgObj.getString("file_path")
                        );
                        items.add(item);
                    }

                    return "1";
                } catch (Exception e) {
                    return "0";
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                String epgStatus = (String) result;
                ((EpgCallback) this.payload).onLoaded((ArrayList<EpgEntry>) this.result);
                break;
            case 1:
                String catchUpStatus = (String) result;
                TaggedWrapper helper = (TaggedWrapper) this.payload;

                ArrayList<CatchUpEntry> epgEntries = (ArrayList<CatchUpEntry>) this.result;
                CatchUpEpgActivity activity = (CatchUpEpgActivity) helper.target;

                // When the activity is finishing, nothing is touched, not even the progress
                // dialog.
                if (!activity.isFinishing()) {
                    activity.progressDialog.dismiss();

                    // An empty list, from failure or from no archived entries, hides the content
                    // and leaves epgList as it was.
                    if (!epgEntries.isEmpty()) {
                        if (!activity.epgList.isEmpty()) activity.epgList.clear();
                        activity.epgList.addAll(epgEntries);
                        // ScreenLoadTask starts only after epgList holds the new entries.
                        new ScreenLoadTask((CatchUpEpgActivity) helper.target, 1).execute();
                    } else {
                        activity.setContentVisible(false);
                    }
                }
                break;
            case 2:
                String apiStatus = (String) result;
                // Gives a failure with no server message a default text; the listener call below
                // receives only the status and payload, which is the expiration date on success
                // and otherwise "".
                if (((String) this.result).isEmpty() && "0".equals(apiStatus)) {
                    this.result = "API response was empty or invalid";
                }
                "0".equals(apiStatus);
                ((ClickListener) this.source).onResult(apiStatus, (String) payload);
                break;
            case 3:
                String codeStatus = (String) result;
                CallbackDispatcher dispatcher = (CallbackDispatcher) this.source;
                String successCode = (String) payload;
                String message = (String) this.result;

                // Kind 23 casts the target to TrialAccountActivity; every other kind casts it to
                // ActivityHolder.
                switch (dispatcher.kind) {
                    case 23:
                        TrialAccountActivity trialActivity = (TrialAccountActivity) dispatcher.target;
                        // A finishing activity gets no UI updates and its progress dialog is left
                        // alone.
                        if (trialActivity.isFinishing()) break;
                        trialActivity.progressDialog.dismiss();

                        if (codeStatus.equals("1")) {
                            // The success code picks the display: "2" and "1" call showTrialResult
                            // with true and false and use the accept colour, while any other code,
                            // including the initial "0", hides actionLayout and shows the stored
                            // trial note in the decline colour.
                            switch (successCode) {
                                default:
                                    trialActivity.messageText.setText("");
                                    trialActivity.actionLayout.setVisibility(View.GONE);
                                    trialActivity.deviceCodeText.setVisibility(View.VISIBLE);
                                    trialActivity.deviceCodeText.setText(((SharedPreferences) (trialActivity.preferences.sharedPreferences)).getString("trial_note", ""));
                                    trialActivity.statusText.setTextColor(ContextCompat.getColor(trialActivity, R.color.call_audio_decline));
                                    break;
                                case "2":
                                    TrialAccountActivity.showTrialResult(trialActivity, true);
                                    trialActivity.statusText.setTextColor(ContextCompat.getColor(trialActivity, R.color.call_audio_GreenAccept));
                                    break;
                                case "1":
                                    TrialAccountActivity.showTrialResult(trialActivity, false);
                                    trialActivity.statusText.setTextColor(ContextCompat.getColor(trialActivity, R.color.call_audio_GreenAccept));
                                    break;
                            }

                            // The server message is shown in every success branch.
                            trialActivity.statusText.setText(message);
                        } else {
                            Toasty.makeText(trialActivity, trialActivity.getString(R.string.failed_try_again), 0);
                        }
                        break;
                    default:
                        ActivityHolder holder = (ActivityHolder) dispatcher.target;
                        Activity targetAct = (Activity) holder.activity;
                        if (codeStatus.equals("1")) {
                            // Only success code "1" produces a toast; other codes finish without a
                            // message.
                            if (successCode.equals("1"))
                                Toast.makeText(targetAct, message, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(targetAct, targetAct.getString(R.string.failed_try_again), Toast.LENGTH_SHORT).show();
                        }
                        // finishLoading runs after both success and failure.
                        holder.finishLoading();
                        break;
                }
                break;
            default:
                String galleryStatus = (String) result;
                CallbackDispatcher galleryDispatcher = (CallbackDispatcher) this.context;
                ArrayList<GalleryItem> images = (ArrayList<GalleryItem>) this.result;
                GalleryActivity galleryActivity = (GalleryActivity) galleryDispatcher.target;

                // On failure the error text is set and any images parsed before the error are
                // dropped.
                if (galleryStatus.equals("1")) {
                    if (!images.isEmpty()) {
                        // Appends to imageList rather than replacing it, then sets a fresh
                        // PosterAdapter over the whole list.
                        galleryActivity.imageList.addAll(images);
                        galleryActivity.recyclerView.setAdapter(new PosterAdapter(galleryActivity.imageList, new ActionListener(galleryActivity, 21), 5));
                        galleryActivity.recyclerView.scheduleLayoutAnimation();
                        galleryActivity.updateViews();
                    } else {
                        galleryActivity.errorMessage = galleryActivity.getString(R.string.no_results_found);
                        galleryActivity.updateViews();
                    }
                } else {
                    galleryActivity.errorMessage = galleryActivity.getString(R.string.failed_try_again);
                    galleryActivity.updateViews();
                }
                break;
        }
    }
}
