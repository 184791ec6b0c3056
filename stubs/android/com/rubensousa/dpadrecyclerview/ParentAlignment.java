// Stand-in for the unserved DpadRecyclerView library: where the selected item is kept in the list.
package com.rubensousa.dpadrecyclerview;

public class ParentAlignment {
    public enum Edge { MIN, MAX, MIN_MAX, NONE }

    public final Edge edge;
    public final int offset;
    public final float fraction;
    public final boolean isFractionEnabled;
    public final boolean preferKeylineOverEdge;

    public ParentAlignment(Edge edge, int offset, float fraction, boolean isFractionEnabled, boolean preferKeylineOverEdge) {
        this.edge = edge;
        this.offset = offset;
        this.fraction = fraction;
        this.isFractionEnabled = isFractionEnabled;
        this.preferKeylineOverEdge = preferKeylineOverEdge;
    }
}
