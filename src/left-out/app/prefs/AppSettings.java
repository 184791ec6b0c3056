// Fragments moved unchanged from src/main/java/app/prefs/AppSettings.java (library copies: action-mode wrapper, weighted ServerUrl picking, media session registry, PGS subtitle parser, WorkManager SystemIdInfo, other library constructors).
package app.prefs;

import account.ServerInfo;
import account.UserInfo;

import actionmode.ActionModeWrapper;
import actionmode.ModeCallback;
import actionmode.SupportActionMode;

import actor.MessageConsumer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Pair;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;

import app.constraints.ConstraintAction;

import balancer.LbProvider;
import balancer.LbRegistry;

import callbacks.CompletionHandler;

import captions.Caption;

import channels.ChannelFactory;

import collect.ArrayEntryList;
import collect.EntryList;
import collect.EntrySet;
import collect.EntryUtil;

import collection.KeyedMap;
import collection.SimpleMap;

import compat.CompatMenuItem;

import core.ChannelHelper;
import core.ServiceConfig;
import core.StringCipher;

import crypto.DecryptingSource;

import datasource.CipherParams;
import datasource.DataReader;
import datasource.SourceFactory;

import endpoint.ServerUrl;

import functions.CompletionCallback;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jobs.CompletionNode;
import jobs.ContextKeys;
import jobs.JobHandle;
import jobs.Subscription;
import jobs.TaskScope;

import media.SessionExtras;
import media.SessionFuture;

import menu.BaseMenu;
import menu.MenuItemWrapper;
import menu.MenuWrapper;

import org.json.JSONException;
import org.json.JSONObject;

import pgs.PgsCueBuilder;

import session.PlayerImpl;
import session.PlayerRunnable;
import session.PlayerSession;
import session.SessionCommand;
import session.SessionCommands;
import session.SessionHolder;
import session.SessionId;
import session.SessionListener;
import session.SessionRunnable;
import session.SessionTask;

import sorting.SortOrder;

import sqlite.SqlQuery;

import state.AppState;

import subtitle.CueParser;
import subtitle.ParseOptions;
import subtitle.ParsedSubtitle;
import subtitle.TimedCues;

import support.ByteArrayReader;
import support.Checks;
import support.ResultConsumer;
import support.SpeedUtil;

import text.StringBuilding;

import util.CallbackRegistry;
import util.EmptyHolder;

import app.wrapper.TaggedWrapper;

// Original declaration: public final class AppSettings implements CueParser, ModeCallback, SourceFactory {
public final class AppSettings {
    /**
     * Picks one server from contenders. Items blocked in either expiry map are dropped first; if
     * fewer than two remain, the sole item is returned, or null for none. Otherwise the list is
     * sorted with SortOrder(2) and only the leading run sharing the first item's priority
     * competes. A single item in that run wins outright. Several are drawn by weight, and the draw
     * is cached in the map held in third, keyed by the run's (location, weight) pairs, so an
     * unchanged run keeps giving the same winner.
     */
    public ServerUrl pickWeightedItem(List<ServerUrl> contenders) {
        HashMap map = (HashMap) this.third;
        List filtered = filterNewItems(contenders);
        if (filtered.size() < 2) {
            return (ServerUrl) EntryUtil.firstOrDefault(filtered, null);
        }
        Collections.sort(filtered, new SortOrder(2));
        List groupKey = new ArrayList();
        int bestLevel = ((ServerUrl) filtered.get(0)).priority;
        // Scans while the priority matches bestLevel, recording each item as a (location, weight)
        // pair, so the key list also tells how many leading items compete.
        int i = 0;
        while (i < filtered.size()) {
            ServerUrl candidate = (ServerUrl) filtered.get(i);
            if (bestLevel != candidate.priority) {
                // Reached at the first item of a lower group; with one leader the method returns
                // it directly without touching the cache.
                if (groupKey.size() == 1) {
                    return (ServerUrl) filtered.get(0);
                }
                break;
            }
            groupKey.add(new Pair(candidate.location, candidate.weight));
            i++;
        }

        // ArrayList and Pair compare by content, so a freshly built key finds an earlier draw for
        // the same group.
        ServerUrl winner = (ServerUrl) map.get(groupKey);
        if (winner == null) {
            List<ServerUrl> segment = filtered.subList(0, groupKey.size());
            // The weights must add up to more than zero, since Random.nextInt throws
            // IllegalArgumentException for a bound of zero or less.
            int totalWeight = 0;
            for (int j = 0; j < segment.size(); j++) {
                totalWeight += ((ServerUrl) segment.get(j)).weight;
            }
            // Example: weights 3 and 1 give a total of 4. Targets 0, 1 and 2 fall under the
            // running sum 3 and pick the first item; target 3 only falls under the sum 4 and picks
            // the second, a 3:1 chance.
            int target = ((Random) this.fourth).nextInt(totalWeight);
            int acc = 0;
            winner = null;
            for (int j = 0; j < segment.size(); j++) {
                ServerUrl c = (ServerUrl) segment.get(j);
                acc += c.weight;
                if (target < acc) {
                    winner = c;
                    break;
                }
            }
            if (winner == null) winner = (ServerUrl) EntryUtil.last(segment);
            map.put(groupKey, winner);
        }
        return winner;
    }

