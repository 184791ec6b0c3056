// Stand-in for the maker's toast helper (androidx.nemosofts.material.Toasty), which no registry
// serves: it shows the message as a plain toast; the type (0 info, 1 success, 2 error) is not drawn.
package androidx.nemosofts.material;

import android.content.Context;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    public static void makeText(Context context, String message, int type) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void makeText(Context context, Boolean withIcon, String message, int type) {
        makeText(context, message, type);
    }
}
