// Stand-in for the maker's splash shimmer (androidx.xrdapps.neoplayer.material.CustomShimmerEffects),
// which no registry serves; Facebook's served shimmer layout does the work.
package androidx.xrdapps.neoplayer.material;

import android.content.Context;

import com.facebook.shimmer.ShimmerFrameLayout;

public class CustomShimmerEffects extends ShimmerFrameLayout {
    public CustomShimmerEffects(Context context) {
        super(context);
    }
}
