// Stand-in for the maker's image view (androidx.nemosofts.material.ImageHelperView), which no
// registry serves: a plain image view for posters and icons.
package androidx.nemosofts.material;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageHelperView extends AppCompatImageView {
    public ImageHelperView(Context context) {
        super(context);
    }

    public ImageHelperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
