package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubs.PanelServer;
import stubs.XtreamServer;

/**
 * The start command: runs the app under Robolectric from a screen (LauncherActivity unless
 * -Dscreen names another, with -Dextras=k=v;k=v), prints and saves a PNG of every screen that
 * shows, follows the activities it starts, and takes -Dsteps in order:
 * type:ID:TEXT, click:ID, clicktext:TEXT (the clickable view that shows TEXT), longclick:ID, key:NAME (BACK, DPAD_CENTER ...), wait:MS, net:off|on,
 * open:CLASS:k=v,k=v (starts another screen in the same run, with what the app stored so far),
 * permit:allow|deny (answers the screen's last permission request); BACK out of a screen shows the one under it.
 * -Dvideos=TITLE;TITLE puts videos (the stand-in's tone as Movies/TITLE.mp4) into the device's MediaStore.
 * -Dandroid_id sets the device's Android ID (the launcher's MAC comes from it). The screen is a
 * landscape TV-sized one, in the television UI mode (a TV box; -Dqualifiers=w960dp-h540dp-land for a non-TV device). -Dprefs=k=v;k=v seeds the app's settings first; -Dnet=off drops the network once the first
 * screen is created (its requests already sent). The stand-in servers of stubs/ serve the
 * placeholder hosts, which -Djdk.net.hosts.file points here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class Start {
    static final String PREFS = "APPLICATION_ID_sp_streambox5";
    Activity current;
    int shots;
    int toastsSeen;
    /** The screens started so far, oldest first: BACK out of one (it finishes) is destroyed and shows the one under it. */
    final List<ActivityController<Activity>> screens = new ArrayList<>();
    final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    int serviceStarts;

    @Test
    public void run() throws Exception {
        PanelServer panel = new PanelServer(Path.of(System.getProperty("panel.data", "target/stub-devices.json"))).start(443, 80);
        XtreamServer iptv = new XtreamServer(Path.of(System.getProperty("iptv.data", "target/stub-iptv.json"))).start(XtreamServer.PORT);
        try {
            if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));
            // A device creates the app's content providers at start; Robolectric's tests don't (Picasso.get() needs its own).
            Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider.class).create();
            Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                    System.getProperty("android_id", "a1b2c3d4e5f60718"));
            seedPrefs(RuntimeEnvironment.getApplication(), System.getProperty("prefs", ""));
            seedPrefs(RuntimeEnvironment.getApplication(), "APPLICATION_ID_sp_catalogue", System.getProperty("catalogue", ""));
            for (String title : split(System.getProperty("videos", ""))) addVideo(title);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                    Class.forName(System.getProperty("screen", "melnevik.neoplayer.activity.LauncherActivity")));
            for (String extra : split(System.getProperty("extras", ""))) {
                String[] kv = extra.split("=", 2);
                intent.putExtra(kv[0], kv[1]);
            }
            ActivityController<Activity> first = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).create();
            if ("off".equals(System.getProperty("net"))) setOnline(first.get(), false);
            screens.add(first);
            show(first.start().postCreate(null).resume().visible().get());
            String steps = System.getProperty("steps", "");
            for (String step : split(steps.isEmpty() ? "wait:4000" : steps)) {
                System.out.println("\n>>> " + step);
                step(step);
                settle(300);
                dump("after " + step);
            }
            // The stream files the app asked the IPTV stand-in for (play URLs, speed test), oldest first.
            if (!iptv.mediaRequests.isEmpty()) System.out.println("\n[stream requests] " + iptv.mediaRequests);
        } finally {
            iptv.stop();
            panel.stop();
        }
    }

    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.split(";")) if (!part.isEmpty()) parts.add(part);
        return parts;
    }

    /**
     * Puts a video into the device's MediaStore (Robolectric's FakeMediaProvider, registered on first
     * use) as Movies/TITLE.mp4, its file holding the IPTV stand-in's tone.
     */
    static void addVideo(String title) throws Exception {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        if (resolver.acquireContentProviderClient(android.provider.MediaStore.AUTHORITY) == null) {
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.MediaStore.AUTHORITY;
            Robolectric.buildContentProvider(org.robolectric.fakes.FakeMediaProvider.class).create(info);
        }
        android.content.ContentValues video = new android.content.ContentValues();
        video.put(android.provider.MediaStore.Video.Media.TITLE, title);
        video.put(android.provider.MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        video.put(android.provider.MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        video.put(android.provider.MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        android.net.Uri row = resolver.insert(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        try (android.database.Cursor cursor = resolver.query(row, new String[]{android.provider.MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            File file = new File(cursor.getString(0));
            file.getParentFile().mkdirs();
            java.nio.file.Files.write(file.toPath(), new java.net.URL("http://127.0.0.1:" + XtreamServer.PORT + "/movie/demo/demo/101.mp4").openStream().readAllBytes());
            System.out.println("  [video] " + title + " at " + file);
        }
    }

    /** Writes k=v pairs into the app's settings: true/false as booleans, int:N as ints, the rest as text. */
    public static void seedPrefs(Context context, String pairs) {
        seedPrefs(context, PREFS, pairs);
    }

    /** The same for another settings file (-Dcatalogue: the catalogue's flags, e.g. movie_order=true). */
    public static void seedPrefs(Context context, String file, String pairs) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        for (String pair : split(pairs)) {
            String[] kv = pair.split("=", 2);
            if (kv[1].equals("true") || kv[1].equals("false")) editor.putBoolean(kv[0], Boolean.parseBoolean(kv[1]));
            else if (kv[1].startsWith("int:")) editor.putInt(kv[0], Integer.parseInt(kv[1].substring(4)));
            else editor.putString(kv[0], kv[1]);
        }
        editor.commit();
    }

    void step(String step) throws Exception {
        String[] p = step.split(":", step.startsWith("clicktext:") ? 2 : 3);
        switch (p[0]) {
            case "type": ((EditText) find(p[1])).setText(p[2]); break;
            case "click": find(p[1]).performClick(); break;
            case "clicktext": {
                Dialog dialog = ShadowDialog.getLatestDialog();
                View view = dialog != null && dialog.isShowing() ? withText(dialog.getWindow().getDecorView(), p[1]) : null;
                if (view == null) view = scrollTo(current.getWindow().getDecorView(), p[1]);
                if (view == null) throw new IllegalArgumentException("nothing shows " + p[1]);
                if (view.getParent() instanceof AdapterView) { // a row of a dialog's list
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    int position = list.getPositionForView(view);
                    list.performItemClick(view, position, list.getItemIdAtPosition(position));
                } else view.performClick();
                break;
            }
            case "longclick": find(p[1]).performLongClick(); break;
            case "scroll": find(p[1]).scrollBy(0, Integer.parseInt(p[2])); break;
            case "key": {
                int code = KeyEvent.keyCodeFromString("KEYCODE_" + p[1]);
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
                current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
                break;
            }
            case "wait": settle(Long.parseLong(p[1])); break;
            case "permit": {
                // Answers the screen's last permission request as its dialog would (allow or deny).
                org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(current).getLastRequestedPermission();
                boolean allow = p[1].equals("allow");
                if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                int[] results = new int[request.requestedPermissions.length];
                java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
                current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                break;
            }
            case "file": {
                // Answers the shown screen's last content request (GET_CONTENT, or a chooser of one) with the file at PATH, as a picker would.
                org.robolectric.shadows.ShadowActivity.IntentForResult request;
                do request = shadowOf(current).getNextStartedActivityForResult();
                while (request != null && !asksForContent(request.intent));
                if (request == null) throw new IllegalStateException("no content request on " + current.getClass().getSimpleName());
                shadowOf(current).receiveResult(request.intent, Activity.RESULT_OK,
                        new Intent().setData(android.net.Uri.fromFile(new java.io.File(p[1]).getAbsoluteFile())));
                break;
            }
            case "net": setOnline(current, p[1].equals("on")); break;
            case "open": {
                Intent intent = new Intent(current, Class.forName(p[1]));
                for (String extra : (p.length > 2 ? p[2] : "").split(",")) {
                    if (!extra.isEmpty()) intent.putExtra(extra.split("=", 2)[0], extra.split("=", 2)[1]);
                }
                show(started(Robolectric.buildActivity((Class<Activity>) Class.forName(p[1]), intent).setup()));
                break;
            }
            default: throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** A GET_CONTENT request, or a chooser of one. */
    static boolean asksForContent(Intent intent) {
        Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
        return asked != null && Intent.ACTION_GET_CONTENT.equals(asked.getAction());
    }

    public static void setOnline(Context context, boolean online) {
        for (Context c : new Context[]{context, context.getApplicationContext()}) {
            ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        }
    }

    View find(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String pkg : new String[]{current.getPackageName(), "android"}) {
            int id = current.getResources().getIdentifier(idName, "id", pkg);
            if (id == 0) continue;
            View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            if (view == null) view = current.findViewById(id);
            if (view != null) return view;
        }
        throw new IllegalArgumentException("no view with id " + idName + " on " + current.getClass().getSimpleName());
    }

    /** Finds the text on screen, else scrolls each list through its rows until a row shows it. */
    static View scrollTo(View root, String text) {
        View found = withText(root, text);
        List<RecyclerView> lists = new ArrayList<>();
        collectLists(root, lists);
        for (RecyclerView list : lists) {
            for (int i = 0; found == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                found = withText(list, text);
            }
        }
        return found;
    }

    static void collectLists(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && view.getVisibility() == View.VISIBLE) lists.add((RecyclerView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectLists(((ViewGroup) view).getChildAt(i), lists);
        }
    }

    /** The view showing text, or its nearest clickable parent, else a clickable view beside it in its row (list rows share their ids). */
    static View withText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().replace('\n', ' ').equalsIgnoreCase(text)) {
            View target = view;
            while (!target.isClickable() && target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) target = (View) target.getParent();
            if (target.isClickable() || target.getParent() instanceof AdapterView) return target;
            // No clickable parent: a grid card's click often sits on a sibling overlay of its row.
            for (View up = view; up.getParent() instanceof ViewGroup && !(up.getParent() instanceof RecyclerView); up = (View) up.getParent()) {
                ViewGroup row = (ViewGroup) up.getParent();
                for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i).isClickable()) return row.getChildAt(i);
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper, and its clock, for ms milliseconds so that background work can post
     * back and delayed steps run, following new screens (an intent for another app is printed).
     */
    void settle(long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                System.out.println("  [intent, not followed] " + next);
            } else if (next != null) {
                show(started(Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup()));
            }
            backFromFinished();
            // A screen that recreated itself (Activity.recreate) shows as its new instance.
            if (!screens.isEmpty() && screens.get(screens.size() - 1).get() != current && current.isDestroyed()) show(screens.get(screens.size() - 1).get());
            runServices();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    /** The app's services: a started one is created (once) and given the start command; a stopped one is destroyed. */
    void runServices() throws Exception {
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (start != null && start.getComponent() != null) {
            String name = start.getComponent().getClassName();
            if (!services.containsKey(name)) {
                services.put(name, Robolectric.buildService((Class<android.app.Service>) Class.forName(name), start).create());
                System.out.println("  [service started] " + name);
            }
            services.get(name).withIntent(start).startCommand(0, ++serviceStarts);
        }
        Intent stop = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        if (stop != null && stop.getComponent() != null && services.containsKey(stop.getComponent().getClassName())) {
            services.remove(stop.getComponent().getClassName()).destroy();
            System.out.println("  [service stopped] " + stop.getComponent().getClassName());
        }
    }

    /** A new screen shows: the one it covers is paused and stopped, as on a device. */
    Activity started(ActivityController<Activity> controller) {
        if (!screens.isEmpty()) {
            Activity below = screens.get(screens.size() - 1).get();
            if (!below.isFinishing() && !below.isDestroyed()) screens.get(screens.size() - 1).pause().stop();
        }
        screens.add(controller);
        return controller.get();
    }

    /** The shown screen finished (BACK, a close button): it is paused and destroyed, and the screen under it shows again, resumed. */
    void backFromFinished() throws Exception {
        int at = screens.size() - 1;
        if (at < 1 || screens.get(at).get() != current || !current.isFinishing()) return;
        screens.remove(at).pause().stop().destroy();
        // A picker that finished with a result hands it to the screen under it, when that one asked for it
        // (a screen shown with open: was not started for a result).
        try {
            if (shadowOf(current).getResultIntent() != null) shadowOf(screens.get(at - 1).get()).receiveResult(
                    current.getIntent(), shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
        } catch (NullPointerException notStartedForResult) {
            System.out.println("  [result not delivered: the screen under it did not start it for a result]");
        }
        // The screen under it comes back: restarted and resumed (its onResume runs again).
        if (!screens.get(at - 1).get().isDestroyed()) screens.get(at - 1).restart().resume();
        show(screens.get(at - 1).get());
    }

    void show(Activity activity) throws Exception {
        current = activity;
        dump("screen");
    }

    void dump(String why) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("\n=== " + why + ": " + current.getClass().getName() + (current.isFinishing() ? " (finishing)" : "")
                + " title=\"" + current.getTitle() + "\"");
        print(current.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            print(dialog.getWindow().getDecorView(), "    ");
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            // Each toast with its own text (the shadow keeps it; getTextOfLatestToast gives only the newest).
            System.out.println("  [toast] " + org.robolectric.util.ReflectionHelpers.getField(org.robolectric.shadow.api.Shadow.extract(toasts.get(toastsSeen)), "text"));
        }
        View root = current.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            paint(g, root);
            if (dialog != null && dialog.isShowing()) paint(g, dialog.getWindow().getDecorView());
            File file = new File("target/screens", String.format("%02d-%s.png", ++shots, current.getClass().getSimpleName()));
            file.getParentFile().mkdirs();
            ImageIO.write(image, "png", file);
            System.out.println("  [png] " + file);
        }
    }

    /**
     * Robolectric's legacy graphics draw nothing (its native graphics need fonts that android-all
     * lacks), so the PNG is a plan of the screen: each view's box in its background colour, its
     * outline, and its text.
     */
    static void paint(Graphics2D g, View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (view.getBackground() instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(at[0], at[1], view.getWidth(), view.getHeight());
        }
        g.setColor(view.isClickable() ? Color.ORANGE : Color.DARK_GRAY);
        g.drawRect(at[0], at[1], view.getWidth() - 1, view.getHeight() - 1);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            g.setColor(new Color(((TextView) view).getCurrentTextColor() | 0xff000000));
            g.drawString(((TextView) view).getText().toString(), at[0] + 4, at[1] + Math.min(view.getHeight(), 16));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) paint(g, ((ViewGroup) view).getChildAt(i));
        }
    }

    static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId()) + " ";
            } catch (Exception ignored) {
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            String extra = "";
            if (view instanceof EditText) {
                EditText field = (EditText) view;
                if (field.getHint() != null) extra += " hint=\"" + field.getHint() + "\"";
                if (field.getError() != null) extra += " error=\"" + field.getError() + "\"";
                if (field.getTransformationMethod() instanceof PasswordTransformationMethod) extra += " (masked)";
            }
            System.out.println(indent + id + view.getClass().getSimpleName() + (text != null && text.length() > 0 ? " \"" + text + "\"" : "") + extra);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + " ");
        }
    }
}
