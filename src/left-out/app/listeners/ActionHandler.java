// Moved unchanged from src/main/java/app/listeners/ActionHandler.java (fragments, not a compilable file):
// accept, executeTask, createInstance, createOpenHelper, with the original imports.
// Removed from the implements list: DatabaseTaskListener, OpenHelperFactory, RewardCallbackListener, InAppMessageListener.
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import androidx.lifecycle.S_2;
import androidx.nemosofts.material.Toasty;
import androidx.nemosofts.utils.NetworkUtils;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingRegistrar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.callbacks.ClickAction;
import app.callbacks.PlaylistCache;
import app.callbacks.TabResetListener;
import app.campaign.DroppedEventsMapper;
import app.campaign.MessageConfig;
import app.checks.Preconditions;
import app.components.InAppMessageListener;
import app.container.ComponentSource;
import app.database.OpenHelperCallback;
import app.dbhelper.NoBackupOpenHelper;
import app.display.MessageController;
import app.events.LogEventRecord;
import app.eventstore.EventLogStore;
import app.eventstore.EventLogStoreHolder;
import app.eventstore.EventLogStoreSource;
import app.items.UserItem;
import app.iptv.api.ChannelLoader;
import app.metrics.DropReason;
import app.metrics.DroppedEventsSummary;
import app.model.MessageEvent;
import app.model.MessageType;
import app.prefs.QueryResultHolder;
import app.prefs.SessionManager;
import app.prefs.UserLoginHandler;
import app.presentation.ClickListener;
import app.reactive.RewardCallbackListener;
import app.request.MessageDisplayRequest;
import app.sqlite.OpenHelper;
import app.sqlite.OpenHelperConfiguration;
import app.sqlite.OpenHelperFactory;
import app.transport.DatabaseTaskListener;
import app.uploader.EventLogTask;
import app.uploader.EventUploadTask;
import melnevik.galtaza.R;
import melnevik.galtaza.activity.UsersListActivity;
import melnevik.galtaza.activity.ui.VibeUIActivity;
import melnevik.galtaza.utils.helper.ApiClient;
import melnevik.galtaza.utils.helper.AppApi;

    @Override
    public void accept(Object obj) {
        // If no messageDisplay is set, the event is dropped without being shown; otherwise one
        // MessageDisplayRequest is built per event from the controller's config plus the event's
        // message and triggering event.
        MessageController messageController = (MessageController) this.target;
        MessageEvent messageEvent = (MessageEvent) obj;
        ClickListener messageDisplay = messageController.messageDisplay;
        if (messageDisplay != null) {
            MessageType message = messageEvent.message;
            MessageConfig config = messageController.config;
            String triggeringEvent = messageEvent.triggeringEvent;
            messageDisplay.displayMessage(message, new MessageDisplayRequest(config.impressionStorage, config.clock, config.schedulers, config.rateLimiter, config.campaignCache, config.rateLimit, config.metricsLogger, message, triggeringEvent));
        }
    }
    @Override
    public final Object executeTask() {
        // this.type picks the operation and this.target holds the object it works on, cast
        // differently in each case.
        int taskType = this.type;
        Object obj = this.target;
        // Cases 7, 8 and 9 each run in one SQLite transaction: setTransactionSuccessful is reached
        // only when the work finished, so endTransaction in finally commits it, and any exception
        // skips it so endTransaction rolls all changes back.
        switch (taskType) {
            case 7:
                EventLogStore eventLogStore = (EventLogStore) ((EventLogStoreHolder) obj);
                // getClass throws NullPointerException here if the store is null, before a
                // transaction is opened.
                eventLogStore.getClass();
                int defaultValue = DroppedEventsSummary.DEFAULT_VALUE;
                HashMap hashMap = new HashMap();
                // The map and this holder start empty and are handed to the DroppedEventsMapper
                // with the store; the summary it returns from the log_event_dropped rows is the
                // result of this case.
                QueryResultHolder resultHolder = new QueryResultHolder();
                resultHolder.timeWindow = null;
                resultHolder.sourceMetrics = new ArrayList();
                resultHolder.globalMetrics = null;
                resultHolder.namespace = "";
                SQLiteDatabase database = eventLogStore.getDatabase();
                database.beginTransaction();
                try {
                    DroppedEventsSummary droppedEventsSummary = (DroppedEventsSummary) EventLogStore.tryWithCursor(database.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new DroppedEventsMapper(eventLogStore, hashMap, resultHolder, 14));
                    database.setTransactionSuccessful();
                    return droppedEventsSummary;
                } finally {
                    database.endTransaction();
                }
            case 8:
                EventLogStore eventLogStore2 = (EventLogStore) ((EventLogStoreSource) obj);
                // Events older than maxEventAge are cut off; with getTime 10000 and maxEventAge
                // 3000 the cutoff is 7000, so rows with timestamp_ms below 7000 are counted and
                // then deleted.
                long cutoffTime = eventLogStore2.clock.getTime() - eventLogStore2.config.maxEventAge;
                SQLiteDatabase database2 = eventLogStore2.getDatabase();
                database2.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoffTime)};
                    // Counting runs before the delete with the same args inside the same
                    // transaction, so the per-transport counts recorded as MESSAGE_TOO_OLD match
                    // the rows removed below.
                    Cursor cursor = database2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            eventLogStore2.recordDroppedEvents(cursor.getInt(0), DropReason.MESSAGE_TOO_OLD, cursor.getString(1));
                        }
                    } finally {
                        // The cursor is closed even if recordDroppedEvents throws, and that
                        // exception then also rolls back the transaction.
                        cursor.close();
                    }
                    int deleted = database2.delete("events", "timestamp_ms < ?", args);
                    database2.setTransactionSuccessful();
                    // Returns how many event rows were deleted, 0 when none were older than the
                    // cutoff.
                    return Integer.valueOf(deleted);
                } finally {
                    database2.endTransaction();
                }
            case 9:
                EventLogStore eventLogStore3 = (EventLogStore) ((EventLogTask) obj).store;
                SQLiteDatabase database3 = eventLogStore3.getDatabase();
                database3.beginTransaction();
                try {
                    // Clearing the dropped-event counts and stamping last_metrics_upload_ms with
                    // the clock time share one transaction, so neither change is kept without the
                    // other.
                    database3.compileStatement("DELETE FROM log_event_dropped").execute();
                    StringBuilder sb = new StringBuilder("UPDATE global_log_event_state SET last_metrics_upload_ms=");
                    sb.append(eventLogStore3.clock.getTime());
                    database3.compileStatement(sb.toString()).execute();
                    database3.setTransactionSuccessful();
                    return null;
                } finally {
                    database3.endTransaction();
                }
            default:
                EventUploadTask eventUploadTask = (EventUploadTask) obj;
                // The default case treats target as an EventUploadTask: TransactionFunction kind
                // 23 runs through runInTransaction, and each LogEventRecord in the Iterable it
                // returns is scheduled with 1 and false, one call per record.
                Iterator it = ((Iterable) ((EventLogStore) eventUploadTask.eventStore).runInTransaction(new TransactionFunction(23))).iterator();
                while (it.hasNext()) {
                    eventUploadTask.scheduler.schedule((LogEventRecord) it.next(), 1, false);
                }
                return null;
        }
    }
    @Override
    public Object createInstance(ComponentSource componentSource) {
        // Delegates to the registrar's static a with the registrar held in target and the given
        // component source.
        return FirebaseInAppMessagingRegistrar.a((FirebaseInAppMessagingRegistrar) this.target, componentSource);
    }
    @Override
    public OpenHelper createOpenHelper(OpenHelperConfiguration openHelperConfiguration) {
        Context context = (Context) this.target;
        String databaseName = openHelperConfiguration.name;
        OpenHelperCallback callback = openHelperConfiguration.callback;
        // A null callback fails here, before the name is checked.
        Preconditions.checkNotNull(callback, "callback");
        // The name must be non-null and non-empty; for example a null name skips the helper and
        // throws the IllegalArgumentException below.
        if (databaseName != null && databaseName.length() != 0) {
            return new NoBackupOpenHelper(context, databaseName, callback, true, true);
        }
        throw new IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.");
    }
