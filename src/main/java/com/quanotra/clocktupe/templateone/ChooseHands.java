/*
 * Supplies ChooseActivity with a HandsAdapter and passes selector moves on to it. The choice is
 * saved one-based under "hands" in "previewHands", and MyWallpaper builds the "hands_" drawable
 * name from it.
 */
package com.quanotra.clocktupe.templateone;

import android.support.v7.widget.RecyclerView;

import com.quanotra.clocktupe.templateone.adapter.HandsAdapter;

/**
 * Lets the user choose the clock's hands from HandsAdapter's grid.
 */
public class ChooseHands extends ChooseActivity {

    HandsAdapter adapter;

    public ChooseHands() {
        super("previewHands", "hands", "ADH", R.string.native_hands_position);
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> CreateAdapter() {
        // Kept in the field because Reset calls through it.
        adapter = new HandsAdapter(this);
        return adapter;
    }

    @Override
    void Reset(int index) {
        adapter.Reset(index);
    }
}
