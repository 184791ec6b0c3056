// Moved from src/main/java/Q1/t_2.java (media3-ui PlayerControlView private class copy; not compiled).
package Q1;

import w0.m0_2;
import w0.n0_2;

public final class t_2 {
    public final m0_2 a;
    public final int b;
    public final String c;

    public t_2(n0_2 tracks, int groupIndex, int trackIndex, String label) {
        // groupIndex must lie within tracks.a, and b indexes a track inside that group.
        this.a = (m0_2) tracks.a.get(groupIndex);
        this.b = trackIndex;
        this.c = label;
    }
}
