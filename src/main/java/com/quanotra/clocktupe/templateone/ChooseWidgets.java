/*
 * Supplies ChooseActivity with a WidgetAdapter and passes selector moves on to it. The choice is
 * saved one-based under "widgets" in "previewWidgets", and MyWallpaper reads it for both the
 * widgets layer and the clock's size.
 */
package com.quanotra.clocktupe.templateone;

import android.support.v7.widget.RecyclerView;

import com.quanotra.clocktupe.templateone.adapter.WidgetAdapter;

/**
 * Lets the user choose the clock's widgets from WidgetAdapter's grid.
 */
public class ChooseWidgets extends ChooseActivity {

    WidgetAdapter adapter;

    public ChooseWidgets() {
        super("previewWidgets", "widgets", "ADW", R.string.native_widgets_position);
    }

    @Override
    RecyclerView.Adapter<RecyclerView.ViewHolder> CreateAdapter() {
        // Kept in the field because Reset calls through it.
        adapter = new WidgetAdapter(this);
        return adapter;
    }

    @Override
    void Reset(int index) {
        adapter.Reset(index);
    }
}