    /**
     * Forwards to the platform callback held in first, with the support mode swapped for its
     * cached wrapper.
     */
    @Override
    public void onDestroyActionMode(SupportActionMode actionMode) {
        ((ActionMode.Callback) this.first).onDestroyActionMode(getOrCreateWrapper(actionMode));
    }

    /**
     * Create and prepare share the same lookup. Each support menu gets one MenuWrapper, cached in
     * the SimpleMap in fourth, so the callback sees the same wrapped menu object on every call for
     * that menu.
     */
    @Override
    public boolean onPrepareActionMode(SupportActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.first;
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        SimpleMap menus = (SimpleMap) this.fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) this.second, (BaseMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu);
    }

    @Override
    public boolean onCreateActionMode(SupportActionMode actionMode, Menu menu) {
        ActionMode.Callback callback = (ActionMode.Callback) this.first;
        ActionModeWrapper wrapper = getOrCreateWrapper(actionMode);
        SimpleMap menus = (SimpleMap) this.fourth;
        Menu wrappedMenu = (Menu) menus.get(menu);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapper((Context) this.second, (BaseMenu) menu);
            menus.put(menu, wrappedMenu);
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu);
    }

    /**
     * Unlike menus, items are wrapped anew on every click and not cached.
     */
    @Override
    public boolean onActionItemClicked(SupportActionMode actionMode, MenuItem menuItem) {
        return ((ActionMode.Callback) this.first).onActionItemClicked(getOrCreateWrapper(actionMode), new MenuItemWrapper((Context) this.second, (CompatMenuItem) menuItem));
    }

    /**
     * Finds the wrapper by the identity of its wrapped mode with a linear scan of the list in
     * third, skipping null slots. On first use it creates and stores a wrapper, so every callback
     * for one mode receives the same wrapper object.
     */
    public ActionModeWrapper getOrCreateWrapper(SupportActionMode actionMode) {
        ArrayList wrapperList = (ArrayList) this.third;
        int size = wrapperList.size();
        for (int i = 0; i < size; i++) {
            ActionModeWrapper wrapper = (ActionModeWrapper) wrapperList.get(i);
            if (wrapper != null && wrapper.mode == actionMode) {
                return wrapper;
            }
        }
        ActionModeWrapper newWrapper = new ActionModeWrapper((Context) this.second, actionMode);
        wrapperList.add(newWrapper);
        return newWrapper;
    }

    // Drops every entry whose expiry time is not after the given time.
    public static void removeExpired(long now, HashMap map) {
        // Keys are collected first and removed after the scan, because removing through the map
        // while iterating its entry set would throw ConcurrentModificationException. Example: with
        // now at 1000 and values 900, 1000 and 1100, the first two keys are removed.
        ArrayList expired = new ArrayList<>();
        Iterator iterator = map.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if ((Long) entry.getValue() <= now) {
                expired.add(entry.getKey());
            }
        }

        for (int i = 0; i < expired.size(); ++i) {
            map.remove(expired.get(i));
        }

    }

    /**
     * Both maps hold elapsedRealtime deadlines: first is keyed by location and second by priority.
     * Expired entries are purged, then an item is kept only if neither its location nor its
     * priority still has an entry. Input order is preserved.
     */
    public ArrayList filterNewItems(List<ServerUrl> items) {
        long now = SystemClock.elapsedRealtime();
        HashMap statIdIssueDate = (HashMap) this.first;

        removeExpired(now, statIdIssueDate);

        HashMap symbolAvailableDate = (HashMap) this.second;

        removeExpired(now, symbolAvailableDate);

        ArrayList<ServerUrl> filteredItems = new ArrayList<>();

        for (int i = 0; i < items.size(); ++i) {
            ServerUrl item = items.get(i);
            if (!statIdIssueDate.containsKey(item.location) && !symbolAvailableDate.containsKey(item.priority)) {
                filteredItems.add(item);
            }
        }

        return filteredItems;
    }

    /**
     * The registry state lives in four fields: first is the lock object, second maps session key
     * to SessionId, third maps SessionId to SessionHolder, and fourth holds a weak reference to
     * the player. Every access to the two maps is made while holding the lock in first.
     */
    public SessionId getSessionId(Object sessionKey) {
        synchronized (first) {
            return (SessionId) ((KeyedMap) second).get(sessionKey);
        }
    }

    /**
     * Returns a copy taken under the lock, so callers can iterate it without holding the lock
     * while other threads change the map.
     */
    public EntryList getSessionValues() {
        synchronized (first) {
            return EntryList.copyOf(((KeyedMap) second).values());
        }
    }

    /**
     * A new key gets both map entries and a fresh holder with its own callback registry. For a
     * known key the given sessionId is ignored: only the commands and extras on the existing
     * holder are replaced, and that holder must exist.
     */
    public void putSession(Object sessionKey, SessionId sessionId, SessionCommands availableCommands, SessionExtras sessionExtras) {
        synchronized (first) {
            // The nested lock on first is reentrant, so calling getSessionId from inside this
            // block does not deadlock.
            SessionId oldSessionId = getSessionId(sessionKey);
            if (oldSessionId == null) {
                ((KeyedMap) second).put(sessionKey, sessionId);
                ((KeyedMap) third).put(
                    sessionId, new SessionHolder(sessionKey, new CallbackRegistry(), availableCommands, sessionExtras));
            } else {
                SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(oldSessionId);
                Checks.checkNotNull(sessionHolder);
                sessionHolder.commands = availableCommands;
                sessionHolder.playerCommands = sessionExtras;
            }
        }
    }

    /**
     * Removes the holder and its key entry under the lock; an unknown id does nothing. The
     * callbacks are released and the player notification is posted after the lock is dropped. The
     * notification is skipped if the player has been collected or released.
     */
    public void removeSession(SessionId sessionId) {
        SessionHolder sessionHolder;
        synchronized (first) {
            sessionHolder = (SessionHolder) ((KeyedMap) third).remove(sessionId);
            if (sessionHolder == null) {
                return;
            }
            ((KeyedMap) second).remove(sessionHolder.key);
        }
        sessionHolder.callbacks.release();
        PlayerImpl player = (PlayerImpl) ((WeakReference) fourth).get();
        if (player == null || player.isReleased()) {
            return;
        }
        SpeedUtil.postOrRun(player.handler, new PlayerRunnable(player, sessionId, 0));
    }

    public boolean containsSession(SessionId sessionId) {
        synchronized (first) {
            return ((KeyedMap) third).get(sessionId) != null;
        }
    }

    /**
     * The holder is looked up under the lock, and then the commands are matched by code with a
     * linear scan outside it. Code 0 does not pass the argument check; such commands go through
     * containsCommandObject.
     */
    public boolean containsCommand(SessionId sessionId, int command) {
        SessionHolder sessionHolder;
        synchronized (first) {
            sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
        }
        if (sessionHolder != null) {
            SessionCommands commands = sessionHolder.commands;
            Checks.checkArgument("Use contains(Command) for custom command", command != 0);
            Iterator iterator = commands.commands.iterator();
            while (iterator.hasNext()) {
                if (((SessionCommand) iterator.next()).commandCode == command) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Tests the exact command object against the holder's command set; an unknown session gives
     * false.
     */
    public boolean containsCommandObject(SessionId sessionId, SessionCommand command) {
        SessionHolder sessionHolder;
        synchronized (first) {
            sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
        }
        if (sessionHolder != null) {
            EntrySet commands = sessionHolder.commands.commands;
            if (commands.contains(command)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the command is in the holder's playerCommands and also in the live player's
     * available commands. A missing holder or a collected player gives false.
     */
    public boolean isCommandAvailable(SessionId sessionId, int command) {
        SessionHolder sessionHolder;
        synchronized (first) {
            sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
        }
        PlayerImpl player = (PlayerImpl) ((WeakReference) fourth).get();
        return sessionHolder != null
            && sessionHolder.playerCommands.contains(command)
            && player != null
            && player.wrappedPlayer.getAvailableCommands().contains(command);
    }

    /**
     * Reads playerCommands under the lock and returns it after the lock is released; an unknown id
     * gives null.
     */
    public SessionExtras getSessionState(SessionId sessionId) {
        SessionExtras state;
        synchronized (first) {
            SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
            if (sessionHolder == null) {
                return null;
            }
            state = sessionHolder.playerCommands;
        }
        return state;
    }

    public SessionFuture getSessionHolder(SessionId sessionId) {
        synchronized (first) {
            SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
            if (sessionHolder == null) {
                return null;
            }
        }
        return null;
    }

    public PlayerSession getSessionPlayer(SessionId sessionId) {
        synchronized (first) {
            SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
            if (sessionHolder == null) {
                return null;
            }
        }
        return null;
    }

    /**
     * An unknown session gives null.
     */
    public CallbackRegistry getSessionCallbacks(SessionId sessionId) {
        SessionHolder holder;
        synchronized (first) {
            holder = (SessionHolder) ((KeyedMap) third).get(sessionId);
        }
        return (holder != null) ? holder.callbacks : null;
    }

    /**
     * Rebuilds pendingCommands as a new SessionExtras holding the old flags plus command, and
     * queues the callback. Nothing is dispatched here, and an unknown id does nothing.
     */
    public void addSessionCallback(SessionId sessionId, int command, SessionListener callback) {
        synchronized (first) {
            SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
            if (sessionHolder != null) {
                SessionExtras extras = sessionHolder.pendingCommands;
                EmptyHolder builder = new EmptyHolder(7);
                builder.addAll(extras.flags);
                builder.add(command);
                sessionHolder.pendingCommands = new SessionExtras(builder.build());
                sessionHolder.pendingTasks.add(callback);
            }
        }
    }

    /**
     * Moves the gathered pending commands into one SessionTask and resets pendingCommands to
     * EMPTY, so later additions form the next batch. The running flag allows only one processing
     * loop per holder; a call made while it is set only enqueues.
     */
    public void dispatchSession(SessionId sessionId) {
        synchronized (first) {
            SessionHolder sessionHolder = (SessionHolder) ((KeyedMap) third).get(sessionId);
            if (sessionHolder == null) {
                return;
            }
            SessionExtras state = sessionHolder.pendingCommands;
            sessionHolder.pendingCommands = SessionExtras.EMPTY;
            sessionHolder.pendingTasks.add(new SessionTask(this, sessionId, state));
            if (sessionHolder.running) {
                return;
            }
            sessionHolder.running = true;
            processPendingCommands(sessionHolder);
        }
    }

    // Runs queued tasks one after another on the player's thread.
    public void processPendingCommands(SessionHolder sessionHolder) {
        // Nothing is run without a live player.
        PlayerImpl player = (PlayerImpl) ((WeakReference) fourth).get();
        if (player == null) {
            return;
        }
        // hasNext starts true so that the first task is polled. It is cleared before each post,
        // and the loop goes on only if it is true again afterwards; hasNext is handed to the
        // SessionRunnable together with the holder. When the queue is empty, the running flag is
        // cleared so the next dispatch starts a new loop.
        final AtomicBoolean hasNext = new AtomicBoolean(true);
        while (hasNext.get()) {
            hasNext.set(false);
            SessionListener callback = (SessionListener) sessionHolder.pendingTasks.poll();
            if (callback == null) {
                sessionHolder.running = false;
                return;
            }
            // isDone is true while postOrRun executes and becomes false once the post returns; it
            // is also handed to the SessionRunnable.
            final AtomicBoolean isDone = new AtomicBoolean(true);
            SpeedUtil.postOrRun(player.handler, new ConstraintAction(player, getSessionId(sessionHolder.key),
                new SessionRunnable(this, callback, isDone, sessionHolder, hasNext)));
            isDone.set(false);
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public ParsedSubtitle parseToSubtitle(int offset, byte[] data, int length) {
        return StringBuilding.toSubtitle(this, data, length);
    }

    @Override
    public int getReplacementBehavior() {
        return 2;
    }

    /**
     * Decodes PGS segments from data between offset and offset + length, and hands every cue found
     * to output as one TimedCues. The state is kept in fields: first is the input reader, second
     * the inflate target, third the decoder state, and fourth an Inflater created on the first
     * call and reused afterwards.
     */
    @Override
    public void parse(byte[] data, int offset, int length, ParseOptions options, ResultConsumer output) {
        PgsCueBuilder decoder = (PgsCueBuilder) this.third;
        ByteArrayReader ccData = (ByteArrayReader) this.second;
        ByteArrayReader buffer1 = (ByteArrayReader) this.first;
        // The limit is set to offset + length, so reads stop at the end of this sample rather than
        // the end of the array.
        buffer1.resetData(offset + length, data);
        buffer1.setPosition(offset);
        if ((Inflater) this.fourth == null) {
            this.fourth = new Inflater();
        }
        Inflater subtitleInflater = (Inflater) this.fourth;
        // 0x78 marks zlib-compressed data
        if (buffer1.bytesLeft() > 0 && buffer1.peekUnsignedByte() == 120 && SpeedUtil.inflate(buffer1, ccData, subtitleInflater)) {
            // After a successful inflate the reader points at the inflated bytes; otherwise the
            // original bytes are parsed as they are.
            buffer1.resetData(ccData.limit, ccData.data);
        }
        // The decoder state is cleared before each sample, so nothing carries over from an earlier
        // call.
        decoder.planeWidth = 0;
        int[] colors = decoder.colors;
        ByteArrayReader rleBuffer = decoder.bitmapData;
        decoder.planeHeight = 0;
        decoder.bitmapX = 0;
        decoder.bitmapY = 0;
        decoder.bitmapWidth = 0;
        decoder.bitmapHeight = 0;
        rleBuffer.resetSize(0);
        decoder.colorsSet = false;
        List<Caption> cues = new ArrayList<>();

        // Each segment starts with a 3-byte header made of a type byte and a 16-bit length; fewer
        // than 3 bytes left ends the loop.
        while (buffer1.bytesLeft() >= 3) {
            int partitionOffset = buffer1.limit;
            int sectionType = buffer1.readUnsignedByte();
            int sectionLength = buffer1.readUnsignedShort();
            int nextSectionOffset = buffer1.position + sectionLength;
            Caption cue;
            // A segment that runs past the limit moves the position to the limit, which ends the
            // loop, and its bytes are ignored.
            if (nextSectionOffset > partitionOffset) {
                buffer1.setPosition(partitionOffset);
                cue = null;
            } else {
                if (sectionType != 128) {
                    switch (sectionType) {
                        case 20:
                            {
                                // Palette: YCbCr entries converted to ARGB
                                if (sectionLength % 5 != 2) {
                                    break;
                                }
                                // The layout is 2 leading bytes followed by 5-byte entries (index,
                                // Y, Cr, Cb, alpha), so valid lengths leave a remainder of 2; a
                                // length of 12 gives 12 / 5 = 2 entries. The whole palette is
                                // zeroed first, so indexes not listed become 0, fully transparent.
                                buffer1.skipBytes(2);
                                Arrays.fill(colors, 0);
                                int entryCount = sectionLength / 5;
                                for (int i = 0; i < entryCount; i++) {
                                    int index = buffer1.readUnsignedByte();
                                    int luma = buffer1.readUnsignedByte();
                                    int cr = buffer1.readUnsignedByte();
                                    int cb = buffer1.readUnsignedByte();
                                    int alpha = buffer1.readUnsignedByte();
                                    double y = luma;
                                    double crOffset = cr - 128;
                                    double cbOffset = cb - 128;
                                    // YCbCr to RGB, with each channel clamped to 0..255. Example:
                                    // Y 128, Cr 128 and Cb 128 give offsets of 0 and a gray of
                                    // 128, 128, 128. Alpha goes in the top byte, with red, green
                                    // and blue below it.
                                    int alphaRedGreen = alpha << 24 | SpeedUtil.constrain((int) (1.402 * crOffset + y), 0, 255) << 16
                                            | SpeedUtil.constrain((int) (y - 0.34414 * cbOffset - crOffset * 0.71414), 0, 255) << 8;
                                    colors[index] = SpeedUtil.constrain((int) (cbOffset * 1.772 + y), 0, 255) | alphaRedGreen;
                                }
                                // Marks that a palette arrived; a cue is built only when this is
                                // set.
                                decoder.colorsSet = true;
                                break;
                            }
                        case 21:
                            {
                                // Run-length encoded bitmap data
                                if (sectionLength < 4) {
                                    break;
                                }
                                // Skips 3 bytes, then the top bit of the next byte marks a
                                // fragment that carries the size fields.
                                buffer1.skipBytes(3);
                                boolean isBaseSection = (0x80 & buffer1.readUnsignedByte()) != 0;
                                int remaining = sectionLength - 4;
                                if (isBaseSection) {
                                    // Such a fragment needs 7 more bytes: a 24-bit data size, then
                                    // a 16-bit width and height. The size counts the 4 width and
                                    // height bytes, so they are subtracted before rleBuffer is
                                    // sized, and the payload left is sectionLength - 11 (4 header
                                    // bytes plus 7).
                                    if (remaining < 7) {
                                        break;
                                    }
                                    int encodedDataSize = buffer1.readUnsignedInt24();
                                    if (encodedDataSize < 4) {
                                        break;
                                    }
                                    decoder.bitmapWidth = buffer1.readUnsignedShort();
                                    decoder.bitmapHeight = buffer1.readUnsignedShort();
                                    encodedDataSize -= 4;
                                    rleBuffer.resetSize(encodedDataSize);
                                    remaining = sectionLength - 11;
                                }
                                int rleOffset = rleBuffer.position;
                                int partitionLimit = rleBuffer.limit;
                                // Copies no more than the space left in rleBuffer and advances its
                                // position, so later fragments append. The buffer counts as
                                // complete when its position reaches its limit.
                                if (rleOffset < partitionLimit && remaining > 0) {
                                    int sectionEnd = Math.min(remaining, partitionLimit - rleOffset);
                                    buffer1.readBytes(rleOffset, rleBuffer.data, sectionEnd);
                                    rleBuffer.setPosition(rleOffset + sectionEnd);
                                }
                                break;
                            }
                        case 22:
                            // Presentation composition: plane size and bitmap position
                            if (sectionLength < 19) {
                                break;
                            }
                            // The 19 bytes cover width, height, 11 skipped bytes, x and y (2 + 2 +
                            // 11 + 2 + 2).
                            decoder.planeWidth = buffer1.readUnsignedShort();
                            decoder.planeHeight = buffer1.readUnsignedShort();
                            buffer1.skipBytes(11);
                            decoder.bitmapX = buffer1.readUnsignedShort();
                            decoder.bitmapY = buffer1.readUnsignedShort();
                            break;
                        default:
                            break;
                    }
                    cue = null;
                } else {
                    // End of display set: build the bitmap cue if everything is present
                    int rleLimit;
                    // A cue needs nonzero plane and bitmap sizes, a non-empty RLE buffer filled to
                    // its limit, and a palette. Otherwise the set yields no cue but is still
                    // reset.
                    if (decoder.planeWidth != 0 && decoder.planeHeight != 0 && decoder.bitmapWidth != 0 && decoder.bitmapHeight != 0
                            && (rleLimit = rleBuffer.limit) != 0 && rleBuffer.position == rleLimit && decoder.colorsSet) {
                        rleBuffer.setPosition(0);
                        int pixelCount = decoder.bitmapWidth * decoder.bitmapHeight;
                        int[] pixels = new int[pixelCount];
                        int pixelIndex = 0;
                        // A nonzero byte is one pixel of that palette index. A zero byte is
                        // followed by a flags byte: 0 adds no pixels. Bit 0x40 makes the run
                        // length 14 bits by using the next byte, and bit 0x80 takes the run colour
                        // from a following byte instead of colors[0]. Example: 00 45 10 is a run
                        // of (5 << 8) | 16 = 1296 pixels of colors[0].
                        while (pixelIndex < pixelCount && rleBuffer.bytesLeft() > 0) {
                            int colorIndex = rleBuffer.readUnsignedByte();
                            int nextIndex;
                            if (colorIndex != 0) {
                                nextIndex = pixelIndex + 1;
                                pixels[pixelIndex] = colors[colorIndex];
                            } else {
                                int switchBits = rleBuffer.readUnsignedByte();
                                if (switchBits == 0) {
                                    continue;
                                }
                                int runLength = (switchBits & 0x40) == 0 ? switchBits & 0x3f : (switchBits & 0x3f) << 8 | rleBuffer.readUnsignedByte();
                                int runColor = (switchBits & 0x80) == 0 ? colors[0] : colors[rleBuffer.readUnsignedByte()];
                                // Runs are capped at pixelCount, so writes stay inside the array;
                                // pixels never reached stay 0.
                                nextIndex = Math.min(runLength + pixelIndex, pixelCount);
                                Arrays.fill(pixels, pixelIndex, nextIndex, runColor);
                            }
                            pixelIndex = nextIndex;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(pixels, decoder.bitmapWidth, decoder.bitmapHeight, Bitmap.Config.ARGB_8888);
                        float bitmapX = decoder.bitmapX;
                        float planeWidth = decoder.planeWidth;
                        float bitmapY = decoder.bitmapY;
                        float planeHeight = decoder.planeHeight;
                        // Position and size are fractions of the plane. For example, bitmapX 480
                        // on a 1920-wide plane gives 0.25, and a 960-wide bitmap gives a relative
                        // width of 0.5.
                        float relativeWidth = decoder.bitmapWidth / planeWidth;
                        float relativeHeight = decoder.bitmapHeight / planeHeight;
                        cue = new Caption(null, null, null, bitmap, bitmapY / planeHeight, 0, 0, bitmapX / planeWidth, 0, Integer.MIN_VALUE,
                                -3.4028235E38F, relativeWidth, relativeHeight, false, -16777216, Integer.MIN_VALUE, 0.0F, 0);
                    } else {
                        cue = null;
                    }
                    // Reset after every end segment, so the next display set starts empty.
                    decoder.planeWidth = 0;
                    decoder.planeHeight = 0;
                    decoder.bitmapX = 0;
                    decoder.bitmapY = 0;
                    decoder.bitmapWidth = 0;
                    decoder.bitmapHeight = 0;
                    rleBuffer.resetSize(0);
                    decoder.colorsSet = false;
                }
                // Jumps to the segment end whatever was read, so short or unknown segments are
                // stepped over.
                buffer1.setPosition(nextSectionOffset);
            }
            if (cue != null) {
                cues.add(cue);
            }
        }
        output.accept(new TimedCues(cues, -9_223_372_036_854_775_807L, -9_223_372_036_854_775_807L));
    }

    /**
     * Looks up the row for one work spec id and generation, and returns null when none matches. A
     * null id is bound as SQL NULL, and parameter indexes start at 1. The cursor and query are
     * released in finally even if reading fails.
     */
    public SystemIdRecord getSystemIdInfo(WorkKey workKey) {
        String workSpecId = workKey.workSpecId;
        int generation = workKey.generation;
        WorkDatabase database = (WorkDatabase_Impl) first;
        SqlQuery query = SqlQuery.acquire(2, "SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?");
        if (workSpecId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, workSpecId);
        }
        query.bindLong(2, generation);
        database.assertNotSuspendingTransaction();
        Cursor cursor = database.query(query);
        SystemIdRecord record;
        try {
            int workSpecIdIndex = com.bumptech.glide.e_2.r(cursor, "work_spec_id");
            int generationIndex = com.bumptech.glide.e_2.r(cursor, "generation");
            int systemIdIndex = com.bumptech.glide.e_2.r(cursor, "system_id");
            record = null;
            if (cursor.moveToFirst()) {
                String storedWorkSpecId = !cursor.isNull(workSpecIdIndex) ? cursor.getString(workSpecIdIndex) : null;
                int storedGeneration = cursor.getInt(generationIndex);
                int systemId = cursor.getInt(systemIdIndex);
                record = new SystemIdRecord(storedWorkSpecId, storedGeneration, systemId);
            }
        } finally {
            cursor.close();
            query.release();
        }
        return record;
    }

    /**
     * Inserts through the adapter in second inside a transaction. If the insert throws,
     * endTransaction runs without setTransactionSuccessful, so the transaction is rolled back.
     */
    public void insertSystemIdInfo(SystemIdRecord record) {
        WorkDatabase database = (WorkDatabase_Impl) first;
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            ((StatementAdapter) second).insert(record);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Each constructor fills first to fourth with different types, and the methods cast those
     * fields, so a method works only on an instance made by the matching constructor. This one
     * keeps scope and consumer. When the scope's context holds a job, it registers a completion
     * handler on that job, wrapping onComplete and this instance.
     */
    public AppSettings(TaskScope scope, CompletionCallback onComplete, MessageConsumer consumer) {
        first = scope;
        this.second = consumer;
        third = ChannelFactory.create(Integer.MAX_VALUE, null, 6);
        fourth = new TaggedWrapper(8);
        JobHandle job = (JobHandle) scope.getContext().get(ContextKeys.job);
        if (job != null) {
            CompletionHandler handler = new CompletionHandler(1, onComplete, this);
            ((Subscription) job).invokeOnCompletion(true, new CompletionNode(handler, 1));
        }
    }

    /**
     * This is the shape used by getSystemIdInfo and insertSystemIdInfo.
     */
    public AppSettings(WorkDatabase_Impl database) {
        first = database;
        second = new StatementAdapter(database, 2);
        third = new SharedStatement(database, 0);
        fourth = new SharedStatement(database, 1);
    }

    /**
     * Type 3 gives the shape used by pickWeightedItem and filterNewItems: the cache map, the
     * Random and the two expiry maps. Any other type gives the shape used by parse, where fourth
     * stays null until parse creates the Inflater.
     */
    public AppSettings(int type) {
        switch (type) {
            case 3:
                {
                    Random random = new Random();
                    third = new HashMap<>();
                    fourth = random;
                    first = new HashMap<>();
                    second = new HashMap<>();
                    return;
                }
            default:
                first = new ByteArrayReader();
                second = new ByteArrayReader();
                third = new PgsCueBuilder();
                return;
        }
    }

    /**
     * This is the shape for the session registry methods. The player is held only weakly, so those
     * methods check for a cleared reference.
     */
    public AppSettings(PlayerImpl player) {
        second = new KeyedMap(0);
        third = new KeyedMap(0);
        first = new Object();
        fourth = new WeakReference<>(player);
    }

    /**
     * Throws IllegalStateException when no provider is registered under policyName, before any
     * balancer exists; otherwise the balancer is built from the provider with helper.
     */
    public AppSettings(ServiceConfig config, ChannelHelper helper) {
        this.fourth = config;
        first = helper;
        LbRegistry registry = (LbRegistry) config.registry;
        String policyName = (String) config.policyName;
        LbProvider provider = registry.getProvider(policyName);
        this.third = provider;
        if (provider == null) {
            throw new IllegalStateException(StringBuilding.concat("Could not find policy '", policyName,
                    "'. Make sure its implementation is either registered to LoadBalancerRegistry or included in META-INF/services/io.grpc.LoadBalancerProvider from your jar files."));
        }
        this.second = provider.newBalancer(helper);
    }

    /**
     * This is the shape for the action-mode callbacks; the wrapper list and the menu cache start
     * empty.
     */
    public AppSettings(Context context, ActionMode.Callback callback) {
        this.second = context;
        first = callback;
        third = new ArrayList<>();
        fourth = new SimpleMap(0);
    }

    /**
     * A null entries argument gives the shared empty list; otherwise a copy is stored.
     */
    public AppSettings(ArrayEntryList entries, EntryConfig config, EntryCallback callback, EntryLoader loader) {
        EntryList list;
        if (entries != null) {
            list = EntryList.copyOf(entries);
        } else {
            list = ArrayEntryList.EMPTY;
        }
        first = list;
        this.second = config;
        this.third = callback;
        this.fourth = loader;
    }
}
