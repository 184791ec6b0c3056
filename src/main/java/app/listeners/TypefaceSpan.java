/*
 * A text span that swaps the paint's typeface for a fixed one in both drawing and measuring, so
 * the measured width matches what is drawn. It also fakes any bold or slant that the earlier
 * typeface had and the new one lacks.
 */
package app.listeners;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public final class TypefaceSpan extends MetricAffectingSpan {

    public final Typeface typeface;

    public TypefaceSpan(Typeface typeface) {
        if (typeface == null) throw new IllegalArgumentException("Typeface cannot be null");
        this.typeface = typeface;
    }

    public static void applyStyle(TextPaint paint, Typeface typeface) {
        Typeface oldTypeface = paint.getTypeface();
        int style;
        if (oldTypeface == null) {
            style = 0;
        } else {
            style = oldTypeface.getStyle();
        }

        // Styles the old typeface had that the new one lacks are faked
        style &= ~typeface.getStyle();
        // Example: an old style of 3 and a new style of 1 give 3 & ~1 = 2, so only the -0.25 skew
        // is applied. A null old typeface gives 0, and nothing is faked.
        if ((style & 1) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((style & 2) != 0) {
            paint.setTextSkewX(-0.25F);
        }
        paint.setTypeface(typeface);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        applyStyle(paint, this.typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint, this.typeface);
    }
}
