// Stand-in for the maker's shimmer layout (androidx.nemosofts.material.ShimmerEffects), which no
// registry serves; Facebook's served shimmer layout does the work.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.shimmer.ShimmerFrameLayout;

public class ShimmerEffects extends ShimmerFrameLayout {
    public ShimmerEffects(Context context) {
        super(context);
    }

    public ShimmerEffects(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
