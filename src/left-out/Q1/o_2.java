// Moved from src/main/java/Q1/o_2.java (media3-ui PlayerControlView private class copy; not compiled).
package Q1;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import f2.Z_2;

public final class o_2 extends f2.A_2 {
    public final String[] a;
    public final w_2 d;
    /**
     * Index of the row drawn as selected. Each bind compares the row position with it, so a new
     * value appears only on rows bound after it is set.
     */
    public int c;
    public final float[] b;

    public o_2(w_2 playerInfo, String[] strArr, float[] fArr) {
        this.d = playerInfo;
        this.a = strArr;
        this.b = fArr;
    }

    @Override
    public final int getItemCount() {
        return a.length;
    }

    @Override
    public final void onBindViewHolder(Z_2 baseViewHolder, int i10) {
        s_2 simpleViewHolder = (s_2) baseViewHolder;
        String[] strArr = this.a;
        // A position past the end of a keeps the text the recycled holder already had.
        // getItemCount returns a.length, so bound positions normally stay inside it.
        if (i10 < strArr.length) {
            simpleViewHolder.u.setText(strArr[i10]);
        }
        if (i10 == this.c) {
            simpleViewHolder.a_4.setSelected(true);
            // Visibility 0 shows the mark on the selected row. Every other row gets 4 (invisible),
            // which hides the mark but keeps its space, so labels line up.
            simpleViewHolder.v.setVisibility(0);
        } else {
            simpleViewHolder.a_4.setSelected(false);
            simpleViewHolder.v.setVisibility(4);
        }
        simpleViewHolder.a_4.setOnClickListener(new n_2(this, i10, 0));
    }

    @Override
    public final Z_2 onCreateViewHolder(ViewGroup viewGroup, int i10) {
        View inflate = LayoutInflater.from(this.d.getContext()).inflate(2131558543, viewGroup, false);
        return new s_2(inflate);
    }
}
