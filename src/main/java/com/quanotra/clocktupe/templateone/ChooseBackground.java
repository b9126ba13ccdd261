/*
 * Supplies ChooseActivity with a BackgroundAdapter and passes selector moves on to it. The choice
 * is saved one-based under "BG" in "previewBG", and MyWallpaper builds the "bg" drawable name from
 * it.
 */
package com.quanotra.clocktupe.templateone;

import android.support.v7.widget.RecyclerView;

import com.quanotra.clocktupe.templateone.adapter.BackgroundAdapter;

/**
 * Lets the user choose the background from BackgroundAdapter's grid.
 */
public class ChooseBackground extends ChooseActivity {

    BackgroundAdapter adapter;

    public ChooseBackground() {
        super("previewBG", "BG", "ADB", R.string.native_bg_position);
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> CreateAdapter() {
        // Kept in the field because Reset calls through it.
        adapter = new BackgroundAdapter(this);
        return adapter;
    }

    @Override
    void Reset(int index) {
        adapter.Reset(index);
    }
}
