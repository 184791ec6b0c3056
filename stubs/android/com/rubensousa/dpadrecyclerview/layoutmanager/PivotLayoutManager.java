// Stand-in for the unserved DpadRecyclerView library's layout manager: a vertical list.
package com.rubensousa.dpadrecyclerview.layoutmanager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class PivotLayoutManager extends LinearLayoutManager {
    public PivotLayoutManager(Context context) {
        super(context);
    }
}
