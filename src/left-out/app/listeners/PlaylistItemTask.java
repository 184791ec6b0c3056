// Moved unchanged from src/main/java/app/listeners/PlaylistItemTask.java (fragments, not a compilable file):
// apply_2 and c(), with the imports only they used. Removed from the implements list: t3.b_2, s3.f_2.
// The class comment read: "One object serves three callback roles. What first and second must hold
// depends on which method is called, and type is read only by c()."
package app.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

    /**
     * Expects o to be the SQLiteDatabase, first to be the store and second to be the record. The
     * events for the record come from k, with config.b as the limit. Each other priority, keeping
     * the record's a and b fields, then fills whatever is left of that limit. Metadata rows are
     * merged into the loaded events before the list is returned.
     */
    @Override
    public Object apply_2(Object o)
    {

        s3.h_2 eventLogStore = (s3.h_2)first;

        l3.i_2 logEventRecord = (l3.i_2)second;
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase)o;
        s3.a_2 config = eventLogStore.y;
        ArrayList arrayList = eventLogStore.k(sQLiteDatabase, logEventRecord, config.b);
        // Fill the remaining capacity with events of the other priorities
        for (i3.d_2 priority : i3.d_2.values()) {
            int remaining;
            if (priority == logEventRecord.c) continue;
            // Example: with config.b of 100 and 60 events already loaded, the next priority may
            // add at most 40. Once the list reaches the limit the loop stops. The record's own
            // priority is skipped because its events were loaded first.
            if ((remaining = config.b - arrayList.size()) <= 0) break;
            androidx.lifecycle.S_2 contextBuilder = l3.i_2.a();
            contextBuilder.D(logEventRecord.a);
            if (priority == null) {
                throw new NullPointerException("Null priority");
            }
            contextBuilder.x = priority;
            contextBuilder.w = logEventRecord.b;
            List<s3.b_2> list = eventLogStore.k(sQLiteDatabase, contextBuilder.i(), remaining);
            arrayList.addAll(list);
        }
        HashMap hashMap = new HashMap();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("event_id IN (");
        // For events 3, 7 and 9 this builds event_id IN (3,7,9); the comma is left out after the
        // last id.
        for (int i = 0; i < arrayList.size(); ++i) {
            stringBuilder.append(((s3.b_2)arrayList.get(i)).a);
            if (i >= arrayList.size() - 1) continue;
            stringBuilder.append(',');
        }
        stringBuilder.append(')');
        Cursor cursor = sQLiteDatabase.query("event_metadata", new String[]{"event_id", "name", "value"}, stringBuilder.toString(), null, null, null, null);
        try {
            // Groups metadata rows into one set per event id, creating the set on the first row
            // seen for that id.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                Set set = (Set)hashMap.get(id);
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(id, set);
                }
                set.add(new s3.g_2(cursor.getString(1), cursor.getString(2)));
            }
        }
        finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            cursor.close();
        }
        // Attach the loaded metadata to the matching events
        ListIterator iterator = arrayList.listIterator();
        while (iterator.hasNext()) {

            s3.b_2 event = (s3.b_2)iterator.next();
            long eventId = event.a;
            // Events that have no metadata rows stay as they are.
            if (!hashMap.containsKey(eventId)) continue;

            H0.e_2 eventBuilder = event.c.c();
            for (s3.g_2 metadata : (Set<s3.g_2>)hashMap.get(eventId)) {
                eventBuilder.a(metadata.a, metadata.b);
            }
            l3.i_2 transportContext = event.b;
            l3.h_2 eventInternal = eventBuilder.e();
            // set replaces the current element in place, keeping the id and context with the
            // rebuilt event, so list order does not change.
            iterator.set(new s3.b_2(eventId, transportContext, eventInternal));
        }
        return arrayList;

    }




    /**
     * type selects the work. Type 2 deletes the events in second from the events table and skips
     * the statement when there are none. Any other value reports each map entry's count and key to
     * the store with INVALID_PAYLOD.
     */
    @Override
    public Object c() {

        switch (type) {
            case 2: {
                r3.g_2 eventLogTask = (r3.g_2)first;
                Iterable events = (Iterable)second;
                s3.h_2 eventStore = (s3.h_2)eventLogTask.c;
                if (events.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + s3.h_2.z(events);
                    eventStore.a().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                r3.g_2 eventLogTask = (r3.g_2)first;
                for (Map.Entry entry : (Set<Map.Entry>)((HashMap)second).entrySet()) {
                    s3.c_2 clientHealthStore = eventLogTask.i;
                    long count = ((Integer)entry.getValue()).intValue();
                    String key = (String)entry.getKey();
                    ((s3.h_2)clientHealthStore).n(count, o3.c_2.INVALID_PAYLOD, key);
                }
                return null;
            }
        }
    }
