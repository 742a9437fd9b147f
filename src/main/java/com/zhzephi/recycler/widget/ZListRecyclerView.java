package com.zhzephi.recycler.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that lays its items out as a vertical list unless given another layout manager.
 */
public class ZListRecyclerView extends RecyclerView {

    public ZListRecyclerView(Context context) {
        this(context, null);
    }

    public ZListRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }
}
