/*
 * Supplies ChooseActivity with a TicksAdapter and passes selector moves on to it. The choice is
 * saved one-based under "ticks" in "previewTicks", and MyWallpaper builds the "ticks_c" drawable
 * name from it.
 */
package com.quanotra.clocktupe.templateone;

import android.support.v7.widget.RecyclerView;

import com.quanotra.clocktupe.templateone.adapter.TicksAdapter;

/**
 * Lets the user choose the clock's ticks from TicksAdapter's grid.
 */
public class ChooseClockTicks extends ChooseActivity {

    TicksAdapter adapter;

    public ChooseClockTicks() {
        // When "ADT" holds "1" in the "native" preferences, ChooseActivity skips the row at
        // native_ticks_position.
        super("previewTicks", "ticks", "ADT", R.string.native_ticks_position);
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> CreateAdapter() {
        adapter = new TicksAdapter(this);
        return adapter;
    }

    @Override
    void Reset(int index) {
        adapter.Reset(index);
    }
}
